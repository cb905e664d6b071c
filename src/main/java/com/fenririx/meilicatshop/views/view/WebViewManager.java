/*
 * Configures a given WebView for shop pages. The constructor enables JavaScript, sends downloads
 * to an external viewer and exposes a script bridge that opens the order list. It also installs a
 * client that keeps link navigation inside the view and reports page completion to an optional
 * loading listener.
 */
package com.fenririx.meilicatshop.views.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;

public class WebViewManager {

	private WebView webView;
	private Context context;
	private ShowDialogListener showDialogListener;

	public interface ShowDialogListener {
		public void showLoading();

		public void hideLoading();
	}

	public void setShowDialogListener(ShowDialogListener showDialogListener) {
		this.showDialogListener = showDialogListener;
	}

	public WebViewManager(Context context, WebView webView) {
		this.webView = webView;
		this.context = context;
		initWebView();
	}

	/**
	 * Passes the HTML through StringUtils.fitContentInWebView before loading it into the WebView
	 * given as the argument, which need not be the managed one.
	 */
	public void loadData(WebView webView, String data) {
		webView.loadDataWithBaseURL("", StringUtils.fitContentInWebView(data),
				"text/html", "UTF-8", "");
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	private void initWebView() {
		// 获取webview的settings属性
		WebSettings webSettings = webView.getSettings();
		// 允许webview标签里的js脚本运行
		webSettings.setJavaScriptEnabled(true);

		// 实现webview下载文件的监听头
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		// From KitKat on, images load at once; on older versions image loading is held back until
		// onPageFinished switches it on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			webSettings.setLoadsImagesAutomatically(true);
		else
			webSettings.setLoadsImagesAutomatically(false);

		// 提供给h5 进入订单列表
		webView.addJavascriptInterface(new NativeShopJavaScriptInterface(),
				"toOrder");

		setLodingListener();
	}

	private void setLodingListener() {
		if (showDialogListener != null)
			showDialogListener.showLoading();

		webView.setWebViewClient(new WebViewClient() {
			// Loads every clicked link in this same WebView and returns true, so the system does
			// not hand the link to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (showDialogListener != null)
					showDialogListener.hideLoading();
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
			}
		});
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Hands the download URL to whichever app handles ACTION_VIEW for it instead of
			// downloading it in place.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}

	final class NativeShopJavaScriptInterface {

		@JavascriptInterface
		public void toOrderList() {
			// Opens the order list with all order types and then finishes the hosting screen, so
			// context must be an Activity or the cast throws.
			Intent it = new Intent(context, OrderListActivity.class);
			it.putExtra("INTENT_KEY_ORDER_TYPE", OrderListActivity.ORDER_TYPE_ALL);
			context.startActivity(it);
			((Activity) context).finish();
		}
	}

}
