/*
 * Lists goods properties as name/value rows, putting each GoodsPropertie's propertyName and
 * propertyValue into two text views. The holder is built once per row view, with its fields filled
 * by annotation-driven injection from their @InjectView ids, so bindData only has to set text.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.goods.GoodsPropertie;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class GoodsParamsAdapter extends MyBaseAdapter<GoodsPropertie, GoodsParamsAdapter.ViewHolder> {

    public GoodsParamsAdapter(Context context, List<GoodsPropertie> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, GoodsPropertie propertie, int position) {

        // Both texts are set on every bind, which overwrites whatever a recycled row showed
        // before.
        holder.p_name.setText(propertie.propertyName);
        holder.p_value.setText(propertie.propertyValue);
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    final static class ViewHolder {
        @InjectView(id = R.id.p_name)
        TextView p_name;
        @InjectView(id = R.id.p_value)
        TextView p_value;

        ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }
}
