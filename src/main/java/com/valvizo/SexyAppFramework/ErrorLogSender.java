/*
 * Reads the URL once at construction from the running activity's meta-data. It then posts each
 * error text as a UTF-8 body on its own thread and logs failures rather than throwing them.
 * SexyAppFrameworkActivity.instance() has to return the live activity whenever a sender is
 * created.
 */
package com.valvizo.SexyAppFramework;

import android.util.Log;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends an error text to the error-log server that the manifest's meta-data "ErrorLogUrl" names.
 */
public class ErrorLogSender {

	private String mErrorLogUrl = null;

	public ErrorLogSender()
	{
		mErrorLogUrl = SexyAppFrameworkActivity.instance().GetMetaDataString("ErrorLogUrl", null);
	}

	//发送错误信息，不在主线程
	public void SendErroLog(final String pErrorMsg)
	{
		new Thread(new Runnable() {
			public void run() {
				try
				{
					HttpPost httpRequest = new HttpPost(mErrorLogUrl);
					httpRequest.setEntity(new StringEntity(pErrorMsg, "UTF-8"));
					new DefaultHttpClient().execute(httpRequest);
				}
				catch (Exception e)
				{
					Log.e("ErrorLogSender", "SendErroLog failed: " + e);
				}
			}
		}).start();
	}
}
