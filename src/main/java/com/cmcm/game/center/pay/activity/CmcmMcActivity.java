/*
 * Shows the MyCard payment entry screen, sends each payment choice to a network call and reacts to
 * the replies on a main-thread Handler. onCreate reads productId, token and payload from the
 * launching Intent, builds the views, asks for the account name and wires the click listeners.
 * Each listener passes the same handler, token and CLIENT_ID property to a business call. The
 * handler switches on msg.what to toggle the loading bar, save a new order row with an empty
 * receipt, and open CmcmWebActivity, CmcmMCardActivity, the online-channel drop-down or a failure
 * dialog. The fields vips, thirdList and accountValue keep the latest replies for later messages
 * and clicks.
 */
package com.cmcm.game.center.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.game.center.bean.AccountInfo;
import com.cmcm.game.center.bean.OrderResult;
import com.cmcm.game.center.bean.OrderTable;
import com.cmcm.game.center.db.DBAction;
import com.cmcm.game.center.mycard.business.CmcmFaileDialog;
import com.cmcm.game.center.mycard.business.CmcmGetAccountName;
import com.cmcm.game.center.mycard.business.MyCardActual;
import com.cmcm.game.center.mycard.business.MyCardOnline;
import com.cmcm.game.center.mycard.business.MyCardOnlineAdapter;
import com.cmcm.game.center.mycard.business.MyCardVip;
import com.cmcm.game.center.mycard.business.MycardOnlineOrder;
import com.cmcm.game.center.utils.IdentifierGetter;
import com.cmcm.game.center.utils.LogUtils;
import com.cmcm.game.center.utils.MyApplication;
import com.cmcm.game.center.utils.PopupwindowHelper;
import com.cmcm.game.center.utils.PropertiesUtil;

import java.util.List;

/** 
 * @Description mycard支付activity入口界面
 * CmcmMcActivity
 */
public class CmcmMcActivity extends Activity {
	private static final String TAG = "CmcmPayBusiness";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// act must be set before initView, because inflation, resource lookups and every
		// startActivity in the handler go through it.
		act = this;

		// 加入到退出的管理类中
		MyApplication.getInstance().addActivity(this);
		// A missing extra leaves productId, token or payload null, and that null is passed on
		// unchanged to every business call.
		if (getIntent() != null) {
			// 传入的三个参数 产品id  , 验证身份token ，payload串串
			productId = getIntent().getStringExtra("productId");
			token = getIntent().getStringExtra("token");
			payload = getIntent().getStringExtra("payload");
		}

