// Stand-in for Huawei's OpenSDK sign-in service (not served by any registry here): start() signs the
// player in at once and hands the callback a logged-in status and an access token that it issues.
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;
import java.util.UUID;

public final class OpenSDK {

	private static String appId;
	private static UserInfo userInfo;

	public static void init(Activity activity, String appId, String cpId, String buoyPrivateKey, UserInfo userInfo) {
		OpenSDK.appId = appId;
		OpenSDK.userInfo = userInfo;
	}

	public static void start() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("loginStatus", "1");
		info.put("accesstoken", appId + "-" + UUID.randomUUID());
		userInfo.dealUserInfo(info);
	}

}
