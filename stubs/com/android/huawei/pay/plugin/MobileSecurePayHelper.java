// Stand-in for Huawei's billing (not served by any registry here): every pay answers unpaid.
package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class MobileSecurePayHelper implements IHuaweiPay {

	public void startPay(Activity activity, Map<String, Object> params, IPayHandler handler) {
		Map<String, String> payResp = new HashMap<String, String>();
		payResp.put("returnCode", "1");
		payResp.put("errMsg", "not paid");
		handler.onFinish(payResp);
	}

}
