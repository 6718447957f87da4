package com.qualatec.twOfflineSdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tw.velnelin.sdk.widget.MyGridView;

/**
 * 支付方式网格：在滚动容器中按内容撑开高度，显示全部支付方式 (the same grid as the cashier's)
 */
public class TwGridView extends MyGridView {

	public TwGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
