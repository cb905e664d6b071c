/*
 * Keeps a paged list view's backing list in step with refresh and load-more results, and drives
 * its loading footer, fail view and adapter. The caller hands over the list behind the adapter
 * together with each fetched page. refreshData2List replaces the list's contents and
 * addModeData2List appends to it. Each of them notifies the adapter if one is set. loadFinish is
 * written by both: a refresh sets it true, and a page shorter than IConstant.PULL_REFRESH_LIMIT
 * sets it false.
 */
package com.fenririx.meilicatshop.precenter.base;

import android.view.View;

import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.base.BaseService;
import com.fenririx.meilicatshop.utils.net.IConstant;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.util.List;

public abstract class BaseListPresenter<D extends LoadDataListView, S extends BaseListService> extends BasePresenter<LoadDataView,BaseService> {

    /**
     * Holds the same object as the base class field, typed as LoadDataListView so getListView() is
     * reachable; service is handled the same way.
     */
    protected D dataView;
    protected S service;
    public int pageNum = 1; // 当前页默认从1开始
    public boolean loadFinish = true;

    public BaseListPresenter(D dataView, S service) {
        super(dataView,service);
        this.dataView = dataView;
        this.service = service;
    }

    public final void addModeData2List(List data, List more_data) {

        dataView.hideFailView();
        // Null or short pages end paging: with a limit of 10, a page of 3 sets loadFinish false
        // and hides the footer with the last-item message.
        if (more_data == null ||more_data.size() < IConstant.PULL_REFRESH_LIMIT) {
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
        // Reached on every path, including a null page, so the load-more state is always closed.
        dataView.loadmoreFinish();
    }

    public final void refreshData2List(List data, List refresh_data, String emptyMsg) {
        dataView.hideFailView();
        dataView.getListView().onRefreshComplete();
        loadFinish = true;

        //失败
        if (refresh_data == null  || refresh_data.size() == 0) {
            // Empty or null result: the fail view shows emptyMsg, and the list is still cleared
            // below so old rows disappear.
            dataView.showFailView(emptyMsg);
            dataView.setLoadingView("没有数据了", View.GONE);
            refreshData(data, refresh_data);
        } else {
            // 处理成功
            if (refresh_data == null || refresh_data.size() < IConstant.PULL_REFRESH_LIMIT) {
                loadFinish = false;
                dataView.setLoadingView("没有数据了", View.GONE);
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
        refreshData2List(data, refresh_data, "没有任何数据!");
    }


    /**
     * The footer is removed from the inner list before the pull state ends and the adapter
     * redraws.
     */
    public final void onRefreshComplete() {

        dataView.getListView().getRefreshableView().removeFooterView(dataView.getLoadingView());
        dataView.getListView().onRefreshComplete();
        if (dataView.getAdapter() != null)
            dataView.getAdapter().notifyDataSetChanged();
    }

}
