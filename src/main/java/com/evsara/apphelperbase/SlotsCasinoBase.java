/*
 * Hosts the game screen. onCreate sets a plain view, loads item prices from iap_prices.properties,
 * registers the activity as the game data listener and initialises the payment helper, and
 * onDestroy calls the helper's onExit. Bought items are counted in the slots_items preferences.
 */
package com.evsara.apphelperbase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.evsara.snsutils.SNSCmcmHelper;
import com.evsara.snsutils.SNSConfigManager;
import com.evsara.snsutils.SNSGameDataListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game screen. The native game view is not part of this code: a plain green view stands in
 * its place.
 */
public class SlotsCasinoBase extends Activity implements SNSGameDataListener {
	private final Properties prices = new Properties();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View gameView = new View(this);
		gameView.setBackgroundColor(0xFF0B6623);
		setContentView(gameView);
		try {
			InputStream in = SlotsCasinoBase.class.getResourceAsStream("/iap_prices.properties");
			prices.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SNSConfigManager.getConfigManager().setGameDataListener(this);
		SNSCmcmHelper.getHelper().init(this);
	}

	@Override
	protected void onDestroy() {
		SNSCmcmHelper.getHelper().onExit();
		super.onDestroy();
	}

	/** Adds the bought item to what the player owns. */
	@Override
	public void onBuyIAPItem(String item, int count, String paymentId) {
		SharedPreferences sp = getSharedPreferences("slots_items", MODE_PRIVATE);
		// Each call raises the stored count by one and records the latest paymentId. For example,
		// a second purchase of gem turns gem from 1 to 2 and overwrites gem.payment.
		sp.edit().putInt(item, sp.getInt(item, 0) + 1).putString(item + ".payment", paymentId).commit();
	}

	/** The item's price from iap_prices.properties, 0 for an unknown item. */
	@Override
	public int getIAPItemPriceInt(String item) {
		// A value that is not an integer throws NumberFormatException; gem=99 gives 99.
		return Integer.parseInt(prices.getProperty(item, "0"));
	}
}