		// initView has to run first: the account reply (case 6) writes into accountName, and
		// onClick attaches listeners to views that initView looks up.
		initView();
		getAccountName();
		onClick();

	}

	/**
	 * @Description 初始化界面 
	 * void
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(act);
		// Layout and view ids are resolved by name at runtime, so each name string here must match
		// a resource name shipped with the app.
		contentView = (ViewGroup) inflater.inflate(IdentifierGetter
				.getIndentifier(act, "cmcm_game_center_pay_mycard", "layout"),
				null);
		// 账户名称 按钮
		accountName = (TextView) contentView.findViewById(IdentifierGetter
				.getIndentifier(act, "cmcm_pay_account", "id"));
		// 会员转点
		vip = contentView.findViewById(IdentifierGetter.getIndentifier(act,
				"cmcm_pay_linear_vip", "id"));
		// 实体卡
		cards = contentView.findViewById(IdentifierGetter.getIndentifier(act,
				"cmcm_pay_linear_cards", "id"));
		// 第三方线上支付
		online = contentView.findViewById(IdentifierGetter.getIndentifier(act,
				"cmcm_pay_linear_online", "id"));
		// 返回 按钮
		back = (ImageView) contentView.findViewById(IdentifierGetter
				.getIndentifier(act, "cmcm_pay_back", "id"));
		// 标题mycard
		tvMyCard = (TextView) contentView.findViewById(IdentifierGetter
				.getIndentifier(act, "cmcm_pay_mycard", "id"));
		// 加载进度条
		loadingBar = (ProgressBar) contentView.findViewById(IdentifierGetter
				.getIndentifier(act, "cmcm_loadingBar", "id"));

		setContentView(contentView);
	}

	/**
	 * @Description 点击事件
	 */
	private void onClick() {
		// mycard 标题 关闭界面
		tvMyCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// 返回 按钮
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// 会员转点
		vip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Member points is the only direct path that sends productId; the online path
				// sends it later, when a channel is picked in popAwindow.
				MyCardVip.TurnPoint(CmcmMcActivity.this, handler, token,
						PropertiesUtil.get().getProperty("CLIENT_ID"),
						productId, payload);
			}
		});

		// 实体卡
		cards.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyCardActual.ActualCards(CmcmMcActivity.this, handler, token,
						PropertiesUtil.get().getProperty("CLIENT_ID"), payload);
			}
		});
		// 第三方线上支付
		online.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This call only asks for the list of online channels; case 4 receives that list
				// and opens the drop-down where the actual order is placed.
				MyCardOnline.online(CmcmMcActivity.this, handler, token,
						PropertiesUtil.get().getProperty("CLIENT_ID"), payload);
			}

		});
	}

	@SuppressLint("NewApi")
	public void popAwindow() {
		LayoutInflater inflater = LayoutInflater.from(act);
		View popView = inflater.inflate(IdentifierGetter.getIndentifier(act,
				"cmcm_game_center_popup", "layout"), null);
		popupListView = (ListView) popView.findViewById(IdentifierGetter
				.getIndentifier(act, "cmcm_popup_listView", "id"));
		MyCardOnlineAdapter adapter = new MyCardOnlineAdapter(act, thirdList);
		popupListView.setAdapter(adapter);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 使其聚集 还要获取焦点 否则无法点击
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//根据其他view设置宽度
		PopupwindowHelper.setViewWidthRelatedToOthers(popupWindow, contentView);
		popupWindow.setFocusable(true); 
		popupWindow.setTouchable(true);  
		popupWindow.setOutsideTouchable(false); 
		
		// 下拉效果
		popupWindow.showAsDropDown(online, 0, 0);
		popupWindow.setAnimationStyle(IdentifierGetter.getIndentifier(act,
				"cmcmWindowAnim", "style"));
		popupListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The order request carries both productId and the chosen billing id; case 5
				// handles an online-order reply.
				String billing_id = thirdList.get(position).getBillingId();
				LogUtils.v(TAG, "第三方线上支付 下拉列表 点击的 billing_id:" + billing_id);
				MycardOnlineOrder.onlineOrder(CmcmMcActivity.this, handler,
						token, PropertiesUtil.get().getProperty("CLIENT_ID"),
						productId, billing_id, payload);
				// The popup closes right after the order request starts, so a tap cannot be
				// repeated on the same list.
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * @Description 获取账户名称
	 *              void
	 */
	private void getAccountName() {
		// Case 6 handles an account reply and sets accountValue, which the physical-card path
		// later forwards to the card screen.
		CmcmGetAccountName.getAccount(this, handler, token);

	}

	// 返回按钮
	private ImageView back;
	// mycard 标题
	private TextView tvMyCard;
	// 账户名称
	private TextView accountName;
	/**
	 * Stays null until a case 6 reply arrives; while it is null or empty, the card screen Intent
	 * carries no accountValue extra.
	 */
	private String accountValue;

	// 会员转点
	private View vip;
	// 实体卡
	private View cards;
	// 第三方线上支付
	private View online;
	// 会员转点联网返回结果
	private OrderResult vips;
	// 第三方线上支付联网返回结果
	private List<OrderResult> thirdList;

	private Activity act;

	// loading
	private ProgressBar loadingBar;
	private ViewGroup contentView;

	// 收到的参数productId , token 初始化activity的时候就获取
	public String productId;
	private String token;
	private String payload;

	// 第三方线上支付界面 下拉框
	private PopupWindow popupWindow;
	// 下拉框上的 listView
	private ListView popupListView;

	// 主线程刷新画面UI
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what values: 0 and 1 show and hide loading, 2 is member points, 3 is a physical
			// card, 4 is the channel list, 5 is an online order, 6 is account info, and 10 is a
			// failure; any other value is ignored.
			switch (msg.what) {
			// 开始loading
			case 0:
				loadingBar.setVisibility(View.VISIBLE);
				// Brings the bar above its sibling views so the page content does not cover it.
				loadingBar.bringToFront();
				break;
			// 结束loading
			case 1:
				loadingBar.setVisibility(View.GONE);
				break;
			// 会员转点 跳转地址
			case 2:
				vips = (OrderResult) msg.obj;
				LogUtils.v(TAG,
						"会员转点 跳转地址:" + vips.getRedirectUri());
				LogUtils.v(TAG,
						"会员转点 订单号 transaction_id:"
								+ vips.getTransactionId());
				// 需要存入数据库
				if (vips != null) {
					// 存入数据库
					OrderTable bean = new OrderTable();
					bean.setTransactionId(vips.getTransactionId());
					bean.setReceipt("");
					DBAction.addOrderTabel(bean);

					Intent intent = new Intent();
					intent.putExtra("redirect_uri", vips.getRedirectUri());
					intent.putExtra("transactionId", vips.getTransactionId());
					intent.putExtra("token", token);
					// CmcmWebActivity reads transactionId with getLongExtra and falls back to 0
					// when the extra is absent.
					intent.setClass(act, CmcmWebActivity.class);
					act.startActivity(intent);
				}
				break;
			// 实体卡
			case 3:
				vips = (OrderResult) msg.obj;
				if (vips != null) {
					// trade_type 1 opens the card-number screen and 2 opens the web page; any
					// other value still saves the order row but opens nothing.
					int trade_type = vips.getTradeType();

					// 需要存入数据库
					OrderTable bean = new OrderTable();
					bean.setTransactionId(vips.getTransactionId());
					bean.setReceipt("");
					DBAction.addOrderTabel(bean);

					switch (trade_type) {
					// 点卡
					case 1:
						Intent card = new Intent();
						if(accountValue != null && !"".equals(accountValue)) {
							card.putExtra("accountValue", accountValue);
							LogUtils.v("dd", "实体卡账户名称:"+accountValue);
						}
						// This screen gets the id under the key transaction_id, while the web
						// screen uses transactionId, so each receiver must read its own key.
						card.putExtra("transaction_id",
								vips.getTransactionId());
						card.putExtra("token", token);
						LogUtils.v("dd", "实体卡支付订单号 transactionId:"
								+ vips.getTransactionId());
						card.setClass(act, CmcmMCardActivity.class);
						act.startActivity(card);
						break;
					// webview
					case 2:
						Intent intent = new Intent();
						intent.putExtra("redirect_uri", vips.getRedirectUri());
						intent.putExtra("transactionId", vips.getTransactionId());
						intent.putExtra("token", token);
						intent.setClass(act, CmcmWebActivity.class);
						act.startActivity(intent);
						break;
					default:
						break;
					}
				}
				LogUtils.v(TAG, "msg.obj:" + vips.getTradeType());
				break;
			// 第三方线上支付 请求成功的列表值
			case 4:
				LogUtils.v(TAG, "第三方线上支付列表");
				thirdList = (List<OrderResult>) msg.obj;
				// A null or empty list shows no popup and gives the user no other feedback.
				if (!(thirdList == null || thirdList.size() == 0)) {
					LogUtils.v(TAG,
							"第三方线上支付列表个数:" + thirdList.size());
					// 下拉框
					popAwindow();
				}
				break;
			// 第三方线上支付 联网获取申请订单后的返回值
			case 5:
				vips = (OrderResult) msg.obj;
				if (vips != null) {
					String redirectUrl = vips.getRedirectUri();
					long transactionId = vips.getTransactionId();
					LogUtils.v(TAG, "第三方支付下单 redirectUrl:"
							+ redirectUrl);
					LogUtils.v(TAG, "第三方支付下单订单号 transactionId:"
							+ transactionId);
					// 服务器返回信息后需要新存入数据库
					OrderTable bean = new OrderTable();
					bean.setTransactionId(transactionId);
					bean.setReceipt("");
					long value = DBAction.addOrderTabel(bean);
					LogUtils.v(TAG, "第三方支付下单订单号 value:" + value);
					
					// An empty redirect saves the row but opens no page; a null redirect does not
					// equal "" and so still starts the web screen.
					if (!"".equals(redirectUrl)) {
						Intent intent = new Intent();
						intent.putExtra("redirect_uri", vips.getRedirectUri());
						intent.putExtra("transactionId", vips.getTransactionId());
						intent.putExtra("token", token);
						intent.setClass(act, CmcmWebActivity.class);
						act.startActivity(intent);
					}
				}
				break;
			case 6:
				AccountInfo ai = (AccountInfo) msg.obj;
				if (ai != null) {
					accountValue = ai.getNickName();
					// The shown text is the localized label string with the nickname appended
					// directly after it.
					accountName.setText(act.getResources().getString(
							IdentifierGetter.getIndentifier(act,
									"cmcm_game_center_pay_account", "string"))
							+ accountValue);
				}
				break;

			// 失败的弹出框提示
			case 10:
				// arg1 selects the path (1 member points, 2 card, 3 online), and obj must be an
				// Integer error code.
				int payType = msg.arg1;
				int errorRet = (Integer) msg.obj;
				String errMsg;
				loadingBar.setVisibility(View.GONE);
				// The three paths show the same dialog and differ only in their log text; any
				// other arg1 just hides the loading bar.
				switch (payType) {
				// 会员转点支付失败 弹出对话框
				case 1:
					errMsg = "faile";
					CmcmFaileDialog.buildpayDialog(act, errMsg, "", errorRet);
					LogUtils.v(TAG, "会员转点支付遇到问题 支付失败");
					break;
				case 2:
					errMsg = "faile";
					CmcmFaileDialog.buildpayDialog(act, errMsg, "", errorRet);
					LogUtils.v(TAG, "实体卡支付遇到问题 支付失败");
					break;
				case 3:
					errMsg = "faile";
					CmcmFaileDialog.buildpayDialog(act, errMsg, "", errorRet);
					LogUtils.v(TAG, "线上支付遇到问题 支付失败");
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

		}
	};

}
