// Stand-in for Huawei's game SDK (not served by any registry here): the sign-in callback.
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {
	public void dealUserInfo(HashMap<String, String> userInfo);
}
