/*
 * Fetches the player's account name from the pay server through PayRequest and hands it to the
 * caller's handler.
 */
package com.cmcm.game.center.mycard.business;

import android.app.Activity;
import android.os.Handler;

import com.cmcm.game.center.bean.AccountInfo;
import com.cmcm.game.center.net.PayRequest;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CmcmGetAccountName {
	/** Fetches the player's account; what 6 carries an AccountInfo. */
	public static void getAccount(Activity act, Handler handler, String token) {
		new PayRequest(act, handler, "user/info", 6, new BasicNameValuePair("access_token", token)) {

			@Override
			protected Object parse(JSONObject data) throws JSONException {
				AccountInfo info = new AccountInfo();
				// A reply without nickName throws here, and PayRequest.run catches it by hiding
				// loading and finishing act.
				info.setNickName(data.getString("nickName"));
				return info;
			}
		}.start();
	}
}
