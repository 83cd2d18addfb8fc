/* Plain stand-in for the Tencent QQ open SDK's Tencent, a sign-in service: login starts the sign-in screen
 * (ACTION_LOGIN) for a result, whose ANSWER extra holds the JSON answer; requestAsync answers on a background
 * thread with a plain user info. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
	public static final String ANSWER = "answer";
	public static final int REQUEST_LOGIN = 0x2f01;
	private IUiListener listener;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		this.listener = listener;
		activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("scope", scope), REQUEST_LOGIN);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_LOGIN || listener == null) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onCancel();
			return true;
		}
		try {
			listener.onComplete(new JSONObject(data.getStringExtra(ANSWER)));
		} catch (JSONException e) {
			listener.onError(new UiError(e.getMessage()));
		}
		return true;
	}

	/**
	 * Ignores the path, params and method and always answers ret 0; the SDK calls the QQ API.
	 */
	public void requestAsync(String graphPath, Bundle params, String httpMethod, final IRequestListener listener,
			final Object state) {
		new Thread(new Runnable() {
			public void run() {
				try {
					listener.onComplete(new JSONObject().put("ret", 0).put("msg", ""), state);
				} catch (JSONException e) {
					listener.onJSONException(e, state);
				}
			}
		}).start();
	}
}
