/*
 * Implemented by the caller of TwGameSDK.showMedia; only a failed preparation carries a reason, as
 * errorCode.
 */
package com.qualatec.twgame.callback;

/**
 * What a rewarded video ad reports.
 */
public interface MediaCallback {

	void onMediaClicked();

	void onMediaClosed();

	void onMediaIncentived();

	void onMediaExposure();

	void onMediaPreparedFailed(String errorCode);
}
