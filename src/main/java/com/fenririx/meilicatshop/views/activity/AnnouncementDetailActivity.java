/*
 * Shows one announcement, whose id comes from the INTENT_KEY_ID string extra. When the id is
 * present, the presenter fetches the detail. On the first successful result, an adapter is created
 * over the presenter's data list; later results only notify it. A failure is shown to the user as
 * a message.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.AnnouncementDetailPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.adapter.AnnouncementDetailAdapter;

import java.io.Serializable;

/**
 * 
 * 设置-》消息提醒-》公告详情
 */

public class AnnouncementDetailActivity extends BaseActivity {

    public static String INTENT_KEY_ID = "INTENT_KEY_ID";
    @InjectView(id = R.id.lv_content)
    private ListView lv_content;
    private AnnouncementDetailPresenter presenter;
    private AnnouncementDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_detail);
        setHeadTitle(getString(R.string.announcement_detail_activity_title), null);
        Intent intent = getIntent();
        String id = intent.getStringExtra(INTENT_KEY_ID);
        // A null or empty id shows a tip and finishes the screen without any request being sent.
        if (TextUtils.isEmpty(id)) {
            showMsg(getString(R.string.announcement_detail_activity_empty_tip));
            finish();
        } else {
            presenter.getAnnouncementDetailById(id);
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AnnouncementDetailPresenter(this, new MemberImpl(this));
    }

    @Override
    public void showRefreshView(Serializable d) {
        super.showRefreshView(d);
        if (d != null) {
            int flag = (Integer) d;
            switch (flag) {
            // The first success creates the adapter over presenter.getData() and attaches it.
            // Later successes reuse it, because the list it wraps is the same one the presenter
            // updates.
            case AnnouncementDetailPresenter.HTTP_RESULT_OK:
                if (adapter == null) {
                    adapter = new AnnouncementDetailAdapter(this, presenter.getData(),
                            R.layout.announcement_detail_item);
                    lv_content.setAdapter(adapter);
                    lv_content.setDividerHeight(0);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void showFailView(String failMsg) {
        super.showFailView(failMsg);
        // Besides the base handling, the failure text is shown to the user.
        showMsg(failMsg);
    }

}
