package com.tw.velnelin.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.WebActivity;

public class PopupWindowUtil {

	private View mView = null;
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams wmParams = null;
	private Context context = null;
	private Boolean isShown = false;
	private float mTouchX;
	private float mTouchY;
	private TextView userCenterTxt1;
	private TextView userCenterTxt2;
	private TextView userCenterTxt3;
	private TextView userCenterTxt4;
	private ImageView popupImg;
	private float mStartX;
	private float mStartY;
	private boolean isOpen = false;
	private boolean isHide = false;
	private int msgNum = 0;
	private float x;
	private float y;
	private static PopupWindowUtil popupWindowUtil;

	public PopupWindowUtil(Context context) {
		this.context = context;
	}

	/**
	 * The first context passed is kept for the life of the process. Contexts passed in later calls
	 * are ignored.
	 */
	public static PopupWindowUtil getPopupWindowUtil(Context context) {
		if (popupWindowUtil == null) {
			popupWindowUtil = new PopupWindowUtil(context);
		}
		return popupWindowUtil;
	}

	public void showPopupWindow() {

	}

	/**
	 * 隐藏弹出框
	 */
	public void hidePopupWindow() {
		// The isShown guard avoids calling removeView on a view that is not attached, which
		// WindowManager rejects.
		if (isShown && null != mView) {
			mWindowManager.removeView(mView);
			isShown = false;
		}
	}

	private View setUpView() {
		// 获取LayoutInflater服务
		LayoutInflater inflater = LayoutInflater.from(context);
		// 获取浮动窗口视图所在布局
		View view = inflater.inflate(Resource.getLayout(context, "popup_view"), null);
		// 浮动窗口的界面
		userCenterTxt1 = (TextView) view.findViewById(Resource.getId(context, "userCenterTxt1"));
		userCenterTxt1.setOnClickListener(clickListener);
		userCenterTxt3 = (TextView) view.findViewById(Resource.getId(context, "userCenterTxt3"));
		userCenterTxt3.setOnClickListener(clickListener);
		userCenterTxt2 = (TextView) view.findViewById(Resource.getId(context, "userCenterTxt2"));
		userCenterTxt2.setOnClickListener(clickListener);
		userCenterTxt4 = (TextView) view.findViewById(Resource.getId(context, "userCenterTxt4"));
		userCenterTxt4.setOnClickListener(clickListener);
		popupImg = (ImageView) view.findViewById(Resource.getId(context, "popupImg"));
		LogUtils.e("AppSetBean.getChannelId() :" + AppSetBean.getChannelId() +"AppSetBean.getChannelAppId:"+AppSetBean.getChannelAppId());
		if(AppSetBean.getChannelAppId().equals("1000010")){
			popupImg.setVisibility(View.GONE);
		}
		// 拖动悬浮图标，移动不超过5像素时视为点击
		popupImg.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				x = event.getRawX();
				y = event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isHide) {
						showPopupView();
						isHide = false;
					}
					// 获取相对View的坐标
					mTouchX = event.getX();
					mTouchY = event.getY();
					mStartX = x;
					mStartY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:
					// If the finger moved more than 5 px on either axis, the icon snaps to the
					// nearest side edge. Otherwise the touch is treated as a click on the icon.
					if (Math.abs(x - mStartX) > 5 || Math.abs(y - mStartY) > 5) {
						getActionUpX();
						updateViewPosition();
						mTouchX = mTouchY = 0;
					} else {
						clickListener.onClick(v);
					}
					// Every release posts a message carrying a new number. The handler acts only
					// on the latest number, so the icon fades only 3 s after the last touch.
					msgNum++;
					handler.sendEmptyMessageDelayed(msgNum, 3000);
					break;
				}
				return true;
			}
		});
		return view;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v == userCenterTxt1 || v == userCenterTxt2) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("webTitle", Resource.getString(context, "userCenter"));
				intent.putExtra("webUrl", getUserCenterUrl());
				context.startActivity(intent);
			}
			if (v == userCenterTxt4 || v == userCenterTxt3) {
				hidePopupWindow();
			}
			// This branch catches the click forwarded from the touch listener, where v is
			// popupImg.
			if (v.getId() == Resource.getId(context, "popupImg")) {
				openPopupView();
			}
		}
	};

	/**
	 * 移动弹出框
	 */
	private void updateViewPosition() {
		// The icon cannot be dragged while the menu is open.
		if (!isOpen) {
			wmParams.x = (int) (x - mTouchX);
			// The y value is measured from the screen centre. For example, screen 1920, view 100,
			// raw y 1000 and touch y 50 give 1000 - 50 - 960 + 50 = 40.
			wmParams.y = (int) (y - mTouchY - mWindowManager.getDefaultDisplay().getHeight() / 2 + mView.getHeight() / 2);
			mWindowManager.updateViewLayout(mView, wmParams);
		}
	}

	/**
	 * 浮动图标出现在左右侧
	 */
	private void getActionUpX() {
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		if (x > screenWidth / 2) {
			// For example, with a width of 1080, a release at x 700 snaps to 1080 and a release at
			// 300 snaps to 0.
			x = screenWidth;
		} else {
			x = 0;
		}
	}

	private void hidePopupViewAnim() {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
		alphaAnimation.setDuration(3000);
		animationSet.addAnimation(alphaAnimation);
		popupImg.startAnimation(animationSet);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The animation does not keep its final alpha, so it is set explicitly when the
				// animation ends to keep the icon at 0.3.
				popupImg.setAlpha(0.3f);
			}
		});
	}

	private void showPopupView() {
		popupImg.setAlpha(1.0f);
	}

	private void openPopupView() {
		if (isOpen) {
			userCenterTxt1.setVisibility(View.GONE);
			userCenterTxt2.setVisibility(View.GONE);
			userCenterTxt3.setVisibility(View.GONE);
			userCenterTxt4.setVisibility(View.GONE);
			isOpen = false;
		} else {
			int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
			// On the left half the menu shows items 2 and 4, and on the right half items 3 and 1.
			// Items 1 and 2 open the user centre, and items 3 and 4 hide the window.
			if (x < screenWidth / 2) {
				userCenterTxt2.setVisibility(View.VISIBLE);
				userCenterTxt4.setVisibility(View.VISIBLE);
			} else {
				userCenterTxt3.setVisibility(View.VISIBLE);
				userCenterTxt1.setVisibility(View.VISIBLE);
			}
			isOpen = true;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The fade is skipped if the icon is already faded or the menu is open.
			if (!isHide && !isOpen) {
				if (msgNum == msg.what) {
					hidePopupViewAnim();
					isHide = true;
				}
			}
		}
	};

	private String getUserCenterUrl() {
		StringBuffer buffer = new StringBuffer(HttpUrl.web_url);
		// The digest input is appId, token and appKey joined with no separator. Changing their
		// order or adding a separator changes the md5 value. Only appId and token go into the URL
		// itself.
		String appKey = TwPaySetting.appId + Tools.getLoginUserBean(context).token + TwPaySetting.appKey;
		String md5 = DigestUtil.encodeByMD5(appKey);
		buffer.append("/sdk-api/user/openUserCenter").append("?appId=").append(TwPaySetting.appId).append("&token=").append(Tools.getLoginUserBean(context).token)
				.append("&userId=").append(Tools.getLoginUserBean(context).userId).append("&md5=").append(md5);
		return buffer.toString();
	}
}
