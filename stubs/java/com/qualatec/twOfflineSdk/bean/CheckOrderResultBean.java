/*
 * Stand-in for the TW offline billing SDK's answer bean (see TwOfflineSDK).
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.Map;

public class CheckOrderResultBean {

	public int code;
	// order time to the paid order
	public Map<String, CheckOrderResult> checkOrderMap;
}
