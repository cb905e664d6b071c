/*
 * Shows the registration screen where the member waits for authentication to be reviewed. Its one
 * button, ll_index, ends the screen through BaseFragment's destroy().
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;

/**
 * 用于等待认证
 */
public class RegisterAuthWaitFragment extends BaseFragment implements View.OnClickListener{


    @InjectView(id = R.id.ll_index,onClick = true)
    private ViewGroup ll_index;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(R.layout.fragment_register_auth_wait);
        setHeadTitle(view, getString(R.string.register_auth_wait_fragment_title));
        return view;
    }

    @Override
    public boolean isFirstFragment() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_index:
                // The only clickable view here closes this fragment through the base class.
                destroy();
                break;
        }
    }
}
