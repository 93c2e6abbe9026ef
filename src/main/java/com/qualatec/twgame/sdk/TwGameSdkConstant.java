/*
 * Holds string codes for the four ad providers, the fully qualified class names of their proxies,
 * and the "1" open and "0" close values for the game, screen and media switches.
 */
package com.qualatec.twgame.sdk;

public class TwGameSdkConstant {
	public static String    TWGAME_YUMI              = "1";
	public static String    TWGAME_ADVIEW            = "2";
	public static String    TWGAME_TW             	 = "3";
	public static String    TWGAME_YODO1             = "4";

	/**
	 * Class names are held as strings, so the compiler does not catch a renamed or moved proxy
	 * class.
	 */
	public static String TWGAME_YUMI_CLASS			  = "com.qualatec.twgame.yumi.YumiProxy";
	public static String TWGAME_ADVIEW_CLASS		  = "com.qualatec.twgame.adview.AdViewProxy";
	public static String TWGAME_TW_CLASS		  	  = "com.qualatec.twgame.tw.TWProxy";
	public static String TWGAME_YODO1_CLASS		  	  = "com.qualatec.twgame.yodo1.YoDo1Proxy";

	public static String TWGAME_GAMESWITH_CLOSE  = "0";
	public static String TWGAME_SCREENSWITH_OPEN  = "1";
	public static String TWGAME_SCREENSWITH_CLOSE = "0";
	public static String TWGAME_MIDEASWITH_OPEN  = "1";
	public static String TWGAME_MIDEASWITH_CLOSE = "0";

}
