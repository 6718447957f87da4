/*
 * Builds a splash layout that stacks a custom SurfaceView under a centered indeterminate spinner.
 * The surface decodes and scales its bitmaps in onMeasure and, until those exist, onDraw draws
 * nothing. Once mStartShowProgressBarFlag is set, drawing hides the spinner; if mIsFirstInit is
 * also set, it draws an image progress bar and two lines of decompression text. Each such frame
 * invalidates itself, so it redraws continuously. The public static flags, stage counter and
 * seconds are read on every frame, so callers steer the display by writing them. SplashImage pairs
 * a drawable resource id with its intended pixel size at the reference screen height.
 */
package com.valvizo.pvz2cthddev;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;

public class AndroidSplashScreen extends RelativeLayout {
    private AndroidSplashSurface mSplashSurface;
    public boolean mRemoveSplashSurface = false;

    private ProgressBar progressBar_widget;
    /**
     * Read on every frame: while false, only the background image is drawn and the spinner stays
     * visible.
     */
    public static boolean mStartShowProgressBarFlag = false;
    /**
     * Only changes how fast the image bar grows once drawing has started.
     */
    public static boolean mFinishShowProgressBarFlag = false;
    /**
     * Selects the first-init layout (shifted background plus image bar and text); the constructor
     * resets it to false, so it must be set after construction.
     */
    public static boolean mIsFirstInit = false;

    /**
     * Pixel offsets applied unscaled, whatever the screen size: background lift, bar lift, and the
     * gaps above and below the bar for the two text lines.
     */
    private static int mFirstInitBGOffsetY = 95;
    private static int mFirstInitBarOffsetY = 65;
    private static int mFirstInitTips1OffsetY = 35;
    private static int mFirstInitTips2OffsetY = 105;

    /**
     * Zero-based; the text shows it plus one, out of a fixed total of 6.
     */
    public static int mCurrentDecompressStage = 0;
    public static int mLeftDecompressTime = 10; // s

    /**
     * Advances the stage and resets the estimate: the first and second calls give 8 seconds, every
     * later call gives 6 (stage 0 to 1 shows "2/6" and 8s; stage 2 to 3 shows "4/6" and 6s).
     */
    public static void AddCurrentDecompressStage() {
        mCurrentDecompressStage++;
        switch(mCurrentDecompressStage) {
            case 1:
            case 2:
                mLeftDecompressTime = 8;
                break;
            default:
                mLeftDecompressTime = 6;
        }
    }

    /**
     * Adds the surface first and the spinner second, with the spinner centered in the parent by
     * its layout rule.
     */
    public AndroidSplashScreen(Context context) {
        super(context);

        setVerticalGravity(Gravity.CENTER_VERTICAL);
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        mSplashSurface = new AndroidSplashSurface(context);
        addView(mSplashSurface);

        progressBar_widget = new ProgressBar(context);
        progressBar_widget.setIndeterminate(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar_widget, params);

        mIsFirstInit = false;
    }

    /**
     * Inner (non-static) so onDraw can reach the outer spinner and hide it.
     */
    private class AndroidSplashSurface extends SurfaceView implements SurfaceHolder.Callback {
        private Bitmap mProgressBarBg = null;
        private Bitmap mProgressBar = null;
        private int mCurrentBarWidth;
        private int mCurrentBarHeight;
        private int mCurrentBarBgWidth;
        private int mCurrentBarBgHeight;
        private TextPaint mTextPaint1;
        private TextPaint mTextPaint2;

        /**
         * Base growth step in pixels; the slow phase adds half of it, the finishing phase three
         * times it.
         */
        private int mValueX = 4;
        private Bitmap mBGBitmap = null;
        private Bitmap mBGBitmapTitle;
        /**
         * Stay -1 until onMeasure runs, which is also when the bitmaps are decoded.
         */
        private int mWidth = -1;
        private int mHeight = -1;
        /**
         * Current filled width of the bar in pixels; RenderProgressBar clamps it to the bar width.
         */
        private int mValue = 0;
        private int mUpdateCount = 0;
        /**
         * Reference resolution the bar images were made for; the scaling uses only the height.
         */
        private int mScreenMaxWidth = 2560;
        private int mScreenMaxHeight = 1715;
        private int mBarMaxWidth = 0;
        private int mBarMaxHeight = 0;
        private int mBarBgMaxWidth = 0;
        private int mBarBgMaxHeight = 0;

        /**
         * setWillNotDraw(false) is needed because a SurfaceView skips onDraw by default, and all
         * rendering here happens in onDraw.
         */
        public AndroidSplashSurface(Context context) {
            super(context);

            getHolder().addCallback(this);
            getHolder().setFormat(PixelFormat.RGBA_8888);
            setWillNotDraw(false);
            setVisibility(View.VISIBLE);
        }

