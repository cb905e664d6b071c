/*
 * Shows the red packets for an order: name, minimum spend text, denomination, validity period and,
 * when the row layout has one, a state icon for used or expired packets. Label strings from
 * resources act as format templates filled with each packet's values. The state image is optional,
 * so getHolder keeps it only when the layout contains it and bindData skips it otherwise.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.RedPacketEntity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * 订单红包 adapter
 */
public class OrderRedPacketAdapter extends MyBaseAdapter<RedPacketEntity, OrderRedPacketAdapter.ViewHolder> {

    /**
     * Format template with one argument, the packet's consumption amount.
     */
    private String consumptionAmtLabel;
    /**
     * Format template with two arguments, the start time followed by the end time.
     */
    private String expireTimeLabel;

    public OrderRedPacketAdapter(Context context, List<RedPacketEntity> data, int itemResId) {
        super(context, data, itemResId);
        consumptionAmtLabel = context.getString(R.string.red_packet_activity_consumptionAmt_label);
        expireTimeLabel = context.getString(R.string.red_packet_activity_expire_time_label);
    }

    @Override
    public void bindData(ViewHolder holder, RedPacketEntity redPacketEntity, int position) {
        holder.tv_name.setText(redPacketEntity.getRedPacketName());
        // The template is filled with the consumption amount, while the denomination below is
        // shown as its plain string value.
        holder.tv_consumptionAmt.setText(String.format(consumptionAmtLabel, redPacketEntity.getConsumptionAmt()));
        holder.tv_denomination.setText(String.valueOf(redPacketEntity.getDenomination()));
        holder.tv_time.setText(String.format(expireTimeLabel, redPacketEntity.startTime, redPacketEntity.endTime));


        if (holder.iv_state != null) {
            // Status 0 shows no icon, as the layout defines it. 1 shows used, 2 shows expired,
            // and any other value hides the icon.
            holder.iv_state.setVisibility(View.VISIBLE);
            // Visibility and image are reset first, because a reused row may still show the icon
            // or hidden state of a previous packet.
            holder.iv_state.setImageDrawable(null);
            if (redPacketEntity.getStatus() != 0) {
                switch (redPacketEntity.getStatus()) {
                    case 1:
                        holder.iv_state.setImageResource(R.mipmap.red_packet_state_used);
                        break;
                    case 2:
                        holder.iv_state.setImageResource(R.mipmap.red_packet_state_over_expire);
                        break;
                    default:
                        holder.iv_state.setVisibility(View.GONE);
                        break;
                }
            }
        }

    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_consumptionAmt = (TextView) convertView.findViewById(R.id.tv_consumption_amt);
        holder.tv_denomination = (TextView) convertView.findViewById(R.id.tv_denomination);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        // Layouts without the state view leave iv_state null, which bindData checks before
        // touching it.
        if (convertView.findViewById(R.id.iv_red_packet_state) != null) {
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_red_packet_state);
        }
        return holder;
    }


    public class ViewHolder {
        private TextView tv_name;
        private TextView tv_consumptionAmt;
        private TextView tv_denomination;
        private ImageView iv_state;
        private TextView tv_time;

    }
}
