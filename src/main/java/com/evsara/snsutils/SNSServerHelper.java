/*
 * A lazily made singleton whose initSession does no session work: it at once asks the loading
 * activity to start the game scene.
 */
package com.evsara.snsutils;

import com.evsara.apphelper.SnsLoadingActivity;

/**
 * The game's server session: once it is set up, the loading screen starts the game scene.
 */
public class SNSServerHelper {
	static SNSServerHelper helper = null;

	public static SNSServerHelper getHelper() {
		if (helper == null)
			helper = new SNSServerHelper();
		return helper;
	}

	public void initSession(SnsLoadingActivity act) {
		act.startGameScene();
	}
}
