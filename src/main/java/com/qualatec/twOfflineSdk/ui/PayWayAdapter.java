/*
 * Backs a list or grid of payment methods by exposing a List<PayWay> through BaseAdapter. Each row
 * view is inflated only when no recycled view is given, choosing between the two item layouts by
 * the activity's orientation. It is then filled with the entry's name, falling back to its id, and
 * with an icon looked up by id from the SDK instance.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

import java.util.List;

/**
 * 支付方式列表：每项为图标和名称
 */
public class PayWayAdapter extends BaseAdapter {
	private Activity context;
	private List<PayWay> payWayList;

	public PayWayAdapter(Activity context, List<PayWay> payWayList) {
		this.context = context;
		// The list is kept by reference, not copied, so callers must call notifyDataSetChanged
		// after changing it.
		this.payWayList = payWayList;
	}

	@Override
	public int getCount() {
		return payWayList.size();
	}

	@Override
	public Object getItem(int position) {
		return payWayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps the layout of the orientation it was first inflated for.
		if (convertView == null) {
			convertView = DeviceUtil.setSDKDialogScreen(DeviceUtil.isLandScape(context), context.getLayoutInflater(),
					Resource.getLayout(context, "tw_offline_paytype_item_port"), Resource.getLayout(context, "tw_offline_paytype_item"));
		}
		PayWay payWay = payWayList.get(position);
		TextView text = (TextView) convertView.findViewById(Resource.getId(context, "off_text"));
		// Only a null name falls back to the id; an empty name is shown as empty text.
		text.setText(payWay.getName() != null ? payWay.getName() : payWay.getId());
		ImageView icon = (ImageView) convertView.findViewById(Resource.getId(context, "off_icon"));
		// Any failure getting the SDK or the icon is only logged, and the row keeps whatever image
		// its view already had.
		try {
			TwOfflineSDKImpl sdk = SDKConfig.getTwOfflineSDKInstance(context);
			icon.setImageResource(sdk.getPayIconByType(context, payWay.getId()));
		} catch (Exception e) {
			LogUtils.w("getPayIconByType:" + e.getMessage());
		}
		return convertView;
	}
}
