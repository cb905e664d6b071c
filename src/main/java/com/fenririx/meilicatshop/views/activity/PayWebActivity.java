/*
 * Shows a payment page in a WebView and sends the user to the full order list once payment
 * finishes. The page arrives as HTML text in the webUrl extra. Completion is detected either when
 * the page navigates to an order-list or Alipay return URL, or when its script calls the
 * nativeToOrder bridge. The URL path also closes the pay-way screen stored on the application
 * object, so that screen must have been opened before this one.
 */
package com.fenririx.meilicatshop.views.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.view.WebViewManager;

public class PayWebActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.back_lay, onClick = true)
	private View back_lay;
	@InjectView(id = R.id.close_btn, onClick = true)
	private TextView close_btn;
	@InjectView(id = R.id.title)
	private TextView titleTv;
	@InjectView(id = R.id.web_view)
	private WebView web_view;
	
	private String web_url;
	
	private String activityId;
	private String questionnaireId;
	
	private static final int ADD_CREDIT_FAIL = 20;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_adshop_web, null);
		setContentView(view);
		ViewAnotationUtil.autoInjectAllField(this, view);

	    web_url = (String)getIntent().getSerializableExtra("webUrl");
	
	    initWebView();
	}
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		getIntent().getStringExtra("flag");
		// WebViewManager is built only for its effect on web_view, and the instance is not kept.
		new WebViewManager(this, web_view);
		// Exposes the bridge to page script under the name nativeToOrder, so the page calls
		// nativeToOrder.nativeToOrder().
		web_view.addJavascriptInterface(new NativeShopJavaScriptInterface(), "nativeToOrder");
	
		// The extra is passed as page content rather than fetched: it is loaded as HTML with an
		// empty base URL.
		web_view.loadDataWithBaseURL("", web_url, "text/html", "UTF-8", "");
		
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url ---- " + url);
				// Either marker means the payment flow has ended, e.g. a link containing
				// /order/list?status=... opens the all-orders list and closes both this page and
				// the pay-way screen.
				if(url.contains("/order/list?status") || url.contains("alipay/return?mlc_member_id")) {
					
					Intent it = new Intent(PayWebActivity.this, OrderListActivity.class);
					it.putExtra("INTENT_KEY_ORDER_TYPE", OrderListActivity.ORDER_TYPE_ALL);
					startActivity(it);
					PayWebActivity.this.finish();
					application.payWayActivity.finish();
				}
				
				// Returns the default answer, so the WebView still loads the URL while this
				// activity finishes.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
	}
	
	final class NativeShopJavaScriptInterface{
		@JavascriptInterface
		public void nativeToOrder() {
			Intent it = new Intent(PayWebActivity.this, OrderListActivity.class);
			it.putExtra("INTENT_KEY_ORDER_TYPE", OrderListActivity.ORDER_TYPE_ALL);
			startActivity(it);
			finish();
		}
	}

	
	@Override
	protected void onDestroy() {
		web_view.removeAllViews();
		web_view.clearCache(true);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history, and only when there is no earlier page does it
		// fall to the activity's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
			web_view.goBack(); //goBack()表示返回WebView的上一页面
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lay:
			this.finish();
			break;
		case R.id.close_btn:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onLowMemory() {
		web_view.removeAllViews();
		System.gc();
		super.onLowMemory();
	}

}
