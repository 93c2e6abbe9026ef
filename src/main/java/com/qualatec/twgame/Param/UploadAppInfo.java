/*
 * Posts the shared GameConstant parameters plus the package name, device model and Android
 * release, each URL-encoded, on a background thread through UploadLogs.post.
 */
package com.qualatec.twgame.Param;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

/**
 * Sends the app's info to the ad server.
 */
public class UploadAppInfo {

	public static void uploadAPPInfo(Activity activity) {
		UploadLogs.post(activity, "uploadAppInfo", UploadLogs.getParams()
				+ "&PackageName=" + Uri.encode(activity.getPackageName())
				+ "&Model=" + Uri.encode(Build.MODEL)
				+ "&OsVersion=" + Uri.encode(Build.VERSION.RELEASE));
	}
}
