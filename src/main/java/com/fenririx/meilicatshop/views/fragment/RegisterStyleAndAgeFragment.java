/*
 * Registration step where the user picks styles and age ranges, driven by a RegisterAuthPresenter
 * built over MemberImpl. Member data is loaded once on the first resume, and showRefreshView then
 * asks the presenter to fetch style and age lists from the server. The presenter gets its list
 * adapters through getAdapter, which builds each one on first request and binds it to its grid.
 * Pressing next moves to the shop-auth step only when the presenter reports that the choices were
 * saved.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.MyFocusPresenter;
import com.fenririx.meilicatshop.precenter.RegisterAuthPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.RegisterActivity;
import com.fenririx.meilicatshop.views.adapter.AgeAdapter;
import com.fenririx.meilicatshop.views.adapter.StyleAdapter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.view.WrapGridView;
import com.fenririx.meilicatshop.views.viewdata.MyFocusView;

import java.io.Serializable;

public class RegisterStyleAndAgeFragment extends BaseFragment implements View.OnClickListener, MyFocusView {
	@InjectView(id = R.id.igv_style) private WrapGridView igv_style;
	@InjectView(id = R.id.igv_age) private WrapGridView igv_age;
	@InjectView(id = R.id.ll_next_btn, onClick = true) private LinearLayout ll_nextBtn;
	private RegisterAuthPresenter presenter;
	private StyleAdapter styleAdapter;
	private AgeAdapter ageAdapter;
	/**
	 * Set after the first member-data load, so later resumes of this fragment do not load it
	 * again.
	 */
	private boolean dataInit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createContentView(R.layout.fragment_register_style_and_age);
		setHeadTitle(view, getString(R.string.register_favorite_fragment_title));
		return view;
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new RegisterAuthPresenter(this, new MemberImpl(getContext()));
	}

	@Override
	public void onResume() {
		super.onResume();

		// lazy load
		if (!dataInit) {
			presenter.loadMemberData();
			dataInit = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_next_btn:
			// The step only advances when saveStyleAndAgeData returns true; on false the user
			// stays on this page.
			if (presenter.saveStyleAndAgeData()) {
				((RegisterActivity) getActivity()).switchFragment(RegisterActivity.FRAGMENT_INDEX_AUTH_SHOP);
			}
			break;
		}
	}

	@Override
	public void showRefreshView(Serializable data) {
		// Style and age lists are fetched here, after the base class has handled the refreshed
		// data, rather than when the view is created.
		super.showRefreshView(data);

		// refresh data from server
		presenter.getStyleDataFromServer();
		presenter.getAgeDataFromServer();
	}

	/**
	 * Builds each adapter once, over the presenter's own style or age list, gives it the presenter
	 * and attaches it to its grid; later calls return the cached instance so the grid is not
	 * re-bound. Any type other than the two style and age constants yields null.
	 */
	@Override
	public BaseAdapter getAdapter(int FocusType) {
		MyBaseAdapter adapter = null;
		switch (FocusType) {
		case MyFocusPresenter.ADAPTER_TYPE_STYLE:
			if (styleAdapter == null) {
				styleAdapter = new StyleAdapter(getContext(), presenter.getStyleData(), R.layout.my_focuse_item);
				styleAdapter.setPresenter(presenter);
				igv_style.setAdapter(styleAdapter);
			}
			adapter = styleAdapter;
			break;
		case MyFocusPresenter.ADAPTER_TYPE_AGE:
			if (ageAdapter == null) {
				ageAdapter = new AgeAdapter(getContext(), presenter.getAgeData(), R.layout.my_focuse_item);
				ageAdapter.setPresenter(presenter);
				igv_age.setAdapter(ageAdapter);
			}
			adapter = ageAdapter;
			break;
		}
		return adapter;
	}

	@Override
	public void showPhotoMenu(int FocusType) {
	}
}
