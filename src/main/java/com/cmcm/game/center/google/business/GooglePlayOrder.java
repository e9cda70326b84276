/*
 * Places a Google Play order with the pay server through OrderRequest. It replaces the refusal
 * handling so that a refused order ends the payment at once instead of sending what 10.
 */
package com.cmcm.game.center.google.business;

import android.app.Activity;
import android.os.Handler;

import com.cmcm.game.center.CmcmGame;
import com.cmcm.game.center.mycard.business.OrderRequest;

import org.apache.http.message.BasicNameValuePair;

public class GooglePlayOrder {
	/**
	 * Places a Google Play order for productId: what 3 carries the OrderResult with the
	 * transaction id; a refusal calls payError and closes the activity.
	 */
	public static void order(final Activity act, final Handler handler, String token, String clientId,
			String productId, String payload) {
		// payType 0 is never read, because refused is overridden.
		new OrderRequest(act, handler, "pay/google/order", 3, 0,
				new BasicNameValuePair("access_token", token),
				new BasicNameValuePair("client_id", clientId),
				new BasicNameValuePair("product_id", productId),
				new BasicNameValuePair("payload", payload)) {

			@Override
			protected void refused(int ret) {
				// Hides loading first, since this override replaces the default that would do so.
				handler.sendEmptyMessage(1);
				CmcmGame.callBack.payError(ret, "google play order faile");
				act.finish();
			}
		}.start();
	}
}
