/*
 * A text field with a clear icon, built by inflating the "my_edittext" layout into this
 * LinearLayout. The icon is shown only while the field holds text. Tapping it empties the field,
 * and that edit runs the same text watcher as typing does. The watcher sets the icon's visibility
 * and then calls the optional change listener, so the listener hears about every change, including
 * clears and setText calls.
 */
package com.tw.velnelin.sdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tw.velnelin.sdk.tool.Resource;

/********************************************
 * @ClassName:MyEditText 类的定义
 * @Description: 账号输入框(带清空图标)
 *******************************************/
public class MyEditText extends LinearLayout {

	//清空图标
	private ImageView clearImg;
	//编辑框
	private EditText mEditText;
	//内容改变监听
	private OnChangeListener onChangeListener;

	/**
	 * The single callback for every text change; it carries no data, so the listener reads the new
	 * value through getText().
	 */
	public interface OnChangeListener {
		void onChangeListenerCall();
	}

	public MyEditText(Context context) {
		this(context, null);
	}

	/**
	 * The inflated layout must contain views named "imageView3" and "editText1". Their ids are
	 * looked up by name when the view is built, so a layout without them leaves the fields null
	 * and the listener setup below throws.
	 */
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(Resource.getLayout(context, "my_edittext"), this);

		clearImg = (ImageView) findViewById(Resource.getId(context, "imageView3"));
		mEditText = (EditText) findViewById(Resource.getId(context, "editText1"));
		clearImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No visibility change is needed here: emptying the text runs afterTextChanged,
				// which hides the icon and notifies the listener.
				mEditText.setText("");
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Until the first edit, the icon keeps whatever visibility the layout gives it.
				clearImg.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				if (onChangeListener != null) {
					onChangeListener.onChangeListenerCall();
				}
			}
		});
	}

	/**
	 * Holds one listener only; a later call replaces the earlier one, and null stops the
	 * notifications.
	 */
	public void setOnChangeListener(OnChangeListener listener) {
		onChangeListener = listener;
	}

	//获取输入框的值
	public String getText() {
		return mEditText.getText().toString();
	}

	//设置文本信息
	public void setText(String textString) {
		mEditText.setText(textString);
		// Puts the cursor after the last character. setText alone leaves it at the start. The
		// watcher has already run by this point.
		mEditText.setSelection(mEditText.getText().length());
	}
}
