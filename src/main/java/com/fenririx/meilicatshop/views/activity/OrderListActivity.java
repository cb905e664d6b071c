/*
 * Lists the user's orders of one type, with paging. The type comes from the intent and is passed
 * to the presenter, which fills the list shown through a pull-to-refresh ListView. Pulling reloads
 * page one, reaching the last row loads the next page, and a failure swaps the list for an empty
 * view. On resume, a single order that the presenter has marked for update is refetched.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.OrderListPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseListActivity;
import com.fenririx.meilicatshop.views.adapter.OrderListAdapter;

import java.io.Serializable;

public class OrderListActivity extends BaseListActivity implements View.OnClickListener {

	@InjectView(id = R.id.pls_content)
	private PullToRefreshListView pls_content;
	@InjectView(id = R.id.ll_empty)
	private ViewGroup ll_empty;
	@InjectView(id = R.id.back_lay, onClick = true)
	private View back_lay;
	@InjectView(id = R.id.tv_head_title)
	private TextView tv_head_title;

	private OrderListPresenter presenter;
	private OrderListAdapter adapter;

	/**
	 * Order type filters; -1 means all orders.
	 */
	public static final int ORDER_TYPE_ALL = -1;
	public static final int ORDER_TYPE_PAY = 0;
	public static final int ORDER_TYPE_RECEIVE = 4;

	public static final String INTENT_KEY_ORDER_TYPE = "INTENT_KEY_ORDER_TYPE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);

		renderLoadingView();

		Intent intent = getIntent();
		// A missing extra defaults to the pay type, and a type outside the three known ones keeps
		// the layout's own title.
		int orderType = intent.getIntExtra(INTENT_KEY_ORDER_TYPE, ORDER_TYPE_PAY);
		presenter.setOrderType(orderType);
		int titleRes = -1;
		switch (orderType) {
		case ORDER_TYPE_ALL:
			titleRes = R.string.order_list_activity_all_title;
			break;
		case ORDER_TYPE_PAY:
			titleRes = R.string.order_list_activity_pay_title;
			break;
		case ORDER_TYPE_RECEIVE:
			titleRes = R.string.order_list_activity_receive_title;
			break;
		default:
			break;
		}
		if (titleRes != -1) {
			tv_head_title.setText(getResources().getString(titleRes));
		}

		pls_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling resets paging to page 1 and passes 0 to getDataFromService, while the
				// next-page path below passes 1.
				presenter.pageNum = 1;
				setLoadingView("加载更多...", View.VISIBLE);
				presenter.getDataFromService(0);
			}
		});
		pls_content.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// A next page is requested only while presenter.loadFinish is true, so reaching
				// the bottom at any other time does nothing.
				if (presenter.loadFinish) {
					presenter.pageNum++;
					setLoadingView("加载更多...", View.VISIBLE);
					presenter.getDataFromService(1);
				}
			}
		});
		// 初始化ListView
		pls_content.setRefreshing(false);
		ListView lv_content = pls_content.getRefreshableView();
		// The loading footer is added before setAdapter, which older ListView versions require.
		lv_content.addFooterView(loadingLayout);
		adapter = new OrderListAdapter(this, presenter.getData(), R.layout.order_list_item);
		adapter.setPresenter(presenter);
		lv_content.setAdapter(adapter);
		lv_content.setDividerHeight(0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches just the one order whose number the presenter holds, instead of reloading
		// every page.
		if (!TextUtils.isEmpty(presenter.getUpdateOrderNo())) {
			// 更新单个订单
			presenter.updateOrderStatusFromServer(presenter.getUpdateOrderNo());
		}
	}

	@Override
	public void showFailView(String message) {
		super.showFailView(message);
		// On failure, the empty view replaces the whole list.
		ll_empty.setVisibility(View.VISIBLE);
		pls_content.setVisibility(View.GONE);
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new OrderListPresenter(this, new MemberImpl(this));
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public PullToRefreshListView getListView() {
		return pls_content;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_lay:
			// Back opens MyTabActivity on the TAB_ME_INDEX tab through the index extra, rather
			// than simply closing this screen.
			renderToActivityForData(MyTabActivity.class, new String[] { "index" }, new Serializable[] { MyTabActivity.TAB_ME_INDEX }, null);
			break;
		}
	}
}
