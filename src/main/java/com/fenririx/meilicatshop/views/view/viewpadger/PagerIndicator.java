/*
 * Builds a horizontally scrolling row of title items and keeps it in step with a ViewPager; each
 * item is inflated from a caller-supplied layout holding a TextView and an ImageView. Position i
 * ties together tvs, imgs and titleViews and is also stored as the item's tag, so a tap, a page
 * change and the adapter all address the same index. Tapping a title recolors the row, shows only
 * that item's image, scrolls the strip and moves the pager; swiping the pager runs the same
 * recolor and scroll through onPageSelected. Set the fragment manager (or an adapter) and the
 * colors before init, then call setPager.
 */
package com.fenririx.meilicatshop.views.view.viewpadger;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.meilicatshop.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标题指示器，与 ViewPager 联动切换
 *
 */
public class PagerIndicator extends HorizontalScrollView
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    List<TextView> tvs = new ArrayList<TextView>();
    List<ImageView> imgs = new ArrayList<ImageView>();
    List<String> titles = new ArrayList<String>();
    List<Fragment> fragments = new ArrayList<Fragment>();
    List<View> titleViews = new ArrayList<View>();
    /**
     * When true, each time the window gains focus every item's image is resized to the measured
     * width of its title text.
     */
    public boolean isFill = true;
    Context context;
    ViewPager pager;
    PagerAdapter adapter;
    LayoutInflater inflater;
    public View view;
    LinearLayout linearLayout;
    int textSelectColor, textUnSelectColor;
    FragmentManager fragmentManager;
    private TitleClickListener titleClickListener;
    /**
     * Read only in init, where it chooses between wrapping the items and splitting the visible
     * width evenly among them, so it must be set before init.
     */
    private boolean fillParent;


    public PagerIndicator(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    public void setFillParent(boolean fillParent) {
        this.fillParent = fillParent;
    }

    public interface TitleClickListener {
        void onTileClick(View v, int position);
    }

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public int getTextUnSelectColor() {
        return textUnSelectColor;
    }

    public void setTextUnSelectColor(int textUnSelectColor) {
        this.textUnSelectColor = textUnSelectColor;
    }

    public int getTextSelectColor() {
        return textSelectColor;
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
    }


    /**
     * Registers this view as the pager's page listener, replacing any listener set earlier through
     * setOnPageChangeListener. It then attaches the adapter given to setAdapter or, failing that,
     * a fragment adapter, which throws if no fragment manager has been set.
     */
    public void setPager(ViewPager pager) {
        this.pager = pager;
        if (null == pager) {
            throw new RuntimeException(" ViewPager is null");
        }

        pager.setOnPageChangeListener(this);
        if (adapter != null) {
            this.pager.setAdapter(adapter);
        } else {
            initAdapter();
            this.pager.setAdapter(adapter);
        }
    }

    /**
     * The adapter reads the fragments and titles fields at call time, so it serves whatever lists
     * init stored last.
     */
    private void initAdapter() {
        if (fragmentManager == null) {
            throw new RuntimeException("fragmentManager is null");
        }
        adapter = new IndicatorAdapter(fragmentManager);
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * Fragments are matched to titles by index, and the adapter's count comes from titles, so this
     * list needs at least as many fragments as there are titles.
     */
    public void init(List<Fragment> fragments, List<String> titles, int resItemid, int tvId, int imgId) {
        this.fragments = fragments;
        init(titles, resItemid, tvId, imgId);
    }

    /**
     * Builds the title row and adds it as this scroll view's only child. A HorizontalScrollView
     * accepts one direct child, so init can run once per instance; it ends by selecting item 0.
     */
    public void init(List<String> titles, int resItemid, int tvId, int imgId) {
        this.titles = titles;
        linearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams params = null;
        if (!fillParent) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }


        linearLayout.setLayoutParams(params);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        // With no adapter and a non-empty fragment list, the adapter is created here, so the
        // fragment manager must already be set.
        if (adapter == null && !fragments.isEmpty()) {
            initAdapter();
        }
        for (int i = 0; i < titles.size(); i++) {
            view = inflater.inflate(resItemid, null);
            // The tag is the position that onClick later reads back.
            view.setTag(i);
            view.setOnClickListener(this);

            TextView tv = (TextView) view.findViewById(tvId);

            ImageView iv = (ImageView) view.findViewById(imgId);

            if (tv != null) {
                tv.setText(titles.get(i));
            }
            // Null views are still added so that tvs and imgs stay aligned with titles by index.
            tvs.add(tv);
            imgs.add(iv);

            linearLayout.addView(view);
            titleViews.add(view);


            // The params come from the LinearLayout during addView, so the cast holds. With a
            // 1080-pixel screen, no padding and 4 titles, each item gets 270 pixels.
            if (fillParent) {
                LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                childParams.width = (ScreenUtils.getScreenWidth(context) - getPaddingLeft() - getPaddingRight()) / titles.size();

            }
        }

        addView(linearLayout);
        switchViewState(0);

    }

    /**
     * Only relabels items that already exist, so titles must have at least as many entries as init
     * created.
     */
    public void setTitles(List<String> titles, int tvId) {
        for (int i = 0; i < titleViews.size(); i++) {
            View view = titleViews.get(i);
            view.setTag(i);
            view.setOnClickListener(this);

            TextView tv = (TextView) view.findViewById(tvId);

            if (tv != null) {
                tv.setText(titles.get(i));
            }
        }

    }


    public View getChildView(int i) {
        return linearLayout != null ? linearLayout.getChildAt(i) : null;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFill) {
            for (int i = 0; i < tvs.size(); i++) {

                ViewGroup.LayoutParams ivParams = imgs.get(i).getLayoutParams();
                ivParams.width = tvs.get(i).getWidth();

                imgs.get(i).setLayoutParams(ivParams);
            }
        }
    }


    class IndicatorAdapter extends FragmentStatePagerAdapter {

        public IndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

    }

    /**
     * A stored color of 0 counts as unset, so the selected text falls back to red and the others
     * to gray; a fully transparent color cannot be chosen this way.
     */
    public void switchViewState(int selectItems) {
        for (int i = 0; i < tvs.size(); i++) {
            if (i == selectItems) {

                if (textSelectColor != 0) {
                    tvs.get(selectItems).setTextColor(textSelectColor);
                } else {
                    tvs.get(selectItems).setTextColor(Color.RED);
                }

                imgs.get(selectItems).setVisibility(View.VISIBLE);
            } else {
                if (textUnSelectColor != 0) {
                    tvs.get(i).setTextColor(textUnSelectColor);
                } else {
                    tvs.get(i).setTextColor(Color.GRAY);
                }

                imgs.get(i).setVisibility(View.INVISIBLE);
            }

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
        switchViewState(select);
        // Scrolls to the title view at the new page index, so titleViews must cover every page.
        scrollToPosition(titleViews.get(select));
    }

    @Override
    public void onClick(View v) {
        scrollToPosition(v);

        // The tag set in init is the page index, which is passed both to the pager and to the
        // listener.
        int selectItems = (Integer) v.getTag();
        switchViewState(selectItems);
        if (pager != null) {
            pager.setCurrentItem(selectItems);
        }
        if (titleClickListener != null) {
            titleClickListener.onTileClick(v, selectItems);
        }
    }

    // 点击靠近屏幕边缘的标题时，将其滚向可见区域
    private void scrollToPosition(View v) {
        // x is the item's left edge on screen. With a 1080-pixel screen and a 200-pixel item the
        // step is 340: an item starting right of 740 scrolls the strip 340 to the right, one
        // starting left of 340 scrolls it 340 to the left, and anything in between stays put.
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int x = location[0];

        int width = ScreenUtils.getScreenWidth(getContext());

        if (x > (width / 2) && x > (width - v.getWidth() * 1.7)) {
            this.smoothScrollBy((int) (v.getWidth() * 1.7), 0);
        } else if (x < (width / 2) && x < (v.getWidth() * 1.7)) {
            this.smoothScrollBy((int) (-v.getWidth() * 1.7), 0);
        }
    }

}
