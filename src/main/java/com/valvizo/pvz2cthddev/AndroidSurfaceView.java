package com.valvizo.pvz2cthddev;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the engine renders the game into (the engine takes its holder through
 * Native_GameAppInitialize). Touches go to the UI event manager; the engine reports each finished
 * frame through Graphics_NotifyFrameDrawn.
 */
public class AndroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    private SexyAppFrameworkActivity mActivity;

    /**
     * Set while the engine draws frames; AndroidGameApp's pause waits for the next frame while it
     * is set, and clears it afterwards.
     */
    public boolean mbDrawingFrames = false;
    /**
     * When not null, notified (under its own monitor) after the next frame.
     */
    public Object mNotifyOnDrawEventObject = null;

    private boolean mbHasDrawnFirstFrame = false;
    private boolean mbHighFPS = false;

    public AndroidSurfaceView(SexyAppFrameworkActivity activity)
    {
        super(activity);
        mActivity = activity;
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Called by the engine after each frame it has drawn.
     */
    public void Graphics_NotifyFrameDrawn()
    {
        mbDrawingFrames = true;
        if (!mbHasDrawnFirstFrame)
        {
            mbHasDrawnFirstFrame = true;
            mActivity.RemoveSplashScreen();
        }
        Object drawEventObject = mNotifyOnDrawEventObject;
        if (drawEventObject != null)
        {
            synchronized(drawEventObject)
            {
                drawEventObject.notifyAll();
            }
        }
    }

    public boolean HasDrawnFirstFrame()
    {
        return mbHasDrawnFirstFrame;
    }

    public void SetFocusState(boolean hasFocus)
    {
    }

    /**
     * The window lost focus while the activity stays resumed (a dialog or the notification shade
     * is over the game).
     */
    public void NotifyWindowLostFocus()
    {
        Log.i("Game", "AndroidSurfaceView.NotifyWindowLostFocus");
    }

    public void SetFPS(boolean highFPS)
    {
        mbHighFPS = highFPS;
    }

    public boolean IsHighFPS()
    {
        return mbHighFPS;
    }

    /**
     * out[0] = width, out[1] = height; the display's size until the view is laid out.
     */
    public void Graphics_GetScreenSizeInPixels(int[] out)
    {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0)
        {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        out[0] = width;
        out[1] = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mActivity.getUIEventMgr().HandleTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        mActivity.OnSurfaceSizeChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        mbDrawingFrames = false;
    }
}
