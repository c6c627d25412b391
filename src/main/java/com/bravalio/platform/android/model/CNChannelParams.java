/*
 * Holds a channel's JSON config and its login listener. initParams keeps the caller's object
 * itself, so later changes to that object show in lookups. The opt lookups give an empty string or
 * false for a missing key instead of throwing.
 */
package com.bravalio.platform.android.model;

import com.bravalio.platform.android.Xinyd;

import org.json.JSONObject;

public class CNChannelParams {

	private JSONObject params = new JSONObject();
	private Xinyd.XydLoginListener loginListener = null;

	public void initParams(JSONObject jsonData) {
		params = jsonData;
	}

	public String getString(String key) {
		return params.optString(key);
	}

	public boolean getBoolean(String key) {
		return params.optBoolean(key);
	}

	public Xinyd.XydLoginListener getLoginListener() {
		return loginListener;
	}

	public void setLoginListener(Xinyd.XydLoginListener loginListener) {
		this.loginListener = loginListener;
	}

}
