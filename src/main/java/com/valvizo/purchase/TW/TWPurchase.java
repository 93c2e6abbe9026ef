/*
 * Connects a native purchase driver, identified by mNativeDriverPtr, to TwOfflineSDK for init,
 * login, payment, order queries, exit and redeem-order checks, and to an HTTP file server for two
 * per-channel flags. Calls enter through the public methods, and most of them hop onto the
 * activity's UI thread before calling the SDK. Each SDK callback parses its JSON string into a
 * result bean with Tools.ToObject and maps the SDK's code to a small int that goes back to native
 * code through the native methods at the end. InitializeSDK has to run first: it stores mAppId for
 * the server URLs, and login starts only after init succeeds. CheckRedeemOrders must finish its
 * callback before GetRedeemOrders returns any data.
 */
package com.valvizo.purchase.TW;

import android.util.Log;

import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;
import com.valvizo.SexyAppFramework.ThirdpartyPurchaseDriver;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TWPurchase extends ThirdpartyPurchaseDriver {

	/**
	 * Results passed to Native_SDKInitEnd: 0 when the SDK reports code 4000, and 1 for code 4001.
	 */
	public static final int INIT_RESULT_SUCCESS = 0;
	public static final int INIT_RESULT_FAILED = 1;
	
	/**
	 * Results passed to Native_SDKLoginEnd; codes 3000 and 3006 count as success, and every other
	 * login code counts as failure.
	 */
	public static final int LOGIN_RESULT_SUCCESS = 0;
	public static final int LOGIN_RESULT_FAILED = 1;

	/**
	 * These values match the SDK's query codes 0 to 4 one for one, so QueryOrder passes the code
	 * through under a named constant.
	 */
	public static final int QUERY_ORDER_RESULT_SUCCESS= 0;
	public static final int QUERY_ORDER_RESULT_NO_ORDER = 1;
	public static final int QUERY_ORDER_RESULT_INIT_FAILED = 2;
	public static final int QUERY_ORDER_RESULT_NO_INTERNET = 3;
	public static final int QUERY_ORDER_RESULT_QUERY_FAILED = 4;
	
	String mPurchaseCode = "";
	String mAppId = "";
	
	/**
	 * Caches the answer of NeedPurchaseWhite: once mRequestWhiteBlack is true, later calls return
	 * mNeedWhite without network access.
	 */
	boolean mRequestWhiteBlack = false;
	boolean mNeedWhite = true;
	boolean mNeedChannelActivity = false;
	
	/**
	 * Shared by the checkOrder callback, which fills mRedeemOrders and then sets the flag, and
	 * GetRedeemOrders, which reads the map only while the flag is true.
	 */
	boolean mCheckedRedeemOrders = false;
	Map<String, String> mRedeemOrders;
	
	public TWPurchase(long nativeDriverPtr) {
		super(nativeDriverPtr);
	}

	@Override
	public void InitializeSDK(final String appid) {
		Log.v("TWPurchase", "TW_InitializeSDK");
		
		this.mAppId = appid;
		
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Native code is told that init started before the SDK call, so every
				// Native_SDKInitEnd follows a start; a code other than 4000 or 4001 ends no init.
				Native_SDKInitStart(mNativeDriverPtr);
				
				TwOfflineSDK.init(SexyAppFrameworkActivity.instance(),
						// 平台ID
						appid, 
						// 回调接口
						new TwOfflineCallback() {
							@Override
							public void onResponse(int eventCode, String result) {
								System.out.println("onResponse result is " + result);
								InitResultBean initResultBean = (InitResultBean) Tools.ToObject(result, InitResultBean.class);
								switch (initResultBean.code) {
								case 4000:
									// Init success is reported before login begins, so native code
									// sees InitEnd(success), then LoginStart, then LoginEnd.
									Native_SDKInitEnd(mNativeDriverPtr, TWPurchase.INIT_RESULT_SUCCESS);
									
									Native_SDKLoginStart(mNativeDriverPtr);
									TwOfflineSDK.login(
											// 当前Activity实例
											SexyAppFrameworkActivity.instance(),
											// 回调接口
											new TwOfflineCallback() {
												@Override
												public void onResponse(int eventCode, String result) {
													System.out.println("onResponse result is " + result);
													LoginResultBean loginResultBean = (LoginResultBean) Tools.ToObject(result, LoginResultBean.class);
													switch (loginResultBean.code) { 
													// 登录成功
													case 3000:
														Native_SDKLoginEnd(mNativeDriverPtr, TWPurchase.LOGIN_RESULT_SUCCESS);
														break;
													// 登录失败
													case 3001:
														Native_SDKLoginEnd(mNativeDriverPtr, TWPurchase.LOGIN_RESULT_FAILED);
														break; 
													// 登录取消
													case 3002:
														Native_SDKLoginEnd(mNativeDriverPtr, TWPurchase.LOGIN_RESULT_FAILED);
														break; 
													// 账号切换
													case 3006:
														Native_SDKLoginEnd(mNativeDriverPtr, TWPurchase.LOGIN_RESULT_SUCCESS);
														break;
													default:
														Native_SDKLoginEnd(mNativeDriverPtr, TWPurchase.LOGIN_RESULT_FAILED);
														break;
													} 
												}
											});
									break;
								case 4001:
									Native_SDKInitEnd(mNativeDriverPtr, TWPurchase.INIT_RESULT_FAILED);
									break;
								default:
									break;
								} 
							}
						});
				
			} 
		}); 
	}

	@Override
	public void OnExit() {
		Log.v("TWPurchase", "TW_OnExit");
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				TwOfflineSDK.destory(SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is " + result); 
						ExitResultBean exitResultBean = (ExitResultBean) Tools.ToObject(result, ExitResultBean.class);
						switch (exitResultBean.code) {
						case 5000:
							Native_ExitGame(mNativeDriverPtr);
							break;
						default:
							break;
						} 
					}
				});
			} 
		}); 
	}

	@Override
	public void QueryOrder(final String code) {
		// 计费代码
		final String payCode = code;
		// 订单号
		final String orderNumber = UUID.randomUUID().toString().substring(0, 17);

		System.out.println("orderNumber is " + orderNumber);
		
		TwOfflineSDK.queryOrder(
				// 计费代码
				payCode,
				// 订单号
				orderNumber,
				// 当前Activity实例
				SexyAppFrameworkActivity.instance(),
				// 回调接口
				new TwOfflineCallback() {
					@Override
					public void onResponse(int eventCode, String message) {
						QueryOrderResultBean queryResultBean = (QueryOrderResultBean) Tools.ToObject(message, QueryOrderResultBean.class);
						switch (queryResultBean.code) {
						case 0:
							Native_SDKQueryOrder(code, TWPurchase.QUERY_ORDER_RESULT_SUCCESS);
							break;
						case 1:
							Native_SDKQueryOrder(code, TWPurchase.QUERY_ORDER_RESULT_NO_ORDER);
							break;
						case 2:
							Native_SDKQueryOrder(code, TWPurchase.QUERY_ORDER_RESULT_INIT_FAILED);
							break;
						case 3:
							Native_SDKQueryOrder(code, TWPurchase.QUERY_ORDER_RESULT_NO_INTERNET);
							break;
						case 4:
							Native_SDKQueryOrder(code, TWPurchase.QUERY_ORDER_RESULT_QUERY_FAILED);
							break;
						default:
							break;
						}
					}
				});
		
	}
	
	public native void Native_SDKQueryOrder(String code, int result);
	
	@Override
	public void RequestPay(final String code) {
		Log.v("TWPurchase", "TW_RequestPay( " + code + " )");
		String order_type = getOrderType(code);
		if (order_type.isEmpty()) {
			Log.v("TWPurchase", "TW_RequestPay( " + code + " )");
			RequestPaySub(code);
		}
		else {
			Log.v("TWPurchase", "TW_RequestOrder( " + code + " )");
			RequestOrderSub(code, order_type);
		}
	}
	
	private void RequestPaySub(final String code) {
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				
				mPurchaseCode = code;
				
				// 计费代码
				final String payCode = code;
				
				// 订单号
				final String orderNumber = UUID.randomUUID().toString().substring(0, 17);

				Log.v("TWPurchase", "TW_RequestPay( " + code + " )");
				System.out.println("orderNumber is " + orderNumber);
				
				TwOfflineSDK.pay(
						// 计费代码
						payCode,
						// 订单号
						orderNumber,
						// 当前Activity实例
						SexyAppFrameworkActivity.instance(),
						// 回调接口
						new TwOfflineCallback() {
							@Override
							public void onResponse(int eventCode, String result) {
								System.out.println("onResponse result is " + result);
								
								PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
								String orderId = payResultBean.orderId;
								String payType = payResultBean.payType;
								// SDK code 1000 gives result 1, 2000 gives 2, 9999 gives 0, and
								// any other code gives 1; payType fills the transactionID
								// parameter of FirePaymentComplete.
								switch (payResultBean.code) {
								case 1000:
									TWPurchase.this.FirePaymentComplete(mNativeDriverPtr, 1, orderId, payType);
									break;
								case 2000:
									TWPurchase.this.FirePaymentComplete(mNativeDriverPtr, 2, orderId, payType);
									break;
								case 9999:
									TWPurchase.this.FirePaymentComplete(mNativeDriverPtr, 0, orderId, payType);
									break;
								default:
									TWPurchase.this.FirePaymentComplete(mNativeDriverPtr, 1, orderId, payType);
									break;
								}
							}
						});
			} 
		}); 
	}
	
	private void RequestOrderSub(final String code, final String goodName) {
		Log.v("TWPurchase", "TW_RequestOrder( " + code + " )");
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				
				mPurchaseCode = code;
				
				// 计费代码
				final String payCode = code;
				
				// 订单号
				final String orderNumber = UUID.randomUUID().toString().substring(0, 17);
				
				System.out.println("orderNumber is " + orderNumber);
				
				// Same flow as RequestPaySub, but it calls the SDK's order method with the extra
				// goodName argument and maps the callback's result codes the same way.
				TwOfflineSDK.order(
						// 订单计费代码
						payCode,
						// 订单号
						orderNumber, 
						goodName,
						// 当前Activity实例
						SexyAppFrameworkActivity.instance(),
						// 回调接口
						new TwOfflineCallback() {
							@Override
							public void onResponse(int eventCode, String result) {
								System.out.println("onResponse result is " + result);
								
								PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
								String orderId = payResultBean.orderId;
								String payType = payResultBean.payType;
								switch (payResultBean.code) {
								case 1000:
									TWPurchase.this.FirePaymentComplete(mNativeDriverPtr, 1, orderId, payType);
									break;
								case 2000:
									TWPurchase.this.FirePaymentComplete(mNativeDriverPtr, 2, orderId, payType);
									break;
								case 9999:
									TWPurchase.this.FirePaymentComplete(mNativeDriverPtr, 0, orderId, payType);
									break;
								default:
									TWPurchase.this.FirePaymentComplete(mNativeDriverPtr, 1, orderId, payType);
									break;
								} 
							}
						});
			} 
		}); 
	}
	
	/**
	 * Only the exact code "40010960" maps to "normalvip"; every other code, including an empty
	 * one, gives "", which RequestPay sends to the plain pay path.
	 */
	private String getOrderType(String code) {
		if (code.equals("40010960")) {
			return "normalvip";
		}
		
		return "";
	}

	@Override
	public void RequestValidationPay(final String code, final String orderId, final String userId) {
		Log.v("TWPurchase", "TW_RequestPay( " + orderId + ", " + userId + " )");
	}

	@Override
	public String GetDeclare() {
		String msg ="";
		String msgList = TwOfflineSDK.getDeclareMsg();
		System.out.println(msgList);
		JSONArray msgArray;
		try {
			msgArray = new JSONArray(msgList);
			for(int i=0; i< msgArray.length(); i++){
				JSONObject msgJson = (JSONObject)msgArray.get(i);
				System.out.println(msgJson.toString());
				if (msgJson.getInt("type") == 1) {
					msg = msgJson.getString("msg");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	@Override
	public boolean NeedPurchaseWhite() {
		
		if (mRequestWhiteBlack) {
			return mNeedWhite;
		}
		
		String payType = TwOfflineSDK.getCarrierPayType();  // 返回100004才请求
		Log.i("TWPurchase_NeedPurchaseWhite", "TW_payType( " + payType + " )");
		
		if (payType.equals("100004")) {
			String channelId =  TwOfflineSDK.getChannelId();
			// With appId "A" and channel "C" this yields "<server>/mccc/A/C/mccc.txt"; before
			// InitializeSDK, mAppId is "" and the path holds an empty segment.
			String serverURL = GetFileServer() + "/mccc/" + mAppId + "/" + channelId + "/mccc.txt";
			Log.i("TWPurchase_NeedPurchaseWhite", "TW_serverURL( " + serverURL + " )");
			
			try 
			{ 
				//构造一个请求对象 
				HttpGet httpRequest = new HttpGet(serverURL);
				//使用DefaultHttpClient类的execute方法发送HTTP GET请求，并返回HttpResponse对象。 
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
				if(httpResponse.getStatusLine().getStatusCode() == 200)
				{
					String result= EntityUtils.toString(httpResponse.getEntity());
		            Log.i("TWPurchase_NeedPurchaseWhite", "TW_NeedPurchaseWhite( " + result + " )");
		            // Only a body starting "0001" sets false; any other body, a non-200 status or
		            // an exception leaves the default true.
		            if (result.startsWith("0001")) {
			            	mNeedWhite = false; // 黑
		            }
		            else {
			            	mNeedWhite = true; // 白
		            }
				}
				else {
					 Log.i("TWPurchase_NeedPurchaseWhite", "TW_getStatusCode Error");
					 mNeedWhite = true; // 白
				}
			}
			catch(Exception e) 
			{ 
				Log.i("TWPurchase_NeedPurchaseWhite", "TW_getStatusCode Exception");
				mNeedWhite = true; // 白
			}
		}
		else {
			mNeedWhite = true; // 白
		}
		
		mRequestWhiteBlack = true;
		
		return mNeedWhite;
	}

	// the TW file server's base: the manifest's meta-data "TWFileServer", else the public one
	private String GetFileServer() {
		return SexyAppFrameworkActivity.instance().GetMetaDataString("TWFileServer", "http://filead.talkyun.com.cn");
	}

	/**
	 * Performs a blocking HTTP GET on every call, with no cache check; a body starting "1" sets
	 * mNeedChannelActivity, and other outcomes leave its previous value, so a true result stays
	 * true for this object.
	 */
	public boolean NeedShowChannelActivity() {
		
		String channelId =  TwOfflineSDK.getChannelId();
		String serverURL = GetFileServer() + "/wecharshare/" + mAppId + "/" + channelId + "/share.txt";
		Log.i("TWPurchase_NeedShowChannelActivity", "TW_serverURL( " + serverURL + " )");
		
		try 
		{ 
			//构造一个请求对象 
			HttpGet httpRequest = new HttpGet(serverURL);
			//使用DefaultHttpClient类的execute方法发送HTTP GET请求，并返回HttpResponse对象。 
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String result= EntityUtils.toString(httpResponse.getEntity());
				Log.i("TWPurchase_NeedShowChannelActivity", "TWPurchase_NeedShowChannelActivity( " + result + " )");
	            if (result.startsWith("1")) {
	            	mNeedChannelActivity = true;
	            }
			}
			else {
				 Log.i("TWPurchase_NeedShowChannelActivity", "TW_getStatusCode Error");
			}
		}
		catch(Exception e) 
		{ 
			Log.i("TWPurchase_NeedShowChannelActivity", "TW_getStatusCode Exception");
		}
		 
		return mNeedChannelActivity;
	}

	@Override
	public String GetChannelID() {
		
		String channelId =  TwOfflineSDK.getChannelId();
		
		return channelId;
	}
	
	/**
	 * Clears the done flag and replaces the map before the SDK call, so GetRedeemOrders returns -1
	 * until this check's callback runs, even if an earlier check had finished.
	 */
	public void CheckRedeemOrders() {
		
		if (mCheckedRedeemOrders) {
			mCheckedRedeemOrders = false;
		}
		
		mRedeemOrders = new HashMap<String, String>();
		
		TwOfflineSDK.checkOrder(SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {

			@Override
			public void onResponse(int eventCode, String message) {
				CheckOrderResultBean checkOrderResultBean = (CheckOrderResultBean) Tools.ToObject(message, CheckOrderResultBean.class);
				Log.i("TwOfflineSDK", "CheckOrderValid onResponse, code = " + checkOrderResultBean.code);
				switch (checkOrderResultBean.code) {
				case 6000:
					// Entries are keyed by order time, so two orders with the same time keep only
					// the later pay code put into the map.
					Map<String, CheckOrderResult> checkOrderMap = checkOrderResultBean.checkOrderMap;
			        Iterator<Map.Entry<String, CheckOrderResult>> entries = checkOrderMap.entrySet().iterator();  
			        while (entries.hasNext()) {  
				           Map.Entry<String, CheckOrderResult> entry = entries.next();  
				           String orderTime = entry.getKey(); // 订单时间   
				           String payCode = entry.getValue().payCode; // 计费代码  
				           mRedeemOrders.put(orderTime, payCode);
				           Log.i("TwOfflineSDK", "CheckOrderValid " + orderTime + ", " + payCode);
			         }
			        Log.i("TwOfflineSDK", "CheckOrderValid Success");
					break;
				case 1000:
					Log.i("TwOfflineSDK", "CheckOrderValid failure");
					break;
				case 6001:
					Log.i("TwOfflineSDK", "CheckOrderValid failure");
					break;
				default:
					break;
				}
				
				// Set after every callback code, including failures, so a finished check with no
				// orders makes GetRedeemOrders return 0, not -1.
				mCheckedRedeemOrders =  true;
			} 
		});
		
	}
	
	/**
	 * Appends each order time and its pay code at matching positions in the two lists and returns
	 * payCodes.size(), which also counts entries the caller had already put there; e.g. empty
	 * lists and two stored orders return 2, and -1 means no check has finished yet.
	 */
	public int GetRedeemOrders(ArrayList<String> orderTimes, ArrayList<String> payCodes) {
		if (mCheckedRedeemOrders) {
	        Iterator<Map.Entry<String, String>> entries = mRedeemOrders.entrySet().iterator();  
	        while (entries.hasNext()) {  
		           Map.Entry<String, String> entry = entries.next();  
		           String orderTime = entry.getKey(); // 订单时间   
		           String payCode = entry.getValue(); // 计费代码  
		           orderTimes.add(orderTime);
		           payCodes.add(payCode);
	         }
	        return payCodes.size();
		}
		else {
			return -1;
		}
	}

	/**
	 * Each start call is paired with its end call on the same driver pointer, with an end result
	 * of 0 for success or 1 for failure.
	 */
	public native void Native_SDKInitStart(long driver);
	public native void Native_SDKInitEnd(long driver, int result);
	
	public native void Native_SDKLoginStart(long driver);
	public native void Native_SDKLoginEnd(long driver, int result);
		
	/**
	 * Called only when the SDK's destroy callback reports code 5000 in OnExit; other codes leave
	 * the game running.
	 */
	public native void Native_ExitGame(long driver);
	
	/**
	 * Result values come from the pay callbacks: 0, 1 or 2.
	 */
	public native void FirePaymentComplete(long driver, int result,
			String orderID, String transactionID);
			
	
	public native void FireValidationPaymentComplete(long driver, int result,
			String purchaseCode, String orderID, String transactionID,
			boolean bValidReceipt);
	
	
}
