/*
 * Game activity that registers splash and progress-bar images with the framework base class and
 * forwards lifecycle, touch, intent and activity-result events to the offline and game SDKs.
 * Almost every forward is gated on TWPurchase.m_initSuccess, so the SDKs see those events only
 * once that flag is set. onCreate is the exception: it reaches TwOfflineSDK unconditionally.
 */
package com.valvizo.pvz2cthddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twgame.sdk.TwGameSDKImpl;

public class SexyAppActivity extends com.valvizo.pvz2cthddev.SexyAppFrameworkActivity 
{
    static 
	{
      // Each drawable is paired with a width and height, and this block runs once when the class
      // loads; the second block registers the _1 drawables the same way through
      // AddFirstSplashScreenImage.
      AddSplashScreenImage( R.drawable.splash_hvga, 320, 480 );
      AddSplashScreenImage( R.drawable.splash_wvga, 480, 800 );
      AddSplashScreenImage( R.drawable.splash_fwvga, 480, 854 );
      AddSplashScreenImage( R.drawable.splash_qhd, 540, 960 );
      AddSplashScreenImage( R.drawable.splash_wsvga, 600, 1024 );
      AddSplashScreenImage( R.drawable.splash_wxga, 768, 1280 );
      AddSplashScreenImage( R.drawable.splash_10in, 800, 1200 );
      AddSplashScreenImage( R.drawable.splash_1080p, 1080, 1920 );
      // The same drawable is registered for both 1600x2560 and 2560x1600, so it covers the swapped
      // orientation as well.
      AddSplashScreenImage( R.drawable.splash_wqxga, 1600, 2560 );
      AddSplashScreenImage( R.drawable.splash_wqxga, 2560, 1600 );

      AddFirstSplashScreenImage( R.drawable.splash_hvga_1, 320, 480 );
      AddFirstSplashScreenImage( R.drawable.splash_wvga_1, 480, 800 );
      AddFirstSplashScreenImage( R.drawable.splash_fwvga_1, 480, 854 );
      AddFirstSplashScreenImage( R.drawable.splash_qhd_1, 540, 960 );
      AddFirstSplashScreenImage( R.drawable.splash_wsvga_1, 600, 1024 );
      AddFirstSplashScreenImage( R.drawable.splash_wxga_1, 768, 1280 );
      AddFirstSplashScreenImage( R.drawable.splash_10in_1, 800, 1200 );
      AddFirstSplashScreenImage( R.drawable.splash_1080p_1, 1080, 1920 );
      AddFirstSplashScreenImage( R.drawable.splash_wqxga_1, 1600, 2560 );
      AddFirstSplashScreenImage( R.drawable.splash_wqxga_1, 2560, 1600 );
	  AddProgressBarImage( R.drawable.progress_bar, 2061, 62 );
	AddProgressBarBgImage( R.drawable.progress_bar_bg, 2085, 84 );
    }

   
	public void onCreate(Bundle savedInstanceState) {

		// The offline SDK is notified before the base class's onCreate runs, and without checking
		// m_initSuccess.
		TwOfflineSDK.onCreate(this);
		super.onCreate(savedInstanceState);
	}
  
  public boolean dispatchTouchEvent(MotionEvent event) {
      if (TWPurchase.m_initSuccess) {
	 TwOfflineSDK.dispatchTouchEvent(event);
      }
      return super.dispatchTouchEvent(event);
   }

   public void handleNativeCrash(final String logText)
   {
	  super.handleNativeCrash(logText);
   }
  	
  /**
   * Resume and pause call the base class first and then the SDKs, while the other lifecycle
   * forwards below notify the SDK before calling super.
   */
  public void onResume() {
		  super.onResume();
		  if (TWPurchase.m_initSuccess) {
			  TwOfflineSDK.onResume(this);
			  TwGameSDKImpl.onResume(this);
		  }
  }
	
	public void onPause() {
		  super.onPause();
		  if (TWPurchase.m_initSuccess) {
			  TwOfflineSDK.onPause(this);
			  TwGameSDKImpl.onPause(this);
		  }
	}
  	
	public void onStop() {
		if (TWPurchase.m_initSuccess) {
		  TwOfflineSDK.onStop(this);
		}
		super.onStop();
	}
	
	public void onRestart() {
		if (TWPurchase.m_initSuccess) {
		  TwOfflineSDK.onRestart(this);
		}
		super.onRestart();
	}
	
	public void onNewIntent(Intent newIntent) {
		if (TWPurchase.m_initSuccess) {
		  TwOfflineSDK.onNewIntent(newIntent);
		}
		super.onNewIntent(newIntent);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  if (TWPurchase.m_initSuccess) {
		  TwOfflineSDK.onActivityResult(requestCode, resultCode, data);
      }
      super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onDestroy() {
	  if (TWPurchase.m_initSuccess) {
		  TwOfflineSDK.onDestroy(this);
	  }
      super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so Back does not finish the activity here; exiting
		// is left to TWPurchase's OnExit, which is skipped when instance() returns null.
		if(TWPurchase.m_initSuccess) {
			TwGameSDKImpl.onBackPressed();
		}
	    	if (TWPurchase.instance() != null)
	    	{
			TWPurchase.instance().OnExit();
	    	}
	}
	
	public void onStart() {
		if (TWPurchase.m_initSuccess) {
		  TwOfflineSDK.onStart(this);
		}
		super.onStart();
	}
}
