/*
 * Translates request names into the integer message ids that callers such as CNChannel pass to
 * XinydUtils.makeRequest. A static initializer builds two name-to-id tables and stores them in a
 * SparseArray keyed by the XydMidVersion constants. mid() resolves a name against the table stored
 * under V_150730_E. The public String constants are the map keys, so callers pass one of them to
 * mid(). The tables are filled once when the class loads, and nothing in this class changes them
 * afterwards.
 */
package com.bravalio.platform.android;

import android.util.SparseArray;

import com.bravalio.platform.android.utility.XinydDebug;

import java.util.HashMap;

public final class XinydMid {
	
	/**
	 * Log tag used when mid() fails to resolve a name.
	 */
	private static final String TAG = "XinydMid";
	/**
	 * Each constant's string value is the key stored in the maps below; a caller that passes a
	 * differently spelled literal instead of the constant gets no match, and mid() returns 0.
	 */
	public static final String CREATE_ORDER = "create_order";
	public static final String ANONY_UPDATE = "anony_update";
	public static final String REGISTER_PLATFORM = "register_platform";
	public static final String PLATFORM_USER_LOGIN = "platform_user_login";
	public static final String ANONY_LOGIN = "anony_login";
	public static final String GET_SERVER_LIST = "get_server_list";
	public static final String GET_ITEM_LIST = "get_item_list";
	public static final String TP_ANONY_UPDATE = "tp_anony_update";
	public static final String CREATE_ORDER_FOR_WEB = "create_order_for_web";
	public static final String REMEMBER_DEVICE_ID = "remember_device_id";
	public static final String CHECK_ORDER_STATUS = "check_order_status";
	public static final String COMPLETE_IOS_ORDER = "complete_ios_order";
	public static final String COMPLETE_GOOGLE_ORDER = "complete_google_order";
	public static final String COMPLETE_AMAZON_ORDER = "complete_amazon_order";
	public static final String COMPLETE_ONESTORE_ORDER = "complete_onestore_order";
	public static final String GET_PAYMENT_GOOGLE_ORDER = "get_payment_google_order";
	public static final String GET_PAYMENT_INFO = "get_payment_info";
	public static final String GET_CREATE_PLAYER = "get_create_player";
	public static final String GET_CREATE_TEN = "get_create_ten";
	public static final String OPERATE_AFTER_UPGRADE = "operate_after_upgrade";

	public static final String RECORD_REG_ID = "record_reg_id";
	public static final String RECORD_PUSH_INFO = "record_push_info";
	public static final String UPDATE_AVATAR = "update_avatar";
	public static final String COMPLETE_OFFER_SERVICE = "complete_offer_service";
	public static final String GET_GIFT_BAGLIST = "get_gift_baglist";
	public static final String NEW_FB_FEED = "new_fb_feed";
	public static final String COMPLETE_FEED = "complete_feed";
	public static final String GET_TP_USER_INFO = "get_tp_user_info";
	public static final String DEAL_APP_REQUESTS = "deal_app_requests";

	public static final String GET_PACKAGE_INFO = "get_package_info";
	public static final String INSERT_IOS_TOKEN = "insert_ios_token";
	public static final String IS_FACEBOOK_FRIENDS = "is_facebook_friends";
	public static final String GET_GAME_PACKAGE_INFO = "get_game_package_info";
	public static final String SEND_INFORMATION_TO_WEBSITE = "send_information_to_website";
	public static final String ASK_WHAT_KIND_OF_INFORMATION = "ask_what_kind_of_informatiom";
	
