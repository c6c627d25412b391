// Stand-in for Huawei's pay plug-in (not served by any registry here): the pay result callback.
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {
	public void onFinish(Map<String, String> payResp);
}
