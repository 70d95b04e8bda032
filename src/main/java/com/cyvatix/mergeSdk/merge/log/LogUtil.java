/*
 * Error logging under the tag CyvaTixSDK, on by default until wdInital passes its debug flag.
 */
package com.cyvatix.mergeSdk.merge.log;

import android.util.Log;

public class LogUtil {

	private static boolean debug = true;

	// CyvaTixSDK.wdInital 按 debug 开关日志
	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void e(String msg) {
		if (debug) {
			Log.e("CyvaTixSDK", msg);
		}
	}
}
