/*
 * Shows one buyer's profile above that buyer's products, which can be viewed as a list or as a
 * grid, each in its own fragment and both sharing one presenter. onCreate reads the buyer id,
 * builds two copies of the profile header, asks the presenter for the buyer's info and adds both
 * fragments, with the grid shown first. showRefreshView fills both headers from the same
 * BuyerInfo. The top-right button flips presenter.isList and swaps which fragment is shown. The
 * three sort buttons exist in both headers and in each fragment, and switchSortView highlights all
 * four copies alike before reloading the visible fragment in the new order.
 */
package com.fenririx.meilicatshop.views.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.BuyerDetailPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.activity.base.BaseListFragmentActivity;
import com.fenririx.meilicatshop.views.adapter.BuyerDetailGridAdapter;
import com.fenririx.meilicatshop.views.adapter.BuyerDetailListAdapter;
import com.fenririx.meilicatshop.views.fragment.BuyerDetailGridFragment;
import com.fenririx.meilicatshop.views.fragment.BuyerDetailListFragment;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.viewdata.BuyerDetailView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuyerDetailFragmentActivity extends BaseListFragmentActivity implements BuyerDetailView, View.OnClickListener {

    /**
     * With onClick set, these clicks reach onClick below, which tells them apart by view id; no
     * other listener is set on them here.
     */
    @InjectView(id = R.id.right_btn, onClick = true)
    public IconTextView right_btn;

    @InjectView(id = R.id.scroll_up_btn, onClick = true)
    public IconTextView scroll_up_btn;

    /**
     * Built in initPresenter and handed to both fragments; its isList flag records which fragment
     * is showing and is read by the sort, scroll and toggle handlers.
     */
    public BuyerDetailPresenter presenter;

    /**
     * Holds the header of the list display; gridHolder holds the header of the grid display, and
     * both are filled from the same BuyerInfo.
     */
    public HeaderViewHolder listHolder;

    public HeaderViewHolder gridHolder;

    public View listHeaderView;

    public View gridHeaderView;

    public String buyerId;

    /**
     * Holds the grid fragment at position 0 and the list fragment at 1; switchFragments indexes
     * this list, so GRID_INDEX and LIST_INDEX must match this order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public FragmentTransaction fragmentTransaction;

    public FragmentManager fm;

    /**
     * Records the sort currently loaded: 0 newest, 1 sell count, 2 recommend. It starts at 0, so
     * tapping the default sort first causes no reload.
     */
    public int sortIndex;

    /**
     * Per-header lists of the three sort buttons, their labels and their indicators, filled by
     * setHeadHolder in default, sell count, recommend order; switchSortView indexes all six lists
     * with the same index.
     */
    public List<View> hlist_sort_lays = new ArrayList<View>();

    public List<IconTextView> hlist_inds = new ArrayList<IconTextView>();

    public List<TextView> hlist_sort_tv = new ArrayList<TextView>();

    public List<View> hgrid_sort_lays = new ArrayList<View>();

    public List<IconTextView> hgrid_inds = new ArrayList<IconTextView>();

    public List<TextView> hgrid_sort_tv = new ArrayList<TextView>();

    private LayoutInflater inflater;

    private BuyerDetailListFragment listFragment;

    private BuyerDetailGridFragment gridFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_detail);
        inflater = LayoutInflater.from(this);
        setHeadTitle(getResources().getString(R.string.buyer_detail_title));
        buyerId = (String) getIntent().getSerializableExtra("buyerId");
        // presenter is read here, so initPresenter must have run by this point.
        presenter.buyerId = buyerId;
        // Headers are built before the info request so that showRefreshView has both holders to
        // fill.
        initHeaderView();
        presenter.getBuyerInfo(buyerId);
        // The fragments are created after the presenter holds buyerId, and each is given that same
        // presenter.
        addFragmentToStack();
    }

    /**
     * Fades the scroll-to-top button out and sets it to GONE only when the fade ends, so it stays
     * drawn during the fade. Because it is not GONE until then, a second call mid-fade starts the
     * fade again.
     */
    public void hideUpbtn() {

        if (scroll_up_btn.getVisibility() != View.GONE) {
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
            scroll_up_btn.startAnimation(hideAnim);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scroll_up_btn.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Sets the button VISIBLE before the fade-in starts, so the animation can be seen; a button
     * that is already visible is left alone.
     */
    public void showUpBtn() {
        if (scroll_up_btn.getVisibility() != View.VISIBLE) {
            scroll_up_btn.setVisibility(View.VISIBLE);
            Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
            scroll_up_btn.startAnimation(showAnim);
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scroll_up_btn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Also shows the top-right toggle, labelled with the switch-to-list text because the grid is
     * the display shown first.
     */
    @Override
    public void setHeadTitle(String title) {
        super.setHeadTitle(title);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText(getResources().getString(R.string.switch_list_view));
    }

    /**
     * The same layout is inflated twice because one View can sit in only one parent, and each
     * display needs its own header; inflating with a null root attaches nothing yet.
     */
    private void initHeaderView() {
        listHeaderView = inflater.inflate(R.layout.buyer_detail_header, null);
        listHolder = new HeaderViewHolder(listHeaderView);
        setHeadHolder(listHolder, hlist_sort_lays, hlist_inds, hlist_sort_tv);

        gridHeaderView = inflater.inflate(R.layout.buyer_detail_header, null);
        gridHolder = new HeaderViewHolder(gridHeaderView);
        setHeadHolder(gridHolder, hgrid_sort_lays, hgrid_inds, hgrid_sort_tv);
    }


    /**
     * Does nothing until both fragments exist, since it also recolours the sort bars they own.
     * Example: index 1 paints the sell-count entry red, with white text and a visible indicator,
     * in both headers and both fragments, clears entries 0 and 2, then loads the sell-count order.
     * The loop runs over the three header entries, so the fragment lists must hold at least as
     * many.
     */
    public void switchSortView(int index) {
        if (listFragment != null && gridFragment != null) {
            for (int i = 0; i < hlist_sort_lays.size(); i++) {
                if (i == index) {
                    hlist_sort_lays.get(index).setBackgroundColor(getResources().getColor(R.color.home_red));
                    hgrid_sort_lays.get(index).setBackgroundColor(getResources().getColor(R.color.home_red));
                    listFragment.list_sort_lays.get(index).setBackgroundColor(getResources().getColor(R.color.home_red));
                    gridFragment.grid_sort_lays.get(index).setBackgroundColor(getResources().getColor(R.color.home_red));
                    hlist_sort_tv.get(index).setTextColor(getResources().getColor(R.color.white));
                    hgrid_sort_tv.get(index).setTextColor(getResources().getColor(R.color.white));
                    listFragment.list_sort_tv.get(index).setTextColor(getResources().getColor(R.color.white));
                    gridFragment.grid_sort_tv.get(index).setTextColor(getResources().getColor(R.color.white));
                    hlist_inds.get(index).setVisibility(View.VISIBLE);
                    hgrid_inds.get(index).setVisibility(View.VISIBLE);
                    listFragment.list_inds.get(index).setVisibility(View.VISIBLE);
                    gridFragment.grid_inds.get(index).setVisibility(View.VISIBLE);
                } else {
                    hlist_sort_lays.get(i).setBackgroundColor(getResources().getColor(R.color.transparent));
                    hgrid_sort_lays.get(i).setBackgroundColor(getResources().getColor(R.color.transparent));
                    listFragment.list_sort_lays.get(i).setBackgroundColor(getResources().getColor(R.color.transparent));
                    gridFragment.grid_sort_lays.get(i).setBackgroundColor(getResources().getColor(R.color.transparent));
                    hlist_sort_tv.get(i).setTextColor(getResources().getColor(R.color.home_text));
                    hgrid_sort_tv.get(i).setTextColor(getResources().getColor(R.color.home_text));
                    listFragment.list_sort_tv.get(i).setTextColor(getResources().getColor(R.color.home_text));
                    gridFragment.grid_sort_tv.get(i).setTextColor(getResources().getColor(R.color.home_text));
                    hlist_inds.get(i).setVisibility(View.GONE);
                    hgrid_inds.get(i).setVisibility(View.GONE);
                    listFragment.list_inds.get(i).setVisibility(View.GONE);
                    gridFragment.grid_inds.get(i).setVisibility(View.GONE);
                }
            }
            // Runs after the highlight loop, so the bars are repainted even when the sort is
            // unchanged and no reload follows.
            loadSortInfo(index);
        }
    }

    /**
     * Reloads only when the chosen sort differs from sortIndex, and only the fragment that
     * presenter.isList marks as showing. Example: with sortIndex 0, index 2 calls updateData with
     * "rate" on that fragment, scrolls it to its sort bar and sets sortIndex to 2; tapping 2 again
     * does nothing.
     */
    private void loadSortInfo(int index) {
        switch (index) {
            case 0:
                if (sortIndex != 0) {
                    if (presenter.isList) {
                        listFragment.updateData("onlineTime", true);
                    } else {
                        gridFragment.updateData("onlineTime", true);
                    }
                    sortIndex = 0;
                }
                break;
            case 1:
                if (sortIndex != 1) {
                    if (presenter.isList) {
                        listFragment.updateData("saleQty", true);
                    } else {
                        gridFragment.updateData("saleQty", true);
                    }
                    sortIndex = 1;
                }
                break;
            case 2:
                if (sortIndex != 2) {
                    if (presenter.isList) {
                        listFragment.updateData("rate", true);
                        listFragment.scrollToSortLay();
                    } else {
                        gridFragment.updateData("rate", true);
                        gridFragment.scrollToSortLay();
                    }
                    sortIndex = 2;
                }


                break;

            default:
                break;
        }
    }


    /**
     * Makes the sort bar visible, routes the follow and sort buttons to onClick, and appends the
     * buttons, labels and indicators in default, sell count, recommend order. That order fixes the
     * meaning of indices 0, 1 and 2 everywhere. The lists are appended to, so each holder must be
     * passed only once.
     */
    private void setHeadHolder(HeaderViewHolder holder, List<View> sort_lays, List<IconTextView> indicators, List<TextView> sort_tvs) {
        holder.sort_lay.setVisibility(View.VISIBLE);
        holder.collect_btn.setOnClickListener(this);
        holder.l_default_sort.setOnClickListener(this);
        holder.l_sellcount_sort.setOnClickListener(this);
        holder.l_recommend_sort_sort.setOnClickListener(this);
        sort_lays.add(holder.l_default_sort);
        sort_lays.add(holder.l_sellcount_sort);
        sort_lays.add(holder.l_recommend_sort_sort);
        sort_tvs.add(holder.new_sort_tv);
        sort_tvs.add(holder.sell_sort_tv);
        sort_tvs.add(holder.comm_sort_tv);
        indicators.add(holder.l_new_up_indicator);
        indicators.add(holder.l_sell_up_indicator);
        indicators.add(holder.l_comm_up_indicator);
    }


    /**
     * Holds the views of one header; the constructor fills each annotated field by looking up its
     * id inside the given header view.
     */
    public static final class HeaderViewHolder {

        @InjectView(id = R.id.buyer_dec)
        TextView buyer_dec;

        @InjectView(id = R.id.buyer_headimg)
        MySimpleDraweeView buyer_headimg;

        @InjectView(id = R.id.buyer_nick)
        TextView buyer_nick;

        @InjectView(id = R.id.buyer_location)
        TextView buyer_location;

        @InjectView(id = R.id.cell_count)
        TextView cell_count;

        @InjectView(id = R.id.fans_count)
        TextView fans_count;

        @InjectView(id = R.id.hot_per)
        TextView hot_per;

        @InjectView(id = R.id.return_per)
        TextView return_per;

        @InjectView(id = R.id.winrate_per)
        TextView winrate_per;

        @InjectView(id = R.id.collect_btn)
        IconTextView collect_btn;

        @InjectView(id = R.id.sort_lay)
        public View sort_lay;

        @InjectView(id = R.id.default_sort)
        public View l_default_sort;

        @InjectView(id = R.id.sellcount_sort)
        public View l_sellcount_sort;

        @InjectView(id = R.id.recommend_sort_sort)
        public View l_recommend_sort_sort;

        @InjectView(id = R.id.new_sort_tv)
        public TextView new_sort_tv;

        @InjectView(id = R.id.sell_sort_tv)
        public TextView sell_sort_tv;

        @InjectView(id = R.id.comm_sort_tv)
        public TextView comm_sort_tv;


        @InjectView(id = R.id.new_up_indicator)
        public IconTextView l_new_up_indicator;

        @InjectView(id = R.id.sell_up_indicator)
        public IconTextView l_sell_up_indicator;

        @InjectView(id = R.id.comm_up_indicator)
        public IconTextView l_comm_up_indicator;


        HeaderViewHolder(View headerView) {
            ViewAnotationUtil.autoInjectAllField(this, headerView);
        }

    }

    /**
     * The activity shows no list of its own; the product lists and their adapters belong to the
     * two fragments and are reached through getListAdapter and getGridAdapter.
     */
    @Override
    public PullToRefreshListView getListView() {
        return null;
    }

    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

    /**
     * The presenter gets this activity as its view and an ECImpl bound to it; onCreate relies on
     * it already being set.
     */
    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new BuyerDetailPresenter(this, new ECImpl(this));
    }

    /**
     * Both fragments go into the same container and stay added, with only their visibility
     * toggled, so each keeps its own views while the other is shown. The grid starts shown and the
     * list hidden, which matches the toggle's first label.
     */
    private void addFragmentToStack() {
        listFragment = new BuyerDetailListFragment();
        listFragment.detailPresenter = presenter;
        gridFragment = new BuyerDetailGridFragment();
        gridFragment.detailPresenter = presenter;
        fragments.add(gridFragment);
        fragments.add(listFragment);
        fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        // A re-created activity gets the old fragments back from the manager, with no presenter
        // of this activity: they make way for the new ones. The transaction runs at once, so
        // they are gone before their views would be made.
        for (Fragment restored : fm.getFragments()) {
            fragmentTransaction.remove(restored);
        }
        fragmentTransaction.add(R.id.fragment_lay, gridFragment).add(R.id.fragment_lay, listFragment);
        fragmentTransaction.show(gridFragment).hide(listFragment);
        // commitNow applies these changes before returning, whereas switchFragments uses commit,
        // which is queued.
        fragmentTransaction.commitNow();
    }


    /**
     * Shows the fragment at index and hides every other one; an index outside 0 to 1 hides both.
     */
    public void switchFragments(int index) {
        fragmentTransaction = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (index == i) {
                fragmentTransaction.show(fragments.get(index));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void showRefreshView(Serializable d) {
        super.showRefreshView(d);
        BuyerInfo bi = (BuyerInfo) d;
        setHeaderView(listHolder, bi);
        setHeaderView(gridHolder, bi);
    }

    /**
     * The image is set only for a non-empty URL, so a missing one leaves whatever the view already
     * showed. Counts become display text: fansCount 12 gives "12 粉丝", hotProductRate 35 gives
     * "35%" and saleProductNum 8 gives "8件". It ends by updating the follow button in both
     * headers.
     */
    public void setHeaderView(HeaderViewHolder holder, BuyerInfo bi) {
        if (!TextUtils.isEmpty(bi.imageURL)) holder.buyer_headimg.setImageURI(Uri.parse(bi.imageURL));
        holder.buyer_nick.setText(bi.nickName);
        holder.buyer_location.setText(bi.industryBeltName);
        holder.fans_count.setText(bi.fansCount + " 粉丝");
        holder.hot_per.setText(bi.hotProductRate + "%");
        holder.return_per.setText(bi.returnProductRate + "%");
        holder.cell_count.setText(bi.saleProductNum + "件");
        holder.winrate_per.setText(bi.updateNewRate + "%");
        holder.buyer_dec.setText(bi.introduction);
        setCollectBtnState(bi);
    }

    @Override
    public void setCollectBtnState(BuyerInfo bi) {
        // Updates both headers from one BuyerInfo, so the two copies of the follow button always
        // agree.
        changeCollectBtn(listHolder, bi);
        changeCollectBtn(gridHolder, bi);
    }

    /**
     * isFocus 1 hides the follow button; any other value, such as 0, shows it.
     */
    public void changeCollectBtn(HeaderViewHolder headerViewHolder, BuyerInfo bi) {
        if (bi.isFocus == 1) {
            headerViewHolder.collect_btn.setVisibility(View.GONE);
        } else {
            headerViewHolder.collect_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null until the list fragment exists and has its adapter; the cast assumes that
     * adapter is a BuyerDetailListAdapter.
     */
    @Override
    public BuyerDetailListAdapter getListAdapter() {
        return (listFragment != null && listFragment.getAdapter() != null ? (BuyerDetailListAdapter) listFragment.getAdapter() : null);
    }

    @Override
    public BuyerDetailGridAdapter getGridAdapter() {
        return (gridFragment != null && gridFragment.getAdapter() != null ? (BuyerDetailGridAdapter) gridFragment.getAdapter() : null);
    }

    /**
     * Also receives clicks from both headers, since setHeadHolder sets this activity on their
     * buttons; the ids are the same in both, so a tap in either header has the same effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Scrolls whichever fragment presenter.isList marks as showing.
            case R.id.scroll_up_btn:
                if (presenter.isList) {
                    listFragment.scrollToTop();
                } else {
                    gridFragment.scrollToTop();
                }
                break;
            case R.id.default_sort:
                switchSortView(BuyerDetailPresenter.DEFAUL_INDEX);
                break;
            case R.id.sellcount_sort:
                switchSortView(BuyerDetailPresenter.SELL_INDEX);
                break;
            case R.id.recommend_sort_sort:
                switchSortView(BuyerDetailPresenter.RECOMM_INDEX);
                break;
            case R.id.right_btn:
                // The button's text names the display a tap would switch to: after the grid is
                // shown it offers the list, and the other way round.
                if (presenter.isList) {
                    presenter.isList = false;
                    switchFragments(BuyerDetailPresenter.GRID_INDEX);
                    right_btn.setText(getResources().getString(R.string.switch_list_view));
                } else {
                    presenter.isList = true;
                    switchFragments(BuyerDetailPresenter.LIST_INDEX);
                    right_btn.setText(getResources().getString(R.string.switch_grid_view));
                }
                break;
            case R.id.collect_btn:
                // Passes the presenter's stored buyerInfo along with the id; this activity keeps
                // no copy of its own.
                presenter.collectBuyer(buyerId, presenter.buyerInfo);
                break;
        }
    }
}
