/*
 * Shows a short toast of the text, posted through runOnUiThread so that callers off the UI thread
 * can use it.
 */
package com.bravalio.platform.android.utility;

import android.app.Activity;
import android.widget.Toast;

public final class XinydToastUtil {

	public static void showMessage(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
