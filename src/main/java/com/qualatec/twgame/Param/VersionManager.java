/*
 * Fetches the schedule on a background thread with a GET that carries the shared query, and stores
 * the body in preferences when the status is 200. In every case it then posts syncFinished to the
 * UI thread, so callers can wait on it whether the sync worked or not.
 */
package com.qualatec.twgame.Param;

import android.app.Activity;
import android.content.Context;

import com.qualatec.twgame.tools.LogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the ad schedule from the ad server and caches it as "VersionData" in the "GameAdVersion"
 * preferences.
 */
public class VersionManager {

	public static void getVersion(final Activity activity, final SyncTwgameCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpGet httpRequest = new HttpGet(UploadLogs.getServerUrl(activity, "getVersion") + "?" + UploadLogs.getParams());
					HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
					// Only a 200 replaces the cache; any other status leaves the earlier
					// VersionData in place.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String versionData = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						// commit writes synchronously, so the new schedule is stored before
						// syncFinished is posted.
						activity.getSharedPreferences("GameAdVersion", Context.MODE_PRIVATE)
								.edit().putString("VersionData", versionData).commit();
						LogUtils.i("融合sdk:syncVersion:" + versionData);
					} else {
						LogUtils.i("融合sdk:syncVersion failed: " + httpResponse.getStatusLine());
					}
				} catch (Exception e) {
					// the cached schedule stays
					LogUtils.i("融合sdk:syncVersion failed: " + e);
				}
				// Reached after both success and failure, so the callback runs exactly once per
				// call.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callback.syncFinished();
					}
				});
			}
		}).start();
	}
}
