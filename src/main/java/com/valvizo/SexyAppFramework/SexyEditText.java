/*
 * Any editor action, whatever its id, closes the keyboard through the activity and is reported as
 * handled, so the platform adds no default handling. setSexyAppFrameworkActivity has to be called
 * before the first action arrives.
 */
package com.valvizo.SexyAppFramework;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The hidden text field behind the soft keyboard: finishing the input (done or enter) closes the
 * keyboard.
 */
public class SexyEditText extends EditText {

	private SexyAppFrameworkActivity mActivity = null;

	public SexyEditText(Context context)
	{
		super(context);
		setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				mActivity.closeIMEKeyboard();
				return true;
			}
		});
	}

	public void setSexyAppFrameworkActivity(SexyAppFrameworkActivity activity)
	{
		mActivity = activity;
	}
}
