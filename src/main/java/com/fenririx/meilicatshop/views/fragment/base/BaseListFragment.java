/*
 * Gives list screens the same paging footer as the grid base: renderLoadingView inflates
 * pulldown_footer and loads the rotation, and the other footer methods use what it built. pageNum
 * and loadFinish together control paging. destroy does nothing here.
 */
package com.fenririx.meilicatshop.views.fragment.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

public abstract class BaseListFragment extends BaseFragment implements LoadDataListView {
    public View loadingLayout;
    public TextView pulldown_footer_text;
    public ImageView pulldown_footer_loading;
    Animation rote;
    /**
     * Page counter, first page 1; showLoadMoreView raises it by one each time loadFinish allows.
     */
    public int pageNum = 1;

    /**
     * Gate for showLoadMoreView; when false, the page number and footer are left as they are.
     */
    public boolean loadFinish = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void destroy() {
    }

    @Override
    public View renderLoadingView() {
        loadingLayout = getActivity().getLayoutInflater().inflate(R.layout.pulldown_footer, null);
        loadingLayout.setClickable(false);
        pulldown_footer_text = loadingLayout.findViewById(R.id.pulldown_footer_text);
        pulldown_footer_loading = loadingLayout.findViewById(R.id.pulldown_footer_loading);
        rote = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim);
        pulldown_footer_loading.setAnimation(rote);
        return loadingLayout;
    }

    @Override
    public void loadmoreFinish() {
        // Throws if renderLoadingView has not created rote.
        rote.cancel();
    }

    @Override
    public void showLoadMoreView() {
        if (loadFinish) {
            pageNum++;
            setLoadingView("加载更多...", View.VISIBLE);
        }
    }

    @Override
    public void setRefresh() {
    }

    @Override
    public void setLoadingView(String text, int display) {
        // Without the footer from renderLoadingView, text and animation are left alone.
        if (loadingLayout != null) {
            pulldown_footer_text.setText(text);
            // Only VISIBLE spins the image; other values cancel and clear the animation, and set
            // the image to that visibility while the text stays shown.
            if (display == View.VISIBLE) {
                rote.start();
            } else {
                rote.cancel();
                pulldown_footer_loading.clearAnimation();
            }
            pulldown_footer_text.setVisibility(View.VISIBLE);
            pulldown_footer_loading.setVisibility(display);
        }
    }

    @Override
    public View getLoadingView() {
        return loadingLayout;
    }
}
