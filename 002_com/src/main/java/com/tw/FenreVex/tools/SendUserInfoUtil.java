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
	
	// 检查参数
	public boolean CheckRoleInfo(Context context, Intent date, TWCallback twCallback) {
		// Reports "01" and returns true only when roleName, roleId and roleLevel are all present;
		// a null intent or any missing one reports "03" and returns false.
		if (date != null) {
			String roleName = date.getStringExtra("roleName");
			String roleId = date.getStringExtra("roleId");
			String roleLevel = date.getStringExtra("roleLevel");
			if (roleName != null && roleId != null && roleLevel != null) {
				CallBackUtil.sendUserInfoCallBack("01", twCallback);
				return true;
			} else {
				CallBackUtil.sendUserInfoCallBack("03", twCallback);
				return false;
			}
		} else {
			CallBackUtil.sendUserInfoCallBack("03", twCallback);
		}
		return false;
	}
	
	// 发送统计信息
	public void SendUserInfo(Context context, Intent data, String appId, String openId) {
		
		// The response is ignored, and any exception, including a NullPointerException from a null
		// data intent, is printed and swallowed, so callers never learn of a failure.
		try {
			// 用户信息
			JSONObject jsonUserData = new JSONObject();
			jsonUserData.put("userId", openId);
			jsonUserData.put("appId", appId);
			jsonUserData.put("channelId", AppSetBean.getChannelId());
			jsonUserData.put("appName", Tools.getProgramName(context));
			
			// Optional extras that are absent read as null and are dropped from the JSON.
			jsonUserData.put("roleId", data.getStringExtra("roleId"));
			jsonUserData.put("roleName", data.getStringExtra("roleName"));
			jsonUserData.put("roleLevel", data.getStringExtra("roleLevel"));
			jsonUserData.put("serverId", data.getStringExtra("serverId"));
			jsonUserData.put("serverName", data.getStringExtra("serverName"));
			jsonUserData.put("vipLevel", data.getStringExtra("vipLevel"));
			jsonUserData.put("balance", data.getStringExtra("balance"));
			jsonUserData.put("partyId", data.getStringExtra("partyId"));
			jsonUserData.put("partyName", data.getStringExtra("partyName"));
			// 发送数据请求
			HttpAsyncTask httpSendUserInfo = new HttpAsyncTask(context,
					new MyCallBack() {
						@Override
						public void responseData(Object resultObject) {
						} 
					}, jsonUserData);
			httpSendUserInfo.execute(PayKey.SendUserInfoKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
