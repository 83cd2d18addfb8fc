/*
 * Robolectric tests drive WellalixMain and WellalixCap the way a user and a page would. Each test
 * launches an activity through its lifecycle and calls plugins through the web view's
 * "cordovaNative" JavaScript interface. It then runs the main looper so posted and delayed work
 * takes effect. Every plugin answer reaches the page as a javascript:cordova.callback URL, so the
 * last URL loaded into the web view is what the tests check. The sign-in tests feed a result back
 * to the login request and wait for an answer that arrives from another thread.
 */
package com.wellalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.tauth.Tencent;

import java.time.Duration;

import org.apache.cordova.DroidGap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WellalixTest {
	private static final String INDEX = "file:///android_asset/www/index.html";

	/**
	 * setup() carries the activity through create, start and resume, so the splash and its delayed
	 * page load are already scheduled when this returns.
	 */
	private static <T extends Activity> T launch(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static WellalixMain launch() {
		return launch(WellalixMain.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/* Calls a plugin as a page does, through the web view's bridge; returns what the page was last handed. */
	private static String exec(DroidGap activity, String service, String action, String args) {
		// The activity registers itself as the bridge, which is why the interface object can be
		// cast to DroidGap.
		DroidGap bridge = (DroidGap) shadowOf(activity.webView).getJavascriptInterface("cordovaNative");
		bridge.exec(service, action, "cb1", args);
		// Plugin answers are posted to the web view and run only when the main looper idles;
		// without this the last URL would still be null.
		shadowOf(Looper.getMainLooper()).idle();
		// Null means nothing was handed back to the page, which the tests read as no error and no
		// result.
		return shadowOf(activity.webView).getLastLoadedUrl();
	}

	private static void idle(long ms) {
		// idleFor moves the clock forward and runs each task that falls due, such as the delayed
		// removal of the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void startShowsSplashThenIndex() {
		WellalixMain main = launch();
		// The content view's first child is the activity's root layout; the splash is inserted at
		// index 0 of that layout.
		ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		ImageView splash = (ImageView) root.getChildAt(0);
		int splashId = shadowOf(splash.getDrawable()).getCreatedFromResId();
		System.out.println("WellalixMain shows: splash drawable 0x" + Integer.toHexString(splashId));
		assertEquals(R.drawable.index, splashId);
		assertEquals(Color.BLACK, ((ColorDrawable) root.getBackground()).getColor());
		// One millisecond short of the delay nothing is loaded, and the next millisecond loads the
		// index; with a delay of 3000, 2999 ms gives null and 3000 gives INDEX.
		idle(WellalixMain.delay - 1);
		assertNull(shadowOf(main.webView).getLastLoadedUrl());
		idle(1);
		System.out.println("WellalixMain shows: " + shadowOf(main.webView).getLastLoadedUrl());
		assertEquals(INDEX, shadowOf(main.webView).getLastLoadedUrl());
		// Once the splash is removed, the web view is left as the root's only child.
		assertEquals(root, main.webView.getParent());
		assertEquals(1, root.getChildCount());
	}

	@Test
	public void resumeAndPauseReportUsageStatistics() {
		// Pausing after setup gives exactly one resume and then one pause, so the log holds them
		// at positions 0 and 1.
		Robolectric.buildActivity(WellalixMain.class).setup().pause();
		assertEquals("onResume WellalixMain", ShadowLog.getLogsForTag("StatService").get(0).msg);
		assertEquals("onPause WellalixMain", ShadowLog.getLogsForTag("StatService").get(1).msg);
	}

	@Test
	public void toastShowsTextAndAnswersNoError() {
		WellalixMain main = launch();
		// The arguments are the text and the duration; 1 is Toast.LENGTH_LONG.
		assertNull(exec(main, "ToastPlugin", "toast", "[\"Hello\",1]"));
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void winOpensCapWhichLoadsThePageWithLoadingMessage() {
		WellalixMain main = launch();
		// A ".." segment that stays inside www is passed on unchanged in the "url" extra.
		assertNull(exec(main, "ToastPlugin", "win", "[\"a/../news.html?id=2\"]"));
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WellalixCap.class.getName(), started.getComponent().getClassName());
		assertEquals("a/../news.html?id=2", started.getStringExtra("url"));

		WellalixCap cap = launch(WellalixCap.class, started);
		// The page path is appended to the www base as given, without resolving the "..".
		assertEquals("file:///android_asset/www/a/../news.html?id=2", shadowOf(cap.webView).getLastLoadedUrl());
		// The window shows a loading dialog until the page reports that it has finished.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("加载中,请稍后*_*", shadowOf(loading).getMessage());
		// Calling onPageFinished directly stands in for the page finishing, which is what
		// dismisses the dialog.
		shadowOf(cap.webView).getWebViewClient().onPageFinished(cap.webView, "");
		assertTrue(!loading.isShowing());
	}

	@Test
	public void capStartsLikeLauncherForPathAboveWww() {
		// Three spellings of a path that climbs above www: a resolved "..", percent-encoded dots,
		// and a backslash. Each must fall back to the launcher's start, which loads nothing at
		// once and the index after the delay. The path is used as the assertion message so a
		// failure names the case.
		for (String path : new String[] { "a/../../x.html", "%2E%2E/x.html", "..\\x.html" }) {
			WellalixCap cap = launch(WellalixCap.class,
					new Intent().putExtra("url", path));
			assertNull(path, shadowOf(cap.webView).getLastLoadedUrl());
			idle(WellalixMain.delay);
			assertEquals(path, INDEX, shadowOf(cap.webView).getLastLoadedUrl());
		}
	}

	@Test
	public void wCloseFinishesTheWindow() {
		WellalixMain main = launch();
		assertNull(exec(main, "ToastPlugin", "wClose", "[]"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void shareStartsChooserForPlainText() {
		WellalixMain main = launch();
		assertNull(exec(main, "ToastPlugin", "Share", "[\"Subject\",\"Body\"]"));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Subject", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void getSysInfoHandsThePageTheManifestVersion() {
		// The version code and name come from the manifest of the test build.
		assertEquals("javascript:cordova.callback(\"cb1\",true,{\"versionCode\":1,\"versionName\":\"1.0\"})",
				exec(launch(), "ToastPlugin", "getSysInfo", "[]"));
	}

	@Test
	public void unknownActionOrServiceGetsInvalidAction() {
		WellalixMain main = launch();
		// An unknown action on a known plugin, an action the QQ plugin does not accept, and a
		// service missing from the configuration all give the same error.
		String invalid = "javascript:cordova.callback(\"cb1\",false,\"invalid action\")";
		assertEquals(invalid, exec(main, "ToastPlugin", "open", "[]"));
		assertEquals(invalid, exec(main, "QQConnect", "qqLogout", "[]"));
		assertEquals(invalid, exec(main, "Camera", "takePicture", "[]"));
	}

	private static WellalixMain signIn(String answer) {
		WellalixMain main = launch();
		assertNull(exec(main, "QQConnect", "qqLogin", "[]"));
		Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Tencent.ACTION_LOGIN, signIn.getAction());
		// receiveResult passes through the activity's onActivityResult; the JSON answer rides in
		// the ANSWER extra.
		shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(Tencent.ANSWER, answer));
		return main;
	}

	@Test
	public void qqLoginHandsThePageUserInfoWithOpenIdAndToken() throws Exception {
		WellalixMain main = signIn("{\"openid\":\"O1\",\"access_token\":\"T1\",\"expires_in\":7776000}");
		String url = null;
		// The user info arrives from a background thread and is then posted, so the test polls up
		// to 500 times, 10 ms apart (about 5 s), and stops at the first URL.
		for (int i = 0; i < 500 && url == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			url = shadowOf(main.webView).getLastLoadedUrl();
		}
		assertTrue(url, url.startsWith("javascript:cordova.callback(\"cb1\",true,{"));
		assertTrue(url, url.contains("\"openId\":\"O1\""));
		assertTrue(url, url.contains("\"accessToken\":\"T1\""));
		// "ret" comes from the user info request, while openId and accessToken come from the
		// sign-in answer.
		assertTrue(url, url.contains("\"ret\":0"));
	}

	@Test
	public void qqLoginAnswerWithoutOpenIdGivesThePageNothing() throws Exception {
		WellalixMain main = signIn("{\"access_token\":\"T1\",\"expires_in\":7776000}");
		// After 200 ms and one idle, a null URL shows that an answer lacking openid leaves the
		// page without any callback.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main.webView).getLastLoadedUrl());
	}
}
