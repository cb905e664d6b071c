/*
 * Shows the screen for a failed registration review, with a resubmit button. The button sends the
 * host RegisterActivity back to its industry-selection step, so this fragment only works when it
 * is hosted by a RegisterActivity.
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

public class RegisterAuthErrorFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(id = R.id.ll_resubmit, onClick = true)
    private ViewGroup ll_resubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(R.layout.fragment_register_auth_error);
        setHeadTitle(view, getString(R.string.register_auth_error_fragment_title));
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_resubmit:{
                ((RegisterActivity)getActivity()).switchFragment(RegisterActivity.FRAGMENT_INDEX_REGISTER_INDUSTRY);
                break;
            }default:break;
        }
    }
}
