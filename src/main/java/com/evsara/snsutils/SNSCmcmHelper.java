/*
 * Singleton bridge to the CmcmGame SDK that also receives the SDK's callbacks. init stores the
 * activity, initializes the SDK and logs in with the current user ID. buyItem records the item ID
 * and starts a payment. paySuccess then reports that item and the returned payment ID to the game
 * data listener and sends a payment request with the item's integer price. init must run before
 * buyItem or onExit, because both use the stored activity.
 */
package com.evsara.snsutils;

import android.app.Activity;
import android.util.Log;

import com.cmcm.game.center.CmcmCallBack;
import com.cmcm.game.center.CmcmGame;

import java.util.List;

public class SNSCmcmHelper extends SNSPluginBase implements CmcmCallBack{

	static SNSCmcmHelper helper = null; 
	Activity curActivity = null;
	int retryLoginNum = 0;
	/**
	 * Only the latest buyItem ID is kept, so paySuccess credits whichever item was requested last.
	 */
	private String curItemId;
	
	public static SNSCmcmHelper getHelper(){
		if(helper == null) {
			helper = new SNSCmcmHelper();
		}
		return helper;
	}
	
	public void init( Activity act ){
		curActivity = act;
		
		CmcmGame.getInstance().init(curActivity, "development", this);
		login();
	}
	
	private void login()
	{
		SNSConfigManager mgr = SNSConfigManager.getConfigManager();
		String uid = mgr.getCurrentUserID();
		CmcmGame.getInstance().fastLogin(curActivity, uid, this);
	}
	
	public void buyItem( String itemID ) {
		curItemId = itemID;
		CmcmGame.getInstance().pay(curActivity, itemID, "1cmcm", this);
	}
	
	public void onExit(){
		CmcmGame.getInstance().exit(curActivity);
	}

	@Override
	public void badNetWork(int code, String msg) {
		Log.i("SnsCmcm","badnetwork" + msg);
	}

	@Override
	public void loginError(int code, String msg) {
		Log.i("SnsCmcm","loginError" + msg);
		// The first and second errors each trigger a retry; the third resets the counter and stops
		// retrying. loginSuccess never resets the counter, so earlier failures still count toward
		// a later run of errors.
		this.retryLoginNum++;
		if (this.retryLoginNum < 3){
			login();
		}else {
			this.retryLoginNum = 0;
		}
		
	}

	@Override
	public void loginSuccess(int code, String token, String msg) {
		Log.i("SnsCmcm","loginSuccess" + msg);
	}

	@Override
	public void loginType(int code, String msg) {
		Log.i("SnsCmcm","");
	}

	@Override
	public void logout(int code, String msg) {
		
	}

	@Override
	public void payError(int code, String msg) {
		Log.i("SnsCmcm","payError" + msg);
	}

	@Override
	public void paySuccess(int code, String msg, String msg2) { 
		Log.i("SnsCmcm","paySuccess" + msg2);
		
		// The callback's first string is used as the payment ID; the second is only logged.
		String paymentId = msg;

		SNSConfigManager mgr = SNSConfigManager.getConfigManager();
		SNSGameDataListener lsn = mgr.getGameDataListener();
		lsn.onBuyIAPItem(this.curItemId,0,paymentId);

		SNSPaymentSendRequest loader = new SNSPaymentSendRequest();
		
		int price = lsn.getIAPItemPriceInt(curItemId);
		loader.start(this.curItemId, paymentId, price);
	}

	@Override
	public void removeOrder(int code, String msg) {
		
	}

	@Override
	public void repairOrder(int code, List<String> msg, String msg2) {
		
	}

}
