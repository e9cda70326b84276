/*
 * Adapter that turns a list of ProductBean items into rows with two lines: an amount followed by a
 * currency label, and a price line. Rows are inflated from a layout looked up by name through
 * IdentifierGetter, and they are reused through a ViewHolder kept in each view's tag. The currency
 * label comes from the PROP configuration value, which getView maps from a three-digit code to a
 * string resource on every call.
 */
package com.cmcm.game.center.mycard.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcm.game.center.bean.ProductBean;
import com.cmcm.game.center.utils.IdentifierGetter;
import com.cmcm.game.center.utils.LogUtils;
import com.cmcm.game.center.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表适配器
 *
 */
public class ProductListAdapter extends BaseAdapter {
	
	private List<ProductBean> list = new ArrayList<ProductBean>();
	private LayoutInflater inflater;
	private Context context;

	public ProductListAdapter(Context context,List<ProductBean> productList){
		this.context = context;
		// Keeps a reference to the caller's list and replaces the empty ArrayList from the field
		// initializer, so the adapter and the caller share one list.
		this.list = productList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		LogUtils.v("dd", "list size:"+list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row looks up its TextViews. A recycled row gets them back from its tag,
		// which saves the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(IdentifierGetter.getIndentifier(context,"cmcm_game_center_pay_product_list_item","layout"), null);
			holder = new ViewHolder();
			holder.cmcm_pay_product_id = (TextView)convertView.findViewById(IdentifierGetter.getIndentifier(context,"cmcm_pay_product_id","id"));
			holder.cmcm_pay_currency = (TextView)convertView.findViewById(IdentifierGetter.getIndentifier(context,"cmcm_pay_currency","id"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String prop = PropertiesUtil.get().getProperty("PROP");
		
		// Codes 001 to 005 are swapped for the matching string resource; any other value is shown
		// exactly as read from the configuration.
		if("001".equals(prop)){
			prop = context.getResources().getString(IdentifierGetter.getIndentifier(context,"cmcm_game_center_pay_prop_coin","string"));//金币
		}else if("002".equals(prop)){
			prop = context.getResources().getString(IdentifierGetter.getIndentifier(context,"cmcm_game_center_pay_prop_crystal","string"));//水晶
		}else if("003".equals(prop)){
			prop = context.getResources().getString(IdentifierGetter.getIndentifier(context,"cmcm_game_center_pay_prop_ingot","string"));//元宝
		}else if("004".equals(prop)){
			prop = context.getResources().getString(IdentifierGetter.getIndentifier(context,"cmcm_game_center_pay_prop_gold","string"));
		}else if("005".equals(prop)){
			prop = context.getResources().getString(IdentifierGetter.getIndentifier(context,"cmcm_game_center_pay_prop_diamond","string"));//钻石
		}
		// The amount and the label are joined without a space. For example, gold 100 with a
		// resolved label L gives "100L".
		holder.cmcm_pay_product_id.setText(list.get(position).getGold()+prop);
		String payType =  context.getResources().getString(IdentifierGetter.getIndentifier(context,"cmcm_game_center_pay_type","string"));
		String point = context.getResources().getString(IdentifierGetter.getIndentifier(context,"cmcm_game_center_pay_mycard_point","string"));
		// The price line joins the type label, the money and the point label with single spaces.
		// For example, money 50 with labels T and P gives "T 50 P".
		holder.cmcm_pay_currency.setText(payType+" "+String.valueOf(list.get(position).getMoney())+" "+point);//币种
		
		return convertView;
	}
	
	private class ViewHolder{
		private TextView cmcm_pay_product_id, cmcm_pay_currency;
	}
}
