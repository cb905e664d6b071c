/*
 * Shows the buyer home feed: a pull-to-refresh product list with an inflated header (ad pager,
 * indicator group, search entry) and a loading footer. A pull resets presenter.pageNum to 1 and
 * requests REFRESH_DATA. Reaching the last item increments pageNum and requests MORE_DATA, but
 * only while presenter.loadFinish is true. The adapter receives presenter.products, the presenter
 * and this fragment, so all three share that list and its paging state. Tapping a product opens
 * the buyer detail screen, and tapping the search entry opens the search condition screen.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.HomePresenter;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.BuyerDetailFragmentActivity;
import com.fenririx.meilicatshop.views.activity.BuyerSearchConditionActivity;
import com.fenririx.meilicatshop.views.adapter.HomeListAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseListFragment;
import com.fenririx.meilicatshop.views.view.viewpadger.AutoScrollViewPager;
import com.fenririx.meilicatshop.views.viewdata.HomeView;

import java.io.Serializable;

/**
 * 买手fragment
 */
public class BuyerFragment extends BaseListFragment implements HomeView,View.OnClickListener{
    @InjectView(id = R.id.home_list)
    private PullToRefreshListView home_list;
    @InjectView(id = R.id.status_bar)
    private View status_bar;
    /**
     * Created in initPresenter; initListView reads it, so initPresenter must already have run when
     * onCreateView builds the list.
     */
    public HomePresenter presenter;
    private HomeListAdapter homeListAdapter;
    private AutoScrollViewPager ad_position_vp;
    private ViewGroup viewGroup;
    private View headerView;
    private View search_lay;
    private View view;
    /**
     * Saved in onCreateView so initHeaderView can inflate the header without taking it as a
     * parameter.
     */
    private LayoutInflater inflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater=inflater;
        view=createContentView(R.layout.fragment_home);
        // initView runs before initListView, so the status bar sizing and renderLoadingView are
        // done before loadingLayout is attached as the list footer.
        initView();
        initListView();
        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only while presenter.isOne is true, setRefreshing(false) starts a refresh without the
        // pull animation; the library then calls the OnRefreshListener set in initListView, which
        // loads page 1.
        if(presenter.isOne){
            home_list.setRefreshing(false);
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter=new HomePresenter(this,new ECImpl(getActivity()));
    }

    private void initView(){

        ViewGroup.LayoutParams p = status_bar.getLayoutParams();
        // The status bar placeholder's layout height is set to the device's status bar height as
        // reported by ScreenUtils.
        p.height = ScreenUtils.getStatusHeight(getActivity());
        renderLoadingView();
    }
    private void initHeaderView(){
        // Inflated with a null parent, so the root's layout attributes are not applied until
        // addHeaderView places it in the list.
        headerView=inflater.inflate(R.layout.home_list_header,null);
        ad_position_vp=(AutoScrollViewPager)headerView.findViewById(R.id.ad_position_vp);
        viewGroup=(ViewGroup)headerView.findViewById(R.id.viewGroup);
        search_lay=headerView.findViewById(R.id.search_lay);
        // The search row is the only view this fragment registers itself on, and onClick handles
        // its id.
        search_lay.setOnClickListener(this);
    }

    private void initListView(){
        // The header and footer are added before setAdapter because older ListView versions reject
        // them after an adapter is set.
        initHeaderView();
        home_list.getRefreshableView().addHeaderView(headerView);
        home_list.getRefreshableView().addFooterView(loadingLayout);
        // The adapter gets presenter.products itself, then the presenter and this fragment, tying
        // the rows to the presenter's list.
        homeListAdapter=new HomeListAdapter(getActivity(),presenter.products,R.layout.home_list_item);
        homeListAdapter.setPresenter(presenter);
        homeListAdapter.setFragment(this);
        home_list.setAdapter(homeListAdapter);
        home_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull always restarts paging; after browsing to page 4, a refresh sends "1".
                presenter.pageNum=1;
                setLoadingView("加载更多...", View.VISIBLE);
                // The page number is sent as a string, and REFRESH_DATA marks this request as a
                // refresh rather than an append.
                presenter.getMainProductList("" + presenter.pageNum, BaseListService.REFRESH_DATA);
            }
        });
        home_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // loadFinish gates paging: while it is false, reaching the end again sends no
                // request and leaves pageNum unchanged.
                if (presenter.loadFinish) {
                    // Incremented before the call, so with pageNum at 2 the request asks for "3".
                    presenter.pageNum++;
                    setLoadingView("加载更多...", View.VISIBLE);
                    presenter.getMainProductList("" + presenter.pageNum, BaseListService.MORE_DATA);
                }
            }
        });
        home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemAtPosition is used instead of indexing presenter.products, because header
                // and footer views shift list positions. They have no product behind them, and a
                // product with no buyer has no shop to open.
                Product product = (Product) adapterView.getItemAtPosition(position);
                if (product == null || product.buyerInfo == null) return;
                // Opens the buyer detail screen with the buyer's id under the extra key "buyerId".
                renderToActivityForData(BuyerDetailFragmentActivity.class, new String[]{"buyerId"},
                        new Serializable[]{product.buyerInfo.buyerId}, null);
            }
        });
    }

    /**
     * Supplies the pull-to-refresh list to the BaseListFragment hook.
     */
    @Override
    public PullToRefreshListView getListView() {
        return home_list;
    }

    /**
     * Returns the adapter built in initListView; it stays null until onCreateView has run.
     */
    @Override
    public BaseAdapter getAdapter() {
        return homeListAdapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_lay:
                // The search condition screen is opened with no extras.
                renderToActivity(BuyerSearchConditionActivity.class,null);
                break;
        }
    }
}
