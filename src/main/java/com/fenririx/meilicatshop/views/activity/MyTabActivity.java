/*
 * Hosts the main screen: four fragments (home, goods, cart, me) stacked in one container, and a
 * bottom bar of four tabs. The tab views are kept in parallel lists in the same order as
 * TAB_HOME_INDEX to TAB_ME_INDEX. onCreate collects the tab views, adds every fragment with only
 * home shown, and registers a receiver for the LOGIN broadcast. Tab clicks, new intents and the
 * back key all go through switchFragments, which shows one fragment, hides the rest and recolors
 * the bar through changeViewState. On destroy it closes HTTP connections, clears cookies and
 * unregisters the receiver.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.net.HttpUtil;
import com.fenririx.meilicatshop.views.activity.base.BaseFragmentActivity;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.fragment.BuyerFragment;
import com.fenririx.meilicatshop.views.fragment.IndexFragment;
import com.fenririx.meilicatshop.views.fragment.MeFragment;
import com.fenririx.meilicatshop.views.fragment.ScartFragment;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyTabActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key holding the Integer tab index that onNewIntent reads.
	 */
	public static final String INDEX = "index";

	/**
	 * Positions in fragments and in the four tab view lists; switchFragments and changeViewState
	 * index all of them with the same value.
	 */
	public static final int TAB_HOME_INDEX = 0;
	public static final int TAB_GOODS_INDEX = 1;
	public static final int TAB_CART_INDEX = 2;
	public static final int TAB_ME_INDEX = 3;


	/**
	 * Action that LoginBroadcastReceive listens for to send the user to LoginActivity.
	 */
	public static final String BROADCAST_ACTION_LOGIN = "LOGIN";

	// home
	@InjectView(id = R.id.tab_home_btn)
	private IconTextView tab_home_btn = null;
	@InjectView(id = R.id.tab_home_line)
	private View tab_home_line;
	@InjectView(id = R.id.tab_home_tv)
	private TextView tab_home_tv;
	@InjectView(id = R.id.tab_home_lay, onClick = true)
	private View tab_home_lay;

	// goods
	@InjectView(id = R.id.tab_goods_btn)
	private IconTextView tab_goodsy_btn = null;
	@InjectView(id = R.id.tab_goods_line)
	private View tab_goods_line;
	@InjectView(id = R.id.tab_goods_tv)
	private TextView tab_goods_tv;
	@InjectView(id = R.id.tab_goods_lay, onClick = true)
	private View tab_goods_lay;

	// cart
	@InjectView(id = R.id.tab_scart_btn)
	private IconTextView tab_scart_btn = null;
	@InjectView(id = R.id.tab_scart_line)
	private View tab_scart_line;
	@InjectView(id = R.id.tab_scart_tv)
	private TextView tab_scart_tv;
	@InjectView(id = R.id.tab_scart_lay, onClick = true)
	private View tab_scart_lay;

	// me
	@InjectView(id = R.id.tab_me_btn)
	private IconTextView tab_me_btn = null;
	@InjectView(id = R.id.tab_me_line)
	private View tab_me_line;
	@InjectView(id = R.id.tab_me_tv)
	private TextView tab_me_tv;
	@InjectView(id = R.id.tab_personl_lay, onClick = true)
	private View tab_personl_lay;

	/**
	 * Parallel lists filled by initView; entry i of each belongs to the tab at index i.
	 */
	private List<IconTextView> tab_btns = new ArrayList<IconTextView>();
	private List<TextView> tab_tvs = new ArrayList<TextView>();
	private List<View> tab_lines = new ArrayList<View>();
	private List<View> tab_lays = new ArrayList<View>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	// fragments
	private BuyerFragment buyerFragment;
	public IndexFragment indexFragment;
	private ScartFragment scartFragment;
	private MeFragment meFragment;

	public FragmentManager fm;
	public FragmentTransaction fragmentTransaction;

	/**
	 * Time of the last back press on home that showed the exit hint; it stays 0 until the first
	 * such press.
	 */
	long exitTime;

	public boolean isRedirectLogin;

	private LoginBroadcastReceive loginBroadcastReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		ScreenUtils.setStatusAlpa(this, false);
		// initView must fill the tab lists before initFragment, because addFragmentToStack ends
		// with changeViewState(TAB_HOME_INDEX), which reads them.
		initView();
		initFragment();

		registerLoginReceive();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// If the cart is hidden, it switches to the requested tab, or to home when the extra
			// is missing. If the cart is showing, it refreshes the cart's data instead. A non-null
			// index is then passed to switchFragments, which does nothing when that tab is already
			// visible.
			Integer index = (Integer) intent.getSerializableExtra(INDEX);
			if (scartFragment.isHidden()) {
				if (index == null) {
					index = TAB_HOME_INDEX;
				}
				switchFragments(index);
			} else {
				scartFragment.updateData();
			}
			if (index != null) {
				switchFragments(index);
			}
		}
	}

	private void initUmeng() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart reloads only when it is the visible tab and the app's auth type is
		// AUTH_TYPE_SUCCESS.
		if (scartFragment != null && !scartFragment.isHidden()
				&& FenririxApp.getInstance().getAuthType() == FenririxApp.AUTH_TYPE_SUCCESS) {
			scartFragment.loadData();
		}
		if (indexFragment != null && !indexFragment.isHidden()) {
			indexFragment.getScrollView().setRefreshing(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initFragment() {
		buyerFragment = new BuyerFragment();
		indexFragment = new IndexFragment();
		scartFragment = new ScartFragment();
		meFragment = new MeFragment();
		addFragmentToStack();
	}

	/**
	 * 将几个Fragment信息加入堆栈
	 */
	private void addFragmentToStack() {

		// The order added here defines the tab indices: home 0, goods 1, cart 2, me 3.
		fragments.add(indexFragment);
		fragments.add(buyerFragment);
		fragments.add(scartFragment);
		fragments.add(meFragment);

		fm = getSupportFragmentManager();
		fragmentTransaction = fm.beginTransaction();
		if (!fragmentTransaction.isEmpty()) {
			fragmentTransaction.remove(buyerFragment);
			fragmentTransaction.remove(indexFragment);
			fragmentTransaction.remove(scartFragment);
			fragmentTransaction.remove(meFragment);
		}

		// All four fragments share one container and are toggled with show and hide rather than
		// replace, so each keeps its views while hidden.
		fragmentTransaction.add(R.id.fragment_lay, indexFragment)
				.add(R.id.fragment_lay, buyerFragment)
				.add(R.id.fragment_lay, scartFragment)
				.add(R.id.fragment_lay, meFragment);

		fragmentTransaction.show(indexFragment).hide(scartFragment)
				.hide(buyerFragment).hide(meFragment);
		fragmentTransaction.commit();
		changeViewState(TAB_HOME_INDEX);
	}

	private void initView() {
		tab_btns.add(tab_home_btn);
		tab_btns.add(tab_goodsy_btn);
		tab_btns.add(tab_scart_btn);
		tab_btns.add(tab_me_btn);

		tab_tvs.add(tab_home_tv);
		tab_tvs.add(tab_goods_tv);
		tab_tvs.add(tab_scart_tv);
		tab_tvs.add(tab_me_tv);

		tab_lines.add(tab_home_line);
		tab_lines.add(tab_goods_line);
		tab_lines.add(tab_scart_line);
		tab_lines.add(tab_me_line);

		tab_lays.add(tab_home_lay);
		tab_lays.add(tab_goods_lay);
		tab_lays.add(tab_scart_lay);
		tab_lays.add(tab_personl_lay);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home_lay:
			switchFragments(TAB_HOME_INDEX);
			break;
		case R.id.tab_goods_lay:
			switchFragments(TAB_GOODS_INDEX);
			break;
		case R.id.tab_scart_lay:
			switchFragments(TAB_CART_INDEX);
			break;
		case R.id.tab_personl_lay:
			switchFragments(TAB_ME_INDEX);
			break;
		default:
			break;
		}
	}

	public void switchFragments(int index) {
		// Nothing happens when the target tab is already visible. Home is always reachable; any
		// other tab needs checkMemberState to return true, and otherwise the bar and fragments
		// stay as they were.
		if (fragments.get(index).isHidden()) {
			if (index == TAB_HOME_INDEX) {
				// 首页直接进入
			} else if (!FenririxApp.getInstance().checkMemberState(this)) {
				return;
			}
			fragmentTransaction = fm.beginTransaction();
			// Example: index 2 shows the cart fragment and hides the fragments at 0, 1 and 3.
			for (int i = 0; i < fragments.size(); i++) {
				if (index == i) {
					fragmentTransaction.show(fragments.get(index));
				} else {
					fragmentTransaction.hide(fragments.get(i));
				}
			}
			changeViewState(index);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onBackPressed() {
		if (!indexFragment.isHidden()) {
			// 首页直接退出程序
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showMsg(getResources().getString(R.string.exit_msg));
				exitTime = System.currentTimeMillis();
			} else {
				sendExitBroadcast();
				// The 150 ms delay gives the exit broadcast time to be delivered before
				// System.exit ends the process.
				tab_home_tv.postDelayed(new Runnable() {

					@Override
					public void run() {
						System.exit(0);
					}
				}, 150);
			}
		} else {
			// 返回首页
			switchFragments(TAB_HOME_INDEX);
		}
	}

	/**
	 * The selected tab gets home_red text and icon, the tab_item_bg background and a visible
	 * underline. Every other tab gets white text on a transparent background with its underline
	 * gone. The loop runs to fragments.size(), so each of the four view lists needs that many
	 * entries.
	 */
	private void changeViewState(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			if (index == i) {
				tab_tvs.get(index).setTextColor(
						getResources().getColor(R.color.home_red));
				tab_btns.get(index).setTextColor(
						getResources().getColor(R.color.home_red));
				tab_lays.get(index).setBackgroundColor(
						getResources().getColor(R.color.tab_item_bg));
				tab_lines.get(index).setVisibility(View.VISIBLE);
			} else {
				tab_tvs.get(i).setTextColor(
						getResources().getColor(R.color.white));
				tab_btns.get(i).setTextColor(
						getResources().getColor(R.color.white));
				tab_lays.get(i).setBackgroundColor(
						getResources().getColor(R.color.transparent));
				tab_lines.get(i).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpUtil.closeConnections();
		HttpUtil.clearCookie();

		// The null check covers a destroy that happens before registerLoginReceive ran.
		if (loginBroadcastReceive != null) {
			unregisterReceiver(loginBroadcastReceive);
		}
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
	}

	private void registerLoginReceive() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_ACTION_LOGIN);
		loginBroadcastReceive = new LoginBroadcastReceive();
		registerReceiver(loginBroadcastReceive, intentFilter);
	}

	private class LoginBroadcastReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BROADCAST_ACTION_LOGIN.equals(action)) {
				// The flag is set before LoginActivity starts, so later LOGIN broadcasts are
				// ignored for as long as it stays true.
				if (!isRedirectLogin) {
					isRedirectLogin = true;
					showMsg(getString(R.string.redirect_login_msg));
					sendExitBroadcast();
					final Intent loginIntent = new Intent(context,
							LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		}

	}
}
