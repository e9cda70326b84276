package com.cmcm.game.center.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cmcm.game.center.bean.OrderResult;
import com.cmcm.game.center.bean.OrderTable;
import com.cmcm.game.center.db.DBAction;
import com.cmcm.game.center.mycard.business.CheckOrderResult;
import com.cmcm.game.center.mycard.business.CmcmFaileDialog;
import com.cmcm.game.center.utils.IdentifierGetter;
import com.cmcm.game.center.utils.LogUtils;
import com.cmcm.game.center.utils.MyApplication;
import com.cmcm.game.center.utils.PropertiesUtil;

/** 
 * @Description 跳转webview  支付网址
 * CmcmWebActivity
 */
public class CmcmWebActivity extends Activity {
	private static final String TAG = "CmcmWebActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		act = this;
		
        //加入到退出的管理类中
        MyApplication.getInstance().addActivity(this);
		
		Intent intent = act.getIntent();

		String redirect_uri = intent.getStringExtra("redirect_uri");
		// With no extra this is 0, and 0 is then used as the id for the order check, the receipt
		// update and the delete.
		transactionId = intent.getLongExtra("transactionId", 0);
		token = intent.getStringExtra("token");

		LogUtils.v(TAG, "跳转mycard支付 transaction_id:"
				+ transactionId);
		LogUtils.v(TAG, "跳转mycard支付 redirect_uri:" + redirect_uri);
		initLayout(act, redirect_uri);

	}

	@SuppressLint({ "unlocked", "SetJavaScriptEnabled", "NewApi" })
	private void initLayout(Activity act, final String url) {
		LayoutInflater inflater = LayoutInflater.from(act);
		contentView = inflater.inflate(IdentifierGetter.getIndentifier(act,
				"cmcm_game_center_web", "layout"), null);

		// 加载进度条
		loadingBar = (ProgressBar) contentView.findViewById(IdentifierGetter
				.getIndentifier(act, "cmcm_loadingBar", "id"));

		// 创建RelativeLayout.LayoutParams，并通过addRule方法设置居中
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		wv = (WebView) contentView.findViewById(IdentifierGetter
				.getIndentifier(act, "cmcm_webview", "id"));
		wv.getSettings().setJavaScriptEnabled(true); // 设置支持支持javascript脚本
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 页面缩放至适应屏幕宽度
		wv.getSettings().setLoadWithOverviewMode(true);
		// 使用缓存,如果缓存可用的话
		wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置编码
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		// 设置webview颜色
		wv.setBackgroundColor(0xE6FFFFFF);
		// 设置webview焦点以及焦点事件处理
		wv.requestFocus(View.FOCUS_DOWN);
		wv.requestFocusFromTouch();
		// 不使用宽视口，禁止缩放
		wv.getSettings().setUseWideViewPort(false);
		wv.getSettings().setSupportZoom(false);
		wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Only the loading bar shows at first; onPageFinished makes the WebView visible.
		wv.setVisibility(View.GONE);
		

		// 设置显示的界面view
		act.setContentView(contentView);
		wv.loadUrl(url);
		wv.setWebViewClient(mWebViewClient);
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		// 数据库里需要存储的是 获取的transaction_id
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			LogUtils.v(TAG, "webview加载的url:" + url);
			// 拦截 cmcm://pay 回调地址，不加载页面
			if (url.startsWith("cmcm://pay")) {
				Uri uri = Uri.parse(url);
				// 返回errorCode
				String ret = uri.getQueryParameter("ret"); // 返回1为支付成功, 否则为错误代码.
				LogUtils.i(TAG, "ret:" + ret);
				try {
					if ("1".equals(ret)) {
						// 支付成功
						CheckOrderResult.checkOrder(
								CmcmWebActivity.this,
								handler,
								token,
								PropertiesUtil.get()
										.getProperty("CLIENT_ID"), String
										.valueOf(transactionId));
					} else if ("21008".equals(ret)) {
						// 删除数据库订单
						DBAction.delOrder(transactionId);
						String errMsg = "faile";
						// 走失败回调 弹框
						CmcmFaileDialog.buildpayDialog(act, errMsg, "", 1);
					} else {
						LogUtils.i(TAG, "支付失败");
						String errMsg = "faile";
						// 走失败回调 弹框
						CmcmFaileDialog.buildpayDialog(act, errMsg, "",
								Integer.parseInt(ret));
						// 删除数据库订单
						DBAction.delOrder(transactionId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Returning true keeps the WebView from navigating to the callback URL; every
				// other URL returns false and loads normally.
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// This runs for every page start, redirects included, so the bar reappears on each
			// navigation.
			loadingBar.bringToFront();
			loadingBar.setVisibility(View.VISIBLE);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingBar.setVisibility(View.GONE);
			wv.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel(); // 证书错误时取消加载
		}
	};

	private WebView wv;
	private View contentView;
	// loading
	private ProgressBar loadingBar;
	private Activity act;
	// 服务器返回的数据：返回的订单对象
	private OrderResult vips;
	// 跳转到webview前收到的订单号
	private long transactionId;
	private String token;

	/**
	 * This handler is the one passed to checkOrder, and it reacts to the order-check outcome.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 开始loading
			case 0:
				loadingBar.setVisibility(View.VISIBLE);
				loadingBar.bringToFront();
				break;
			// 结束loading
			case 1:
				loadingBar.setVisibility(View.GONE);
				break;
			// 回执获取成功
			case 2:
				vips = (OrderResult) msg.obj;
				// 获取回执之后 需要修改数据库的回执字段
				if (vips != null) {
					try {
						String receipt = vips.getReceipt();
						LogUtils.v(TAG,
								"第三方支付成功成功 获取回执 receipt:" + receipt);
						// 修改数据库里面的回执值
						OrderTable bean = new OrderTable();
						// The bean pairs the Intent's transactionId with the new receipt so that
						// order's stored row gets the receipt.
						bean.setTransactionId(transactionId);
						bean.setReceipt(receipt);
						DBAction.updateOrderTable(bean);
						String errMsg = "success";
						// 走成功回调 弹框
						CmcmFaileDialog.buildpayDialog(act, errMsg, receipt,
								2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			// 回执获取失败
			case 3:
				// The bar is hidden before any dialog so it does not stay over the failure prompt.
				loadingBar.setVisibility(View.GONE);
				String errMsg = "faile";
				// Only 21009 and 21019 delete the order row, and every other code keeps it. 21008
				// ends with a dialog using code 1, every other failure with code 0.
				int errorRet = msg.arg1;
				// 21009、21019 需要删除数据库订单
				if (errorRet == 21009 || errorRet == 21019) {
					// 删除数据
					DBAction.delOrder(transactionId);

				} else if (errorRet == 21008) {

					// 走失败回调 弹框
					CmcmFaileDialog.buildpayDialog(act, errMsg, "", 1);
					break;
				}

				// 走失败回调 弹框
				CmcmFaileDialog.buildpayDialog(act, errMsg, "", 0);
				break;
			default:
				break;
			}
		}
	};

}
