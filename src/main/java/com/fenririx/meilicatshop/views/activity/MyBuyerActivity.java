/*
 * Shows the member's buyer list in a pull-to-refresh list with paging and a row of sort buttons. A
 * MyBuyerPresenter holds the data list, page number, load flag and sort index, and the activity
 * reads and sets these directly. Pulling down and every onResume set pageNum to 1 and request with
 * 0. Reaching the last row bumps pageNum and requests with 1. The presenter answers through
 * showRefreshView, which switches between the content and empty layouts and refreshes the adapter
 * built over presenter.getData().
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.MyBuyerPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseListActivity;
import com.fenririx.meilicatshop.views.adapter.MyBuyerAdapter;

import java.io.Serializable;

public class MyBuyerActivity extends BaseListActivity implements
		View.OnClickListener {

	@InjectView(id = R.id.plv_content)
	private PullToRefreshListView plv_content;
	@InjectView(id = R.id.ll_sort)
	private ViewGroup ll_sort;

	@InjectView(id = R.id.ll_content)
	private ViewGroup ll_content;
	@InjectView(id = R.id.ll_empty)
	private ViewGroup ll_empty;

	private MyBuyerAdapter adapter;

	private MyBuyerPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_buyer);
		renderLoadingView();
		setHeadTitle(getString(R.string.my_buyer_activity_title), null);

		plv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down always restarts from the first page, whatever page was loaded
				// before.
				presenter.pageNum = 1;
				presenter.getDataFromService(0);
			}
		});

		plv_content.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

				// Pages forward only while presenter.loadFinish is true, so repeated last-item
				// callbacks do not each bump pageNum and fire a request.
				if (presenter.loadFinish) {
					presenter.pageNum++;
					setLoadingView("加载更多...", View.VISIBLE);
					presenter.getDataFromService(1);
				}
			}
		});

		ListView lv_content = plv_content.getRefreshableView();
		lv_content.setDividerHeight(0);
		// The footer is the inherited loadingLayout, placed below the last row; the load-more
		// branch above calls setLoadingView just before it requests the next page.
		lv_content.addFooterView(loadingLayout);

		// The presenter is dereferenced here, so initPresenter must have run before this point;
		// the adapter reads the presenter's data list and also gets the presenter itself.
		adapter = new MyBuyerAdapter(this, presenter.getData(),
				R.layout.my_buyer_item);
		adapter.setPresenter(presenter);
		lv_content.setAdapter(adapter);

		for (int i = 0; i < ll_sort.getChildCount(); i++) {
			View sortItem = ll_sort.getChildAt(i);
			sortItem.setOnClickListener(this);
			// Each sort child is tagged with its position so onClick can turn a tapped view back
			// into a sort index; for example, the third child gets 2.
			sortItem.setTag(R.id.item_position, i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, so coming back from another screen shows current data.
		showDialog();
		presenter.pageNum = 1;
		presenter.getDataFromService(0);
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new MyBuyerPresenter(this, new MemberImpl(this));
	}

	@Override
	public void showRefreshView(Serializable data) {
		super.showRefreshView(data);

		// data must be an Integer callback code. Only UNFOCUSED_CALL_BACK adds a message; every
		// code then reaches the list update below.
		Integer type = (Integer) data;
		switch (type) {
		case MyBuyerPresenter.UNFOCUSED_CALL_BACK:
			showMsg(getString(R.string.my_buyer_activity_unfocused_success_tip));
			break;
		default:
			break;
		}

		// With no rows the whole content area is replaced by the empty layout, and the adapter is
		// notified only when there is something to show.
		if (presenter.getData().isEmpty()) {
			ll_content.setVisibility(View.GONE);
			ll_empty.setVisibility(View.VISIBLE);
		} else {
			ll_content.setVisibility(View.VISIBLE);
			ll_empty.setVisibility(View.GONE);

			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View view) {
		int selectedIndex;
		switch (view.getId()) {
		case R.id.tv_sort_time:
		case R.id.tv_sort_sale:
		case R.id.tv_sort_recommend:
			selectedIndex = (Integer) view.getTag(R.id.item_position);
			// The old highlight is cleared using presenter.getSortIndex() before changeSortFlag
			// changes it, so reversing these calls would leave the previous button lit. Example:
			// with index 0 active, tapping the second button resets child 0 and lights child 1.
			ll_sort.getChildAt(presenter.getSortIndex()).setBackgroundColor(
					getResources().getColor(R.color.my_buyer_activity_sort_bg));
			ll_sort.getChildAt(selectedIndex).setBackgroundColor(
					getResources().getColor(
							R.color.my_buyer_activity_sort_bg_light));
			presenter.changeSortFlag(selectedIndex);
			break;
		}
	}

	@Override
	public PullToRefreshListView getListView() {
		return plv_content;
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

}