        /**
         * Only schedules a redraw; nothing is drawn through the holder's canvas.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            invalidate();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            invalidate();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        /**
         * Uses the spec sizes as-is, whatever the mode, and decodes all bitmaps again on every
         * measure pass.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(mWidth, mHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Disables density scaling so the bitmaps keep their file pixel size, which the
            // centering math relies on.
            options.inScaled = false;
            mBGBitmapTitle = BitmapFactory.decodeResource(getContext().getResources(), SexyAppFrameworkActivity.GetBestFitFirstSplashImage(mWidth, mHeight), options);
            mBGBitmapTitle.setDensity(Bitmap.DENSITY_NONE);
            mBGBitmap = BitmapFactory.decodeResource(getContext().getResources(), SexyAppFrameworkActivity.GetBestFitSplashImage(mWidth, mHeight), options);
            mBGBitmap.setDensity(Bitmap.DENSITY_NONE);
            // Without both bar images, the bar bitmaps stay null, and onDraw then draws nothing at
            // all, not even the background.
            if (SexyAppFrameworkActivity.GetProgressBarSplashImage() == null || SexyAppFrameworkActivity.GetProgressBarBgSplashImage() == null) {
                return;
            }
            mBarMaxWidth = SexyAppFrameworkActivity.GetProgressBarSplashImage().GetIntendedDisplayRect().width();
            mBarMaxHeight = SexyAppFrameworkActivity.GetProgressBarSplashImage().GetIntendedDisplayRect().height();
            mBarBgMaxWidth = SexyAppFrameworkActivity.GetProgressBarBgSplashImage().GetIntendedDisplayRect().width();
            mBarBgMaxHeight = SexyAppFrameworkActivity.GetProgressBarBgSplashImage().GetIntendedDisplayRect().height();
            mProgressBarBg = BitmapFactory.decodeResource(getContext().getResources(), SexyAppFrameworkActivity.GetProgressBarBgSplashImage().GetResourceID(), options);
            mProgressBar = BitmapFactory.decodeResource(getContext().getResources(), SexyAppFrameworkActivity.GetProgressBarSplashImage().GetResourceID(), options);
            mProgressBarBg.setDensity(Bitmap.DENSITY_NONE);
            mProgressBar.setDensity(Bitmap.DENSITY_NONE);
            // Scale the bar images relative to the reference screen height
            mCurrentBarHeight = (mBarMaxHeight * mHeight / mScreenMaxHeight);
            // Width follows height to keep the aspect ratio; multiplying before dividing limits
            // truncation. For example, a 1000x40 bar on a 1080-pixel-high screen gives
            // 40*1080/1715 = 25 high and 25*1000/40 = 625 wide.
            mCurrentBarWidth = (mCurrentBarHeight * mBarMaxWidth / mBarMaxHeight);
            mCurrentBarBgHeight = (mBarBgMaxHeight * mHeight / mScreenMaxHeight);
            mCurrentBarBgWidth = (mCurrentBarBgHeight * mBarBgMaxWidth / mBarBgMaxHeight);
            Log.i("SplashScreen", "BarBgWidth: " + Integer.toString(mCurrentBarBgWidth) + ", BarBgHeight: " + Integer.toString(mCurrentBarBgHeight));
            Log.i("SplashScreen", "BarWidth: " + Integer.toString(mCurrentBarWidth) + ", BarHeight: " + Integer.toString(mCurrentBarHeight));


            // createScaledBitmap rejects zero or negative sizes, so scaling and the paint setup
            // happen only when every size is positive.
            if (mCurrentBarBgWidth > 0 && mCurrentBarBgHeight > 0 && mCurrentBarWidth > 0 && mCurrentBarHeight > 0) {
                mProgressBarBg = mProgressBarBg.createScaledBitmap(mProgressBarBg, mCurrentBarBgWidth, mCurrentBarBgHeight, true);
                mProgressBar = mProgressBar.createScaledBitmap(mProgressBar, mCurrentBarWidth, mCurrentBarHeight, true);
                mTextPaint2 = new TextPaint();
                mTextPaint2.setTextSize(20f);
                mTextPaint2.setTextAlign(Paint.Align.CENTER);
                mTextPaint2.setColor(Color.WHITE);
                mTextPaint1 = new TextPaint();
                mTextPaint1.setTextSize(35f);
                mTextPaint1.setTextAlign(Paint.Align.CENTER);
                mTextPaint1.setColor(Color.WHITE);
            }
        }

        /**
         * True if the marker file exists in either the user data folder or the external files
         * folder.
         */
        public boolean DatafileIsExists() {
            String ldata = AndroidGameApp.GetUserDataFolder() + "/initrsb.tag.smf";
            String edata = AndroidGameApp.GetExternalFilesDirectory() + "/initrsb.tag.smf";
            File f1 = new File(ldata);
            File f2 = new File(edata);
            return f1.exists() || f2.exists();
        }

        /**
         * Centers the background horizontally; its top sits at 88% of the height minus the bar
         * offset, e.g. 1080 high gives 950 - 65 = 885.
         */
        private void RenderPorgressBarBackground(final Canvas canvas) {
            int x = (mWidth - mCurrentBarBgWidth) / 2;
            int y = (int)(mHeight * 0.88) - mFirstInitBarOffsetY;
            canvas.drawBitmap(mProgressBarBg, x, y, null);
        }

