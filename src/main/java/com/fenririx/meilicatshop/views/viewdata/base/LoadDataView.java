/*
 * Base contract for screens that load data: loading and failure indicators, dialogs, left and
 * right header clicks, messages, navigation to other activities, and access to the app object and
 * the Context. Every other view interface here extends it, either directly or through the list,
 * grid, upload-photo or SMS-button contracts.
 */
package com.fenririx.meilicatshop.views.viewdata.base;

import android.app.Dialog;
import android.content.Context;

import com.fenririx.meilicatshop.views.commons.FenririxApp;

import java.io.Serializable;

public interface LoadDataView {

	public void initPresenter();
	public String getPhoneParam();

	/**
	 * 显示等待
	 */
	public void showLoading();

	/**
	 * 显示失败
	 */

	public void showFailView(String msg);
	/**
	 * 隐藏等待
	 */
	public void hideLoading();
	
	/**
	 * 隐藏失败
	 */
	public void hideFailView();
	
	public void destroy();

	public void showDialog();

	public void hideDialog();

	public Dialog showTextDialog(String title, String content,
			String positiveText, int dialogHeight);

	public void clickLeft();

	public void clickRight();

	public FenririxApp getApp();

	public void showRefreshView(Serializable data);

	public void showMsg(String msg);

	/**
	 * Declared without public, yet still public, as every interface method is.
	 */
	Context getContext();

	/**
	 * activity跳转
	 * 
	 * @param cls
	 */
	public void renderToActivity(Class<?> cls,Integer resultCode);

	/**
	 * activity跳转
	 * 
	 * @param cls
	 * @param key
	 * @param data
	 */
	public void renderToActivityForData(Class<?> cls, String[] key,
			Serializable[] data, Integer resultCode);
}
