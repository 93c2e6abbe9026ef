/*
 * Stand-in for the Yumi ad network's SDK (see AdNetworkStandIn).
 */
package com.qualatec.twgame.yumi;

import com.qualatec.twgame.AdNetworkStandIn;
import com.qualatec.twgame.sdk.TwGameSdkConstant;

public class YumiProxy extends AdNetworkStandIn {

	public YumiProxy() {
		super("Yumi", TwGameSdkConstant.TWGAME_YUMI);
	}
}
