/*
 * Reports a finished purchase to the game's server without blocking the caller. It sends uid,
 * item, payment id and price as name-value pairs to URL on a new thread, then logs the reply body,
 * or "no answer" when the response is null.
 */
package com.evsara.snsutils;

import android.util.Log;

import com.cmcm.game.center.net.HttpUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a payment to the game's server on a worker thread.
 */
public class SNSPaymentSendRequest {
	public static final String URL = "https://game.example/iap/payment";

	public void start(final String item, final String paymentId, final int price) {
		// The user id is read on the calling thread, before the worker starts.
		final String uid = SNSConfigManager.getConfigManager().getCurrentUserID();
		new Thread() {
			@Override
			public void run() {
				HttpUtils.Response resp = HttpUtils.get(URL, new BasicNameValuePair("uid", uid),
						new BasicNameValuePair("item", item), new BasicNameValuePair("payment_id", paymentId),
						new BasicNameValuePair("price", String.valueOf(price)));
				Log.i("SNSPaymentSendRequest", item + " sent: " + (resp == null ? "no answer" : resp.body));
			}
		}.start();
	}
}
