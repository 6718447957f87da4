/*
 * Stand-in for the GDT ad SDK's UnifiedInterstitialAD. No network: loadAD answers onADReceive on
 * the main thread; show() puts a plain ad dialog on screen (onADOpened, onADExposure), a tap on it
 * reports onADClicked, and it closes by itself after SHOW_MILLIS (onADClosed). An empty position
 * id answers onNoAD.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    static final long SHOW_MILLIS = 300;

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Empty body, so the duration is ignored here, whereas the GDT SDK applies it as the minimum
     * video length of the ads it loads.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad for position"));
                } else {
                    listener.onADReceive();
                    listener.onRenderSuccess();
                }
            }
        });
    }

    public void show() {
        TextView text = new TextView(activity);
        text.setText("插屏广告 " + posId);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(30, 90, 160));
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(300);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(text);
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, SHOW_MILLIS);
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            listener.onADClosed();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
