/*
 * Adds a paging footer to BaseActivity for grid screens. renderLoadingView inflates the
 * pulldown_footer layout and loads its spinning animation, and setLoadingView then switches the
 * spinner and text. showLoadMoreView advances pageNum while loadFinish is true. renderLoadingView
 * must run before loadmoreFinish, since rote is only loaded there.
 */
package com.fenririx.meilicatshop.views.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataGridView;

public abstract class BaseGridActivity extends BaseActivity implements LoadDataGridView {

    public ImageView pulldown_footer_loading;
    public TextView pulldown_footer_text;
    Animation rote;
    public View loadingLayout;
    /**
     * Starts at 1 and is bumped before the footer shows, so the first showLoadMoreView moves it to
     * 2.
     */
    public int pageNum = 1;
    /**
     * Gates paging; nothing in this class changes it, so subclasses decide when another page may
     * load.
     */
    public boolean loadFinish = true;

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View renderLoadingView() {
        loadingLayout = getLayoutInflater().inflate(
                R.layout.pulldown_footer, null);
        // Not clickable, so taps on the footer do not trigger item handling.
        loadingLayout.setClickable(false);
        pulldown_footer_text = (TextView) loadingLayout
                .findViewById(R.id.pulldown_footer_text);
        pulldown_footer_loading = (ImageView) loadingLayout
                .findViewById(R.id.pulldown_footer_loading);
        // Loaded with each call, replacing the previous animation object.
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
        // Only advances the page when the previous load has finished.
        if (loadFinish) {
            pageNum++;
            setLoadingView("加载更多...", View.VISIBLE);
        }
    }

    @Override
    public void setLoadingView(String text, int visibile) {
        // Does nothing until renderLoadingView has built the footer.
        if (loadingLayout != null) {
            pulldown_footer_text.setVisibility(View.VISIBLE);
            // VISIBLE starts the spin; any other value cancels it and clears the animation so the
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
    public void setRefresh() {
    }

    @Override
    public View getLoadingView() {
        return loadingLayout;
    }
}
