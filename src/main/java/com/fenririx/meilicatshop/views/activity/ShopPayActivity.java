/*
 * Base activity for payment screens that routes an order to a payment channel and reports the
 * outcome as toast messages. The public toPay(orderNo, payStatus) stores the order and method,
 * then the private toPay sends Alipay and the 银联 branch to the presenter, and sends any other
 * method down the WeChat path. The WeChat path checks the client, fetches signed parameters over
 * HTTP, and builds a PayReq through the IWXAPI. Network callbacks and the Alipay SDK thread never
 * touch views directly: they post codes to mHandler, which runs the UI work. Subclasses must let
 * onCreate and initPresenter run before calling toPay, since api and presenter are set there.
 */
package com.fenririx.meilicatshop.views.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.PayResult;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.PayPresenter;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.net.HttpBean;
import com.fenririx.meilicatshop.utils.net.HttpRequestBean;
import com.fenririx.meilicatshop.utils.net.HttpResponseBean;
import com.fenririx.meilicatshop.utils.net.HttpUtil;
import com.fenririx.meilicatshop.utils.net.IConstant;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付抽象类
 */
public abstract class ShopPayActivity extends BaseActivity {

	/**
	 * 支付方式
	 */
	public static final int ALIPAY_PAYFOR = 100;
	/**
	 * Any payStatus other than ALIPAY_PAYFOR or CHINA_PAYFOR takes the WeChat branch in toPay, so
	 * WECHAT_PAYFOR works only by falling through.
	 */
	public static final int WECHAT_PAYFOR = 200;
	public static final int CHINA_PAYFOR = 300;
	public static final int BLANCE_PAYFOR = 300;

	/**
	 * The what codes matched in mHandler.handleMessage, which switches on the value alone, so they
	 * must stay distinct from each other and from SDK_PAY_FLAG (1).
	 */
	protected static final int GET_PAYFORINFO_FAIL = 3;
	protected static final int ALIPAY_PAYFOR_SUCCESS = 6;
	protected static final int ALIPAY_PAYFOR_FAIL = 5;
	protected static final int GET_ALIPAY_PAYFORINFO_SUCCESS = 4;
	protected static final int GET_WECHAT_PAYFORINFO_SUCCESS = 8;
	protected static final int GET_WECHAT_PAYFORINFO_FAIL = 7;
	protected static final int BLANCE_PAYFOR_FAIL  = 9;
	protected static final int BLANCE_PAYFOR_SUCCESS =10;
	private static final int SDK_PAY_FLAG = 1;// 支付宝支付状态回调的标志

	/**
	 * Passed to getPayInfo to choose the endpoint and the response branch; any value other than
	 * ALIPAY_LOAD_STATE uses the WeChat endpoint.
	 */
	private static final int ALIPAY_LOAD_STATE = 600;// 支付宝
	private static final int WECHAT_LOAD_STATE = 500;// 微信

	private String moneyStr;
	private IWXAPI api; // 微信
	public PayPresenter presenter;
	/**
	 * Defaults to Alipay, and the public toPay overwrites it before each dispatch.
	 */
	private int payStatus = ShopPayActivity.ALIPAY_PAYFOR;
	/**
	 * Order number from the latest public toPay call, which wechatPayfor copies into
	 * application.appCacheInfo.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 微信的来源ID appid
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
		api.registerApp("WECHAT_APP_ID");
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new PayPresenter(this, new ECImpl(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 按当前支付方式发起支付
	 */
	private void toPay(String orderNo) {
		// Any exception thrown while dispatching, including from the presenter or api, ends in the
		// same amount tip and not in a crash.
		try {
				if (payStatus == ShopPayActivity.ALIPAY_PAYFOR) {// 支付宝
					payfor(orderNo, ShopPayActivity.ALIPAY_PAYFOR);
				} else if (payStatus == ShopPayActivity.CHINA_PAYFOR) {//银联
					payfor(orderNo, ShopPayActivity.CHINA_PAYFOR);
				} else {
					// WeChat parameters are fetched only after both checks pass. A missing client
					// or a client without pay support gets a one-button dialog.
					if (!api.isWXAppInstalled()) {
						this.showWechatDownloadDialog("请先安装微信客户端");
					} else if (!api.isWXAppSupportAPI()) {
						this.showWechatDownloadDialog("您的微信客户端版本不支持微信支付");
					} else {
						getPayInfo(orderNo, WECHAT_LOAD_STATE);
					}
				}
		} catch (Exception e) {
			TipsUtil.showInf(this, "请输入正确的金额数量");
		}
	}

