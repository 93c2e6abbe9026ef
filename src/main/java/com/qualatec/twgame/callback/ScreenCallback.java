/*
 * Passed to TwGameSDK.showScreenView; only a failed preparation carries an errorCode string.
 */
package com.qualatec.twgame.callback;

/**
 * What an interstitial ad reports.
 */
public interface ScreenCallback {

	void onScreenExposure();

	void onScreenClosed();

	void onScreenClicked();

	void onScreenPreparedFailed(String errorCode);
}
