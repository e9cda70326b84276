/*
 * Holds global platform flags in public static fields and a lazily made singleton that keeps the
 * game's data listener and gives out a lasting user id. getCurrentUserID reads the id from the
 * "sns_config" preferences of MyApplication's instance, so that instance must exist before the
 * first call. The first call makes a random UUID and stores it, so every later caller gets the
 * same value.
 */
package com.evsara.snsutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cmcm.game.center.utils.MyApplication;

import java.util.UUID;

/**
 * The game's platform flags, the player's user id and the game data listener.
 */
public class SNSConfigManager {
	public static int PLATFORM_CURRENT = 0;
	public static boolean AMAZON_GAMECIRCLE_USE = false;
	public static int DEVICE_KINDLE_HD_CURRENT = 0;
	public static boolean DEBUG_MODE = false;

	static SNSConfigManager manager = null;
	private SNSGameDataListener gameDataListener;

	public static SNSConfigManager getConfigManager() {
		if (manager == null)
			manager = new SNSConfigManager();
		return manager;
	}

	/** The player's user id: made on first use and kept in SharedPreferences. */
	public String getCurrentUserID() {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("sns_config", Context.MODE_PRIVATE);
		String uid = sp.getString("user_id", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			// commit writes at once rather than in the background, so the id is already stored
			// when this call returns.
			sp.edit().putString("user_id", uid).commit();
		}
		return uid;
	}

	public SNSGameDataListener getGameDataListener() {
		return gameDataListener;
	}

	public void setGameDataListener(SNSGameDataListener lsn) {
		gameDataListener = lsn;
	}

	public void logErrorInfo(String info) {
		Log.e("SNSConfigManager", info);
	}
}
