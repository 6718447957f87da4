/*
 * Mirrors the edit field into the game: after each change the whole current text is passed to
 * AndroidGameApp.setEditText, while the two earlier callbacks only write debug logs.
 */
package com.valvizo.pvz2cthddev;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class SexyTextWatcher implements TextWatcher
{
	private final AndroidGameApp mAndroidGameApp;
	
	public SexyTextWatcher(AndroidGameApp androidGameApp)
	{
		mAndroidGameApp = androidGameApp;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		// The full text is sent each time, not just the changed range.
		mAndroidGameApp.setEditText(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		Log.d("SexyTextWatcher", "beforeTextChanged(" + s + ")" + "start: " +start + ",count: " + count  + ",after: " + after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		Log.d("SexyTextWatcher", "onTextChanged(" + s + ")"+ "start: " + start + ",count: " + count +",before: " + before);
	}
}
