/*
 * Fills a list of MainProduct cells where position 0 is an ad image and every later position is a
 * product card with an image, short name and price. All sizes come from the screen width, split
 * into three columns after a 5 dp margin. The price and its money label are shown only when
 * FenririxApp reports AUTH_TYPE_SUCCESS.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.home.MainProduct;
import com.fenririx.meilicatshop.precenter.IndexPresenter;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.commons.FenririxApp;

import java.util.List;

public class SpeedNewAdapter extends MyBaseAdapter<MainProduct, SpeedNewAdapter.ViewHolder> {

    public IndexPresenter presenter;

    public SpeedNewAdapter(Context context, List<MainProduct> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void bindData(final ViewHolder holder, final MainProduct product, final int position) {
        // Example, assuming a 1080 px screen where 5 dp is 15 px and 10 sp is 30 px: a column is
        // (1080 - 15) / 3 = 355 px, so the product image is 355 - 30 - 15 = 310 px tall, which
        // leaves room for the text.
        holder.goods_img.getLayoutParams().height = (ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext, 5)) / 3 - DisplayChangedUtils.sp2px(mContext, 10) - DisplayChangedUtils.dip2px(mContext, 5);
        // The ad image is a square one column wide, 355 px on each side in the same example.
        holder.ad_img.getLayoutParams().width = (ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext, 5)) / 3;
        holder.ad_img.getLayoutParams().height = (ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext, 5)) / 3;
        // Position 0 always holds the ad, and that product entry supplies only its imageURL.
        if (position == 0) {
            // INVISIBLE rather than GONE keeps the hidden layer's space in the layout. Each branch
            // sets both layers because a reused holder may have shown the other one.
            holder.parent_lay.setVisibility(View.INVISIBLE);
            holder.ad_img.setVisibility(View.VISIBLE);
            holder.ad_img.setImageURI(Uri.parse(product.imageURL));
        } else {
            holder.parent_lay.setVisibility(View.VISIBLE);
            holder.ad_img.setVisibility(View.INVISIBLE);
            holder.goods_img.setImageURI(Uri.parse(product.imageURL));
            holder.goods_name.setText(product.shortName);
            // The int cast drops any fraction of the price before it becomes text.
            holder.goods_price.setText((int) product.price + "");

            // Both cases set visibility explicitly so that any earlier state of a reused holder is
            // overwritten.
            if (FenririxApp.getInstance().getAuthType() == FenririxApp.AUTH_TYPE_SUCCESS) {
                holder.goods_price.setVisibility(View.VISIBLE);
                holder.money_label.setVisibility(View.VISIBLE);
            } else {
                holder.goods_price.setVisibility(View.GONE);
                holder.money_label.setVisibility(View.GONE);

            }

        }
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    final static class ViewHolder {
        @InjectView(id = R.id.money_label)
        TextView money_label;
        @InjectView(id = R.id.parent_lay)
        View parent_lay;
        @InjectView(id = R.id.goods_name)
        TextView goods_name;
        @InjectView(id = R.id.goods_price)
        TextView goods_price;
        @InjectView(id = R.id.goods_img)
        MySimpleDraweeView goods_img;
        @InjectView(id = R.id.ad_img)
        MySimpleDraweeView ad_img;

        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }
}
