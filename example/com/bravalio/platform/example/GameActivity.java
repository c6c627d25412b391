/*
 * Example game screen. It takes the platform URL, the channel config and the items from its
 * intent, builds a Huawei channel from that config, registers a login listener and then starts
 * sign-in. Paying is chained to login: only onComplete triggers the pay calls, one per item in the
 * given order, while a failed login is just printed.
 */
package com.bravalio.platform.example;

import android.app.Activity;
import android.os.Bundle;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.XinydResponse;
import com.bravalio.platform.android.cn.CNHuawei;
import com.bravalio.platform.android.model.XinydUser;

import org.json.JSONException;
import org.json.JSONObject;

/** The game's part: sets the library up, signs the player in on Huawei, then pays for each item. */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.platformURL = getIntent().getStringExtra("platform");
		// Set before the channel is built, so its construction already runs in debug mode.
		Constant.isDebugMode = true;
		final String[] items = getIntent().getStringArrayExtra("items");
		final CNHuawei channel;
		try {
			channel = new CNHuawei(this, new JSONObject(getIntent().getStringExtra("config")));
		} catch (JSONException e) {
			System.out.println("bad config: " + e.getMessage());
			return;
		}
		channel.getParams().setLoginListener(new Xinyd.XydLoginListener() {
			public void onComplete(XinydResponse response, XinydUser user) {
				System.out.println("login: uid " + user.getUserId() + ", session " + user.getSession());
				runOnUiThread(new Runnable() {
					public void run() {
						for (String item : items) {
							String[] fields = item.split(":");
							// An item "s9:60" pays 60 on server s9 with a null gift bag, and
							// "s9:60:gift3" also passes gift3.
							channel.pay(GameActivity.this, fields[0], fields[1], fields.length > 2 ? fields[2] : null, null);
						}
					}
				});
			}

			public void onFail(int code, String message) {
				System.out.println("login failed: " + code + " " + message);
			}
		});
		channel.login(this);
	}

}
