package com.telvetra.cmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.game.center.net.HttpUtils;
import com.cmcm.game.center.pay.activity.CmcmMCardActivity;
import com.cmcm.game.center.pay.activity.CmcmMProductActivity;
import com.cmcm.game.center.pay.activity.CmcmMcActivity;
import com.cmcm.game.center.pay.activity.CmcmWebActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The MyCard product list, pay screen, card entry and web payment. */
public class MyCardTest extends StandInTest {

	@SuppressWarnings("unchecked")
	static <T extends View> T view(View root, String id) {
		// Turns the id name into a resource id in package "com.telvetra.cmcm", then searches below
		// root.
		return (T) root.findViewById(root.getResources().getIdentifier(id, "id", "com.telvetra.cmcm"));
	}

	static <T extends View> T view(Activity act, String id) {
		// Searches from the decor view, so the whole window is covered.
		return view(act.getWindow().getDecorView(), id);
	}

	static String failure() throws Exception {
		// Waits for a dialog and returns its message text.
		return shadowOf(dialog()).getMessage().toString();
	}

	@Test
	public void productListShowsRowsAndOpensPayScreen() throws Exception {
		String token = token();
		CmcmMProductActivity list = open(CmcmMProductActivity.class, pay(token));
		ListView rows = view(list, "cmcm_pay_product_listView");
		// The adapter is set only after the product request returns on a worker thread.
		await(() -> rows.getAdapter() != null);
		View row = rows.getAdapter().getView(0, null, rows);
		// ServerStandIn lists coins_100 as {100, 30}, so the row shows "100coins" and "TWD 30
		// MyCard points".
		assertEquals("100coins", ((TextView) view(row, "cmcm_pay_product_id")).getText().toString());
		assertEquals("TWD 30 MyCard points", ((TextView) view(row, "cmcm_pay_currency")).getText().toString());
		// Clicking row 0 must open CmcmMcActivity with the row's product and the list's token and
		// payload passed on.
		shadowOf(rows).performItemClick(0);
		Intent mc = next(list, CmcmMcActivity.class);
		assertEquals("coins_100", mc.getStringExtra("productId"));
		assertEquals(token, mc.getStringExtra("token"));
		assertEquals("1cmcm", mc.getStringExtra("payload"));
		// Both the choose and back buttons finish the list.
		view(list, "cmcm_pay_choose").performClick();
		assertTrue(list.isFinishing());
		CmcmMProductActivity other = open(CmcmMProductActivity.class, pay(token));
		view(other, "cmcm_pay_back").performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void emptyProductListShowsNoData() throws Exception {
		// Copies the products and puts them back in finally, because the server is shared.
		Map<String, int[]> kept = new LinkedHashMap<String, int[]>(server.products);
		server.products.clear();
		try {
			CmcmMProductActivity list = open(CmcmMProductActivity.class, pay(token()));
			TextView noData = view(list, "cmcm_pay_product_no_info");
			await(() -> noData.getText().length() > 0);
			assertEquals("当前没有数据啦", noData.getText().toString());
		} finally {
			server.products.putAll(kept);
		}
	}

	@Test
	public void noAnswerReportsBadNetworkAndCloses() throws Exception {
		// Nothing is expected to answer on port 1, so the list reports "badnetwork" and finishes.
		// The real server URL is restored afterwards.
		System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
		try {
			CmcmMProductActivity list = open(CmcmMProductActivity.class, pay("t"));
			await(() -> list.isFinishing());
			assertTrue(log("SnsCmcm").contains("badnetwork"));
		} finally {
			System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
		}
	}

	@Test
	public void payScreenShowsAccountAndOrdersVipPoints() throws Exception {
		CmcmMcActivity mc = open(CmcmMcActivity.class, pay(token()));
		TextView account = view(mc, "cmcm_pay_account");
		// ServerStandIn gives the nickname "Player " + uid, and token() logs in as tester, so the
		// text is "Account: Player tester".
		await(() -> account.getText().toString().equals("Account: Player tester"));
		view(mc, "cmcm_pay_linear_vip").performClick();
		Intent web = next(mc, CmcmWebActivity.class);
		long id = web.getLongExtra("transactionId", 0);
		// The redirect URI is expected to end with the order's transaction id.
		assertTrue(web.getStringExtra("redirect_uri").endsWith("transaction_id=" + id));
		// The row is exactly id + ":", so this order is stored with an empty receipt; Google
		// orders store null and read ":null".
		assertTrue(orders().contains(id + ":"));
	}

	@Test
	public void cardOrderOpensCardEntryOrWebByTradeType() throws Exception {
		CmcmMcActivity mc = open(CmcmMcActivity.class, pay(token()));
		TextView account = view(mc, "cmcm_pay_account");
		await(() -> account.getText().length() > 0);
		view(mc, "cmcm_pay_linear_cards").performClick();
		Intent card = next(mc, CmcmMCardActivity.class);
		assertEquals("Player tester", card.getStringExtra("accountValue"));
		assertTrue(orders().contains(card.getLongExtra("transaction_id", 0) + ":"));
		// With trade type 2 the same card button must open the web page instead of card entry.
		server.cardTradeType = 2;
		try {
			view(mc, "cmcm_pay_linear_cards").performClick();
			next(mc, CmcmWebActivity.class);
		} finally {
			server.cardTradeType = 1;
		}
	}

	@Test
	public void onlineChannelFromDropDownIsOrdered() throws Exception {
		CmcmMcActivity mc = open(CmcmMcActivity.class, pay(token()));
		view(mc, "cmcm_pay_linear_online").performClick();
		// The channel list appears in a popup, so this waits for one.
		await(() -> shadowOf(mc.getApplication()).getLatestPopupWindow() != null);
		ListView channels = view(shadowOf(mc.getApplication()).getLatestPopupWindow().getContentView(), "cmcm_popup_listView");
		// ServerStandIn lists "ATM01" first in insertion order, so row 0 reads "ATM".
		assertEquals("ATM", ((TextView) channels.getAdapter().getView(0, null, channels)).getText().toString());
		shadowOf(channels).performItemClick(0);
		Intent web = next(mc, CmcmWebActivity.class);
		assertTrue(orders().contains(web.getLongExtra("transactionId", 0) + ":"));
	}

	@Test
	public void refusedOrderShowsFailureWithItsCode() throws Exception {
		CmcmMcActivity mc = open(CmcmMcActivity.class, pay(token()).putExtra("productId", "unknown"));
		view(mc, "cmcm_pay_linear_vip").performClick();
		// ServerStandIn refuses an unknown product with 1004, and the dialog shows that code.
		assertEquals("Payment failed (1004)", failure());
	}

	/**
	 * Fills in card number and password for order id and submits them.
	 */
	CmcmMCardActivity payCard(String token, long id) {
		CmcmMCardActivity card = open(CmcmMCardActivity.class,
				new Intent().putExtra("transaction_id", id).putExtra("token", token));
		((TextView) view(card, "cmcm_pay_card_no")).setText("MC123");
		((TextView) view(card, "cmcm_pay_card_pwd")).setText("secret");
		view(card, "cmcm_pay_card_submit").performClick();
		return card;
	}

	@Test
	public void cardEntryPaysAcceptedCard() throws Exception {
		String token = token();
		long id = newOrder(token);
		// markPaid gives the order the receipt "receipt-<id>-<uuid>", which card pay returns and
		// the app stores.
		server.markPaid(id);
		payCard(token, id);
		assertEquals("Payment complete", failure());
		assertTrue(orders().get(0).matches(id + ":receipt-" + id + "-.+"));
	}

	@Test
	public void cardEntryShowsRefusal() throws Exception {
		String token = token();
		payCard(token, newOrder(token));
		// An order that is not marked paid gets 21019 from the server, and the dialog shows it.
		assertEquals("Payment failed (21019)", failure());
	}

	/**
	 * Opens the web screen, checks that it loaded redirect_uri and returns its client, so tests
	 * can feed it result URLs directly.
	 */
	WebViewClient web(String token, long id) {
		CmcmWebActivity act = open(CmcmWebActivity.class, new Intent().putExtra("transactionId", id)
				.putExtra("token", token).putExtra("redirect_uri", server.url() + "/mycard/page"));
		WebView page = view(act, "cmcm_webview");
		assertEquals(server.url() + "/mycard/page", shadowOf(page).getLastLoadedUrl());
		return shadowOf(page).getWebViewClient();
	}

	@Test
	public void webPaymentChecksPaidOrder() throws Exception {
		String token = token();
		long id = newOrder(token);
		server.markPaid(id);
		assertTrue(web(token, id).shouldOverrideUrlLoading(null, "cmcm://pay?ret=1"));
		assertEquals("Payment complete", failure());
		assertTrue(orders().get(0).startsWith(id + ":receipt-"));
	}

	@Test
	public void webPaymentFailures() throws Exception {
		String token = token();
		long id = newOrder(token);
		// Expected mapping, each deleting the order: ret=1 on an unpaid order shows code 0,
		// ret=21008 shows 1, and any other ret such as 7 is shown as is.
		web(token, id).shouldOverrideUrlLoading(null, "cmcm://pay?ret=1");
		assertEquals("Payment failed (0)", failure());
		assertTrue(orders().isEmpty());

		id = newOrder(token);
		web(token, id).shouldOverrideUrlLoading(null, "cmcm://pay?ret=21008");
		assertEquals("Payment failed (1)", failure());
		assertTrue(orders().isEmpty());

		id = newOrder(token);
		web(token, id).shouldOverrideUrlLoading(null, "cmcm://pay?ret=7");
		assertEquals("Payment failed (7)", failure());
		assertTrue(orders().isEmpty());

		// A URL outside the cmcm scheme is not taken over, so the WebView loads it itself.
		assertFalse(web(token, id).shouldOverrideUrlLoading(null, "https://pay.example/next"));

		// Clears the latest dialog, so failure() waits for the one this check shows.
		ShadowAlertDialog.reset();
		// A check the server refuses with 21008 is expected to show 1, the same as ret=21008.
		server.checkRefusal = 21008;
		try {
			web(token, newOrder(token)).shouldOverrideUrlLoading(null, "cmcm://pay?ret=1");
			assertEquals("Payment failed (1)", failure());
		} finally {
			server.checkRefusal = 0;
		}
	}
}
