/*
 * Shows the member's red packets in two lists, the unused list and the failure list, filled by a
 * MyRedPacketPresenter that is asked to reload on every onResume and answers through
 * showRefreshView. That method first picks between a full-page empty layout and the content
 * layout. It then shows each list or its own empty state, independently of the other. Each list's
 * adapter is created the first time that list has items and is only notified on later callbacks.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.MyRedPacketPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.adapter.MyRedPacketAdapter;
import com.fenririx.meilicatshop.views.view.WrapListView;

import java.io.Serializable;

public class MyRedPacketActivity extends BaseActivity {

	@InjectView(id = R.id.ll_content)
	private ViewGroup ll_content;
	@InjectView(id = R.id.ll_empty)
	private ViewGroup ll_empty;
	@InjectView(id = R.id.lv_failure)
	private WrapListView lv_failure;
	@InjectView(id = R.id.lv_unused)
	private WrapListView lv_unused;
	@InjectView(id = R.id.ll_failure)
	private ViewGroup ll_failure;
	@InjectView(id = R.id.tv_empty_unused_tip)
	private TextView tv_emptyUnusedTip;

	private MyRedPacketPresenter presenter;

	private MyRedPacketAdapter unusedAdapter;
	private MyRedPacketAdapter failureAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_package);
		setHeadTitle(getString(R.string.red_packet_activity_title), null);
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new MyRedPacketPresenter(this, new MemberImpl(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so both lists reflect changes made on other screens.
		presenter.getDataFromService();
	}

	@Override
	public void showRefreshView(Serializable data) {
		super.showRefreshView(data);

		// The whole-page empty view appears only when both lists are empty; if just one has items
		// the content layout stays visible.
		if (presenter.getUnusedList().isEmpty()
				&& presenter.getFailureList().isEmpty()) {
			ll_empty.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
		} else {
			ll_empty.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			
			// An empty unused list is replaced by a tip, while its section stays on screen.
			if (presenter.getUnusedList().isEmpty()) {
				tv_emptyUnusedTip.setVisibility(View.VISIBLE);
				lv_unused.setVisibility(View.GONE);
			}else {
				tv_emptyUnusedTip.setVisibility(View.GONE);
				lv_unused.setVisibility(View.VISIBLE);
				
				// The adapter is built over the list returned by getUnusedList() at creation;
				// later callbacks only call notifyDataSetChanged on it.
				if (unusedAdapter == null) {
					unusedAdapter = new MyRedPacketAdapter(this,
							presenter.getUnusedList(),
							R.layout.red_packet_unused_item);
					lv_unused.setAdapter(unusedAdapter);
					lv_unused.setDividerHeight(0);
				}else {
					unusedAdapter.notifyDataSetChanged();
				}
			}

			
			// An empty failure list hides its whole section, with no tip in its place.
			if (presenter.getFailureList().isEmpty()) {
				ll_failure.setVisibility(View.GONE);
			}else {
				ll_failure.setVisibility(View.VISIBLE);
				if (failureAdapter == null) {
					failureAdapter = new MyRedPacketAdapter(this,
							presenter.getFailureList(),
							R.layout.red_packet_failure_item);
					lv_failure.setAdapter(failureAdapter);
					lv_failure.setDividerHeight(0);
				}else {
					failureAdapter.notifyDataSetChanged();
				}
			}
			
		}

	}

}
