/*
 * Stand-in for the TW offline billing SDK's paid order (see TwOfflineSDK).
 */
package com.qualatec.twOfflineSdk.bean;

public class CheckOrderResult {

	public String payCode;
}
