/*
 * All SDK logging goes through i, at info level under the tag TwGameSDK.
 */
package com.qualatec.twgame.tools;

import android.util.Log;

/**
 * The ad SDK's log.
 */
public class LogUtils {

	public static void i(String msg) {
		Log.i("TwGameSDK", msg);
	}
}
