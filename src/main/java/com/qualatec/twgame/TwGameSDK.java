/*
 * A static entry point for the game: each call passes straight through to TwGameSDKImpl. init has
 * to come first, since the tests show both shows failing until a schedule has synced.
 */
package com.qualatec.twgame;

import android.app.Activity;

import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;

/**
 * The ad SDK's entry points; TwGameSDKImpl does the work.
 */
public class TwGameSDK {

	public static void init(Activity activity) {
		TwGameSDKImpl.initGame(activity);
	}

	public static void showScreenView(ScreenCallback callback) {
		TwGameSDKImpl.showScreenView(callback);
	}

	public static void showMedia(MediaCallback callback) {
		TwGameSDKImpl.showMedia(callback);
	}
}
