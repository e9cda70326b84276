/*
 * Collects a physical card's number and password and pays an existing order with them. The order
 * id and token arrive as extras, and the submit button starts MyCardActual.payCard, whose messages
 * come back to the handler below. A success writes the receipt into the local order table under
 * the intent's transaction id and shows the success dialog; a refusal shows the failure dialog
 * with the server's ret code. Either dialog reports to the game and closes this screen.
 */
package com.cmcm.game.center.pay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.game.center.bean.OrderResult;
import com.cmcm.game.center.bean.OrderTable;
import com.cmcm.game.center.db.DBAction;
import com.cmcm.game.center.mycard.business.CmcmFaileDialog;
import com.cmcm.game.center.mycard.business.MyCardActual;
import com.cmcm.game.center.utils.IdentifierGetter;
import com.cmcm.game.center.utils.MyApplication;

/**
 * Pays a physical card order (extras accountValue, transaction_id, token) with the card's number
 * and password.
 */
public class CmcmMCardActivity extends Activity {
	private Activity act;
	/**
	 * 0 when the extra is missing; it keys both the pay request and the local row.
	 */
	private long transactionId;
	private String token;
	private ProgressBar loadingBar;
	private EditText cardNo;
	private EditText cardPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		act = this;
		// Registered so that CmcmGame.exit can close it.
		MyApplication.getInstance().addActivity(this);
		String accountValue = getIntent().getStringExtra("accountValue");
		transactionId = getIntent().getLongExtra("transaction_id", 0);
		token = getIntent().getStringExtra("token");

		View view = LayoutInflater.from(act).inflate(IdentifierGetter.getIndentifier(act,
				"cmcm_game_center_pay_card", "layout"), null);
		loadingBar = (ProgressBar) view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_loadingBar", "id"));
		cardNo = (EditText) view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_pay_card_no", "id"));
		cardPwd = (EditText) view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_pay_card_pwd", "id"));
		// Without the extra, the account line keeps whatever the layout shows.
		if (accountValue != null) {
			((TextView) view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_pay_account", "id")))
					.setText(getString(IdentifierGetter.getIndentifier(act, "cmcm_game_center_pay_account", "string"))
							+ accountValue);
		}
		view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_pay_card_submit", "id"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap starts a new request thread with the current contents of the
						// two fields.
						MyCardActual.payCard(act, handler, token, transactionId,
								cardNo.getText().toString(), cardPwd.getText().toString());
					}
				});
		setContentView(view);
	}

	/**
	 * what 0 and 1 toggle loading; 2 carries the paid OrderResult with its receipt; 10 carries the
	 * refusal's code in obj.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is built along with the activity on the main thread, so these cases run
			// there even though the requests post from worker threads.
			switch (msg.what) {
			case 0:
				loadingBar.setVisibility(View.VISIBLE);
				loadingBar.bringToFront();
				break;
			case 1:
				loadingBar.setVisibility(View.GONE);
				break;
			case 2:
				// The transactionId of the OrderResult is not used; the id from the intent keys
				// the update.
				String receipt = ((OrderResult) msg.obj).getReceipt();
				OrderTable bean = new OrderTable();
				bean.setTransactionId(transactionId);
				bean.setReceipt(receipt);
				// This only updates a row that already exists for the id; no row is inserted here.
				DBAction.updateOrderTable(bean);
				CmcmFaileDialog.buildpayDialog(act, "success", receipt, 2000);
				break;
			case 10:
				// OrderRequest.refused does not hide loading, so this case does.
				loadingBar.setVisibility(View.GONE);
				// obj is the ret code that OrderRequest boxed. For example, a ret of 5 becomes
				// code 5 in the failure dialog and in payError(5, "faile").
				CmcmFaileDialog.buildpayDialog(act, "faile", "", (Integer) msg.obj);
				break;
			default:
				break;
			}
		}
	};
}
