/*
 * Shows a draggable floating icon over the app window while the user is logged in, with a pop-out
 * menu whose entries open the user center page or close the float. getPopupWindowUtil gives a
 * shared instance. showPopupWindow builds the layout params and view once and adds the view to the
 * WindowManager, and hidePopupWindow removes it. The icon's touch listener moves the window while
 * dragging, snaps it to the nearer side edge after a drag and treats a short touch as a click that
 * toggles the menu. A delayed Handler message fades the icon three seconds after the last touch,
 * and msgNum makes sure only the newest delay takes effect.
 */
package com.tw.velnelin.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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

/**
 * 悬浮窗工具类
 * 
 */
public class PopupWindowUtil {
	private Context context = null;
	private View mView = null;

	private WindowManager mWindowManager = null;

	private WindowManager.LayoutParams wmParams = null;

	/**
	 * Stops the same view from being added twice or removed while not attached.
	 */
	private Boolean isShown = false;

	private float mTouchX, mTouchY; // 手指按下的位置坐标
	private float x, y; // 手指发出动作的位置坐标
	/**
	 * Raw screen coordinates at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
	 */
	private float mStartX, mStartY;

	private TextView userCenterTxt1;
	private TextView userCenterTxt2;
	private TextView userCenterTxt3;
	private TextView userCenterTxt4;
	private ImageView popupImg;

	private boolean isOpen = false; // 悬浮框是否打开
	private boolean isHide = false; // 悬浮框是否隐藏
	
	/**
	 * Shared instance; only the context from the first getPopupWindowUtil call is kept.
	 */
	private static PopupWindowUtil popupWindowUtil;
	
