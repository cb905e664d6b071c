/*
 * Turns a list of image URLs into a banner carousel on a ViewPager, with one dot per image in a
 * caller-supplied group and a click callback that reports the tapped image's index.
 * initADViewPager does the setup in order: image views, dots, click listeners, adapter, and
 * auto-scroll settings when the pager is an AutoScrollViewPager. It then attaches the adapter and
 * a page listener that moves the focused dot. A custom adapter replaces the default only if it is
 * set before initADViewPager. Any exception during setup is caught and printed, leaving setup
 * partly done.
 */
package com.fenririx.meilicatshop.views.view.viewpadger;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;

import java.util.List;

public class ViewPagerManger {
    AdPageAdapter adPageAdapter;
    private ImageView[] mImageViews;
    private ImageView[] tips;

    private ViewPager viewPager;
    private ViewGroup group = null;
    private List<String> imgs;
    private boolean isLooper;

    private PagerClickListener pagerClickListener;
    private Context context;

    public ViewPagerManger(Context context, List<String> imgs, ViewGroup group) {

        this.context = context;
        this.imgs = imgs;
        this.group = group;
    }


    public void setAdPageAdapter(AdPageAdapter adPageAdapter) {
        this.adPageAdapter = adPageAdapter;
    }

    public void setLooper(boolean isLooper) {
        this.isLooper = isLooper;
    }

    public void setPagerClickListener(PagerClickListener pagerClickListener) {
        this.pagerClickListener = pagerClickListener;
    }

    public interface PagerClickListener {
        public void pagerClick(View v, int position);
    }


    public void initADViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        try {

            // Dots are built before the image views, and the images are created before listeners
            // are attached, since setOnClickListener walks the filled array.
            mImageViews = new ImageView[imgs.size()];

            initADGuidPoint();

            addImageToADViewPager(mImageViews);

            setOnClickListener(mImageViews);

            if (adPageAdapter == null) {
                adPageAdapter = new AdPageAdapter(mImageViews);
            }

            // Auto-scroll cycles every 2500 ms and stops while the pager is touched. It starts
            // only when there is more than one image.
            if (viewPager instanceof AutoScrollViewPager) {

                ((AutoScrollViewPager) viewPager).setCycle(true);
                ((AutoScrollViewPager) viewPager).setInterval(2500);
                ((AutoScrollViewPager) viewPager).setScrollDurationFactor(2);
                ((AutoScrollViewPager) viewPager).setStopScrollWhenTouch(true);
                if (imgs.size() > 1) {
                    ((AutoScrollViewPager) viewPager).startAutoScroll();
                }
            }
            viewPager.setAdapter(adPageAdapter);
            viewPager.setOnPageChangeListener(new ADOnPageChangeListener());
            viewPager.setCurrentItem(0);
            adPageAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void notifyDataSetChanged() {
        if (adPageAdapter != null) {
            adPageAdapter.notifyDataSetChanged();
        }
    }

    public class AdPageAdapter extends PagerAdapter {

        private ImageView[] mImageViews;

        public AdPageAdapter(ImageView[] mImageViews) {
            this.mImageViews = mImageViews;
        }

        /**
         * isLooper is read each time the pager asks for the count. In looping mode with three or
         * more images the count is Integer.MAX_VALUE, so swiping never reaches an end, and
         * instantiateItem folds each page back to a real image.
         */
        @Override
        public int getCount() {
            int count = mImageViews.length;
            // 循环模式下页数设为极大值以实现无限滑动
            if (isLooper && count > 2) {
                return Integer.MAX_VALUE;
            }

            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Nothing is removed here; instead, instantiateItem detaches the reused image view from
         * its previous parent.
         */
        @Override
        public void destroyItem(View container, int page, Object object) {
        }

        /**
         * Page 7 with 3 images maps to image 1. Because one view serves many pages and a view can
         * have only one parent, it is detached from any current parent before being added.
         */
        @Override
        public Object instantiateItem(View container, int page) {
            int position = page;

            position = position % mImageViews.length;

            if (position < 0) {
                position += mImageViews.length;
            }

            ImageView view = mImageViews[position];

            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }

            ((ViewPager) container).addView(view);
            return view;
        }

    }


    private void setOnClickListener(ImageView[] mImageViews) {
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i].setOnClickListener(new ADonClickListener(i));
        }
    }

    /**
     * Each view is full width. An empty URL leaves the view without an image but keeps its slot,
     * so indexes still match imgs.
     */
    private void addImageToADViewPager(ImageView[] mImageViews) {
        for (int i = 0; i < mImageViews.length; i++) {
            MySimpleDraweeView imageView = new MySimpleDraweeView(context);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);

            mImageViews[i] = imageView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = imgs.get(i);
            if (!StringUtils.isEmpty(url)) {
                imageView.setImageURI(Uri.parse(url));
            }

        }

    }

    class ADOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (tips != null) {
                setImageBackground(tips, position, R.drawable.page_indicator_focused, R.drawable.page_indicator);
            }

        }
    }

    /**
     * Returns without dots when context or group is null, leaving tips null so that page changes
     * skip the dots. Old children of group are removed first, so repeated setup does not stack
     * dots.
     */
    private void initADGuidPoint() {

        if (context == null || group == null) {
            return;
        }
        if (group.getChildCount() > 0) {
            group.removeAllViews();
        }

        tips = null;

        tips = new ImageView[imgs.size()];

        // A single image gets no dots.
        if (tips.length > 1) {

            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp;

                // Sizes are raw pixels: 15 by 15 when the screen is wider than 485 pixels,
                // otherwise 8 by 8, each with a 20-pixel left margin.
                if (ScreenUtils.getScreenWidth(context) > 485) {
                    lp = new LinearLayout.LayoutParams(15, 15);
                } else {
                    lp = new LinearLayout.LayoutParams(8, 8);
                }

                lp.leftMargin = 20;
                imageView.setLayoutParams(lp);
                imageView.setPadding(15, 0, 15, 0);
                tips[i] = imageView;
                if (i == 0) {
                    tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    tips[i].setBackgroundResource(R.drawable.page_indicator);
                }

                group.addView(imageView);
            }
        }
    }


    /**
     * Folds a pager position into dot range. With 5 dots, page 12 focuses dot 2, and -3 becomes -3
     * + 5 = 2; imgs.size() equals tips.length because both were built from imgs.
     */
    private void setImageBackground(ImageView[] tips, int selectItems, int focused, int unFocused) {
        for (int i = 0; i < tips.length; i++) {
            selectItems = selectItems % tips.length;
            if (selectItems < 0) {
                selectItems = selectItems + imgs.size();
            }

            if (i == selectItems) {

                tips[i].setBackgroundResource(focused);
            } else {
                tips[i].setBackgroundResource(unFocused);
            }
        }
    }


    /**
     * The index is fixed at creation, so a click reports the image's position in imgs, not the
     * pager page.
     */
    class ADonClickListener implements View.OnClickListener {
        private int position;


        public ADonClickListener(int i) {
            position = i;

        }

        @Override
        public void onClick(View v) {
            if (pagerClickListener != null) {
                pagerClickListener.pagerClick(v, position);
            }
        }
    }
}
