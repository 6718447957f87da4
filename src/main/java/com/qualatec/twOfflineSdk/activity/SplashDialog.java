/*
 * A Dialog that always opens in the platform's full-screen, title-less theme, covering the whole
 * window.
 */
package com.qualatec.twOfflineSdk.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * 渠道闪屏窗口：全屏、无标题，内容由 Tools.setChanenlLogo 设置
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
	}
}
