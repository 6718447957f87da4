/*
 * Logs frame rate and dropped frames by registering with the calling thread's Choreographer and
 * re-registering from every callback, so after start it runs on each frame and nothing stops it.
 * Frame rate uses wall-clock milliseconds over windows of at least one second, while drop
 * detection uses the vsync timestamps Choreographer passes in.
 */
package com.qualatec.twOfflineSdk.tools;

import android.util.Log;
import android.view.Choreographer;

public class FPSMonitor implements Choreographer.FrameCallback {

    private static final String TAG = "FPSMonitor";
    private long lastFrameTimeNanos = 0;
    private int frameCount = 0;
    private long lastFPSTime = 0;
    /**
     * Integer division gives 16,666,666 ns per frame at 60 Hz.
     */
    private static final long FRAME_INTERVAL_NANOS = 1_000_000_000 / 60; // 约 16.67ms

    public void start() {
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFPSTime == 0) {
            lastFPSTime = System.currentTimeMillis();
        }

        frameCount++;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastFPSTime) >= 1000) {
            // E.g. 58 frames over 1004 ms logs 57.77.
            float fps = frameCount * 1000f / (currentTime - lastFPSTime);
            Log.d(TAG, "FPS: " + String.format("%.2f", fps));
            frameCount = 0;
            lastFPSTime = currentTime;
        }

        // 帧丢失检测
        if (lastFrameTimeNanos != 0) {
            long frameDuration = frameTimeNanos - lastFrameTimeNanos;
            if (frameDuration > FRAME_INTERVAL_NANOS) { // 若帧间隔超过预期，认为发生了丢帧
                // Counts whole intervals in the gap, e.g. 50 ms gives 3; any gap above one
                // interval, even 17 ms, reports at least 1.
                long skippedFrames = frameDuration / FRAME_INTERVAL_NANOS;
                Log.w(TAG, "Dropped frames: " + skippedFrames);
            }
        }
        lastFrameTimeNanos = frameTimeNanos;

        // 继续追踪下一帧
        Choreographer.getInstance().postFrameCallback(this);
    }
}
