/*
 * Stand-in for the TW offline billing SDK, a billing service that is not rebuilt here. It answers
 * at once, as to a player who has paid nothing: init 4000, login 3000, destory 5000, pay and order
 * 2000 (unpaid), queryOrder 1 (no order), checkOrder 6000 with no orders, no declaration, no
 * carrier pay type and no channel. Only a test's own call sets another answer (the s… fields);
 * reset() brings the unpaid answers back.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TwOfflineSDK {

	public static int sInitCode;
	public static int sLoginCode;
	public static int sExitCode;
	public static int sPayCode;
	public static int sQueryOrderCode;
	public static int sCheckOrderCode;
	public static String sDeclareMsg;
	public static String sCarrierPayType;
	public static String sChannelId;
	// order time to pay code
	public static Map<String, String> sPaidOrders;

	static {
		reset();
	}

	public static void reset() {
		sInitCode = 4000;
		sLoginCode = 3000;
		sExitCode = 5000;
		sPayCode = 2000;
		sQueryOrderCode = 1;
		sCheckOrderCode = 6000;
		sDeclareMsg = "[]";
		sCarrierPayType = "";
		sChannelId = "";
		sPaidOrders = new LinkedHashMap<String, String>();
	}

	private static void answer(String call, TwOfflineCallback callback, int code, String result) {
		Log.i("TwOfflineSDK", call + " -> " + result);
		callback.onResponse(code, result);
	}

	private static void answer(String call, TwOfflineCallback callback, int code) {
		answer(call, callback, code, "{\"code\":" + code + "}");
	}

	private static void answerPay(String call, String orderNumber, TwOfflineCallback callback) {
		PayResultBean payResultBean = new PayResultBean();
		payResultBean.code = sPayCode;
		payResultBean.orderId = orderNumber;
		payResultBean.payType = sCarrierPayType;
		answer(call, callback, sPayCode, new Gson().toJson(payResultBean));
	}

	public static void init(Activity activity, String appId, TwOfflineCallback callback) {
		answer("init " + appId, callback, sInitCode);
	}

	public static void login(Activity activity, TwOfflineCallback callback) {
		answer("login", callback, sLoginCode);
	}

	public static void destory(Activity activity, TwOfflineCallback callback) {
		answer("destory", callback, sExitCode);
	}

	public static void pay(String payCode, String orderNumber, Activity activity, TwOfflineCallback callback) {
		answerPay("pay " + payCode, orderNumber, callback);
	}

	public static void order(String payCode, String orderNumber, String goodName, Activity activity, TwOfflineCallback callback) {
		answerPay("order " + payCode + " " + goodName, orderNumber, callback);
	}

	public static void queryOrder(String payCode, String orderNumber, Activity activity, TwOfflineCallback callback) {
		answer("queryOrder " + payCode, callback, sQueryOrderCode);
	}

	public static void checkOrder(Activity activity, TwOfflineCallback callback) {
		CheckOrderResultBean checkOrderResultBean = new CheckOrderResultBean();
		checkOrderResultBean.code = sCheckOrderCode;
		checkOrderResultBean.checkOrderMap = new HashMap<String, CheckOrderResult>();
		for (Map.Entry<String, String> order : sPaidOrders.entrySet()) {
			CheckOrderResult checkOrderResult = new CheckOrderResult();
			checkOrderResult.payCode = order.getValue();
			checkOrderResultBean.checkOrderMap.put(order.getKey(), checkOrderResult);
		}
		answer("checkOrder", callback, sCheckOrderCode, new Gson().toJson(checkOrderResultBean));
	}

	// a JSON list of {"type":…, "msg":…}
	public static String getDeclareMsg() {
		return sDeclareMsg;
	}

	public static String getCarrierPayType() {
		return sCarrierPayType;
	}

	public static String getChannelId() {
		return sChannelId;
	}
}
