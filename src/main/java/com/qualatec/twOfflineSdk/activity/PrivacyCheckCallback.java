/*
 * Continues an activity's startup once a splash step reports back: it reads the saved
 * privacy-consent flag, records a tracking event, then sends the activity either to permission
 * requests or to the agreement dialog.
 */
package com.qualatec.twOfflineSdk.activity;

import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.BuryingPointUtil;
import com.qualatec.twOfflineSdk.tools.Tools;

class PrivacyCheckCallback implements TwOfflineCallback {
        final PermisionActivity activity;

        PrivacyCheckCallback(PermisionActivity activity) {
            this.activity = activity;
        }

        /**
         * Both code and msg are ignored, so every response takes the same path.
         */
        @Override
        public void onResponse(int code, String msg) {
            System.out.println("TwSplash ended");
            String isprivacyAgreeMent = Tools.getData("isPrivacyAgreement", activity);
            System.out.println("直接开启隐私协议弹窗!isprivacyAgreeMent："+isprivacyAgreeMent);
            // Logged before the branch, so the event fires on both paths.
            BuryingPointUtil.BuryingPoin(activity,"2");
            // Only a stored "1" counts as consent; a missing value shows the agreement.
            if ("1".equals(isprivacyAgreeMent)) {
                System.out.println("用户已经同意隐私协议,启动获取权限！");
                activity.startPermiss();
            } else {
                System.out.println("用户没有同意隐私协议,启动协议弹窗！");
                activity.startPrivacyAgreementDialog();
            }
        }
    }
