/*
 * Renders red-packet rows: name, consumption-amount text, denomination, validity period and, when
 * the item layout has one, a state badge. Two format strings are loaded once in the constructor
 * and filled for each row. The badge view is optional, so the same adapter serves item layouts
 * that include it and layouts that lack it.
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

public class MyRedPacketAdapter extends MyBaseAdapter<RedPacketEntity, MyRedPacketAdapter.ViewHolder> {

    /**
     * Format templates: the consumption label takes one argument, the expiry label takes two, the
     * create time and then the expire time.
     */
    private String consumptionAmtLabel;
    private String expireTimeLabel;
    public MyRedPacketAdapter(Context context, List<RedPacketEntity> data, int itemResId) {
        super(context, data, itemResId);

        consumptionAmtLabel=context.getString(R.string.red_packet_activity_consumptionAmt_label);
        expireTimeLabel=context.getString(R.string.red_packet_activity_expire_time_label);
    }

    @Override
    public void bindData(ViewHolder holder, RedPacketEntity redPacketEntity, int position) {

        holder.tv_name.setText(redPacketEntity.getRedPacketName());
        holder.tv_consumptionAmt.setText(String.format(consumptionAmtLabel,redPacketEntity.getConsumptionAmt()));

        // String.valueOf prints the denomination as the number itself, with no currency symbol or
        // fixed decimals.
        holder.tv_denomination.setText(String.valueOf(redPacketEntity.getDenomination()));

        holder.tv_time.setText(String.format(expireTimeLabel,redPacketEntity.getCreateTime(),redPacketEntity.getExpireTime()));

        // iv_state is null when the item layout has no state view, and then the whole badge step
        // is skipped.
        if (holder.iv_state!=null) {
            // Status 0 shows no image. Status 1 shows "used", status 2 shows "expired", and any
            // other value hides the view.
            holder.iv_state.setVisibility(View.VISIBLE);
            // Making the view visible and clearing its drawable first keeps a recycled view from
            // showing the badge or hidden state left by its previous row.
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
                }
            }
        }
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder holder=new ViewHolder();
        holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_consumptionAmt= (TextView) convertView.findViewById(R.id.tv_consumption_amt);
        holder.tv_denomination= (TextView) convertView.findViewById(R.id.tv_denomination);
        holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);

        // The lookup runs first so holder.iv_state stays null for layouts without the view, which
        // bindData checks before touching it.
        if (convertView.findViewById(R.id.iv_red_packet_state)!=null) {
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_red_packet_state);
        }
        return holder;
    }

    public class ViewHolder {
        private TextView tv_name;
        private TextView tv_consumptionAmt;
        private TextView tv_denomination;
        private TextView tv_time;
        private ImageView iv_state;

    }
}
