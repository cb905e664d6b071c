/*
 * Shows a list of image URLs in a full-screen popup with a swipeable pager and a page counter,
 * through one shared instance. initPhotoViewPopu must run before show: it builds the popup on
 * first use, rebinds the pager to the new list and starting position, and returns the popup. show
 * selects that page, places the popup at the top below the status bar and sets the counter, which
 * onPageSelected then keeps current. Tapping a photo dismisses the popup and drops it, so the next
 * init builds it again.
 */
package com.fenririx.meilicatshop.utils.imgage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.views.view.MyPhotoView;
import com.fenririx.meilicatshop.views.view.viewpadger.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import com.fenririx.meilicatshop.views.view.photoview.PhotoViewAttacher;

/**
 * 图片的测看，位置相对固定，记录上一次的位置
 */
public class PhotoViewUtils implements ViewPager.OnPageChangeListener {
    private static PhotoViewUtils instance;
    private PopupWindow pw_photo;
    private int position;
    private List<String> imgs=new ArrayList<String>();
    HackyViewPager viewPager;
    TextView currentPage;
    MyPhotoView photoView;
    LayoutInflater inflater;
    View pw_view;
    private Context context;

    public static PhotoViewUtils getInstance() {
        if (instance == null) {
            instance = new PhotoViewUtils();
        }
        return instance;

    }

    /**
     * The popup and its view are reused across calls while pw_photo is set; only the adapter, list
     * and position change each time.
     */
    public PopupWindow initPhotoViewPopu(LayoutInflater inflater,List<String> imgs,int position) {
        this.position=position;
        this.imgs = imgs;
        this.inflater = inflater;

            if (pw_photo==null){
                pw_view = inflater.inflate(R.layout.pw_photoview, null);
                pw_photo = new PopupWindow(pw_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                pw_photo.setFocusable(true);// 激活popupwindow的焦点
                pw_photo.setOutsideTouchable(true);// 设置可以响应外部的触摸
                pw_photo.setBackgroundDrawable(new BitmapDrawable());// 设置背景色
                pw_photo.setAnimationStyle(R.style.photo_pw);
            }
        ImageView view = (ImageView) pw_view.findViewById(R.id.photo_bg);
        currentPage = (TextView) pw_view.findViewById(R.id.current_page);
        TextView totalPage = (TextView) pw_view.findViewById(R.id.total_page);
        viewPager = (HackyViewPager) pw_view.findViewById(R.id.view_pager);
        final SamplePagerAdapter adapter = new SamplePagerAdapter(imgs);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(this);


        totalPage.setText(imgs.size() + "");

        return pw_photo;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void show(View parent) {
        // The position is wrapped by the list size, so position 7 with 5 images opens item 2 and
        // shows "3"; an empty list throws ArithmeticException here.
        viewPager.setCurrentItem(position % imgs.size());
        // Dismissing first means a popup still on screen is shown again at the new location rather
        // than left where it was.
        pw_photo.dismiss();
        pw_photo.update();
        int statusHg = 0;
        if (context != null) {
            // Without a Context set through setContext, the offset stays 0 and the popup starts at
            // the very top.
            statusHg = ScreenUtils.getStatusHeight(context);
        }
        pw_photo.showAtLocation(parent, Gravity.TOP, 0, statusHg);
        currentPage.setText(position % imgs.size() + 1 + "");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages are zero-based while the counter is one-based.
        currentPage.setText((position % imgs.size() + 1) + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class SamplePagerAdapter extends PagerAdapter {

        private List<String> mediaURLs;

        public SamplePagerAdapter(List<String> mediaURLs) {
            this.mediaURLs = mediaURLs;
        }

        @Override
        public int getCount() {
            return mediaURLs.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page inflates a new view; the photoView field keeps only the most recently
            // created one.
            photoView = (MyPhotoView) inflater.inflate(R.layout.photo_view_item, null);
            photoView.setImageUri(mediaURLs.get(position), null);//加载网络图片
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Setting pw_photo to null makes the next initPhotoViewPopu inflate a fresh
                    // popup.
                    pw_photo.dismiss();
                    viewPager.removeAllViews();
                    pw_photo=null;
                }
            });
            return photoView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }
}
