/*
 * Shows a result dialog that cannot be cancelled, so its OK button is the only way out. Each
 * dialog therefore reports its result to the game once and then closes the screen.
 */
package com.cmcm.game.center.mycard.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cmcm.game.center.CmcmGame;
import com.cmcm.game.center.utils.IdentifierGetter;

/**
 * The dialog that ends a payment. Code 2000 is success.
 */
public class CmcmFaileDialog {
	/**
	 * Its button hands the result to CmcmGame.callBack (paySuccess with the receipt for 2000,
	 * else payError with code) and closes act.
	 */
	public static void buildpayDialog(final Activity act, final String errMsg, final String receipt,
			final int code) {
		String text = code == 2000
				? act.getString(IdentifierGetter.getIndentifier(act, "cmcm_game_center_pay_success", "string"))
				: act.getString(IdentifierGetter.getIndentifier(act, "cmcm_game_center_pay_fail", "string"), code);
		new AlertDialog.Builder(act).setMessage(text).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (code == 2000) {
							// errMsg reaches the game as the msg argument in both branches.
							CmcmGame.callBack.paySuccess(code, receipt, errMsg);
						} else {
							CmcmGame.callBack.payError(code, errMsg);
						}
						act.finish();
					}
				}).show();
	}
}
