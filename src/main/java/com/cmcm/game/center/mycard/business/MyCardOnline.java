/*
 * Fetches the list of online payment channels on a background thread and reports to the caller's
 * Handler through messages. Message 0 shows a loading state and message 1 hides it. A parsed list
 * of OrderResult entries arrives as message 4, while a server rejection arrives as message 10
 * carrying the returned code. A failed request goes to the global callback's badNetWork, and both
 * that failure and any thrown exception finish the passed activity.
 */
package com.cmcm.game.center.mycard.business;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cmcm.game.center.CmcmGame;
import com.cmcm.game.center.bean.OrderResult;
import com.cmcm.game.center.net.HttpUtils;
import com.cmcm.game.center.utils.JSONParser;
import com.cmcm.game.center.utils.LogUtils;
import com.cmcm.game.center.utils.SPValueHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyCardOnline {
	private static final String TAG = "MyCardVip";
	
	/**
	 * Returns at once, because all network and parsing work runs on the new thread; any UI work
	 * happens on whatever thread the handler's looper runs on.
	 */
	public static void online(final Activity act,final Handler handler,
			final String token,final String clientId,final String payload){
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(0);
					String baseUrl = "";
					//判断url
					if(SPValueHandler.getString(act, "com.cmcm.game.center.sp_file", "request_on_off").equals("development")){
						baseUrl = "https://pay-dev.example/1/api/pay/mycard/billing/list";
					}else{
						baseUrl = "https://pay.example/1/api/pay/mycard/billing/list";
					}
					HttpUtils.Response resp = HttpUtils.get(baseUrl, 
							new BasicNameValuePair("access_token", token),
							new BasicNameValuePair("client_id", clientId),
							new BasicNameValuePair("payload", payload));
					if (resp != null && resp.code == 200) {
						JSONObject jsonObject = JSONParser.buildJSON(resp.body);
						int ret = jsonObject.getInt("ret");
						// Any ret other than 1 counts as a failure, and the raw code travels in
						// obj. For example, ret 0 gives a message with what 10, arg1 3 and obj 0.
						if (ret != 1) {
							LogUtils.v(TAG,"获取第三方支付列表失败");
							Message msg = new Message();
							msg.arg1 = 3;
							msg.obj = ret;
							msg.what = 10;
							handler.sendMessage(msg);
						} else {
							LogUtils.v(TAG,"获取第三方线上支付列表成功");
							// Loading is hidden before the data is parsed. A malformed entry below
							// therefore lands in the catch, which hides it again and finishes the
							// activity.
							handler.sendEmptyMessage(1);
							JSONObject object = jsonObject.getJSONObject("data");
							JSONArray arr = JSONParser.getJSONArrayFromJSONObject(object, "info");
							List<OrderResult> onlineList = new ArrayList<OrderResult>();
							if (arr != null) {
								for (int i = 0; arr != null && i < arr.length(); i++) {
									OrderResult channel = new OrderResult();
									JSONObject arr_obj = arr.getJSONObject(i);
									channel.setBillingId(arr_obj.getString("billingId"));
									LogUtils.v(TAG,"获取第三方线上支付列表 BillingId:"+arr_obj.getString("billingId"));
									channel.setBillingName(arr_obj.getString("billingName"));
									LogUtils.v(TAG,"获取第三方线上支付列表 BillingName:"+arr_obj.getString("billingName"));
									onlineList.add(channel);
								}
							}
							Message msg = new Message();
							msg.obj = onlineList;
							msg.what = 4;
							handler.sendMessage(msg);
						}
					}else{
						//网络连接失败
						LogUtils.v(TAG,"网络连接失败");
						handler.sendEmptyMessage(1);
						CmcmGame.callBack.badNetWork(2000, "网络连接失败");
						act.finish();
					}
				}catch (Exception e) {
					LogUtils.v(TAG,"获取第三方线上支付列表遇到问题");
					handler.sendEmptyMessage(1);
					e.printStackTrace();
					act.finish();
				}
			}
		}).start();
	}
	
	
}
