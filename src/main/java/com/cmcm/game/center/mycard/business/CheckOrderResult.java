/*
 * Asks the pay server for an order's status through OrderRequest, with its own refusal message in
 * place of what 10.
 */
package com.cmcm.game.center.mycard.business;

import android.app.Activity;
import android.os.Handler;

import org.apache.http.message.BasicNameValuePair;

public class CheckOrderResult {
	/**
	 * Asks the server whether the order is paid: what 2 carries the OrderResult with the receipt,
	 * and a refusal is what 3 with the server's ret code in arg1.
	 */
	public static void checkOrder(Activity act, final Handler handler, String token, String clientId,
			String transactionId) {
		new OrderRequest(act, handler, "pay/order/check", 2, 0,
				new BasicNameValuePair("access_token", token),
				new BasicNameValuePair("client_id", clientId),
				new BasicNameValuePair("transaction_id", transactionId)) {

			@Override
			protected void refused(int ret) {
				// Sends no what 1, so the handler that receives what 3 is left to hide the loading
				// view.
				handler.obtainMessage(3, ret, 0).sendToTarget();
			}
		}.start();
	}
}
