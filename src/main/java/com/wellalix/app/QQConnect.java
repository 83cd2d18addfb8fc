/*
 * A Cordova plugin that handles one JavaScript action, "qqLogin", which signs the user in through
 * the Tencent SDK and then fetches their profile. Login runs on the static WellalixMain.mTencent,
 * which the shown code sets only in WellalixMain.onCreate's launch branch. When login completes
 * with an openid, qqLogin starts an async "user/get_user_info" request. A BaseApiListener receives
 * its outcome, adds the openid and access token to the profile JSON and resolves the JavaScript
 * callback, or rejects it with the exception text.
 */
package com.wellalix.app;

import android.os.Handler;
import android.util.Log;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQConnect extends CordovaPlugin {
	/**
	 * Action name that execute compares against; it is public, static and not final.
	 */
	public static String qqLogin = "qqLogin";

	private Handler mHandler = new Handler();

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		Log.i(QQConnect.class.getSimpleName(), action);
		// Returning false for any other action tells Cordova the action was not handled.
		boolean handled = false;
		if (qqLogin.equals(action)) {
			this.qqLogin(callbackContext);
			handled = true;
		}
		return handled;
	}

	/**
	 * Nothing is sent back here; the callback is captured and later resolved or rejected by the
	 * login listener or the BaseApiListener.
	 */
	public void qqLogin(final CallbackContext callbackContext) {
		WellalixMain.mTencent.login(this.cordova.getActivity(), "get_user_info",
				new IUiListener() {
					@Override
					public void onCancel() {

					}

					@Override
					public void onComplete(JSONObject jsonObject) {
						// A login result without an openid starts no profile request and sends
						// nothing to the callback.
						if (jsonObject.has("openid")) {
							try {
								// 用户详细信息信息获取接口
								String openId = jsonObject.getString("openid");
								String accessToken = jsonObject
										.getString("access_token");
								// The value is discarded, but getLong throws JSONException when
								// the key is missing or not numeric, which skips the profile
								// request.
								jsonObject.getLong("expires_in");
								// openId and accessToken go to the listener so they can be merged
								// into the profile response.
								WellalixMain.mTencent
										.requestAsync(
												"user/get_user_info",
												null,
												"GET",
												new BaseApiListener(
														"get_user_info", false,
														callbackContext,
														openId, accessToken),
												null);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(UiError uiError) {
						callbackContext.error(uiError.errorMessage);
					}
				});
	}

	/**
	 * One listener per request; it holds the Cordova callback and the credentials to merge into
	 * the reply.
	 */
	class BaseApiListener implements IRequestListener {
		private String mScope = "all";
		private String openId = "";
		private String accessToken = "";
		private Boolean mNeedReAuth = false;
		private CallbackContext mCallbackContext;

		public BaseApiListener(String scope, boolean needReAuth,
				CallbackContext callbackContext, String openid,
				String access_token) {
			mScope = scope;
			mNeedReAuth = needReAuth;
			mCallbackContext = callbackContext;
			openId = openid;
			accessToken =access_token;
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			try {
				// Mutates the SDK's response in place, so JavaScript gets profile fields plus
				// "openId" and "accessToken" in one object.
				response.put("openId", openId);
				response.put("accessToken", accessToken);
			} catch (JSONException e) {
				
			}
			showResult("IRequestListener.onComplete:", response.toString());
			doComplete(response, state);
		}

		protected void doComplete(final JSONObject res, Object state) {
			// Success is posted to the UI thread, while the error handlers below call the callback
			// directly on the listener's thread.
			QQConnect.this.cordova.getActivity().runOnUiThread(new Runnable(){
	            @Override
	            public void run() {
	            		mCallbackContext.success(res);
	            }});
		}

		@Override
		public void onIOException(final IOException e, Object state) {
			showResult("IRequestListener.onIOException:", e.getMessage());
			mCallbackContext.error(e.toString());
		}

		@Override
		public void onMalformedURLException(final MalformedURLException e,
				Object state) {
			showResult("IRequestListener.onMalformedURLException", e.toString());
			mCallbackContext.error(e.toString());
		}

		@Override
		public void onJSONException(final JSONException e, Object state) {
			showResult("IRequestListener.onJSONException:", e.getMessage());
			mCallbackContext.error(e.toString());
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			mCallbackContext.error(e.toString());
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			mCallbackContext.error(e.toString());
		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			mCallbackContext.error(e.toString());
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			mCallbackContext.error(e.toString());
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			mCallbackContext.error(e.toString());
		}
	}

	private void showResult(final String base, final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}
}
