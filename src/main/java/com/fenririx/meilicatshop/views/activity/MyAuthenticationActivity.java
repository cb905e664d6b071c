/*
 * Shows a shop's authentication record as read-only details: full name, shop name, an optional
 * invitation code, the shop logo, and either a business licence image or a grid of leasing
 * contract images, with two labels to switch between those last two. onCreate asks the
 * MyAuthenticationPresenter for data, and showRefreshView then lays out only the sections the
 * record has. The save button sends the record back through saveAuthentication. getAdapter hands
 * out grid adapters by id and creates each one only once. licenseType tracks which licence view is
 * showing and starts at -1, so the first switch always applies.
 */
package com.fenririx.meilicatshop.views.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.MyAuthenticationPresenter;
import com.fenririx.meilicatshop.precenter.MyFocusPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.adapter.AgeAdapter;
import com.fenririx.meilicatshop.views.adapter.LeasingContractAdapter;
import com.fenririx.meilicatshop.views.adapter.MarketAdapter;
import com.fenririx.meilicatshop.views.adapter.MarketCityAdapter;
import com.fenririx.meilicatshop.views.adapter.MyFocusMarketAdapter;
import com.fenririx.meilicatshop.views.adapter.StyleAdapter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.view.WrapGridView;
import com.fenririx.meilicatshop.views.viewdata.MyFocusView;

import java.io.Serializable;

/**
 * "我-认证"模块
 */
public class MyAuthenticationActivity extends BaseActivity implements MyFocusView, View.OnClickListener {
    // 关注市场适配器
    private MyFocusMarketAdapter focusMarketAdapter;
    // 城市适配器
    private MarketCityAdapter cityAdapter;
    // 市场适配器
    private MarketAdapter marketAdapter;
    // 风格适配器
    private StyleAdapter styleAdapter;
    private AgeAdapter ageAdapter;
    private LeasingContractAdapter leasingContractAdapter;
    private MyAuthenticationPresenter presenter;
    // 姓名
    @InjectView(id = R.id.tv_full_name)
    private TextView tv_fullName;
    // 店名
    @InjectView(id = R.id.tv_shop_name)
    private TextView tv_shopName;
    // 邀请码
    @InjectView(id = R.id.tv_invitation_code)
    private TextView tv_invitationCode;
    // "店标"text
    @InjectView(id = R.id.tv_shop_sign_title)
    private TextView tv_shopSign;
    // 营业执照
    @InjectView(id = R.id.tv_business_license, onClick = true)
    private TextView tv_businessLicense;
    // 切换为(合同租赁)
    @InjectView(id = R.id.tv_leasing_contract, onClick = true)
    private TextView tv_leasingContract;
    @InjectView(id = R.id.tv_separator)
    private View tv_separator;
    // 保存按钮
    @InjectView(id = R.id.tv_btn_save, onClick = true)
    private TextView tv_saveBtn;
    @InjectView(id = R.id.ll_invitation_code)
    private ViewGroup ll_invitationCode;
    @InjectView(id = R.id.ll_license_type)
    private ViewGroup ll_licenseType;
    @InjectView(id = R.id.ll_license_info)
    private ViewGroup ll_licenseInfo;

