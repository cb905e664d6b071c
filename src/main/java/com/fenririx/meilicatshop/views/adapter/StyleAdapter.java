/*
 * Shows style entries as labels that can be selected, and a tap adds the entry to the focus list
 * held by MyFocusPresenter or removes it from that list. Each bind stores the item position and
 * its highlight state as tags on the item layout. The adapter itself is the click listener and
 * reads those tags back in onClick. Highlighting is decided by looking up the entry's id in the
 * presenter's focus style data, so setPresenter must be called before any item can appear
 * selected.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.MyFocusEntity;
import com.fenririx.meilicatshop.precenter.MyFocusPresenter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class StyleAdapter extends MyBaseAdapter<MyFocusEntity, StyleAdapter.ViewHolder> implements View.OnClickListener {
    private int labelColor;
    private int labelHighColor;
    private MyFocusPresenter presenter;


    public StyleAdapter(Context context, List<MyFocusEntity> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        // The label colours are resolved once here rather than on every bind.
        labelColor = context.getResources().getColor(R.color.my_focus_label_font);
        labelHighColor = context.getResources().getColor(R.color.my_focus_label_font_high);
    }

    @Override
    public void bindData(ViewHolder holder, MyFocusEntity styleEntity, int position) {
        holder.tv_label.setText(styleEntity.getCn());
        // The tags let the single shared listener tell which row was tapped and whether that row
        // was selected when it was bound.
        holder.ll_item.setTag(R.id.item_position, position);
        boolean isHighLight = isHighLight(styleEntity.getId());
        holder.ll_item.setTag(R.id.item_high_light, isHighLight);
        if (isHighLight) {
            holder.tv_label.setTextColor(labelHighColor);
            holder.ll_item.setBackgroundResource(R.drawable.my_focus_item_selected_shape);
        } else {
            holder.tv_label.setTextColor(labelColor);
            holder.ll_item.setBackgroundResource(R.drawable.my_focus_item_unselected_shape);
        }
    }

    /**
     * 判断当前item是否是高亮显示.
     *
     * @param id 当前item的id.
     */
    private boolean isHighLight(String id) {
        // Returns true only when the id is non-empty, a presenter is set, its focus data is
        // non-null and non-empty, and some entry in that data has an equal id. The check is a
        // linear scan, so its cost grows with the focus list.
        if (!TextUtils.isEmpty(id) && presenter != null && (presenter.getFocusStyleData() != null) && (!presenter.getFocusStyleData().isEmpty())) {
            for (MyFocusEntity item : presenter.getFocusStyleData()) {
                if (id.equals(item.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ll_item = (ViewGroup) convertView.findViewById(R.id.ll_item);
        viewHolder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
        // The adapter itself is the listener, so one instance serves every row.
        viewHolder.ll_item.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item:
                int position = (Integer) view.getTag(R.id.item_position);
                // The stored flag reflects the state at the last bind, so a tap toggles: a
                // selected entry is removed and an unselected one is added.
                boolean isHighlight = (Boolean) view.getTag(R.id.item_high_light);
                if (isHighlight) {
                    presenter.removeFocusStyle(data.get(position));
                } else {
                    presenter.addFocusStyle(data.get(position));
                }
                break;
            default:
                break;
        }
    }

    public class ViewHolder {
        TextView tv_label;
        ViewGroup ll_item;
    }

    /**
     * Until this is called, isHighLight returns false for every item.
     */
    public void setPresenter(MyFocusPresenter presenter) {
        this.presenter = presenter;
    }
}
