/*
 * Shows selectable age labels and lets the user toggle each one in or out of the presenter's
 * focus-age list. getHolder looks up the row views and attaches this adapter as the click
 * listener. bindData then marks a row highlighted when its id appears in
 * presenter.getFocusAgeData(), and stores both the position and that flag as tags. onClick reads
 * the two tags to decide whether to remove or add the entity.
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

public class AgeAdapter extends MyBaseAdapter<MyFocusEntity, AgeAdapter.ViewHolder> implements View.OnClickListener
{
    private int labelColor;
    private int labelHighColor;
    private MyFocusPresenter presenter;

    public class ViewHolder
    {
        ViewGroup ll_item;
        TextView tv_label;
    }

    public AgeAdapter(Context context, List<MyFocusEntity> data, int itemResId)
    {
        super(context, data, itemResId);

        // Both colours are resolved once here rather than on every bind.
        labelColor = context.getResources().getColor(R.color.my_focus_label_font);
        labelHighColor = context.getResources().getColor(R.color.my_focus_label_font_high);
    }

    @Override
    public void bindData(ViewHolder holder, MyFocusEntity ageEntity, int position)
    {
        holder.tv_label.setText(ageEntity.getCn());

        //保存position
        holder.ll_item.setTag(R.id.item_position, position);

        boolean isHighLight = isHighLight(ageEntity.getId());

        // Caching the flag on the row lets onClick decide add or remove without searching the
        // focus list again.
        holder.ll_item.setTag(R.id.item_high_light, isHighLight);
        if (isHighLight)
        {
            holder.tv_label.setTextColor(labelHighColor);
            holder.ll_item.setBackgroundResource(R.drawable.my_focus_item_selected_shape);
        }
        else
        {
            holder.tv_label.setTextColor(labelColor);
            holder.ll_item.setBackgroundResource(R.drawable.my_focus_item_unselected_shape);
        }
    }

    /**
     * Linear search by id through the presenter's focus-age list; for example, if that list holds
     * ids "2" and "5", a row with id "5" is highlighted. An empty id, a missing presenter or an
     * empty or null list yields false.
     */
    private boolean isHighLight(String id)
    {
        boolean isHighLight = false;

        if (TextUtils.isEmpty(id) || presenter == null || presenter.getFocusAgeData() == null ||
                presenter.getFocusAgeData().isEmpty())
            return false;

        for (MyFocusEntity item : presenter.getFocusAgeData())
        {
            // Calling equals on the row id is what the empty-id guard above protects.
            if (id.equals(item.getId()))
            {
                isHighLight = true;
                break;
            }
        }

        return isHighLight;
    }

    @Override
    public ViewHolder getHolder(View convertView)
    {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ll_item = (ViewGroup) convertView.findViewById(R.id.ll_item);
        viewHolder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);

        viewHolder.ll_item.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_item:
                int position = (int) v.getTag(R.id.item_position);
                // The flag reflects state at the last bind; tapping a highlighted row removes it
                // from the focus list, and tapping any other row adds it.
                boolean isHighLight = (boolean) v.getTag(R.id.item_high_light);
                if (isHighLight)
                {
                    presenter.removeFocusAge(data.get(position));
                }
                else
                {
                    presenter.addFocusAge(data.get(position));
                }
                break;
        }
    }

    public void setPresenter(MyFocusPresenter presenter)
    {
        this.presenter = presenter;
    }
}