	/**
	 * Raised on each ACTION_UP and used as the what of the fade message; the handler fades only
	 * when the message matches the current count. For example, after two taps msgNum is 2, so a
	 * pending message with what 1 does nothing.
	 */
	private int msgNum = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// No fade while the icon is already faded or the menu is open.
			if (!isHide && !isOpen) {
				if (msgNum == msg.what) {
					hidePopupViewAnim();// 悬浮窗渐隐
					isHide = true;
				}
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == userCenterTxt1 || v == userCenterTxt2) { // 用户中心
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("webTitle", Resource.getString(context, "userCenter"));
				intent.putExtra("webUrl", getUserCenterUrl());
				context.startActivity(intent);
			} else {
				if (v == userCenterTxt4 || v == userCenterTxt3) { // 悬浮窗关闭
					hidePopupWindow();
				}
				// popupImg has no click listener; this branch is reached from the touch listener's
				// tap path, which passes the icon view in.
				if (v.getId() == Resource.getId(context, "popupImg")) { // 悬浮窗展开或收起
					openPopupView();
				}
			}
		}
	};

	public static PopupWindowUtil getPopupWindowUtil(Context context) {
		if (popupWindowUtil == null) {
			popupWindowUtil = new PopupWindowUtil(context);
		}
		return popupWindowUtil;
	}

	public PopupWindowUtil(Context context) {
		this.context = context;
	}
	
	public void showPopupWindow() {
		// Nothing is shown unless Tools.getLogined reports a logged-in user.
		if (!isShown && Tools.getLogined(context)) {
			if (mWindowManager == null) {
				mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			}
			if (wmParams == null) {
				wmParams = new WindowManager.LayoutParams();
				wmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW; 
				// NOT_FOCUSABLE leaves key input with the app, and NOT_TOUCH_MODAL lets touches
				// outside the float reach the windows behind it.
				wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |WindowManager.LayoutParams.FLAG_FULLSCREEN;
				wmParams.format = PixelFormat.TRANSLUCENT;
				wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// With CENTER_VERTICAL gravity, wmParams.y is an offset from the vertical centre,
				// which updateViewPosition accounts for.
				wmParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			}
			if (mView == null) {
				mView = setUpView();
			}
			mWindowManager.addView(mView, wmParams);
			isShown = true;
			// The first fade uses what 0, so it only matches while no touch has ended yet.
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}
	
	public void hidePopupWindow() {
		if (isShown) {
			if (null != mView) {
				// The view is detached but kept, so a later showPopupWindow reuses it.
				mWindowManager.removeView(mView);
				isShown = false;
			}
		}
	}
	
	private View setUpView() {
		final View popupView = LayoutInflater.from(context).inflate(Resource.getLayout(context, "popup_view"), null);
		userCenterTxt1 = (TextView) popupView.findViewById(Resource.getId(context, "userCenterTxt1"));
		userCenterTxt1.setOnClickListener(clickListener);
		userCenterTxt3 = (TextView) popupView.findViewById(Resource.getId(context, "userCenterTxt3"));
		userCenterTxt3.setOnClickListener(clickListener);
		userCenterTxt2 = (TextView) popupView.findViewById(Resource.getId(context, "userCenterTxt2"));
		userCenterTxt2.setOnClickListener(clickListener);
		userCenterTxt4 = (TextView) popupView.findViewById(Resource.getId(context, "userCenterTxt4"));
		userCenterTxt4.setOnClickListener(clickListener);
		popupImg = (ImageView) popupView.findViewById(Resource.getId(context, "popupImg"));
		LogUtils.e("AppSetBean.getChannelId() :" + AppSetBean.getChannelId() + "AppSetBean.getChannelAppId:" + AppSetBean.getChannelAppId());
		if (AppSetBean.getChannelAppId().equals("1000010")) {// 该渠道不显示浮点
			popupImg.setVisibility(View.GONE);
		}
		popupImg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				x = event.getRawX();
				y = event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isHide) {
						showPopupView();
						isHide = false;
					}
					// Touch offset inside the view, subtracted in updateViewPosition so the icon
					// keeps its position under the finger instead of jumping.
					mTouchX = event.getX();
					mTouchY = event.getY();
					mStartX = x;
					mStartY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:
					// A move of more than 5 pixels on either axis counts as a drag. For example,
					// down at (100,200) and up at (103,204) is a tap and goes to clickListener.
					if (Math.abs(x - mStartX) > 5 || Math.abs(y - mStartY) > 5) {
						getActionUpX(); // 手指离开后悬浮框贴边
						updateViewPosition();
						mTouchX = mTouchY = 0;
					} else {
						clickListener.onClick(view);
					}
					msgNum ++ ;
					handler.sendEmptyMessageDelayed(msgNum, 3000);
					break;
				}
				// Consuming every event keeps the whole gesture on this view.
				return true;
			}
		});
		return popupView;
	}

	// 更新浮动窗口位置参数
	private void updateViewPosition() {
		// The position is frozen while the menu is open.
		if (!isOpen) {
			wmParams.x = (int) (x - mTouchX);
			// Converts the top-based raw y into the centre-based offset. For example, with screen
			// height 1920, view height 100, finger at 500 and mTouchY 20: 500-20-960+50 = -430.
			wmParams.y = (int) (y - mTouchY - mWindowManager.getDefaultDisplay().getHeight() / 2 + mView.getHeight() / 2);
			mWindowManager.updateViewLayout(mView, wmParams);
		}
	}

	// 手指move之后离开时，悬浮框贴到较近的屏幕边缘
	private void getActionUpX() {
		int width = mWindowManager.getDefaultDisplay().getWidth();
		// For example, with width 1080, x 700 is past 540, so it snaps to 1080 and the next
		// updateViewPosition sets wmParams.x to 1080 minus mTouchX.
		if (x > width / 2) {
			x = width;
		} else {
			x = 0;
		}
	}
	
	// 悬浮窗渐隐
	private void hidePopupViewAnim() {
		AnimationSet set = new AnimationSet(true);
		// Fades from full to 0.3 over three seconds; onAnimationEnd sets alpha on the view because
		// the animation alone does not keep its final value.
		AlphaAnimation animation = new AlphaAnimation(1, 0.3f);
		animation.setDuration(3000);
		set.addAnimation(animation);
		popupImg.startAnimation(set);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				popupImg.setAlpha(0.3f);
			}
		});

	}
	
	private void showPopupView() {
		// Called on touch down to undo the fade.
		popupImg.setAlpha(1f);
	}

	// 悬浮框行为
	private void openPopupView() {
		if (isOpen) {
			userCenterTxt1.setVisibility(View.GONE);
			userCenterTxt2.setVisibility(View.GONE);
			userCenterTxt3.setVisibility(View.GONE);
			userCenterTxt4.setVisibility(View.GONE);
			isOpen = false;
		} else {
			int width = mWindowManager.getDefaultDisplay().getWidth();
			// The entries shown depend on which half the last touch was in; after a drag, x is 0
			// or the screen width because of getActionUpX.
			if (x < width / 2) {
				userCenterTxt2.setVisibility(View.VISIBLE);
				userCenterTxt4.setVisibility(View.VISIBLE);
			} else {
				userCenterTxt3.setVisibility(View.VISIBLE);
				userCenterTxt1.setVisibility(View.VISIBLE);
			}
			isOpen = true;
		}

	}

	// 获取个人中心URL
	private String getUserCenterUrl() {
		StringBuffer buffer = new StringBuffer(HttpUrl.web_url);
		// The MD5 is over appId, token and appKey joined with no separator, and the same token and
		// userId are appended to the query unencoded.
		String md5Str = TwPaySetting.appId + Tools.getLoginUserBean(context).token + TwPaySetting.appKey;
		md5Str = DigestUtil.encodeByMD5(md5Str);
		buffer.append("/sdk-api/user/openUserCenter");
		buffer.append("?appId=");
		buffer.append(TwPaySetting.appId);
		buffer.append("&token=");
		buffer.append(Tools.getLoginUserBean(context).token);
		buffer.append("&userId=");
		buffer.append(Tools.getLoginUserBean(context).userId);
		buffer.append("&md5=");
		buffer.append(md5Str);
		return buffer.toString();
	}
}
