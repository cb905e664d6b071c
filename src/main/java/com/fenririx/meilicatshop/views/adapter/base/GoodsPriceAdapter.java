/*
 * Lists quantity price tiers: each GoodsPrice row shows its price and the minimum quantity that
 * price applies to.
 */
package com.fenririx.meilicatshop.views.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.goods.GoodsPrice;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;

import java.util.List;

public class GoodsPriceAdapter extends MyBaseAdapter<GoodsPrice, GoodsPriceAdapter.ViewHolder> {

    public GoodsPriceAdapter(Context context, List<GoodsPrice> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void bindData(final ViewHolder holder, final GoodsPrice price, final int position) {
        // Concatenating with an empty string shows the price in Java's default text form, with no
        // rounding or currency sign added.
        holder.qty_price.setText(price.price + "");
        // Shows the threshold with a ≥ sign and the 件 unit, so a qty of 10 shows as ≥10件.
        holder.qty_count.setText("≥" + price.qty + "件");
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    final static class ViewHolder {
        @InjectView(id = R.id.qty_price)
        TextView qty_price;
        @InjectView(id = R.id.qty_count)
        TextView qty_count;

        ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }
}
