/*
 * Stand-in for the GDT ad SDK's RewardVideoAD. No network: loadAD answers onADLoad and
 * onVideoCached on the main thread; showAD puts a plain video dialog on screen (onADShow,
 * onADExpose), a tap on it reports onADClick, and after SHOW_MILLIS the video ends
 * (onVideoComplete, onReward) and the dialog closes (onADClose). An empty position id answers
 * onError.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {

    static final long SHOW_MILLIS = 300;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onError(new AdError(5004, "no ad for position"));
                } else {
                    listener.onADLoad();
                    listener.onVideoCached();
                }
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        TextView text = new TextView(context);
        text.setText("激励视频广告 " + posId);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(150, 40, 40));
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(300);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(text);
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<String, Object>();
                reward.put("transId", posId + "-" + System.currentTimeMillis());
                listener.onReward(reward);
                dialog.dismiss();
                listener.onADClose();
            }
        }, SHOW_MILLIS);
    }
}
