/*
 * Shows the paged announcement list with pull-to-refresh and load-more. Both the refresh and the
 * load-more path set presenter.pageNum before calling getDataFromServer: 0 means a fresh load and
 * 1 means the next page. The adapter wraps the presenter's data list and receives the presenter
 * itself. The first page is requested directly in onCreate, and onResume redraws the rows from the
 * data already held.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.AnnouncementPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseListActivity;
import com.fenririx.meilicatshop.views.adapter.AnnouncementListAdapter;

/**
 * 
 * 设置-》消息提醒-》公告列表
 */

public class AnnouncementListActivity extends BaseListActivity {

    @InjectView(id = R.id.plv_msg)
    private PullToRefreshListView plv_msg;
    private AnnouncementPresenter presenter;
    private AnnouncementListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        setHeadTitle(getString(R.string.announcement_list_activity_title), null);
        // Prepares the loading view, as the other paged lists do before attaching their listeners.
        renderLoadingView();
        plv_msg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page, then asks for a fresh load.
                presenter.pageNum = 0;
                presenter.getDataFromServer(0);
            }
        });
        plv_msg.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Load-more runs only after the previous load has finished, so pageNum goes up
                // once per completed page.
                if (presenter.loadFinish) {
                    presenter.pageNum++;
                    presenter.getDataFromServer(1);
                }
            }
        });
        ListView lv_msg = plv_msg.getRefreshableView();
        lv_msg.setDividerHeight(0);
        // The adapter shares presenter.getData(), so presenter must already be set by
        // initPresenter.
        adapter = new AnnouncementListAdapter(this, presenter.getData(), R.layout.announcement_list_item);
        adapter.setPresenter(presenter);
        lv_msg.setAdapter(adapter);
        showDialog();
        // The first page is requested here directly, not through a triggered refresh.
        presenter.getDataFromServer(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows from the data already held, without a new request, so changes made to
        // that data while another screen was in front appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AnnouncementPresenter(this, new MemberImpl(this));
    }

    @Override
    public PullToRefreshListView getListView() {
        return plv_msg;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

}
