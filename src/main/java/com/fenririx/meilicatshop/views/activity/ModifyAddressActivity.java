/*
 * Adds or edits one shipping address. Without the INTENT_KEY_MODIFY_DATA extra, it starts a blank
 * AddressEntity in add mode; with the extra, it loads that address in modify mode and prefills the
 * form. Tapping the area field opens a panel whose list is driven by the presenter. The presenter
 * then calls showRefreshView with an Integer level flag to build the area path step by step. Back,
 * from the header or the system, closes an open area panel before it leaves the screen.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.AddressEntity;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.ModifyAddressPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseListActivity;
import com.fenririx.meilicatshop.views.adapter.ModifyAreaAdapter;

import java.io.Serializable;

public class ModifyAddressActivity extends BaseListActivity implements View.OnClickListener {

	public static final String INTENT_KEY_MODIFY_DATA = "INTENT_KEY_MODIFY_DATA";
	@InjectView(id = R.id.lv_area)
	private ListView lv_area;
	@InjectView(id = R.id.tv_save_btn, onClick = true)
	private TextView tv_save_btn;
	@InjectView(id = R.id.et_full_name)
	private EditText et_fullName;
	@InjectView(id = R.id.et_phone)
	private EditText et_phone;
	@InjectView(id = R.id.et_address)
	private EditText et_address;
	@InjectView(id = R.id.et_area, onClick = true)
	private EditText et_area;
	@InjectView(id = R.id.tv_area)
	private TextView tv_area;
	@InjectView(id = R.id.ll_area)
	private ViewGroup ll_area;

	private ModifyAreaAdapter adapter;

	private ModifyAddressPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_address);
		int titleResId;
		Intent intent = getIntent();
		// A missing extra means add mode, with a title to match; the form stays empty because
		// initView runs only in modify mode.
		if (intent.getSerializableExtra(INTENT_KEY_MODIFY_DATA) == null) {
			// 让presenter添加一个AddressEntity
			presenter.setData(new AddressEntity());
			presenter.setIsModifyAddress(false);
			titleResId = R.string.modify_address_activity_title_add;

		} else {
			AddressEntity data = (AddressEntity) intent.getSerializableExtra(INTENT_KEY_MODIFY_DATA);
			presenter.setData(data);
			presenter.setIsModifyAddress(true);
			titleResId = R.string.modify_address_activity_title_modify;
			initView();
		}
		setHeadTitle(getString(titleResId), null, this);
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new ModifyAddressPresenter(this, new MemberImpl(this));
	}

	private void initView() {
		if (presenter.getData() != null) {
			AddressEntity data = presenter.getData();
			et_fullName.setText(presenter.getData().getFullName());
			et_phone.setText(presenter.getData().getMobilePhoneNum());
			et_address.setText(presenter.getData().getAddress());
			StringBuilder areaBuilder = new StringBuilder();
			// The names are joined with no separator: state "A", city "B" and district "C" show as
			// "ABC".
			areaBuilder.append(data.getStateName()).append(data.getCityName()).append(data.getDistrictName());
			et_area.setText(areaBuilder);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Mirrors onBackPressed: an open area panel is closed first, and only otherwise is the
		// screen destroyed.
		case R.id.back_lay:
			if (ll_area.getVisibility() == View.VISIBLE) {
				ll_area.setVisibility(View.GONE);
			} else {
				destroy();
			}
			break;
		case R.id.tv_save_btn:
			// 获取editText里面的信息，目前只需要姓名、手机号、地址就可以了
			String fullName = String.valueOf(et_fullName.getText()).trim();
			String phone = String.valueOf(et_phone.getText()).trim();
			String address = String.valueOf(et_address.getText()).trim();
			// Only name, phone and address are read from the form; the area comes from the
			// presenter's data, which the district step fills in.
			presenter.saveOrUpdateAddress(fullName, phone, address);
			break;
		case R.id.et_area:
			ll_area.setVisibility(View.VISIBLE);
			// The adapter is created once, on the first tap, over the presenter's area list and
			// with the presenter attached, then reused on later taps.
			if (adapter == null) {
				adapter = new ModifyAreaAdapter(this, presenter.getAreaData(), R.layout.modify_area_item);
				adapter.setPresenter(presenter);
				lv_area.setAdapter(adapter);
				lv_area.setDividerHeight(0);
			}
			// Each new pick clears the partly built path before the presenter reloads the area
			// data.
			tv_area.setText(null);

			presenter.initAreaData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (ll_area.getVisibility() == View.VISIBLE) {
			ll_area.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public PullToRefreshListView getListView() {
		return null;
	}

	@Override
	public ModifyAreaAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void showRefreshView(Serializable data) {
		super.showRefreshView(data);
		// data must be a non-null Integer, or the cast fails.
		int flag = (Integer) data;
		switch (flag) {
		case ModifyAddressPresenter.AREA_TYPE_STATE:
			// At state level only the first selected name is shown; at city level the first two
			// are joined with no separator, for example "A" and "B" give "AB".
			tv_area.setText(presenter.getSelectedAreaName().get(0));
			break;
		case ModifyAddressPresenter.AREA_TYPE_CITY:
			StringBuilder cityBuilder = new StringBuilder();
			cityBuilder.append(presenter.getSelectedAreaName().get(0)).append(presenter.getSelectedAreaName().get(1));
			tv_area.setText(cityBuilder);
			break;
		case ModifyAddressPresenter.AREA_TYPE_DISTRICT:
			// Choosing a district ends the pick: the panel closes and the full state, city and
			// district path goes into the area field.
			ll_area.setVisibility(View.GONE);
			StringBuilder areaBuilder = new StringBuilder();
			AddressEntity address = presenter.getData();
			areaBuilder.append(address.getStateName()).append(address.getCityName()).append(address.getDistrictName());
			et_area.setText(areaBuilder);
			break;
		default:
			break;
		}
	}

	

}
