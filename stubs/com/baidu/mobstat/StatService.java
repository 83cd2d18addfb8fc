/* Plain stand-in for Baidu's usage statistics, an analytics service: it logs which activity reports. */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	/**
	 * Only logs here; Baidu's service records the visit.
	 */
	public static void onResume(Context context) {
		Log.i("StatService", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("StatService", "onPause " + context.getClass().getSimpleName());
	}
}
