/*
 * Activity that loads a product list through GetProductList and lets the user pick one product.
 * onCreate reads the token and payload from its intent, builds the view, wires both back controls
 * to finish, and then starts the request with the handler. Handler message 0 shows the loading bar
 * and message 1 hides it. Message 2 carries the product list, which fills the ListView through
 * ProductListAdapter and enables item clicks. A click forwards the product id, together with the
 * same token and payload, to CmcmMcActivity.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.game.center.bean.ProductBean;
import com.cmcm.game.center.mycard.business.GetProductList;
import com.cmcm.game.center.mycard.business.ProductListAdapter;
import com.cmcm.game.center.utils.IdentifierGetter;
import com.cmcm.game.center.utils.LogUtils;
import com.cmcm.game.center.utils.MyApplication;

import java.util.List;

/**
 * 显示产品列表
 * 
 */
public class CmcmMProductActivity extends Activity {
	private static final String TAG = "CmcmMProductActivity";
	
	private TextView productText;
	private String token;
	private String payload;
	private Activity act;
	
	/**
	 * 进度条
	 */
	private ProgressBar loadingBar;
	
	private ListView productList;
	
	private TextView tvBack;
	private ImageView imgBack;
	
	private ProductListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		MyApplication.getInstance().addActivity(this);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		token = intent.getStringExtra("token");
		payload = intent.getStringExtra("payload");
		// Only whether a token is present is logged, never its value.
		LogUtils.v(TAG,"产品列表 token:"+(token == null ? "null" : "***"));
		LogUtils.v(TAG,"游戏区服 token:"+payload);
		
		initView();
		
		onClick();
		
		// Runs last so that the views the handler touches already exist.
		getProductList();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(CmcmMProductActivity.this);
		View view = inflater.inflate(IdentifierGetter.getIndentifier(act,
						"cmcm_game_center_pay_product_list", "layout"), null);
		
		productList = (ListView)view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_pay_product_listView", "id"));
		productText = (TextView) view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_pay_product_no_info", "id"));
		imgBack = (ImageView)view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_pay_back", "id"));
		tvBack = (TextView)view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_pay_choose", "id"));
		loadingBar = (ProgressBar)view.findViewById(IdentifierGetter.getIndentifier(act, "cmcm_loadingBar", "id"));
		
		act.setContentView(view);
	}
	
	private void onClick() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CmcmMProductActivity.this.finish();
			}
		});
		
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CmcmMProductActivity.this.finish();
			}
		});
	}
	
	/**
	 * 获取产品列表
	 */
	private void getProductList(){
		// The handler passed here receives the progress and list messages handled below.
		GetProductList.getPayType(CmcmMProductActivity.this, handler, token, "1");
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//显示进度条
			case 0:
				loadingBar.setVisibility(View.VISIBLE);
				loadingBar.bringToFront();
				break;
			//隐藏进度条
			case 1:
				loadingBar.setVisibility(View.GONE);
				break;
			case 2:
				loadingBar.setVisibility(View.GONE);
				List<ProductBean> list = (List<ProductBean>)msg.obj;
				// An empty list shows the no-data text and leaves the list without an adapter or a
				// click listener.
				if(list.size()==0||list==null){
					productText.setText("当前没有数据啦");
				}else{
					LogUtils.v(TAG,"产品列表个数:"+list.size());
					// Each list message builds a new adapter over the received list instead of
					// updating the old one.
					adapter = new ProductListAdapter(act, list);
					productList.setAdapter(adapter);
					// Clicks are wired only after an adapter is set, so no item can be chosen
					// before data arrives.
					listItem();
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * 列表Item点击响应
	 */
	private void listItem() {
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the adapter's getItem, which returns the ProductBean at that
				// position.
				ProductBean bean = (ProductBean) productList.getItemAtPosition(position);
				String productId = bean.getProductId();
				LogUtils.v(TAG, "productId:"+productId);
				
				Intent intent = new Intent(CmcmMProductActivity.this,CmcmMcActivity.class);
				intent.putExtra("productId", productId);
				intent.putExtra("token", token);
				intent.putExtra("payload", payload);
				startActivity(intent);
			}
			
		});
	}
}
