/*
 * Loads paged money-log entries for one of two balances through MemberService and keeps both the
 * list and the current balance. getDataFromService picks the service call from moneyType and sends
 * the base class's pageNum. Its callback either replaces the list and reads the balance from the
 * response's om map, or appends the page. The view is told 1 after a refresh and 0 after a
 * failure.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.entity.MoneyLogEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseListPresenter;
import com.fenririx.meilicatshop.views.activity.AccountMoneyActivity;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

import java.util.ArrayList;
import java.util.List;

public class AccountMoneyPresenter extends
        BaseListPresenter<LoadDataListView, MemberService> {

    private List<MoneyLogEntity> data = new ArrayList<MoneyLogEntity>();

    // 账户余额
    private double moneyAccount;

    public AccountMoneyPresenter(LoadDataListView dataView, MemberService service) {
        super(dataView, service);
        // Paging starts at 0 for this screen.
        pageNum = 0;
    }

    /**
     * moneyType 1 reads the shopping-card log and 2 the fenririx log; other values send no
     * request. loadFlag 0 replaces the list and the balance, any other value appends.
     */
    public void getDataFromService(final int moneyType, int logType,
            final int loadFlag) {

        MyAsynTask.PostUI<List<MoneyLogEntity>> postUI = new MyAsynTask.PostUI<List<MoneyLogEntity>>() {
            @Override
            public void onSuccessPostUI(ResponseResult<List<MoneyLogEntity>> result) {

                dataView.hideDialog();
                // Only a refresh reads the balance; an appended page leaves moneyAccount as it
                // was.
                if (loadFlag == BaseListService.REFRESH_DATA) {
                    refreshData2List(data, result.result);
                    switch (moneyType) {
                    case AccountMoneyActivity.TYPE_SHOPPING_CARD:
                        // String.valueOf lets a numeric or string value parse, e.g. 12.5 gives
                        // "12.5" and then 12.5; a missing key keeps the previous balance, and
                        // non-numeric text makes parseDouble throw.
                        if (result.om != null && result.om.get("shoppingCardMoney") != null) {
                            moneyAccount = Double.parseDouble(String.valueOf(result.om
                                    .get("shoppingCardMoney")));
                        }
                        break;
                    case AccountMoneyActivity.TYPE_FENRIRIX:
                        if (result.om != null && result.om.get("fenririxMoney") != null) {
                            moneyAccount = Double.parseDouble(String.valueOf(result.om
                                    .get("fenririxMoney")));
                        }
                        break;
                    }
                    dataView.showRefreshView(1);
                } else {
                    // The append path hides the dialog but sends no showRefreshView signal.
                    addModeData2List(data, result.result);
                }
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
                dataView.showRefreshView(0);
            }
        };

        switch (moneyType) {
        case AccountMoneyActivity.TYPE_SHOPPING_CARD:
            service.getShoppingCardLog(logType, pageNum, postUI);
            break;
        case AccountMoneyActivity.TYPE_FENRIRIX:
            service.getFenririxLog(logType, pageNum, postUI);
            break;
        }

    }

    public List<MoneyLogEntity> getData() {
        return data;
    }

    public void setData(List<MoneyLogEntity> data) {
        this.data = data;
    }

    /**
     * Returns the last balance read on refresh, 0.0 before any succeeds.
     */
    public double getMoneyAccount() {
        return moneyAccount;
    }
}
