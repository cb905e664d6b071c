/*
 * Fetches the index page data in one request and copies each section into its own public list that
 * the view reads. The loading dialog appears only on the first getIndexData call. Once that call
 * succeeds or fails, isOne turns false and later refreshes rely on the pull-to-refresh indicator
 * alone. refreshRecommendNews pages through recommended news, replacing newsList with each new
 * page and starting over after the last one.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.NewsEntity;
import com.fenririx.meilicatshop.model.entity.NewsRecommendServerEntity;
import com.fenririx.meilicatshop.model.entity.home.Adver;
import com.fenririx.meilicatshop.model.entity.home.MainEntity;
import com.fenririx.meilicatshop.model.entity.home.MainProduct;
import com.fenririx.meilicatshop.model.entity.home.RecProduct;
import com.fenririx.meilicatshop.model.entity.home.SerProductItem;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.viewdata.IndexView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的Presenter
 */
public class IndexPresenter extends BasePresenter<IndexView, ECService> {

	public List<RecProduct> recProductList = new ArrayList<RecProduct>();
	public List<SerProductItem> serProductList = new ArrayList<SerProductItem>();
	public List<NewsEntity> newsList = new ArrayList<NewsEntity>();
	public List<Adver> APPSY_01 = new ArrayList<Adver>();
	public List<Adver> APPSY_02 = new ArrayList<Adver>();
	public List<MainProduct> newProductList = new ArrayList<MainProduct>();

	/**
	 * Page of recommended news last requested; refreshRecommendNews increments it before each
	 * request and resets it to 0 after the last page.
	 */
	public int recommendPage = 1;
	private boolean isOne = true;

	public IndexPresenter(IndexView dataView, ECService service) {
		super(dataView, service);
	}

	public void getIndexData() {
		if (isOne) {
			dataView.showDialog();
		}
		service.getIndexData(new MyAsynTask.PostUI<MainEntity>() {

			@Override
			public void onSuccessPostUI(ResponseResult<MainEntity> response) {
				if (isOne) {
					dataView.hideDialog();
					isOne = false;
				}
				
				// Updates the app's login and auth state from each response; isLogin is passed as
				// true only when it equals 1.
				FenririxApp.getInstance().updateMemberStatus(response.result.isLogin == 1, response.result.isAuth);
				dataView.getScrollView().onRefreshComplete();
				recProductList.clear();
				recProductList.addAll(response.result.recProductList);

				serProductList.clear();
				serProductList.addAll(response.result.serProductList);
				
				newsList.clear();
				newsList.addAll(response.result.newsList);
				
				newProductList.clear();
				// When APPSY_JSSX has entries, its first one is wrapped as a MainProduct carrying
				// only the image and link and placed ahead of the new products.
				if (response.result.APPSY_JSSX.size() > 0) {
					MainProduct mp = new MainProduct();
					mp.imageURL = response.result.APPSY_JSSX.get(0).imageURL;
					mp.URL = response.result.APPSY_JSSX.get(0).URL;
					newProductList.add(mp);
				}
				newProductList.addAll(response.result.newProductList);

				APPSY_01.clear();
				APPSY_01.addAll(response.result.APPSY_01);
				
				APPSY_02.clear();
				APPSY_02.addAll(response.result.APPSY_02);
				
				dataView.showRefreshView(response.result);
			}

			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.getScrollView().onRefreshComplete();
				if (isOne) {
					dataView.hideDialog();
					isOne = false;
				}
			}
		});
	}
	
	

	public void refreshRecommendNews() {
		dataView.showDialog();
		// Incremented before the call, so the first refresh asks for page 2. After a page marked
		// last, the reset to 0 makes the next call ask for page 1 again.
		recommendPage += 1;
		service.getNewsRecommendList(recommendPage, null, 4, new MyAsynTask.PostUI<NewsRecommendServerEntity>() {

			@Override
			public void onSuccessPostUI(ResponseResult<NewsRecommendServerEntity> response) {
				// Any exception while reading the response shows the recommend error text instead,
				// and the dialog is closed either way.
				try {
					newsList.clear();
					newsList.addAll(response.result.getNewsList());
					if (response.result.getIsLast() == 1) {
						recommendPage = 0;
					}
					dataView.getNewsRecommendAdapter().notifyDataSetChanged();
				} catch (Exception e) {
					dataView.showMsg(dataView.getContext().getString(R.string.news_detail_activity_get_recommend_error));
				}
				dataView.hideDialog();
			}

			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.hideDialog();
				dataView.showMsg(errorMsg);
			}
		});

	}

}
