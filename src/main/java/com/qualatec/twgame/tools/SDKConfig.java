/*
 * Creates each provider class by reflection and keeps the ones that exist, so a build without some
 * provider still runs with the rest.
 */
package com.qualatec.twgame.tools;

import android.app.Activity;

import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.sdk.TwGameSdkConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the providers that TwGameSdkConstant names and that the app holds.
 */
public class SDKConfig {

	public static List<ITwGameSDKBase> getTwGameSDKInstance(Activity activity) {
		String[] classNames = {TwGameSdkConstant.TWGAME_YUMI_CLASS, TwGameSdkConstant.TWGAME_ADVIEW_CLASS,
				TwGameSdkConstant.TWGAME_TW_CLASS, TwGameSdkConstant.TWGAME_YODO1_CLASS};
		List<ITwGameSDKBase> sdkList = new ArrayList<ITwGameSDKBase>();
		for (String className : classNames) {
			try {
				// A missing class or constructor raises ReflectiveOperationException and that
				// provider is skipped. The list keeps the array's order and may end up empty.
				sdkList.add((ITwGameSDKBase) Class.forName(className).getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				LogUtils.i("融合sdk:no provider " + className);
			}
		}
		return sdkList;
	}
}
