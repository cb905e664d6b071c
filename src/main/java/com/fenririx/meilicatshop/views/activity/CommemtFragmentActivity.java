/*
 * Shows a product's comments in a paged view with a tab strip. onCreate reads productId and asks
 * the presenter for comment counts, and the presenter's view callback initViewPager then receives
 * the tab titles. initViewPager sets up the strip and a pager whose page count is the number of
 * titles. Each page is a CommentFragment whose flag argument tells it which class of comment to
 * show.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.CommemtPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseListFragmentActivity;
import com.fenririx.meilicatshop.views.fragment.CommentFragment;
import com.fenririx.meilicatshop.views.view.viewpadger.PagerIndicator;
import com.fenririx.meilicatshop.views.viewdata.CommentView;

import java.util.ArrayList;
import java.util.List;

public class CommemtFragmentActivity extends BaseListFragmentActivity implements CommentView {

    @InjectView(id = R.id.commemt_title)
    private PagerIndicator commemt_title;

    @InjectView(id = R.id.commemt_pager)
    private ViewPager commemt_pager;

    private CommemtPresenter presenter;

    private List<String> titles = new ArrayList<String>();

    public String productId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        productId = (String) getIntent().getSerializableExtra("productId");
        presenter.getCommentCount(productId);
        setHeadTitle("商品评论");
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new CommemtPresenter(this, new ECImpl(getContext()));
    }


    @Override
    public PullToRefreshListView getListView() {
        return null;
    }

    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

    @Override
    public void initViewPager(List<String> titles) {
        // Titles are copied into this activity's own list, which the pager adapter reads for its
        // count and page titles.
        this.titles.clear();
        this.titles.addAll(titles);
        commemt_title.setFragmentManager(getSupportFragmentManager());
        commemt_title.setFillParent(true);
        commemt_title.isFill = false;
        commemt_title.setTextSelectColor(getResources().getColor(R.color.home_red));
        commemt_title.setTextUnSelectColor(getResources().getColor(R.color.black));
        commemt_title.init(this.titles, R.layout.detail_indicator_item, R.id.i_name, R.id.indication_icon);
        commemt_title.setAdapter(new IndicatorAdapter(getSupportFragmentManager()));
        commemt_title.setPager(commemt_pager);
        // Keeps up to three pages on each side of the current one alive, so with three titles no
        // page is torn down while swiping.
        commemt_pager.setOffscreenPageLimit(3);
        commemt_pager.setCurrentItem(0);
    }


    /**
     * FragmentStatePagerAdapter calls getItem whenever a page must be created and may destroy
     * pages beyond the offscreen limit, saving their state.
     */
    class IndicatorAdapter extends FragmentStatePagerAdapter {

        public IndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A new fragment is built on each call. Its flag is passed as an argument, so it survives
         * the fragment being re-created.
         */
        @Override
        public Fragment getItem(int position) {
            CommentFragment commentFragment = new CommentFragment();
            Bundle b = new Bundle();
            // Position 0 gets flag positive, 1 moderate and 2 negative; any later position gets an
            // empty bundle with no flag.
            if (position == 0) {
                b.putString("flag", "positive");
            } else if (position == 1) {
                b.putString("flag", "moderate");
            } else if (position == 2) {
                b.putString("flag", "negative");
            }
            commentFragment.setArguments(b);
            return commentFragment;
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
}
