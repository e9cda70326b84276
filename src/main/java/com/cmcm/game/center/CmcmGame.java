/*
 * Holds the SDK's shared state and starts its flows: init stores the server mode and the static
 * callback, fastLogin fetches and keeps an access token on a worker thread, and pay hands that
 * token to the chosen payment screen. The payment classes report to the callback held in callBack,
 * so init or pay must run before any payment request. A pay started before a successful fastLogin
 * sends a null token.
 */
package com.cmcm.game.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cmcm.game.center.net.HttpUtils;
import com.cmcm.game.center.pay.activity.CmcmBillingActivity;
import com.cmcm.game.center.pay.activity.CmcmMProductActivity;
import com.cmcm.game.center.utils.LogUtils;
import com.cmcm.game.center.utils.MyApplication;
import com.cmcm.game.center.utils.PropertiesUtil;
import com.cmcm.game.center.utils.SPValueHandler;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The game center's entry point: login, paying for an item and leaving.
 */
public class CmcmGame {
	private static final String TAG = "CmcmGame";
	public static final String SP_FILE = "com.cmcm.game.center.sp_file";
	/**
	 * Key under which init stores the mode that HttpUtils.apiBase reads to choose the server.
	 */
	public static final String SP_REQUEST_ON_OFF = "request_on_off";

	/**
	 * Static and shared by every payment class; each call to pay replaces it with its own cb.
	 */
	public static CmcmCallBack callBack;

	private static CmcmGame instance;

	/**
	 * Written by fastLogin's worker thread and read by pay on the UI thread; null until a login
	 * succeeds.
	 */
	private String token;

	/**
	 * Created lazily without locking, so the first call should come from one thread.
	 */
	public static CmcmGame getInstance() {
		if (instance == null) {
			instance = new CmcmGame();
		}
		return instance;
	}

	/**
	 * mode "development" sends every request to the development server.
	 */
	public void init(Activity act, String mode, CmcmCallBack cb) {
		callBack = cb;
		// Stored with commit, which writes at once, so a request started right after init sees the
		// new mode.
		SPValueHandler.putString(act, SP_FILE, SP_REQUEST_ON_OFF, mode);
	}

	/**
	 * Logs uid in on a worker thread and keeps the token; cb hears loginSuccess or loginError.
	 */
	public void fastLogin(final Activity act, final String uid, final CmcmCallBack cb) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject json = HttpUtils.api(act, "user/fastlogin",
							new BasicNameValuePair("client_id", PropertiesUtil.get().getProperty("CLIENT_ID")),
							new BasicNameValuePair("uid", uid));
					// null covers both no answer and a status other than 200; a body that is not
					// JSON throws instead and reaches the catch.
					if (json == null) {
						cb.loginError(2000, "网络连接失败");
					} else if (json.getInt("ret") != 1) {
						cb.loginError(json.getInt("ret"), "登录失败");
					} else {
						// A reply with ret 1 but no data.access_token throws here and lands in the
						// catch, which reports 2000.
						token = json.getJSONObject("data").getString("access_token");
						LogUtils.v(TAG, "登录成功 uid:" + uid);
						cb.loginSuccess(1, token, "登录成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
					cb.loginError(2000, "登录遇到问题");
				}
			}
		}).start();
	}

	/**
	 * Lets the player choose Google Play or MyCard for productId.
	 */
	public void pay(final Activity act, final String productId, final String payload, CmcmCallBack cb) {
		callBack = cb;
		new AlertDialog.Builder(act).setItems(new String[] { "Google Play", "MyCard" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped row: 0 is Google Play and 1 is MyCard.
						// Only the Google Play screen receives the productId.
						Intent intent = new Intent(act, which == 0 ? CmcmBillingActivity.class : CmcmMProductActivity.class);
						if (which == 0) {
							intent.putExtra("productId", productId);
						}
						intent.putExtra("token", token);
						intent.putExtra("payload", payload);
						act.startActivity(intent);
					}
				}).show();
	}

	/**
	 * Closes every game center screen.
	 */
	public void exit(Activity act) {
		MyApplication.getInstance().exit();
	}
}
