/*
 * Base for channel SDK integrations. It parses channel settings, has the subclass start its vendor
 * SDK, and runs the shared login and pay flows against the platform server. The constructor fills
 * params and then calls init(), in which subclasses set isInitFinished; login() waits on that flag
 * before calling channelLogin(). pay() runs makePayRequest() on a worker thread and hands the
 * server reply to channelPay(), while subclasses call makeLoginRequest() once their SDK returns a
 * login token. Both requests go to Constant.platformURL with ids from XinydMid.
 */
package com.bravalio.platform.android.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydMid;
import com.bravalio.platform.android.model.CNChannelParams;
import com.bravalio.platform.android.model.XinydUser;
import com.bravalio.platform.android.utility.XinydUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CNChannel {

	/**
	 * Set to true by the subclass once its SDK is ready; login() polls it every 500 ms while it is
	 * false.
	 */
	protected boolean isInitFinished = false;
	/**
	 * Filled in the constructor before init() runs, so subclass init code can read getParams().
	 */
	protected CNChannelParams params = null;
	
	/**
	 * The library check runs only in debug mode and only logs a failure; construction continues
	 * either way. init() is called from this constructor, so it runs before the subclass
	 * constructor body and before subclass field initializers.
	 */
	protected CNChannel(Activity activity,JSONObject jsonData) {
		if (Constant.isDebugMode) {
			boolean isLibOK = checklibs();
			if (!isLibOK) {
				XinydUtils.logE( "checklibs failed.");
			}
		}
		params = new CNChannelParams();
		params.initParams(jsonData);
		init(activity);
	}
	
	public CNChannelParams getParams() {
		return params;
	}

	public abstract void onCreate(Bundle savedInstanceState);
	public abstract void onStart();
	public abstract void onResume();
	public abstract void onPause();
	public abstract void onStop();
	public abstract void onRestart();
	public abstract void onDestroy();
	public abstract void onBackPressed();
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onNewIntent(Intent intent);
	
	protected abstract boolean checklibs();
	protected abstract void init(Activity activity);
	
	/**
	 * When the SDK is not ready yet, this shows a loading dialog on the UI thread and starts a
	 * thread that sleeps in 500 ms steps until isInitFinished is true. That thread then dismisses
	 * the dialog and posts channelLogin() to the UI thread. If the flag never becomes true, the
	 * thread keeps polling and channelLogin() is never called. When the SDK is already ready,
	 * channelLogin() runs at once on the calling thread.
	 */
	public void login(final Activity activity) {
		final Dialog waitingDialog = XinydUtils.createLoadingDialog(activity, XinydUtils.getWords("loading"));
		if (!isInitFinished) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (waitingDialog != null && !waitingDialog.isShowing()) {
						waitingDialog.show();
					}
				}
			});
			new Thread() {
				public void run() {
					// The do-while sleeps at least once, so even a flag set just after the check
					// above costs one 500 ms wait.
					do {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} while(!isInitFinished);
					
					if (waitingDialog != null && waitingDialog.isShowing()) {
						waitingDialog.dismiss();
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							channelLogin(activity);
						}
					});
				}
			}.start();
		} else {
			channelLogin(activity);
		}
	}

	protected abstract void channelLogin(Activity activity);

	/**
	 * Shows a loading dialog, then on a worker thread sends the pay request and passes the reply
	 * to channelPay(). The reply is an empty string when no user is logged in, when a required
	 * value is empty, or when the request fails.
	 */
	public void pay(final Activity activity, final String serverID, final String payAmount, final String giftbagID, final String payMethodData) {
		final Dialog waitingDialog = XinydUtils.createLoadingDialog(activity, XinydUtils.getWords("loading"));
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (waitingDialog != null && !waitingDialog.isShowing()) {
					waitingDialog.show();
				}
			}
		});
		new Thread() {
			public void run() {
				CNChannelParams params = getParams();
				// paymentID and currencyName come from the channel params, not from the caller.
				String res = makePayRequest(serverID, params.getString("paymentID"), params.getString("currencyName"), payAmount, giftbagID, payMethodData);
				if (waitingDialog != null && waitingDialog.isShowing()) {
					waitingDialog.dismiss();
				}
				// Runs on the worker thread, not on the UI thread.
				channelPay(activity, res);
			}
		}.start();
	}
	
	protected abstract void channelPay(Activity activity, String res);

	/**
	 * Posts login_info and sdk_type with the CNCHANNEL_LOGIN id and reads uid from the JSON reply.
	 * Only a non-empty uid makes this user the current user and gives it a session. Any exception,
	 * such as a reply that is not JSON, leaves the returned user without an id, and callers test
	 * for that to tell failure from success.
	 */
	protected XinydUser makeLoginRequest(String loginparams) {
		XinydUser resultUser = new XinydUser();
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("login_info", loginparams);
		params.put("sdk_type", getParams().getString("sdk_type"));
		try {
			String reply = XinydUtils.makeRequest(Constant.platformURL, params, XinydMid.mid(XinydMid.CNCHANNEL_LOGIN));
			XinydUtils.logE("cn login result:"+reply);
			JSONObject loginJson = new JSONObject(reply);
			// optString returns an empty string when uid is absent, which the check below treats
			// as failure.
			resultUser.setUserId(loginJson.optString("uid"));
			if (!TextUtils.isEmpty(resultUser.getUserId())) {
				// Setting CURRENT_USER here is what lets makePayRequest() pass its logged-in check
				// later.
				Constant.CURRENT_USER = resultUser;
				resultUser.setSession(XinydUtils.getLoginSession(params, XinydMid.mid(XinydMid.CNCHANNEL_LOGIN), 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultUser;
	}
	
	/**
	 * Returns an empty string without sending anything when there is no current user with an id,
	 * or when checkPayParams() rejects the four required values. giftbag_id and pay_method_data
	 * are sent only when non-empty. game_data carries sdk_id and, when set, the purchase extra,
	 * and extra_data carries the channel. An IOException from the request also yields an empty
	 * string.
	 */
	protected String makePayRequest(String serverID, String paymentID, String currencyName, String payAmount, String giftbagID, String payMethodData) {
		String result = "";
		HashMap<String,String> params = new HashMap<String, String>();
		if (Constant.CURRENT_USER==null || TextUtils.isEmpty(Constant.CURRENT_USER.getUserId()) 
				|| !checkPayParams(serverID,paymentID,currencyName,payAmount)) {
			XinydUtils.logE("pay params missing");
			return "";
		}
		params.put("uid", Constant.CURRENT_USER.getUserId());
		params.put("server_id", serverID);
		params.put("payment_id", paymentID);
		params.put("currency_name", currencyName);
		params.put("pay_amount", payAmount);
		if (!TextUtils.isEmpty(giftbagID)) {
			params.put("giftbag_id",giftbagID);
		}
		if (!TextUtils.isEmpty(payMethodData)) {
			params.put("pay_method_data", payMethodData);
		}
		JSONObject game_data = new JSONObject();
		try {
			game_data.put("sdk_id",String.valueOf(Constant.channelID));
			if (Constant.purchaseExtra != null && !Constant.purchaseExtra.equals(""))
				game_data.put("extra", Constant.purchaseExtra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("game_data", game_data.toString());
		JSONObject extra_data = new JSONObject();
		try {
			extra_data.put("channel", Constant.channel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("extra_data", extra_data.toString());
		try {
			result = XinydUtils.makeRequest(Constant.platformURL, params, XinydMid.mid(XinydMid.CNCHANNEL_PAY));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True only when all four values are non-empty; for example, an empty currencyName makes
	 * makePayRequest() return "" without sending a request. The gift bag id and pay method data
	 * are optional and not checked here.
	 */
	private boolean checkPayParams(String serverID, String paymentID, String currencyName, String payAmount) {
		if (TextUtils.isEmpty(serverID) || TextUtils.isEmpty(paymentID) || TextUtils.isEmpty(currencyName)
				|| TextUtils.isEmpty(payAmount)) {
			return false;
		}
		return true;
	}
	
}
