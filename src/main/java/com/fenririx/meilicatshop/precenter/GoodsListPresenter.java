/*
 * Drives a filtered, paged product grid. searchCondition loads the filter options (parent
 * categories with sub-categories, styles, series) and applies any preset series and sort. Each
 * later choice of a row updates the matching request field and calls refreshData, which restarts
 * at page 1 and calls productSearch with all current fields. The chosen row of each dropdown is
 * kept in otherMap under other_position, and the chosen sub-category row in categoryMap under the
 * parent position, so reopening a list restores its mark. Results arrive through refreshView,
 * loadMoreView and loadFailView.
 */
package com.fenririx.meilicatshop.precenter;

import android.view.View;

import com.fenririx.meilicatshop.model.entity.buyer.HomeEntity;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.model.entity.buyer.search.ConditionSeries;
import com.fenririx.meilicatshop.model.entity.buyer.search.ConditionStyle;
import com.fenririx.meilicatshop.model.entity.goods.CategoryDetail;
import com.fenririx.meilicatshop.model.entity.goods.CdCategory;
import com.fenririx.meilicatshop.model.entity.goods.GCondition;
import com.fenririx.meilicatshop.model.entity.goods.OtherCondition;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSingleGridPresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.views.viewdata.GoodsListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListPresenter extends BaseSingleGridPresenter<HomeEntity, GoodsListView, ECService> {


    //商品列表 辅助变量集合
    public static final String ONLINETIME = "onlineTime";
    public static final String SALEQTY = "saleQty";
    public static final String PRICE = "price";
    public static final String BOOM_SORT = "0";  //爆款
    public static final String NEW_SORT = "1";   //新款

    public static final int CATEGORY_INDEX = 0;   //选择分类
    public static final int STYLE_INDEX = 1;      //选择风格
    public static final int SER_INDEX = 2;        //选择系列
    public static final int SORT_INDEX = 3;        //选择排序规则

    public List<Product> products = new ArrayList<>();
    public List<CdCategory> category = new ArrayList<>();
    public List<ConditionStyle> style = new ArrayList<>();
    public List<ConditionSeries> seriesList = new ArrayList<>();
    public List<OtherCondition> otherList = new ArrayList<>();
    public List<CategoryDetail> categoryDetails = new ArrayList<>();

    /**
     * isRefesh records whether the current refresh was started without the loading dialog; the
     * result callbacks hide the dialog only when it is false.
     */
    public boolean isRefesh, isOne = true, isShowCategory, isShowStyle, isShowAge, isShowSort;
    /**
     * Maps a dropdown index (STYLE_INDEX, SER_INDEX, SORT_INDEX) to the row last chosen in it.
     * other_position must name the dropdown in use before updateOtherList or checkedOtherCondition
     * runs.
     */
    public Map<Integer, Integer> otherMap = new HashMap<>();
    public int other_position = 0;

    /**
     * Maps a parent category position to the sub-category row chosen under it.
     */
    public Map<Integer, Integer> categoryMap = new HashMap<>();
    public int category_position = 0;

    /**
     * categoryId is "-1" whenever no sub-category row has been recorded for the current parent, as
     * checkedCategoryTile shows.
     */
    public String categoryId = "-1", styleId = "", seriesId = "", recommendMode = "1", sort = "", order = ""; //请求参数
    /**
     * isSerInit lets checkedOtherCondition apply a preset even when it matches the stored row.
     * Both flags stop the series and sort views being toggled while presets are applied.
     */
    public boolean isSerInit = true, isSortInit = true;


    public GoodsListPresenter(GoodsListView dataView, ECService service) {
        super(dataView, service);
        // Every dropdown and parent 0 start at row 0, which matches the "全部风格", "全部系列" and "新款"
        // names the title shows first.
        otherMap.put(SORT_INDEX, other_position);
        otherMap.put(STYLE_INDEX, other_position);
        otherMap.put(SER_INDEX, other_position);
        categoryMap.put(CATEGORY_INDEX, category_position);
    }


    public void productSearch(String pageNo, String keyword, String categoryId, String styleId, String seriesId, String sort, String order, int loadState) {
        // loadState is handed to getPostUI from the base class to build the result callback.
        service.productSearch(pageNo, keyword, categoryId, styleId, seriesId, sort, order, getPostUI(loadState));
    }
    //根据选择的分类，刷新分类二级目录
    public void updateCategoryContentList(List<CategoryDetail> data) {
        categoryDetails.clear();
        categoryDetails.addAll(data);
        // A saved row is restored only when one exists for the current parent. Otherwise the first
        // row is marked, if there is one.
        if (categoryMap.get(category_position) != null && data.size() > 0)
            categoryDetails.get(categoryMap.get(category_position)).isChoosed = true;   //记录位置
        else if (data.size() > 0)
            categoryDetails.get(0).isChoosed = true;

        dataView.getCategoryContentAdapter().notifyDataSetChanged();
    }
    //根据类型刷新下拉列表
    public void updateOtherList(List<OtherCondition> data) {
        // Only one row has its flag set here; the lists from getStyleData, getSeriesData and
        // getSortData are built fresh, so no old marks carry over. The stored index must be within
        // the new list.
        otherList.clear();
        otherList.addAll(data);
        if (otherList.size() > 0) {
            if (otherMap.get(other_position) != null)
                otherList.get(otherMap.get(other_position)).isChoosed = true;
            else
                otherList.get(0).isChoosed = true;
            dataView.getOtherConditionAdapter().notifyDataSetChanged();
        }

    }
    //获取 style 数据
    public List<OtherCondition> getStyleData() {
        // Row 0 comes from the "全部风格" entry that searchCondition puts ahead of the server styles;
        // no id is set on that entry there.
        List<OtherCondition> list = new ArrayList<>();
        OtherCondition value;
        for (ConditionStyle data : style) {
            value = new OtherCondition();
            value.id = data.id;
            value.cn = data.cn;
            list.add(value);
        }

        return list;
    }
    //获取 系列 数据
    public List<OtherCondition> getSeriesData() {
        // Row positions match seriesList, with "全部系列" at row 0; initSerives relies on this when it
        // searches by id.
        List<OtherCondition> list = new ArrayList<>();
        OtherCondition value;
        for (ConditionSeries data : seriesList) {
            value = new OtherCondition();
            value.id = data.id;
            value.cn = data.cn;
            list.add(value);
        }

        return list;
    }
    //获取 sort 数据
    public List<OtherCondition> getSortData() {
        // Built anew on each call with fixed rows: 0 newest by onlineTime, 1 best-selling by
        // saleQty, 2 price ascending, 3 price descending. Rows 0 and 1 set no order.
        List<OtherCondition> list = new ArrayList<>();
        OtherCondition o_new = new OtherCondition();
        o_new.cn = "新款";
        o_new.sort = ONLINETIME;

        OtherCondition o_boom = new OtherCondition();
        o_boom.cn = "爆款";
        o_boom.sort = SALEQTY;
        OtherCondition o_dowm = new OtherCondition();
        o_dowm.cn = "价格最低";
        o_dowm.sort = PRICE;
        o_dowm.order = "asc";
        OtherCondition o_up = new OtherCondition();
        o_up.cn = "价格最高";
        o_up.sort = PRICE;
        o_up.order = "desc";

        list.add(o_new);
        list.add(o_boom);
        list.add(o_dowm);
        list.add(o_up);

        return list;
    }
    //查询选择列表
    public void searchCondition() {
        service.searchCondition(new MyAsynTask.PostUI<GCondition>() {
            @Override
            public void onSuccessPostUI(ResponseResult<GCondition> r) {
                // The three option lists are cleared and refilled, so a repeated call does not
                // duplicate entries.
                category.clear();
                seriesList.clear();
                style.clear();

                // The first parent category, if any, is marked before the copy, matching
                // category_position's initial 0.
                if (r.result.category.size() > 0)
                    r.result.category.get(0).isChoosed=true;
                category.addAll(r.result.category);

                dataView.getCategoryTitleAdatper().notifyDataSetChanged(); // 商店 类别
                // The "all" entries go first so that row 0 of each dropdown matches the
                // constructor's default of 0 in otherMap.
                ConditionSeries series = new ConditionSeries();
                series.cn = "全部系列";
                seriesList.add(series);
                seriesList.addAll(r.result.series);
                ConditionStyle ce = new ConditionStyle();
                ce.cn = "全部风格";
                style.add(ce);
                style.addAll(r.result.style);

                if (category.size() > 0) {
                    //初始化数据
                    updateCategoryContentList(category.get(0).c); //二级类别
                    // "新款" matches row 0 of getSortData. A parent without sub-categories shows
                    // its own name.
                    dataView.setChooseView(category.get(0).c.isEmpty() ? category.get(0).cn : category.get(0).c.get(0).cn, style.get(0).cn, seriesList.get(0).cn, "新款"); //顶部title

                    // Presets use the current seriesId and sort fields. Series is applied before
                    // sort, and each step ends by clearing its init flag.
                    initSerives(seriesId);
                    initSort(sort);

                }
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.showMsg(errorMsg);
            }
        });
    }
    //初始化系列
    public void initSerives(String seriesId) {
        // An empty seriesId applies nothing. Otherwise the first row whose id matches is chosen
        // through checkedOtherCondition, which also starts a refresh.
        if (!StringUtils.isEmpty(seriesId)) {
            other_position = SER_INDEX;
            List<OtherCondition> osData = getSeriesData();
            for (int i = 0; i < osData.size(); i++) {
                if (seriesId.equals(osData.get(i).id)) {
                    checkedOtherCondition(osData.get(i), i);
                    break;
                }
            }
        }
        // Cleared only after any preset is applied, so during init the age view is not toggled.
        isSerInit = false;
    }
    //初始化排序
    public void initSort(String sort) {
        // Matches on the sort field only and stops at the first hit. A preset of "price" selects
        // row 2, so otherMap[SORT_INDEX] becomes 2 and order becomes "asc". A preset of
        // "onlineTime" finds row 0, which equals the stored default; because isSerInit is already
        // false, the early return skips it.
        if (!StringUtils.isEmpty(sort)) {
            other_position = SORT_INDEX;
            List<OtherCondition> osData = getSortData();
            for (int i = 0; i < osData.size(); i++) {
                if (sort.equals(osData.get(i).sort)) {
                    checkedOtherCondition(osData.get(i), i);
                    break;
                }
            }
        }
        isSortInit = false;
    }
    //选择下拉列表
    public void checkedOtherCondition(OtherCondition data, int position) {
        // Returns without refreshing when the row is already the stored one, except while series
        // presets are being applied (isSerInit true).
        if (!(isSerInit) && position == otherMap.get(other_position)) {
            return;
        } else {
            otherMap.put(other_position, position);  //记住状态，下次展开时，列表状态持续
            for (int i = 0; i < otherList.size(); i++) {
                if (i == position)
                    otherList.get(i).isChoosed = true;
                else
                    otherList.get(i).isChoosed = false;
            }
            dataView.getOtherConditionAdapter().notifyDataSetChanged();
            // Only the fields of the active dropdown change. Style and series set their id; sort
            // sets sort, order and recommendMode from the row. refreshData then reloads using all
            // current fields.
            switch (other_position) {
                case STYLE_INDEX:
                    styleId = data.id;
                    dataView.showOrHideStyleView();
                    dataView.setStyleName(data.cn);
                    break;
                case SER_INDEX:
                    seriesId = data.id;
                    if (!isSerInit)
                        dataView.showOrHideAgeView();
                    dataView.setAgeName(data.cn);
                    break;
                case SORT_INDEX:
                    if (!isSortInit)
                        dataView.showOrHideSortView();
                    dataView.setSortName(data.cn);
                    order = data.order;
                    sort = data.sort;
                    recommendMode = data.recommendMode;
                    break;
            }
            refreshData(false);
        }
    }
    //选择类别，刷新
    public void checkedCategoryContent(CategoryDetail data, int position) {
        // Returns when the row is already chosen for this parent.
        if (categoryMap.get(category_position) != null && position == categoryMap.get(category_position))
            return;
        // Recorded under the current parent, so switching to another parent and back restores this
        // row through updateCategoryContentList.
        categoryMap.put(category_position, position); //同样 记录位置
        for (int i = 0; i < categoryDetails.size(); i++) {
            if (i == position)
                categoryDetails.get(i).isChoosed = true;
            else
                categoryDetails.get(i).isChoosed = false;
        }
        dataView.getCategoryContentAdapter().notifyDataSetChanged();
        categoryId = data.id;
        dataView.setCategoryName(data.cn);
        dataView.chooseCategory();
        refreshData(false);
    }
    //刷新数据
    public void refreshData(boolean isRefesh) {
        // Kept for the result callbacks: when it is true no dialog is shown here, and refreshView
        // and loadFailView then skip hiding it.
        this.isRefesh = isRefesh;
        if (!isRefesh)
            dataView.showDialog();
        // A refresh always restarts at page 1, passes an empty keyword and uses
        // BaseListService.REFRESH_DATA as the load state.
        pageNum = 1;
        dataView.setLoadingView("加载更多...", View.VISIBLE);
        productSearch(pageNum + "", "", categoryId, styleId, seriesId, sort, order, BaseListService.REFRESH_DATA);
    }
    //切换父级（最开始点击的类别）
    public void checkedCategoryTile(CdCategory data, int position) {
        // Reselecting the current parent does nothing.
        if (category_position != position) {
            category_position = position;
            // The sub-category list is rebuilt after category_position changes, so
            // updateCategoryContentList restores the row saved for the new parent.
            updateCategoryContentList(data.c);
            for (int i = 0; i < category.size(); i++) {
                if (i == position)
                    category.get(i).isChoosed = true;
                else
                    category.get(i).isChoosed = false;
            }

            dataView.getCategoryTitleAdatper().notifyDataSetChanged();
            // With a saved row, that sub-category's id is sent: parent 1 saved with row 2 sends
            // data.c.get(2).id. Without a saved row, "-1" is sent.
            if (categoryMap.get(category_position) == null)
                categoryId = "-1";
            else
                categoryId = data.c.get(categoryMap.get(category_position)).id;   //切换父标题，更新categoryId


            // The title always shows the first sub-category's name, even when a saved row is
            // restored; a parent without sub-categories shows its own name.
            dataView.setCategoryName(data.c.isEmpty() ? data.cn : data.c.get(0).cn);
            refreshData(false);
        }
    }

    @Override
    protected void loadMoreView(ResponseResult<HomeEntity> r) {
        // Appends the next page's products to the grid list.
        addModeData2Grid(products, r.result.productList);
    }

    @Override
    protected void loadFailView(String errorMsg) {
        // The refresh state is ended on every failure, whether or not the dialog was shown.
        if (!isRefesh)
            dataView.hideDialog();
        dataView.showMsg(errorMsg);
        onRefreshComplete();
    }

    @Override
    protected void refreshView(ResponseResult<HomeEntity> r) {
        if (!isRefesh)
            dataView.hideDialog();
        // Replaces the list with the first page, then scrolls back to the top.
        refreshData2Grid(products, r.result.productList);
        dataView.scrollToUp();
    }
}
