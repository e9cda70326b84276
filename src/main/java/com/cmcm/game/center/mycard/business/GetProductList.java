/*
 * Fetches the product list for one pay type from the pay server and turns it into ProductBean
 * objects for the caller's handler. The client id comes from the game's properties; when it is
 * missing, HttpUtils leaves the parameter out of the query.
 */
package com.cmcm.game.center.mycard.business;

import android.app.Activity;
import android.os.Handler;

import com.cmcm.game.center.bean.ProductBean;
import com.cmcm.game.center.net.PayRequest;
import com.cmcm.game.center.utils.JSONParser;
import com.cmcm.game.center.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductList {
	/**
	 * Fetches the products of payType; what 2 carries a List<ProductBean>, empty when the reply has
	 * no "info" array.
	 */
	public static void getPayType(Activity act, Handler handler, String token, String payType) {
		new PayRequest(act, handler, "pay/product/list", 2,
				new BasicNameValuePair("access_token", token),
				new BasicNameValuePair("client_id", PropertiesUtil.get().getProperty("CLIENT_ID")),
				new BasicNameValuePair("pay_type", payType)) {

			@Override
			protected Object parse(JSONObject data) throws JSONException {
				List<ProductBean> list = new ArrayList<ProductBean>();
				JSONArray arr = JSONParser.getJSONArrayFromJSONObject(data, "info");
				// The null check sits in the loop condition, so a missing array yields an empty
				// list. For example, an info of [{productId:"p1",gold:100,money:30}] gives one
				// bean.
				for (int i = 0; arr != null && i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					ProductBean bean = new ProductBean();
					// Each entry needs all three fields. A missing one throws, and PayRequest.run
					// then finishes the activity without sending a what 2.
					bean.setProductId(obj.getString("productId"));
					bean.setGold(obj.getInt("gold"));
					bean.setMoney(obj.getInt("money"));
					list.add(bean);
				}
				return list;
			}
		}.start();
	}
}
