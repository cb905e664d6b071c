/*
 * Shows a pull-to-refresh product grid with four filter drop-downs (category, style, age, sort)
 * that share one overlay panel, and acts as the GoodsListView for a GoodsListPresenter. The
 * presenter owns all shared state: the lists behind every adapter, the filter ids, the page number
 * and the flags telling which drop-down is open. onCreateView binds each adapter to a presenter
 * list, so the presenter must already exist when the view is built. Button taps toggle the overlay
 * and recolour the titles here. Item taps go straight to the presenter, which calls back through
 * the setters and adapter getters below.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.internal.GridViewWithHeaderAndFooter;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.model.entity.goods.CategoryDetail;
import com.fenririx.meilicatshop.model.entity.goods.CdCategory;
import com.fenririx.meilicatshop.model.entity.goods.OtherCondition;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.GoodsListPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.activity.GoodsSearchActivity;
import com.fenririx.meilicatshop.views.adapter.BuyerDetailGridAdapter;
import com.fenririx.meilicatshop.views.adapter.GOtherConditionAdapter;
import com.fenririx.meilicatshop.views.adapter.GcdCategoryContentAdapter;
import com.fenririx.meilicatshop.views.adapter.GcdCategoryTitleAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseGridtFragment;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.viewdata.GoodsListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid, refresh and loading-footer handling come from BaseGridtFragment, which reaches this grid
 * and adapter through getGridView and getAdapter.
 */
public class GoodsFragment extends BaseGridtFragment implements GoodsListView, View.OnClickListener {
    /**
     * Root view from createContentView, returned by onCreateView.
     */
    private View view;
    @InjectView(id = R.id.goods_grid)
    private PullToRefreshGridView goods_grid;
    @InjectView(id = R.id.c_title_list)
    private ListView c_title_list;
    @InjectView(id = R.id.condition_lay)
    private FrameLayout condition_lay;
    @InjectView(id = R.id.scroll_up_btn)
    private IconTextView scroll_up_btn;
    /**
     * The views marked onClick = true are exactly the ids that onClick switches on; this one is
     * the backdrop behind the open drop-down, and tapping it closes every panel.
     */
    @InjectView(id = R.id.condition_lay_bg, onClick = true)
    private View condition_lay_bg;
    @InjectView(id = R.id.category_btn, onClick = true)
    private View category_btn;
    @InjectView(id = R.id.style_btn, onClick = true)
    private View style_btn;
    @InjectView(id = R.id.sort_btn, onClick = true)
    private View sort_btn;
    @InjectView(id = R.id.search_lay, onClick = true)
    private View search_lay;
    @InjectView(id = R.id.age_btn, onClick = true)
    private View age_btn;
    /**
     * Holds the category title list and content grid; it is shown only for the category filter,
     * while the other three filters share cd_other_list instead.
     */
    @InjectView(id = R.id.category_list_lay)
    private LinearLayout category_list_lay;
    @InjectView(id = R.id.c_content_list)
    private GridView c_content_list;
    @InjectView(id = R.id.category_name)
    private TextView category_name;
    @InjectView(id = R.id.style_name)
    private TextView style_name;
    @InjectView(id = R.id.age_name)
    private TextView age_name;
    @InjectView(id = R.id.sort_name)
    private TextView sort_name;
    @InjectView(id = R.id.cd_other_list)
    private ListView cd_other_list;
    @InjectView(id = R.id.category_tv)
    private TextView category_tv;
    @InjectView(id = R.id.sort_tv)
    private TextView sort_tv;
    @InjectView(id = R.id.style_tv)
    private TextView style_tv;
    @InjectView(id = R.id.age_tv)
    private TextView age_tv;

    /**
     * Indicator icons beside each filter title; they are added to indicator_tvs in category,
     * style, age, sort order, which differs from the order of these fields.
     */
    @InjectView(id = R.id.cindicator_tv)
    private IconTextView cindicator_tv;
    @InjectView(id = R.id.soindicator_tv)
    private IconTextView soindicator_tv;
    @InjectView(id = R.id.sindicator_tv)
    private IconTextView sindicator_tv;
    @InjectView(id = R.id.aindicator_tv)
    private IconTextView aindicator_tv;

