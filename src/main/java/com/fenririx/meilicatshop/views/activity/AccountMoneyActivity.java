/*
 * Shows the balance and the paged log of one money account, either the shopping card or the
 * account coin, chosen by an int Intent extra. The children of ll_logType act as filter tabs for
 * all, income and expense. Switching tabs clears the shared list and reloads page 0, and
 * pull-to-refresh also reloads page 0. Reaching the last row asks for the next page, but only once
 * the presenter reports that its previous load has finished. The presenter owns the list and the
 * page counter; the adapter wraps the same list, and showRefreshView with flag 1 fills in the
 * balance.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.AccountMoneyPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseListActivity;
import com.fenririx.meilicatshop.views.adapter.MoneyLogAdapter;

import java.io.Serializable;
import java.util.Locale;

/**
 * 
 *  我的钱包-》购物卡记录
 *  账户币记录
 */

public class AccountMoneyActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * Accepted values for the INTENT_KEY_TYPE extra. A missing extra falls back to the shopping
     * card. Any other value matches no switch case, so both the title and the money label are set
     * to null.
     */
    public static final int TYPE_SHOPPING_CARD = 1;
    public static final int TYPE_FENRIRIX = 2;
    public static String INTENT_KEY_TYPE = "INTENT_KEY_TYPE";
    @InjectView(id = R.id.plv_log)
    private PullToRefreshListView plv_log;
    @InjectView(id = R.id.ll_log_type)
    private ViewGroup ll_logType;
    @InjectView(id = R.id.ll_content)
    private ViewGroup ll_content;
    @InjectView(id = R.id.tv_money)
    private TextView tv_money;
    @InjectView(id = R.id.tv_money_label)
    private TextView tv_moneyLabel;
    private AccountMoneyPresenter presenter;
    private MoneyLogAdapter adapter;
    private int moneyType;
    /**
     * Filter sent with each request: -1 for all (tab position 0), 1 for position 1 and 0 for
     * position 2, as mapped by getLogTypeByPosition.
     */
    private int logType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accout_money);
        // Runs before loadingLayout is added as the list footer further down in this method.
        renderLoadingView();
        // Starting at -1 makes tab 0 the selected one. On the first tab switch,
        // getLogPositionByType(-1) returns 0, so tab 0 is the one un-highlighted.
        logType = -1;
        Intent intent = getIntent();
        moneyType = intent.getIntExtra(INTENT_KEY_TYPE, TYPE_SHOPPING_CARD);
        String title = null;
        String moneyLabel = null;
        switch (moneyType) {
        case TYPE_SHOPPING_CARD:
            title = getString(R.string.account_money_activity_title_shopping_card);
            moneyLabel = getString(R.string.account_money_activity_money_label_shopping_card);
            break;
        case TYPE_FENRIRIX:
            title = getString(R.string.account_money_activity_title_fenririx);
            moneyLabel = getString(R.string.account_money_activity_money_label_fenririx);
            break;

        }
        setHeadTitle(title, null);
        tv_moneyLabel.setText(moneyLabel);

        // Each tab is tagged with its child index, and onClick maps that index, not the view id,
        // to a log type.
        for (int i = 0; i < ll_logType.getChildCount(); i++) {
            View item = ll_logType.getChildAt(i);
            item.setOnClickListener(this);
            item.setTag(R.id.item_position, i);
        }

        plv_log.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The third argument is 0 for a fresh load (here and on a tab switch) and 1 for
                // load-more. pageNum is reset before the request so the presenter fetches from the
                // first page.
                presenter.pageNum = 0;
                presenter.getDataFromService(moneyType, logType, 0);
            }
        });
        plv_log.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only when loadFinish is true, so repeated last-item callbacks during a running
                // load do not advance pageNum twice. pageNum is raised before the request so the
                // presenter asks for the following page.
                if (presenter.loadFinish) {
                    presenter.pageNum++;
                    setLoadingView("加载更多...", View.VISIBLE);
                    presenter.getDataFromService(moneyType, logType, 1);
                }
            }
        });
        ListView lv_log = plv_log.getRefreshableView();
        lv_log.setDividerHeight(0);
        lv_log.addFooterView(loadingLayout);
        // presenter must already be set by initPresenter before this line. The adapter and
        // presenter share one list, which is why clearing getData() and notifying empties the
        // view.
        adapter = new MoneyLogAdapter(this, presenter.getData(), R.layout.money_log_item);
        lv_log.setAdapter(adapter);
        // Puts the list into its refreshing state without scrolling the header into view. The
        // listener above then loads page 0, so no separate first request is made here.
        plv_log.setRefreshing(false);
        showDialog();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AccountMoneyPresenter(this, new MemberImpl(this));
    }

    @Override
    public PullToRefreshListView getListView() {
        return plv_log;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showRefreshView(Serializable d) {
        super.showRefreshView(d);
        if (d != null) {
            int flag = (Integer) d;
            switch (flag) {
            case 1:
                ll_content.setVisibility(View.VISIBLE);
                // Locale.CHINA fixes "." as the decimal separator and two places are always shown;
                // for example, 12.5 becomes "12.50".
                tv_money.setText(String.format(Locale.CHINA, "%.2f", presenter.getMoneyAccount()));
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_log_type_all:
        case R.id.ll_log_type_income:
        case R.id.ll_log_type_expense:
            int position = (Integer) v.getTag(R.id.item_position);
            int tempLogType = getLogTypeByPosition(position);
            // Tapping the tab that is already selected does nothing, so no reload happens.
            if (tempLogType != logType) {
                // Un-highlights the previous tab before highlighting the tapped one. In each tab,
                // child 0 is the label and child 1 is the indicator.
                int oldPosition = getLogPositionByType(logType);
                ViewGroup oldView = (ViewGroup) ll_logType.getChildAt(oldPosition);
                TextView oldText = (TextView) oldView.getChildAt(0);
                oldText.setTextColor(getResources().getColor(R.color.black));
                oldView.getChildAt(1).setVisibility(View.GONE);

                ViewGroup curView = (ViewGroup) ll_logType.getChildAt(position);
                TextView curText = (TextView) curView.getChildAt(0);
                curText.setTextColor(getResources().getColor(R.color.home_red));
                curView.getChildAt(1).setVisibility(View.VISIBLE);

                // logType is updated before the request so the new filter is sent. The shared data
                // is cleared and the adapter notified so the old log is not shown while the new
                // one loads.
                logType = tempLogType;
                presenter.pageNum = 0;
                presenter.getData().clear();
                adapter.notifyDataSetChanged();
                showDialog();
                presenter.getDataFromService(moneyType, logType, 0);
            }
            break;
        }
    }

    /**
     * Any position other than 0 to 2 returns -2, which no tab maps back to.
     */
    private int getLogTypeByPosition(int position) {
        int logType = -2;
        switch (position) {
        case 0:
            logType = -1;
            break;
        case 1:
            logType = 1;
            break;
        case 2:
            logType = 0;
            break;
        }
        return logType;
    }

    /**
     * Inverse of getLogTypeByPosition. An unknown type returns -1.
     */
    private int getLogPositionByType(int logType) {
        int position = -1;
        switch (logType) {
        case -1:
            position = 0;
            break;
        case 1:
            position = 1;
            break;
        case 0:
            position = 2;
            break;
        }
        return position;
    }

}
