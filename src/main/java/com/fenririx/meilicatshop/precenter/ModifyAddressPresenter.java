/*
 * Drives an address add/edit screen: it walks the user through a three-level area picker (state,
 * city, district) backed by service requests, then validates the form and submits the address.
 * initAreaData resets the picker and loads the first level. Each later
 * getAreaDataFromService(position) call records the picked item and requests the next level,
 * refilling areaData in place so the view's adapter, which shows that list, redraws. The picked
 * ids and names build up in two parallel lists until the district pick copies them into the
 * AddressEntity, so setData and setIsModifyAddress must be called before a district is picked or a
 * save is attempted.
 */
package com.fenririx.meilicatshop.precenter;

import android.text.TextUtils;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.AddressEntity;
import com.fenririx.meilicatshop.model.entity.AreaDataEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseListPresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.VerifyUtil;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

import java.util.ArrayList;
import java.util.List;

public class ModifyAddressPresenter
        extends BaseListPresenter<LoadDataListView, MemberService>
{
    /**
     * These level codes are held in areaType. The value 0, set by initAreaData, means nothing is
     * loaded yet and sends getAreaDataFromService to the state request.
     */
    public static final int AREA_TYPE_STATE = 1;
    public static final int AREA_TYPE_CITY = 2;
    public static final int AREA_TYPE_DISTRICT = 3;

    //修改或添加的地址
    private AddressEntity data;
    //地区数据
    private List<AreaDataEntity> areaData = new ArrayList<>();
    //选中的地区数据
    private List<Integer> selectedAreaId = new ArrayList<>();
    /**
     * Kept index-aligned with selectedAreaId: entry 0 is the state, 1 the city and 2 the district.
     * Both lists grow on each pick and shrink again when the next level fails to load.
     */
    private List<String> selectedAreaName = new ArrayList<>();
    //正在选择的地区类型数据
    private int areaType;
    //是否是修改地址
    private boolean isModifyAddress;

    public ModifyAddressPresenter(LoadDataListView dataView,
                                  MemberService service)
    {
        super(dataView, service);
    }

    //初始化地区数据
    public void initAreaData()
    {
        areaType = 0;
        areaData.clear();
        selectedAreaId.clear();
        selectedAreaName.clear();
        // The adapter is told of the cleared list at once so stale entries vanish while the state
        // request is pending.
        dataView.getAdapter().notifyDataSetChanged();
        // With areaType at 0 the position is ignored and the default branch fetches the state
        // list.
        getAreaDataFromService(0);
    }

    //获取地区数据
    public void getAreaDataFromService(final int position)
    {
        // areaType is the level now on screen, so position indexes that level's list. It only
        // advances when the next list arrives, so a failed request leaves the same level showing
        // and takes its pick back out of the selected lists.
        switch (areaType)
        {
            case AREA_TYPE_STATE:
                AreaDataEntity selectedState = areaData.get(position);
                selectedAreaId.add(selectedState.getIntegertId());
                selectedAreaName.add(selectedState.getCn());
                // The view is told which level was just picked, for example 1 for a state, before
                // the city list arrives.
                dataView.showRefreshView(areaType);
                // The city request reads areaData.get(position) itself, which works because
                // areaData still holds the state list until the response replaces it.
                getCityDataFromService(position);
                break;
            case AREA_TYPE_CITY:
                AreaDataEntity selectedCity = areaData.get(position);
                selectedAreaId.add(selectedCity.getIntegertId());
                selectedAreaName.add(selectedCity.getCn());
                dataView.showRefreshView(areaType);
                getDistrictFromService(position);
                break;
            case AREA_TYPE_DISTRICT:
                AreaDataEntity selectedDistrict = areaData.get(position);
                selectedAreaId.add(selectedDistrict.getIntegertId());
                selectedAreaName.add(selectedDistrict.getCn());
                // With state, city and district at indexes 0 to 2, the whole chain is copied into
                // the address at once. No further request is made, and areaType stays at the
                // district level.
                data.setStateName(selectedAreaName.get(0));
                data.setCityName(selectedAreaName.get(1));
                data.setDistrictName(selectedAreaName.get(2));
                data.setStateId(selectedAreaId.get(0));
                data.setCityId(selectedAreaId.get(1));
                data.setDistrictId(selectedAreaId.get(2));
                dataView.showRefreshView(areaType);
                break;
            default:
                getStateDataFromService();
                break;
        }
    }

    //获取省，洲数据
    private void getStateDataFromService()
    {
        dataView.showDialog();
        service.getStateList(new MyAsynTask.PostUI<List<AreaDataEntity>>()
        {
            @Override
            public void onSuccessPostUI(ResponseResult<List<AreaDataEntity>> result)
            {
                dataView.hideDialog();
                areaData.clear();
                // The list object is refilled rather than replaced because getAreaData hands out
                // this same instance.
                areaData.addAll(result.result);
                dataView.getAdapter().notifyDataSetChanged();
                // areaType is set only on success, so a failed state request leaves it at 0 and
                // the next call asks for the state list again.
                areaType = AREA_TYPE_STATE;
            }

            @Override
            public void onFailPostUI(String errorMsg)
            {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    //获取市，城市数据
    private void getCityDataFromService(int position)
    {
        dataView.showDialog();
        service.getCityListByState(areaData.get(position).getId(),
                new MyAsynTask.PostUI<List<AreaDataEntity>>()
                {
                    @Override
                    public void onSuccessPostUI(ResponseResult<List<AreaDataEntity>> result)
                    {
                        dataView.hideDialog();
                        areaData.clear();
                        areaData.addAll(result.result);
                        dataView.getAdapter().notifyDataSetChanged();
                        areaType = AREA_TYPE_CITY;
                    }

                    @Override
                    public void onFailPostUI(String errorMsg)
                    {
                        dataView.hideDialog();
                        dataView.showMsg(errorMsg);
                        // Drops the state added in getAreaDataFromService so the lists again match
                        // the confirmed levels. areaType still reads state, so the user can pick
                        // again from the same list.
                        selectedAreaId.remove(selectedAreaId.size() - 1);
                        selectedAreaName.remove(selectedAreaName.size() - 1);
                    }
                });
    }

    //获取区，地区数据
    private void getDistrictFromService(int position)
    {
        dataView.showDialog();
        service.getDistrictByCity(areaData.get(position).getId(),
                new MyAsynTask.PostUI<List<AreaDataEntity>>()
                {
                    @Override
                    public void onSuccessPostUI(ResponseResult<List<AreaDataEntity>> result)
                    {
                        dataView.hideDialog();
                        areaData.clear();
                        areaData.addAll(result.result);
                        dataView.getAdapter().notifyDataSetChanged();
                        areaType = AREA_TYPE_DISTRICT;
                    }

                    @Override
                    public void onFailPostUI(String errorMsg)
                    {
                        dataView.hideDialog();
                        dataView.showMsg(errorMsg);
                        // A failed district load is rolled back the same way: the city entry is
                        // removed and the city list stays on screen.
                        selectedAreaId.remove(selectedAreaId.size() - 1);
                        selectedAreaName.remove(selectedAreaName.size() - 1);
                    }
                });
    }

    //保存或更新地址数据
    public void saveOrUpdateAddress(String fullName, String phone, String address)
    {
        // Checks run in a fixed order and stop at the first failure, showing one message each.
        // Name present and not over the count 10 given to StringUtils.isOverCount; phone present
        // and accepted by VerifyUtil.isMobile; all three area ids positive; address present and
        // not over 35. Example: a valid name and phone with no district chosen stops at the area
        // check.
        if (TextUtils.isEmpty(fullName))
        {
            dataView.showMsg(dataView.getContext().getString(R.string.modify_address_activity_empty_full_name));
            return;

        } else if (StringUtils.isOverCount(fullName, 10))
        {
            dataView.showMsg(dataView.getContext().getString(R.string.modify_address_activity_full_name_over_max));
            return;

        } else if (TextUtils.isEmpty(phone))
        {
            dataView.showMsg(dataView.getContext().getString(R.string.modify_address_activity_empty_phone));
            return;

        } else if (!VerifyUtil.isMobile(phone))
        {
            dataView.showMsg(dataView.getContext().getString(R.string.modify_address_activity_error_phone));
            return;

        } else if (data.getStateId() <= 0 || data.getCityId() <= 0 ||
                data.getDistrictId() <= 0)
        {
            dataView.showMsg(dataView.getContext().getString(R.string.modify_address_activity_empty_area));
            return;

        } else if (TextUtils.isEmpty(address))
        {
            dataView.showMsg(dataView.getContext().getString(R.string.modify_address_activity_empty_address));
            return;

        } else if (StringUtils.isOverCount(address, 35))
        {
            dataView.showMsg(dataView.getContext().getString(R.string.modify_address_activity_address_over_max));
            return;
        }

        // The fields are written to data only after every check passes, so a rejected form leaves
        // the entity unchanged.
        data.setFullName(fullName);
        data.setMobilePhoneNum(phone);
        data.setAddress(address);

        // Both requests send the same entity and close the screen on success.
        if (isModifyAddress)
        {
            updateDeliveryAddress();

        } else
        {
            addDeliveryAddress();
        }
    }

    //更新地址
    private void updateDeliveryAddress()
    {
        dataView.showDialog();
        service.updateDeliveryAddress(data, new MyAsynTask.PostUI<String>()
        {
            @Override
            public void onSuccessPostUI(ResponseResult<String> result)
            {
                dataView.hideDialog();
                dataView.destroy();
            }

            @Override
            public void onFailPostUI(String errorMsg)
            {
                dataView.hideDialog();
                // On failure the screen stays open with the entered data kept, so the user can try
                // again.
                dataView.showMsg(errorMsg);
            }
        });
    }

    //添加地址
    private void addDeliveryAddress()
    {
        dataView.showDialog();
        service.addDeliveryAddress(data, new MyAsynTask.PostUI<String>()
        {
            @Override
            public void onSuccessPostUI(ResponseResult<String> result)
            {
                dataView.hideDialog();
                dataView.destroy();
            }

            @Override
            public void onFailPostUI(String errorMsg)
            {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    public AddressEntity getData()
    {
        return data;
    }

    public void setData(AddressEntity data)
    {
        this.data = data;
    }

    /**
     * Returns the live list the adapter shows, so its contents change whenever a new level loads.
     */
    public List<AreaDataEntity> getAreaData()
    {
        return areaData;
    }

    public List<String> getSelectedAreaName()
    {
        return selectedAreaName;
    }

    public void setIsModifyAddress(boolean isModifyAddress)
    {
        this.isModifyAddress = isModifyAddress;
    }
}
