/*
 * Hosts password recovery in a single container, fragment_lay, that switchFragment fills either
 * with the reset form or with the success page, fading between them. Callers pass one of the two
 * constants below.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.views.activity.base.BaseFragmentActivity;
import com.fenririx.meilicatshop.views.fragment.ForgetPasswordFragment;
import com.fenririx.meilicatshop.views.fragment.ForgetPasswordSuccessFragment;

/**
 * 忘记密码界面（fragment 容器）
 */
public class ForgetPasswdActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passwd);
        setHeadTitle(getString(R.string.forget_password_activity_title));
        // Starts on the password form; a re-created activity keeps the fragment it restored.
        if (savedInstanceState == null) {
            switchFragment(FRAGMENT_FORGET_PASSWORD);
        }
    }

    //找回密码
    public static final int FRAGMENT_FORGET_PASSWORD = 1;
    //成功
    public static final int FRAGMENT_FORGET_SUCCESS = 2;

    /**
     * Each call builds a new fragment instance, so no state carries over from the one it replaces.
     * Any other value commits a transaction with only the animations set, which leaves the current
     * fragment in place.
     */
    public void switchFragment(int which) {

        FragmentManager fragmentManager  = getSupportFragmentManager();

        FragmentTransaction fragmentTransation = fragmentManager.beginTransaction();
        fragmentTransation.setCustomAnimations(R.anim.abc_fade_in,R.anim.abc_fade_out);
        switch (which) {
            case FRAGMENT_FORGET_PASSWORD:
                fragmentTransation.replace(R.id.fragment_lay, new ForgetPasswordFragment());
                break;
            case FRAGMENT_FORGET_SUCCESS:
                fragmentTransation.replace(R.id.fragment_lay, new ForgetPasswordSuccessFragment());
                break;
        }
        fragmentTransation.commit();
    }
}
