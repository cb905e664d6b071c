/*
 * Shows one news item, whose id comes from the INTENT_KEY_NEWS_ID extra, as a list. onCreate asks
 * a NewsDetailPresenter to load it, and the presenter answers through showRefreshView with an
 * Integer flag. HTTP_CALL_BACK_INIT builds the adapter on first use and afterwards only notifies
 * it; HTTP_CALL_BACK_REFRESH_RECOMMEND asks the adapter to refresh its recommendations.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.NewsDetailPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.adapter.NewsDetailAdapter;

import java.io.Serializable;

public class NewsDetailActivity extends BaseActivity {

	public static final String INTENT_KEY_NEWS_ID = "INTENT_KEY_NEWS_ID";

	@InjectView(id = R.id.lv_content)
	private ListView lv_content;

	private NewsDetailAdapter contentAdapter;

	private NewsDetailPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		setHeadTitle(getString(R.string.news_detail_activity_title), null);

		final String id = getIntent().getStringExtra(INTENT_KEY_NEWS_ID);
		// The presenter must already exist here; if the extra is missing the id is null and is
		// passed on as is.
		presenter.getDataFromServer(id);
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new NewsDetailPresenter(this, new ECImpl(this));
	}

	@Override
	public void showRefreshView(Serializable data) {
		super.showRefreshView(data);

		int flag = (Integer) data;
		switch (flag) {
		case NewsDetailPresenter.HTTP_CALL_BACK_INIT:
			if (contentAdapter == null) {
				contentAdapter = new NewsDetailAdapter(this,
						presenter.getData(),
						R.layout.news_detail_content_item);
				contentAdapter.setPresenter(presenter);
				lv_content.setAdapter(contentAdapter);
				lv_content.setDividerHeight(0);
			} else {
				contentAdapter.notifyDataSetChanged();
			}
			break;

		case NewsDetailPresenter.HTTP_CALL_BACK_REFRESH_RECOMMEND:
			// Relies on an earlier INIT callback having created contentAdapter.
			contentAdapter.refreshRecommend();
			break;
		}
	}

}
