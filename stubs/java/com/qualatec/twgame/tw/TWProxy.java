/*
 * Stand-in for the TW ad network's SDK (see AdNetworkStandIn).
 */
package com.qualatec.twgame.tw;

import com.qualatec.twgame.AdNetworkStandIn;
import com.qualatec.twgame.sdk.TwGameSdkConstant;

public class TWProxy extends AdNetworkStandIn {

	public TWProxy() {
		super("TW", TwGameSdkConstant.TWGAME_TW);
	}
}
