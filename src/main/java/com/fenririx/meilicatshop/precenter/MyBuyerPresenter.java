/*
 * Backs a paged list of the member's buyers with sorting and an unfollow action. Every load goes
 * through one private request method. sortIndex sets its sort parameters, and refreshFlag decides
 * whether the response replaces or extends the shared data list. changeSortFlag resets the page
 * and reloads with a scroll to the top. Unfollowing first asks for confirmation, then sends the
 * request and removes the buyer from data on success, reporting each outcome to the view with its
 * own callback code.
 */
package com.fenririx.meilicatshop.precenter;

import android.app.Dialog;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.MyBuyerServiceEntity;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseListPresenter;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.net.IConstant;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyBuyerPresenter
        extends BaseListPresenter<LoadDataListView, MemberService>{
    /**
     * Shared with the view through getData. It is filled only through refreshData2List or
     * addModeData2List and shrinks on unfollow.
     */
    private List<BuyerInfo> data = new ArrayList<>();
    //1:我的采购商数据回调
    public static final int DATA_CALL_BACK = 1;
    //2:取消关注采购商回调
    public static final int UNFOCUSED_CALL_BACK = 2;
    //排序类型
    private int sortIndex;

    public MyBuyerPresenter(LoadDataListView dataView, MemberService service) {
        super(dataView, service);
    }

    public void getDataFromService(int refreshFlag) {
        // Public loads never scroll; only a sort change asks for the scroll to the top.
        getDataFromService(refreshFlag, false);
    }


    private void getDataFromService(final int refreshFlag, final boolean scrollTop) {

        //根据排序类型设置排序参数
        String sortFlag = null;
        String order = null;
        // sortFlag and order stay null for any index other than 1 or 2, so the request goes out
        // without sorting.
        switch (sortIndex) {
            case 1:
                sortFlag = dataView.getContext().getString(R.string.my_buyer_activity_sort_request_sale);
                order = dataView.getContext().getString(R.string.my_buyer_activity_sort_order);
                break;
            case 2:
                sortFlag = dataView.getContext().getString(R.string.my_buyer_activity_sort_request_recommend);
                order = dataView.getContext().getString(R.string.my_buyer_activity_sort_order);
                break;
            default:
                break;
        }

        service.getMyBuyerList(sortFlag, order, pageNum, IConstant.PULL_REFRESH_LIMIT, new MyAsynTask.PostUI<MyBuyerServiceEntity>() {
            @Override
            public void onSuccessPostUI(ResponseResult<MyBuyerServiceEntity> result) {
                dataView.hideDialog();
                // REFRESH_DATA replaces the list contents and any other flag appends the new page,
                // so pull-to-refresh and load-more share one callback.
                if (refreshFlag == BaseListService.REFRESH_DATA) {
                    refreshData2List(data, result.result.buyerList);

                } else {
                    addModeData2List(data, result.result.buyerList);
                }
                dataView.showRefreshView(DATA_CALL_BACK);

                if (scrollTop) {
                    // The scroll happens after the data is refreshed, so the first row of the new
                    // sort is shown.
                    dataView.getListView().getRefreshableView().smoothScrollToPosition(0);
                }
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
                // Ends the list's refresh state so it no longer shows a load in progress after a
                // failure.
                dataView.getListView().onRefreshComplete();
            }
        });
    }


    public void changeSortFlag(int sortIndex) {
        dataView.showDialog();

        // The page resets to 1 because a new sort order restarts paging from the first page.
        pageNum = 1;

        this.sortIndex = sortIndex;

        getDataFromService(BaseListService.REFRESH_DATA, true);
    }

    public void unfocusedBuyer(final int position) {
        TipsUtil.showTextDialog(dataView.getContext(), true, null,
                dataView.getContext().getString(R.string.my_buyer_activity_unfocused_dialog_msg),
                new TipsUtil.CommonDialogListener() {
                    @Override
                    public void clickPositive(Dialog dialog) {
                        // The request is sent only from the positive button; clickNegative does
                        // nothing here.
                        unfocusedBuyer2Service(position);
                    }

                    @Override
                    public void clickNegative(Dialog dialog) {
                    }
                });
    }

    //取消关注采购商
    private void unfocusedBuyer2Service(final int position) {
        dataView.showDialog();
        // The id is captured before the request so that removal on success matches by id, not by a
        // position that may point elsewhere if data changed meanwhile.
        final String buyerId = data.get(position).buyerId;

        service.focusBuyer(buyerId, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> result) {
                dataView.hideDialog();
                for (BuyerInfo item : data) {
                    if (buyerId.equals(item.buyerId)) {
                        // The loop stops right after the removal, since continuing a for-each over
                        // an ArrayList after changing it would throw
                        // ConcurrentModificationException.
                        data.remove(item);
                        break;
                    }
                }
                dataView.showRefreshView(UNFOCUSED_CALL_BACK);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    public void renderToActivity(Class clazz) {
        dataView.renderToActivity(clazz, null);
    }


    public void renderToActivity(Class clazz, String[] key, Serializable[] value) {
        dataView.renderToActivityForData(clazz, key, value, null);
    }

    public List<BuyerInfo> getData() {
        return data;
    }

    public void setData(List<BuyerInfo> data) {
        this.data = data;
    }

    /**
     * Lets the view show the active sort; 0 means no sort has been chosen yet.
     */
    public int getSortIndex() {
        return sortIndex;
    }

}
