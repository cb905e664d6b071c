/*
 * Lists the member's delivery addresses and reloads them from the server on every onResume, so the
 * list is fresh after returning from another screen. The adapter shares the presenter's data list
 * and receives the presenter for row actions. When INTENT_KEY_FOR_RESULT is true, the adapter is
 * told that the screen was opened for a result, and a chosen address returns through
 * setResult(Intent).
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.AddressPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseListActivity;
import com.fenririx.meilicatshop.views.adapter.AddressManageAdapter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataResultView;

/**
 * 
 * 设置-》地址管理
 */

public class AddressManageActivity extends BaseListActivity implements LoadDataResultView {

    @InjectView(id = R.id.lv_content)
    private ListView lv_content;
    private AddressPresenter presenter;
    private AddressManageAdapter adapter;
    public static String INTENT_KEY_FOR_RESULT = "INTENT_KEY_FOR_RESULT";
    public static String INTENT_KEY_RESULT_DATA = "INTENT_KEY_RESULT_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        setHeadTitle(getString(R.string.address_manage_activity_title), null);
        // presenter must already exist here, set by initPresenter, because the adapter wraps
        // presenter.getData().
        adapter = new AddressManageAdapter(this, presenter.getData());
        adapter.setPresenter(presenter);
        lv_content.setDividerHeight(0);
        lv_content.setAdapter(adapter);
        Intent intent = getIntent();
        // Defaults to false, so a plain launch shows the list without returning a result.
        boolean isForResult = intent.getBooleanExtra(INTENT_KEY_FOR_RESULT, false);
        adapter.setIsForResult(isForResult);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first display too, so this is the only load request this activity
        // makes.
        presenter.getAddressListFromService();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AddressPresenter(this, new MemberImpl(this));
    }

    @Override
    public PullToRefreshListView getListView() {
        // This screen uses a plain ListView, so there is no pull-to-refresh list to hand to the
        // base class.
        return null;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setResult(Intent resultData) {
        if (resultData != null) {
            setResult(RESULT_OK, resultData);
            destroy();
        }
    }
}
