/*
 * Shows the outcome of a WeChat payment. The WeChat API hands the result intent, from onCreate or
 * onNewIntent, to onResp, which updates the injected views at once. On success it also asks the
 * shop server to confirm the order, using the order number and WeChat fields cached on
 * application.appCacheInfo. The server callback posts a message to mHandler, which redraws success
 * or failure and, on success, closes application.inputPayPwdActivity. A tap on the root view
 * closes the screen, and onClick opens the order list.
 */
package com.fenririx.meilicatshop.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.net.HttpBean;
import com.fenririx.meilicatshop.utils.net.HttpRequestBean;
import com.fenririx.meilicatshop.utils.net.HttpResponseBean;
import com.fenririx.meilicatshop.utils.net.HttpUtil;
import com.fenririx.meilicatshop.utils.net.IConstant;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler ,View.OnClickListener{
	
	/**
	 * Result icon: its image switches between the success and error mipmaps, and it is hidden on
	 * failure.
	 */
	@InjectView(id=R.id.yes)
	private ImageView yes;
	
	@InjectView(id=R.id.to_next_btn)
	private TextView to_next_btn;
	
    /**
     * Hidden on every failure and cancel path.
     */
    @InjectView(id=R.id.ll_next_btn,onClick = true)
    private View ll_next_btn;
 
	/**
	 * Message what codes matched by the switch in mHandler.
	 */
	protected static final int SHOPPAY_WECHAT_PAYFOR_FAIL = 4;
	protected static final int SHOPPAY_WECHAT_PAYFOR_SUCCESS = 3;
	protected static final int WECHAT_PAYFOR_FAIL = 1;
	protected static final int WECHAT_PAYFOR_SUCCESS = 0;
	
	@InjectView(id=R.id.success_tips)
	private TextView success_tips;
	
    /**
     * Created in onCreate before any handleIntent call, so onNewIntent can reuse it.
     */
    private IWXAPI api;
    
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so messages posted from the loadOrderInfo callback update views on that
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Server check failed or gave no success: a toast and the failure text are shown, and
            // the error image is set, but the icon is hidden right after.
            case WECHAT_PAYFOR_FAIL:
            	TipsUtil.showInf(WXPayEntryActivity.this, "查询结果失败");
            	
            	ll_next_btn.setVisibility(View.GONE);
            	success_tips.setText("支付失败");
             	yes.setImageResource(R.mipmap.ic_register_auth_error);
            	yes.setVisibility(View.GONE);
        	    break;
            case WECHAT_PAYFOR_SUCCESS:
            	success_tips.setText("恭喜您，支付成功，您可以去订单中心查看您的订单");
            	yes.setImageResource(R.mipmap.ic_register_success);
            	// The payment-password screen may not be open, hence the null check before closing
            	// it.
            	if (application.inputPayPwdActivity!=null) {
        			application.inputPayPwdActivity.finish();
				}
            	break;
            case SHOPPAY_WECHAT_PAYFOR_FAIL:
            	
            	TipsUtil.showInf(WXPayEntryActivity.this, "查询结果失败");
            	
            	ll_next_btn.setVisibility(View.GONE);
            	success_tips.setText("支付失败");
             	yes.setImageResource(R.mipmap.ic_register_auth_error);
            	yes.setVisibility(View.GONE);
        		break;
            // Expects msg.obj to be a Map<String, String>; a cast of any other object throws.
            case SHOPPAY_WECHAT_PAYFOR_SUCCESS:
            	success_tips.setText("恭喜您，支付成功，您可以去订单中心查看您的订单");
            	yes.setImageResource(R.mipmap.ic_register_success);
            	
            	if ("4".equals(
            				((Map<String, String>) msg.obj).get("state"))) {
				
            	}
            	break;
            default:
                break;
            }
        }
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Keeping the inflated root lets the same View go to the injector and to clickToFinish.
	    View view = getLayoutInflater().inflate(R.layout.activity_payfor_sucess, null);
	    setContentView(view);
		// Fills the @InjectView fields from this root. It must run before handleIntent, because
		// onResp writes to those fields.
		ViewAnotationUtil.autoInjectAllField(this, view);
	 
	    setHeadTitle("支付结果",null);//设置头部标题内容
	    
		// Binds the API to this activity and an app id string; handleIntent then passes the
		// launching intent's payment result to onReq or onResp.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	    api.handleIntent(getIntent(), this);
	 
	    // Any tap on the root view closes the screen.
	    clickToFinish(view);
	    
		// The next button leads to the order list; see onClick.
		to_next_btn.setText("我的订单");
	}
	private void clickToFinish(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void showPayforResultView(int resultImgResId, String successMsg,
			String blanceMenoy, boolean isShopPay) {
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // setIntent keeps getIntent in step with the newest intent, and handleIntent processes it
	    // so a result delivered to an instance that is already open still reaches onResp.
	    setIntent(intent);
	    api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}
	
	@Override
	public void onResp(BaseResp resp) {
	    // Responses of any other type leave the screen unchanged.
	    if (resp.getType() == 5 ) {//微信支付
	        // errCode 0: success is shown at once, but the server check can still overwrite it
	        // with failure through mHandler.
	        if (resp.errCode == 0 ) {
         	success_tips.setText("恭喜您，支付成功，您可以去订单中心查看您的订单");
        	yes.setImageResource(R.mipmap.ic_register_success);
            getOrderInfoToShowResult();
	        } else if(resp.errCode == -1 ){
		    	 // errCode -1: failure is shown straight away, with no server check.
		    	 TipsUtil.showInf(WXPayEntryActivity.this, "支付失败");
		     	
		     	ll_next_btn.setVisibility(View.GONE);
		     	success_tips.setText("支付失败");
		      	yes.setImageResource(R.mipmap.ic_register_auth_error);
		     	yes.setVisibility(View.GONE);
	        } else if(resp.errCode == -2 ){
		        // errCode -2 is the cancel path, with no toast; any other errCode changes nothing.
		        success_tips.setText("取消支付");
		      	yes.setImageResource(R.mipmap.ic_register_auth_error);
	        	ll_next_btn.setVisibility(View.GONE);
		     	yes.setVisibility(View.GONE);
	        }
	        
	        
	    }
	}
	private void getOrderInfoToShowResult() {

		loadOrderInfo();
		
	}
	private void loadOrderInfo() {
		HttpBean<Map<String, String>> httpBean = new HttpBean<Map<String, String>>() {

			@Override
			public HttpRequestBean getHttpRequestBean() {

				// The query is built from state cached on application.appCacheInfo. The wechatMap
				// key partnerid is sent as mchid and total_fee as totalfee, and a missing key puts
				// null into the HashMap.
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("orderno", application.appCacheInfo.orderNo);
				paramList.put("appid", application.appCacheInfo.wechatMap.get("appid"));
				paramList.put("noncestr", application.appCacheInfo.wechatMap.get("noncestr"));
				paramList.put("mchid", application.appCacheInfo.wechatMap.get("partnerid"));
				paramList.put("totalfee", application.appCacheInfo.wechatMap.get("total_fee"));
				
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}

	        @Override
	        public void callBack(HttpResponseBean<Map<String, String>> respnseBean) {

		        // hideDialog goes through runOnUiThread because this callback may not run on the
		        // main thread; it pairs with the showDialog call made before asynCall.
		        runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideDialog();
					}
				});
	            // Every outcome except the success result, a null response included, posts
	            // WECHAT_PAYFOR_FAIL, so each callback ends in one of the two handler states.
	            if (respnseBean != null) {
	                if (respnseBean.getMsg() == IConstant.SERVICE_RESULT_SUCCESS) {
	                    // The WECHAT_PAYFOR_SUCCESS case never reads the empty-string obj.
	                    mHandler.sendMessage(
	                    		mHandler.obtainMessage(WXPayEntryActivity.WECHAT_PAYFOR_SUCCESS, ""));
	                } else if (respnseBean.getMsg() == IConstant.SERVICE_RESULT_ERROR) {
	                    mHandler.sendEmptyMessage(WXPayEntryActivity.WECHAT_PAYFOR_FAIL);
	                } else {
	                    mHandler.sendEmptyMessage(WXPayEntryActivity.WECHAT_PAYFOR_FAIL);
	                }
	            } else {
	                mHandler.sendEmptyMessage(WXPayEntryActivity.WECHAT_PAYFOR_FAIL);
	            }
	        }
	    };

	    // The dialog is shown before the request starts, so the callback's hideDialog has one to
	    // close.
	    showDialog();
	    HttpUtil.asynCall(this, httpBean, "https://m.shop.example/mxpay/checkWxPayResultForApp");
	}
	@Override
	public void onClick(View v) {
		// Passes -1 as the order type extra; calling finish afterwards removes this result screen
		// from the back stack.
		Intent it = new Intent(this,OrderListActivity.class);
		it.putExtra("INTENT_KEY_ORDER_TYPE", -1);
		startActivity(it);
		finish();
	}
}
