/*
 * Shows the shopping cart list backed by CartPresenter's cartProducts list, with pull-to-refresh,
 * select-all, checkout and a popup for typing an item quantity. onCreateView builds the list
 * adapter over the presenter's list, so initPresenter must have run before it. Data loads on
 * lazyLoad and on each pull. One quantity popup is shared by all rows: show_inputpw stores the row
 * position as a tag on the edit field and rebinds the confirm and plus/minus buttons to that row,
 * a text watcher keeps typed values between 1 and inventoryQty, and confirm sends the value to the
 * presenter.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.cart.CartProduct;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.CartPresenter;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.crop.util.Log;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.adapter.CartListAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseListFragment;
import com.fenririx.meilicatshop.views.viewdata.CartView;

public class ScartFragment extends BaseListFragment implements CartView, View.OnClickListener {

	@InjectView(id = R.id.no_data_view) private View no_data_view;
	@InjectView(id = R.id.cart_list) private PullToRefreshListView cart_list;
	@InjectView(id = R.id.status_bar) private View status_bar;
	@InjectView(id = R.id.all_select_btn, onClick = true) private ImageView all_select_btn;
	@InjectView(id = R.id.parent) private View parent;
	@InjectView(id = R.id.payfor_btn, onClick = true) private TextView payfor_btn;
	@InjectView(id = R.id.total_price_tv) private TextView total_price_tv;
	@InjectView(id = R.id.to_buyer_btn, onClick = true) private Button to_buyer_btn;
	@InjectView(id = R.id.to_goods_btn, onClick = true) private Button to_goods_btn;
	private View inputsize_view;
	private PopupWindow pw_input_size;
	public CartPresenter presenter;
	private View view;
	private MyTabActivity activity;
	private CartListAdapter adapter;
	/**
	 * Views inside the quantity popup, found once when the popup is built and reused for every
	 * row.
	 */
	View confirm_btn, reduce_btn, add_btn;
	EditText eidt_count_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = createContentView(R.layout.fragment_cart);
		activity = (MyTabActivity) getActivity();
		initView();
		initListView();
		initChangeSizePopuWindow(inflater);
		return view;
	}

	private void initView() {
		setHeadTitle(view, "进货车");
		view.findViewById(R.id.back_lay).setVisibility(View.GONE);
		// Sizes the status_bar spacer to the device status-bar height so the header sits below it.
		ViewGroup.LayoutParams p = status_bar.getLayoutParams();
		p.height = ScreenUtils.getStatusHeight(getActivity());
	}

	/**
	 * Builds the full-screen quantity popup once. A tap on its background dismisses it, while the
	 * input box is made clickable so taps on it are consumed and do not reach the background.
	 */
	private void initChangeSizePopuWindow(LayoutInflater inflater) {
		pw_input_size = TipsUtil.createPopuwindow(inflater, R.layout.pw_input_size, R.style.dialog_animation_pw);
		pw_input_size.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pw_input_size.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup resizes when the soft keyboard opens, so the input stays visible.
		pw_input_size.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inputsize_view = pw_input_size.getContentView();
		View pw_bg = inputsize_view.findViewById(R.id.pw_bg);
		View lay = inputsize_view.findViewById(R.id.eidt_count_lay);
		lay.setClickable(true);
		confirm_btn = inputsize_view.findViewById(R.id.confirm_btn);
		reduce_btn = inputsize_view.findViewById(R.id.reduce_btn);
		add_btn = inputsize_view.findViewById(R.id.add_btn);
		eidt_count_tv = (EditText) inputsize_view.findViewById(R.id.eidt_count_tv);
		eidt_count_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is ignored so the user can clear the field before typing a new
				// number.
				if (!TextUtils.isEmpty(s)) {
					// The row position is stored by show_inputpw before it sets the text, so the
					// tag is present whenever this runs.
					int position = (Integer) eidt_count_tv.getTag(R.id.item_position);
					int count;
					try {
						count = Integer.parseInt(String.valueOf(s));
						int max = presenter.cartProducts.get(position).inventoryQty;
						// Example: inventoryQty 5 and typed 8 shows the stock-limit message and
						// rewrites the field to 5 with the cursor at the end. That rewrite runs
						// this watcher again, and 5 then passes both checks, so it does not loop.
						if (max < count) {
							showMsg("已达到库存的最大值");
							count = max;
							String tmp = String.valueOf(count);
							eidt_count_tv.setText(tmp);
							eidt_count_tv.setSelection(tmp.length());
						} else if (count < 1) {
							count = 1;
							String tmp = String.valueOf(count);
							eidt_count_tv.setText(tmp);
							eidt_count_tv.setSelection(tmp.length());
						}
					} catch (Exception e1) {
						Log.e("scart parse to int error");
						showMsg("请输入整数");
						String tmp = String.valueOf(presenter.cartProducts.get(position).productNum);
						eidt_count_tv.setText(tmp);
					}
				}
			}
		});
		pw_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_input_size.dismiss();
			}

		});
	}

	/**
	 * Binds the shared popup to one cart row: it prefills the row's current productNum, selects it
	 * all on focus and replaces the button listeners with ones for this position.
	 */
	public void show_inputpw(View view, PopupWindow pw, final int position) {
		eidt_count_tv.setSelectAllOnFocus(true);
		eidt_count_tv.setTag(R.id.item_position, position);
		eidt_count_tv.setText("" + presenter.cartProducts.get(position).productNum);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input skips the update, but the popup is still dismissed and the list
				// redrawn.
				if (!TextUtils.isEmpty(eidt_count_tv.getText())) {

					CartProduct cartProduct = presenter.cartProducts.get(position);
					int size = Integer.parseInt(String.valueOf(eidt_count_tv.getText()));

					presenter.updateCartProduct(cartProduct.id, size, position);
				}
				pw_input_size.dismiss();
				adapter.notifyDataSetChanged();
			}

		});
		// Both buttons pass updateLocal false, so plus and minus only edit the popup field. The
		// new count reaches the presenter only when confirm is pressed.
		add_btn.setOnClickListener(getCoutClick(position, false, eidt_count_tv));
		reduce_btn.setOnClickListener(getCoutClick(position, false, eidt_count_tv));
		// The popup is shown only when a view is passed, and it is centred on the injected parent
		// rather than on that argument.
		if (view != null) {
			pw.update();
			pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * The first fetch uses REFRESH_DATA, the same request that a pull-to-refresh sends through
	 * updateData.
	 */
	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		loadData();
	}

	public void loadData() {
		updateData();
	}

	public void updateData() {
		presenter.getCartInfo(BaseListService.REFRESH_DATA);
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new CartPresenter(this, new ECImpl(getContext()));
	}

	private void initListView() {
		// The adapter reads presenter.cartProducts directly, so changes the presenter makes to
		// that list appear after notifyDataSetChanged. A row's quantity tap opens the popup for
		// that row.
		adapter = new CartListAdapter(getActivity(), presenter.cartProducts, R.layout.cart_list_item);
		adapter.setInputSizeListener(new CartListAdapter.InputSizeListener() {
			@Override
			public void inputSize(int position) {
				show_inputpw(parent, pw_input_size, position);
			}
		});
		adapter.setPresenter(presenter);
		adapter.setFragment(this);
		cart_list.setAdapter(adapter);
		cart_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				updateData();
			}
		});
	}

	public CountClickListener getCoutClick(int position, boolean updateLocal, TextView eidtText) {
		return new CountClickListener(position, updateLocal, eidtText);
	}

	/**
	 * Steps one row's quantity by one, keeping it between 1 and inventoryQty. With updateLocal
	 * set, it redraws the list and sends the new count to the presenter. Otherwise it only writes
	 * the count back into the given text field.
	 */
	public class CountClickListener implements View.OnClickListener {
		private int position;
		private boolean updateLocal;
		private TextView eidtText;

		public CountClickListener(int position, boolean updateLocal, TextView eidtText) {
			this.position = position;
			this.updateLocal = updateLocal;
			this.eidtText = eidtText;
		}

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(eidtText.getText())) {
				CartProduct cartProduct = presenter.cartProducts.get(position);
				int count = Integer.parseInt(String.valueOf(eidtText.getText()));
				switch (v.getId()) {
				case R.id.reduce_btn:
					// Example: count 3 becomes 2. At count 1 the click is ignored, so the quantity
					// never drops below one.
					if (count != 1) {
						count--;
					} else {
						return;
					}
					break;
				case R.id.add_btn:
					// Only an exact match with inventoryQty blocks the step. Example: with a stock
					// of 5, count 5 shows the message and count 4 becomes 5.
					if (count == cartProduct.inventoryQty) {
						showMsg("已达到库存的最大值");
						return;
					}
					count++;
					break;
				}
				if (updateLocal) {
					adapter.notifyDataSetChanged();
					presenter.updateCartProduct(cartProduct.id, count, position);
				} else {
					String tmp = String.valueOf(count);
					eidtText.setText(tmp);
					if (eidtText instanceof EditText) {
						((EditText) eidtText).setSelection(tmp.length());
					}
				}
			}
		}
	}

	@Override
	public PullToRefreshListView getListView() {
		return cart_list;
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void showFailView(String failMsg) {
		// The empty-cart view follows the base fail state: it is shown on failure and hidden again
		// in hideFailView.
		super.showFailView(failMsg);
		no_data_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideFailView() {
		super.hideFailView();
		no_data_view.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payfor_btn:
			presenter.toConfirmOder();
			break;
		case R.id.all_select_btn:
			presenter.setAllChecked();
			break;
		case R.id.to_buyer_btn:
			activity.switchFragments(MyTabActivity.TAB_GOODS_INDEX);
			break;
		case R.id.to_goods_btn:
			activity.switchFragments(MyTabActivity.TAB_HOME_INDEX);
			break;
		}
	}

	@Override
	public void setAllChecked() {
		if (presenter.isAllChecked) {
			presenter.isAllChecked = false;
			all_select_btn.setImageResource(R.mipmap.ic_circle_unselected);
		} else {
			all_select_btn.setImageResource(R.mipmap.ic_circle_selected);
			presenter.isAllChecked = true;
		}
	}

	@Override
	public void setCount(String count) {
		// The label reads "go to checkout (n)", where n is the count string passed in by the
		// presenter.
		payfor_btn.setText("去结算(" + count + ")");
	}

	@Override
	public void setTotalPrice(String price) {
		// The price string is shown after a yen/yuan sign, with no formatting of its own.
		total_price_tv.setText("￥" + price);
	}
}
