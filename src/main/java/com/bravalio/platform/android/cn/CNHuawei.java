/*
 * Connects the Huawei OpenSDK and the Huawei pay plugin to the CNChannel login and pay flow.
 * init() registers a login callback with OpenSDK, and channelLogin() starts the SDK. When the
 * callback reports login status "1", the access token is exchanged with the platform through
 * makeLoginRequest() on a worker thread, and the result goes to the login listener held in the
 * params. channelPay() signs a pay request with the configured private key, starts the Huawei pay
 * screen, and checks the reply's signature with the public key before showing a result message.
 * The activity lifecycle hooks do nothing.
 */
package com.bravalio.platform.android.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.opensdk.OpenSDK;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.XinydResponse;
import com.bravalio.platform.android.model.CNChannelParams;
import com.bravalio.platform.android.model.XinydUser;
import com.bravalio.platform.android.utility.XinydToastUtil;
import com.bravalio.platform.android.utility.XinydUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CNHuawei extends CNChannel {

	/**
	 * The base constructor calls init(), so OpenSDK is initialised during construction.
	 */
	public CNHuawei(Activity activity, JSONObject jsonData) {
		super(activity, jsonData);
	}

	/**
	 * Does nothing when activity or params is null, which leaves isInitFinished false, so a later
	 * login() waits indefinitely. Otherwise the flag is set as soon as OpenSDK.init returns,
	 * without waiting for the callback.
	 */
	@Override
	public void init(Activity activity) {
		final CNChannelParams initParams = getParams();

		if (activity != null && initParams != null) {
			OpenSDK.init(activity,
					initParams.getString("hwappid"),
					initParams.getString("hwcpid"),
					initParams.getString("hwbuoyprivatekey"),
					new UserInfo() {
						// Handles the SDK's login result: null info, an empty status, or any
						// status other than "1" reports onFail, while status "1" sends the token
						// to the platform.
						public void dealUserInfo(HashMap<String, String> userInfo) {
							Xinyd.XydLoginListener loginListener = initParams.getLoginListener();
							if (userInfo == null) {
								if (loginListener != null) {
									loginListener.onFail(-1, "huawei user info null");
								}
							} else {
								String loginStatus = userInfo.get("loginStatus");
								// When the status is empty, this is the only onFail call, because
								// the two branches below need either "1" or a non-empty status.
								if (TextUtils.isEmpty(loginStatus) && loginListener != null) {
									loginListener.onFail(-1, "huawei no login status");
								}
								if ("1".equals(loginStatus)) {
									final String accessToken = userInfo.get("accesstoken");
									XinydUtils.logE("huawei access token received");
									// The token is wrapped as {"access_token": token} and sent to
									// the platform as login_info.
									final JSONObject json = new JSONObject();
									try {
										json.put("access_token", accessToken);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
									// The platform request runs off the callback thread, so the
									// listener is called from this worker thread.
									new Thread() {
										public void run() {
											XinydUser user = makeLoginRequest(json.toString());
											// When a listener is set, exactly one of these two
											// checks succeeds per result: a non-empty user id
											// completes and an empty one fails.
											if (!TextUtils.isEmpty(user.getUserId()) && initParams.getLoginListener() != null) {
												initParams.getLoginListener().onComplete(new XinydResponse(0,"",""), user);
											}
											if (TextUtils.isEmpty(user.getUserId()) && initParams.getLoginListener() != null) {
												initParams.getLoginListener().onFail(-1,"login failed");
											}
										}
									}.start();

								} else if (!TextUtils.isEmpty(loginStatus) && loginListener != null) {
									loginListener.onFail(-1, "huawei login status " + loginStatus);
								}
								
							}
						}
					});
			isInitFinished = true;
		}
	}


	@Override
	public void channelLogin(Activity activity) {
		// The login outcome arrives later in the dealUserInfo callback registered in init().
		OpenSDK.start();
	}

	@Override
	public void channelPay(final Activity activity, String goodsInfo) {
		final CNChannelParams params = getParams();
		try {
			XinydUtils.logE("cn goods info:"+goodsInfo);
			new JSONObject(goodsInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		IHuaweiPay payHelper = new MobileSecurePayHelper();
		HashMap<String, Object> payParams = new HashMap<String, Object>();
		// The fields in signParams mirror those in payParams; HuaweiPayUtil builds the string to
		// sign from them, and Rsa.sign signs it with hwpayprivatekey.
		HashMap<String, String> signParams = new HashMap<String, String>();
		signParams.put("userID", params.getString("hwcpid"));
		signParams.put("applicationID", params.getString("hwappid"));
		signParams.put("amount", "");
		signParams.put("productName", "");
		signParams.put("productDesc", "");
		signParams.put("requestId", "ding dan hao");
		String noSign= HuaweiPayUtil.getSignData(signParams);
		String sign = Rsa.sign(noSign, params.getString("hwpayprivatekey"));
		// Orientation is 2 when isLandscape is true and 1 otherwise.
		payParams.put("screentOrient", params.getBoolean("isLandscape") ? 2 : 1);
		payParams.put("amount", "");
		payParams.put("productName", "");
		payParams.put("requestId", "ding dan hao");
		payParams.put("productDesc", "");
		payParams.put("userName", params.getString("cpName"));
		payParams.put("applicationID", params.getString("hwappid"));
		payParams.put("userID", params.getString("hwcpid"));
		payParams.put("sign", sign);
		payParams.put("serviceCatalog", "X6");
		payParams.put("showLog", true);
		payHelper.startPay(activity, payParams,new IPayHandler() {

			// A null reply, returnCode 30002, or any code other than 0 shows the failure message.
			// Code 0 with errMsg "success" is verified: the check flag is removed, along with
			// returnCode when the flag is "yes", and the sign is taken out. The remaining fields
			// are rebuilt into sign data and checked against hwpaypublickey, and only a valid
			// signature shows the success message. Code 0 with any other errMsg shows nothing.
			public void onFinish(Map<String, String> payResp) {
				if (payResp == null) {
					XinydToastUtil.showMessage(activity,XinydUtils.getWords("Stored value failure") );
					return;
				}
				if ("0".equals(payResp.get("returnCode"))) {
					if("success".equals(payResp.get("errMsg"))){
						if ("yes".equals(payResp.get("isCheckReturnCode"))) {
							payResp.remove("returnCode");
						}
						payResp.remove("isCheckReturnCode");
						// remove() both returns the signature and takes it out of the map, so it
						// is not part of the data being verified.
						String sign = payResp.remove("sign");
						String noSign = HuaweiPayUtil.getSignData(payResp);
						boolean checkOk = Rsa.doCheck(noSign, sign,params.getString("hwpaypublickey"));
						
						if(checkOk){
							XinydToastUtil.showMessage(activity,XinydUtils.getWords("Stored value success") );
						}
						else
							XinydToastUtil.showMessage(activity,XinydUtils.getWords("Stored value failure") );
					}
				} else if ("30002".equals(payResp.get("returnCode"))) {
					XinydToastUtil.showMessage(activity,XinydUtils.getWords("Stored value failure") );
				} else {
					XinydToastUtil.showMessage(activity,XinydUtils.getWords("Stored value failure") );
				}
			}
		});
	}

	@Override
	protected boolean checklibs() {
		// Returns false at the first class that cannot be loaded, after logging its name; the base
		// constructor calls this only in debug mode.
		boolean result = false;
		try {
			Class.forName("com.huawei.opensdk.OpenSDK");
			Class.forName("com.huawei.hwid.openapi.OpenHwID");
			Class.forName("com.huawei.android.selfupdate.main.HwSelfUpdate");
			Class.forName("com.hianalytics.android.v1.HiAnalytics");
			Class.forName("com.huawei.android.hwpay.service.IHuaweiPayService");
			Class.forName("com.huawei.cloudplus.pay.HuaweiPayActivity");
			
			result = true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			XinydUtils.logE("missing class:" + e.getMessage());
		}
		return result;
	}

	/**
	 * All lifecycle callbacks are empty, so this channel forwards none of them to the Huawei SDK.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onBackPressed() {

	}

	/**
	 * Activity results are not passed on to the Huawei SDK or to the pay plugin.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

}
