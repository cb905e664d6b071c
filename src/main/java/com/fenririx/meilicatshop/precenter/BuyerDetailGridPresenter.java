/*
 * Loads a buyer's products for the grid layout through ECService and writes them into the products
 * list owned by the BuyerDetailPresenter that the view returns. A refresh replaces that list and a
 * load-more appends to it. Each then calls updateListMode on the owning presenter. When the
 * request switched sort order, a dialog covers the load and a successful refresh scrolls to the
 * sort bar.
 */
package com.fenririx.meilicatshop.precenter;

import android.view.View;

import com.fenririx.meilicatshop.model.entity.buyer.HomeEntity;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSingleGridPresenter;
import com.fenririx.meilicatshop.views.viewdata.BuyerDetailGridView;

/**
 * 买手店网格模式presenter
 * 
 * 
 */
public class BuyerDetailGridPresenter extends BaseSingleGridPresenter<HomeEntity, BuyerDetailGridView, ECService> {

    /**
     * Kept in a field so the callbacks read the flag passed with the latest request.
     */
    private boolean isSwitchSort;

    public BuyerDetailGridPresenter(BuyerDetailGridView dataView, ECService service) {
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

    @Override
    protected void loadMoreView(ResponseResult<HomeEntity> r) {
        // Reads r.result.productList directly, so a successful response must carry a non-null
        // result.
        addModeData2Grid(dataView.getDetailPresenter().products, r.result.productList);
        dataView.getDetailPresenter().updateListMode();
    }

    @Override
    protected void loadFailView(String errorMsg) {
        if (isSwitchSort) {
            dataView.hideDialog();
        }
        dataView.showMsg(errorMsg);
        dataView.setLoadingView(errorMsg, View.GONE);
        // A failure also ends the pull-to-refresh state and hides the loading view.
        onRefreshComplete();
    }

    @Override
    protected void refreshView(ResponseResult<HomeEntity> r) {
        refreshData2Grid(dataView.getDetailPresenter().products, r.result.productList);
        dataView.getDetailPresenter().updateListMode();
        if (isSwitchSort) {
            dataView.hideDialog();
            dataView.scrollToSortLay();
        }
    }

}
