/*
 * Routes ad requests from a game to bundled ad-provider proxies, chosen from an ad configuration
 * cached in SharedPreferences. initGame must run first. It stores the context, copies asset
 * settings into GameConstant and builds the full provider list. Once the version sync calls back,
 * it initialises the providers named in the cached config and keeps them in screenSdkList.
 * showScreenView and showMedia each reread the cache, check the date, time-of-day and weekday
 * window, pick one entry at random by its weight, and hand the request to each provider whose game
 * type equals that entry's dspid. Lifecycle calls go only to screenSdkList.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.GameSetting;
import com.qualatec.twgame.Param.SyncTwgameCallback;
import com.qualatec.twgame.Param.UploadAppInfo;
import com.qualatec.twgame.Param.UploadLogs;
import com.qualatec.twgame.Param.VersionManager;
import com.qualatec.twgame.bean.AggregationAdvertisingVo;
import com.qualatec.twgame.bean.AggregationAdvertisementVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.SDKConfig;
import com.qualatec.twgame.tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TwGameSDKImpl {

	private static String appId;
	private static String channelId;
	private static String versionCode;

	/**
	 * Holds every provider SDKConfig built; showScreenView and showMedia search this list
	 * directly, not screenSdkList.
	 */
	private static List<ITwGameSDKBase> gameSdkList;
	/**
	 * Stays null until the version sync calls back, and the lifecycle methods skip it while it is
	 * null.
	 */
	private static List<ITwGameSDKBase> screenSdkList;
	private static List<ITwGameSDKBase> mediaSdkList;

	/**
	 * Set by initGame and used for every cache read, so a show call before initGame fails with a
	 * NullPointerException.
	 */
	private static Context mContext;

	/**
	 * Filled by parseGameSetting; a parse that fails partway keeps the fields already set.
	 */
	private static GameSetting gameSetting  = new GameSetting();

	public static void initGame(final Activity activity) {
		mContext = activity;
		initData(activity);
		// Built before the sync starts: getScreenList loops over it to match dspids, and a show
		// before syncFinished reaches providers that are not initialised yet and fail.
		gameSdkList = SDKConfig.getTwGameSDKInstance(activity);
		// The callback runs when VersionManager reports the sync as done, and only then is
		// screenSdkList built from the ad data cached at that moment.
		VersionManager.getVersion(activity,new SyncTwgameCallback(){
			@Override
			public void syncFinished() {
				screenSdkList = getScreenList(activity);
			}
		});
		//上传app信息
		UploadAppInfo.uploadAPPInfo(activity);

	}

	private static void initData(Activity activity) {
		// Each value is looked up by its tag name in the asset TwGameSetting.xml and then copied
		// into the GameConstant statics below.
		String twAppId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "TwAppId");
		String twChannelId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "TwChannelId");
		String twVersionCode = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "TwVersion");
		String SdkVerno = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "SdkVerno");
		String Type = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "Type");
		String DevId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "DevId");
		String AdpId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "AdpId");

		GameConstant.SdkVerno  	 = SdkVerno;
		GameConstant.TwVersionCode	   = twVersionCode;
		GameConstant.Type		= Type;
		GameConstant.DevId	 			= DevId;
		GameConstant.TId				= Tools.genarateUUID();
		GameConstant.AdpId			= AdpId;
		GameConstant.AppId 			= twAppId;
		GameConstant.CId		    =twChannelId;
		GameConstant.Mobileoper     = Tools.getOperatorSign(activity);
		GameConstant.AreaCode       = Tools.getProvinceSign(activity);
		LogUtils.i("融合sdkInitData:"
				+ "Sdkverno:"+SdkVerno
				+",TwVersionCode:"+twVersionCode
				+",type:"+Type
				+",DevId:"+DevId
				+",AdpId:"+AdpId
				+",AppId:"+twAppId
				+",twChannelId"+twChannelId
				+",TId:"+GameConstant.TId
				+",Mobileoper:"+GameConstant.Mobileoper
				+",AreaCode:"+GameConstant.AreaCode);
	}

	//获取有播放资格的广告类表段，
	private static List<ITwGameSDKBase> getScreenList(Activity activity) {
		// Assigns the field at once, so screenSdkList can be seen while it is still filling.
		screenSdkList = new ArrayList<ITwGameSDKBase>();
		String adData = getAdData(mContext);
		LogUtils.i("融合sdk:readScreenData:" + adData);
		// Any parse or init failure is swallowed, and the providers added before it stay in the
		// list.
		try {
			// An empty cache gives an empty list rather than null, so the lifecycle calls then do
			// nothing.
			if (!adData.equals("")) {
				AggregationAdvertisingVo mag = new Gson().fromJson(adData, AggregationAdvertisingVo.class);
				List<AggregationAdvertisementVo> mList = mag.getDatalist();
				// For each cached entry, every provider with the same game type is initialised and
				// added; a dspid repeated in several entries initialises and adds that provider
				// again.
				for (int i = 0; i < mList.size(); i++) {
					String dspId = mList.get(i).getDspid();
					for (int j = 0; j < gameSdkList.size(); j++) {
						if (gameSdkList.get(j).getGameType().equals(dspId)) {
							gameSdkList.get(j).init(activity);
							screenSdkList.add(gameSdkList.get(j));
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return screenSdkList;
	}

	// 读取缓存的广告数据
	private static String getAdData(Context context) {
		// The ad config is the JSON string stored under VersionData in the private GameAdVersion
		// preferences; an absent key reads as empty, which callers treat as no ad data.
		SharedPreferences sp = context.getSharedPreferences("GameAdVersion",
				Context.MODE_PRIVATE);
		return sp.getString("VersionData", "");
	}

	/**
	 * 判断当前时间是否在有效时间内
	 * @return
     */
	private static boolean isShowAD(AggregationAdvertisingVo mag){
		// Returns true only when all three checks pass; any exception, such as a null or too-short
		// time string, leaves it false.
		boolean flag = false;
		try {
			// effdate and expdate are full 14-character timestamps compared as epoch millis with
			// inclusive bounds. efftime and exptime are six-digit times appended to today's date,
			// so that window repeats each day, and a window whose start is later than its end
			// never matches.
			if (System.currentTimeMillis() >= getTime(mag.getEffdate()) && System.currentTimeMillis() <= getTime(mag.getExpdate())) {
				//在起止的范围内
				if (System.currentTimeMillis() >= getTime(getDate(mag.getEfftime())) && System.currentTimeMillis() <= getTime(getDate(mag.getExptime()))) {
					if(isWeekDay(mag.getWeekdays())){
						LogUtils.i("在有效的时间内,展示广告!");
						flag = true;
					}else{
						LogUtils.i("不在规定的星期不展示!");
					}
				}else{
					LogUtils.i("不在当天规定的时间不展示!");
				}
			} else {
				LogUtils.i("不在有效的日期内不展示");
				flag = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 把当天日期(yyyyMMdd)与给定的时间拼接起来
	 * @param str
	 * @return
     */
	private static String getDate(String str){
		Calendar date = Calendar.getInstance();
		String year = date.get(Calendar.YEAR)+"";
		String month = null;
		String day = null;
		// Calendar months are zero-based, so 1 is added and values below 10 are zero-padded: month
		// index 2 becomes "03".
		if((date.get(Calendar.MONTH)+1) < 10){
			month = "0"+(date.get(Calendar.MONTH)+1);
		}else{
			month = (date.get(Calendar.MONTH)+1)+"";
		}
		if(date.get(Calendar.DAY_OF_MONTH) < 10){
			day = "0"+date.get(Calendar.DAY_OF_MONTH);
		}else{
			day = date.get(Calendar.DAY_OF_MONTH)+"";
		}
		// When str is a six-digit HHmmss time, the result has the 14 characters getTime expects.
		String currentTime = year+month+day+str;
		LogUtils.i("yyyyMMddHHmmss"+currentTime);
		return currentTime;
	}

	/**
	 * 在有效的星期内
	 * @return
     */
	private static boolean isWeekDay(String weekdays){
		boolean result = false;
		Date today = new Date();//今天
		Calendar c = Calendar.getInstance();
		c.setTime(today);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day is 0 for Sunday through 6
		// for Saturday.
		int day = c.get(Calendar.DAY_OF_WEEK) - 1;
		// A single digit is compared directly, a longer value is split on commas and any listed
		// day matches, and an empty string allows every day. A non-number throws
		// NumberFormatException, which reaches isShowAD.
		if(weekdays.length() == 1){
			if(Integer.parseInt(weekdays) == day){result = true;}
		}else if(weekdays.length() > 1){
			String s1[] = weekdays.split(",");
			for(int i = 0;i<s1.length;i++){
				if(Integer.parseInt(s1[i]) == day){
					result = true;
				}
			}
		}else if(weekdays.equals("")){
			result = true;
		}
		return result;
	}

	private static long getTime(String timeStr){
		System.out.println("timeStr:"+timeStr);
		long time = 0;
		// Parsed in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Slices yyyyMMddHHmmss into yyyy-MM-dd HH:mm:ss. Input under 14 characters throws
		// StringIndexOutOfBoundsException, which is not caught here, while an unparseable result
		// returns 0.
		String dateStr = timeStr.substring(0,4)+"-"+timeStr.substring(4,6)+"-"+timeStr.substring(6,8)+" "+timeStr.substring(8,10)+":"+timeStr.substring(10,12)+":"+timeStr.substring(12,14);
		try {
			Date myDate = formatter.parse(dateStr);
			time=myDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static void showScreenView(final ScreenCallback callback) {
		System.out.println("调用插屏广告");
		//广告数据
		String adData = getAdData(mContext);
		if (!adData.equals("")) {
			// Gson parse failures here are not caught and reach the caller.
			AggregationAdvertisingVo mag = new Gson().fromJson(adData, AggregationAdvertisingVo.class);
			if(isShowAD(mag)){
				final AggregationAdvertisementVo mavo = getScreenData(mag);
				if (mavo == null) {
					callback.onScreenPreparedFailed("融合SDK广告数据为空!");
					return;
				}
				boolean found = false;
				// Each provider whose game type equals the chosen dspid gets the request, so a
				// type present twice receives it twice; found only records that at least one
				// matched.
				for (int i = 0; i < gameSdkList.size(); i++) {
					if (gameSdkList.size() > 0 && gameSdkList.get(i).getGameType().equals(mavo.getDspid())) {
						found = true;
						// The wrapper passes every event through, and for exposure and click it
						// also uploads the dspid with event code "1" or "2".
						gameSdkList.get(i).showScreenView(new ScreenCallback() {

							@Override
							public void onScreenPreparedFailed(String errorCode) {
								callback.onScreenPreparedFailed(errorCode);
							}

							@Override
							public void onScreenExposure() {
								callback.onScreenExposure();
								UploadLogs.uploadLogs(mContext,mavo.getDspid(), "1");
							}

							@Override
							public void onScreenClosed() {
								callback.onScreenClosed();
							}

							@Override
							public void onScreenClicked() {
								callback.onScreenClicked();
								UploadLogs.uploadLogs(mContext,mavo.getDspid(), "2");
							}
						});
					}
				}
				if (!found) {
					callback.onScreenPreparedFailed("融合SDK没有该广告:" + mavo.getDspid());
				}
			}else{
				callback.onScreenPreparedFailed("不在有效的时间内,不展示广告!");
			}
		} else {
			callback.onScreenPreparedFailed("融合SDK广告数据为空!");
		}
	}

	/**
	 * Uses the same selection as showScreenView, but the wrapper only passes events through and
	 * uploads no logs.
	 */
	public static void showMedia(final MediaCallback callback) {
		String adData = getAdData(mContext);
		if (!adData.equals("")) {
			AggregationAdvertisingVo mag = new Gson().fromJson(adData, AggregationAdvertisingVo.class);
			if(isShowAD(mag)){
				final AggregationAdvertisementVo mavo = getScreenData(mag);
				if (mavo == null) {
					callback.onMediaPreparedFailed("融合SDK广告数据为空!");
					return;
				}
				boolean found = false;
				for (int i = 0; i < gameSdkList.size(); i++) {
					if (gameSdkList.size() > 0 && gameSdkList.get(i).getGameType().equals(mavo.getDspid())) {
						found = true;
						gameSdkList.get(i).showMedia(new MediaCallback() {
							@Override
							public void onMediaPreparedFailed(String errorCode) {
								callback.onMediaPreparedFailed(errorCode);
							}

							@Override
							public void onMediaIncentived() {
								callback.onMediaIncentived();
							}

							@Override
							public void onMediaExposure() {
								callback.onMediaExposure();
							}

							@Override
							public void onMediaClosed() {
								callback.onMediaClosed();
							}

							@Override
							public void onMediaClicked() {
								callback.onMediaClicked();
							}
						});
					}
				}
				if (!found) {
					callback.onMediaPreparedFailed("融合SDK没有该广告:" + mavo.getDspid());
				}
			}else{
				callback.onMediaPreparedFailed("不在有效的时间内,不展示广告!");
			}
		} else {
			callback.onMediaPreparedFailed("融合SDK广告数据为空!");
		}
	}

	/**
	 * 获取要展示的广告数据项
	 *
	 * @param mag
	 * @return
	 */
	public static AggregationAdvertisementVo getScreenData(AggregationAdvertisingVo mag) {
		AggregationAdvertisementVo mVo = null;
		List<AggregationAdvertisementVo> mList = mag.getDatalist();
		// Each entry's levelnum claims that many consecutive digits of this string, and one random
		// digit from 0 to 9 picks the entry holding it. With levels 3 and 7, the first owns "012"
		// and the second "3456789", so a draw of 5 returns the second, giving weights of 30% and
		// 70%.
		String str = "0123456789";
		int subInt = 0;
		Random random = new Random();
		int result = random.nextInt(10);
		String rs = result + "";
		// If the levels sum to less than 10, unmatched digits fall through to the last entry. A
		// sum over 10 makes substring throw, and an empty list returns null, which the shows
		// report as failed.
		for (int i = 0; i < mList.size(); i++) {
			mVo = mList.get(i);
			// A level of 0 gives an empty slice that never matches; a non-numeric or negative
			// level throws.
			int level = Integer.parseInt(mList.get(i).getLevelnum());
			String subStr = str.substring(subInt, subInt + level);
			subInt += level;
			if (subStr.indexOf(rs) != -1) {
				break;
			}
		}
		return mVo;
	}


	/**
	 * Forwards only to the initialised providers in screenSdkList and catches each failure so the
	 * remaining providers still run.
	 */
	public static void onResume(Activity activity) {
		if (screenSdkList != null) {
			for (int i = 0; i < screenSdkList.size(); i++) {
				try {
					screenSdkList.get(i).onResume(activity);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Uses the same forwarding and per-provider exception handling as onResume.
	 */
	public static void onPause(Activity activity) {
		if (screenSdkList != null) {
			for (int i = 0; i < screenSdkList.size(); i++) {
				try {
					screenSdkList.get(i).onPause(activity);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Uses the same forwarding and per-provider exception handling as onResume.
	 */
	public static void onDestory(Activity activity) {
		if (screenSdkList != null) {
			for (int i = 0; i < screenSdkList.size(); i++) {
				try {
					screenSdkList.get(i).onDestory(activity);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Uses the same forwarding and per-provider exception handling as onResume.
	 */
	public static void onBackPressed() {
		if (screenSdkList != null) {
			for (int i = 0; i < screenSdkList.size(); i++) {
				try {
					screenSdkList.get(i).onBackPressed();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Requires all four keys, because getString throws on a missing one; the setters that ran
	 * before the failure stay applied.
	 */
	public static void parseGameSetting(String jsonobject){
		//{"screen":"0","video":"0","screen_order":"","screen_chance":"100"}
		LogUtils.i(jsonobject);
		try {
			// 将JSON串作为构造方法的参数，便可创建JSONObject对象，
			// 然后将JSON的key-value值赋给JSONObject对象
			JSONObject jsonObj = new JSONObject(jsonobject);
			gameSetting.setScreenSwitch(jsonObj.getString("screen"));
			gameSetting.setVideoSwitch(jsonObj.getString("video"));
			gameSetting.setScreenOrder(jsonObj.getString("screen_order"));
			gameSetting.setScreenChance(jsonObj.getString("screen_chance"));
			LogUtils.i("gameSetting 解析完成");
		}catch (JSONException e){
			e.printStackTrace();
			LogUtils.i("gameSetting 解析出错");
		}
	}

}
