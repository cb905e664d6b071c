/*
 * Shows a single-choice list of cities taken from market entries, highlighting the row at
 * selectedIndex. Tapping a different city moves the highlight, redraws the list and asks the
 * presenter to reload markets for that index. Tapping the selected city does nothing. setPresenter
 * must be called before the first such tap.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.MarketEntity;
import com.fenririx.meilicatshop.precenter.MyFocusPresenter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * 我的关注市场城市列表
 */
public class MarketCityAdapter extends MyBaseAdapter<MarketEntity,MarketCityAdapter.ViewHolder> implements View.OnClickListener{

    private MyFocusPresenter presenter;
    private int labelColor;
    private int labelHighColor;
    /**
     * 当前选中的position
     */
    private int selectedIndex;

    public MarketCityAdapter(Context context, List<MarketEntity> data, int itemResId) {
        super(context, data, itemResId);
        labelColor = context.getResources().getColor(R.color.my_focus_label_font);
        labelHighColor = context.getResources().getColor(R.color.my_focus_label_font_high);
    }

    @Override
    public void bindData(ViewHolder holder, MarketEntity marketEntity, int position) {
        holder.tv_label.setText(marketEntity.getCityName());
        // Every row stores its position on each bind, so the shared click handler knows which city
        // was tapped even after recycling.
        holder.ll_item.setTag(R.id.item_position,position);
        if(selectedIndex == position){
            holder.tv_label.setTextColor(labelHighColor);
            holder.ll_item.setBackgroundResource(R.drawable.my_focus_item_selected_shape);
        }else{
            holder.tv_label.setTextColor(labelColor);
            holder.ll_item.setBackgroundResource(R.drawable.my_focus_item_unselected_shape);
        }
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ll_item = (ViewGroup)convertView.findViewById(R.id.ll_item);
        viewHolder.tv_label = (TextView)convertView.findViewById(R.id.tv_label);
        viewHolder.ll_item.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_item:
                int index = (int)view.getTag(R.id.item_position);
                // The redraw runs before the presenter reload. Both are skipped when the same city
                // is tapped again.
                if(selectedIndex != index){
                    selectedIndex = index;
                    notifyDataSetChanged();
                    presenter.refreshMarketData(selectedIndex);
                }
                break;
        }
    }

    public void setPresenter(MyFocusPresenter presenter){
        this.presenter = presenter;
    }

    public class ViewHolder{
        ViewGroup ll_item;
        TextView tv_label;
    }
}
