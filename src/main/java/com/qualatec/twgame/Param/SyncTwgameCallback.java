/*
 * VersionManager.getVersion calls syncFinished once per sync, whether the fetch worked or failed.
 */
package com.qualatec.twgame.Param;

/**
 * Called on the UI thread once the ad schedule's sync has ended.
 */
public interface SyncTwgameCallback {

	void syncFinished();
}
