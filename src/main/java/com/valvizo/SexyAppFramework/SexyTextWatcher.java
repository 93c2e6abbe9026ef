/*
 * Only afterTextChanged acts. It sends the whole current text rather than the change, so clearing
 * the field sends an empty string.
 */
package com.valvizo.SexyAppFramework;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the text of the hidden text field to the game app as the user types.
 */
public class SexyTextWatcher implements TextWatcher {

	private AndroidGameApp mGameApp;

	public SexyTextWatcher(AndroidGameApp gameApp)
	{
		mGameApp = gameApp;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public void afterTextChanged(Editable s)
	{
		mGameApp.setEditText(s.toString());
	}
}
