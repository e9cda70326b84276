/*
 * Activity that shows only a loading bar while GooglePlayOrder.order creates an order for the
 * product, token and payload received in its launch intent. Messages on its handler toggle the
 * bar. A returned OrderResult is saved through DBAction, and a non-zero transaction id is then
 * passed on to CmcmGpActivity together with the product id.
 */
package com.cmcm.game.center.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.cmcm.game.center.bean.OrderResult;
import com.cmcm.game.center.bean.OrderTable;
import com.cmcm.game.center.db.DBAction;
import com.cmcm.game.center.google.business.CmcmGpActivity;
import com.cmcm.game.center.google.business.GooglePlayOrder;
import com.cmcm.game.center.utils.IdentifierGetter;
import com.cmcm.game.center.utils.LogUtils;
import com.cmcm.game.center.utils.MyApplication;
import com.cmcm.game.center.utils.PropertiesUtil;

public class CmcmBillingActivity extends Activity {
	private static final String TAG = "CmcmPayDialog";
	
	/**
	 * 进度条
	 */
	private ProgressBar loadingBar;
	
	private String productId;
	private String token;
	private String payload;
	
	private Activity act;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView in initView, because Android rejects window features
		// requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		act = this;
		Intent intent = getIntent();
		
		productId = intent.getStringExtra("productId");
		token = intent.getStringExtra("token");
		payload = intent.getStringExtra("payload");
		
		// The view must exist before the order starts, because handler messages touch loadingBar,
		// which stays null until initView runs.
		initView();
		
		GooglePlayOrder.order(CmcmBillingActivity.this, handler, token, 
				PropertiesUtil.get().getProperty("CLIENT_ID"), productId, payload);
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(act);
		View view = inflater.inflate(IdentifierGetter.getIndentifier(act,
						"cmcm_game_center_pay_loading", "layout"), null);
		loadingBar = (ProgressBar)view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_loadingBar", "id"));
		
		act.setContentView(view);
	}
	
	/**
	 * Created during construction on the UI thread, so messages posted from worker threads are
	 * handled on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 显示进度条
			case 0:
				loadingBar.setVisibility(View.VISIBLE);
				loadingBar.bringToFront();
				break;
			// 隐藏进度条
			case 1:
				loadingBar.setVisibility(View.GONE);
				break;
			case 3:
				OrderResult order = (OrderResult) msg.obj;
				if(order != null){
					long orderId = order.getTransactionId();
					
					OrderTable bean = new OrderTable();
					bean.setTransactionId(orderId);
					//插入数据库
					DBAction.addOrderTabel(bean);
					LogUtils.v(TAG,"google play order id:"+orderId);
					// Only a non-zero transaction id opens the next screen.
					if(!"".equals(orderId)&&0!=orderId){
						Intent intent = new Intent(CmcmBillingActivity.this,CmcmGpActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("productId", productId);
						act.startActivity(intent);
					}
				}
				break;
			default:
				break;
			}

		}
	};
	
	
}
