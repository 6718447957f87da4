/*
 * Checks and uploads a game role's details. CheckRoleInfo reports 01 through CallBackUtil when the
 * Intent has roleName, roleId and roleLevel, and 03 otherwise, returning whether the check passed.
 * SendUserInfo copies the role, server, vip, balance and party extras with the user, app and
 * channel ids into JSON and posts it with a SendUserInfoKey task whose reply is dropped by an
 * empty callback.
 */
package com.tw.FenreVex.tools;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONObject;

public class SendUserInfoUtil {

    //检测角色信息
    public boolean CheckRoleInfo(Context context, Intent data, final TWCallback twCallback) {
        boolean flag = false;
        if (data != null) {
// 实体参数
            String roleName = data.getStringExtra("roleName");
            String roleId = data.getStringExtra("roleId");
            String roleLevel = data.getStringExtra("roleLevel");
            // Only these three extras are checked, so a role with no serverId or partyName still
            // passes with 01.
            if (roleName == null || roleId == null || roleLevel == null) {
                // A null Intent and a missing field both give code 03 and a false return.
                CallBackUtil.sendUserInfoCallBack("03", twCallback);
            } else {
                flag = true;
// 验证通过
                CallBackUtil.sendUserInfoCallBack("01", twCallback);
            }
        } else {
            CallBackUtil.sendUserInfoCallBack("03", twCallback);
        }
        return flag;
    }

    public void SendUserInfo(Context context, Intent data, String appId, String userId) {
        try {
            JSONObject roleInfo = new JSONObject();
            roleInfo.put("userId", userId);
            roleInfo.put("appId", appId);
            roleInfo.put("channelId", AppSetBean.getChannelId());
            roleInfo.put("appName", Tools.getProgramName(context));
// 实体参数
            roleInfo.put("roleId", data.getStringExtra("roleId"));
            roleInfo.put("roleName", data.getStringExtra("roleName"));
            roleInfo.put("roleLevel", data.getStringExtra("roleLevel"));
            // With Android's JSONObject, putting a null value removes the key, so a missing extra
            // is simply absent from the request.
            roleInfo.put("serverId", data.getStringExtra("serverId"));
            roleInfo.put("serverName", data.getStringExtra("serverName"));
            roleInfo.put("vipLevel", data.getStringExtra("vipLevel"));
            roleInfo.put("balance", data.getStringExtra("balance"));
            roleInfo.put("partyId", data.getStringExtra("partyId"));
            roleInfo.put("partyName", data.getStringExtra("partyName"));

            // The no-op callback exists because HttpAsyncTask's onPostExecute calls responseData
            // on whatever callback it was given.
            HttpAsyncTask asyncTask = new HttpAsyncTask(context, new MyCallBack() {
                @Override
                public void responseData(Object object) {
                }
            }, roleInfo);
            asyncTask.execute(PayKey.SendUserInfoKey); // 标记为角色信息接口

        } catch (Exception e) {
            // Any exception, including the NullPointerException a null data Intent causes, is
            // printed here and no request is sent.
            e.printStackTrace();
        }
    }
}
