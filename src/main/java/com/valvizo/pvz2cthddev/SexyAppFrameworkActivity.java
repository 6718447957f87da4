package com.valvizo.pvz2cthddev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Base activity of the game: loads the engine library, builds the GL view, the UI event manager
 * and the AndroidGameApp, shows the splash until the engine draws, and forwards the activity's
 * lifecycle, focus and configuration to the AndroidGameApp. instance() is the live game activity.
 */
public class SexyAppFrameworkActivity extends Activity
{
    static
    {
        // The native game engine behind every native method of the Java side.
        System.loadLibrary("engine");
    }

    private static SexyAppFrameworkActivity sInstance = null;

    /**
     * Automated-test ("autosmoking") mode, read by the engine through Util_IsAutosmoking.
     */
    public static boolean mAutoSmoking = false;

    /**
     * Splash images registered by the subclass's static block, one list per splash kind.
     */
    private static ArrayList<AndroidSplashScreen.SplashImage> sSplashImages = new ArrayList<AndroidSplashScreen.SplashImage>();
    private static ArrayList<AndroidSplashScreen.SplashImage> sFirstSplashImages = new ArrayList<AndroidSplashScreen.SplashImage>();
    private static AndroidSplashScreen.SplashImage sProgressBarImage = null;
    private static AndroidSplashScreen.SplashImage sProgressBarBgImage = null;

    private AndroidGameApp mGameApp;
    private AndroidSurfaceView mGLView;
    private AndroidUIEventManager mUIEventMgr;
    private AndroidSplashScreen mSplashScreen;
    private SexyEditText mEditText;
    private FrameLayout mLayout;

    public static SexyAppFrameworkActivity instance()
    {
        return sInstance;
    }

    public static void AddSplashScreenImage(int resourceID, int width, int height)
    {
        sSplashImages.add(new AndroidSplashScreen.SplashImage(resourceID, width, height));
    }

    public static void AddFirstSplashScreenImage(int resourceID, int width, int height)
    {
        sFirstSplashImages.add(new AndroidSplashScreen.SplashImage(resourceID, width, height));
    }

    public static void AddProgressBarImage(int resourceID, int width, int height)
    {
        sProgressBarImage = new AndroidSplashScreen.SplashImage(resourceID, width, height);
    }

    public static void AddProgressBarBgImage(int resourceID, int width, int height)
    {
        sProgressBarBgImage = new AndroidSplashScreen.SplashImage(resourceID, width, height);
    }

    public static int GetBestFitSplashImage(int width, int height)
    {
        return GetBestFit(sSplashImages, width, height);
    }

    public static int GetBestFitFirstSplashImage(int width, int height)
    {
        return GetBestFit(sFirstSplashImages, width, height);
    }

    /**
     * The largest image (by intended area) that fits inside width x height in the screen's own
     * orientation; when none fits, the smallest one. 0 when nothing is registered.
     */
    static int GetBestFit(ArrayList<AndroidSplashScreen.SplashImage> images, int width, int height)
    {
        AndroidSplashScreen.SplashImage best = null;
        AndroidSplashScreen.SplashImage smallest = null;
        for (AndroidSplashScreen.SplashImage image : images)
        {
            if (smallest == null || image.GetIntendedArea().compareTo(smallest.GetIntendedArea()) < 0)
                smallest = image;
            if (image.GetIntendedDisplayRect().width() <= width && image.GetIntendedDisplayRect().height() <= height
                && (best == null || image.GetIntendedArea().compareTo(best.GetIntendedArea()) > 0))
                best = image;
        }
        if (best == null)
            best = smallest;
        return best != null ? best.GetResourceID() : 0;
    }

    public static AndroidSplashScreen.SplashImage GetProgressBarSplashImage()
    {
        return sProgressBarImage;
    }

    public static AndroidSplashScreen.SplashImage GetProgressBarBgSplashImage()
    {
        return sProgressBarBgImage;
    }

    public static int GetSplashScreenBackgroudColor()
    {
        return Color.BLACK;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sInstance = this;

        mUIEventMgr = new AndroidUIEventManager();
        mGLView = new AndroidSurfaceView(this);
        mGameApp = new AndroidGameApp(this, mGLView, mUIEventMgr);

        mLayout = new FrameLayout(this);
        mLayout.addView(mGLView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSplashScreen = new AndroidSplashScreen(this);
        mLayout.addView(mSplashScreen, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Hidden until the engine asks for the keyboard; every edit goes to the engine.
        mEditText = new SexyEditText(this);
        mEditText.setId(android.R.id.edit);
        mEditText.setSexyAppFrameworkActivity(this);
        mEditText.setSingleLine(true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditText.setBackgroundColor(Color.WHITE);
        mEditText.setTextColor(Color.BLACK);
        mEditText.setVisibility(View.GONE);
        mEditText.addTextChangedListener(new SexyTextWatcher(mGameApp));
        mLayout.addView(mEditText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        setContentView(mLayout);

        mGameApp.onActivityCreate(savedInstanceState, getIntent());
    }

    public void onStart()
    {
        super.onStart();
        mGameApp.onActivityStart();
    }

    public void onRestart()
    {
        super.onRestart();
        mGameApp.onActivityRestart();
    }

    public void onResume()
    {
        super.onResume();
        mGameApp.onActivityResume();
    }

    public void onPause()
    {
        super.onPause();
        mGameApp.onActivityPause();
    }

    public void onStop()
    {
        super.onStop();
        mGameApp.onActivityStop();
    }

    public void onDestroy()
    {
        mGameApp.onActivityDestroy();
        super.onDestroy();
        if (sInstance == this)
            sInstance = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mGameApp.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // 0,0: a plain orientation change; the surface reports its new size itself.
        mGameApp.HandleOnConfigurationChanged(newConfig, 0, 0);
    }

    /**
     * The GL surface got a new size.
     */
    void OnSurfaceSizeChanged(int width, int height)
    {
        mGameApp.HandleOnConfigurationChanged(getResources().getConfiguration(), width, height);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mGameApp.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        mGameApp.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The engine drew its first frame: the splash gives way to the game.
     */
    void RemoveSplashScreen()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashScreen != null)
                {
                    mSplashScreen.mRemoveSplashSurface = true;
                    mLayout.removeView(mSplashScreen);
                    mSplashScreen = null;
                }
            }
        });
    }

    /**
     * Reported by the engine (any thread): the crash line goes to the crash-log server and the
     * crash screen opens in place of the game.
     */
    public void handleNativeCrash(final String logText)
    {
        Log.e("Game", "handleNativeCrash: " + logText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new ErrorLogSender().SendErroLog(logText);
            }
        }).start();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SexyAppFrameworkActivity.this, CrashHandler.class));
                finish();
            }
        });
    }

    /**
     * The engine's exit button: the same exit flow as the Back key.
     */
    public void ShowExitGame()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the edit field with the engine's current text and opens the soft keyboard for it.
     */
    public void openIMEKeyboard()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = mGameApp.getEditText();
                mEditText.setText(text != null ? text : "");
                mEditText.setSelection(mEditText.getText().length());
                mEditText.setVisibility(View.VISIBLE);
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void closeIMEKeyboard()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                mEditText.clearFocus();
                mEditText.setVisibility(View.GONE);
            }
        });
    }

    public AndroidUIEventManager getUIEventMgr()
    {
        return mUIEventMgr;
    }

    public AndroidGameApp getGameApp()
    {
        return mGameApp;
    }

    public AndroidSurfaceView getSurfaceView()
    {
        return mGLView;
    }
}
