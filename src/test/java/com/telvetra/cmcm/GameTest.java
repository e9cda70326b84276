/*
 * Robolectric tests that drive SlotsCasino and the SDK pay screens against ServerStandIn. They
 * check results through lines logged under tags such as "SnsCmcm", started intents, dialogs,
 * shared preferences and the payments the server recorded. The singletons and the server are
 * shared by every test, so any server setting a test changes is reset in a finally block.
 */
package com.telvetra.cmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cmcm.game.center.mycard.business.CmcmFaileDialog;
import com.cmcm.game.center.net.HttpUtils;
import com.cmcm.game.center.pay.activity.CmcmBillingActivity;
import com.cmcm.game.center.pay.activity.CmcmMCardActivity;
import com.cmcm.game.center.pay.activity.CmcmMProductActivity;
import com.evsara.apphelper.SNSGameHelper;
import com.evsara.snsutils.SNSCmcmHelper;
import com.evsara.snsutils.SNSConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game screen, its config, login, buying an item, the result and exit. */
public class GameTest extends StandInTest {

	@Test
	public void gameScreenRegistersListenerAndStartsPlugin() throws Exception {
		SlotsCasino casino = Robolectric.buildActivity(SlotsCasino.class).setup().get();
		assertSame(casino, SNSConfigManager.getConfigManager().getGameDataListener());
		// The test expects the key-hash step to log a NameNotFoundException rather than a hash, so
		// screen setup must carry on past that failure.
		assertTrue(log("facebook KeyHash:").contains("NameNotFoundException"));
		assertTrue(log("Crashlytics").contains("started"));
		assertTrue(HttpUtils.apiBase(casino).startsWith("https://pay-dev.example/"));
		// Login finishes off the main thread, so await keeps idling the main looper until the
		// success line appears.
		await(() -> log("SnsCmcm").contains("loginSuccess"));
	}

	@Test
	public void helperAnswersConfig() {
		SNSGameHelper helper = SNSGameHelper.getHelper();
		assertEquals(14, SNSConfigManager.PLATFORM_CURRENT);
		assertEquals("12999763169054705758", helper.getGameConfigParam(1));
		assertEquals("0", helper.getGameConfigParam(2));
		assertEquals("topfarmslots", helper.getGameConfigParam(3));
		assertNull(helper.getGameConfigParam(4));
		assertEquals(0, helper.getNewPlayChargeCount());
	}

	@Test
	public void refusedLoginIsTriedThreeTimes() throws Exception {
		Thread.sleep(300); // a login that an earlier test started ends first
		server.refuseLogin = true;
		try {
			Robolectric.buildActivity(SlotsCasino.class).setup();
			// split gives one more piece than there are matches: three "loginError" lines give 4
			// pieces, since the text after the last match is a non-empty "\n".
			await(() -> log("SnsCmcm").split("loginError").length == 4);
			// Waits again and counts again, so a fourth try that arrives late still fails the
			// test.
			Thread.sleep(500);
			assertEquals(4, log("SnsCmcm").split("loginError").length);
		} finally {
			// The server is shared, so later tests' logins must succeed again.
			server.refuseLogin = false;
		}
	}

	@Test
	public void buyItemOffersGooglePlayAndMyCard() throws Exception {
		SlotsCasino casino = Robolectric.buildActivity(SlotsCasino.class).setup().get();
		await(() -> log("SnsCmcm").contains("loginSuccess"));
		SNSCmcmHelper.getHelper().buyItem("coins_100");
		// Item 0 of the chooser is Google Play: it starts CmcmBillingActivity with the product,
		// the payload "1cmcm" and the token from the login.
		shadowOf(dialog()).clickOnItem(0);
		Intent google = shadowOf(casino).getNextStartedActivity();
		assertEquals(CmcmBillingActivity.class.getName(), google.getComponent().getClassName());
		assertEquals("coins_100", google.getStringExtra("productId"));
		assertEquals("1cmcm", google.getStringExtra("payload"));
		assertTrue(google.getStringExtra("token").length() > 0);

		SNSCmcmHelper.getHelper().buyItem("coins_100");
		// Item 1 of the same chooser leads to the MyCard product list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent mycard = shadowOf(casino).getNextStartedActivity();
		assertEquals(CmcmMProductActivity.class.getName(), mycard.getComponent().getClassName());
		// Both routes are expected to carry the same login token.
		assertEquals(google.getStringExtra("token"), mycard.getStringExtra("token"));
		assertEquals("1cmcm", mycard.getStringExtra("payload"));
	}

	@Test
	public void successReachesGameAndItsServer() throws Exception {
		SlotsCasino casino = Robolectric.buildActivity(SlotsCasino.class).setup().get();
		SNSCmcmHelper.getHelper().buyItem("coins_550");
		CmcmMCardActivity screen = Robolectric.buildActivity(CmcmMCardActivity.class).setup().get();
		// Simulates a result dialog with status "success", receipt "rcpt-77" and code 2000 on the
		// card screen.
		CmcmFaileDialog.buildpayDialog(screen, "success", "rcpt-77", 2000);
		// OK is expected to finish the screen, credit coins_550 once in the "slots_items"
		// preferences and send the payment. The expected server line is uid, item, receipt and
		// price 150, in the order SNSPaymentSendRequest sends them.
		pressOk();
		assertTrue(screen.isFinishing());
		assertEquals(1, casino.getSharedPreferences("slots_items", 0).getInt("coins_550", 0));
		String uid = SNSConfigManager.getConfigManager().getCurrentUserID();
		// The payment is sent on its own thread, so this polls until the server has recorded it.
		await(() -> server.payments.contains(uid + " coins_550 rcpt-77 150"));
	}

	@Test
	public void failureReachesPayError() throws Exception {
		CmcmMCardActivity screen = Robolectric.buildActivity(CmcmMCardActivity.class).setup().get();
		// Status "faile" with code 21019: the dialog shows the code, and after OK the callback
		// logs "payError" followed by the status text.
		CmcmFaileDialog.buildpayDialog(screen, "faile", "", 21019);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("21019"));
		pressOk();
		assertTrue(screen.isFinishing());
		assertTrue(log("SnsCmcm").contains("payErrorfaile"));
	}

	@Test
	public void leavingGameClosesSdkScreens() {
		ActivityController<SlotsCasino> game = Robolectric.buildActivity(SlotsCasino.class).setup();
		CmcmMCardActivity screen = Robolectric.buildActivity(CmcmMCardActivity.class).setup().get();
		// Destroying the game screen is expected to finish an SDK screen that is still open.
		game.pause().stop().destroy();
		assertTrue(screen.isFinishing());
	}
}
