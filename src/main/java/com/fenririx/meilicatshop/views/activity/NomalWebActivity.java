/*
 * Opens the URL from the WEB_URL extra in a WebView, under a header with back and close buttons
 * and an optional TITLE. The layout is inflated by hand, and its annotated fields are injected
 * with ViewAnotationUtil before any of them is used. Page scripts can call
 * nativeShop.nativeFinish() to close the activity. Both the back key and the back button step
 * through the WebView history before leaving.
 */
package com.fenririx.meilicatshop.views.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.view.WebViewManager;

public class NomalWebActivity extends BaseActivity implements View.OnClickListener {

	public static final String WEB_URL = "webUrl";
	public static final String TITLE = "title";

	@InjectView(id = R.id.back_lay, onClick = true)
	private View back_lay;
	@InjectView(id = R.id.title)
	private TextView titleTv;
	@InjectView(id = R.id.web_view)
	private WebView web_view;
	@InjectView(id = R.id.close_btn, onClick = true)
	private TextView close_btn;

	private static final int ADD_CREDIT_FAIL = 20;

	private String web_url;

	private String activityId;
	private String questionnaireId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_nomal_web,
				null);
		setContentView(view);
		ViewAnotationUtil.autoInjectAllField(this, view);
		web_url = (String) getIntent().getSerializableExtra(WEB_URL);

		String title = (String) getIntent().getSerializableExtra(TITLE);

		// The layout's own title text stays when the extra is null or empty.
		if (!StringUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		initWebView();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		new WebViewManager(this, web_view);
		// Exposed to page scripts under the name nativeShop; on newer Android versions only
		// methods marked @JavascriptInterface can be called from JavaScript.
		web_view.addJavascriptInterface(new NativeShopJavaScriptInterface(),
				"nativeShop");

		web_view.loadUrl(web_url);
	}

	@Override
	protected void onDestroy() {
		web_view.removeAllViews();
		web_view.clearCache(true);
		((ViewGroup) web_view.getParent()).removeView(web_view);
		web_view.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes back in page history first; only when there is no history
		// does the default back handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
			web_view.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lay: {
			if (web_view.canGoBack())
				web_view.goBack();
			else
				finish();
		}
			break;
		case R.id.close_btn: {
			// Close finishes at once, whatever page history the WebView holds.
			finish();
		}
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

	final class NativeShopJavaScriptInterface {
		@JavascriptInterface
		public void nativeFinish() {
			NomalWebActivity.this.finish();
		}
	}
}
