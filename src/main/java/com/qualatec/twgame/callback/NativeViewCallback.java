package com.qualatec.twgame.callback;

import android.view.View;

/**
 * 原生广告View回调
 */
public interface NativeViewCallback {

    /**
     * @param view 原生广告View，失败时为null
     */
    void resultView(View view);
}
