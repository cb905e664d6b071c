/*
 * Shows the password-reset success page; its next button, injected with onClick = true, closes the
 * page through the base class's destroy().
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;

public class ForgetPasswordSuccessFragment extends BaseFragment implements View.OnClickListener {


    @InjectView(id = R.id.ll_next_btn,onClick = true)
    private ViewGroup ll_nextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(R.layout.fragment_forget_password_sucess);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The next button is the only id handled here; destroy() comes from BaseFragment.
            case R.id.ll_next_btn:
                destroy();
                break;
        }
    }
}
