/*
 * Sends the two steps of a physical card payment: ActualCards places the order and payCard pays it
 * with the card's number and password. Both use payType 2, so a refusal from either arrives as
 * what 10 with arg1 2 and the ret code in obj.
 */
package com.cmcm.game.center.mycard.business;

import android.app.Activity;
import android.os.Handler;

import org.apache.http.message.BasicNameValuePair;

public class MyCardActual {
	/** Orders a physical card payment; what 3 carries the OrderResult with its trade type. */
	public static void ActualCards(Activity act, Handler handler, String token, String clientId,
			String payload) {
		new OrderRequest(act, handler, "pay/mycard/card/order", 3, 2,
				new BasicNameValuePair("access_token", token),
				new BasicNameValuePair("client_id", clientId),
				new BasicNameValuePair("payload", payload)).start();
	}

	/**
	 * Pays the order with a card's number and password; what 2 carries the OrderResult with the
	 * receipt, and a refusal is what 10 with arg1 2.
	 */
	public static void payCard(Activity act, Handler handler, String token, long transactionId,
			String cardNo, String cardPwd) {
		new OrderRequest(act, handler, "pay/mycard/card/pay", 2, 2,
				new BasicNameValuePair("access_token", token),
				new BasicNameValuePair("transaction_id", String.valueOf(transactionId)),
				new BasicNameValuePair("card_no", cardNo),
				new BasicNameValuePair("card_pwd", cardPwd)).start();
	}
}
