/*
 * Shows the screen for a successful phone registration; tapping the next button tells the host
 * RegisterActivity to switch to its industry-selection step.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.RegisterActivity;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;

public class RegisterPhoneSuccessFragment extends BaseFragment implements View.OnClickListener {
	@InjectView(id = R.id.ll_next_btn, onClick = true) private ViewGroup ll_nextBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createContentView(R.layout.fragment_register_success);
		setHeadTitle(view, getString(R.string.register_success_fragment_title));
		return view;
	}

	@Override
	public boolean isFirstFragment() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast assumes the host activity is RegisterActivity; the step index comes from that
		// activity's constants.
		case R.id.ll_next_btn:
			((RegisterActivity) getActivity()).switchFragment(RegisterActivity.FRAGMENT_INDEX_REGISTER_INDUSTRY);
			break;
		default:
			break;
		}
	}

}
