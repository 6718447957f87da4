/*
 * Feeds a list widget with one row per PaywayInfo, showing only its pay-way name in the
 * tw_paytype_item layout, which is found by name at runtime.
 */
package com.tw.velnelin.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.sdk.orm.model.PaywayInfo;
import com.tw.velnelin.sdk.tool.Resource;

import java.util.List;

/**
 * 收银台的支付方式列表
 */
public class PayTypeAdapter extends BaseAdapter {

	private Context context;
	private List<PaywayInfo> paywayInfoList;

	public PayTypeAdapter(Context context, List<PaywayInfo> paywayInfoList) {
		this.context = context;
		// The list is kept by reference, so the caller's later changes appear once the adapter is
		// told its data changed; a null list throws in getCount.
		this.paywayInfoList = paywayInfoList;
	}

	@Override
	public int getCount() {
		return paywayInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return paywayInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated views, and only the text is reset for the new
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(Resource.getLayout(context, "tw_paytype_item"), parent, false);
		}
		TextView payWayName = (TextView) convertView.findViewById(Resource.getId(context, "payWayName"));
		payWayName.setText(paywayInfoList.get(position).getPayWayName());
		return convertView;
	}
}
