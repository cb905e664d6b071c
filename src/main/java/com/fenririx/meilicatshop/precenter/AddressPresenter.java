/*
 * Manages the buyer's delivery addresses through MemberService: it loads them into data, makes one
 * the default, deletes one after the user confirms, and returns a chosen one to the caller as an
 * intent extra. Each request shows the dialog first and hides it in both callbacks. Positions
 * index data, and the view's adapter is notified after each change to it.
 */
package com.fenririx.meilicatshop.precenter;

import android.app.Dialog;
import android.content.Intent;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.AddressEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseListPresenter;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.views.activity.AddressManageActivity;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址操作逻辑层
 */
public class AddressPresenter extends BaseListPresenter<LoadDataResultView, MemberService> {

    /**
     * Changed in place by the callbacks; setData swaps in a different list for them to work on.
     */
    private List<AddressEntity> data = new ArrayList<AddressEntity>();

    public AddressPresenter(LoadDataResultView dataView, MemberService service) {
        super(dataView, service);
    }

    /**
     * 获取买家地址列表
     */
    public void getAddressListFromService() {
        dataView.showDialog();
        service.getDeliveryAddress(new MyAsynTask.PostUI<List<AddressEntity>>() {

            @Override
            public void onSuccessPostUI(ResponseResult<List<AddressEntity>> result) {
                // The catch also covers a null result.result, since addAll(null) throws; the
                // dialog is still hidden then.
                try {
                    dataView.hideDialog();
                    data.clear();
                    data.addAll(result.result);
                    dataView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    dataView.hideDialog();
                }
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * 设置为默认地址
     * 
     * @param position
     */
    public void setDefaultAddress(final int position) {
        // An address already marked 1 sends no request.
        if (data.get(position).getIsDefault() != 1) {
            dataView.showDialog();
            service.setDefaultAddress(data.get(position).getId(), new MyAsynTask.PostUI<String>() {

                @Override
                public void onSuccessPostUI(ResponseResult<String> result) {
                    dataView.hideDialog();
                    // Assumes the current default sits at index 0 and moves the chosen one there:
                    // with [A, B, C] and position 2, C is added at 0 giving [C, A, B, C], and
                    // removing index 3 leaves [C, A, B].
                    data.get(0).setIsDefault(0);
                    data.get(position).setIsDefault(1);
                    data.add(0, data.get(position));
                    data.remove(position + 1);
                    dataView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onFailPostUI(String errorMsg) {
                    dataView.hideDialog();
                    dataView.showMsg(errorMsg);
                }
            });
        }
    }

    /**
     * 设置返回数据
     */
    public void setResult(int position) {
        // An empty list or a position past the end sets no result.
        if (data != null && !data.isEmpty()) {
            if (data.size() > position) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(AddressManageActivity.INTENT_KEY_RESULT_DATA,
                        data.get(position));
                dataView.setResult(resultIntent);
            }
        }
    }

    /**
     * 显示删除地址确定框
     * 
     * @param position
     */
    public void showDelDialog(final int position) {
        TipsUtil.showTextDialog(dataView.getContext(), true, null,
                dataView.getContext().getString(R.string.address_manage_activity_del_tip),
                new TipsUtil.CommonDialogListener() {

                    @Override
                    public void clickPositive(Dialog dialog) {
                        // Only the positive button deletes; the negative one does nothing.
                        delAddress(position);
                    }

                    @Override
                    public void clickNegative(Dialog dialog) {
                    }
                });
    }

    /**
     * 删除地址
     * 
     * @param position
     */
    private void delAddress(final int position) {
        dataView.showDialog();
        // The position is the one captured when the dialog opened and is removed by index only
        // after the server succeeds.
        service.deleteDeliveryAddress(data.get(position).getId(), new MyAsynTask.PostUI<String>() {

            @Override
            public void onSuccessPostUI(ResponseResult<String> result) {
                dataView.hideDialog();
                String successTip = dataView.getContext().getString(
                        R.string.address_manage_activity_del_success_tip);
                dataView.showMsg(successTip);
                data.remove(position);
                dataView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    public List<AddressEntity> getData() {
        return data;
    }

    public void setData(List<AddressEntity> data) {
        this.data = data;
    }
}
