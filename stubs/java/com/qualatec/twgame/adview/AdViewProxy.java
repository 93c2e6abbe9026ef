/*
 * Stand-in for the AdView ad network's SDK (see AdNetworkStandIn).
 */
package com.qualatec.twgame.adview;

import com.qualatec.twgame.AdNetworkStandIn;
import com.qualatec.twgame.sdk.TwGameSdkConstant;

public class AdViewProxy extends AdNetworkStandIn {

	public AdViewProxy() {
		super("AdView", TwGameSdkConstant.TWGAME_ADVIEW);
	}
}
