/*
 * Shows a pull-to-refresh grid of products with a filter bar of four columns (category, style,
 * age, sort) that open one shared condition panel. onCreate copies optional series and sort extras
 * into the presenter, builds the views, puts the grid into its refreshing state and asks the
 * presenter for the filter conditions. Each adapter wraps a list owned by the presenter, and the
 * presenter gets the adapters back through the GoodsListView getters. Whether each panel is open
 * is kept in the presenter's isShow* flags, and each toggle clears the other three flags.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.view.View;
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
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.GoodsListPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseGridActivity;
import com.fenririx.meilicatshop.views.adapter.BuyerDetailGridAdapter;
import com.fenririx.meilicatshop.views.adapter.GOtherConditionAdapter;
import com.fenririx.meilicatshop.views.adapter.GcdCategoryContentAdapter;
import com.fenririx.meilicatshop.views.adapter.GcdCategoryTitleAdapter;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.viewdata.GoodsListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsActivity extends BaseGridActivity implements GoodsListView ,View.OnClickListener{


    /**
     * Intent extra key for the series filter. The value is read with getSerializableExtra and cast
     * to String, so callers must put a String.
     */
    public static final String SERIES_ID = "seriesid";//根据系列查询
    /**
     * Intent extra key for the initial sort, read the same way as SERIES_ID and also cast to
     * String.
     */
    public static final String SORT = "sort";


    @InjectView(id = R.id.goods_grid)
    private PullToRefreshGridView goods_grid;
    /**
     * Wraps presenter.products and is handed to the base grid activity through getAdapter.
     */
    private BuyerDetailGridAdapter detailGridAdapter;
    @InjectView(id = R.id.category_list_lay)
    private LinearLayout category_list_lay;
    @InjectView(id = R.id.c_title_list)
    private ListView c_title_list;
    @InjectView(id = R.id.c_content_list)
    private GridView c_content_list;
    @InjectView(id = R.id.cd_other_list)
    private ListView cd_other_list;
    @InjectView(id = R.id.category_btn,onClick = true)
    private View category_btn;
    @InjectView(id = R.id.style_btn,onClick = true)
    private View style_btn;
    @InjectView(id = R.id.sort_btn,onClick = true)
    private View sort_btn;
    @InjectView(id = R.id.age_btn,onClick = true)
    private View age_btn;

    @InjectView(id = R.id.category_tv)
    private TextView category_tv;
    @InjectView(id = R.id.style_tv)
    private TextView style_tv;
    @InjectView(id = R.id.age_tv)
    private TextView age_tv;
    @InjectView(id = R.id.sort_tv)
    private TextView sort_tv;
    @InjectView(id = R.id.cindicator_tv)
    private IconTextView cindicator_tv;
    @InjectView(id = R.id.sindicator_tv)
    private IconTextView sindicator_tv;
    @InjectView(id = R.id.aindicator_tv)
    private IconTextView aindicator_tv;
    @InjectView(id = R.id.soindicator_tv)
    private IconTextView soindicator_tv;

    @InjectView(id = R.id.style_name)
    private TextView style_name;
    @InjectView(id = R.id.sort_name)
    private TextView sort_name;
    @InjectView(id = R.id.age_name)
    private TextView age_name;
    @InjectView(id = R.id.category_name)
    private TextView category_name;
    @InjectView(id = R.id.condition_lay)
    private FrameLayout condition_lay;
    @InjectView(id = R.id.condition_lay_bg,onClick = true)
    private View condition_lay_bg;
    @InjectView(id = R.id.search_lay,onClick = true)
    private View search_lay;
    @InjectView(id = R.id.scroll_up_btn)
    private IconTextView scroll_up_btn;

    /**
     * Column header labels in filter-bar order: 0 category, 1 style, 2 age, 3 sort.
     * switchChooseView indexes this list.
     */
    private List<TextView> title_tvs=new ArrayList<TextView>();
    /**
     * Arrow icons kept in the same order as title_tvs, so index i in both lists refers to the same
     * column.
     */
    private List<IconTextView> indicator_tvs=new ArrayList<IconTextView>();

    private View view;
    private GcdCategoryTitleAdapter titleAdapter;
    private GcdCategoryContentAdapter contentAdapter;
    private GOtherConditionAdapter otherConditionAdapter;
    /**
     * Assigned in initPresenter. The init* methods wrap the presenter's lists, so it must exist
     * before they run.
     */
    public GoodsListPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        // When an extra is absent, the presenter keeps its own default value.
        if(getIntent().getSerializableExtra(SERIES_ID)!=null){
            presenter.seriesId = (String) getIntent().getSerializableExtra(SERIES_ID);
        }
        if(getIntent().getSerializableExtra(SORT)!=null){
            presenter.sort = (String) getIntent().getSerializableExtra(SORT);
        }
        // initView must run first, because it fills title_tvs and indicator_tvs before any toggle
        // can call switchChooseView.
        initView();
        initGoodsGridView();
        initCategoryTitleList();
        initCategoryContentList();
        initOtherConditionList();
        // Puts the grid into its refreshing state without scrolling, and then the conditions are
        // requested.
        goods_grid.setRefreshing(false);
        presenter.searchCondition();
    }

    private void initOtherConditionList() {
        // Wraps presenter.otherList. The same list shows sort, series or style rows, depending on
        // which button last called updateOtherList.
        otherConditionAdapter=new GOtherConditionAdapter(getContext(),presenter.otherList,R.layout.goods_other_condition);
        cd_other_list.setAdapter(otherConditionAdapter);
        cd_other_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on any condition row clears both of these presenter flags before the
                // chosen condition is applied.
                presenter.isSortInit = false;
                presenter.isSerInit = false;
                OtherCondition otherCondition= (OtherCondition) parent.getItemAtPosition(position);
                // Passes the tapped OtherCondition and its row position, and leaves it to the
                // presenter to apply the choice.
                presenter.checkedOtherCondition(otherCondition,position);

            }
        });
    }

    private void initCategoryContentList() {
        // Wraps presenter.categoryDetails, the right-hand grid of sub-categories for the selected
        // title.
        contentAdapter=new GcdCategoryContentAdapter(getContext(),presenter.categoryDetails,R.layout.goods_category_content);
        c_content_list.setAdapter(contentAdapter);
        c_content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryDetail categoryDetail= (CategoryDetail) parent.getItemAtPosition(position);
                presenter.checkedCategoryContent(categoryDetail,position);
            }
        });
    }

    private void initCategoryTitleList() {
        // Wraps presenter.category, the left-hand list of category titles. A tap hands the item
        // and its position to checkedCategoryTile.
        titleAdapter=new GcdCategoryTitleAdapter(getContext(),presenter.category,R.layout.goods_category_item);
        c_title_list.setAdapter(titleAdapter);
        c_title_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CdCategory cdCategory= (CdCategory) parent.getItemAtPosition(position);
                presenter.checkedCategoryTile(cdCategory,position);
            }
        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Builds the presenter with this activity as its GoodsListView and an ECImpl created on
        // this context.
        presenter = new GoodsListPresenter(this, new ECImpl(getContext()));
    }

    private void initView() {
        // renderLoadingView prepares the loading state that is later added to the grid as a
        // footer.
        setHeadTitle("商品列表","");
        renderLoadingView();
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
     * 操作view 显示和隐藏
     * @param isAll 是否全部修改
     * @param index 当前索引
     */
    private void switchChooseView(boolean isAll,int index){
        // Example with index 2 and isAll false: column 2 gets the up icon and red text, and the
        // other columns get the down icon and plain text. Example with index 3 and isAll true:
        // column 3 is first highlighted, then reset by the isAll branch, so every column ends up
        // plain.
        for (int i=0;i<title_tvs.size();i++){
            if(index!=-1){
                if(index==i){
                    indicator_tvs.get(i).setText(getResources().getString(R.string.sort_up_icon));
                    indicator_tvs.get(i).setTextColor(getResources().getColor(R.color.home_red));
                    title_tvs.get(i).setTextColor(getResources().getColor(R.color.home_red));
                }else {
                    title_tvs.get(i).setTextColor(getResources().getColor(R.color.home_text));
                    indicator_tvs.get(i).setText(getResources().getString(R.string.sort_down_icon));
                    indicator_tvs.get(i).setTextColor(getResources().getColor(R.color.home_text));
                }

            }
            // This branch runs after the index branch on the same pass, so it always overrides any
            // highlight the index branch set.
            if(isAll){
                title_tvs.get(i).setTextColor(getResources().getColor(R.color.home_text));
                indicator_tvs.get(i).setText(getResources().getString(R.string.sort_down_icon));
                indicator_tvs.get(i).setTextColor(getResources().getColor(R.color.home_text));
            }
        }

    }


    private void initGoodsGridView() {
        // The footer is added before setAdapter, so the grid shows the loading row after the last
        // product.
        goods_grid.getRefreshableView().addFooterView(loadingLayout);
        detailGridAdapter=new BuyerDetailGridAdapter(this,presenter.products, R.layout.product_grid_item);
        goods_grid.setAdapter(detailGridAdapter);
        goods_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // Pulling down hands the reload to presenter.refreshData(true).
                presenter.refreshData(true);

            }
        });
        goods_grid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Pages only while presenter.loadFinish is true. pageNum goes up before the call,
                // for example from 1 to 2, and is sent as the string "2" with the current filter
                // fields.
                if(presenter.loadFinish){
                    presenter.pageNum++;
                    setLoadingView("加载更多...", View.VISIBLE);
                    presenter.productSearch(presenter.pageNum+"","",presenter.categoryId,presenter.styleId,presenter.seriesId,presenter.sort,presenter.order,1);
                }
            }
        });
        goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product  p=(Product) parent.getItemAtPosition(position);
                // The loading footer has no product behind it.
                if (p == null) return;
                // Opens the detail screen and passes the product id under the key "productId".
                renderToActivityForData(GoodsDetailActivity.class, new String[]{"productId"}, new Serializable[]{p.id},null);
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
        // Handles the four filter buttons, the search bar and the dimmed panel background.
        switch (view.getId()){
            case R.id.category_btn:chooseCategory();break;
            case R.id.search_lay:renderToActivity(GoodsSearchActivity.class,null);break;
            case R.id.age_btn:chooseAge();break;
            case R.id.style_btn:chooseStyle();break;
            case R.id.sort_btn:chooseSort();break;
            case R.id.condition_lay_bg:
                // A tap on the background closes the panel, clears all four open flags and resets
                // every column to plain.
                condition_lay.setVisibility(View.GONE);
                presenter.isShowCategory=false;
                presenter.isShowAge=false;
                presenter.isShowStyle=false;
                presenter.isShowSort=false;
                switchChooseView(true,-1);
                break;
        }
    }
    public void chooseSort() {
        // other_position is set before the toggle and the refill. The list is refilled with sort
        // data whether the panel ends up open or closed.
        presenter.other_position=GoodsListPresenter.SORT_INDEX;
        showOrHideSortView();
        presenter.updateOtherList(presenter.getSortData());
    }

    @Override
    public void showOrHideSortView() {

        // The closing branch passes 3 with isAll true, which ends the same as -1: every column is
        // reset.
        if(!presenter.isShowSort){
            presenter.isShowSort=true;
            condition_lay.setVisibility(View.VISIBLE);

            switchChooseView(false,3);
        }else{
            presenter.isShowSort=false;
            condition_lay.setVisibility(View.GONE);
            switchChooseView(true,3);
        }
        // The shared panel always switches to the other-condition list here, even when it is
        // closing.
        showOtherListView();
        // The other flags are cleared, so a later tap on another button opens its panel instead of
        // closing it. Example: with style open, tapping sort finds isShowSort false, so the panel
        // opens and isShowStyle is cleared.
        presenter.isShowCategory=false;
        presenter.isShowAge=false;
        presenter.isShowStyle=false;
    }

    public void chooseAge() {
        // The age column uses SER_INDEX and is filled from getSeriesData, not from separate age
        // data.
        presenter.other_position=GoodsListPresenter.SER_INDEX;
        showOrHideAgeView();
        presenter.updateOtherList(presenter.getSeriesData());
    }

    @Override
    public void showOrHideAgeView() {
        // Same toggle as sort, with column 2 highlighted when the panel opens.
        if(!presenter.isShowAge){
            presenter.isShowAge=true;
            condition_lay.setVisibility(View.VISIBLE);
            switchChooseView(false,2);
        }else{
            presenter.isShowAge=false;
            condition_lay.setVisibility(View.GONE);
            switchChooseView(true,-1);
        }
        showOtherListView();
        presenter.isShowCategory=false;
        presenter.isShowSort=false;
        presenter.isShowStyle=false;
    }

    public void chooseStyle() {
        // Same flow as chooseSort, with STYLE_INDEX and getStyleData.
        presenter.other_position=GoodsListPresenter.STYLE_INDEX;
        showOrHideStyleView();
        presenter.updateOtherList(presenter.getStyleData());
    }

    @Override
    public void showOrHideStyleView() {
       // Same toggle as sort, with column 1 highlighted when the panel opens.
       if(!presenter.isShowStyle){
           presenter.isShowStyle=true;
           condition_lay.setVisibility(View.VISIBLE);
           switchChooseView(false,1);
       }else{
           presenter.isShowStyle=false;
           condition_lay.setVisibility(View.GONE);
           switchChooseView(true,-1);
       }
        showOtherListView();
        presenter.isShowAge=false;
        presenter.isShowSort=false;
        presenter.isShowCategory=false;
    }

    @Override
    public void setStyleName(String name){
        style_name.setText(name);
    }

    @Override
    public void setAgeName(String name){
        age_name.setText(name);
    }

    @Override
    public void setCategoryName(String name){
        category_name.setText(name);
    }

    @Override
    public void setSortName(String name){
        sort_name.setText(name);
    }

    @Override
    public void chooseCategory() {
        // Unlike the other three columns, category shows the two-pane title and content lists, and
        // the shared list is not refilled.
        if(!presenter.isShowCategory){
            presenter.isShowCategory=true;
            condition_lay.setVisibility(View.VISIBLE);
           switchChooseView(false,0);
        }else{
            presenter.isShowCategory=false;
            condition_lay.setVisibility(View.GONE);
            switchChooseView(true,-1);
        }
        // The category pane is made visible in both branches, so it is already in place inside the
        // panel before the next open.
        category_list_lay.setVisibility(View.VISIBLE);
        cd_other_list.setVisibility(View.GONE);
        presenter.isShowAge=false;
        presenter.isShowSort=false;
        presenter.isShowStyle=false;
    }

    public void showOtherListView() {
        // The category pane and the condition list share condition_lay, so only one of them is
        // visible at a time.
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
    public void setChooseView(String category,String style,String age,String sort) {
        setAgeName(age);
        setSortName(sort);
        setStyleName(style);
        setCategoryName(category);
    }

    /**
     * 滑到顶部
     */
    @Override
    public void scrollToUp() {
        // Scrolls the inner grid to its first item. The wrapped view is used because the
        // pull-to-refresh wrapper itself does not scroll.
        goods_grid.getRefreshableView().smoothScrollToPosition(0);
    }
}
