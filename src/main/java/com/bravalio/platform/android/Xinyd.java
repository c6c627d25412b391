/*
 * Declares the login callback: onComplete gets the response and the user, and onFail gets a code
 * and a message.
 */
package com.bravalio.platform.android;

import com.bravalio.platform.android.model.XinydUser;

public final class Xinyd {

	public interface XydLoginListener {
		public void onComplete(XinydResponse response, XinydUser user);
		public void onFail(int code, String message);
	}

}
