/*
 * SDKConfig builds implementations by class name through a no-argument constructor. The tests show
 * that only the initialised ones receive onResume, onPause, onDestory and onBackPressed.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;

import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;

/**
 * One ad provider; getGameType is its code in TwGameSdkConstant, which the schedule's dspid names.
 */
public interface ITwGameSDKBase {

	String getGameType();

	void init(Activity activity);

	void showScreenView(ScreenCallback callback);

	void showMedia(MediaCallback callback);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onDestory(Activity activity);

	void onBackPressed();
}
