/* Stand-in for Cordova 2.x's DroidGap (no registry serves it): the activity that shows the app's pages in a
 * WebView and passes each page's exec call to the plugins that res/xml/config.xml lists. */
package org.apache.cordova;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DroidGap extends Activity implements CordovaInterface {
	protected LinearLayout root;
	public WebView webView;
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
	private ProgressDialog spinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
	}

	public Activity getActivity() {
		return this;
	}

	public int getIntegerProperty(String name, int defaultValue) {
		return getIntent().getIntExtra(name, defaultValue);
	}

	public void setIntegerProperty(String name, int value) {
		getIntent().putExtra(name, value);
	}

	public void setStringProperty(String name, String value) {
		getIntent().putExtra(name, value);
	}

	/* Sets the content view, the web view with its bridge, and the plugins, once. */
	private void init() {
		if (webView != null) {
			return;
		}
		setContentView(root);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (spinner != null) {
					spinner.dismiss();
				}
			}
		});
		webView.addJavascriptInterface(this, "cordovaNative");
		root.addView(webView, new LinearLayout.LayoutParams(-1, -1));
		try {
			XmlResourceParser xml = getResources().getXml(
					getResources().getIdentifier("config", "xml", getPackageName()));
			while (xml.next() != XmlResourceParser.END_DOCUMENT) {
				if ("plugin".equals(xml.getName()) && xml.getEventType() == XmlResourceParser.START_TAG) {
					CordovaPlugin plugin = (CordovaPlugin) Class.forName(xml.getAttributeValue(null, "value"))
							.newInstance();
					plugin.cordova = this;
					plugins.put(xml.getAttributeValue(null, "name"), plugin);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void loadUrl(String url) {
		init();
		// The whole extra becomes the dialog message; Cordova 2.x splits a "title,message" value
		// at its comma.
		String loading = getIntent().getStringExtra("loadingDialog");
		if (loading != null) {
			spinner = ProgressDialog.show(this, null, loading);
		}
		webView.loadUrl(url);
	}

	/* Shows the drawable of the splashscreen property for time ms, then loads url. */
	public void loadUrl(final String url, int time) {
		// The splash is an ImageView put ahead of the web view in root and removed after time ms,
		// and the backgroundColor property is ignored; Cordova 2.x shows its splash in a separate
		// Dialog instead.
		init();
		final ImageView splash = new ImageView(this);
		splash.setImageResource(getIntegerProperty("splashscreen", 0));
		root.addView(splash, 0, new LinearLayout.LayoutParams(-1, -1));
		root.postDelayed(new Runnable() {
			public void run() {
				root.removeView(splash);
				loadUrl(url);
			}
		}, time);
	}

	/* The page's call: cordovaNative.exec(service, action, callbackId, JSON.stringify(args)). */
	@JavascriptInterface
	public void exec(String service, String action, String callbackId, String argsJson) {
		CallbackContext callbackContext = new CallbackContext(callbackId, webView);
		CordovaPlugin plugin = plugins.get(service);
		try {
			if (plugin == null || !plugin.execute(action, new JSONArray(argsJson), callbackContext)) {
				callbackContext.error("invalid action");
			}
		} catch (JSONException e) {
			callbackContext.error(e.getMessage());
		}
	}
}
