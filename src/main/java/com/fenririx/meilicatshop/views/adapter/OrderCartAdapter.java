/*
 * Shows the discount detail rows in the shopping cart: each OrderCart's name, and its price
 * prefixed with a minus and the fullwidth yen sign, with a trailing decimal point dropped.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.OrderCart;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * 购物车页面 优惠明细adapter
 */
public class OrderCartAdapter extends MyBaseAdapter<OrderCart, OrderCartAdapter.ViewHolder> {

    public OrderCartAdapter(Context context, List<OrderCart> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, OrderCart orderCart, int position) {
        holder.cart_name.setText(orderCart.cartName);
        // Drops a dot that ends the price. For "12.", posDot is 2 and 3-2-1 is 0, giving "12"; for
        // "12.5" the result is 1 and the price is kept. The trimmed value is written back into the
        // entity.
        int posDot = orderCart.price.indexOf(".");
        if(  (orderCart.price.length() - posDot -1) == 0){
            orderCart.price  = orderCart.price.substring(0, posDot);
        }
        holder.cart_price.setText("-\uffe5" + orderCart.price);
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }


    static final class ViewHolder {
        @InjectView(id = R.id.cart_name)
        TextView cart_name;

        @InjectView(id = R.id.cart_price)
        TextView cart_price;

        ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }

    }

}
