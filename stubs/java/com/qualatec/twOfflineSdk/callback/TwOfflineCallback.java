/*
 * Stand-in for the TW offline billing SDK's callback (see TwOfflineSDK).
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwOfflineCallback {

	void onResponse(int eventCode, String result);
}
