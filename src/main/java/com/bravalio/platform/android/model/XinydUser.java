/*
 * Mutable holder of a user's id and session text, both null until their setters are called.
 */
package com.bravalio.platform.android.model;

public class XinydUser {

	private String userId = null;
	private String session = null;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

}
