/*
 * Loads one news article and a page of recommended news for it from ECService. getDataFromServer
 * stores the news id, then starts the detail request and the first recommend request; the two run
 * independently and each tells the view, through showRefreshView, which one finished via an
 * HTTP_CALL_BACK_* value. refreshRecommendNews can be called again later to get the next page, and
 * it uses the news id stored by getDataFromServer.
 */
package com.fenririx.meilicatshop.precenter;

import android.util.Log;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.NewsDetailServerEntity;
import com.fenririx.meilicatshop.model.entity.NewsEntity;
import com.fenririx.meilicatshop.model.entity.NewsRecommendServerEntity;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailPresenter extends BasePresenter<LoadDataView,ECService> {
	public static final int RECOMMEND_LIMIT = 6;
	public static final int HTTP_CALL_BACK_INIT = 1;
	public static final int HTTP_CALL_BACK_REFRESH_RECOMMEND = 2;
	private String newsId;
	private String TAG = "NewsDetailPresenter";
	/**
	 * Last recommend page asked for; 0 means the next request starts again at page 1.
	 */
	private int recommendPage = 0;
	private List<NewsEntity> data;
	private List<NewsEntity> recommendData;
	
	public NewsDetailPresenter(LoadDataView dataView, ECService service) {
		super(dataView, service);
		data = new ArrayList<>();
		recommendData = new ArrayList<>();
	}

	/**
	 * Must be called before refreshRecommendNews or getNewsDetailFromServer, because both send the
	 * stored newsId.
	 */
	public void getDataFromServer(String newsId){
		this.newsId = newsId;
		getNewsDetailFromServer();
		refreshRecommendNews(HTTP_CALL_BACK_INIT);
	}

	public void getNewsDetailFromServer(){
		dataView.showDialog();
		service.getNewsDetail(newsId, new MyAsynTask.PostUI<NewsDetailServerEntity>() {
			@Override
			public void onSuccessPostUI(ResponseResult<NewsDetailServerEntity> result) {
				dataView.hideDialog();
				// Any exception while reading the response, such as a missing news info, is caught
				// and shown as the detail-error message instead of crashing the callback.
				try {
					//format the content
					result.result.getNewsInfo().setDescription(StringUtils.fitContentInWebView(result.result.getNewsInfo().getDescription()));
					// The article is appended to data, so calling this again adds a second entry
					// rather than replacing the first.
					data.add(result.result.getNewsInfo());
					dataView.showRefreshView(HTTP_CALL_BACK_INIT);
				}catch (Exception e){
					Log.e(TAG,"get news detail error:"+e.getMessage());
					dataView.showMsg(dataView.getContext().getString(R.string.news_detail_activity_get_detail_error));
				}
			}

			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.hideDialog();
				dataView.showMsg(errorMsg);
			}
		});
	}

	/**
	 *
	 * @param callBack one of constant HTTP_CALL_BACK_*
	 */
	public void refreshRecommendNews(final int callBack){
		dataView.showDialog();
		// The page is advanced before the request, so the first call asks for page 1. Example:
		// pages 1, 2 and 3 are fetched, page 3 reports isLast 1, the counter is reset to 0, and
		// the next refresh fetches page 1 again.
		recommendPage ++;
		service.getNewsRecommendList(recommendPage, newsId, RECOMMEND_LIMIT, new MyAsynTask.PostUI<NewsRecommendServerEntity>() {
			@Override
			public void onSuccessPostUI(ResponseResult<NewsRecommendServerEntity> result) {
				// Cleared before parsing, so if the response cannot be read the recommend list
				// stays empty rather than showing the previous page.
				recommendData.clear();
				try {
					if (result.result.getIsLast() == 1) {
						recommendPage = 0;
					}
					recommendData.addAll(result.result.getNewsList());
					dataView.showRefreshView(callBack);
				}catch (Exception e){
					Log.e(TAG,"get recommend news error:"+e.getMessage());
					dataView.showMsg(dataView.getContext().getString(R.string.news_detail_activity_get_recommend_error));
				}
				// The dialog is hidden after both the success and the error path of the try block.
				dataView.hideDialog();
			}

			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.hideDialog();
				dataView.showMsg(errorMsg);
			}
		});
	}

	public List<NewsEntity> getData() {
		return data;
	}

	public List<NewsEntity> getRecommendData() {
		return recommendData;
	}

	@Override
	public void renderToActivityForData(Class clazz, String keys[], Serializable args[], Integer requestCode) {
		dataView.renderToActivityForData(clazz,keys,args,requestCode);
	}
}
