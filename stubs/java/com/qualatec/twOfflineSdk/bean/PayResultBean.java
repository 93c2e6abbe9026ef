/*
 * Stand-in for the TW offline billing SDK's answer bean (see TwOfflineSDK).
 */
package com.qualatec.twOfflineSdk.bean;

public class PayResultBean {

	public int code;
	public String orderId;
	public String payType;
}
