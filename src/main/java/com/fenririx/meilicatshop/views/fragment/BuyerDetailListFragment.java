/*
 * Shows one buyer's products in a pull-to-refresh list, with the activity's list header on top and
 * a loading footer at the bottom. The first page is requested with the onlineTime sort as soon as
 * the view is created. Later pages use the shared BuyerDetailPresenter's pageNum, buyerId and
 * products, and are fetched through BuyerDetailListPresenter. The header sort bar's position on
 * screen controls a pinned sort bar and the activity's up button. Sort taps go to the activity's
 * switchSortView. detailPresenter must be assigned before onCreateView, because initListView reads
 * its products.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.BuyerDetailListPresenter;
import com.fenririx.meilicatshop.precenter.BuyerDetailPresenter;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.BuyerDetailFragmentActivity;
import com.fenririx.meilicatshop.views.adapter.BuyerDetailListAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseListFragment;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.viewdata.BuyerDetailListView;

import java.util.ArrayList;
import java.util.List;

public class BuyerDetailListFragment extends BaseListFragment implements BuyerDetailListView, View.OnClickListener {

    @InjectView(id = R.id.goods_list)
    private PullToRefreshListView goods_list;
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
     * This field is not read or written anywhere in this class.
     */
    private int top;

    /**
     * All three lists are filled in the same order (default, sales count, recommended), so a
     * single index refers to one sort option in each.
     */
    public List<View> list_sort_lays = new ArrayList<>();
    public List<IconTextView> list_inds = new ArrayList<>();
    public List<TextView> list_sort_tv = new ArrayList<>();
    /**
     * 适配器
     */
    private BuyerDetailListAdapter detailListAdapter;

    /**
     * View
     */
    private View view;

    /**
     * presenter
     */
    public BuyerDetailListPresenter presenter;
    public BuyerDetailPresenter detailPresenter;
    /**
     * Sort of the first page loaded last, which further pages keep.
     */
    private String orderTag = "onlineTime";


    private BuyerDetailFragmentActivity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createContentView(R.layout.fragment_buyer_listdetail);
        activity = (BuyerDetailFragmentActivity) getActivity();
        initView();
        //初始化列表数据
        initListView();
        // Runs after initListView, so the adapter and footer already exist when the first page
        // comes back.
        updateData("onlineTime",false);
        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        showOrhideUpBtn();
    }


    /**
     * Resets pageNum to 1, stores orderTag and requests with REFRESH_DATA, so the new result
     * replaces what was loaded before rather than adding to it.
     */
    public void updateData(String orderTag, boolean isChangeDefault) {
        this.orderTag = orderTag;
        detailPresenter.pageNum = 1;
        setLoadingView("加载更多...", View.VISIBLE);
        presenter.getBuyerProductList("" + detailPresenter.pageNum, detailPresenter.buyerId, orderTag, BaseListService.REFRESH_DATA, isChangeDefault);
    }

    /**
     * 滚动到二级所在
     */
    @Override
    public void scrollToSortLay() {
        // Scrolls to adapter position 2 only once the header sort bar is at or above the top, then
        // shows the up button.
        if (getSortlayY() <= 0) {
            goods_list.getRefreshableView().smoothScrollToPosition(2);
            activity.showUpBtn();
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        goods_list.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new BuyerDetailListPresenter(this, new ECImpl(getContext()));
    }

    /**
     * 初始化二级排列
     */
    private void initView() {
        // Runs before initListView, which adds loadingLayout as the list footer.
        renderLoadingView();
        //初始化分类布局
        list_sort_lays.add(p_default_sort);
        list_sort_lays.add(p_sellcount_sort);
        list_sort_lays.add(p_recommend_sort_sort);

        //初始化分类文字
        list_sort_tv.add(new_sort_tv);
        list_sort_tv.add(sell_sort_tv);
        list_sort_tv.add(comm_sort_tv);
        //初始化分类指示
        list_inds.add(p_new_up_indicator);
        list_inds.add(p_sell_up_indicator);
        list_inds.add(p_comm_up_indicator);
    }


    /**
     * Marks the first time the header sort bar reaches the top; that call hides the up button, and
     * later calls show it.
     */
    boolean isOne = true;

    /**
     * 初始化列表，以及带有商品列表的PullToREfreshListView
     * 包括下拉刷新，上拉加载，移动事件等等
     */
    private void initListView() {
        goods_list.getRefreshableView().addHeaderView(activity.listHeaderView);
        goods_list.getRefreshableView().addFooterView(loadingLayout);
        // The adapter shares detailPresenter.products, and it is given the list presenter and this
        // fragment before setAdapter.
        detailListAdapter = new BuyerDetailListAdapter(getActivity(), detailPresenter.products, R.layout.product_list_item);
        detailListAdapter.setPresenter(presenter);
        detailListAdapter.setFragment(this);
        goods_list.setAdapter(detailListAdapter);

        goods_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads the buyer info and returns to the onlineTime sort at page 1.
                detailPresenter.getBuyerInfo(detailPresenter.buyerId);
                updateData("onlineTime",false);
            }
        });

        goods_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only when presenter.loadFinish is true is pageNum raised and the next page
                // requested with MORE_DATA and the stored orderTag.
                if (presenter.loadFinish) {

                    detailPresenter.pageNum++;
                    setLoadingView("加载更多...", View.VISIBLE);
                    presenter.getBuyerProductList("" + detailPresenter.pageNum, detailPresenter.buyerId, orderTag, BaseListService.MORE_DATA, false);
                }
            }
        });

        goods_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The up button is updated once scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    showOrhideUpBtn();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll callback, so the pinned bar is re-checked continuously
                // while the list moves.
                setListPendView();
            }
        });
    }

    /**
     * 根据二级指示的y坐标，来决定展现回顶部的按钮
     */
    public void showOrhideUpBtn() {
        // Zero or below means the header sort bar has reached the top region, so the up button is
        // shown.
        if (getSortlayY() <= 0) {
            activity.showUpBtn();
        } else {
            activity.hideUpbtn();
        }
    }

    /**
     * 获取二级指示的y坐标，根据这个y坐标来决定是否把二级指示布局置于listview顶部
     */
    public void setListPendView() {
        // Unlike the grid version, the up button is not hidden on the else branch here; it is
        // handled by showOrhideUpBtn once scrolling stops.
        int sortlayY = getSortlayY();
        if (sortlayY <= 0) {
            if (isOne) {
                sort_lay.setVisibility(View.GONE);
                activity.scroll_up_btn.setVisibility(View.GONE);
                isOne = false;
            } else {
                sort_lay.setVisibility(View.VISIBLE);
                activity.showUpBtn();
            }

            sort_lay.setVisibility(View.VISIBLE);
        } else {
            sort_lay.setVisibility(View.GONE);
        }

    }

    private int getSortlayY() {
        int[] location = new int[2];
        // Reads the position of the sort bar in the activity's list header.
        activity.listHolder.sort_lay.getLocationOnScreen(location);
        int y = location[1];
        // Example: screen y 250, status bar 50 and 46dp at density 2 (92px) give 108, so the bar
        // still counts as below the top.
        int sortlayY = y - ScreenUtils.getStatusHeight(getContext()) - DisplayChangedUtils.dip2px(getContext(), 46);
        return sortlayY;
    }


    //------------------------实现接口的方法-------------------------//
    @Override
    public PullToRefreshListView getListView() {
        return goods_list;
    }

    @Override
    public BaseAdapter getAdapter() {
        return detailListAdapter;
    }


    @Override
    public void onClick(View view) {
        // Each tap passes that option's index to the activity, which decides how to re-sort.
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
