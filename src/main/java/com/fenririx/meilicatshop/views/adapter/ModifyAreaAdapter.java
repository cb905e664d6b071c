/*
 * Lists area entries by the text from getCn and forwards a tapped row's position to the address
 * presenter's getAreaDataFromService. getHolder wires the row click once per inflated view,
 * bindData refreshes the position tag on every bind, and onClick reads that tag back, so
 * setPresenter has to run before the first tap.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.AreaDataEntity;
import com.fenririx.meilicatshop.precenter.ModifyAddressPresenter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class ModifyAreaAdapter extends MyBaseAdapter<AreaDataEntity,ModifyAreaAdapter.ViewHolder>implements View.OnClickListener {

    private ModifyAddressPresenter presenter;
    public ModifyAreaAdapter(Context context, List<AreaDataEntity> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, AreaDataEntity areaDataEntity, int position) {
        holder.tv_label.setText(areaDataEntity.getCn());
        // The position is tagged on bind, not in getHolder, because a recycled view is rebound to
        // other rows and the click must report the row it currently shows.
        holder.ll_item.setTag(R.id.item_position,position);
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder holder=new ViewHolder();
        holder.ll_item= (ViewGroup) convertView.findViewById(R.id.ll_item);
        holder.tv_label= (TextView) convertView.findViewById(R.id.tv_label);

        holder.ll_item.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onClick(View view) {
        // The tag holds a boxed Integer written by bindData, so the cast back to int matches what
        // was stored.
        int position= (int) view.getTag(R.id.item_position);

        presenter.getAreaDataFromService(position);
    }

    public class ViewHolder {
        private TextView tv_label;
        private ViewGroup ll_item;

    }


    public ModifyAddressPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ModifyAddressPresenter presenter) {
        this.presenter = presenter;
    }
}
