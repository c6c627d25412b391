// Stand-in for Huawei's pay plug-in (not served by any registry here).
package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.Map;

public interface IHuaweiPay {
	public void startPay(Activity activity, Map<String, Object> params, IPayHandler handler);
}