	/**
	 * 微信下载提示
	 */
	private void showWechatDownloadDialog(String msg) {
		// Needs a dialog layout holding tv_separator and ll_negative. Hiding both leaves one
		// button.
		Dialog dialog = TipsUtil.showTextDialog(this, true, null, msg, null);

		View line = dialog.findViewById(R.id.tv_separator);// 隐藏分隔线
		View rightBtn = dialog.findViewById(R.id.ll_negative);
		line.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);

	}

	/**
	 * 支付
	 */
	private void payfor(String orderNo, int payStatus) {
		// The parameter shadows the field. A code other than these two does nothing here.
		if (payStatus == ShopPayActivity.ALIPAY_PAYFOR) {
			// 阿里支付
			presenter.aliPay(orderNo);
		} else if (payStatus == ShopPayActivity.CHINA_PAYFOR) {// 银联支付
			presenter.chinaPay(orderNo);
		}
	}

	/**
	 * 获取支付信息
	 */
	private void getPayInfo(final String orderNo, final int loadStatus) {

		// Supplies a GET request carrying orderNo and wxType=1, and receives the parsed map in
		// callBack.
		HttpBean<Map<String, String>> httpBean = new HttpBean<Map<String, String>>() {
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("orderNo", orderNo);
				paramList.put("wxType", "1");
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				// 设置请求方式
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}

			@Override
			public void callBack(HttpResponseBean<Map<String, String>> respnseBean) {
				// Only hideDialog is posted to the UI thread. The rest of the callback reaches the
				// UI through mHandler messages.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideDialog();
					}
				});

				// A null response and a non-success msg both end as GET_PAYFORINFO_FAIL, shown as
				// 支付失败.
				if (respnseBean != null) {
					if (respnseBean.getMsg() == IConstant.SERVICE_RESULT_SUCCESS) {
						doGetPayInfoResponse(loadStatus, respnseBean);
					} else {
						mHandler.sendEmptyMessage(ShopPayActivity.GET_PAYFORINFO_FAIL);
					}
				} else {
					mHandler.sendEmptyMessage(ShopPayActivity.GET_PAYFORINFO_FAIL);
				}
			}

			private void doGetPayInfoResponse(int loadStatus, HttpResponseBean<Map<String, String>> respnseBean) {
				switch (loadStatus) {
				case ALIPAY_LOAD_STATE:// 支付宝
					String aliPayInfo = respnseBean.getData().get("payParam");
					break;
				case WECHAT_LOAD_STATE:// 微信
					Map<String, String> wechatMap = respnseBean.getData();
					// The whole response map goes to the main thread, where wechatPayfor reads its
					// keys.
					mHandler.sendMessage(mHandler.obtainMessage(ShopPayActivity.GET_WECHAT_PAYFORINFO_SUCCESS, wechatMap));
					break;
				default:
					break;
				}

			}
		};

		// The loading dialog opened here is closed in callBack, whatever the result.
		showDialog();
		String serviceHost = "";
		if(loadStatus == ALIPAY_LOAD_STATE){
			serviceHost = "https://m.payhost.example/alipay/pay";//获取支付信息。签名等
		}else{
			serviceHost = "https://m.payhost.example/mxpay/getMxPaySignForApp";//获取支付信息。签名等
		}
		HttpUtil.asynCall(ShopPayActivity.this, httpBean, serviceHost);
	}

	/**
	 * Created during activity construction without an explicit Looper, so it binds to the main
	 * thread, and handleMessage can show tips for messages sent from worker threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ShopPayActivity.GET_PAYFORINFO_FAIL:
				TipsUtil.showInf(ShopPayActivity.this, "支付失败");
				break;
			case ShopPayActivity.GET_ALIPAY_PAYFORINFO_SUCCESS:
				String payInfo = (String) msg.obj;
				alipayPayfor(payInfo);
				break;
			case ShopPayActivity.ALIPAY_PAYFOR_FAIL:
				TipsUtil.showInf(ShopPayActivity.this, "查询结果失败");
				break;
			case ShopPayActivity.ALIPAY_PAYFOR_SUCCESS:
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) msg.obj;
				// Only state "4" counts as success. Any other or missing state shows the failure
				// text.
				if("4".equals(map.get("state"))){
					TipsUtil.showInf(ShopPayActivity.this, "支付成功");
				}else{
					TipsUtil.showInf(ShopPayActivity.this, "由于网络或其他原因，支付失败");
				}
				break;
			case ShopPayActivity.GET_WECHAT_PAYFORINFO_SUCCESS:
				@SuppressWarnings("unchecked")
				Map<String, String> wechatMap = (Map<String, String>) msg.obj;
				wechatPayfor(wechatMap);
				break;
			case ShopPayActivity.BLANCE_PAYFOR_FAIL:
				TipsUtil.showInf(ShopPayActivity.this, "余额支付失败");
				break;
			case ShopPayActivity.BLANCE_PAYFOR_SUCCESS:
				TipsUtil.showInf(ShopPayActivity.this, "余额支付成功");
				break;
			case SDK_PAY_FLAG:
				handerAlipaySDKPayforResult(msg);
				break;
			default:
				break;
			}
		}

		/**
		 * 处理阿里支付结果
		 */
		private void handerAlipaySDKPayforResult(Message msg) {
			// PayResult parses the raw string that PayTask.pay returned on the worker thread.
			PayResult payResult = new PayResult((String) msg.obj);
			// 同步获取的支付结果
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				TipsUtil.showInf(ShopPayActivity.this, "支付成功");
			} else if (TextUtils.equals(resultStatus, "8000")) {
				TipsUtil.showInf(ShopPayActivity.this, "支付结果确认中");
			} else {
				// 支付宝支付失败
				TipsUtil.showInf(ShopPayActivity.this, "支付失败");
			}
		}

	};

	/**
	 * 支付宝支付
	 */
	private void alipayPayfor(final String payInfo) {

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// pay blocks until the Alipay flow ends. Its result string returns to the main
				// thread as an SDK_PAY_FLAG message.
				PayTask alipay = new PayTask(ShopPayActivity.this);

				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 微信支付跳转
	 */
	private void wechatPayfor(Map<String, String> wechatMap) {
		// Stores the parameter map and orderId on the shared application object before the request
		// is sent.
		application.appCacheInfo.wechatMap = wechatMap;
		application.appCacheInfo.orderNo = orderId;
		PayReq payReq = new PayReq();
		// Keys must match the server's field names exactly, including paySign. A missing key
		// leaves that PayReq field null.
		payReq.appId = wechatMap.get("appid");
		payReq.partnerId = wechatMap.get("partnerid");
		payReq.prepayId = wechatMap.get("prepayid");
		payReq.packageValue = wechatMap.get("package");
		payReq.nonceStr = wechatMap.get("noncestr");
		payReq.timeStamp = wechatMap.get("timestamp");
		payReq.sign = wechatMap.get("paySign");
		
		api.sendReq(payReq);

	}

	/**
	 * Both fields are set before dispatch, because the private toPay reads payStatus and
	 * wechatPayfor reads orderId. Example: toPay("A1", WECHAT_PAYFOR) sets payStatus to 200, which
	 * is neither 100 nor 300, so after the client checks it calls getPayInfo("A1", 500) and the
	 * WeChat endpoint.
	 */
	public void toPay(String orderNo, int payStatus) {
		orderId = orderNo;
		this.payStatus = payStatus;
		toPay(orderNo);

	}

}
