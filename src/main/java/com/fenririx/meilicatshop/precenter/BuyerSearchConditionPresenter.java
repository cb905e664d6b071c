/*
 * Loads the buyer search conditions and keeps them as lists for the view. getBuyerSearchCondition
 * opens a dialog and passes the base class's callback to ECService. On success refreshView closes
 * the dialog, refills ages and styles from the result, and then hands the whole result to the
 * view. On failure the dialog closes and the message is shown.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.entity.buyer.search.Condition;
import com.fenririx.meilicatshop.model.entity.buyer.search.SearchCondition;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSinglePresenter;
import com.fenririx.meilicatshop.views.viewdata.SearchConditionView;

import java.util.ArrayList;
import java.util.List;

public class BuyerSearchConditionPresenter extends BaseSinglePresenter<SearchCondition, SearchConditionView, ECService> {
    public List<Condition> ages = new ArrayList<>();
    public List<Condition> styles = new ArrayList<>();
    public List<Condition> data = new ArrayList<>();

    public BuyerSearchConditionPresenter(SearchConditionView dataView, ECService ecService) {
        super(dataView, ecService);
    }

    public void getBuyerSearchCondition() {
        dataView.showDialog();
        service.getBuyerSearchCondition(getPostUI());
    }

    @Override
    protected void loadFailView(String message) {
        dataView.hideDialog();
        dataView.showMsg(message);
    }

    @Override
    protected void refreshView(ResponseResult<SearchCondition> result) {
        dataView.hideDialog();
        // Each list is cleared before it is refilled, so repeated loads replace entries instead of
        // adding duplicates.
        ages.clear();
        ages.addAll(result.result.age);
        styles.clear();
        styles.addAll(result.result.style);
        // data starts each load as a copy of styles. It is a separate ArrayList, so adding to or
        // removing from data does not change styles.
        data.clear();
        data.addAll(styles);
        dataView.showRefreshView(result.result);
    }
}
