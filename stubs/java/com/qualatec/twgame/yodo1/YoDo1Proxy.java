/*
 * Stand-in for the YoDo1 ad network's SDK (see AdNetworkStandIn).
 */
package com.qualatec.twgame.yodo1;

import com.qualatec.twgame.AdNetworkStandIn;
import com.qualatec.twgame.sdk.TwGameSdkConstant;

public class YoDo1Proxy extends AdNetworkStandIn {

	public YoDo1Proxy() {
		super("YoDo1", TwGameSdkConstant.TWGAME_YODO1);
	}
}
