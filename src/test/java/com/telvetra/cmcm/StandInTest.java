/*
 * Base of every test here. It starts one ServerStandIn when none exists yet, keeps it in a static
 * field, points HttpUtils at it through the system property and makes SNSCmcmHelper the CmcmGame
 * callback before each test. Its helpers open activities, wait while running main-looper work, and
 * read logs, dialogs and the stored order table. They also make tokens and orders directly on the
 * server.
 */
package com.telvetra.cmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.cmcm.game.center.CmcmGame;
import com.cmcm.game.center.bean.OrderTable;
import com.cmcm.game.center.db.DBAction;
import com.cmcm.game.center.net.HttpUtils;
import com.cmcm.game.center.utils.MyApplication;
import com.evsara.snsutils.SNSCmcmHelper;
import com.telvetra.standin.ServerStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Runs each test against the servers' stand-in, which the cmcm.server property points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	static ServerStandIn server;

	@Before
	public void standIn() throws Exception {
		// Made only when null, so tests after the first reuse the server and whatever state it
		// holds.
		if (server == null) {
			server = new ServerStandIn();
			System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
		}
		CmcmGame.callBack = SNSCmcmHelper.getHelper();
	}

	/** The dialog shown last, once one is shown. */
	static AlertDialog dialog() throws Exception {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the last dialog's button. */
	static void pressOk() throws Exception {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new order on the stand-in, stored as the app stores it; its transaction id. */
	static long newOrder(String token) throws Exception {
		// A card order needs only a token on ServerStandIn, not a product id.
		JSONObject json = HttpUtils.api(MyApplication.getInstance(), "pay/mycard/card/order",
				new BasicNameValuePair("access_token", token));
		OrderTable bean = new OrderTable();
		bean.setTransactionId(json.getJSONObject("data").getLong("transactionId"));
		// Stored with no receipt, the way the app stores a new order.
		DBAction.addOrderTabel(bean);
		return bean.getTransactionId();
	}

	static <T extends Activity> T open(Class<T> screen, Intent extras) {
		return Robolectric.buildActivity(screen, extras).setup().get();
	}

	static Intent pay(String token) {
		return new Intent().putExtra("productId", "coins_100").putExtra("token", token).putExtra("payload", "1cmcm");
	}

	static Intent next(Activity act, Class<?> screen) throws Exception {
		// peek leaves the intent in place while waiting; get then takes it, so the next call sees
		// the following one.
		await(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs what worker threads post to the main looper until cond holds, 10 s at most. */
	static void await(Callable<Boolean> cond) throws Exception {
		// Fails the test 10000 ms after the first try.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs what was posted before each check, so results from worker threads become
			// visible.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Waits 20 ms between tries.
			Thread.sleep(20);
		}
	}

	/** What tag logged, one message a line. */
	static String log(String tag) {
		StringBuilder out = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// One message a line, so callers can count lines with split or contains.
			out.append(item.msg).append('\n');
		}
		return out.toString();
	}

	/** A token from the stand-in for user "tester". */
	static String token() throws Exception {
		HttpUtils.Response resp = HttpUtils.get("https://pay-dev.example/1/api/user/fastlogin?uid=tester");
		// The fastlogin answer holds the token in data.access_token.
		return new JSONObject(resp.body).getJSONObject("data").getString("access_token");
	}

	/** The stored orders as "transactionId:receipt". */
	static List<String> orders() {
		List<String> rows = new ArrayList<String>();
		SQLiteDatabase db = MyApplication.getInstance().openOrCreateDatabase(DBAction.DB_NAME, 0, null);
		// A null receipt appears as "null" in the row, an empty one as nothing after the colon.
		Cursor c = db.rawQuery("SELECT transaction_id, receipt FROM " + DBAction.TABLE, null);
		while (c.moveToNext()) {
			rows.add(c.getLong(0) + ":" + c.getString(1));
		}
		c.close();
		db.close();
		return rows;
	}
}
