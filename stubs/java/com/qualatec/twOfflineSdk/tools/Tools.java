/*
 * Stand-in for the TW offline billing SDK's JSON helper (see TwOfflineSDK).
 */
package com.qualatec.twOfflineSdk.tools;

import com.google.gson.Gson;

public class Tools {

	public static Object ToObject(String json, Class<?> type) {
		return new Gson().fromJson(json, type);
	}
}
