/*
 * Shows markets as labels and lets the user add one to their focus list by tapping it. A market is
 * highlighted when its id matches a market in the presenter's focus list. Only unhighlighted rows
 * carry their position as a tag, so tapping an already focused market does nothing. A tap adds the
 * market through MyFocusPresenter and redraws the list so the new highlight appears; setPresenter
 * must be called before any tap.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.MarketEntity;
import com.fenririx.meilicatshop.precenter.MyFocusPresenter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * 我的关注-》市场
 */
public class MarketAdapter extends MyBaseAdapter<MarketEntity,MarketAdapter.ViewHolder> implements View.OnClickListener{
    private MyFocusPresenter presenter;
    private int labelColor;
    private int labelHighColor;
    public MarketAdapter(Context context, List<MarketEntity> data, int itemResId) {
        super(context, data, itemResId);
        // Both label colours are resolved once here rather than on every bind.
        labelColor = context.getResources().getColor(R.color.my_focus_label_font);
        labelHighColor = context.getResources().getColor(R.color.my_focus_label_font_high);
    }

    @Override
    public void bindData(ViewHolder holder, MarketEntity marketEntity, int position) {
        holder.tv_label.setText(marketEntity.getCn());
        if(isHighLight(marketEntity.getId())){// 已经被选中
            holder.tv_label.setTextColor(labelHighColor);
            // A null tag marks the row as already focused, and onClick ignores it. The tag must be
            // reset because the view may be recycled from an unfocused row.
            holder.ll_item.setTag(R.id.item_value,null);
            holder.ll_item.setBackgroundResource(R.drawable.my_focus_item_selected_shape);
        }else{
            // 未被选中
            holder.tv_label.setTextColor(labelColor);
            holder.ll_item.setTag(R.id.item_value,position);
            holder.ll_item.setBackgroundResource(R.drawable.my_focus_item_unselected_shape);
        }
    }

    /**
     * Scans the focus list linearly by id. An empty id, no presenter, or a missing or empty focus
     * list all give false.
     */
    private boolean isHighLight(String id){
        if(!TextUtils.isEmpty(id) && presenter!=null &&
                presenter.getFocusMarketData()!=null && !presenter.getFocusMarketData().isEmpty()){
            for(MarketEntity marketEntity : presenter.getFocusMarketData()){
                if(id.equals(marketEntity.getId())){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ll_item = (ViewGroup)convertView.findViewById(R.id.ll_item);
        viewHolder.tv_label = (TextView)convertView.findViewById(R.id.tv_label);
        // This adapter is the one listener for every row; the tapped row is identified by its tag,
        // not by the view.
        viewHolder.ll_item.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_item:
                if(view.getTag(R.id.item_value) !=null) {
                    // The tag holds the adapter position saved at bind time, so data.get(index) is
                    // the market shown in that row.
                    int index = (int) view.getTag(R.id.item_value);
                    presenter.addFocusMarket(data.get(index));
                    notifyDataSetChanged();
                }
                break;
        }
    }

    public void setPresenter(MyFocusPresenter presenter) {
        this.presenter = presenter;
    }

    public class ViewHolder{
        ViewGroup ll_item;
        TextView tv_label;
    }
}
