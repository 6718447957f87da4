/*
 * EditText that passes hardware key events to the game's UI event manager and closes the soft
 * keyboard on Back or on the Done action. setSexyAppFrameworkActivity must be called before any
 * key arrives, because every key handler except dispatchKeyEventPreIme uses the activity without a
 * null check.
 */
package com.valvizo.pvz2cthddev;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SexyEditText extends EditText
{
	private SexyAppFrameworkActivity mSexyAppFrameworkActivity;
	
	public SexyEditText(Context context)
	{
		super(context);
	}
	
	public SexyEditText(Context context, AttributeSet attrs)
	{
	   super(context, attrs);
	}
	
	public SexyEditText(Context context, AttributeSet attrs, int defStyle)
	{
	   super(context, attrs, defStyle);
	}
	
	public void setSexyAppFrameworkActivity(SexyAppFrameworkActivity sexyAppFrameworkActivity)
	{
		mSexyAppFrameworkActivity = sexyAppFrameworkActivity;
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		boolean superHandle = super.onKeyDown(keyCode, event);
		
		// Back closes the keyboard even when the base EditText has already handled the key above.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	mSexyAppFrameworkActivity.closeIMEKeyboard();
		}
		
		boolean handle = mSexyAppFrameworkActivity.getUIEventMgr().HandleKeyEvent(event);
		// Returns true when the game consumed the key; otherwise the result of the EditText's
		// default handling, which has already run once above.
		if(handle)
			return handle;
		else
			return superHandle;
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) 
	{
		if (mSexyAppFrameworkActivity != null) 
		{
			InputMethodManager imm = (InputMethodManager) mSexyAppFrameworkActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// This runs before the IME sees the event, so Back closes the keyboard through the
			// activity while the IME is active; the event still goes on to super.
			if(imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
				mSexyAppFrameworkActivity.closeIMEKeyboard();
		}
		
	    return super.dispatchKeyEventPreIme(event);
	}
	
	public boolean onKeyUp(int keyCode,KeyEvent event)
	{
		// Unlike onKeyDown, the base EditText handles the key-up only when the game did not.
		boolean handle = mSexyAppFrameworkActivity.getUIEventMgr().HandleKeyEvent(event);
		if(handle)
			return handle;
		else
			return super.onKeyUp(keyCode, event);
	}
	
	@Override 
	public void onEditorAction(int actionCode) 
	{
		super.onEditorAction(actionCode);
		if (actionCode == EditorInfo.IME_ACTION_DONE) 
		{
			mSexyAppFrameworkActivity.closeIMEKeyboard();
		}
	} 
}
