/*
 * Shared helpers: an error logger with a fixed tag, fixed display texts, a loading dialog that the
 * back key can't cancel, and a blocking form-encoded HTTP POST. getLoginSession builds on that
 * POST: it sends to Constant.platformURL and reads the session field from the reply.
 */
package com.bravalio.platform.android.utility;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class XinydUtils {

	private static final String TAG = "Xinyd";
	private static final HashMap<String, String> words = new HashMap<String, String>();

	static {
		words.put("loading", "Loading...");
		words.put("Stored value success", "Stored value success");
		words.put("Stored value failure", "Stored value failure");
	}

	public static void logE(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Returns null for any key other than the three put in the static block.
	 */
	public static String getWords(String key) {
		return words.get(key);
	}

	public static Dialog createLoadingDialog(Context context, String text) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		TextView textView = new TextView(context);
		textView.setText(text);
		layout.addView(textView);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key can't cancel this dialog, so the code that shows it must also dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		return dialog;
	}

	public static String makeRequest(String url, HashMap<String, String> params, int mid) throws IOException {
		// mid always comes first, and the encoded params follow in HashMap order; for example, mid
		// 7 with {a="b c"} gives "mid=7&a=b+c".
		StringBuilder body = new StringBuilder("mid=" + mid);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			body.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For a status of 400 or more, getInputStream throws an IOException, so error replies
			// reach the caller as an exception, not as text.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder reply = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				reply.append(line);
			}
			reader.close();
			return reply.toString();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * A network failure, an error status or a reply that isn't JSON all give an empty string, and
	 * so does a JSON reply with no session, because optString defaults to it.
	 */
	public static String getLoginSession(HashMap<String, String> params, int mid, int retry) {
		try {
			return new JSONObject(makeRequest(Constant.platformURL, params, mid)).optString("session");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
