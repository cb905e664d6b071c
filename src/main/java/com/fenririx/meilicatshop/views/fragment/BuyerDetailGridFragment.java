/*
 * Shows one buyer's products in a pull-to-refresh grid, with the activity's header view above it
 * and a loading footer below. Paging state lives in the shared BuyerDetailPresenter: pageNum,
 * buyerId and the products list that the adapter shows. Pages are fetched through
 * BuyerDetailGridPresenter. Where the header's sort bar sits on screen decides whether this
 * fragment's own sort bar is pinned over the grid and whether the activity's up button shows.
 * Clicks on a sort option go to the activity's switchSortView. initGridView dereferences
 * detailPresenter, so it must be assigned before onCreateView runs.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.internal.GridViewWithHeaderAndFooter;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.BuyerDetailGridPresenter;
import com.fenririx.meilicatshop.precenter.BuyerDetailPresenter;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.BuyerDetailFragmentActivity;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.adapter.BuyerDetailGridAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseGridtFragment;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.viewdata.BuyerDetailGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuyerDetailGridFragment extends BaseGridtFragment implements BuyerDetailGridView, View.OnClickListener {

    @InjectView(id = R.id.goods_grid)
    private PullToRefreshGridView goods_grid;
    @InjectView(id = R.id.sort_lay)
    private View sort_lay;
    @InjectView(id = R.id.default_sort, onClick = true)
    public View p_default_sort;
    @InjectView(id = R.id.sellcount_sort, onClick = true)
    public View p_sellcount_sort;
    @InjectView(id = R.id.recommend_sort_sort, onClick = true)
    public View p_recommend_sort_sort;

    //分类图标
    @InjectView(id = R.id.new_up_indicator)
    public IconTextView p_new_up_indicator;
    @InjectView(id = R.id.sell_up_indicator)
    public IconTextView p_sell_up_indicator;
    @InjectView(id = R.id.comm_up_indicator)
    public IconTextView p_comm_up_indicator;
    //分类文字

    @InjectView(id = R.id.new_sort_tv)
    public TextView new_sort_tv;
    @InjectView(id = R.id.sell_sort_tv)
    public TextView sell_sort_tv;
    @InjectView(id = R.id.comm_sort_tv)
    public TextView comm_sort_tv;

    /**
     * True until the header sort bar first reaches the top; that first time hides the pinned bar
     * and up button instead of showing them.
     */
    boolean isOne = true;

    /**
     * The three lists are filled in the same order (default, sales count, recommended), so one
     * index picks the same sort's layout, indicator and label in each.
     */
    public List<View> grid_sort_lays = new ArrayList<>();
    public List<IconTextView> grid_inds = new ArrayList<>();
    public List<TextView> grid_sort_tv = new ArrayList<>();


    private BuyerDetailGridAdapter detailGridAdapter;


    public BuyerDetailGridPresenter presenter;
    public BuyerDetailPresenter detailPresenter;
    /**
     * Sort of the first page loaded last, which further pages keep.
     */
    private String orderTag = "onlineTime";


    private View view;


    BuyerDetailFragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createContentView(R.layout.fragment_buyer_griddetail);
        activity = (BuyerDetailFragmentActivity) getActivity();
        initView();
        initGridView();
        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        showOrhideUpBtn();
    }


    /**
     * Starts over at page 1 with REFRESH_DATA and stores orderTag for the pages that follow.
     * Example: updateData("onlineTime", false) requests page "1" sorted by onlineTime.
     */
    public void updateData(String orderTag, boolean isChangeDefault) {
        this.orderTag = orderTag;
        detailPresenter.pageNum = 1;
        setLoadingView("加载更多...", View.VISIBLE);
        presenter.getBuyerProductList("" + detailPresenter.pageNum, detailPresenter.buyerId, orderTag, BaseListService.REFRESH_DATA, isChangeDefault);
    }

    /**
     * 滑倒上面去
     */
    @Override
    public void scrollToSortLay() {
        // Acts only once the sort bar is at or above the top; it then scrolls the grid to adapter
        // position 2 and shows the up button.
        if (getSortlayY() <= 0) {
            goods_grid.getRefreshableView().smoothScrollToPosition(2);
            activity.showUpBtn();
        }
    }

    /**
     * 滑倒顶部
     */
    public void scrollToTop() {
        goods_grid.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Each fragment gets its own list presenter; detailPresenter is shared with the activity
        // and is not created here.
        presenter = new BuyerDetailGridPresenter(this, new ECImpl(getContext()));
    }

    private void initView() {
        // The loading views are rendered before the grid is set up, because initGridView adds
        // loadingLayout as the footer.
        renderLoadingView();
        //初始化分类布局
        grid_sort_lays.add(p_default_sort);
        grid_sort_lays.add(p_sellcount_sort);
        grid_sort_lays.add(p_recommend_sort_sort);
        //初始化分类文字
        grid_sort_tv.add(new_sort_tv);
        grid_sort_tv.add(sell_sort_tv);
        grid_sort_tv.add(comm_sort_tv);
        //初始化分类指示
        grid_inds.add(p_new_up_indicator);
        grid_inds.add(p_sell_up_indicator);
        grid_inds.add(p_comm_up_indicator);

    }

    /**
     * 初始化GridView，以及带有商品列表的PullToREfreshGridView
     * 包括下拉刷新，上拉加载，移动事件等等
     */
    private void initGridView() {
        // The header and the footer are added before setAdapter.
        goods_grid.getRefreshableView().addHeaderView(activity.gridHeaderView);
        goods_grid.getRefreshableView().addFooterView(loadingLayout);
        // The adapter is bound to detailPresenter.products itself, so products the presenter loads
        // into that list show once the adapter is notified.
        detailGridAdapter = new BuyerDetailGridAdapter(getActivity(), detailPresenter.products,R.layout.product_grid_item);
        goods_grid.setAdapter(detailGridAdapter);
        goods_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // A pull-down reloads the buyer info and resets the sort to onlineTime, dropping
                // any sort the user had chosen.
                detailPresenter.getBuyerInfo(detailPresenter.buyerId);
                updateData("onlineTime",false);
            }
        });

        goods_grid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // pageNum is raised only when presenter.loadFinish is true; otherwise reaching the
                // end sends no request and the page stays the same.
                if (presenter.loadFinish) {

                    detailPresenter.pageNum++;
                    setLoadingView("加载更多...", View.VISIBLE);
                    presenter.getBuyerProductList("" + detailPresenter.pageNum, detailPresenter.buyerId, orderTag, BaseListService.MORE_DATA, false);
                }
            }
        });

        goods_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The up button is settled once scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    showOrhideUpBtn();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, so the pinned sort bar follows the header's sort
                // bar while the grid moves.
                setGridPendView();
            }
        });

        goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The header and the loading footer have no product behind them.
                if (adapterView.getItemAtPosition(position) == null) return;
                BuyerDetailGridFragment.this.renderToActivityForData(GoodsDetailActivity.class, new String[]{"productId"},
                        new Serializable[]{((Product) adapterView.getItemAtPosition(position)).id}, null);

            }
        });
    }

    /**
     * 展现回顶部按钮
     */
    public void showOrhideUpBtn() {
        // Shows the up button when getSortlayY is zero or negative, meaning the header sort bar
        // has reached the top region; otherwise it hides it.
        if (getSortlayY() <= 0) {
            activity.showUpBtn();
        } else {
            activity.hideUpbtn();
        }
    }




    /**
     * 根据二级指示的y坐标，来决定是否展现二级指示在GridView只顶部
     */
    public void setGridPendView() {
        // Past the top, the pinned sort bar and up button are shown, except on the first crossing
        // guarded by isOne. Below it, both are hidden.
        if (getSortlayY() <= 0) {
            if (isOne) {
                sort_lay.setVisibility(View.GONE);
                activity.scroll_up_btn.setVisibility(View.GONE);
                isOne = false;
            } else {
                sort_lay.setVisibility(View.VISIBLE);
                activity.showUpBtn();
            }

        } else {
            sort_lay.setVisibility(View.GONE);
            activity.hideUpbtn();
        }
    }

    /**
     * 获取二级指示的y坐标
     */
    private int getSortlayY() {
        int[] location = new int[2];
        // Measures the sort bar inside the activity's grid header, not this fragment's sort_lay.
        activity.gridHolder.sort_lay.getLocationOnScreen(location);
        int y = location[1];
        // Screen y minus the status bar height minus 46dp in pixels. Example: y 300, status bar 60
        // and 46dp at density 3 (138px) give 102, which is above zero, so the bar counts as below
        // the top.
        int sortlayY = y - ScreenUtils.getStatusHeight(getContext()) - DisplayChangedUtils.dip2px(getContext(), 46);
        return sortlayY;
    }

    //------------------------实现接口的方法-------------------------//
    @Override
    public PullToRefreshGridView getGridView() {
        return goods_grid;
    }

    @Override
    public BaseAdapter getAdapter() {
        return detailGridAdapter;
    }


    @Override
    public void onClick(View view) {
        // Each sort tap is passed to the activity by index; this fragment does not reload anything
        // itself.
        switch (view.getId()) {
            case R.id.default_sort:
                this.activity.switchSortView(BuyerDetailPresenter.DEFAUL_INDEX);
                break;
            case R.id.sellcount_sort:
                this.activity.switchSortView(BuyerDetailPresenter.SELL_INDEX);
                break;
            case R.id.recommend_sort_sort:
                this.activity.switchSortView(BuyerDetailPresenter.RECOMM_INDEX);
                break;
        }
    }


    @Override
    public BuyerDetailPresenter getDetailPresenter() {
        return detailPresenter;
    }
}
