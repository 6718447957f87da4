/*
 * Stand-in for the BBX ad SDK's Setting: one ad request (type 1 native, 2 interstitial,
 * 3 reward video), its ad unit id and listener, and the views a native ad is bound to.
 */
package com.pw.us;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class Setting {

    final int type;
    final String id;
    final IInterstitialAdListener interstitialListener;
    final IRewardAdListener rewardListener;
    final IAdListener adListener;
    ViewGroup viewGroup;

    private Setting(Activity activity, int type, String id, IInterstitialAdListener interstitialListener,
                    IRewardAdListener rewardListener, IAdListener adListener) {
        this.type = type;
        this.id = id;
        this.interstitialListener = interstitialListener;
        this.rewardListener = rewardListener;
        this.adListener = adListener;
    }

    public Setting(Activity activity, int type, String id, IInterstitialAdListener listener) {
        this(activity, type, id, listener, null, null);
    }

    public Setting(Activity activity, int type, String id, IRewardAdListener listener) {
        this(activity, type, id, null, listener, null);
    }

    public Setting(Activity activity, int type, String id, IAdListener listener) {
        this(activity, type, id, null, null, listener);
    }

    public void setOrientation(int orientation) {
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setClickViewList(View... views) {
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public IInterstitialAdListener getInterstitialListener() {
        return interstitialListener;
    }

    public IRewardAdListener getRewardListener() {
        return rewardListener;
    }

    public IAdListener getAdListener() {
        return adListener;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }
}
