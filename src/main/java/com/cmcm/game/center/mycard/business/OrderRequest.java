/*
 * Specialises PayRequest for order calls. Every success reply is parsed into one OrderResult, and
 * refusals carry the pay type so that a single handler can tell which MyCard step failed.
 */
package com.cmcm.game.center.mycard.business;

import android.app.Activity;
import android.os.Handler;

import com.cmcm.game.center.bean.OrderResult;
import com.cmcm.game.center.net.PayRequest;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A MyCard order for CmcmMcActivity: the OrderResult goes out as what, and a refusal as what 10
 * with arg1 payType (1 VIP, 2 card, 3 online) and the server's ret code in obj.
 */
public class OrderRequest extends PayRequest {
	private final int payType;

	public OrderRequest(Activity act, Handler handler, String path, int what, int payType, NameValuePair... params) {
		super(act, handler, path, what, params);
		this.payType = payType;
	}

	@Override
	protected Object parse(JSONObject data) throws JSONException {
		OrderResult order = new OrderResult();
		// The opt getters keep a partial reply from failing: a missing number gives 0.
		order.setTransactionId(data.optLong("transactionId"));
		order.setTradeType(data.optInt("tradeType"));
		order.setRedirectUri(data.optString("redirectUri"));
		order.setReceipt(data.optString("receipt"));
		return order;
	}

	@Override
	protected void refused(int ret) {
		// ret is boxed as an Integer, which the receiver casts back. Loading is not hidden here,
		// so the handler of what 10 must do it.
		handler.obtainMessage(10, payType, 0, ret).sendToTarget();
	}
}
