/*
 * Builds the shop's home screen inside a pull-to-refresh scroll view: two ad banners, a
 * recommended list, a related list, a new-products grid and a news grid. A pull, or the refresh
 * started in onCreateView, calls presenter.getIndexData. Results come back through
 * showRefreshView, which rebuilds every section from the public lists the presenter holds and sets
 * the order badge from the MainEntity it receives. The presenter is created in initPresenter and
 * is shared with several adapters, so it must exist before any refresh or click reaches it.
 * onClick routes the header and shortcut buttons to other activities, or to another tab of
 * MyTabActivity.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.home.Adver;
import com.fenririx.meilicatshop.model.entity.home.MainEntity;
import com.fenririx.meilicatshop.model.entity.home.MainProduct;
import com.fenririx.meilicatshop.model.entity.home.RecProduct;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.IndexPresenter;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.GoodsActivity;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.activity.GoodsSearchActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.NomalWebActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;
import com.fenririx.meilicatshop.views.adapter.MainRecommendAdapter;
import com.fenririx.meilicatshop.views.adapter.MainRelatedListAdapter;
import com.fenririx.meilicatshop.views.adapter.NewsRecommendAdapter;
import com.fenririx.meilicatshop.views.adapter.SpeedNewAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.view.WrapGridView;
import com.fenririx.meilicatshop.views.view.WrapListView;
import com.fenririx.meilicatshop.views.view.viewpadger.AutoScrollViewPager;
import com.fenririx.meilicatshop.views.view.viewpadger.ViewPagerManger;
import com.fenririx.meilicatshop.views.viewdata.IndexView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment implements View.OnClickListener,IndexView{
	@InjectView(id = R.id.viewPage_lay)
	private View viewPage_lay;
	@InjectView(id = R.id.viewPage_lay2)
	private View viewPage_lay2;
	@InjectView(id = R.id.ad_position_vp)
	private AutoScrollViewPager ad_position_vp;
	@InjectView(id = R.id.ad_position_vp2)
	private AutoScrollViewPager ad_position_vp2;
	@InjectView(id = R.id.viewGroup)
	private ViewGroup viewGroup;
	@InjectView(id = R.id.viewGroup2)
	private ViewGroup viewGroup2;
	@InjectView(id =R.id.scroll)
	private PullToRefreshScrollView scroll;
	@InjectView(id = R.id.recomment_list)
	private WrapListView recomment_list;
	@InjectView(id = R.id.related_list)
	private WrapListView related_list;
	@InjectView(id = R.id.speednew_grid)
	private WrapGridView speednew_grid;
	@InjectView(id = R.id.infor_grid)
	private WrapGridView infor_grid;
	@InjectView(id = R.id.my_order,onClick = true)
	private View my_order;
	@InjectView(id = R.id.content_view)
	private View content_view;
	@InjectView(id = R.id.connect_us,onClick = true)
	private View connect_us;
	@InjectView(id = R.id.goods_count)
	TextView goods_count;
	@InjectView(id = R.id.ll_recommend_title)
	private ViewGroup ll_recommendTitle;
	private View view;
	@InjectView(id = R.id.new_index,onClick = true)
	private View new_index;
	@InjectView(id = R.id.bomb_index,onClick = true)
	private View bomb_index;
	@InjectView(id = R.id.hot_index,onClick = true)
	private View hot_index;
	@InjectView(id = R.id.stock_index,onClick = true)
	private View stock_index;
	@InjectView(id = R.id.service_index,onClick = true)
	private View service_index;
	@InjectView(id = R.id.know_index,onClick = true)
	private View know_index;
	@InjectView(id = R.id.location_tv,onClick = true)
	private TextView location_tv;
	@InjectView(id = R.id.change_btn,onClick = true)
	private View change_btn;
	@InjectView(id = R.id.search_btn,onClick = true)
	private View search_btn;
	@InjectView(id = R.id.category_btn,onClick = true)
	private View category_btn;
	/**
	 * Created in initPresenter. Its public lists (APPSY_01, APPSY_02, newsList, newProductList,
	 * recProductList, serProductList) are the only data source for the sections built in
	 * showRefreshView.
	 */
	public IndexPresenter presenter;
	/**
	 * Stays null until the first showRefreshView runs initInfoGrid, so getNewsRecommendAdapter
	 * returns null before the first load completes.
	 */
	NewsRecommendAdapter newsRecommendAdapter;
	/**
	 * Assigned in onCreateView from the host activity, which must be a MyTabActivity or the cast
	 * fails. Used by the hot_index click to switch tabs.
	 */
	MyTabActivity activity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view=createContentView(R.layout.fragment_main);
		initScrollView();
		setStatusView();
		// Puts the scroll view into its refreshing state as soon as the view is built.
		// initScrollView has already attached the listener, so this first refresh can reach
		// presenter.getIndexData.
		scroll.setRefreshing(false);
		activity=(MyTabActivity) getActivity();
		return view;
	}

	private void setStatusView(){
		View status_bar=view.findViewById(R.id.status_bar);
		ViewGroup.LayoutParams p= status_bar.getLayoutParams();
		// Resizes the status-bar placeholder by changing its existing layout params object in
		// place, so the content starts below the system status bar.
		p.height=ScreenUtils.getStatusHeight(getContext());
	}

	private void initScrollView(){
		scroll.requestChildFocus(related_list,null);
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Every pull-to-refresh reloads all home data; the sections are redrawn only when
				// showRefreshView is called back.
				presenter.getIndexData();
			}
		});
	}

	/**
	 * Hides the whole banner block when APPSY_01 is null or empty, and shows it otherwise. Images
	 * are added in list order, so a page position is also the index into APPSY_01 in the click
	 * handler.
	 */
	private void initADViewPager1() {
		if (presenter.APPSY_01==null||presenter.APPSY_01.size() == 0) {
			viewPage_lay.setVisibility(View.GONE);
			return;
		}
		viewPage_lay.setVisibility(View.VISIBLE);
		List<String> imgs = new ArrayList<String>();
		for (Adver ad : presenter.APPSY_01) {
			imgs.add(ad.imageURL);
		}
		ViewPagerManger vpm = new ViewPagerManger(getActivity(), imgs, viewGroup);
		vpm.setLooper(true);
		vpm.initADViewPager(ad_position_vp);
		vpm.setPagerClickListener(new ViewPagerManger.PagerClickListener() {
			@Override
			public void pagerClick(View v, int position) {
				// A position outside APPSY_01 throws, and the exception is printed and swallowed,
				// so a bad index never crashes the click.
				try {
					if(presenter.APPSY_01.get(position)!=null&&!StringUtils.isEmpty(presenter.APPSY_01.get(position).URL)){
						toWebActivity(presenter.APPSY_01.get(position).URL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// banner height keeps the 620:300 image ratio
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) ad_position_vp.getLayoutParams();
		// Example: on a 1080 px wide screen, 300 × 1080 / 620 = 522.58, which is truncated to a
		// height of 522 px.
		params.height=(int)(300f*ScreenUtils.getScreenWidth(getActivity())/620f);
		vpm.notifyDataSetChanged();
	}

	private void toWebActivity(String URL){
		// Skips the launch when the URL is empty or is the "#" placeholder, so such ads and cells
		// do nothing when tapped.
		if(!TextUtils.isEmpty(URL)&&! URL.equals("#")){
			Intent intent =new Intent(getActivity(), NomalWebActivity.class);
			// Casting to Serializable selects the Serializable overload of putExtra for the
			// "webUrl" extra.
			intent.putExtra("webUrl",(Serializable)URL);
			startActivity(intent);
		}
	}

	private void initADViewPager2() {
		// Follows the same rules as initADViewPager1, but uses APPSY_02 and the second banner
		// container.
		if (presenter.APPSY_02==null||presenter.APPSY_02.size() == 0) {
			viewPage_lay2.setVisibility(View.GONE);
			return;
		}
		viewPage_lay2.setVisibility(View.VISIBLE);
		List<String> imgs = new ArrayList<String>();
		for (Adver ad : presenter.APPSY_02) {
			imgs.add(ad.imageURL);
		}
		ViewPagerManger vpm = new ViewPagerManger(getActivity(), imgs, viewGroup2);
		vpm.setLooper(true);
		vpm.initADViewPager(ad_position_vp2);
		vpm.setPagerClickListener(new ViewPagerManger.PagerClickListener() {
			@Override
			public void pagerClick(View v, int position) {
				try {
					if(presenter.APPSY_02.get(position)!=null&&!StringUtils.isEmpty(presenter.APPSY_02.get(position).URL)){
						toWebActivity(presenter.APPSY_02.get(position).URL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// banner height keeps the 620:200 image ratio
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) ad_position_vp2.getLayoutParams();
		// This uses integer arithmetic, so it truncates. Example: 200 × 1080 = 216000, and 216000
		// / 620 = 348.
		params.height=200*ScreenUtils.getScreenWidth(getActivity())/620;
		vpm.notifyDataSetChanged();
	}



	@Override
	public void initPresenter() {
		super.initPresenter();
		// The fragment passes itself as the IndexView, so the presenter can call showRefreshView
		// and use getScrollView and getNewsRecommendAdapter.
		presenter=new IndexPresenter(this,new ECImpl(getContext()));
	}

	private void initInfoGrid(){
		// The adapter is given the presenter's newsList itself, and the presenter is attached
		// below, so refreshRecommendNews (change_btn) works on the same data.
		newsRecommendAdapter=new NewsRecommendAdapter(getContext(),presenter.newsList
				,R.layout.news_detail_recomment_item);
		newsRecommendAdapter.setPresenter(presenter);
		infor_grid.setAdapter(newsRecommendAdapter);
	}

	private void initSpeedNewList(){
		SpeedNewAdapter adapter=new SpeedNewAdapter(getContext(),presenter.newProductList,R.layout.new_goods_item);
		speednew_grid.setAdapter(adapter);
		speednew_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				// Example: tapping cell 0 opens product.URL in the web page only when the URL is
				// non-empty. Tapping cell 3 opens the detail page for that product's id.
				MainProduct product=(MainProduct)adapterView.getItemAtPosition(position);
				// the first cell links to a web page, the others to a product
				if(position!=0){
					toGoodsDetailActivity(product.id);
				}else{
					if(!StringUtils.isEmpty(product.URL)){
						toWebActivity(product.URL);
					}
				}
			}
		});
	}

	public void toGoodsDetailActivity(String  id){
		// The product id goes to GoodsDetailActivity under the key "productId".
		renderToActivityForData(GoodsDetailActivity.class,new String[]{"productId"},new Serializable[]{id},null);
	}

	private void initRecList(){
		// The title and the list are hidden every time this runs, so the adapter is filled but the
		// section is not shown.
		ll_recommendTitle.setVisibility(View.GONE);
		recomment_list.setVisibility(View.GONE);
		MainRecommendAdapter adapter=new MainRecommendAdapter(getContext(),presenter.recProductList,R.layout.main_recomment_goodsitem2);
		adapter.presenter=presenter;
		recomment_list.setAdapter(adapter);
		recomment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				RecProduct  product=(RecProduct)adapterView.getItemAtPosition(position);
				toGoodsDetailActivity(product.id);
			}
		});
	}

	private void initRelatedList(){
		MainRelatedListAdapter adapter=new MainRelatedListAdapter(getContext(),presenter.serProductList,
				R.layout.related_list_item);
		adapter.setFragment(this);
		related_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		// The other views marked onClick (stock_index, service_index, know_index, location_tv,
		// connect_us) reach the default branch and do nothing.
		switch (view.getId()){
			case R.id.category_btn:{
				renderToActivity(GoodsActivity.class,null);
				break;
			}case R.id.search_btn:{
				renderToActivity(GoodsSearchActivity.class,null);
				break;
			}case R.id.new_index:{
				// The catalogue opens with a "sort" extra: "onlineTime" here for newest, and
				// "saleQty" below for best-selling.
				renderToActivityForData(GoodsActivity.class,new String[]{"sort"},new Serializable[]{"onlineTime"},null);
				break;
			}case R.id.bomb_index:{
				renderToActivityForData(GoodsActivity.class,new String[]{"sort"},new Serializable[]{"saleQty"},null);
				break;
			}case R.id.hot_index:{
				activity.switchFragments(MyTabActivity.TAB_GOODS_INDEX);
				break;
			}case R.id.my_order:{
				// The order list opens with ORDER_TYPE_ALL under the key "INTENT_KEY_ORDER_TYPE".
				renderToActivityForData(OrderListActivity.class,
						new String[]{"INTENT_KEY_ORDER_TYPE"},
						new Integer[]{OrderListActivity.ORDER_TYPE_ALL}, null);
				break;
			}case R.id.change_btn:{
				presenter.refreshRecommendNews();
				break;
			}default:break;
		}
	}

	@Override
	public void showRefreshView(Serializable d) {
		// Each callback builds new adapters and pager managers from the presenter's current lists,
		// so a refresh replaces everything shown before.
		content_view.setVisibility(View.VISIBLE);
		initADViewPager1();
		initADViewPager2();
		initRelatedList();
		initRecList();
		initSpeedNewList();
		initInfoGrid();
		// d must be a MainEntity; any other type throws ClassCastException here.
		MainEntity mainEntity=(MainEntity)d;
		if(mainEntity.unDoCount>0){
			goods_count.setVisibility(View.VISIBLE);
			// Example: a count of 5 shows "5", 150 shows "99+", and 0 or less hides the badge.
			if(mainEntity.unDoCount<=99){
				goods_count.setText(""+mainEntity.unDoCount);
			}else{
				goods_count.setText("99+");
			}
		}else{
			goods_count.setVisibility(View.GONE);
		}
	}

	@Override
	public PullToRefreshScrollView getScrollView() {
		return scroll;
	}

	@Override
	public NewsRecommendAdapter getNewsRecommendAdapter() {
		return newsRecommendAdapter;
	}
}
