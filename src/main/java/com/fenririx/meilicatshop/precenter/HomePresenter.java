/*
 * Loads the paged main product list into a shared products list and lets the user follow a buyer
 * shown on the home list. Refresh responses replace the list and record through isOne that a first
 * load has happened, while load-more responses append to it. getGridNumColumns picks a column
 * count for a grid from its item count.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.model.entity.buyer.HomeEntity;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSingleListPresenter;
import com.fenririx.meilicatshop.views.viewdata.HomeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的Presenter
 */
public class HomePresenter extends BaseSingleListPresenter<HomeEntity, HomeView, ECService> {

	/**
	 * Values for BuyerInfo.isFocus; collectBuyer sets FOUCUSED after a successful request.
	 */
	public static final int NOt_FOCUS = 0, FOUCUSED = 1;
	public List<Product> products = new ArrayList<Product>();

	public HomePresenter(HomeView dataView, ECService service) {
		super(dataView, service);
	}

	public boolean isOne = true;

	public void getMainProductList(String page, int loadState) {
		service.getMainProductList(page, getPostUI(loadState));
	}

	/**
	 * On success only the given BuyerInfo is switched to followed and the adapter redrawn; the
	 * product list is not reloaded.
	 */
	public void collectBuyer(String buyerId, final BuyerInfo bi) {
		dataView.showDialog();
		service.collectBuyer(buyerId, new MyAsynTask.PostUI<Integer>() {

			@Override
			public void onSuccessPostUI(ResponseResult<Integer> response) {
				dataView.showMsg(dataView.getContext().getString(R.string.collect_buyer_success));
				dataView.hideDialog();
				bi.isFocus = FOUCUSED;
				dataView.getAdapter().notifyDataSetChanged();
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
		addModeData2List(products, response.result.productList);
	}

	@Override
	protected void loadFailView(String errorMsg) {
		dataView.showMsg(errorMsg);
		onRefreshComplete();
	}

	@Override
	protected void refreshView(ResponseResult<HomeEntity> response) {
		isOne = false;
		refreshData2List(products, response.result.productList);
	}

	/**
	 * Returns 0 for 0 items, the count itself for 1 or 2, 2 for exactly 4, and 3 for 3 and for 5
	 * or more. For example, 7 items give 3 columns and 4 items give 2.
	 */
	public int getGridNumColumns(int size) {
		int result = 0;

		if (size <= 0) {
			result = 0;
		}
		if (size > 9) {
			result = 3;
		}
		if (size < 3) {
			result = size % 3;
		}
		if (size >= 3 && size <= 9) {
			if (size == 4) {
				result = 2;
			} else {
				result = 3;
			}
		}

		return result;
	}

}
