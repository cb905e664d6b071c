/*
 * Adds a paging footer to BaseFragmentActivity for list screens. renderLoadingView inflates the
 * pulldown_footer layout and loads its spinning animation, and setLoadingView then toggles spinner
 * and text. showLoadMoreView advances pageNum only while loadFinish is true. renderLoadingView
 * must run before loadmoreFinish, because rote is only assigned there.
 */
package com.fenririx.meilicatshop.views.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

public abstract class BaseListFragmentActivity extends BaseFragmentActivity implements LoadDataListView {
    public ImageView pulldown_footer_loading;
    public TextView pulldown_footer_text;
    Animation rote;
    public View loadingLayout;
    /**
     * Starts at 1 and is incremented before the footer shows, so the first showLoadMoreView yields
     * page 2.
     */
    public int pageNum = 1;
    /**
     * Gates paging; nothing here sets it, so subclasses decide when another page may load.
     */
    public boolean loadFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 这句很关键，注意是调用父类的方法
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public View renderLoadingView() {
        loadingLayout = getLayoutInflater().inflate(
                R.layout.pulldown_footer, null);
        // Not clickable, so taps on the footer are not treated as item clicks.
        loadingLayout.setClickable(false);
        pulldown_footer_text = (TextView) loadingLayout
                .findViewById(R.id.pulldown_footer_text);
        pulldown_footer_loading = (ImageView) loadingLayout
                .findViewById(R.id.pulldown_footer_loading);
        // Loaded on each call, replacing the previous animation object.
        rote = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
        pulldown_footer_loading.setAnimation(rote);
        return loadingLayout;
    }

    @Override
    public void loadmoreFinish() {
        rote.cancel();
    }

    @Override
    public void showLoadMoreView() {
        // Skipped while a load is still running, so pageNum is not bumped twice.
        if (loadFinish) {
            pageNum++;
            setLoadingView("加载更多...", View.VISIBLE);
        }
    }

    @Override
    public void setLoadingView(String text, int visibile) {
        // Does nothing until renderLoadingView has created the footer.
        if (loadingLayout != null) {
            pulldown_footer_text.setVisibility(View.VISIBLE);
            // VISIBLE starts the spin; other values cancel it and clear the animation so the
            // hidden image stops animating.
            if (visibile == View.VISIBLE) {
                rote.start();
            } else {
                rote.cancel();
                pulldown_footer_loading.clearAnimation();
            }
            pulldown_footer_loading.setVisibility(visibile);
            pulldown_footer_text.setText(text);
        }
    }

    @Override
    public View getLoadingView() {
        return loadingLayout;
    }

    @Override
    public void setRefresh() {
    }
}
