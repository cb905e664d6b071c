/*
 * Adds grid paging to the single-result presenter. getPostUI(int) builds a callback that sends a
 * successful response to refreshView or to the subclass's loadMoreView, depending on the load
 * status given, and sends failures to loadFailView. refreshData2Grid and addModeData2Grid take the
 * fetched pages and update the caller's list, the loading footer, the fail view and the adapter.
 * loadFinish is set true on every refresh and false once a page shorter than
 * IConstant.PULL_REFRESH_LIMIT arrives.
 */
package com.fenririx.meilicatshop.precenter.base;

import android.view.View;

import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.base.BaseService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.utils.net.IConstant;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataGridView;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.util.List;

public abstract class BaseSingleGridPresenter<R, D extends LoadDataGridView, S extends BaseListService> extends BaseSinglePresenter<R, LoadDataView, BaseService> {

    /**
     * Same object as the base class's dataView, typed as LoadDataGridView so grid methods can be
     * called; service is redeclared likewise.
     */
    protected D dataView;
    protected S service;
    public int pageNum = 1; // 当前页默认从1开始

    public boolean loadFinish = true;

    public BaseSingleGridPresenter(D dataView, S service) {
        super(dataView, service);
        this.dataView = dataView;
        this.service = service;
    }

    /**
     * Invoked by the getPostUI(int) callback only when its load status equals the load-more
     * constant.
     */
    protected abstract void loadMoreView(ResponseResult<R> result);

    public final void addModeData2Grid(List data, List more_data) {

        dataView.hideFailView();
        // With a limit of 10, a page of 4 or a null page clears loadFinish and hides the footer; a
        // full page of 10 leaves loadFinish as it was.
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
        // Also ends the grid's refresh state before the load-more state, whatever the page size.
        dataView.getGridView().onRefreshComplete();
        dataView.loadmoreFinish();
    }

    public final void refreshData2Grid(List data, List refresh_data, String emptyMsg) {
        dataView.hideFailView();
        dataView.getGridView().onRefreshComplete();
        loadFinish = true;

        //失败
        if (refresh_data == null || refresh_data.size() == 0) {
            // An empty result shows emptyMsg and still clears the list through refreshData, so no
            // stale rows stay behind the fail view.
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

    public final void refreshData2Grid(List data, List refresh_data) {
        // Falls back to the same text as the footer message for the empty case.
        refreshData2Grid(data, refresh_data, "没有数据了");
    }

    /**
     * Only 0 (refresh) and 1 (load more) are routed. Both constants are private, so callers pass
     * BaseListService.REFRESH_DATA and MORE_DATA, which hold the same values.
     */
    private final int Refresh = BaseListService.REFRESH_DATA;
    /**
     * switch case labels must be compile-time constants, so these fields only work as labels while
     * REFRESH_DATA and MORE_DATA are themselves constant expressions.
     */
    private final int LoadMore = BaseListService.MORE_DATA;

    /**
     * loadStatus is captured by the callback; for any other value a success does nothing, while a
     * failure goes to loadFailView whatever the status.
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
                loadFailView(errorMsg);
            }
        };
    }

    public void onRefreshComplete() {

        // Not final, unlike the list helpers, so subclasses may override it; it drops the loading
        // footer from the inner grid, ends the refresh state and redraws.
        dataView.getGridView().getRefreshableView().removeFooterView(dataView.getLoadingView());
        dataView.getGridView().onRefreshComplete();
        if (dataView.getAdapter() != null)
            dataView.getAdapter().notifyDataSetChanged();
    }

}
