/*
 * Runs the goods search screen, which swaps between a condition pane of recent and hot keyword
 * grids and a result pane holding a pull-to-refresh product grid with three sort tabs. A keyword
 * comes from the edit box or from tapping a keyword cell. It is stored in presenter.keyword and
 * sent to presenter.updateData together with presenter.sort. The sort tabs write presenter.sort
 * and presenter.order, then switchSortView highlights the chosen tab and reloads. Scrolling to the
 * last item asks the presenter for the next page, and only while presenter.loadFinish is true.
 */
package com.fenririx.meilicatshop.views.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.internal.GridViewWithHeaderAndFooter;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.model.entity.goods.SearchKey;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.GoodsSearchPresenter;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseGridActivity;
import com.fenririx.meilicatshop.views.adapter.GoodsSearchResultAdapter;
import com.fenririx.meilicatshop.views.adapter.SearchKeyAdapter;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.view.WrapGridView;
import com.fenririx.meilicatshop.views.viewdata.GoodsSearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsSearchActivity extends BaseGridActivity implements GoodsSearchView,View.OnClickListener{

	/**
	 * Shared state for the whole screen: this activity reads and writes the presenter's keyword,
	 * sort, order, pageNum and direction flags directly rather than through methods.
	 */
	public GoodsSearchPresenter presenter;
	@InjectView(id = R.id.search_list)
	private PullToRefreshGridView search_list;
	private GoodsSearchResultAdapter searchResultAdapter;

	@InjectView(id = R.id.back_btn, onClick = true)
	private View back_btn;
	@InjectView(id = R.id.search_btn, onClick = true)
	private IconTextView search_btn;
	@InjectView(id = R.id.search_edit, onClick = true)
	private EditText search_edit;
	@InjectView(id = R.id.search_parent)
	private View search_parent;
	@InjectView(id = R.id.result_view)
	private View result_view;
	@InjectView(id = R.id.condition_view)
	private View condition_view;
	@InjectView(id = R.id.recentkey_grid)
	private WrapGridView recentkey_grid;
	@InjectView(id = R.id.hotkey_grid)
	private WrapGridView hotkey_grid;
	@InjectView(id = R.id.del_keys,onClick = true)
	private IconTextView del_keys;
	/**
	 * Both keyword adapters are built over the presenter's own lists, and getRecenKeyAdapter and
	 * getHotKeyAdapter hand them back through GoodsSearchView.
	 */
	private SearchKeyAdapter recenkeyAdapter;
	private SearchKeyAdapter hotkeyAdapter;
	
	//排序
	@InjectView(id = R.id.default_sort,onClick = true)
	 public View time_sort;
	@InjectView(id = R.id.sell_sort_tv)
	 public TextView price_tv; // 价格字样
	@InjectView(id = R.id.comm_sort_tv)
	 public TextView rate_tv; //销量字样
	@InjectView(id = R.id.new_sort_tv)
	 public TextView time_tv; // 上架时间字样
	@InjectView(id = R.id.new_up_indicator)
	 public IconTextView time_indicator; // 时间箭头
	@InjectView(id = R.id.sellcount_sort,onClick = true)
	 public View price_sort;
	@InjectView(id = R.id.sell_up_indicator)
	 public IconTextView price_indicator; //价格箭头
	@InjectView(id = R.id.recommend_sort_sort,onClick = true)
	 public View rete_sort;
	@InjectView(id = R.id.comm_up_indicator)
	 public IconTextView rate_indicator; // 销量箭头
	@InjectView(id=R.id.sort_lay)
	 private View sort_lay;
	 
	    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_search);
		// The grids and adapters are set up before presenter.getKeys is called, so the key
		// adapters already exist when the keyword lists are requested.
		initView();
		initGoodsGridView();
		initRecenKeyGrid();
		initHotKeyGrid();
		presenter.getKeys();
	}
	
	/**
	 * Both keyword grids share MyKeyItemClickListener, so tapping a hot key or a recent key runs
	 * the same search.
	 */
	private void initHotKeyGrid() {
		hotkeyAdapter = new SearchKeyAdapter(this,
				presenter.hotKeys, R.layout.search_key_item);
		hotkey_grid.setAdapter(hotkeyAdapter);
		hotkey_grid.setOnItemClickListener(new MyKeyItemClickListener());
	}

	private void initRecenKeyGrid() {
		recenkeyAdapter = new SearchKeyAdapter(this,
				presenter.recenKeys, R.layout.search_key_item);
		recentkey_grid.setAdapter(recenkeyAdapter);
		recentkey_grid.setOnItemClickListener(new MyKeyItemClickListener());
	}
	

	@Override
	public void scrollToTop() {
		search_list.getRefreshableView().smoothScrollToPosition(0);
	}

	@Override
	public SearchKeyAdapter getHotKeyAdapter() {
		return hotkeyAdapter;
	}

	@Override
	public SearchKeyAdapter getRecenKeyAdapter() {
		return recenkeyAdapter;
	}


	/**
	 * Exactly one of the two panes is visible at a time: true shows results and hides the keyword
	 * conditions, and false does the reverse.
	 */
	@Override
	public void showSearchResultView(boolean show) {
		if(show){
			result_view.setVisibility(View.VISIBLE);
			condition_view.setVisibility(View.GONE);
		}else{
			result_view.setVisibility(View.GONE);
			condition_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public IconTextView getDelBtn() {
		return del_keys;
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		// onCreate uses presenter right after setContentView, so this method must have run by
		// then.
		this.presenter = new GoodsSearchPresenter(this, new ECImpl(getContext()));
	}
	
	
	/**
	 * The add order below fixes positions in three parallel lists. It must match the indexes
	 * GoodsSearchPresenter.TIME_INDEX, PRICE_INDEX and RATE_INDEX refer to, because switchSortView
	 * looks up all three lists with the same index.
	 */
	private void initView(){
		renderLoadingView();
		search_parent.requestFocus();
		sort_lay.setVisibility(View.VISIBLE);
		time_tv.setText(getResources().getString(R.string.search_sort_time));
		price_tv.setText(getResources().getString(R.string.search_sort_price));
		rate_tv.setText(getResources().getString(R.string.buyer_sort_sell));
		grid_sort_lays.add(time_sort);
		grid_sort_lays.add(price_sort);
		grid_sort_lays.add(rete_sort);
		grid_sort_tv.add(time_tv);
		grid_sort_tv.add(price_tv);
		grid_sort_tv.add(rate_tv);
		grid_inds.add(time_indicator);
		grid_inds.add(price_indicator);
		grid_inds.add(rate_indicator);
	}

	boolean isOne = true; //一次排序
	public List<View> grid_sort_lays = new ArrayList<View>();
	public List<IconTextView> grid_inds = new ArrayList<IconTextView>();
	public List<TextView> grid_sort_tv = new ArrayList<TextView>();
	
	/**
	 * Walks every tab. The tab at index gets the red background, white text and a visible arrow,
	 * and the others are reset to transparent with hidden arrows. The arrow's visibility is what
	 * onClick later reads to tell a repeat tap from a first tap.
	 */
	@SuppressWarnings("deprecation")
	public void switchSortView(int index){
		for (int i = 0; i < grid_sort_lays.size(); i++) {
			if(i == index){
				grid_sort_lays.get(index).setBackgroundColor(getResources().getColor(R.color.home_red));
				grid_sort_tv.get(index).setTextColor(getResources().getColor(R.color.white));
				grid_inds.get(index).setVisibility(View.VISIBLE);
			}else{
				grid_sort_lays.get(i).setBackgroundColor(getResources().getColor(R.color.transparent));
				grid_sort_tv.get(i).setTextColor(getResources().getColor(R.color.home_text));
				grid_inds.get(i).setVisibility(View.GONE);
			}
		}
		
		// The last argument is true here, while the search button, keyword taps and
		// pull-to-refresh pass false.
		presenter.updateData(presenter.keyword, presenter.sort,true);
	}
	
	private void initGoodsGridView() {
		search_list.getRefreshableView().addFooterView(this.loadingLayout);
		searchResultAdapter = new GoodsSearchResultAdapter(this,
				presenter.products, R.layout.product_grid_item);
		search_list.setAdapter(searchResultAdapter);

		// 重置刷新View的监听事件
		search_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						// Pull-to-refresh reloads page 1 in the selected sort tab's order.
						presenter.updateData(presenter.keyword, presenter.sort,false);
						
					}
				});

		// 重置滚动底部的监听事件
		search_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// New pages are requested only while loadFinish is true, so repeated
						// last-item callbacks do not stack requests.
						if (presenter.loadFinish) {
							// The page number is bumped before the call: after page 2 is shown,
							// the next request goes out as "3".
							presenter.pageNum++;
							setLoadingView("加载更多...", View.VISIBLE);
							presenter.productSearch(presenter.pageNum
									+ "", presenter.keyword, presenter.sort, presenter.order, 1);
						}
					}
				});

		// 设置列表项点击事件
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Product product = (Product) parent.getItemAtPosition(position);
				// The loading footer has no product behind it.
				if (product == null) return;
				// Opens the detail screen and passes the product id under the key "productId".
				renderToActivityForData(GoodsDetailActivity.class,
						new String[] { "productId" },
						new Serializable[] { product.id }, null);
			}
		});
		
		//设置滚动
		search_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Starting a touch scroll hides the soft keyboard.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
					TipsUtil.closeInput(getContext());
				}
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// Moves focus to the grid once scrolling stops.
					search_list.requestFocus();
				}
			}
			
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public PullToRefreshGridView getGridView() {
		return search_list;
	}

	@Override
	public BaseAdapter getAdapter() {
		return searchResultAdapter;
	}

	@Override
	public void onClick(View v) {
		// Each sort tab works the same way. A tap on a tab that is already selected (its arrow is
		// visible) flips the direction. A tap on an unselected tab only moves the highlight and
		// keeps the previous order. Example: with priceSort true, a repeat tap on price shows the
		// up icon, sets order to "asc" and priceSort to false, and the next tap returns to "desc".
		switch (v.getId()) {
		case R.id.default_sort:
			if(time_indicator.getVisibility() == View.VISIBLE){
				if(presenter.timeSort){
					time_indicator.setText(getResources().getString(R.string.sort_up_icon));
					presenter.order = "asc";
					presenter.timeSort = false;
				}else{
					time_indicator.setText(getResources().getString(R.string.sort_down_icon));
					presenter.timeSort = true;
					presenter.order = "desc";
				}
			}
			// sort is set before switchSortView because switchSortView reloads with
			// presenter.sort.
			presenter.sort = "onlineTime";
			switchSortView(GoodsSearchPresenter.TIME_INDEX);
			break;
		case R.id.sellcount_sort:
			if(price_indicator.getVisibility() == View.VISIBLE){
				if(presenter.priceSort){
					price_indicator.setText(getResources().getString(R.string.sort_up_icon));
					presenter.order = "asc";
					presenter.priceSort = false;
				}else{
					price_indicator.setText(getResources().getString(R.string.sort_down_icon));
					presenter.priceSort = true;
					presenter.order = "desc";
				}
			}
			presenter.sort = "price";
			switchSortView(GoodsSearchPresenter.PRICE_INDEX);
			break;
		case R.id.recommend_sort_sort:
			if(rate_indicator.getVisibility() == View.VISIBLE){
				if(presenter.saleSort){
					rate_indicator.setText(getResources().getString(R.string.sort_up_icon));
					presenter.order = "asc";
					presenter.saleSort = false;
				}else{
					rate_indicator.setText(getResources().getString(R.string.sort_down_icon));
					presenter.saleSort = true;
					presenter.order = "desc";
				}
			}
			presenter.sort = "saleQty";
			switchSortView(GoodsSearchPresenter.RATE_INDEX);
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.search_btn:
			// The typed text becomes the keyword even when it is empty.
			presenter.keyword = search_edit.getText().toString();
			presenter.updateData(presenter.keyword, presenter.sort,false);
			TipsUtil.closeInput(getContext());
			break;
		case R.id.search_edit:
			// Tapping the edit box goes back to the keyword pane and clears the previous keyword
			// so a new one can be typed.
			showSearchResultView(false);
			search_edit.setText("");
			search_edit.setFocusable(true);
			search_edit.requestFocusFromTouch();
			search_edit.requestFocus();
			break;
		case R.id.del_keys:
			// Keys are deleted only after the user confirms; the negative button does nothing.
			TipsUtil.showTextDialog(this, true,
					null, getResources().getString(R.string.del_tips),
					new TipsUtil.CommonDialogListener() {

						@Override
						public void clickPositive(Dialog dialog) {
							presenter.delKeys();
						}

						@Override
						public void clickNegative(Dialog dialog) {
						}
					});
			break;
		}
	}
	
	/**
	 * Used by both keyword grids; the tapped cell's SearchKey supplies the keyword.
	 */
	private class MyKeyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			SearchKey key = (SearchKey) parent.getItemAtPosition(position);
			presenter.keyword = key.keyword;
			presenter.updateData(presenter.keyword, presenter.sort, false);
			// Puts the tapped keyword into the edit box so the box matches the search being run.
			search_edit.setText(key.keyword);
			TipsUtil.closeInput(getContext());
		}
	}
}
