/*
 * Logs the message at error priority when level is negative, and at debug priority otherwise.
 */
package com.bravalio.platform.android.utility;

import android.util.Log;

public final class XinydDebug {

	public static void log(String tag, String msg, int level) {
		Log.println(level < 0 ? Log.ERROR : Log.DEBUG, tag, msg);
	}

}
