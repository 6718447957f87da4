/*
 * Bridges an Android activity to a native game engine: it forwards lifecycle events to Native_
 * methods and answers device, storage, preference, display and telephony queries with plain Java
 * helpers. The constructor starts the HTTP proxy, hands it with the surface view and package
 * manager to Native_GameAppInitialize, and then records the starting UI orientation. Lifecycle
 * callbacks call native in a fixed order, hold a screen wake lock while the app is in the
 * foreground, and combine window focus with resume state through TryGainFocus and TryLoseFocus
 * into one focus state. That state is pushed to the GL view and the UI event manager. The static
 * activity field is set by the constructor, so the static path getters need an instance to exist
 * first.
 */
package com.valvizo.pvz2cthddev;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;

import com.qualatec.twOfflineSdk.TwOfflineSDK;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Currency;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class AndroidGameApp
{
    /**
     * Gates most lifecycle Log.i calls; HandleOnConfigurationChanged and the UI_ progress-bar
     * methods log regardless of it.
     */
    static boolean DEBUG = true;
    private SexyAppFrameworkActivity mActivity; // Core App Activity Context
    private AndroidSurfaceView mGLView; // OpenGL View presented by the app
    private AndroidHttpProxy mHttpProxy;
    private AndroidUIEventManager mUIEventManager; // Processes UI related events
    /**
     * Created lazily in onActivityCreate or onActivityResume, released in onActivityPause, and
     * dropped to null in onActivityDestroy.
     */
    private PowerManager.WakeLock mlWakeLock = null;
    private String mCommandLineFlag = null;
    public  boolean mbNativeInitialized = false;
    public  boolean mbAppIsSuspended = false;
    /**
     * mbGotFocusEvent mirrors the last window-focus event and mbGotResumedEvent is true from
     * onActivityResume until onActivityPause; TryGainFocus and TryLoseFocus derive
     * mbAppIsFocusedState from these two.
     */
    private boolean mbGotFocusEvent = false;
    private boolean mbGotResumedEvent = false;
    private boolean mbAppIsFocusedState = false;
    /**
     * Set when the window loses focus while the activity is still resumed; it tells TryLoseFocus
     * to leave the GL view's focus state on and is cleared on the next focus gain or resume.
     */
    private boolean mbLostFocusOnly = false;
    
    /**
     * Overwritten by each new instance; GetUserDataFolder and GetExternalFilesDirectory
     * dereference it, so they throw NullPointerException if called before any AndroidGameApp is
     * constructed.
     */
    private static SexyAppFrameworkActivity activity = null;
    
    /**
     * Codes passed to Native_onOrientationChanged; Device_GetCurrentUIOrientation only ever
     * produces 0 to 4, never FACE_UP or FACE_DOWN.
     */
    private static final int UI_ORIENTATION_UNKNOWN = 0;
    private static final int UI_ORIENTATION_PORTRAIT = 1;
    private static final int UI_ORIENTATION_PORTRAIT_UPSIDE_DOWN = 2;
    private static final int UI_ORIENTATION_LANDSCAPE_RIGHT = 3;
    private static final int UI_ORIENTATION_LANDSCAPE_LEFT = 4;
    private static final int UI_ORIENTATION_FACE_UP = 5;
    private static final int UI_ORIENTATION_FACE_DOWN = 6;
    
    /**
     * The proxy is started before native initialization because native receives it; the
     * orientation is read last, and since field initializers run before this body, the value
     * stored at the end replaces the 0 given where mCurrentOrientation is declared.
     */
    public AndroidGameApp(final SexyAppFrameworkActivity sexyActivity, final AndroidSurfaceView surfaceView, final AndroidUIEventManager uiManager)
    {
        mActivity = sexyActivity;
        mGLView = surfaceView;
        activity = mActivity;
        
        mHttpProxy = new AndroidHttpProxy(mActivity.getApplicationContext());
        mHttpProxy.Startup();
        
        mUIEventManager = uiManager;
        mbAppIsSuspended = false;
        
        PackageManager packageMgr = mActivity.getPackageManager();
        
        // The constructor carries on whether or not native initialization succeeds; the outcome is
        // only kept in mbNativeInitialized.
        mbNativeInitialized = Native_GameAppInitialize(mGLView, mHttpProxy, packageMgr);
        
        mCurrentOrientation = Device_GetCurrentUIOrientation();
        
    }
    
    public void onActivityCreate(Bundle savedInstanceState, Intent launchedIntent)
    {
        // launchedIntent must not be null; when the "commandLine" extra is absent, null is passed
        // on to native and logged as "null".
        mCommandLineFlag = launchedIntent.getStringExtra("commandLine");
        
        if(DEBUG) Log.i("Game", String.format("onActivityCreate - Native_applicationWillFinishLaunching :: commandLine = %s", mCommandLineFlag));
        
        Native_applicationWillFinishLaunching(mCommandLineFlag);
        
        // This lock also carries ACQUIRE_CAUSES_WAKEUP, which turns the screen on when acquired; a
        // lock created later in onActivityResume is made without that flag.
        if(mlWakeLock == null)
        {
            PowerManager pMgr = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            mlWakeLock = pMgr.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ValviZoWakeLock");
            mlWakeLock.acquire();
        }
    }
    
    public void onActivityStart()
    {
        if(DEBUG) Log.i("Game", "onActivityStart - Native_applicationDidFinishLaunching");
        
        Native_applicationDidFinishLaunching();
    }
    
    
    public void onActivityRestart()
    {
        if(DEBUG) Log.i("Game", "onActivityRestart - Do nothing for Native");
    }
    
    public void onActivityResume()
    {
        // A full resume ends any focus-only loss, so the next window-focus gain will not send
        // Native_applicationGainFocus.
        if(mbLostFocusOnly)
            mbLostFocusOnly = false;
        
        // Indicates that the activity just got the resume event
        mbGotResumedEvent = true;
        
        TryGainFocus();
        
        if(DEBUG) Log.i("Game", "onActivityResume - Native_applicationWillBecomeForeground");
        Native_applicationWillBecomeForeground();
        
        // Recreates the lock after onActivityDestroy cleared it; the isHeld check matters because
        // wake locks are reference counted by default, so repeated acquires would need as many
        // releases.
        if(mlWakeLock == null)
        {
            PowerManager pMgr = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            mlWakeLock = pMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ValviZoWakeLock");
        }
        
        if(!mlWakeLock.isHeld())
            mlWakeLock.acquire();
        
        if(DEBUG) Log.i("Game", "onActivityResume - Native_applicationDidBecomeActive");
        
        Native_applicationDidBecomeActive();
    }
    
    public void onActivityPause()
    {
        // Cleared first so that TryLoseFocus near the end of this method can proceed, and so a
        // window-focus loss arriving after this point is treated as a full loss, not a focus-only
        // one.
        mbGotResumedEvent = false;
        
        if(DEBUG) Log.i("Game", "onActivityPause - Native_applicationWillResignActive");
        
        Native_applicationWillResignActive();
        
        if(mlWakeLock != null && mlWakeLock.isHeld())
            mlWakeLock.release();
        
        if(DEBUG) Log.i("Game", "onActivityPause - Native_applicationDidEnterBackground");
        
        Native_applicationDidEnterBackground();
        
        // Wait up to 1 second for Draw Event to complete
        if(mGLView.mbDrawingFrames)
        {
            Object drawingCompleteObject = new Object();
            
            synchronized(drawingCompleteObject)
            {
                mGLView.mNotifyOnDrawEventObject = drawingCompleteObject;
                try
                {
                    drawingCompleteObject.wait(1000);
                }
                catch(InterruptedException e) 
                {
                    e.printStackTrace();
                }
            }
        }
        if(DEBUG) Log.i("Game", "onActivityPause - synchron wait obj over!!!!");
        
        
        // Cleared after the wait so a later frame does not signal an object nobody waits on any
        // more.
        if(mGLView.mNotifyOnDrawEventObject != null) mGLView.mNotifyOnDrawEventObject = null;
        
        // Runs after the draw wait; since mbGotResumedEvent is now false, it only returns early
        // when the app is already unfocused.
        TryLoseFocus();
        
        // Reset so the next pause waits only if the view sets this flag again.
        mGLView.mbDrawingFrames = false;
    }
    
    public void onActivityStop()
    {
        // Focus is only dropped here after the first frame; onActivityPause has normally already
        // called TryLoseFocus, so this usually returns at its first check.
        if(mGLView.HasDrawnFirstFrame())
        {
            if(DEBUG) Log.i("Game", "onActivityStop - TryLoseFocus");
            
            TryLoseFocus();
        }
    }
    
    public void onActivityDestroy()
    {
        if(DEBUG) Log.i("Game", "onActivityDestroy - Native_applicationWillTerminate");
        
        // Native is told to terminate before the proxy shuts down; after the fields are nulled,
        // any further lifecycle call on this instance throws NullPointerException on mGLView or
        // mHttpProxy.
        Native_applicationWillTerminate();
        mlWakeLock = null;
        
        mHttpProxy.Shutdown();
        mGLView = null;
        mHttpProxy = null;
        mUIEventManager = null;
    }
    
    
    public void onSaveInstanceState(Bundle state)
    {
        if(DEBUG) Log.i("Game", "onSaveInstanceState - Do nothing for Native");
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(DEBUG) Log.i("Game", "onActivityResult - Do nothing for Native");
    }
    
    /**
     * Last orientation sent through the zero-size path of HandleOnConfigurationChanged; it serves
     * as the "from" value for every native orientation call.
     */
    private int mCurrentOrientation = 0;
    
    /**
     * With width and height both 0, native is notified only when the UI orientation really changed,
     * and the stored orientation is then updated. With any nonzero size native is always notified
     * and mCurrentOrientation is left unchanged, so the "from" value stays the last one recorded.
     */
    public void HandleOnConfigurationChanged(Configuration newConfig, final int width, final int height)
    {
        Log.i("Game", "HandleOnConfigurationChanged: width: " + Integer.toString(width) + ", height: " + Integer.toString(height));
        
        final int newUIOrientation = Device_GetCurrentUIOrientation();
        
        // Example: launched in PORTRAIT (1), then turned so the display is wider at ROTATION_90,
        // giving 4; a zero-size call sends (1, 4, 0, 0) and stores 4, and a repeat zero-size call
        // sends nothing, while a 1920x1080 call instead would send (1, 4, 1920, 1080) and keep 1.
        if (width == 0 && height == 0) {
            if( mCurrentOrientation != newUIOrientation )
            {
                Log.i("Game", "HandleOnConfigurationChanged: native2!!!");
                Native_onOrientationChanged(mCurrentOrientation, newUIOrientation, width, height);
                mCurrentOrientation = newUIOrientation;
            }
        } else {
            Log.i("Game", "HandleOnConfigurationChanged: native1!!!");
            Native_onOrientationChanged(mCurrentOrientation, newUIOrientation, width, height);
        }
        
    }
    
    
    public String Util_GetUUIDString()
    {
        // Each call yields a new random 36-character UUID string with hyphens.
        return UUID.randomUUID().toString();
    }
    
    public long Util_GetElapsedRealtime()
    {
        // Whole seconds since boot, counting deep sleep; integer division truncates, so 1999 ms
        // gives 1.
        return SystemClock.elapsedRealtime() / 1000;
    }
    
    public String Util_GetPackageName()
    {
        return mActivity.getPackageName();
    }
    
    /**
     * Hands the native error text to the activity's crash handler.
     */
    public void Util_CallNativeCrashed(String errorString)
    {
        mActivity.handleNativeCrash(errorString);
    }
    
    public void Util_OpenSystemSetting()
    {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        mActivity.startActivity(intent);
    }
    
    
    public void Util_NotifyDecompressStage()
    {
        // Only advances a static counter on AndroidSplashScreen.
        AndroidSplashScreen.AddCurrentDecompressStage();
    }
    
    public boolean Util_IsAutosmoking()
    {
        if(SexyAppFrameworkActivity.mAutoSmoking) return true;
        return false;
    }
    
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if(hasFocus)
        {
            // Gain order: the combined focus state is restored first, then, if focus had been lost
            // while still resumed, native gets the matching Native_applicationGainFocus once.
            mbGotFocusEvent = true;
            
            if(DEBUG) Log.i("Game", "onWindowFocusChanged - TryGainFocus");
            
            TryGainFocus();
            
            if(mbLostFocusOnly)
            {
                Native_applicationGainFocus();
                mbLostFocusOnly = false;
            }
        }
        else
        {
            mbGotFocusEvent = false;
            
            if(DEBUG) Log.i("Game", "onWindowFocusChanged - TryLoseFocus");
            
            // Treat this as a focus-only loss only if the resume event was received before.
            if(mbGotResumedEvent)
            {
                mbLostFocusOnly = true;
                Native_applicationLoseFocus();
            }
            
            TryLoseFocus();
            
            // In the focus-only case the view is told through NotifyWindowLostFocus instead of
            // SetFocusState(false), since no pause or stop follows to clear it.
            if(mbLostFocusOnly)
            {
                // notify GLView! since no onPause, onStop were called...
                mGLView.NotifyWindowLostFocus();
            }
        }
    }
    
    /**
     * Gains focus when either the window-focus or the resume flag is set and the app is not yet
     * focused; the early return makes repeat calls do nothing, so HandleGotFocus runs once per
     * transition.
     */
    private void TryGainFocus()
    {
        if(mbAppIsFocusedState)
            return;
        
        if(!mbGotFocusEvent && !mbGotResumedEvent)
            return;
        
        mGLView.SetFocusState(true);
        
        mUIEventManager.HandleGotFocus();
        
        mbAppIsFocusedState = true;
    }
    
    /**
     * Loses focus when the app is focused and at least one of the two flags is clear; with exactly
     * one flag set, the combined state therefore depends on whether TryGainFocus or TryLoseFocus
     * ran last.
     */
    private void TryLoseFocus()
    {
        if(!mbAppIsFocusedState)
            return;
        
        if(mbGotFocusEvent && mbGotResumedEvent)
            return;
        
        mbAppIsFocusedState = false;
        
        if(!mbLostFocusOnly)
            mGLView.SetFocusState(false);
        
        mUIEventManager.HandleLostFocus();
    }
    
    /**
     * Plain forwarders to native for the start URL and the edit-text buffer.
     */
    public void setStartUrl(String startUrl)
    {
        if(DEBUG) Log.i("Game", "setStartUrl - Native_setStartUrl");
        
        Native_setStartUrl(startUrl);
    }
    
    public void setEditText(String text)
    {
        if(DEBUG) Log.i("Game", "setEditText - Native_setEditText");
        
        Native_setEditText(text);
    }
    
    public String getEditText()
    {
        if(DEBUG) Log.i("Game", "getEditText - Native_getEditText");
        
        return Native_getEditText();
    }
    
    /**
     * Every Config_ method except Config_ConfigReadStringEx uses the activity's own private
     * preferences from getPreferences; reads return a default on a missing key, writes use commit,
     * which blocks until stored and reports success.
     */
    public boolean Config_ConfigKeyExists(String key)
    {
        SharedPreferences preferences = mActivity.getPreferences(Context.MODE_PRIVATE);
        
        return preferences.contains(key);
    }
    
    public void Config_ConfigEraseKey(String key)
    {
        SharedPreferences.Editor editor = mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        
        editor.remove(key);
        // commit's success result is not passed back by this method.
        editor.commit();
    }
    
    private String Config_ConfigReadString(String key)
    {
        SharedPreferences preferences = mActivity.getPreferences(Context.MODE_PRIVATE);
        
        String value = null;
        
        try {
            // getString throws ClassCastException when the key holds another type; that case then
            // returns null, the same as a missing key.
            value = preferences.getString(key, null);
        } catch(ClassCastException e) {
            // forget it!
        }
        
        return value;
    }
    
    private String Config_ConfigReadStringEx(String key)
    {
        // Reads a separately named preference file, not the activity's default one; none of the
        // write methods here targets it.
        SharedPreferences preferences = mActivity.getSharedPreferences("com.valvizo.SexyApp.SexyAppActivity", Context.MODE_PRIVATE);
        
        String value = null;
        
        try {
            value = preferences.getString(key, null);
        } catch(ClassCastException e) {
            // forget it!
        }
        
        return value;
    }

    private int Config_ConfigReadInteger(String key)
    {
        SharedPreferences preferences = mActivity.getPreferences(Context.MODE_PRIVATE);
        
        int value = 0;
        
        try {
            // A missing key, a non-integer value and a stored 0 all return 0;
            // Config_ConfigKeyExists tells a missing key apart.
            value = preferences.getInt(key, 0);
        } catch(ClassCastException e) {
            // forget it!
        }
        
        return value;
    }
    
    private boolean Config_ConfigReadBoolean(String key)
    {
        SharedPreferences preferences = mActivity.getPreferences(Context.MODE_PRIVATE);
        
        boolean value = false;
        
        try {
            // As with the integer read, false stands for missing, wrong type, or a stored false.
            value = preferences.getBoolean(key, false);
        } catch(ClassCastException e) {
            // forget it!
        }
        
        return value;
    }
    
    private boolean Config_ConfigWriteString(String key, String value)
    {
        SharedPreferences.Editor editor = mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        
        editor.putString(key, value);
        return editor.commit();
    }
    
    private boolean Config_ConfigWriteInteger(String key, int value)
    {
        SharedPreferences.Editor editor = mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        
        editor.putInt(key, value);
        return editor.commit();
    }
    
    private boolean Config_ConfigWriteBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        
        editor.putBoolean(key, value);
        return editor.commit();
    }
    
    private boolean UI_ProcessTouchEvents(ByteBuffer eventBuffer) {
    	return true;
    }
    private boolean UI_ProcessGesturePinchEvents(ByteBuffer eventBuffer) {
    	return true;
    	}
    
    private boolean UI_ProcessKeyEvents(ByteBuffer eventBuffer) {
    	return true;
    	}
    
    private boolean UI_ProcessEvents(ByteBuffer eventBuffer)
    {
        // The event buffer is passed to the UI event manager and its result is returned unchanged.
        return mUIEventManager.ProcessEvents(eventBuffer);
    }
    
    private void UI_DidRecieveFocus() {
    	
    }
    
    private int UI_Dip2Pixels(final int dips)
    {
        // Pixels are dips times the display density, truncated toward zero: 10 dips at density
        // 2.75 gives 27.5, returned as 27.
        final float scale = mGLView.getResources().getDisplayMetrics().density;
        return (int) (dips * scale);
    }
    
    private void UI_ShowAlertDialog(final String i_title, final String i_msg, final String i_ok, final boolean i_exitApp)
    {
        // runOnUiThread runs at once on the UI thread and otherwise posts, so this can be called
        // from any thread; the dialog is not cancelable, so only its button closes it.
        mActivity.runOnUiThread(new Runnable()
                                {
            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(i_title)
                    .setMessage(i_msg)
                    .setCancelable(false)
                    .setPositiveButton(i_ok, new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int id) {
                        if(i_exitApp)
                        {
                            // Device_ExitApp kills the process, so the dialog.cancel below only
                            // takes effect when i_exitApp is false.
                            Device_ExitApp();
                        }
                        dialog.cancel();
                    }
                });
                
                builder.show();
            }
        }
                                );
    } 
    
    private void UI_StartShowProgressbar()
    {
        Log.v("ZXCpro", "AndroidGameApp.UI_StartShowProgressbar()!");
        // Only sets static flags on AndroidSplashScreen; no view is touched here, and the finish
        // method likewise only raises its own flag.
        AndroidSplashScreen.mStartShowProgressBarFlag = true;
        AndroidSplashScreen.mIsFirstInit = true;
    }
    private void UI_FinishShowProgressBar()
    {
        Log.v("ZXCpro", "AndroidGameApp.UI_FinishShowProgressBar()!");
        AndroidSplashScreen.mFinishShowProgressBarFlag = true;
    }
    private void UI_ShowExitGame()
    {
        Log.v("ZXCpro", "AndroidGameApp.UI_ShowExitGame()!");
        mActivity.ShowExitGame();
    }
    
    //OTHER
    private String Info_SysGetProductVersion()
    {
        Context context = mActivity.getApplicationContext();
        PackageInfo pi = null;
        
        try
        {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }
        
        // The version code is returned as decimal text, or "-1" when the package lookup fails.
        return Integer.toString(pi != null ? pi.versionCode : -1);
    }
    
    public String Info_SysGetProductVersionString()
    {
        Context context = mActivity.getApplicationContext();
        PackageInfo pi = null;
        try
        {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }
        String versionName = null;
        
        if(pi != null)
        {
            versionName = pi.versionName;
        }
        
        // Null when the package info cannot be read or has no version name.
        return versionName;
    }
    
    private String Info_SysGetPackageName()
    {
        return mActivity.getApplicationContext().getPackageName();
    }
    
    private String Info_SysGetUserCurrencySymbol()
    {
        // Currency.getInstance throws IllegalArgumentException when the default locale's country
        // has no supported currency, and nothing here catches it.
        return Currency.getInstance(Locale.getDefault()).getSymbol(Locale.getDefault());
    }
    
    private int Device_GetCurrentUIOrientation()
    {
        Display display = null;
        
        try {
            // When the window manager or display cannot be read, UNKNOWN is returned without
            // checking the size.
            display = mActivity.getWindowManager().getDefaultDisplay();
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            return UI_ORIENTATION_UNKNOWN;
        }
        
        int displayRot = display.getRotation();
        int displayWidth = 0;
        int displayHeight = 0;
        int currentOrientation = UI_ORIENTATION_UNKNOWN;
        
        Point out = new Point();
        try {
            // getRealSize includes system decorations; NoSuchMethodError is caught for platforms
            // without it, and the older getWidth and getHeight are used instead.
            display.getRealSize(out);
            displayWidth = out.x;
            displayHeight = out.y;
        } catch (NoSuchMethodError ex) {
            displayWidth = display.getWidth();
            displayHeight = display.getHeight();
        }
        
        // Intermediate value marking a landscape display
        final int DISPLAY_LANDSCAPE = 2;
        int dispOrientation = 0;
        
        // A square display counts as landscape because only width < height yields portrait; a zero
        // or negative size leaves 0 and ends as UNKNOWN.
        if(displayWidth > 0 && displayHeight > 0)
        {
            dispOrientation = (displayWidth < displayHeight) ? UI_ORIENTATION_PORTRAIT : DISPLAY_LANDSCAPE;
        }
        
        if(dispOrientation == DISPLAY_LANDSCAPE)
        {
            // Example: a 2340x1080 display at ROTATION_90 is landscape with rotation 90, so
            // LANDSCAPE_LEFT (4); the same size at ROTATION_270 gives LANDSCAPE_RIGHT (3).
            if( displayRot == Surface.ROTATION_0 || displayRot == Surface.ROTATION_90 )
                currentOrientation = UI_ORIENTATION_LANDSCAPE_LEFT;
            else 
                currentOrientation = UI_ORIENTATION_LANDSCAPE_RIGHT;
        }
        else if(dispOrientation == UI_ORIENTATION_PORTRAIT)
        {
            // Portrait at ROTATION_0 or ROTATION_90 counts as upright; ROTATION_180 and
            // ROTATION_270 give PORTRAIT_UPSIDE_DOWN.
            if( displayRot == Surface.ROTATION_0 || displayRot == Surface.ROTATION_90 )
                currentOrientation = UI_ORIENTATION_PORTRAIT;
            else
                currentOrientation = UI_ORIENTATION_PORTRAIT_UPSIDE_DOWN;
        }
        else
        {
            currentOrientation = UI_ORIENTATION_UNKNOWN;
        }
        
        return currentOrientation;
    }
    
    private boolean Device_IsSupportedUIOrientation(int orientation)
    {
        // True only for codes 1 to 4; UNKNOWN, FACE_UP and FACE_DOWN are not supported.
        switch(orientation)
        {
            case UI_ORIENTATION_LANDSCAPE_LEFT:
            case UI_ORIENTATION_LANDSCAPE_RIGHT:
            case UI_ORIENTATION_PORTRAIT:
            case UI_ORIENTATION_PORTRAIT_UPSIDE_DOWN:
                return true;
            default:
                return false;
        }
    }
    
    private void Device_Vibrate(long milliseconds)
    {
        // Each vibration method fetches the service again and does nothing when it is missing.
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null)
        {
            vibrator.vibrate(milliseconds);
        }
    }
    
    private void Device_VibrateWithPattern(long[] pattern, int repeat)
    {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null)
        {
            // Per the Vibrator API, a repeat of -1 plays the pattern once; any other value is the
            // pattern index that repeating restarts from.
            vibrator.vibrate(pattern, repeat);
        }
    }
    
    private void Device_CancelVibrate()
    {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null)
        {
            vibrator.cancel();
        }
    }
    
    private boolean Device_ShowKeyboard()
    {
        // Always reports true; the show and hide methods do not wait for or check the keyboard's
        // visibility.
        mActivity.openIMEKeyboard();
        return true;
    }
    private boolean Device_IsKeyboardShowing(boolean which) 	{
    	InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Answers whether the input method manager currently has a view accepting text.
    	return imm.isAcceptingText();
    	}
      public void SetFPS(boolean value) 
      {  
      // The FPS setting is kept by the GL view; both methods here only forward to it.
      mGLView.SetFPS(value);
     }
     public boolean IsHighFPS() 
     {
    	 return mGLView.IsHighFPS();
     }
    private boolean Device_HideKeyboard()
    {
        mActivity.closeIMEKeyboard();
        return true;
    }
    
    private String Device_GetCachesDir() {
        return mActivity.getApplicationContext().getCacheDir().getAbsolutePath();
    }
    
    private void Device_ExitToHome()
    {
        // Brings up the home screen as a new task; this activity and process stay alive in the
        // background.
        Intent launchHome = new Intent(Intent.ACTION_MAIN);
        launchHome.addCategory(Intent.CATEGORY_HOME);
        launchHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(launchHome);
    }
    private void Device_ExitApp() {
        // The activity is finished, then the current process is killed.
        mActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    
    private void  Device_CopyToClipBoard( final String content) {
        // The legacy android.text.ClipboardManager is used, set on the UI thread.
        mActivity.runOnUiThread(new Runnable() {   
            public void run() {          
                
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager)mActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE); 
                myClipboard.setText(content);
            }
        }); 
    } 
	public static void UploadTracking(  String data ) {
		// Uses the activity from SexyAppFrameworkActivity.instance(), not the static field of this
		// class, so it does not depend on an AndroidGameApp having been built.
		TwOfflineSDK.uploadTracking(SexyAppFrameworkActivity.instance(), data);
	}
    
    private String Resources_GetResourceFolder()
    {
        // App-private internal files directory as a string.
        return mActivity.getFilesDir().toString();
    }
    
    private String Resources_GetUserDataFolder()
    {
        Context context = mActivity.getApplicationContext();
        context.getExternalFilesDir(null);
        // Returns the internal files directory path, or null when getFilesDir gives null; the
        // static GetUserDataFolder below does the same through the static activity.
        File userDataFolder = context.getFilesDir();
        return (userDataFolder != null ? userDataFolder.getAbsolutePath() : null);
    }
    
    /**
	 * 静态函数 GetUserDataFolder 返回应用程序可写的目录
	 * 
	 * @param 无
	 * 
	 * @return 返回可写目录的路径
	 * 
	 * @sa Resources_GetUserDataFolder
	 */
    public static String GetUserDataFolder() {
    	Context context = activity.getApplicationContext();
        context.getExternalFilesDir(null);
        File userDataFolder = context.getFilesDir();
        return (userDataFolder != null ? userDataFolder.getAbsolutePath() : null);        
    }    
    
    private String Resources_GetCacheDataFolder()
    {
        // The cache and app-support folders both resolve to the user-data folder, so all three
        // share one directory.
        return Resources_GetUserDataFolder();
    } 
    
    private String Resources_GetAppSupportDataFolder()
    {
        return Resources_GetUserDataFolder();
    } 
    
    private String Resources_GetExternalStorageDirectory()
    {
        try {
            // Only a mounted external storage state yields a path; any other state or an exception
            // gives null.
            boolean isSDCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
            if(isSDCardExist)
            {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } catch (Exception e) {
            return null;
        }
        return null;   
    }    
    
    private String Resources_GetExternalFilesDirectory()
    {
        Context context = mActivity.getApplicationContext();
        // getExternalFilesDir returns null when shared storage is unavailable, and that null is
        // passed on.
        File externalFilesDir = context.getExternalFilesDir(null);
        return (externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null);
    }    
    /**
	 * 静态函数 GetExternalFilesDirectory 返回application private files 在SDCard上的位置
	 * 
	 * @param 无
	 * 
	 * @return 返回路径
	 * 
	 * @sa Resources_GetExternalFilesDirectory
	 */
    public static String GetExternalFilesDirectory()
    {
        Context context = activity.getApplicationContext();
        File externalFilesDir = context.getExternalFilesDir(null);
        return (externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null);
    }   
    
    private boolean Resources_InstallApk(String path)
    {
        File file = new File(path);
        // Returns false only when the file is missing; true means the install screen was launched,
        // not that installation succeeded.
        if(!file.exists()) return false;
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://"+file.toString()), "application/vnd.android.package-archive");                  
        mActivity.startActivity(intent);
        
        return true;
    } 
    
    /**
     * On success infoOut[0] gets the asset's start offset and infoOut[1] its length inside the
     * package file, whose path is returned, so a reader can open that file and read length bytes
     * from that offset; infoOut needs at least two elements.
     */
    private String Resources_GetAssetFileInfo(String filePath, long[] infoOut)
    {
        AssetManager assetMgr = mActivity.getAssets();
        if(assetMgr == null) return null;
        
        // An empty path returns null; a null path throws NullPointerException at length().
        if(filePath.length() <= 0)
            return null;
        
        String assetName = AndroidAssetUtils.GetAssetNameFromFileName(filePath);
        AssetFileDescriptor fd = null;
        try {
            // openFd only works for assets stored uncompressed; a compressed or missing asset
            // throws IOException, which is logged and gives null.
            fd = assetMgr.openFd(assetName);
            if(fd != null)
            {
                infoOut[0] = fd.getStartOffset();
                infoOut[1] = fd.getLength();
                fd.close();
                return mActivity.getPackageResourcePath();
            }
        } catch(IOException e) {
            Log.e("GetAssetFileInfo", e.toString());
            return null;
        }
        return null;
    }
    
    private long Resources_GetAssetFileSize(String filePath)
    {
        AssetManager assetMgr = mActivity.getAssets();
        // Returns -1 for no asset manager, an empty path, or an asset openFd cannot map.
        if(assetMgr == null) return -1;
        
        if(filePath.length() <= 0)
            return -1;
        
        String assetName = AndroidAssetUtils.GetAssetNameFromFileName(filePath);
        AssetFileDescriptor fd = null;
        try {
            fd = assetMgr.openFd(assetName);
            long length = fd.getLength();
            fd.close();
            return length;
        } catch(IOException e) {
            Log.e("GetAssetFileSize", e.toString());
            return -1;
        }
    }
    
    /**
     * The three StatFs helpers return -1 when StatFs fails, for example on a path that does not
     * exist; total bytes are count times size, e.g. 1,000,000 blocks of 4096 bytes is
     * 4,096,000,000 bytes.
     */
    private long Resources_GetFileSystemBlockCount(String path)
    {
        long blockCount = -1;
        try {
            StatFs statfsTool = new StatFs(path);
            blockCount = statfsTool.getBlockCount();
        } catch(Exception e) {
            Log.e("GetFileSystemBlockCount", e.toString());
        }
        
        return blockCount;
    }
    
    private long Resources_GetFileSystemBlocksFree(String path)
    {
        long blocksFree = -1;
        try{
            StatFs statfsTool = new StatFs(path);
            // getAvailableBlocks counts blocks available to the app, not every free block on the
            // file system.
            blocksFree = statfsTool.getAvailableBlocks();
        } catch(Exception e) {		
            Log.e("GetFileSystemBlocksFree", e.toString());
        }
        
        return blocksFree;
    }
    
    private long Resources_GetFileSystemBlockSize(String path)
    {
        long blockSize = -1;
        try{
            StatFs statfsTool = new StatFs(path);
            blockSize = statfsTool.getBlockSize();
        } catch(Exception e) {
            Log.e("GetFileSystemBlockSize", e.toString());
        }
        
        return blockSize;
    }
    
    /**
     * Used between the six pairs in GenerateRandomMacAddress.
     */
    private static String SEPARATOR_OF_MAC = ":";
    private String Diag_GetPrimaryMACAddress()
    {
        // This default is returned when there is no Wi-Fi manager or connection info, or when
        // reading them throws; otherwise whatever getMacAddress gives is returned as is.
        String mac = "00:00:00:00:00:00";
        try {
            WifiManager wifi = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);  
            WifiInfo info = null;
            if(wifi != null){
                info = wifi.getConnectionInfo();  
                if (info != null) 
                {
                    mac = info.getMacAddress();
                }
            }
            return mac;
        } catch (Exception e) {
            Log.e("test", "Ohter Exception");
            return "00:00:00:00:00:00";
        } catch (Throwable e) {
        }
        return "00:00:00:00:00:00";
    }
    
    /**	
     * 产生去掉连字符的随机UUID字符串
     */	
    public String Diag_GetUniqueCharacterID() {
        
        // A 36-character UUID loses its four hyphens, leaving 32 hex characters.
        char[] arr = java.util.UUID.randomUUID().toString().toCharArray();
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<arr.length; ++i) {
            if (arr[i] != '-')
                sb.append(arr[i]);
        }
        return sb.toString();
    }
    
    /**
     * Builds six two-character pairs joined by ':', 17 characters in total; each character comes
     * from getStringRandom(1), and lowercasing folds 'A'-'F' into 'a'-'f', so output looks like
     * "3f:a0:9c:1b:e4:07".
     */
    public String GenerateRandomMacAddress() 
    {   
        StringBuffer sb=new StringBuffer();   
        for(int i=1;i<=6;i++){   
            String s=getStringRandom(1);   
            String s1=getStringRandom(1);   
            sb.append(s).append(s1);   
            if(i!=6){   
                sb.append(SEPARATOR_OF_MAC);}   
        }   
        return sb.toString().toLowerCase();
    } 
	
	/**
	 * Each character is a digit 0 to 9 half the time and otherwise a letter among the first six of
	 * the upper or lower alphabet, so digits are not weighted the same as in uniform hex; a new
	 * Random is made on every call.
	 */
	public String getStringRandom(int length)
	{   
	    String val = "";   
	    Random random = new Random();   
	       
	    //参数length，表示生成几位随机数   
	        for(int i = 0; i < length; i++)   
	        {   
	             String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";   
	         //输出字母还是数字   
	             if( "char".equalsIgnoreCase(charOrNum) )   
	             {   
	                 //输出是大写字母还是小写字母   
	                 int letterBase = random.nextInt(2) % 2 == 0 ? 65 : 97;   
	                 // nextInt(6) added to 65 gives 'A' to 'F', and added to 97 gives 'a' to 'f'.
	                 val += (char)(random.nextInt(6) + letterBase);   
	             }   
	             else if( "num".equalsIgnoreCase(charOrNum) )   
	             {   
	                 val += String.valueOf(random.nextInt(10));   
	             }   
	         }   
	    return val;   
	}  
    private String Diag_GetDeviceID()
    {
        String id = null;
        ContentResolver cr = mActivity.getApplicationContext().getContentResolver();
        id = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        // An empty Android ID maps to "UNKNOWN/EMULATOR"; a null one is returned as null.
        if ("".equals(id))
        {     
            return "UNKNOWN/EMULATOR"; 
        } 
        else
        { 
            return id;		
        } 
    }
    
    public String Diag_GetOSVersion()
    {
        return Build.VERSION.RELEASE;
    }
    
    public String Diag_GetHardwareModel()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "Acme" with model "Acme X1" returns "Acme X1",
        // with model "X1" returns "Acme X1"; startsWith is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
    
    private void DEBUG_PauseInJava(String file, int line)
    {
        // Only logs the file and line at error level; execution continues.
        Log.e("PauseInJava", String.format("File: \"%s\"(%d)", file, line));
    }
    
    private boolean Web_SysOpenURL(String urlString)
    {
        // Always returns true; if no app can handle the URL, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        
        return true;
    }
    
    /**	
     * 使用ActivityManager.MemoryInfo来获取系统可用内存
     */	
    public long Diag_GetAvailMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // System-wide available memory in bytes, not this process's usage.
        return mi.availMem;
    }
    
    /**	
     * 使用Debug.getNativeHeapAllocatedSize()获取本地堆已分配的内存
     */	
    public long Diag_GetUsedMemory()
    {
        // Counts only this process's native heap, not the Java heap.
        return Debug.getNativeHeapAllocatedSize();
    }
    
	/**
	 * These are bound through JNI; calling any before the library that defines them is loaded
	 * throws UnsatisfiedLinkError.
	 */
	private native boolean Native_GameAppInitialize(AndroidSurfaceView surfaceView, AndroidHttpProxy httpProxy, PackageManager packageManager);
	private native void    Native_GameAppTeardown();
	private native void    Native_applicationWillFinishLaunching(String commandLine);
	private native void    Native_applicationDidFinishLaunching();
	private native void    Native_applicationWillBecomeForeground();
	private native void    Native_applicationDidBecomeActive();
	private native void    Native_applicationGainFocus();
	private native void    Native_applicationWillResignActive();
	private native void    Native_applicationWillLoseFocus();
	private native void    Native_applicationLoseFocus();
	private native void    Native_applicationDidEnterBackground();
	private native void    Native_applicationWillTerminate();
	private native void    Native_onOrientationChanged(int fromOrientation, int toOrientation, int width, int height);
	
	private native void    Native_setStartUrl(String url);
	private native void    Native_setEditText(String text);
	private native String  Native_getEditText(); 
	
	/* Check Mobile Card Type */
	static final int MobileCard_Null		= 0;
	/**
	 * Card types are distinct bit values (1, 2, 4) so two SIM slots can be ORed together.
	 */
	static final int MobileCard_ChinaMobile = 1; 	// 移动
	static final int MobileCard_Unicom 		= 2; 	// 联通
	static final int MobileCard_Telecom 	= 4; 	// 电信
	/**
	 * Slot 0 falls back to getSubscriberId and slot 1 to null when the per-slot method is missing;
	 * the types are ORed, e.g. slot 0 giving 1 and slot 1 giving 4 returns 5, and any exception,
	 * such as a missing phone-state permission, returns MobileCard_Null.
	 */
	public int Diag_GetMobileCardType()
	{
		try {
			String simOperator1;
			try {
				simOperator1 = getIMSIBySlot(mActivity, 0);
			} catch (GeminiMethodNotFoundException e) {
				TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
				simOperator1 = telephonyManager.getSubscriberId();
			}
			String simOperator2;
			try {
				simOperator2 = getIMSIBySlot(mActivity, 1);
			} catch (GeminiMethodNotFoundException e) {
				simOperator2 = null;
			}
			int typeCard1 = getTypeByIMSI(simOperator1);
			int typeCard2 = getTypeByIMSI(simOperator2);	
			return (typeCard1 | typeCard2); 
		}
		catch (Exception e) {
			Log.e("test", "Ohter Exception");
			return MobileCard_Null;
		}
		catch (Throwable e) {
			return MobileCard_Null;
		}
	}
	
	public int Diag_GetSimProvince()
	{
		TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String simSerialNumber = telephonyManager.getSimSerialNumber();
		int province = 0;
		// A null serial returns 0 before any parsing.
		if (simSerialNumber == null) {
			return 0;
		}
		Log.d("SimInfo", "sim number: " + simSerialNumber + " length: " + simSerialNumber.length());
		// The position of the province code depends on the serial number length
		int length = simSerialNumber.length();
		// The two digits read depend on the serial length: index 8-9 for 12 or 20 characters, the
		// first two for 16, else 0; e.g. a 20-character serial with "31" at index 8-9 returns 31,
		// and non-digits there make parseInt throw NumberFormatException, which is not caught.
		if (length == 12 || length == 20) {
			province = Integer.parseInt(simSerialNumber.substring(8, 10));
		} else if (length == 16) {
			province = Integer.parseInt(simSerialNumber.substring(0, 2));
		}
		Log.d("", "provinceRst: " + province);
		return province;
	}
	
	/**
	 * Selectors for the notch queries; any other value makes them report no notch and a height of
	 * 0.
	 */
	static final int HuaWeiPlatform = 0;   	// 华为
	static final int XiaoMiPlatform = 1;   	// 小米
	static final int VivoPlatform = 2; 		// VIVO
	
	/**
	 * Each branch queries a vendor API through reflection; invoke gets the Class object as
	 * receiver, which reflection ignores for static methods, and the return in finally returns
	 * hasNotch even when an uncaught error was thrown.
	 */
	public boolean Diag_HasNotchInScreen(int platform) {
		boolean hasNotch = false;              
	    
		try {
			
			if (platform == HuaWeiPlatform)
			{
				ClassLoader cl = mActivity.getApplicationContext().getClassLoader();
			    Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			    Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			    hasNotch = (boolean)get.invoke(HwNotchSizeUtil);
			} 
			else if (platform == XiaoMiPlatform)			    
			{	
				ClassLoader cl = mActivity.getApplicationContext().getClassLoader();
			    Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			    Method get = SystemProperties.getMethod("getInt", String.class, int.class);
			    // The system property is read through the hidden SystemProperties.getInt,
			    // defaulting to 0; only the value 1 counts as a notch.
			    int ret = (Integer)get.invoke(SystemProperties, "ro.miui.notch", 0);
				if (ret == 1)
					hasNotch = true;
			}
			else if (platform == VivoPlatform)	
			{
				Class ftFeature = Class.forName("android.util.FtFeature");
				Method get = ftFeature.getMethod("isFeatureSupport", int.class);
				hasNotch = (boolean)get.invoke(ftFeature, 0x20);
			}				    
		}catch (ClassNotFoundException e) {
			Log.e("test", "hasNotchInScreen ClassNotFoundException");
		}catch (NoSuchMethodException e) {
			Log.e("test", "hasNotchInScreen NoSuchMethodException");
		}catch (Exception e) {
			Log.e("test", "hasNotchInScreen Exception");
		}  
		finally {
			
			return hasNotch;
		}
	 }
	
	public int Diag_GetSwitchOpen() {
		Context context = mActivity.getApplicationContext();
			// Reads the secure setting named "display_notch_status", returning 0 when it is
			// absent.
			int result = Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0);
			Log.e("display_notch_status", "display_notch_status result = " + result);
			return result;
	}
	
	/**
	 * Returns {width, height} from the vendor utility, or {0, 0} when the class or method is
	 * missing or the call fails; the return in finally also swallows errors from the catch blocks.
	 */
	public int[] Diag_GetNotchSize() {
		// 华为 {Width, Height}
		int[] ret = new int[] {0, 0};
		Context context = mActivity.getApplicationContext();

		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			ret = (int[])get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("display_notch_status", "getNotchSize ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("display_notch_status", "getNotchSize NoSuchMethodException");
		} catch (Exception e) {
			Log.e("display_notch_status", "getNotchSize Exception");
		} finally {
			Log.e("display_notch_status", "Diag_GetNotchSize result = " + ret[0] + ", " + ret[1]);
			return ret;
		}
	}
	
	public int getStatusBarHeight(Context context){
		  int statusHeight = 0;
		  //获取status_bar_height资源的ID
		  int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		  if (resourceId > 0) {
		   //根据资源ID获取响应的尺寸值
		   statusHeight = context.getResources().getDimensionPixelSize(resourceId);
		  }
		  Log.e("status_bar_height", "status_bar_height result = " + statusHeight);
		  return statusHeight;
	}
	
	/**
	 * HuaWeiPlatform takes index 1 of Diag_GetNotchSize, XiaoMiPlatform looks up a framework
	 * dimension named "notch_height", VivoPlatform returns a fixed value, and any other platform
	 * returns 0.
	 */
	public int Diag_GetNotchHeight(int platform) {
		int height = 0;
		if (platform == HuaWeiPlatform) {
			height = Diag_GetNotchSize()[1];
		} else if(platform == XiaoMiPlatform){
			Context context = mActivity.getApplicationContext();
			int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
			if (resourceId > 0) {
			   height = context.getResources().getDimensionPixelSize(resourceId);
			}
		} else if (platform == VivoPlatform) {
			height = 81;
		}
		return height;
	}

	public int Diag_GetNotchWidth() {
		// The width always comes from the HuaWeiPlatform query, whatever the device.
		return Diag_GetNotchSize()[0];
	}
	
	public void Util_StartPNS(int pnsType)
	{
		//这里只是预留接口，当前代码不用
	}
	
	/**
	 * Checked signal that the per-slot lookup failed; Diag_GetMobileCardType catches it to choose
	 * a fallback for that slot.
	 */
	private class GeminiMethodNotFoundException extends Exception {
		public GeminiMethodNotFoundException(String info) {
			super(info);
		}	
	}
	
	/**
	 * Looks up the method reflectively on the manager's runtime class; any failure, including one
	 * raised inside the invoked method, becomes GeminiMethodNotFoundException, and a null result
	 * from the method is returned as null.
	 */
	private String getIMSIBySlot(Context context, int slotID) throws GeminiMethodNotFoundException {
		String result = null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class <?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
			String methodName = "getSubscriberIdGemini";
			Method getSimIDGeminiMethod = telephonyClass.getMethod(methodName,int.class);
			Object ob_phone = getSimIDGeminiMethod.invoke(telephonyManager, slotID);
			if (ob_phone != null) {
				result = ob_phone.toString();
			}	
		} catch (Exception e) {
			e.printStackTrace();
			throw new GeminiMethodNotFoundException("getSubscriberIdGemini");
		}
		return result;
	}
	
	/**
	 * Only the first five characters are compared with the listed prefixes; null or any other
	 * prefix gives MobileCard_Null.
	 */
	private int getTypeByIMSI(String simOperator) {
		if (simOperator == null) {
			return MobileCard_Null;
		}
		if (simOperator.startsWith("46000") || simOperator.startsWith("46002") || simOperator.startsWith("46007")) {
			return MobileCard_ChinaMobile;
		} else if (simOperator.startsWith("46001")) {
			return MobileCard_Unicom;
		} else if (simOperator.startsWith("46003")) {
			return MobileCard_Telecom;
		}
		return MobileCard_Null;
	}
	
	public String Diag_GetNetworkType()
	{
		String networkType = "UNKNOWN";
		ConnectivityManager connectivity = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is fetched again and null-checked, since it may change between the
		// two calls.
		if(connectivity.getActiveNetworkInfo() != null)
		{
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			// Only mobile networks with the listed subtypes get "2G" or "3G"; Wi-Fi, no network
			// and unlisted subtypes such as LTE all give "UNKNOWN".
			if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
					|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
					|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)
				{	
					networkType = "2G";
				}
				else if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS
					|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B
					|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA)
				{
					networkType = "3G";
				}
			}
		}

		return networkType;
	}

	//获取用户的IMSI（前五位为运营商编号）
	//联通：46001	移动：46000	电信：46003
	public String Diag_GetDeviceIMSI()
	{
		TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike the IMEI method, no exception is caught here, so a missing permission propagates
		// to the caller.
		return telephonyManager.getSubscriberId();
	}

	public String Diag_GetDeviceIMEI()
    {
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception or other Throwable from the telephony call ends in an empty string.
			return telephonyManager.getDeviceId();
		}
		catch (Exception e)
		{
			Log.e("test", "Ohter Exception");
			return "";
		}
		catch (Throwable e)
		{
	
		}
		return "";
    }
	
	public String Diag_GetDeviceMODEL()
    {
		return Build.MODEL;
    }

	public String Diag_GetDeviceBRAND()
    {
		return Build.BRAND;
    }
}