    // 关注市场
    @InjectView(id = R.id.igv_focus_market)
    private WrapGridView igv_favorite_market;
    @InjectView(id = R.id.igv_market_city)
    private WrapGridView igv_market_city;
    @InjectView(id = R.id.igv_market)
    private WrapGridView igv_market;
    @InjectView(id = R.id.igv_style)
    private WrapGridView igv_style;
    @InjectView(id = R.id.igv_age)
    private WrapGridView igv_age;
    // 店标
    @InjectView(id = R.id.sdv_shop_sign)
    private SimpleDraweeView sdv_shopSign;
    // 营业执照
    @InjectView(id = R.id.sdv_business_license)
    private SimpleDraweeView sdv_businessLicense;
    // 合同租赁
    @InjectView(id = R.id.igv_leasing_contract)
    private WrapGridView igv_leasingContract;
    // 当前选中的类型
    private int licenseType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_authentication);
        setHeadTitle(getString(R.string.my_authentication_activity_title), null);
        tv_saveBtn.setOnClickListener(this);
        // Set before any data arrives, so the first switchLicenseLayout call, with 0 or 1, never
        // matches and always applies its layout.
        licenseType = -1;
        // Data is requested once here; the reply comes back through showRefreshView.
        presenter.getDataFromServer();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new MyAuthenticationPresenter(this, new MemberImpl(this));
    }

    @Override
    public void showRefreshView(Serializable d) {
        super.showRefreshView(d);
        // Nothing is shown until the presenter holds a record, and the save button becomes visible
        // only after that.
        if (presenter.getAuthenticationInfo() == null) {
            return;
        }
        tv_saveBtn.setVisibility(View.VISIBLE);
        tv_fullName.setText(presenter.getAuthenticationInfo().getFullName());
        tv_shopName.setText(presenter.getAuthenticationInfo().getShopName());
        // The invitation row appears only for a non-empty code other than "-100"; otherwise it
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(presenter.getAuthenticationInfo().invitationCode) &&
                !"-100".equals(presenter.getAuthenticationInfo().getInvitationCode())) {
            ll_invitationCode.setVisibility(View.VISIBLE);
            tv_invitationCode.setText(presenter.getAuthenticationInfo().invitationCode);
        }
        // The licence block is shown when at least one of logo, licence image or a non-empty
        // contract list exists; with none of them it keeps its layout visibility.
        if (presenter.getAuthenticationInfo().getShopLogoURL() != null ||
                presenter.getAuthenticationInfo().businessLicenceImageURL != null ||
                (presenter.getAuthenticationInfo().contractImageURLs != null &&
                        !presenter.getAuthenticationInfo().contractImageURLs.isEmpty())) {
            ll_licenseInfo.setVisibility(View.VISIBLE);
            // 店标
            if (presenter.getAuthenticationInfo().shopLogoURL != null) {
                Uri logoUri = Uri.parse(presenter.getAuthenticationInfo().getShopLogoURL());
                sdv_shopSign.setImageURI(logoUri);
            } else {
                // Without a logo, both its title and its image are hidden.
                tv_shopSign.setVisibility(View.GONE);
                sdv_shopSign.setVisibility(View.GONE);
            }
            if (presenter.getAuthenticationInfo().businessLicenceImageURL != null ||
                    (presenter.getAuthenticationInfo().contractImageURLs != null &&
                            !presenter.getAuthenticationInfo().contractImageURLs.isEmpty())) {

                // The positions stored on the two labels are what onClick reads to choose a view:
                // 0 for the licence image, 1 for the contract grid.
                tv_businessLicense.setTag(R.id.item_position, 0);
                tv_leasingContract.setTag(R.id.item_position, 1);
                if (presenter.getAuthenticationInfo().businessLicenceImageURL != null) {
                    Uri businessLicenceUri = Uri.parse(presenter.getAuthenticationInfo().businessLicenceImageURL);
                    sdv_businessLicense.setImageURI(businessLicenceUri);
                    // With a licence image the licence view is shown first; the contract label,
                    // separator and grid are then hidden when there are no contracts.
                    switchLicenseLayout(0);
                    if (presenter.getAuthenticationInfo().contractImageURLs == null ||
                            presenter.getAuthenticationInfo().contractImageURLs.isEmpty()) {
                        tv_separator.setVisibility(View.GONE);
                        tv_leasingContract.setVisibility(View.GONE);
                        igv_leasingContract.setVisibility(View.GONE);
                    }
                } else {
                    // Only contracts exist, so the licence label and separator are hidden and the
                    // contract grid is shown.
                    tv_businessLicense.setVisibility(View.GONE);
                    tv_separator.setVisibility(View.GONE);
                    switchLicenseLayout(1);
                }
            } else {
                // Only a logo exists, so the label row, the licence image and the contract grid
                // are all hidden.
                ll_licenseType.setVisibility(View.GONE);
                sdv_businessLicense.setVisibility(View.GONE);
                igv_leasingContract.setVisibility(View.GONE);
            }
        }
    }


    // 各列表的适配器
    @Override
    public BaseAdapter getAdapter(int view_id) {
        // Each adapter is built on its first request, linked to the presenter and bound to its
        // grid; later requests get the same instance, and an id not listed returns null.
        MyBaseAdapter adapter = null;
        switch (view_id) {
            // 关注市场
            case MyFocusPresenter.ADAPTER_TYPE_FOCUS_MARKET:
                if (focusMarketAdapter == null) {
                    focusMarketAdapter = new MyFocusMarketAdapter(this, presenter.getFocusMarketData(), R.layout.my_focuse_item);
                    focusMarketAdapter.setPresenter(presenter);
                    igv_favorite_market.setAdapter(focusMarketAdapter);
                }
                adapter = focusMarketAdapter;
                break;
            case MyFocusPresenter.ADAPTER_TYPE_INDUSTRY_CITY:
                if (cityAdapter == null) {
                    cityAdapter = new MarketCityAdapter(this, presenter.getCityData(), R.layout.my_focuse_item);
                    cityAdapter.setPresenter(presenter);
                    igv_market_city.setAdapter(cityAdapter);
                }
                adapter = cityAdapter;
                break;
            case MyFocusPresenter.ADAPTER_TYPE_INDUSTRY_MARKET:
                if (marketAdapter == null) {
                    marketAdapter = new MarketAdapter(this, presenter.getMarketData(), R.layout.my_focuse_item);
                    marketAdapter.setPresenter(presenter);
                    igv_market.setAdapter(marketAdapter);
                }
                adapter = marketAdapter;
                break;
            case MyFocusPresenter.ADAPTER_TYPE_STYLE:
                if (styleAdapter == null) {
                    styleAdapter = new StyleAdapter(this, presenter.getStyleData(), R.layout.my_focuse_item);
                    styleAdapter.setPresenter(presenter);
                    igv_style.setAdapter(styleAdapter);
                }
                adapter = styleAdapter;
                break;
            case MyFocusPresenter.ADAPTER_TYPE_AGE:
                if (ageAdapter == null) {
                    ageAdapter = new AgeAdapter(this, presenter.getAgeData(), R.layout.my_focuse_item);
                    ageAdapter.setPresenter(presenter);
                    igv_age.setAdapter(ageAdapter);
                }
                adapter = ageAdapter;
                break;
        }
        return adapter;
    }

    @Override
    public void showPhotoMenu(int view_id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 切换类型
            case R.id.tv_business_license:
            case R.id.tv_leasing_contract:
                // The tag written in showRefreshView gives 0 or 1; tapping the label that is
                // already selected changes nothing.
                int licenseType = (int) v.getTag(R.id.item_position);
                switchLicenseLayout(licenseType);
                break;
            case R.id.tv_btn_save:
                // Saving goes through the presenter with no values read from the screen.
                presenter.saveAuthentication();
                break;
        }
    }

    private void switchLicenseLayout(int index) {
        // A call with the index already showing does nothing, e.g. licenseType 0 and index 0;
        // index 0 or 1 otherwise restyles both labels so only the chosen one uses the highlight
        // color.
        if (index != licenseType) {
            licenseType = index;
            switch (licenseType) {
                // 切换为营业执照图
                case 0:
                    tv_businessLicense.setTextColor(getResources().getColor(R.color.my_focus_label_font_high));
                    tv_leasingContract.setTextColor(getResources().getColor(R.color.my_focus_label_font));
                    sdv_businessLicense.setVisibility(View.VISIBLE);
                    igv_leasingContract.setVisibility(View.GONE);
                    // The licence image is loaded again from the record each time this view is
                    // chosen.
                    Uri businessLicenseUri = Uri.parse(presenter.getAuthenticationInfo().getBusinessLicenceImageURL());
                    sdv_businessLicense.setImageURI(businessLicenseUri);
                    break;
                // 切换为合同租赁图
                case 1:
                    tv_businessLicense.setTextColor(getResources().getColor(R.color.my_focus_label_font));
                    tv_leasingContract.setTextColor(getResources().getColor(R.color.my_focus_label_font_high));
                    sdv_businessLicense.setVisibility(View.GONE);
                    igv_leasingContract.setVisibility(View.VISIBLE);
                    // The contract adapter is created only once, and only when the record's
                    // contract URLs are not empty; later switches reuse the grid as it is.
                    if (leasingContractAdapter == null && !TextUtils.isEmpty(presenter.getAuthenticationInfo().getContractImageURLs())) {
                        leasingContractAdapter = new LeasingContractAdapter(this, presenter.getContractUrls(), R.layout.leasing_contract_item);
                        igv_leasingContract.setAdapter(leasingContractAdapter);
                    }
                    break;
            }
        }
    }
}
