/*
 * Registration step that collects the member's full name and shop name and lets them choose
 * markets. On the first resume the presenter loads member data. Its callback, showRefreshView,
 * fills the two fields and asks the presenter for market data from the service. The presenter then
 * asks getAdapter for each grid's adapter by type. The next button hands the trimmed names to
 * saveMarketInfo, and only when that returns true does it close the keyboard and move
 * RegisterActivity to the favourite step.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.MyFocusPresenter;
import com.fenririx.meilicatshop.precenter.RegisterAuthPresenter;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.RegisterActivity;
import com.fenririx.meilicatshop.views.adapter.MarketAdapter;
import com.fenririx.meilicatshop.views.adapter.MarketCityAdapter;
import com.fenririx.meilicatshop.views.adapter.MyFocusMarketAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.view.WrapGridView;
import com.fenririx.meilicatshop.views.viewdata.MyFocusView;

import java.io.Serializable;

public class RegisterMarketFragment extends BaseFragment implements View.OnClickListener,MyFocusView{


    @InjectView(id = R.id.ll_next_btn,onClick = true)
    private LinearLayout ll_nextBtn;
    @InjectView(id = R.id.et_full_name)
    private EditText et_fullName;
    @InjectView(id = R.id.et_shop_name)
    private EditText et_shopName;
    @InjectView(id = R.id.igv_favorite)
    private WrapGridView igv_favorite;
    @InjectView(id = R.id.igv_city)
    private WrapGridView igv_city;
    @InjectView(id = R.id.igv_market)
    private WrapGridView igv_market;
    /**
     * The presenter is built with this fragment as its MyFocusView; the three adapters are created
     * lazily in getAdapter and kept for reuse.
     */
    private RegisterAuthPresenter presenter;
    private MyFocusMarketAdapter focusMarketAdapter;
    private MarketCityAdapter cityAdapter;
    private MarketAdapter marketAdapter;
    private boolean dataInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(R.layout.fragment_register_industry);
        setHeadTitle(view, getString(R.string.register_market_fragment_title));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads member data once per fragment instance, so returning to this screen does not
        // refill the fields over what was typed.
        if(!dataInit){
            presenter.loadMemberData();
            dataInit = true;
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new RegisterAuthPresenter(this, new MemberImpl(getContext()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_next_btn:
                String fullName = String.valueOf(et_fullName.getText()).trim();
                String shopName = String.valueOf(et_shopName.getText()).trim();
                // The presenter decides whether the names are acceptable; on false the screen
                // stays as it is.
                if(presenter.saveMarketInfo(fullName,shopName)){
                    TipsUtil.closeInput(getContext());
                    ((RegisterActivity)getActivity()).switchFragment(RegisterActivity.FRAGMENT_INDEX_REGISTER_FAVORITE);
                }
                break;
        }
    }

    /**
     * Returns the adapter for the requested grid, building it and attaching it to its grid on the
     * first request; an unknown type returns null.
     */
    @Override
    public BaseAdapter getAdapter(int function) {
        BaseAdapter adapter = null;
        switch (function) {
            case MyFocusPresenter.ADAPTER_TYPE_FOCUS_MARKET://可选市场
                if (focusMarketAdapter == null) {
                    // Each adapter reads its list straight from the presenter and gets the
                    // presenter for item clicks, so later calls only need to refresh it.
                    focusMarketAdapter = new MyFocusMarketAdapter(getContext(), presenter.getFocusMarketData(), R.layout.my_focuse_item);
                    focusMarketAdapter.setPresenter(presenter);
                    igv_favorite.setAdapter(focusMarketAdapter);
                }
                adapter = focusMarketAdapter;
                break;
            case MyFocusPresenter.ADAPTER_TYPE_INDUSTRY_CITY://市场城市
                if (cityAdapter == null) {
                    cityAdapter = new MarketCityAdapter(getContext(), presenter.getCityData(), R.layout.my_focuse_item);
                    cityAdapter.setPresenter(presenter);
                    igv_city.setAdapter(cityAdapter);
                }
                adapter = cityAdapter;
                break;
            case MyFocusPresenter.ADAPTER_TYPE_INDUSTRY_MARKET://具体某个市场
                if (marketAdapter == null) {
                    marketAdapter = new MarketAdapter(getContext(), presenter.getMarketData(), R.layout.my_focuse_item);
                    marketAdapter.setPresenter(presenter);
                    igv_market.setAdapter(marketAdapter);
                }
                adapter = marketAdapter;
                break;
        }
        return adapter;
    }

    @Override
    public void showPhotoMenu(int ViewId) {

    }

    @Override
    public void showRefreshView(Serializable type) {
        super.showRefreshView(type);
        et_fullName.setText(presenter.getMember().getFullName());
        et_shopName.setText(presenter.getMember().getShopName());
        presenter.getMarketDataFromService();
    }
}
