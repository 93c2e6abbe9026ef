/*
 * Static helpers with no shared state: an XML lookup in the assets that falls back to "" on any
 * failure, a random UUID, and two TelephonyManager queries for the SIM operator and the network
 * country.
 */
package com.qualatec.twgame.tools;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.UUID;

/**
 * The ad SDK's helpers: its settings file in the assets, and what the device tells of itself.
 */
public class Tools {

	// the text of the element <paramName> of the assets' file, or "" where it has none
	public static String getValueFromAssetsByParamName(Context context, String fileName, String paramName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// Walks the parser events until the first start tag with the wanted name, so a
				// later duplicate element is never read.
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && paramName.equals(parser.getName())) {
						// nextText returns the element's text; trim drops the whitespace around
						// values in an indented file.
						return parser.nextText().trim();
					}
				}
			} finally {
				// The return inside the loop still passes through finally, so the stream is closed
				// whether or not the element was found.
				in.close();
			}
		} catch (Exception e) {
			LogUtils.i("融合sdk:" + fileName + " unreadable: " + e);
		}
		return "";
	}

	public static String genarateUUID() {
		return UUID.randomUUID().toString();
	}

	// the SIM's operator code (MCC and MNC)
	public static String getOperatorSign(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	}

	// the area that the network reports, empty where it reports none
	public static String getProvinceSign(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
	}
}