	/**
	 * These names appear in both tables but with different ids: TP_USER_LOGIN is 0xffc4 in the
	 * first table and 0xFF03 in the second, which is the one mid() reads.
	 */
	public static final String TP_USER_LOGIN = "tp_user_login";
	public static final String TP_USER_BIND = "tp_user_bind";
	public static final String GET_USER_TP_INFO = "get_user_tp_info";
	public static final String GET_FB_TOKEN = "get_fb_token";
	public static final String UPDATE_THIRD_TOKEN = "update_third_token";
	public static final String GET_UID_BY_TP_USER_ID = "get_uid_by_tp_user_id";
	public static final String GET_PAYMENT_METHOD_LIST = "get_payment_method_list";
	public static final String GET_PAY_AMOUNT_LIST = "get_pay_amount_list";
	public static final String UPDATE_PLAYED_SERVER = "update_played_server";
	
	//get payment product price info
	public static final String GET_PRODUCT_PRICE_INFO = "get_product_price_info";

	/**
	 * GET_RESOURCE through SEND_PING_RESULT, together with COMPLETE_AMAZON_ORDER and
	 * COMPLETE_ONESTORE_ORDER, are entered only in the second table, so they resolve through mid()
	 * but have no id under V_B_150730.
	 */
	public static final String GET_RESOURCE = "get_resource";
	public static final String GET_HELPER_INFORMATION = "get_helper_information";
	public static final String GET_HELPER_QandA = "get_helper_qanda";
	public static final String SEND_QUESTION_TO_OFFICIAL_WEBSITE = "send_question_to_official_website";
	public static final String GET_GAME_SERVER_IP_AND_PORT = "get_game_server_ip_and_port";
	public static final String SEND_PING_RESULT = "send_ping_result";

	/**
	 * Used by CNChannel for its login and pay requests; like the group above, they exist only in
	 * the second table.
	 */
	public static final String CNCHANNEL_LOGIN = "cnchannel_login";
	public static final String CNCHANNEL_PAY = "cnchannel_pay";
	
	/**
	 * Holds one name-to-id map per version key; a SparseArray maps int keys without boxing them.
	 * Only the static initializer writes to it.
	 */
	private static SparseArray<HashMap<String, Integer>> sdk_mids = new SparseArray<HashMap<String, Integer>>();
	
	/**
	 * Supplies the int keys 0 and 1 for sdk_mids; static final int fields are allowed in this
	 * non-static inner class because they are compile-time constants.
	 */
	private class XydMidVersion {
		public static final int V_B_150730 = 0;
		public static final int V_150730_E = 1;
	}
	
