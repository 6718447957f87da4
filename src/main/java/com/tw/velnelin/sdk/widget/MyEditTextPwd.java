/*
 * A password input that inflates its own layout into this LinearLayout, shows a clear icon only
 * while the field has text, and tells an optional listener after each change. The constructor
 * attaches both the clear-icon click handler and the text watcher, and those two keep the icon's
 * visibility in step with the content.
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
 * @ClassName:MyEditTextPwd 类的定义
 * @Description: 密码输入框
 *******************************************/
public class MyEditTextPwd extends LinearLayout {

	//清空图标
	private ImageView clearImg;
	//类型图片（未使用）
	private ImageView typeImg; 
	//编辑框
	private EditText mEditText;
	//内容改变监听
	private OnPwdChangeListener onPwdChangeListener;

	public interface OnPwdChangeListener {
		void onPwdChangeListenerCall();
	}

	public MyEditTextPwd(Context context) {
		this(context, null);
	}

	public MyEditTextPwd(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(Resource.getLayout(context, "my_edittext_pwd"), this); 
		
		// The inflated layout must hold views with these names; if a lookup finds nothing, the
		// cast gives null and the next calls throw NullPointerException.
		clearImg = (ImageView) findViewById(Resource.getId(context, "imageView4"));
		mEditText = (EditText) findViewById(Resource.getId(context, "editText2"));
		mEditText.setTextColor(getResources().getColor(Resource.getColor(context, "tw_black")));
		// Field initializers run once super returns, so clickListener is already set here.
		clearImg.setOnClickListener(clickListener);
		
		addTextChangedListener();
	}
	
	//文本改变监听事件：有内容时显示清空图标
	private void addTextChangedListener(){
		
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs for every change, including setText from code and the clear click, so going
				// from "abc" to "" hides the icon and still notifies the listener.
				if(s.length()>0){
					clearImg.setVisibility(View.VISIBLE);
				}else{
					clearImg.setVisibility(View.GONE);
				}
				if(onPwdChangeListener != null){
					onPwdChangeListener.onPwdChangeListenerCall();
				}
			}
		});
	}
	
	//清空图标点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mEditText.setText("");
			clearImg.setVisibility(View.GONE);
		}
	};
	
	//设置提示信息
	public void setHint(String hintStr){
		mEditText.setHint(hintStr);
	}
	
	//设置编辑框类型
	public void setInputType(int type){
		mEditText.setInputType(type);
	}
	
	//设置类型图标（无操作）
	public void setTypeImg(int resId){
	}
	
	/**
	 * Only one listener is kept; a later call replaces it, and null stops notifications.
	 */
	public void setOnPwdChangeListener(OnPwdChangeListener listener){
		onPwdChangeListener = listener;
	}
	
	//获取输入框的值
	public String getText(){
		return mEditText.getText().toString();
	}
	
	//设置文本信息
	public void setText(String textString){
		mEditText.setText(textString);
		// Puts the caret at the end, e.g. index 4 after "1234"; a null argument leaves empty text
		// and index 0.
		mEditText.setSelection(mEditText.getText().length());
		if(textString != null && textString.length()>0){
			clearImg.setVisibility(View.VISIBLE);
		}
	}
	
	//获取编辑对象
	public EditText getEditText(){
		return mEditText;
	}
}
