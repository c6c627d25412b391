/*
 * Runs CNHuawei end to end under Robolectric, with the stub Huawei SDK classes and a
 * PlatformServer started for each test. Outcomes are checked through the login listener,
 * Constant.CURRENT_USER, toasts, dialogs and captured logs. login() and payAndWaitForToast() wait
 * until a result arrives or a time limit passes. Two tests swap in shadows that make Huawei refuse
 * the login or report a signed payment.
 */
package com.bravalio.platform.android.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.XinydResponse;
import com.bravalio.platform.android.model.XinydUser;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.opensdk.OpenSDK;
import com.sun.net.httpserver.HttpServer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CNHuaweiTest {

	private HttpServer platform;
	private Activity activity;
	private JSONObject config;
	private String loginResult;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which the next line reads back into the
		// platform URL.
		platform = PlatformServer.start(0);
		Constant.platformURL = "http://127.0.0.1:" + platform.getAddress().getPort() + "/";
		Constant.CURRENT_USER = null;
		Constant.isDebugMode = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		KeyPair keys = newKeys();
		// The pay keys are a new 1024-bit RSA pair as Base64: getEncoded gives PKCS#8 for the
		// private key and X.509 for the public one.
		config = new JSONObject().put("hwappid", "app1").put("hwcpid", "cp1").put("hwbuoyprivatekey", "buoy")
				.put("sdk_type", "huawei").put("paymentID", "7").put("currencyName", "CNY")
				.put("hwpayprivatekey", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()))
				.put("hwpaypublickey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
	}

	@After
	public void tearDown() {
		platform.stop(0);
	}

	private static KeyPair newKeys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	/**
	 * Fails the test unless onComplete or onFail fires within ten seconds, and records the outcome
	 * in loginResult.
	 */
	private CNHuawei login() throws Exception {
		CNHuawei channel = new CNHuawei(activity, config);
		final CountDownLatch done = new CountDownLatch(1);
		channel.getParams().setLoginListener(new Xinyd.XydLoginListener() {
			public void onComplete(XinydResponse response, XinydUser user) {
				loginResult = "uid " + user.getUserId();
				done.countDown();
			}

			public void onFail(int code, String message) {
				loginResult = code + " " + message;
				done.countDown();
			}
		});
		channel.login(activity);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return channel;
	}

	/**
	 * Pays, then for up to 200 rounds of 50 ms runs the main looper's pending tasks until the
	 * toast count rises. If nothing new came in, it returns the earlier toast text.
	 */
	private String payAndWaitForToast(CNHuawei channel, String serverID, String payAmount) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		channel.pay(activity, serverID, payAmount, "gift3", null);
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void setUpKeepsTheConfigAndReportsMissingHuaweiClassesInDebugMode() throws Exception {
		Constant.isDebugMode = true;
		CNHuawei channel = new CNHuawei(activity, config);
		assertEquals("app1", channel.getParams().getString("hwappid"));
		assertTrue(channel.isInitFinished);
		assertTrue(logged("missing class:com.huawei.hwid.openapi.OpenHwID"));
	}

	@Test
	public void loginGivesThePlatformsUserAndSession() throws Exception {
		login();
		XinydUser user = Constant.CURRENT_USER;
		assertEquals("uid " + user.getUserId(), loginResult);
		assertFalse(user.getUserId().isEmpty());
		assertFalse(user.getSession().isEmpty());
		assertTrue(logged("\"session\":\"" + user.getSession() + "\""));
	}

	@Test
	public void loginRefusedByThePlatformFails() throws Exception {
		// PlatformServer refuses a login without sdk_type with status 400, which is expected to
		// surface as -1 "login failed".
		config.remove("sdk_type");
		login();
		assertEquals("-1 login failed", loginResult);
	}

	/**
	 * Shadow for OpenSDK's static methods: init keeps the callback, and start reports loginStatus
	 * 0 with no access token.
	 */
	@Implements(OpenSDK.class)
	public static class CancelledLogin {
		static UserInfo userInfo;

		@Implementation
		public static void init(Activity activity, String appId, String cpId, String buoyPrivateKey, UserInfo userInfo) {
			CancelledLogin.userInfo = userInfo;
		}

		@Implementation
		public static void start() {
			HashMap<String, String> info = new HashMap<String, String>();
			info.put("loginStatus", "0");
			userInfo.dealUserInfo(info);
		}
	}

	/**
	 * instrumentedPackages makes Robolectric instrument this non-Android package, so that the
	 * CancelledLogin shadow takes effect.
	 */
	@Test
	@Config(shadows = CancelledLogin.class, instrumentedPackages = "com.huawei.opensdk")
	public void loginNotGrantedByHuaweiFails() throws Exception {
		login();
		assertEquals("-1 huawei login status 0", loginResult);
	}

	@Test
	public void payAfterLoginSendsTheOrderAndShowsFailureForAnUnpaidAnswer() throws Exception {
		// The default pay helper stub answers returnCode 1, so the toast is the failure text and
		// the loading dialog is expected to be closed.
		CNHuawei channel = login();
		assertEquals("Stored value failure", payAndWaitForToast(channel, "s9", "60"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(logged("\"pay_amount\":\"60\""));
		assertTrue(logged("\"server_id\":\"s9\""));
		assertTrue(logged("\"order_id\":"));
	}

	@Test
	public void payWithMissingParamsSendsNoOrder() throws Exception {
		CNHuawei channel = new CNHuawei(activity, config);
		payAndWaitForToast(channel, "s9", "60");
		assertTrue(logged("pay params missing"));
		channel = login();
		payAndWaitForToast(channel, "", "60");
		payAndWaitForToast(channel, "s9", "");
		config.remove("currencyName");
		payAndWaitForToast(channel, "s9", "60");
		// Four refusals in all: no login, an empty server id, an empty amount and no currency
		// name; no order reply is ever logged.
		assertEquals(4, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("pay params missing")).count());
		assertFalse(logged("\"order_id\":"));
	}

	/**
	 * Shadow pay helper that answers returnCode 0 for amount 60, signed with signKey over
	 * HuaweiPayUtil's key-ordered sign text.
	 */
	@Implements(MobileSecurePayHelper.class)
	public static class PaidPayHelper {
		static String signKey;

		@Implementation
		public void startPay(Activity activity, Map<String, Object> params, IPayHandler handler) {
			HashMap<String, String> payResp = new HashMap<String, String>();
			payResp.put("returnCode", "0");
			payResp.put("errMsg", "success");
			payResp.put("amount", "60");
			payResp.put("sign", Rsa.sign(HuaweiPayUtil.getSignData(payResp), signKey));
			handler.onFinish(payResp);
		}
	}

	@Test
	@Config(shadows = PaidPayHelper.class, instrumentedPackages = "com.android.huawei.pay.plugin")
	public void paidAnswerIsCheckedAgainstThePublicKey() throws Exception {
		CNHuawei channel = login();
		PaidPayHelper.signKey = config.getString("hwpayprivatekey");
		assertEquals("Stored value success", payAndWaitForToast(channel, "s9", "60"));
		// The first pay signs with the private half of the config's pair and passes the check. A
		// key from an unrelated new pair fails it, which gives the failure toast.
		PaidPayHelper.signKey = Base64.getEncoder().encodeToString(newKeys().getPrivate().getEncoded());
		assertEquals("Stored value failure", payAndWaitForToast(channel, "s9", "60"));
	}

}