    /**
     * Parallel lists indexed 0 category, 1 style, 2 age, 3 sort; switchChooseView depends on both
     * lists having the same size and order.
     */
    private List<TextView> title_tvs = new ArrayList<>();
    private List<IconTextView> indicator_tvs = new ArrayList<>();
    private BuyerDetailGridAdapter detailGridAdapter;
    private GcdCategoryContentAdapter contentAdapter;
    private GOtherConditionAdapter otherConditionAdapter;
    private GcdCategoryTitleAdapter titleAdapter;

    /**
     * Public so the presenter state (flags, ids, page number, backing lists) can be read and
     * changed directly from the listeners below.
     */
    public GoodsListPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the list setup because it fills title_tvs and indicator_tvs,
        // and every init method reads presenter lists, so presenter must be non-null here.
        view = createContentView(R.layout.fragment_goods);
        initView();
        initGoodsGridView();
        initCategoryTitleList();
        initCategoryContentList();
        initOtherConditionList();
        return view;
    }

    private void initOtherConditionList() {
        // The adapter holds presenter.otherList, which backs the style, age and sort choices in
        // turn; the presenter refreshes it through getOtherConditionAdapter.
        otherConditionAdapter = new GOtherConditionAdapter(getContext(), presenter.otherList, R.layout.goods_other_condition);
        cd_other_list.setAdapter(otherConditionAdapter);
        cd_other_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped condition and its position are passed on; the presenter decides which
                // filter it belongs to from other_position.
                OtherCondition condition = (OtherCondition) adapterView.getItemAtPosition(position);
                presenter.checkedOtherCondition(condition, position);
            }
        });
    }

    private void initCategoryContentList() {
        // Right-hand grid of the category panel, filled from presenter.categoryDetails for the
        // currently chosen category title.
        contentAdapter = new GcdCategoryContentAdapter(getContext(), presenter.categoryDetails, R.layout.goods_category_content);
        c_content_list.setAdapter(contentAdapter);
        c_content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CategoryDetail detail = (CategoryDetail) adapterView.getItemAtPosition(position);
                presenter.checkedCategoryContent(detail, position);
            }
        });
    }

    private void initCategoryTitleList() {
        titleAdapter = new GcdCategoryTitleAdapter(getContext(), presenter.category, R.layout.goods_category_item);
        c_title_list.setAdapter(titleAdapter);
        c_title_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CdCategory cdCategory = (CdCategory) adapterView.getItemAtPosition(position);
                // Choosing a title on the left is expected to refill the content grid through the
                // presenter.
                presenter.checkedCategoryTile(cdCategory, position);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // isOne makes the first search run once only: lazyLoad can be called again each time the
        // fragment becomes visible, and clearing the flag stops those later calls from searching
        // again.
        if (presenter.isOne) {
            // Puts the grid into its refreshing state so the first load shows progress; false
            // means the header is not scrolled into view.
            goods_grid.setRefreshing(false);
            presenter.searchCondition();
            presenter.isOne = false;
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter gets this fragment as its view and an ECImpl built on the context as its
        // data service.
        presenter = new GoodsListPresenter(this, new ECImpl(getContext()));
    }

    private void initView() {
        renderLoadingView();
        // The add order fixes the indexes used by the choose methods: chooseCategory passes 0,
        // style 1, age 2, sort 3.
        title_tvs.add(category_tv);
        title_tvs.add(style_tv);
        title_tvs.add(age_tv);
        title_tvs.add(sort_tv);
        indicator_tvs.add(cindicator_tv);
        indicator_tvs.add(sindicator_tv);
        indicator_tvs.add(aindicator_tv);
        indicator_tvs.add(soindicator_tv);
    }


    /**
     * With index not -1, the item at index turns red with the up icon and the others grey with the
     * down icon; isAll then greys every item, overriding that. Example: (false, 2) marks only age
     * red; (true, 3) marks sort red and then resets it, leaving all grey, the same as (true, -1).
     */
    private void switchChooseView(boolean isAll, int index) {
        for (int i = 0; i < title_tvs.size(); i++) {
            if (index != -1) {
                if (index == i) {
                    indicator_tvs.get(i).setText(getResources().getString(R.string.sort_up_icon));
                    indicator_tvs.get(i).setTextColor(getResources().getColor(R.color.home_red));
                    title_tvs.get(i).setTextColor(getResources().getColor(R.color.home_red));
                } else {
                    title_tvs.get(i).setTextColor(getResources().getColor(R.color.home_text));
                    indicator_tvs.get(i).setText(getResources().getString(R.string.sort_down_icon));
                    indicator_tvs.get(i).setTextColor(getResources().getColor(R.color.home_text));
                }
            }
            if (isAll) {
                title_tvs.get(i).setTextColor(getResources().getColor(R.color.home_text));
                indicator_tvs.get(i).setText(getResources().getString(R.string.sort_down_icon));
                indicator_tvs.get(i).setTextColor(getResources().getColor(R.color.home_text));
            }
        }
    }

    private void initGoodsGridView() {
        // The footer is the base class's loading row; it also becomes a grid item with no Product,
        // which is why the click handler checks for null.
        goods_grid.getRefreshableView().addFooterView(loadingLayout);
        detailGridAdapter = new BuyerDetailGridAdapter(getActivity(), presenter.products, R.layout.product_grid_item);
        goods_grid.setAdapter(detailGridAdapter);
        goods_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // A pull-down reloads from the start through the presenter, which is expected to
                // end the refresh and replace presenter.products.
                presenter.refreshData(true);
            }
        });
        goods_grid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A next page is requested only while presenter.loadFinish is true. pageNum is
                // raised before the call, so with pageNum at 1 the request asks for page "2". The
                // second argument is left empty, the current filter ids and sort are reused, and
                // MORE_DATA marks the result for appending rather than replacing.
                if (presenter.loadFinish) {
                    presenter.pageNum++;
                    setLoadingView("加载更多...", View.VISIBLE);
                    presenter.productSearch(presenter.pageNum + "", "", presenter.categoryId, presenter.styleId, presenter.seriesId, presenter.sort, presenter.order, BaseListService.MORE_DATA);
                }
            }
        });
        goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Product p = (Product) adapterView.getItemAtPosition(position);
                // The loading footer has no product behind it.
                if (p == null) return;
                // Opens the detail screen with the product id under the "productId" extra; no
                // request code is passed.
                renderToActivityForData(GoodsDetailActivity.class, new String[]{"productId"}, new Serializable[]{p.id}, null);
            }
        });
    }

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
        switch (view.getId()) {
            // Closing from the backdrop clears all four flags, so the next button tap opens its
            // panel instead of toggling it shut.
            case R.id.condition_lay_bg:
                condition_lay.setVisibility(View.GONE);
                presenter.isShowCategory = false;
                presenter.isShowAge = false;
                presenter.isShowStyle = false;
                presenter.isShowSort = false;
                switchChooseView(true, -1);
                break;
            case R.id.category_btn:
                chooseCategory();
                break;
            case R.id.search_lay:
                renderToActivity(GoodsSearchActivity.class, null);
                break;
            case R.id.age_btn:
                chooseAge();
                break;
            case R.id.style_btn:
                chooseStyle();
                break;
            case R.id.sort_btn:
                chooseSort();
                break;
        }
    }

    public void chooseSort() {
        // other_position is set first so the presenter knows which filter the shared list and
        // later item clicks belong to; the list is then refilled with the sort options.
        presenter.other_position = GoodsListPresenter.SORT_INDEX;
        showOrHideSortView();
        presenter.updateOtherList(presenter.getSortData());
    }

    @Override
    public void showOrHideSortView() {
        if (!presenter.isShowSort) {
            presenter.isShowSort = true;
            condition_lay.setVisibility(View.VISIBLE);
            // Closing passes (true, 3), which leaves every title grey just like (true, -1) in the
            // other toggles.
            switchChooseView(false, 3);
        } else {
            presenter.isShowSort = false;
            condition_lay.setVisibility(View.GONE);
            switchChooseView(true, 3);
        }
        // Runs on both open and close so the overlay always shows the shared list, not the
        // category panel, while sort is active.
        showOtherListView();
        // Only one panel flag stays true. Example: sort open, tap style: isShowStyle is false, so
        // style opens and this clearing marks sort closed.
        presenter.isShowCategory = false;
        presenter.isShowAge = false;
        presenter.isShowStyle = false;
    }

    public void chooseAge() {
        // The age button uses the presenter's series data and SER_INDEX, so the age filter is
        // applied as a series choice.
        presenter.other_position = GoodsListPresenter.SER_INDEX;
        showOrHideAgeView();
        presenter.updateOtherList(presenter.getSeriesData());
    }

    @Override
    public void showOrHideAgeView() {
        if (!presenter.isShowAge) {
            presenter.isShowAge = true;
            condition_lay.setVisibility(View.VISIBLE);
            switchChooseView(false, 2);
        } else {
            presenter.isShowAge = false;
            condition_lay.setVisibility(View.GONE);
            switchChooseView(true, -1);
        }
        showOtherListView();
        presenter.isShowCategory = false;
        presenter.isShowSort = false;
        presenter.isShowStyle = false;
    }

    public void chooseStyle() {
        // Same order as chooseSort: mark which filter owns the shared list, toggle the overlay,
        // then load the style options.
        presenter.other_position = GoodsListPresenter.STYLE_INDEX;
        showOrHideStyleView();
        presenter.updateOtherList(presenter.getStyleData());
    }

    @Override
    public void showOrHideStyleView() {
        if (!presenter.isShowStyle) {
            presenter.isShowStyle = true;
            condition_lay.setVisibility(View.VISIBLE);
            switchChooseView(false, 1);
        } else {
            presenter.isShowStyle = false;
            condition_lay.setVisibility(View.GONE);
            switchChooseView(true, -1);
        }
        showOtherListView();
        presenter.isShowAge = false;
        presenter.isShowSort = false;
        presenter.isShowCategory = false;
    }

    @Override
    public void setStyleName(String name) {
        style_name.setText(name);
    }

    @Override
    public void setAgeName(String name) {
        age_name.setText(name);
    }

    @Override
    public void setCategoryName(String name) {
        category_name.setText(name);
    }

    @Override
    public void setSortName(String name) {
        sort_name.setText(name);
    }

    @Override
    public void chooseCategory() {
        // Unlike the other three, this neither sets other_position nor refills the shared list;
        // the category panel keeps its own title and content adapters.
        if (!presenter.isShowCategory) {
            presenter.isShowCategory = true;
            condition_lay.setVisibility(View.VISIBLE);
            switchChooseView(false, 0);
        } else {
            presenter.isShowCategory = false;
            condition_lay.setVisibility(View.GONE);
            switchChooseView(true, -1);
        }
        // The category panel is made visible even when closing; it is hidden anyway because
        // condition_lay is GONE.
        category_list_lay.setVisibility(View.VISIBLE);
        cd_other_list.setVisibility(View.GONE);
        presenter.isShowAge = false;
        presenter.isShowSort = false;
        presenter.isShowStyle = false;
    }

    /**
     * Swaps the overlay content to the shared style/age/sort list.
     */
    public void showOtherListView() {
        category_list_lay.setVisibility(View.GONE);
        cd_other_list.setVisibility(View.VISIBLE);
    }

    @Override
    public GOtherConditionAdapter getOtherConditionAdapter() {
        return otherConditionAdapter;
    }

    @Override
    public GcdCategoryContentAdapter getCategoryContentAdapter() {
        return contentAdapter;
    }

    @Override
    public GcdCategoryTitleAdapter getCategoryTitleAdatper() {
        return titleAdapter;
    }

    @Override
    public void setChooseView(String categoryValue, String styleValue, String ageValue, String sortValue) {
        setAgeName(ageValue);
        setSortName(sortValue);
        setStyleName(styleValue);
        setCategoryName(categoryValue);
    }

    @Override
    public void scrollToUp() {
        // Smooth-scrolls the grid back to its first item when the presenter asks.
        goods_grid.getRefreshableView().smoothScrollToPosition(0);
    }

}
