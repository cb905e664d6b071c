/*
 * Keeps a paged grid's backing list in step with refresh and load-more results, and drives the
 * grid view's loading footer, fail view and adapter. The caller passes the list behind the adapter
 * along with each fetched page. refreshData2List replaces the list's contents and addModeData2List
 * appends to it. Both notify the adapter when one is set. loadFinish is the state they share: each
 * refresh sets it true, and any page shorter than IConstant.PULL_REFRESH_LIMIT clears it.
 */
package com.fenririx.meilicatshop.precenter.base;

import android.view.View;

import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.base.BaseService;
import com.fenririx.meilicatshop.utils.net.IConstant;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataGridView;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.util.List;

public abstract class BaseGridPresenter<D extends LoadDataGridView, S extends BaseListService> extends BasePresenter<LoadDataView, BaseService> {

    /**
     * Redeclared with the grid type so this class can call getGridView() on the same object the
     * base class holds as a plain LoadDataView; service is redeclared the same way.
     */
    protected D dataView;
    protected S service;
    public int pageNum = 1; // 当前页默认从1开始
    public boolean loadFinish = true;

    public BaseGridPresenter(D dataView, S service) {
        super(dataView, service);
        this.dataView = dataView;
        this.service = service;
    }

    public final void addModeData2List(List data, List more_data) {

        dataView.hideFailView();
        // A null page or a short page counts as the last one: with a limit of 10, a page of 7
        // clears loadFinish and hides the footer, while a page of 10 leaves both alone.
        if (more_data == null || more_data.size() < IConstant.PULL_REFRESH_LIMIT) {
            // 隐藏loadingView
            loadFinish = false;
            dataView.setLoadingView("没有数据了", View.GONE);
        }

        if (more_data != null) {
            data.addAll(more_data);
            if (dataView.getAdapter() != null) {
                dataView.getAdapter().notifyDataSetChanged();
            }
        }
        // Runs even when more_data is null, so the load-more state always ends.
        dataView.loadmoreFinish();
    }

    public final void refreshData2List(List data, List refresh_data, String emptyMsg) {
        dataView.hideFailView();
        dataView.getGridView().onRefreshComplete();
        loadFinish = true;

        //失败
        if (refresh_data == null || refresh_data.size() == 0) {
            dataView.showFailView(emptyMsg);
            dataView.setLoadingView("没有数据了", View.GONE);
            refreshData(data, refresh_data);
        } else {
            // 处理成功
            if (refresh_data == null || refresh_data.size() < IConstant.PULL_REFRESH_LIMIT) {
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
        refreshData2List(data, refresh_data, "没有任何数据!");
    }


    /**
     * Removes the loading footer from the inner grid, ends the refresh state and redraws.
     */
    public final void onRefreshComplete() {

        dataView.getGridView().getRefreshableView().removeFooterView(dataView.getLoadingView());
        dataView.getGridView().onRefreshComplete();
        if (dataView.getAdapter() != null)
            dataView.getAdapter().notifyDataSetChanged();
    }

}
