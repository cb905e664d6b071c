/*
 * Runs a product keyword search with sortable results and manages hot and recent search keywords
 * for the search screen. updateData starts a fresh first-page query with the given sort field and
 * the current order. The shared products list is then replaced by refreshView or extended by
 * loadMoreView as responses arrive. isSwitchSort is set on each updateData call and decides
 * whether that request shows a blocking dialog and, on success, scrolls the grid back to the top.
 * getKeys fills hotKeys and recenKeys for the view's adapters, and delKeys empties the recent ones
 * on the server and locally.
 */
package com.fenririx.meilicatshop.precenter;

import android.view.View;

import com.fenririx.meilicatshop.model.entity.buyer.HomeEntity;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.model.entity.goods.KeyEntity;
import com.fenririx.meilicatshop.model.entity.goods.SearchKey;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSingleGridPresenter;
import com.fenririx.meilicatshop.views.viewdata.GoodsSearchView;

import java.util.ArrayList;
import java.util.List;

/** 商品搜索 的Presenter **/
public class GoodsSearchPresenter extends BaseSingleGridPresenter<HomeEntity, GoodsSearchView, ECService> {

	/**
	 * Backing list for the result grid; refreshView replaces its contents and loadMoreView appends
	 * to it.
	 */
	public List<Product> products = new ArrayList<Product>();
	/**
	 * Values sent as the sort and order arguments of productSearch; sort starts as ONLINETIME and
	 * order as ASC.
	 */
	public static final String ASC = "asc"; // 升序(默认)
	public static final String DESC = "desc"; // 降序
	public static final String ONLINETIME = "onlineTime"; // 上架时间
	public static final String PRICE = "price"; // 价格
	public static final String SALEQTY = "saleQty"; // 销量
	public static final int TIME_INDEX = 0;
	public static final int PRICE_INDEX = 1;
	public static final int RATE_INDEX = 2;
	public boolean timeSort, priceSort, saleSort;

	/**
	 * Both keyword lists are cleared and refilled in place, and each change is followed by
	 * notifyDataSetChanged on the matching adapter from the view.
	 */
	public List<SearchKey> hotKeys = new ArrayList<SearchKey>();
	public List<SearchKey> recenKeys = new ArrayList<SearchKey>();

	public String keyword;
	public String sort = ONLINETIME;
	public String order = ASC;
	public boolean isSwitchSort;

	public GoodsSearchPresenter(GoodsSearchView dataView, ECService service) {
		super(dataView, service);
	}

	public void productSearch(String page, String keyword, String sort, String order, int loadState) {
		// The three empty strings fill filter arguments of the service call that this search
		// leaves unset.
		service.productSearch(page, keyword, "", "", "", sort, order, getPostUI(loadState));
	}

	/**
	 * The keyword and sort passed here go straight to the request, while order always comes from
	 * the field. For example, updateData("tea", PRICE, true) shows the dialog and asks for page 1
	 * of "tea" sorted by price in the current order.
	 */
	public void updateData(String keyword, String sort, boolean isSwitchSort) {
		this.isSwitchSort = isSwitchSort;
		if (isSwitchSort) {
			dataView.showDialog();
		}
		// A new query always starts from page 1, matching the REFRESH_DATA load state passed
		// below.
		pageNum = 1;
		dataView.setLoadingView("加载更多...", View.VISIBLE);
		productSearch(pageNum + "", keyword, sort, order, BaseListService.REFRESH_DATA);
	}

	public void delKeys() {
		// With no recent keys the server call is skipped entirely.
		if (!recenKeys.isEmpty()) {
			service.delKeys(new MyAsynTask.PostUI<String>() {
				@Override
				public void onSuccessPostUI(ResponseResult<String> response) {
					recenKeys.clear();
					dataView.getDelBtn().setVisibility(View.GONE);
					dataView.getRecenKeyAdapter().notifyDataSetChanged();
				}

				@Override
				public void onFailPostUI(String errorMsg) {
					dataView.showMsg(errorMsg);
				}
			});
		}
	}

	public void getKeys() {
		dataView.showDialog();
		service.getKeys(new MyAsynTask.PostUI<KeyEntity>() {

			@Override
			public void onSuccessPostUI(ResponseResult<KeyEntity> response) {
				dataView.hideDialog();
				hotKeys.clear();
				hotKeys.addAll(response.result.hotkeys);
				recenKeys.clear();
				recenKeys.addAll(response.result.recentkeys);
				// The delete button is shown only when at least one recent key came back.
				if (response.result.recentkeys.size() <= 0) {
					dataView.getDelBtn().setVisibility(View.GONE);
				} else {
					dataView.getDelBtn().setVisibility(View.VISIBLE);
				}
				dataView.getHotKeyAdapter().notifyDataSetChanged();
				dataView.getRecenKeyAdapter().notifyDataSetChanged();
			}

			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.hideDialog();
				dataView.showMsg(errorMsg);
			}
		});

	}

	@Override
	protected void loadMoreView(ResponseResult<HomeEntity> response) {
		addModeData2Grid(products, response.result.productList);
	}

	@Override
	protected void loadFailView(String errorMsg) {
		dataView.showMsg(errorMsg);
		onRefreshComplete();
		// Closes the dialog only if updateData opened it for a sort switch.
		if (isSwitchSort) {
			dataView.hideDialog();
		}
	}

	@Override
	protected void refreshView(ResponseResult<HomeEntity> response) {
		refreshData2Grid(products, response.result.productList);
		
		if (isSwitchSort) {
			dataView.hideDialog();
			dataView.scrollToTop();
		}
		dataView.showSearchResultView(true);
	}
}
