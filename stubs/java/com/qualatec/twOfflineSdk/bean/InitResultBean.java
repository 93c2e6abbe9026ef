/*
 * Stand-in for the TW offline billing SDK's answer bean (see TwOfflineSDK).
 */
package com.qualatec.twOfflineSdk.bean;

public class InitResultBean {

	public int code;
}
