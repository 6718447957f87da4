/*
 * Stand-in for the GDT ad SDK's NativeExpressAD. No network: loadAD(count) answers onADLoaded on
 * the main thread with that many plain ad views; an empty position id answers onNoAD.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    /**
     * adSize is ignored here, whereas the GDT SDK lays out the ad views it returns at the size
     * requested.
     */
    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad for position"));
                    return;
                }
                List<NativeExpressADView> list = new ArrayList<NativeExpressADView>();
                for (int i = 0; i < count; i++) {
                    list.add(new NativeExpressADView(context, posId, listener));
                }
                listener.onADLoaded(list);
            }
        });
    }
}
