/*
 * Loads a buyer's products for the list layout through ECService and writes them into the products
 * list owned by the view's BuyerDetailPresenter. Refresh replaces the list, load-more appends, and
 * both call updateGridMode on that presenter. The isSwitchSort flag adds a covering dialog and, on
 * refresh, a scroll to the sort bar. getGridNumColumns maps an item count to a column count.
 */
package com.fenririx.meilicatshop.precenter;

import android.view.View;

import com.fenririx.meilicatshop.model.entity.buyer.HomeEntity;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSingleListPresenter;
import com.fenririx.meilicatshop.views.viewdata.BuyerDetailListView;

/**
 * 买手店列表模式presenter
 * 
 * 
 */
public class BuyerDetailListPresenter extends BaseSingleListPresenter<HomeEntity, BuyerDetailListView, ECService> {
    private boolean isSwitchSort;

    public BuyerDetailListPresenter(BuyerDetailListView dataView, ECService service) {
        super(dataView, service);
    }

    public void getBuyerProductList(String page, String buyerId, String sort, int loadState,
            boolean isSwitchSort) {
        this.isSwitchSort = isSwitchSort;
        if (isSwitchSort) {
            dataView.showDialog();
        }
        service.getBuyerProductList(page, buyerId, sort, getPostUI(loadState));
    }

    /**
     * Later checks override earlier ones: 1 gives 1, 2 gives 2, 4 gives 2, 3 and 5 to 9 give 3,
     * above 9 gives 3, and 0 gives 0. Because Java's % keeps the sign, -1 gives -1.
     */
    public int getGridNumColumns(int size) {
        int num = 0;
        if (size <= 0) {
            num = 0;
        }
        if (size > 9) {
            num = 3;
        }
        if (size < 3) {
            num = size % 3;
        }
        if (size >= 3 && size <= 9 && size != 4) {
            num = 3;
        }
        if (size == 4) {
            num = 2;
        }
        return num;
    }

    @Override
    protected void loadMoreView(ResponseResult<HomeEntity> r) {
        // Assumes a non-null r.result, as refreshView does.
        addModeData2List(dataView.getDetailPresenter().products, r.result.productList);
        dataView.getDetailPresenter().updateGridMode();
    }

    @Override
    protected void loadFailView(String errorMsg) {
        if (isSwitchSort) {
            dataView.hideDialog();
        }
        dataView.showMsg(errorMsg);
        dataView.setLoadingView(errorMsg, View.GONE);
        // Ends the pull-to-refresh state on failure so the list does not stay in loading.
        onRefreshComplete();
    }

    @Override
    protected void refreshView(ResponseResult<HomeEntity> r) {
        refreshData2List(dataView.getDetailPresenter().products, r.result.productList);
        dataView.getDetailPresenter().updateGridMode();
        if (isSwitchSort) {
            dataView.hideDialog();
            dataView.scrollToSortLay();
        }
    }

}
