/*
 * Runs one Google Play purchase for an order placed earlier. It reads the order id and product
 * from its intent, passes the order id as the purchase payload, and records the outcome in the
 * local order table before the result dialog reports it to the game. A receipt marks the local row
 * as paid; no receipt removes the row.
 */
package com.cmcm.game.center.google.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.android.vending.billing.PlayBilling;
import com.cmcm.game.center.bean.OrderTable;
import com.cmcm.game.center.db.DBAction;
import com.cmcm.game.center.mycard.business.CmcmFaileDialog;
import com.cmcm.game.center.utils.LogUtils;
import com.cmcm.game.center.utils.MyApplication;

/**
 * Buys productId through Google Play with the order id as payload. Bought, the receipt is stored
 * and success shown; not bought, the order is deleted and failure shown.
 */
public class CmcmGpActivity extends Activity {
	private static final String TAG = "CmcmGpActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);

		// 0 when the extra is missing, which then matches no local row.
		long orderId = getIntent().getLongExtra("orderId", 0);
		String productId = getIntent().getStringExtra("productId");
		String receipt = PlayBilling.purchase(this, productId, String.valueOf(orderId));
		LogUtils.v(TAG, "google play purchase " + productId + " receipt:" + receipt);
		if (receipt != null) {
			OrderTable bean = new OrderTable();
			bean.setTransactionId(orderId);
			bean.setReceipt(receipt);
			// Keyed by the order id, so the row must already exist for the receipt to be stored.
			DBAction.updateOrderTable(bean);
			CmcmFaileDialog.buildpayDialog(this, "success", receipt, 2000);
		} else {
			DBAction.delOrder(orderId);
			// Code 0 is not 2000, so the dialog's button calls payError.
			CmcmFaileDialog.buildpayDialog(this, "faile", "", 0);
		}
	}
}
