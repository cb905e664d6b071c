/*
 * Binds MainProduct entries into list cells: each bind sizes the cell from the screen width, then
 * fills in the product image, short name and whole-number price. The sizes assume a layout where a
 * left column takes a third of the width left after a 14 dp margin, plus 30 dp, and two cells
 * share the rest. The price and its money label appear only when FenririxApp reports a successful
 * auth state.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.home.MainProduct;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.commons.FenririxApp;

import java.util.List;

public class RelatedGoodsItemAdapter extends MyBaseAdapter<MainProduct, RelatedGoodsItemAdapter.ViewHolder> {

    public RelatedGoodsItemAdapter(Context context, List<MainProduct> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void bindData(final ViewHolder holder, final MainProduct product, final int position) {

        // Example, assuming a 1080 px screen where 14 dp is 42 px and 30 dp is 90 px: (1080 - 42)
        // / 3 + 90 = 346 + 90 = 436 px.
        int leftViewWidth = (ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext, 14)) / 3 + DisplayChangedUtils.dip2px(mContext, 30);

        // With the same numbers each of the two cells is (1080 - 42 - 436) / 2 = 301 px wide.
        int rightItemViewWidth = (ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext, 14) - leftViewWidth) / 2;
        // Heights keep a 238:180 ratio to the cell width, and multiplying before dividing limits
        // integer rounding, so 301 * 238 / 180 gives 397 px. The image is 18 dp shorter than the
        // cell to leave room for the text below it.
        holder.parent_lay.getLayoutParams().height = rightItemViewWidth * 238 / 180 + DisplayChangedUtils.dip2px(mContext, 0.5f);
        holder.goods_img.getLayoutParams().height = rightItemViewWidth * 238 / 180 - DisplayChangedUtils.dip2px(mContext, 18);

        holder.goods_img.setImageURI(Uri.parse(product.imageURL));

        holder.goods_name.setText(product.shortName);

        // The int cast drops any fractional part of the price before it becomes text.
        holder.goods_price.setText((int) product.price + "");
        // Both branches set visibility so that a reused holder never keeps an earlier state; GONE
        // also frees the space these views would take.
        if (FenririxApp.getInstance().getAuthType() == FenririxApp.AUTH_TYPE_SUCCESS) {
            holder.money_label.setVisibility(View.VISIBLE);
            holder.goods_price.setVisibility(View.VISIBLE);
        } else {
            holder.money_label.setVisibility(View.GONE);
            holder.goods_price.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    final static class ViewHolder {
        @InjectView(id = R.id.money_label)
        TextView money_label;
        @InjectView(id = R.id.goods_name)
        TextView goods_name;
        @InjectView(id = R.id.goods_price)
        TextView goods_price;
        @InjectView(id = R.id.goods_img)
        MySimpleDraweeView goods_img;
        @InjectView(id = R.id.parent_lay)
        View parent_lay;

        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }
}
