/*
 * Holds one lazily created SDK implementation, whose class name is read from the channelClass
 * entry of the twOfflinePay.xml asset and instantiated by reflection; setmITwOfflineSDK replaces
 * it.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;

import java.util.HashMap;
import java.util.Map;

public class SDKConfig {
  private static Map<String, String> twOfflinePayConfigMap = new HashMap<String, String>();
  private static TwOfflineSDKImpl mITwOfflineSDK;

  public static TwOfflineSDKImpl getTwOfflineSDKInstance(Context context) throws Exception {
    if (mITwOfflineSDK == null) {
        String className = Tools.getChannelFromAssets(context, "twOfflinePay.xml", "channelClass");
        System.out.println("className:"+className);
        // The class needs a public no-argument constructor. A missing class, or one that is not a
        // TwOfflineSDKImpl, throws to the caller.
        mITwOfflineSDK = (TwOfflineSDKImpl) Class.forName(className).newInstance();
        System.out.println("mITwOffineSDK1:"+mITwOfflineSDK);
    }
    return mITwOfflineSDK;
  }

  public static void setmITwOfflineSDK(TwOfflineSDKImpl mITwOfflineSDK) {
    SDKConfig.mITwOfflineSDK = mITwOfflineSDK;
  }
}
