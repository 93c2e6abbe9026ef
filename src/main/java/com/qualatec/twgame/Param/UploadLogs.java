/*
 * Builds and posts form-encoded reports to the ad server. getServerUrl joins the AdServerUrl
 * setting with a call path, getParams turns GameConstant into a query string, and post sends a
 * form on a new thread. UploadAppInfo and VersionManager reuse all three. Nothing retries, and the
 * caller never learns the outcome.
 */
package com.qualatec.twgame.Param;

import android.content.Context;
import android.net.Uri;

import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.Tools;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends one ad event (type "1" an exposure, "2" a click) to the ad server; the server calls of
 * this package share its helpers.
 */
public class UploadLogs {

	public static void uploadLogs(Context context, String dspid, String type) {
		// The event fields follow the shared parameters, so the form ends in e.g.
		// "&DspId=1&LogType=1".
		post(context, "uploadLogs", getParams() + "&DspId=" + Uri.encode(dspid) + "&LogType=" + Uri.encode(type));
	}

	// the ad server's URL of assets/TwGameSetting.xml, and the call's path
	static String getServerUrl(Context context, String path) {
		// The path is appended with no separator, so the setting has to end where the path begins;
		// a URL ending in /twgame/ gives /twgame/uploadLogs. A missing file or element yields ""
		// and leaves just the path.
		return Tools.getValueFromAssetsByParamName(context, "TwGameSetting.xml", "AdServerUrl") + path;
	}

	// GameConstant's values, which every call to the ad server carries
	static String getParams() {
		// Names and values alternate in one array, so each pair sits at an even index i and at i +
		// 1.
		String[] params = {"SdkVerno", GameConstant.SdkVerno, "TwVersionCode", GameConstant.TwVersionCode,
				"Type", GameConstant.Type, "DevId", GameConstant.DevId, "TId", GameConstant.TId,
				"AdpId", GameConstant.AdpId, "AppId", GameConstant.AppId, "CId", GameConstant.CId,
				"Mobileoper", GameConstant.Mobileoper, "AreaCode", GameConstant.AreaCode};
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			// Only values are encoded and names stay literal. The first pair gets no leading "&",
			// so two pairs read SdkVerno=a&TwVersionCode=b.
			query.append(i == 0 ? "" : "&").append(params[i]).append('=').append(Uri.encode(params[i + 1]));
		}
		return query.toString();
	}

	// posts the form off the UI thread
	static void post(final Context context, final String path, final String form) {
		// A new thread per call keeps the network off the UI thread, and concurrent posts may
		// finish in any order.
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpPost httpRequest = new HttpPost(getServerUrl(context, path));
					httpRequest.setEntity(new StringEntity(form, ContentType.APPLICATION_FORM_URLENCODED));
					new DefaultHttpClient().execute(httpRequest);
				} catch (Exception e) {
					// Any failure, including an unreachable server, is only logged and the report
					// is lost.
					LogUtils.i("融合sdk:" + path + " failed: " + e);
				}
			}
		}).start();
	}
}
