/*
 * Ten process-wide static strings, all empty until set; UploadLogs.getParams sends each one under
 * its own field name in every query and form to the ad server.
 */
package com.qualatec.twgame.Param;

/**
 * The game's ad settings, which TwGameSDKImpl.initData sets and every call to the ad server sends.
 */
public class GameConstant {

	public static String SdkVerno;
	public static String TwVersionCode;
	public static String Type;
	public static String DevId;
	public static String TId;
	public static String AdpId;
	public static String AppId;
	public static String CId;
	public static String Mobileoper;
	public static String AreaCode;
}
