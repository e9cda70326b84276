/*
 * Places an order through one online channel chosen by billingId. payType 3 marks its refusals,
 * which arrive as what 10 with arg1 3 and the ret code in obj.
 */
package com.cmcm.game.center.mycard.business;

import android.app.Activity;
import android.os.Handler;

import org.apache.http.message.BasicNameValuePair;

public class MycardOnlineOrder {
	/** Orders productId through the online channel billingId; what 5 carries the OrderResult. */
	public static void onlineOrder(Activity act, Handler handler, String token, String clientId,
			String productId, String billingId, String payload) {
		new OrderRequest(act, handler, "pay/mycard/online/order", 5, 3,
				new BasicNameValuePair("access_token", token),
				new BasicNameValuePair("client_id", clientId),
				new BasicNameValuePair("product_id", productId),
				new BasicNameValuePair("billing_id", billingId),
				new BasicNameValuePair("payload", payload)).start();
	}
}
