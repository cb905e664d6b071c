/*
 * Holds the buyer-detail state that the grid and list presenters share: the products list,
 * buyerId, buyerInfo and the isList flag. It follows a buyer through ECService, loads the buyer's
 * info for the view, and gives the other presenters a way to notify the list or grid adapter after
 * they change products. Sort keys and index constants name the choices the screen passes around.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfoEntity;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseListPresenter;
import com.fenririx.meilicatshop.views.viewdata.BuyerDetailView;

import java.util.ArrayList;
import java.util.List;

public class BuyerDetailPresenter extends BaseListPresenter<BuyerDetailView, ECService> {

    public static final String RATE = "rate"; // 推荐排序标识
    public static final String SALEQTY = "saleQty"; // 销售排序标识
    public static final String ONLINETIME = "onlineTime"; // 新品排序标识
    /**
     * The grid and list presenters refresh or append into this same list.
     */
    public List<Product> products = new ArrayList<Product>();
    public String buyerId;
    public BuyerInfo buyerInfo;
    public boolean isList = false;

    /**
     * The two index groups overlap (1 is both LIST_INDEX and SELL_INDEX), so values from different
     * groups can't be told apart.
     */
    public static final int LIST_INDEX = 1; // 列表
    public static final int GRID_INDEX = 0; // 网格
    public static final int RECOMM_INDEX = 2; // 推荐
    public static final int SELL_INDEX = 1; // 销量
    public static final int DEFAUL_INDEX = 0; // 初始

    public BuyerDetailPresenter(BuyerDetailView dataView, ECService service) {
        super(dataView, service);
    }

    public void collectBuyer(String buyerId, final BuyerInfo bi) {

        dataView.showDialog();
        service.collectBuyer(buyerId, new MyAsynTask.PostUI<Integer>() {

            @Override
            public void onSuccessPostUI(ResponseResult<Integer> result) {
                dataView.showMsg(dataView.getContext().getString(R.string.collect_buyer_success));
                dataView.hideDialog();
                // Marks the passed BuyerInfo as followed in place, so the button state is drawn
                // from the updated object.
                bi.isFocus = 1;
                dataView.setCollectBtnState(bi);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    public void updateListMode() {
        dataView.getListAdapter().notifyDataSetChanged();
    }

    public void updateGridMode() {
        dataView.getGridAdapter().notifyDataSetChanged();
    }

    public void getBuyerInfo(String buyerId) {
        // No dialog is shown for this request, and a failure only shows the message.
        service.getBuyerInfo(buyerId, new MyAsynTask.PostUI<BuyerInfoEntity>() {

            @Override
            public void onSuccessPostUI(ResponseResult<BuyerInfoEntity> result) {
                // Dereferences result.result, so a success must carry a non-null entity; the
                // stored buyerInfo stays for later reads.
                buyerInfo = result.result.buyerInfo;
                dataView.showRefreshView(buyerInfo);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.showMsg(errorMsg);
            }
        });
    }
}
