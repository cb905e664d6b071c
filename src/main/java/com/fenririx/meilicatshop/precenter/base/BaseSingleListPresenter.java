/*
 * Adds list-view paging to the single-result presenter. getPostUI(int) returns a callback that
 * routes a successful response to refreshView or to the subclass's loadMoreView, based on the load
 * status passed in. On failure it hides the view's dialog and calls loadFailView. refreshData2List
 * and addModeData2List then replace or extend the caller's list and update the footer, fail view
 * and adapter. loadFinish is set true by each refresh and false when a page shorter than
 * IConstant.PULL_REFRESH_LIMIT comes back.
 */
package com.fenririx.meilicatshop.precenter.base;

import android.view.View;

import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.base.BaseService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.utils.net.IConstant;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.util.List;

public abstract class BaseSingleListPresenter<R, D extends LoadDataListView, S extends BaseListService> extends BaseSinglePresenter<R, LoadDataView, BaseService> {

    /**
     * Holds the same reference as the base class field but typed as LoadDataListView, which gives
     * access to getListView(); service is retyped the same way.
     */
    protected D dataView;
    protected S service;
    public int pageNum = 1; // 当前页默认从1开始
    public boolean loadFinish = true;

    public BaseSingleListPresenter(D dataView, S service) {
        super(dataView, service);
        this.dataView = dataView;
        this.service = service;
    }

    /**
     * Called from the getPostUI(int) callback only for the load-more status.
     */
    protected abstract void loadMoreView(ResponseResult<R> result);

    public final void addModeData2List(List data, List more_data) {

        dataView.hideFailView();
        // A null or short page ends paging: with a limit of 10, a page of 6 sets loadFinish false
        // and hides the footer with the last-item message.
        if (more_data == null || more_data.size() < IConstant.PULL_REFRESH_LIMIT) {
            // 隐藏loadingView
            loadFinish = false;
            dataView.setLoadingView("已经是最后一条数据", View.GONE);
        }

        if (more_data != null) {
            data.addAll(more_data);
            if (dataView.getAdapter() != null) {
                dataView.getAdapter().notifyDataSetChanged();
            }
        }
        // Reached even for a null page, so the load-more state always ends.
        dataView.loadmoreFinish();
    }

    public final void refreshData2List(List data, List refresh_data, String emptyMsg) {
        dataView.hideFailView();
        dataView.getListView().onRefreshComplete();
        loadFinish = true;

        //失败
        if (refresh_data == null || refresh_data.size() == 0) {
            // The list is still cleared below when the result is empty, so old rows do not remain
            // under the fail view.
            dataView.showFailView(emptyMsg);
            dataView.setLoadingView("", View.GONE);
            refreshData(data, refresh_data);
        } else {
            // 处理成功
            if (refresh_data.size() < IConstant.PULL_REFRESH_LIMIT) {
                loadFinish = false;
                dataView.setLoadingView("", View.GONE);
            }
            refreshData(data, refresh_data);
        }
    }

    public final void refreshData(List data, List refresh_data) {
        data.clear();
        if (refresh_data != null && refresh_data.size() > 0) {
            data.addAll(refresh_data);
        }
        if (dataView.getAdapter() != null) {
            dataView.getAdapter().notifyDataSetChanged();
        }
    }

    public final void refreshData2List(List data, List refresh_data) {
        // Uses the default empty text when the caller supplies none.
        refreshData2List(data, refresh_data, "没有数据了");
    }

    /**
     * Only 0 (refresh) and 1 (load more) are handled. These constants are private, so callers pass
     * BaseListService.REFRESH_DATA and MORE_DATA, which hold the same values.
     */
    private final int Refresh = BaseListService.REFRESH_DATA;
    /**
     * Used as switch case labels, which must be compile-time constants, so
     * BaseListService.REFRESH_DATA and MORE_DATA have to stay constant expressions.
     */
    private final int LoadMore = BaseListService.MORE_DATA;

    /**
     * The callback captures loadStatus; for any value other than the two constants a success is
     * ignored.
     */
    public final MyAsynTask.PostUI<R> getPostUI(final int loadStatus) {
        return new MyAsynTask.PostUI<R>() {
            @Override
            public void onSuccessPostUI(ResponseResult<R> result) {

                switch (loadStatus) {
                    case Refresh:
                        refreshView(result);
                        break;
                    case LoadMore:
                        loadMoreView(result);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                // The dialog is closed before the subclass renders the failure, whatever the load
                // status.
                dataView.hideDialog();
                loadFailView(errorMsg);
            }
        };
    }

    public void onRefreshComplete() {

        // Overridable; removes the loading footer from the inner list, then ends the refresh state
        // and redraws.
        dataView.getListView().getRefreshableView().removeFooterView(dataView.getLoadingView());
        dataView.getListView().onRefreshComplete();
        if (dataView.getAdapter() != null)
            dataView.getAdapter().notifyDataSetChanged();
    }

}
