/*
 * Stand-in for the ad networks' SDKs (Yumi, AdView, TW, YoDo1), which cannot be had here: once
 * initialised, an interstitial is shown and closed and a rewarded video is shown, rewarded and
 * closed; before init each show reports prepared-failed. Each call logs a line naming the network.
 */
package com.qualatec.twgame;

import android.app.Activity;
import android.util.Log;

import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.ITwGameSDKBase;

public abstract class AdNetworkStandIn implements ITwGameSDKBase {

	private final String mName;
	private final String mGameType;
	private boolean mInitialised = false;

	protected AdNetworkStandIn(String name, String gameType) {
		mName = name;
		mGameType = gameType;
	}

	private void log(String call) {
		Log.i("AdNetworkStandIn", mName + " " + call);
	}

	public String getGameType() {
		return mGameType;
	}

	public void init(Activity activity) {
		log("init");
		mInitialised = true;
	}

	public void showScreenView(ScreenCallback callback) {
		log("showScreenView");
		if (mInitialised) {
			callback.onScreenExposure();
			callback.onScreenClosed();
		} else {
			callback.onScreenPreparedFailed(mName + " is not initialised");
		}
	}

	public void showMedia(MediaCallback callback) {
		log("showMedia");
		if (mInitialised) {
			callback.onMediaExposure();
			callback.onMediaIncentived();
			callback.onMediaClosed();
		} else {
			callback.onMediaPreparedFailed(mName + " is not initialised");
		}
	}

	public void onResume(Activity activity) {
		log("onResume");
	}

	public void onPause(Activity activity) {
		log("onPause");
	}

	public void onDestory(Activity activity) {
		log("onDestory");
	}

	public void onBackPressed() {
		log("onBackPressed");
	}
}
