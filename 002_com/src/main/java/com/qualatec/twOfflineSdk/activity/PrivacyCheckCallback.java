package com.qualatec.twOfflineSdk.activity;

import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.BuryingPointUtil;
import com.qualatec.twOfflineSdk.tools.Tools;

/**
 * This callback sends the agreement or permission step to the given activity once a check
 * responds.
 */
class PrivacyCheckCallback implements TwOfflineCallback {
    final PermisionActivity activity;

    PrivacyCheckCallback(PermisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int checkStatus, String msg) {
        String isAgreement = Tools.getData("isPrivacyAgreement", activity);
        BuryingPointUtil.BuryingPoin(activity,"2");
        // As in onCreate, a null stored value skips the agreement dialog.
        if(isAgreement!=null&&!isAgreement.equals("1")) {
            //第一次同意协议
            activity.startPrivacyAgreementDialog();
        } else {

            activity.startPermiss();
        }

    }
}
