/* Stand-in for Cordova 2.x's CallbackContext (no registry serves it): hands a plugin's answer to the page's
 * callback cordova.callback(callbackId, ok, message), on the UI thread. */
package org.apache.cordova.api;

import android.webkit.WebView;

import org.json.JSONObject;

public class CallbackContext {
	private final String callbackId;
	private final WebView webView;

	public CallbackContext(String callbackId, WebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public void success(JSONObject message) {
		send(true, message.toString());
	}

	public void error(String message) {
		send(false, JSONObject.quote(message));
	}

	/**
	 * Each answer loads as a URL here; Cordova queues it instead.
	 */
	private void send(boolean ok, String message) {
		final String js = "javascript:cordova.callback(" + JSONObject.quote(callbackId) + "," + ok + "," + message + ")";
		webView.post(new Runnable() {
			public void run() {
				webView.loadUrl(js);
			}
		});
	}
}