	static {
		// One variable is reused for both tables, but a new HashMap is assigned before each is
		// filled. This leaves the map already put into sdk_mids untouched; clearing and refilling
		// the same object would change the first table as well.
		HashMap<String, Integer> mid_map;
		//150730
		mid_map = new HashMap<String, Integer>();
		// First table, stored under V_B_150730: most ids run from 0xffc1 to 0xffe9, with three
		// more at 0xff18, 0xff19 and 0xff1d.
		mid_map.put(GET_GAME_PACKAGE_INFO, 0xff19);
		mid_map.put(SEND_INFORMATION_TO_WEBSITE, 0xff18);
		mid_map.put(ASK_WHAT_KIND_OF_INFORMATION, 0xff1d);
		mid_map.put(CREATE_ORDER, 0xffc1);
		mid_map.put(ANONY_UPDATE, 0xffc2);
		mid_map.put(REGISTER_PLATFORM, 0xffc3);
		mid_map.put(TP_USER_LOGIN, 0xffc4);
		mid_map.put(PLATFORM_USER_LOGIN, 0xffc5);
		mid_map.put(ANONY_LOGIN, 0xffc6);
		mid_map.put(UPDATE_PLAYED_SERVER, 0xffc7);
		mid_map.put(GET_SERVER_LIST, 0xffc8);
		mid_map.put(GET_ITEM_LIST, 0xffc9);
		mid_map.put(TP_ANONY_UPDATE, 0xffca);
		mid_map.put(CREATE_ORDER_FOR_WEB, 0xffcb);
		mid_map.put(REMEMBER_DEVICE_ID, 0xffcc);
		mid_map.put(CHECK_ORDER_STATUS, 0xffcd);
		mid_map.put(COMPLETE_IOS_ORDER, 0xffce);
		mid_map.put(COMPLETE_GOOGLE_ORDER, 0xffcf);
		mid_map.put(GET_PAYMENT_GOOGLE_ORDER, 0xffd1);
		mid_map.put(GET_PAYMENT_INFO, 0xffd2);
		mid_map.put(GET_CREATE_PLAYER, 0xffd3);
		mid_map.put(GET_CREATE_TEN, 0xffd4);
		mid_map.put(OPERATE_AFTER_UPGRADE, 0xffd5);
		mid_map.put(RECORD_REG_ID, 0xffd6);
		mid_map.put(RECORD_PUSH_INFO, 0xffd7);
		mid_map.put(UPDATE_AVATAR, 0xffd8);
		mid_map.put(COMPLETE_OFFER_SERVICE, 0xffd9);
		mid_map.put(GET_GIFT_BAGLIST, 0xffda);
		mid_map.put(NEW_FB_FEED, 0xffdb);
		mid_map.put(COMPLETE_FEED, 0xffdc);
		mid_map.put(GET_TP_USER_INFO, 0xffdd);
		mid_map.put(DEAL_APP_REQUESTS, 0xffde);
		mid_map.put(TP_USER_BIND, 0xffdf);
		mid_map.put(GET_PACKAGE_INFO, 0xffe0);
		mid_map.put(INSERT_IOS_TOKEN, 0xffe1);
		mid_map.put(IS_FACEBOOK_FRIENDS, 0xffe2);
		mid_map.put(GET_USER_TP_INFO, 0xffe3);
		mid_map.put(GET_UID_BY_TP_USER_ID, 0xffe4);
		mid_map.put(GET_FB_TOKEN, 0xffe5);
		mid_map.put(GET_PAYMENT_METHOD_LIST, 0xffe6);
		mid_map.put(GET_PAY_AMOUNT_LIST, 0xffe7);
		mid_map.put(UPDATE_THIRD_TOKEN, 0xffe8);
		mid_map.put(GET_PRODUCT_PRICE_INFO, 0xffe9);
		sdk_mids.put(XydMidVersion.V_B_150730, mid_map);       
		mid_map = new HashMap<String, Integer>();
		// Second table, stored under V_150730_E and read by mid(): ids start at 0xFF00 and mostly
		// count upward in the order entered, then continue in the 0xff18 to 0xff25 range.
		mid_map.put(REMEMBER_DEVICE_ID, 0xFF00);
		mid_map.put(PLATFORM_USER_LOGIN, 0xFF01);
		mid_map.put(REGISTER_PLATFORM, 0xFF02);
		mid_map.put(TP_USER_LOGIN, 0xFF03);
		mid_map.put(ANONY_LOGIN, 0xFF04);
		mid_map.put(ANONY_UPDATE, 0xFF05);
		mid_map.put(TP_ANONY_UPDATE, 0xFF06);
		mid_map.put(GET_SERVER_LIST, 0xFF07);
		mid_map.put(GET_CREATE_PLAYER, 0xFF08);
		mid_map.put(UPDATE_PLAYED_SERVER, 0xFF09);
		mid_map.put(RECORD_REG_ID, 0xFF0A);
		mid_map.put(GET_PAYMENT_INFO, 0xFF0B);
		mid_map.put(GET_PAYMENT_METHOD_LIST, 0xFF0C);
		mid_map.put(GET_PRODUCT_PRICE_INFO, 0xFF0D);  
		mid_map.put(CREATE_ORDER, 0xFF0E);
		mid_map.put(COMPLETE_GOOGLE_ORDER, 0xFF0F);
		mid_map.put(COMPLETE_IOS_ORDER, 0xFF10);
		mid_map.put(COMPLETE_OFFER_SERVICE, 0xFF11);
		mid_map.put(CHECK_ORDER_STATUS, 0xFF12);
		mid_map.put(TP_USER_BIND, 0xFF13);
		mid_map.put(GET_USER_TP_INFO, 0xFF14);
		mid_map.put(GET_FB_TOKEN, 0xFF15);
		mid_map.put(UPDATE_THIRD_TOKEN, 0xFF16);
		mid_map.put(GET_UID_BY_TP_USER_ID, 0xFF17);
		// SEND_INFORMATION_TO_WEBSITE, GET_GAME_PACKAGE_INFO and ASK_WHAT_KIND_OF_INFORMATION keep
		// the same ids they have in the first table.
		mid_map.put(SEND_INFORMATION_TO_WEBSITE,0xff18);
		mid_map.put(GET_GAME_PACKAGE_INFO,0xff19);
		mid_map.put(GET_RESOURCE, 0xFF1a);
		mid_map.put(ASK_WHAT_KIND_OF_INFORMATION,0xff1d);
		mid_map.put(GET_HELPER_INFORMATION,0xff1e);
		mid_map.put(SEND_QUESTION_TO_OFFICIAL_WEBSITE,0xff1f);
		mid_map.put(GET_HELPER_QandA,0xff20);
		mid_map.put(GET_GAME_SERVER_IP_AND_PORT, 0xff21);
		mid_map.put(SEND_PING_RESULT, 0xff22);
		mid_map.put(COMPLETE_AMAZON_ORDER, 0xff23);
		mid_map.put(COMPLETE_ONESTORE_ORDER, 0xff24);
		
		mid_map.put(CNCHANNEL_LOGIN, 0xff25);
		mid_map.put(CNCHANNEL_PAY, 0xff1C);
		mid_map.put(CREATE_ORDER_FOR_WEB, 0xFF0E);
		// From here each name takes the id it has in the first table; for example GET_ITEM_LIST is
		// 0xffc9 in both, so callers get the same value whichever table is consulted.
		mid_map.put(GET_ITEM_LIST, 0xffc9);
		mid_map.put(GET_PAYMENT_GOOGLE_ORDER, 0xffd1);
		mid_map.put(GET_CREATE_TEN, 0xffd4);
		mid_map.put(OPERATE_AFTER_UPGRADE, 0xffd5);
		mid_map.put(RECORD_PUSH_INFO, 0xffd7);
		mid_map.put(UPDATE_AVATAR, 0xffd8);
		mid_map.put(GET_GIFT_BAGLIST, 0xffda);
		mid_map.put(NEW_FB_FEED, 0xffdb);
		mid_map.put(COMPLETE_FEED, 0xffdc);
		mid_map.put(GET_TP_USER_INFO, 0xffdd);
		mid_map.put(DEAL_APP_REQUESTS, 0xffde);
		mid_map.put(GET_PACKAGE_INFO, 0xffe0);
		mid_map.put(INSERT_IOS_TOKEN, 0xffe1);
		mid_map.put(IS_FACEBOOK_FRIENDS, 0xffe2);
		mid_map.put(GET_PAY_AMOUNT_LIST, 0xffe7);
		sdk_mids.put(XydMidVersion.V_150730_E, mid_map);
	}
	
	/**
	 * Looks the name up in the V_150730_E table and unboxes the Integer into the int result; for
	 * example, mid(CNCHANNEL_LOGIN) returns 0xff25, which is 65317. For a name with no entry,
	 * including null, get() returns null. Unboxing that null throws NullPointerException, which is
	 * caught and logged, so the method returns 0 instead of throwing.
	 */
	public static int mid(String mid_name) {
		// No table entry is 0, so a result of 0 marks a failed lookup.
		int result = 0;
		try {
			result=sdk_mids.get(XydMidVersion.V_150730_E).get(mid_name);
		} catch (Exception e) {
			e.printStackTrace();
			// Logged after the stack trace; the caller still receives 0.
			XinydDebug.log(TAG, "no mid get", -1);
		}
		return result;
	}
	
}
