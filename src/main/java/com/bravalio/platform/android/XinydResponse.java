/*
 * Immutable holder of a response's code, message and data text, each set once by the constructor.
 */
package com.bravalio.platform.android;

public class XinydResponse {

	public final int code;
	public final String message;
	public final String data;

	public XinydResponse(int code, String message, String data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

}
