/*
 * Reply that pairs app info with its payment methods, filled by Gson through BaseVo.
 */
package com.qualatec.sdk.vo;

import com.qualatec.sdk.orm.model.AppInfo;
import com.qualatec.sdk.orm.model.PaywayInfo;

import java.util.List;

/**
 * 应用信息及可用的支付方式
 */
public class AppPayWay extends BaseVo {

    private AppInfo appInfo;
    private List<PaywayInfo> paywayInfos;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Null when the JSON has no such list.
     */
    public List<PaywayInfo> getPaywayInfos() {
        return paywayInfos;
    }
}
