package com.wellalix.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.tencent.tauth.Tencent;

import org.apache.cordova.DroidGap;

public class WellalixMain extends DroidGap {

	private final static String APP_ID = "100492579";
	public static Tencent mTencent;
	/**
	 * Milliseconds used both for the splash delay before index.html and for clearing the
	 * fullscreen flag, so the two happen together.
	 */
	public final static int delay = 3000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取启动图颜色
		int intBGColor = this.getIntegerProperty("backgroundColor",
				Color.BLACK);
		// 程序等待时显示背景图颜色
		root.setBackgroundColor(intBGColor);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("url")
				&& isAssetPath(intent.getStringExtra("url"))) {
			String url = intent.getStringExtra("url");
			url = "file:///android_asset/www/" + url;
			// Overwrites the extra with the full asset URL, so later reads of getIntent() see the
			// resolved form.
			intent.putExtra("url", url);
			super.setStringProperty("loadingDialog", "加载中,请稍后*_*");
			super.loadUrl(url);

		} else {
			// 显示启动图图片
			super.setIntegerProperty("splashscreen", R.drawable.index);
			// 初始化QQ登录
			mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
			setFullscreen();// 设置全屏
			start();
		}

	}

	/* 判断路径是否位于 www 目录内 */
	private static boolean isAssetPath(String path) {
		// Strips any query or fragment, decodes, then tracks folder depth; example
		// "a/../b.html?x=1" checks "a/../b.html": a gives 1, ".." gives 0, b.html gives 1, so it
		// is accepted.
		if (path == null) {
			return false;
		}
		int end = path.length();
		int q = path.indexOf('?');
		if (q >= 0) {
			end = q;
		}
		int h = path.indexOf('#');
		if (h >= 0 && h < end) {
			end = h;
		}
		// Decoding first makes "%2e%2e" count as "..", and converting backslashes makes "a\..\b"
		// split like "a/../b".
		String p = Uri.decode(path.substring(0, end)).replace('\\', '/');
		int depth = 0;
		for (String segment : p.split("/")) {
			if (segment.equals("..")) {
				// A path such as "../x" drops depth to -1 and is rejected at once, even if later
				// segments would climb back.
				if (--depth < 0) {
					return false;
				}
			} else if (segment.length() > 0 && !segment.equals(".")) {
				depth++;
			}
		}
		return true;
	}

	/* 加载启动页 */
	public void loadUrl() {
		root.postDelayed(new Runnable() {
			public void run() {
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				// Removes the fullscreen flag set by setFullscreen when index.html loads after the 3000
				// ms delay.
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(attrs);
			}
		}, delay);
		// The two-argument loadUrl keeps the splash image up for delay ms before showing
		// index.html.
		super.loadUrl("file:///android_asset/www/index.html", delay);

	}

	// 等待加载
	public void start() {
		loadUrl();

	}

	/* 设置全屏 */
	public void setFullscreen() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// QQ登录回调函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Tencent SDK consumes the result of the login activity it started; rs is only logged.
		boolean rs = WellalixMain.mTencent.onActivityResult(requestCode,
				resultCode, data);
		Log.d(this.getClass().getSimpleName(), "onActivityResult" + rs);
	}

}
