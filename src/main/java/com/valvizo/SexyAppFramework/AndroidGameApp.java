/*
 * Relays each activity event to its matching native engine call, one to one and in the order the
 * activity makes them. Only part of each argument crosses over: the create Bundle and Intent, the
 * saved-state Bundle and the result Intent are dropped, and a Configuration is cut down to its
 * orientation. It also keeps the latest text of the hidden input field, which SexyTextWatcher
 * supplies and the activity reads back when it reopens the keyboard.
 */
package com.valvizo.SexyAppFramework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game app: hands each activity event, and the text being edited, to the engine.
 */
public class AndroidGameApp {

	private SexyAppFrameworkActivity mActivity;
	private AndroidSurfaceView mView;
	private AndroidUIEventManager mUIEventManager;
	/**
	 * Starts as an empty string, so getEditText returns a value even before any typing.
	 */
	private String mEditText = "";

	public AndroidGameApp(SexyAppFrameworkActivity activity, AndroidSurfaceView view, AndroidUIEventManager uiEventManager)
	{
		mActivity = activity;
		mView = view;
		mUIEventManager = uiEventManager;
	}

	public void onActivityCreate(Bundle savedInstanceState, Intent intent)
	{
		Native_OnActivityCreate();
	}

	public void setStartUrl(String url)
	{
		Native_SetStartUrl(url);
	}

	public void onActivityStart()
	{
		Native_OnActivityStart();
	}

	public void onActivityRestart()
	{
		Native_OnActivityRestart();
	}

	public void onActivityResume()
	{
		Native_OnActivityResume();
	}

	public void onActivityPause()
	{
		Native_OnActivityPause();
	}

	public void onActivityStop()
	{
		Native_OnActivityStop();
	}

	public void onActivityDestroy()
	{
		Native_OnActivityDestroy();
	}

	public void onSaveInstanceState(Bundle outState)
	{
		Native_OnSaveInstanceState();
	}

	public void HandleOnConfigurationChanged(Configuration newConfig)
	{
		// Only the orientation value is passed, so a change that leaves the orientation alone
		// reaches the engine with the same number as before.
		Native_OnConfigurationChanged(newConfig.orientation);
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		Native_OnWindowFocusChanged(hasFocus);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Native_OnActivityResult(requestCode, resultCode);
	}

	public String getEditText()
	{
		return mEditText;
	}

	// SexyTextWatcher hands over what the user types
	public void setEditText(String text)
	{
		// The field changes before the native call, so getEditText already returns the new text
		// while the engine handles the change.
		mEditText = text;
		Native_OnEditTextChanged(text);
	}

	public native void Native_OnActivityCreate();
	public native void Native_SetStartUrl(String url);
	public native void Native_OnActivityStart();
	public native void Native_OnActivityRestart();
	public native void Native_OnActivityResume();
	public native void Native_OnActivityPause();
	public native void Native_OnActivityStop();
	public native void Native_OnActivityDestroy();
	public native void Native_OnSaveInstanceState();
	public native void Native_OnConfigurationChanged(int orientation);
	public native void Native_OnWindowFocusChanged(boolean hasFocus);
	public native void Native_OnActivityResult(int requestCode, int resultCode);
	public native void Native_OnEditTextChanged(String text);
}
