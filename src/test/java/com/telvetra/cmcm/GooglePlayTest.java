/*
 * Tests of the Google Play route. CmcmBillingActivity gets an order from the server, stores it and
 * opens CmcmGpActivity, which buys through PlayBilling; each test sets whether the buy goes
 * through with setPurchased. Stored orders are read through orders() as "transactionId:receipt".
 */
package com.telvetra.cmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.vending.billing.PlayBilling;
import com.cmcm.game.center.google.business.CmcmGpActivity;
import com.cmcm.game.center.pay.activity.CmcmBillingActivity;
import com.evsara.snsutils.SNSCmcmHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Google Play order and purchase. */
public class GooglePlayTest extends StandInTest {

	@Test
	public void orderIsStoredAndOpensPurchase() throws Exception {
		CmcmBillingActivity billing = open(CmcmBillingActivity.class,
				pay(token()));
		Intent gp = next(billing, CmcmGpActivity.class);
		assertEquals("coins_100", gp.getStringExtra("productId"));
		// A new order is stored with no receipt yet, so its row is the id followed by ":null".
		assertTrue(orders().contains(gp.getLongExtra("orderId", 0) + ":null"));
	}

	@Test
	public void refusedOrderReachesPayErrorAndCloses() throws Exception {
		CmcmBillingActivity billing = open(CmcmBillingActivity.class,
				pay(token()).putExtra("productId", "unknown"));
		await(() -> billing.isFinishing());
		assertTrue(log("SnsCmcm").contains("payError"));
	}

	/**
	 * Starts the game screen and a buy of coins_1200, then opens CmcmGpActivity for that order and
	 * product.
	 */
	CmcmGpActivity purchase(long orderId) {
		Robolectric.buildActivity(SlotsCasino.class).setup();
		SNSCmcmHelper.getHelper().buyItem("coins_1200");
		return open(CmcmGpActivity.class,
				new Intent().putExtra("orderId", orderId).putExtra("productId", "coins_1200"));
	}

	@Test
	public void boughtStoresReceiptAndCallsPaySuccess() throws Exception {
		long id = newOrder(token());
		PlayBilling.setPurchased("coins_1200", true);
		try {
			CmcmGpActivity gp = purchase(id);
			// PlayBilling's receipt is "GPA." + payload + "." + a UUID, and the payload here is
			// the order id. So for order 1001 the row starts "1001:GPA.1001.".
			assertTrue(orders().get(0).startsWith(id + ":GPA." + id + "."));
			pressOk();
			assertTrue(gp.isFinishing());
			assertTrue(log("SnsCmcm").contains("paySuccesssuccess"));
		} finally {
			// The purchasable set is static, so it is cleared even when an assertion fails.
			PlayBilling.setPurchased("coins_1200", false);
		}
	}

	@Test
	public void notBoughtDeletesOrderAndCallsPayError() throws Exception {
		purchase(newOrder(token()));
		// A buy that does not go through deletes the order row.
		assertTrue(orders().isEmpty());
		pressOk();
		assertTrue(log("SnsCmcm").contains("payErrorfaile"));
	}
}
