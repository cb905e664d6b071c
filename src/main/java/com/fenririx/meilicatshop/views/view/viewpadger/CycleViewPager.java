package com.fenririx.meilicatshop.views.view.viewpadger;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for the goods detail images; ViewPagerManger supplies the looping adapter.
 */
public class CycleViewPager extends ViewPager {

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
