// Stand-in for Huawei's pay utilities (not served by any registry here): the text that a pay request
// or answer is signed over, its entries in key order.
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

public final class HuaweiPayUtil {

	public static String getSignData(Map<String, String> params) {
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			data.append(data.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
		}
		return data.toString();
	}

}
