/*
 * Base helper that the game extends. Its getters return null or 0 as defaults, and the sync step
 * hands control back to the loading screen given to initSession.
 */
package com.evsara.apphelperbase;

import android.util.Log;

import com.evsara.apphelper.SnsLoadingActivity;
import com.evsara.snsutils.SNSConfigManager;

/**
 * The game's bridge to its native core. The native core (gameplay, drawing) is not part of this
 * code: testNativeMethod and beginSyncWithServerNative stand in for it in plain Java.
 */
public class SNSGameHelperBase {
	protected SNSConfigManager mgr2 = SNSConfigManager.getConfigManager();
	protected SnsLoadingActivity loadingActivity;

	public String getGoogleLicenseKey() {
		return null;
	}

	/** null: the game's own helper fills in the value. */
	public String getGameConfigParam(int type) {
		return null;
	}

	public int getNewPlayChargeCount() {
		return 0;
	}

	public void initSession(SnsLoadingActivity act) {
		// Must be called before beginSyncWithServerNative, which otherwise dereferences a null
		// activity.
		loadingActivity = act;
	}

	/** Stands in for the native core's check that it is loaded. */
	public void testNativeMethod() {
		Log.i("SNSGameHelper", "native core stand-in: Java only");
	}

	/** Stands in for the native core's sync with the game's server; then the game screen opens. */
	public void beginSyncWithServerNative() {
		// Copied to a final local so that the runnable uses this activity even if initSession
		// later changes the field.
		final SnsLoadingActivity act = loadingActivity;
		// runOnUiThread runs the callback at once when already on the UI thread, and otherwise
		// posts it there.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				act.onBeginSyncWithServer();
			}
		});
	}
}
