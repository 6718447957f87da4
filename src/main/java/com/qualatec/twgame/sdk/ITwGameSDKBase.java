/*
 * Abstract base that gives proxies default behavior for the optional splash, native-ad and banner
 * calls, plus a game type that starts as "0".
 */
package com.qualatec.twgame.sdk;

import android.view.View;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.callback.SplashCallback;

public abstract class ITwGameSDKBase implements ITwGameSDK {

    private String gameType = "0";

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /**
     * Methods without a callback do nothing by default.
     */
    public void showSplash(PositionVo positionVo) {

    }

    /**
     * Variants that take a callback report failure at once ("no support") rather than staying
     * silent, so a caller waiting on the callback still gets an answer. A null callback throws
     * NullPointerException.
     */
    public void showSplash(PositionVo positionVo, SplashCallback splashCallback) {
        splashCallback.onSplashPreparedFailed("no support");
    }

    public void showNativeScreenView(ScreenCallback screenCallback, PositionVo positionVo) {
        screenCallback.onScreenPreparedFailed("showNativeScreenView not support");
    }

    @Override
    public void flashNativeAD(PositionVo positionVo) {

    }

    public void onExposuredNativeAD(View view) {

    }

    public void onClickNativeAD(View view) {

    }

    public void onExposuredNativeAD(View view, int posId) {

    }

    public void onClickNativeAD(View view, int posId) {

    }

    public void showBanner(BannerCallback bannerCallback, int layoutGravity, int posId, boolean closeDelay, int timeMillisDelay) {

    }

    public void hideBanner(int posId) {

    }

}
