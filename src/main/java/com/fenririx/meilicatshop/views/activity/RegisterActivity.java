/*
 * Hosts the registration and shop-authentication steps as fragments stacked in vp_content. Each
 * step is reached through switchFragment with one of the index constants. That method adds the
 * fragment on top, pushes it on the back stack and records it as the current step. The first step
 * comes from the INTENT_KEY_FRAGMENT_TYPE extra, and pressing back either pops to the previous
 * step or finishes the whole activity.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.views.activity.base.BaseFragmentActivity;
import com.fenririx.meilicatshop.views.fragment.RegisterAuthErrorFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterAuthFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterAuthWaitFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterMarketFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterPhoneFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterPhoneSuccessFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterStyleAndAgeFragment;

public class RegisterActivity extends BaseFragmentActivity {
    /**
     * Step indices accepted by switchFragment and by the INTENT_KEY_FRAGMENT_TYPE extra; values
     * outside 0 to 6 match no case.
     */
    public static final int FRAGMENT_INDEX_REGISTER_PHONE = 0;
    public static final int FRAGMENT_INDEX_REGISTER_PHONE_SUCCESS = 1;
    public static final int FRAGMENT_INDEX_REGISTER_INDUSTRY = 2;
    public static final int FRAGMENT_INDEX_REGISTER_FAVORITE = 3;
    public static final int FRAGMENT_INDEX_AUTH_SHOP = 4;
    public static final int FRAGMENT_INDEX_AUTH_WAIT = 5;
    public static final int FRAGMENT_INDEX_AUTH_ERROR = 6;

    public static final String INTENT_KEY_FRAGMENT_TYPE = "INTENT_KEY_FRAGMENT_TYPE";

    /**
     * Index of the step last passed to switchFragment, which onBackPressed reads to decide whether
     * back may return to an earlier step.
     */
    private int fragmentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Starts at phone registration unless the caller passes another index. A re-created
        // activity keeps the steps it restored.
        int startIndex = getIntent().getIntExtra(INTENT_KEY_FRAGMENT_TYPE, FRAGMENT_INDEX_REGISTER_PHONE);
        if (savedInstanceState == null) {
            switchFragment(startIndex);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity when only the first step is stacked, or when the current step
        // is auth-wait or phone-success, which do not go back. For example, starting at phone
        // gives count 1, and switching to step 2 gives count 2, so back then pops to the phone
        // step.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1 || FRAGMENT_INDEX_AUTH_WAIT == fragmentIndex || FRAGMENT_INDEX_REGISTER_PHONE_SUCCESS == fragmentIndex) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void switchFragment(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fades are set before the add so they apply to this transaction.
        fragmentTransaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);

        switch (index) {
            case FRAGMENT_INDEX_REGISTER_PHONE:
                // add keeps earlier steps under the new one, which the back stack needs in order
                // to show them again on pop.
                fragmentTransaction.add(R.id.vp_content, new RegisterPhoneFragment());
                break;

            case FRAGMENT_INDEX_REGISTER_PHONE_SUCCESS:
                fragmentTransaction.add(R.id.vp_content, new RegisterPhoneSuccessFragment());
                break;

            case FRAGMENT_INDEX_REGISTER_INDUSTRY:
                fragmentTransaction.add(R.id.vp_content, new RegisterMarketFragment());
                break;

            case FRAGMENT_INDEX_REGISTER_FAVORITE:
                fragmentTransaction.add(R.id.vp_content, new RegisterStyleAndAgeFragment());
                break;

            case FRAGMENT_INDEX_AUTH_SHOP:
                fragmentTransaction.add(R.id.vp_content, new RegisterAuthFragment());
                break;

            case FRAGMENT_INDEX_AUTH_WAIT:
                fragmentTransaction.add(R.id.vp_content, new RegisterAuthWaitFragment());
                break;

            case FRAGMENT_INDEX_AUTH_ERROR:
                fragmentTransaction.add(R.id.vp_content, new RegisterAuthErrorFragment());
                break;
        }

        // Each call raises the back-stack count by one, even for an index that matched no case and
        // added nothing.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        this.fragmentIndex = index;
    }
}
