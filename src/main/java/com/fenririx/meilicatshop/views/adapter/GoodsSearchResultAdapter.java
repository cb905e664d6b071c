/*
 * Shows search results as product cards, each with an image, a description and a price. bindData
 * sizes and loads the image through setGoodsImg and then fills the two text views. ViewHolder
 * fields are injected by their @InjectView ids when a row view is first created.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class GoodsSearchResultAdapter extends MyBaseAdapter<Product, GoodsSearchResultAdapter.ViewHolder> {

    public GoodsSearchResultAdapter(Context context, List<Product> data, int itemResId) {
        super(context, data, itemResId);

    }

    @Override
    public void bindData(ViewHolder holder, Product product, int position) {

        setGoodsImg(holder, product);

        holder.product_dec.setText(product.cn);

        // Concatenating with an empty string turns the numeric price into its default string form,
        // with no currency formatting.
        holder.product_price.setText("" + product.price);
    }

    private void setGoodsImg(ViewHolder holder, Product product) {

        // Two cards share the screen width minus a 9dp gap, so each gets half. For example, on a
        // 1080 px screen where 9dp is 27 px, the width is (1080-27)/2 = 526 px and the 2:3 ratio
        // gives a height of 526*3/2 = 789 px.
        int imgWidth = (ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext, 9)) / 2;
        int imgHeight = imgWidth * 3 / 2;

        if (holder != null) {
            // The cast assumes goods_pic sits directly in a LinearLayout. Only its height is
            // changed here; the width comes from the layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.goods_pic.getLayoutParams();
            params.height = imgHeight;


            // With no image URL the view is left showing whatever it showed before.
            if (!StringUtils.isEmpty(product.imageURL_1)){
                holder.goods_pic.setImageURI(Uri.parse(product.imageURL_1));
            }
        }
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    final static class ViewHolder {

        @InjectView(id = R.id.goods_pic)
        MySimpleDraweeView goods_pic;
        @InjectView(id = R.id.product_dec)
        TextView product_dec;
        @InjectView(id = R.id.product_price)
        TextView product_price;

        ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }
}
