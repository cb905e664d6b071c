/*
 * Draws two fixed-width text buttons side by side as a two-way switch for a ViewPager whose
 * fragment pages come from setFragments. Each button's tag, LEFT_BTN or RIGHT_BTN, doubles as its
 * page index, so a tap selects that page and a page change restyles the buttons. The buttons are
 * created in the constructor, so their text can be set at any time. setFragmentManager and
 * setFragments must come before setPager, which builds the adapter.
 */
package com.fenririx.meilicatshop.views.view.viewpadger;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;

import java.util.ArrayList;
import java.util.List;

public class PagerSwitchButton extends LinearLayout
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final int LEFT_BTN = 0;
    public static final int RIGHT_BTN = 1;
    List<Fragment> fragments = new ArrayList<Fragment>();

    private TextView right_btn;
    private TextView left_btn;

    int btnSelectbg;
    int btnUnSelectbg;
    int textSelectColor, textUnSelectColor;
    FragmentManager fragmentManager;
    private Context context;


    public PagerSwitchButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PagerSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

    }

    public void setTextUnSelectColor(int textUnSelectColor) {
        this.textUnSelectColor = textUnSelectColor;

    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
    }

    public void setBtnUnSelectbg(int btnUnSelectbg) {
        this.btnUnSelectbg = btnUnSelectbg;
    }

    public void setBtnSelectbg(int btnSelectbg) {
        this.btnSelectbg = btnSelectbg;
    }

    public int getTextUnSelectColor() {
        return textUnSelectColor;
    }

    public int getTextSelectColor() {
        return textSelectColor;
    }

    public int getBtnUnSelectbg() {
        return btnUnSelectbg;
    }

    public int getBtnSelectbg() {
        return btnSelectbg;
    }

    ViewPager pager;
    PagerAdapter adapter;
    LayoutInflater inflater;

    /**
     * Takes over the pager's page listener and always builds a fresh fragment adapter. A null
     * pager throws at once; a missing fragment manager throws after the listener is set but before
     * any adapter is attached.
     */
    public void setPager(ViewPager pager) {
        this.pager = pager;
        if (null == pager) {
            throw new RuntimeException(" ViewPager is null");
        }

        pager.setOnPageChangeListener(this);
        if (fragmentManager == null) {
            throw new RuntimeException(" fragmentManager is null");
        }
        adapter = new IndicatorAdapter(fragmentManager);
        this.pager.setAdapter(adapter);
    }

    public void setLeftBtnText(String text) {
        left_btn.setText(text);

    }

    public void setRightBtnText(String text) {
        right_btn.setText(text);

    }


    /**
     * Each button is 60 dp wide and as tall as this layout. The left one starts in its selected
     * style, matching the pager's first page.
     */
    private void init() {
        left_btn = new TextView(context);
        right_btn = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayChangedUtils.dip2px(context, 60), LayoutParams.MATCH_PARENT);
        left_btn.setTextSize(12);
        right_btn.setTextSize(12);
        left_btn.setLayoutParams(params);
        right_btn.setLayoutParams(params);
        left_btn.setGravity(Gravity.CENTER);
        right_btn.setGravity(Gravity.CENTER);

        left_btn.setBackgroundResource(R.drawable.login_btn_select_bg);
        left_btn.setTextColor(context.getResources().getColor(R.color.white));
        right_btn.setBackgroundResource(R.drawable.reg_btn_unselect_bg);
        right_btn.setTextColor(context.getResources().getColor(R.color.red));

        left_btn.setTag(LEFT_BTN);
        right_btn.setTag(RIGHT_BTN);

        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        this.addView(left_btn);
        this.addView(right_btn);
        this.setBackgroundResource(R.drawable.lr_btn_bg);


    }


    /**
     * The count follows the fragment list, which is read from the outer field at call time.
     */
    class IndicatorAdapter extends FragmentStatePagerAdapter {

        public IndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Each button is styled on its own test, so only 0 selects the left and only 1 selects the
     * right. Any other index, such as page 2, leaves both in their unselected style.
     */
    public void switchViewState(int selectItems) {

        if (selectItems == LEFT_BTN) {
            left_btn.setTextColor(context.getResources().getColor(R.color.white));
            left_btn.setBackgroundResource(R.drawable.login_btn_select_bg);

        } else {
            left_btn.setTextColor(context.getResources().getColor(R.color.red));
            left_btn.setBackgroundResource(R.drawable.login_btn_unselect_bg);
        }
        if (RIGHT_BTN == selectItems) {
            right_btn.setTextColor(context.getResources().getColor(R.color.white));
            right_btn.setBackgroundResource(R.drawable.reg_btn_select_bg);
        } else {
            right_btn.setTextColor(context.getResources().getColor(R.color.red));
            right_btn.setBackgroundResource(R.drawable.reg_btn_unselect_bg);
        }

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int select) {
        // Runs whenever the pager settles on a new page, including after the setCurrentItem call
        // in onClick.
        switchViewState(select);
    }

    @Override
    public void onClick(View v) {

        // The tag set in init gives 0 or 1, used both to restyle the buttons and as the target
        // page.
        int selectItems = (Integer) v.getTag();

        switchViewState(selectItems);
        if (pager != null) {
            pager.setCurrentItem(selectItems);
        }
    }
}
