/*
 * Process-wide mutable settings held in static fields: the platform URL, the debug flag, the
 * signed-in user and channel values.
 */
package com.bravalio.platform.android;

import com.bravalio.platform.android.model.XinydUser;

public class Constant {

	public static boolean isDebugMode = false;
	public static XinydUser CURRENT_USER = null;
	public static String platformURL = "";
	public static int channelID = 0;
	public static String purchaseExtra = "";
	public static String channel = "";

}