        private void RenderProgressBar(
            final Canvas canvas,
            final Bitmap bitmap,
            int destx,
            int desty,
            int destw,
            int desth,
            int srcx,
            int srcy,
            int value) {
            // Caps the fill at the bar width, since the finishing phase can overshoot it.
            if (value >= destw)
                value = destw;
            // The whole source bar is scaled into a destination only value pixels wide, so the
            // image is squeezed rather than cropped; a value of 0 gives an empty destination.
            canvas.drawBitmap(bitmap, new Rect(srcx, srcy, destw + srcx, desth + srcy), new Rect(destx, desty, value + destx, desth + desty), null);
            // Only centerX is used, which is mWidth / 2; the text is centered on it by the paints'
            // CENTER alignment.
            Rect rt = new Rect(0, desty, mWidth, 0);
            canvas.drawText("解压需要一定时间，请耐心等待", rt.centerX(), desty - mFirstInitTips1OffsetY, mTextPaint1);
            canvas.drawText("正在解压文件" + Integer.toString(mCurrentDecompressStage + 1) + "/6，剩余时间（预计）：" + Integer.toString(mLeftDecompressTime) + "秒", rt.centerX(), desty + mFirstInitTips2OffsetY, mTextPaint2);
        }

        /**
         * Consumes every touch so it does not reach views underneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent e) {
            return true;
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (mBGBitmap == null || mProgressBarBg == null || mProgressBar == null) {
                return;
            }
            // Background image is centered in the surface.
            canvas.drawColor(SexyAppFrameworkActivity.GetSplashScreenBackgroudColor());
            int x = (mWidth - mBGBitmap.getWidth()) / 2;
            int y = (mHeight - mBGBitmap.getHeight()) / 2;
            if (mIsFirstInit) {
                // The first-init layout lifts the image to 44% of the free space minus an offset,
                // e.g. (1080 - 600) * 0.44 = 211, then 211 - 95 = 116.
                y = ((int)((mHeight - mBGBitmap.getHeight()) * 0.44)) - mFirstInitBGOffsetY;
            }
            canvas.drawBitmap(mBGBitmap, x, y, null);
            if (!mStartShowProgressBarFlag) {
                return;
            }
            // The spinner is hidden from inside drawing, on the first frame after the start flag
            // is set.
            if (progressBar_widget != null) {
                progressBar_widget.setVisibility(GONE);
            }
            if (mIsFirstInit && mBGBitmapTitle == null) {
                return;
            }
            if (mIsFirstInit) {
                x = (mWidth - mBGBitmapTitle.getWidth()) / 2;
                y += mBGBitmap.getHeight() - mFirstInitBGOffsetY;
                RenderPorgressBarBackground(canvas);
                // Advance the bar every fifth frame
                if (mUpdateCount % 5 == 0) {
                    // The slow phase adds 2 px every fifth frame until the fill reaches 85% of the
                    // bar; for a 625-pixel bar it stops at 532, the first value not below 531.25.
                    // After the finish flag is set, it adds 12 px per step.
                    if (mStartShowProgressBarFlag && !mFinishShowProgressBarFlag) {
                        if (mValue < (mProgressBar.getWidth() * 0.85)) {
                            mValue = (int)(mValue + mValueX * 0.5);
                        }
                    } else if (mFinishShowProgressBarFlag) {
                        mValue += mValueX * 3;
                    } else {
                        mValue += mValueX * 3;
                    }
                }
                // Centers the bar inside its background on both axes, using the same 88% baseline
                // and offset as the background.
                x = (mWidth - mCurrentBarBgWidth) / 2 + (mCurrentBarBgWidth - mCurrentBarWidth) / 2;
                y = (int)(mHeight * 0.88) + (mCurrentBarBgHeight - mCurrentBarHeight) / 2 - mFirstInitBarOffsetY;
                RenderProgressBar(canvas, mProgressBar, x, y, mProgressBar.getWidth(), mProgressBar.getHeight(), 0, 0, mValue);
                // Counts frames for the every-fifth-frame step; invalidate then keeps onDraw
                // running as a redraw loop.
                mUpdateCount++;
                invalidate();
            }
        }
    }

    /**
     * Intended size is stored as a rectangle anchored at the origin, so width and height equal the
     * given values.
     */
    public static class SplashImage {
        private int mResourceID;
        private Rect mIntendedDisplayRect;

        SplashImage(int resourceID, int width, int height) {
            mResourceID = resourceID;
            mIntendedDisplayRect = new Rect(0, 0, width, height);
        }

        public int GetResourceID() { return mResourceID; }
        public Rect GetIntendedDisplayRect() { return mIntendedDisplayRect; }
        /**
         * Area in pixels, boxed as an Integer.
         */
        public Integer GetIntendedArea() { return mIntendedDisplayRect.width() * mIntendedDisplayRect.height(); }
    }
}
