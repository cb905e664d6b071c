/*
 * Fills a two-column product grid cell with an image, name, price and rate count. setGoodsImg
 * sizes the image height from the screen width before loading it from the product's first image
 * URL. The holder's views are declared with @InjectView ids and handed to ViewAnotationUtil in its
 * constructor.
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

public class BuyerDetailGridAdapter extends MyBaseAdapter<Product, BuyerDetailGridAdapter.ViewHolder>
{

    public BuyerDetailGridAdapter(Context context, List<Product> data, int itemResId)
    {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder viewHolder, Product product, int position)
    {
        setGoodsImg(viewHolder, product);
        viewHolder.product_dec.setText(product.cn);
        // The price is read as a double, formatted by StringUtils.formatStr, and prefixed with the
        // yuan sign.
        viewHolder.product_price.setText("￥" + StringUtils.formatStr(product.price.doubleValue()));
        viewHolder.product_rate.setText("销量 " + product.rateCount);
    }

    private void setGoodsImg(ViewHolder holder, Product product)
    {
        // Half the screen width after 9dp of spacing, using integer division; for a 1080px screen
        // at density 3, (1080 - 27) / 2 = 526px.
        int imgWidth = (ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext, 9)) / 2;
        // Height is 1.5 times the width, so 526 becomes 789px; only the height is written into the
        // layout params.
        int imgHeight = imgWidth *3/2;
        if (holder != null)
        {
            // The cast requires the image view's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.goods_pic.getLayoutParams();
            params.height = imgHeight;
            holder.goods_pic.setImageURI(Uri.parse(product.imageURL_1));
        }
    }

    @Override
    public ViewHolder getHolder(View converView)
    {
        return new ViewHolder(converView);
    }

    static final class ViewHolder
    {
        @InjectView(id = R.id.goods_pic)
        MySimpleDraweeView goods_pic;
        @InjectView(id = R.id.product_dec)
        TextView product_dec;
        @InjectView(id = R.id.product_price)
        TextView product_price;
        @InjectView(id = R.id.product_rate)
        TextView product_rate;

        ViewHolder(View converView)
        {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }
}
