/*
 * Lists delivery options, each with its label and a circle icon that is filled when the option's
 * isChecked flag is set. This adapter only reflects that flag and never changes it.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.DeliveryEntity;
import com.fenririx.meilicatshop.precenter.ConfirmOrderPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * 配送方式
 *
 */
public class OrderDeliveryAdapter extends MyBaseAdapter<DeliveryEntity, OrderDeliveryAdapter.ViewHolder> {

    private ConfirmOrderPresenter presenter;

    public void setPresenter(ConfirmOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public OrderDeliveryAdapter(Context context, List<DeliveryEntity> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, DeliveryEntity deliveryEntity, int position) {
        holder.delivery_tv.setText(deliveryEntity.value);
        // Both branches set the icon, so a reused row never keeps the previous option's selection
        // state.
        if (deliveryEntity.isChecked) {
            holder.select_btn.setImageResource(R.mipmap.ic_circle_selected);
        } else {
            holder.select_btn.setImageResource(R.mipmap.ic_circle_unselected);
        }
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }


    static final class ViewHolder {
        @InjectView(id = R.id.delivery_tv)
        TextView delivery_tv;

        @InjectView(id = R.id.select_btn)
        ImageView select_btn;


        ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }

    }
}
