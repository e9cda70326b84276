/*
 * Lists the online pay channels in a single-line list, each row showing the channel's billingName.
 */
package com.cmcm.game.center.mycard.business;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cmcm.game.center.bean.OrderResult;

import java.util.List;

/**
 * The online pay channels, a row each showing its billingName.
 */
public class MyCardOnlineAdapter extends ArrayAdapter<OrderResult> {

	public MyCardOnlineAdapter(Context context, List<OrderResult> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the root of simple_list_item_1 is a TextView. The text the
		// superclass set is then replaced by billingName, and a null name shows an empty row.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getBillingName());
		return view;
	}
}
