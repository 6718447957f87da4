/*
 * syncTwpay asks the server for a version number. processResponse compares it with the version
 * cached in the twpayFile preferences. getTwpayFile downloads, verifies and caches a newer file.
 * Failures retry by calling the same methods again until a static counter passes its limit. Then
 * the cached file is installed and the callback fires. The counters are static, so all instances
 * share them for the life of the process. Every preferences access goes through
 * TwOfflineSDK.mainActivity, which must be set.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.app.Activity;
import android.content.SharedPreferences;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;

import java.io.File;

/**
 * Asks the server for the current twpay version and downloads a newer file when needed. The file
 * is cached in shared preferences and loaded into QualatecPayConfig.
 */
public class TwpayManager {
	private static String TWPAY_VERSION_TXT = "version.txt";
	/**
	 * With the > check against MAX_SYNC_COUNT of 3, requests go out at counts 0 through 3, four in
	 * all, and the fifth call falls back to the cache.
	 */
	private static int SYNC_TWPAY_COUNT = 0;
	/**
	 * Download attempts are counted apart from version requests, so up to four downloads may
	 * follow the version requests.
	 */
	private static int SYNC_TWPAY_FILE_COUNT = 0;
	private static int MAX_SYNC_COUNT = 3;
	private SyncTwpayCallback syncCallBack;
	
	private String fileDirPath; //twpay文件目录位置
	
	public TwpayManager(SyncTwpayCallback syncCallBack) {
		super();
		this.syncCallBack = syncCallBack;
		// Joins TWPAY_Path with applicationId, versionCode and channelsId from the current config,
		// separated by the file separator.
		fileDirPath = FilePath.TWPAY_Path
				+QualatecPayConfig.getPayConfig().getApplicationId()+File.separator
				+QualatecPayConfig.getPayConfig().getVersionCode()+File.separator
				+QualatecPayConfig.getPayConfig().getChannelsId();
	}
	
	// 同步twpay后回调
	private void onCallBack() {
		if(syncCallBack != null){
			syncCallBack.syncFinished();
		}
	}

	/**
	 * 同步twpay过程:向服务器请求twpay版本号,失败时重试,超过次数则使用已存储的配置
	 */
	public void syncTwpay() {
		LogUtils.i("syncTwpay");
		if(SYNC_TWPAY_COUNT > MAX_SYNC_COUNT ){
			LogUtils.i("获取twpay版本号已经超过3次");
			setTwPayConfig();
			onCallBack();
			return;
		}
		SYNC_TWPAY_COUNT++;
		LogUtils.i("获取twpay版本号第："+SYNC_TWPAY_COUNT +"次");
		
		// The request is asynchronous. A null or non-integer response retries the version request,
		// and an integer goes on to processResponse.
		HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_VERSION, "", new HttpTaskCallback() {
					@Override
					public void responseData(String response) {
						if(response != null){
							int versionCode = 0;
							try {
								versionCode =  Integer.parseInt(response);
							} catch (Exception e) {
								e.printStackTrace();
								syncTwpay();
								return;
							}
							processResponse(versionCode);
						}else{
							LogUtils.i("syncTwpay responseData is null");
							syncTwpay();
						}
					}
				});
	}

	private void processResponse(int versionCode) {
		// A version of zero or less counts as a failure and retries the version request.
		if (versionCode > 0 ) {
			/**
			 * 与shared中保存的twpay版本号比较
			 	1.没有保存的版本号,下载twpay文件
			 	2.保存的版本旧,下载新的文件
			 	3.保存的版本新或相等,使用shared中的twpay文件
			 */
			SharedPreferences sp = TwOfflineSDK.mainActivity.getSharedPreferences("twpayFile",Activity.MODE_PRIVATE);
			String twpayVersion = sp.getString("twpayVersionKey", "");
			LogUtils.i("sp中twpayVersion:"+twpayVersion);
				if(StringUtils.isStrValid(twpayVersion)){
					// A stored version that does not parse stays 0, so any positive server version
					// triggers a download; for example, stored "x" and server 5 gives 0 < 5.
					int oldVersionCode = 0;
					try {
						oldVersionCode =  Integer.parseInt(twpayVersion);//twpay版本
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Equal versions keep the cache: stored 5 and server 5 load the cached file
					// without a download.
					if (oldVersionCode < versionCode) {
						getTwpayFile(versionCode);
					} else {
						LogUtils.i("sp中没有更新的版本 oldVersionCode:"+oldVersionCode+"versionCode:"+versionCode);
						setTwPayConfig();
						onCallBack();
					}
				}else{
					LogUtils.i("sp中的twpayVersion文件不存在");
					getTwpayFile(versionCode);
				}
		}else{
			syncTwpay();
		}
	}

	/**
	 * 获取最新的TWPAY的文件
	 * 
	 * @param versionCode
	 */
	public void getTwpayFile(final int versionCode) {
		LogUtils.i("getTwpayFile begin");
		if(SYNC_TWPAY_FILE_COUNT > MAX_SYNC_COUNT ){
			LogUtils.i("获取twpay文件已经超过3次");
			setTwPayConfig();
			onCallBack();
			return;
		}
		SYNC_TWPAY_FILE_COUNT++;
		HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_FILE, versionCode+"", new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				if(response != null){
					// Content is checked without being installed. Only content that parses is
					// cached together with its version. commit writes synchronously, so
					// setTwPayConfig then reads back the new file.
					boolean result = QualatecPayConfig.verifyPayConfig(response);
					if(result){
						SharedPreferences sp = TwOfflineSDK.mainActivity.getSharedPreferences("twpayFile",Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("twpayFileKey", response);
						editor.putString("twpayVersionKey", versionCode+"");
						editor.commit();
						LogUtils.i("sp保存twpayFile信息成功!");
						setTwPayConfig();
						onCallBack();
					}else{
						// Content that fails verification retries the same version, as a null
						// response does below.
						getTwpayFile(versionCode);
					}
				}else{
					getTwpayFile(versionCode);
				}
			}
		});		
	}


	/**
	 * Loads the cached file into QualatecPayConfig. When the file is empty or fails to parse, the
	 * config already set stays in use.
	 */
	public void setTwPayConfig() {
			SharedPreferences sp = TwOfflineSDK.mainActivity.getSharedPreferences("twpayFile",Activity.MODE_PRIVATE);
			String streamTwpay = sp.getString("twpayFileKey", "");
			boolean resultTwpay =false;
			// An empty cache skips parsing and goes straight to the warning below.
			if(StringUtils.isStrValid(streamTwpay)){
				resultTwpay = QualatecPayConfig.parsePayConfig(streamTwpay);
				if(resultTwpay)
					LogUtils.i("使用了shared存储的twpay文件");
			}
			if(!resultTwpay){
				LogUtils.w("shared存储的twpay文件不正确");
			}
	}
	
}
