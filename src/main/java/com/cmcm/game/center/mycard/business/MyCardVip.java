/*
 * Places an order paid with MyCard member points. payType 1 marks its refusals, which arrive as
 * what 10 with arg1 1 and the ret code in obj.
 */
package com.cmcm.game.center.mycard.business;

import android.app.Activity;
import android.os.Handler;

import org.apache.http.message.BasicNameValuePair;

public class MyCardVip {
	/** Orders productId paid with MyCard member points; what 2 carries the OrderResult. */
	public static void TurnPoint(Activity act, Handler handler, String token, String clientId,
			String productId, String payload) {
		new OrderRequest(act, handler, "pay/mycard/vip/order", 2, 1,
				new BasicNameValuePair("access_token", token),
				new BasicNameValuePair("client_id", clientId),
				new BasicNameValuePair("product_id", productId),
				new BasicNameValuePair("payload", payload)).start();
	}
}
