/*
 * Shows a privacy agreement dialog that loads a bundled HTML page and records the user's choice.
 * getPrivacyAgreementDialog keeps one shared instance and stores the caller's Activity and
 * callback. showPrivacyAgreementDialog then inflates the orientation-specific layout, wires the
 * two buttons and sizes the window from the display. The agree button closes the dialog, tells the
 * callback true and stores "1" under ISPRIVACYAGREEMENT. The disagree button stores "0", tells the
 * callback false, sends an exit event through BuryingPointUtil and ends the process once that
 * request answers.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.PrivacyAgreementCallback;
import com.qualatec.twOfflineSdk.tools.BuryingPointUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;

public class TwPrivacyAgreementDilog{
    //单例模式
	private static TwPrivacyAgreementDilog mTwPrivacyAgreementDilog;
	//隐私协议初始化
	public static final String ISPRIVACYAGREEMENT = "isPrivacyAgreement"; //用户是否同意协议
    private Activity context;
    private Dialog dialog;
    private View dialogView;
    /**
     * The click listener reads this at tap time, so the callback registered last before the tap is
     * the one that hears the choice.
     */
    private static  PrivacyAgreementCallback mAgreementCallback;
    public void dismissDialog(){
        // Only a showing dialog is dismissed; any exception from dismiss is logged and swallowed.
        if(dialog != null && dialog.isShowing()){
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.e("dialog.dismiss:" + e.getMessage());
            }
        }
    }
    public TwPrivacyAgreementDilog(Activity context) {
        this.context = context;
    }
    /**
     * The callback is static and is replaced on every call, even when the existing instance is
     * returned. The instance shows on the Activity of the latest call.
     */
    public static TwPrivacyAgreementDilog getPrivacyAgreementDialog(Activity context,PrivacyAgreementCallback mAgreement) {
        mAgreementCallback = mAgreement;
    	if(mTwPrivacyAgreementDilog == null){
            mTwPrivacyAgreementDilog = new TwPrivacyAgreementDilog(context);
        }
        mTwPrivacyAgreementDilog.context = context;
        return mTwPrivacyAgreementDilog;
    }
    private Dialog getDialog(Context context) {
        dialog = new Dialog(context,Resource.getStyle(context, "MyDialog"));
        return dialog;
    }
    //显示对话框
    public void showPrivacyAgreementDialog(){
        LogUtils.i("打开服隐私协议界面");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each call builds a new Dialog and overwrites the field, so dismissDialog only reaches
        // the most recent one.
        dialog = getDialog(context);
        boolean isLandScape = DeviceUtil.isLandScape(context);
        dialogView = DeviceUtil.setSDKDialogScreen(isLandScape, inflater, Resource.getLayout(context, "tw_offline_privacyagreement_view_port")
                , Resource.getLayout(context, "tw_offline_privacyagreement_view_land"));
        LogUtils.i("Resource.getLayout(context, \"tw_offline_privacyagreement_view_port\"):"+Resource.getLayout(context, "tw_offline_privacyagreement_view_port")
        +",Resource.getLayout(context, \"tw_offline_privacyagreement_view_land\")："+Resource.getLayout(context, "tw_offline_privacyagreement_view_land"));
        //初始化隐私协议界面
        dialogView.findViewById(Resource.getId(context, "bt_tongtyi")).setOnClickListener(clickListener);
        WebView mWebContent = (WebView) dialogView.findViewById(Resource.getId(context,"web_xieyi_content"));
        mWebContent.setHorizontalScrollBarEnabled(false);
        mWebContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebContent.loadUrl("file:///android_asset/xieyi_content.html");
        dialogView.findViewById(Resource.getId(context, "bt_butongtyi")).setOnClickListener(clickListener);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        Display display = context.getWindowManager().getDefaultDisplay();
        LogUtils.w("屏幕的高度为： " + display.getHeight());
        int defaultHeight = display.getHeight();
        WindowManager.LayoutParams lp = window.getAttributes();
        boolean is_landScape  = DeviceUtil.isLandScape(context);
        // In landscape, displays taller than 1200 pixels get a fixed 864-pixel height and others
        // get 80%, e.g. 1080 gives 864 and 1440 is held at 864; width is 65%, so 1920 gives 1248.
        if (is_landScape) {
        	int mDefaultHeight = 1200;
        	if(defaultHeight > mDefaultHeight){
        		lp.height = 864;
        	}else{
        		lp.height = (int) (display.getHeight()*0.8); // 高度80%
        	}
        	lp.width = (int) (display.getWidth() * 0.65); // 宽度65%   
        	
            
        } else {
        	// Portrait uses 46% height by 90% width, e.g. a 1920 by 1080 display gives 883 by 972.
        	lp.height = (int) (display.getHeight() * 0.46); // 高度46%
			lp.width = (int) (display.getWidth() * 0.9); // 宽度90%   
        }
        window.setAttributes(lp);
        dialog.show();
        // Not cancelable, so only the agree button or dismissDialog closes it; after disagree it
        // stays up until the process exits.
        dialog.setCancelable(false);
         LogUtils.i("创建dailog成功!");
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == Resource.getId(context, "bt_tongtyi")) {           	
            	dismissDialog();
            	LogUtils.i("用户同意协议!");
            	// The callback fires before the flag is stored, so code in isAgreement that reads
            	// ISPRIVACYAGREEMENT may still see the earlier value.
            	mAgreementCallback.isAgreement(true);
                Tools.storeData(ISPRIVACYAGREEMENT, "1", context);//缓存同意隐私协议
                dialog.dismiss();
                LogUtils.i("缓存同意协议状态");
            } else if (v.getId() == Resource.getId(context, "bt_butongtyi")) {
                LogUtils.i("用户不同意协议，退出游戏!");
                Tools.storeData(ISPRIVACYAGREEMENT, "0", context);//缓存不同意隐私协议
                LogUtils.i("缓存不同意协议状态");
                mAgreementCallback.isAgreement(false);
                // The process exits only inside responseData, so it ends after the upload answers,
                // whatever the response says.
                BuryingPointUtil.BuryingPoinexit(context, "4", new HttpTaskCallback() {
					@Override
					public void responseData(String response) {
					    LogUtils.i("上传用户信息到TGA返回的数据:"+response);
					    // A null response or one without the substring success is logged as a
					    // failure, but both branches reach the exit.
					    if (response == null || !response.contains("success")) {
					    	LogUtils.i("上传植物大战僵尸用户信息到TGA失败!");
					    }else{
					    	LogUtils.i("上传植物大战僵尸用户信息到TGA成功!");
					    }
						System.exit(0);//退出游戏
					}
				});
            }
        }
    };
}
