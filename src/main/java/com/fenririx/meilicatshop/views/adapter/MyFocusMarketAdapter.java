/*
 * Lists the markets the user follows as labels with a cancel icon, and tapping a row asks the
 * presenter to unfollow that market by its id. The label colour is read once in the constructor
 * and, together with the visible cancel icon and the click listener, applied only when a holder is
 * first built. bindData then swaps just the label text and the id tag on each bind.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.MarketEntity;
import com.fenririx.meilicatshop.precenter.MyFocusPresenter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class MyFocusMarketAdapter extends MyBaseAdapter<MarketEntity, MyFocusMarketAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Resolved once so getHolder does not look the colour up again for every new row.
     */
    private int labelColor;
    private MyFocusPresenter presenter;

    public MyFocusMarketAdapter(Context context, List<MarketEntity> data, int itemResId) {
        super(context, data, itemResId);
        Resources resources=context.getResources();
        labelColor=resources.getColor(R.color.my_focus_label_font_high);
    }

    @Override
    public void bindData(ViewHolder holder, MarketEntity marketEntity, int position) {
        holder.tv_label.setText(marketEntity.getCn());
        // The market id, not the row position, is tagged, so the click removes by identity.
        holder.ll_item.setTag(R.id.item_value,marketEntity.getId());
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder viewHolder=new ViewHolder();

        viewHolder.ll_item= (ViewGroup) convertView.findViewById(R.id.ll_item);
        viewHolder.tv_label= (TextView) convertView.findViewById(R.id.tv_label);
        viewHolder.iv_cancel= (ImageView) convertView.findViewById(R.id.iv_cancel);

        viewHolder.ll_item.setOnClickListener(this);
        viewHolder.tv_label.setTextColor(labelColor);
        viewHolder.iv_cancel.setVisibility(View.VISIBLE);
        return viewHolder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_item:
                // String.valueOf turns the tagged id into the string removeFocusMarket takes; a
                // missing tag would become "null".
                String removeId= String.valueOf(view.getTag(R.id.item_value));
                presenter.removeFocusMarket(removeId);
                break;
        }
    }

    public class ViewHolder{
        ViewGroup ll_item;
        TextView tv_label;
        ImageView iv_cancel;
    }

    /**
     * Must be called before the first tap, since onClick uses the presenter without a null check.
     */
    public void setPresenter(MyFocusPresenter presenter) {
        this.presenter = presenter;
    }
}
