/*
 * Binds read-only goods rows for order confirmation from CartProduct items: image, name, color,
 * size, line total and quantity. Unlike the cart list it has no quantity, check or delete
 * controls. The only action is a tap on the image, which opens the goods detail screen through the
 * hosting ConfirmOrderActivity rather than through a fragment.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.cart.CartProduct;
import com.fenririx.meilicatshop.precenter.CartPresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.activity.ConfirmOrderActivity;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.fragment.ScartFragment;

import java.io.Serializable;
import java.util.List;

public class ConfirmOderGoodsAdapter extends MyBaseAdapter<CartProduct,ConfirmOderGoodsAdapter.ViewHolder>{
    public ScartFragment fragment;
    public CartPresenter presenter;

    public void setFragment(ScartFragment fragment) {
        this.fragment = fragment;
    }

    public void setPresenter(CartPresenter presenter) {
        this.presenter = presenter;
    }

    public ConfirmOderGoodsAdapter(Context context, List<CartProduct> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, final CartProduct product, int position) {
        setImage(holder,product);
        holder.goods_dec_tv.setText(product.productName);
        holder.color_name_tv.setText("颜色 : "+product.colorName);
        holder.size_name_tv.setText("尺码 : "+product.sizeAbbr);
        // The price field shows the line total, price times productNum, not the unit price; a
        // price of 30 with 3 pieces gives 90 before StringUtils formats it.
        holder.goods_price_tv.setText("￥"+StringUtils.formatStr(product.price*product.productNum));
        // Reads as "selected N pieces", e.g. 已选3件 for a quantity of 3.
        holder.goods_count_tv.setText("已选"+product.productNum+"件");
    }


    /**
     * Sets the image only when StringUtils.isEmpty reports productImg as non-empty, and attaches
     * the detail click either way.
     */
    private void setImage(ViewHolder holder,final CartProduct product) {
        if(!StringUtils.isEmpty(product.productImg)){
            holder.goods_img.setImageURI(Uri.parse(product.productImg));
        }
        // The click casts mContext to ConfirmOrderActivity, so the adapter must be created with
        // that activity as its context; any other context throws ClassCastException on tap. The
        // product id is passed under the key productId.
        holder.goods_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConfirmOrderActivity)mContext).renderToActivityForData(GoodsDetailActivity.class,new String[]{"productId"},
                        new Serializable[]{product.productId},null);
            }
        });

    }


    @Override
    public ViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    static final class ViewHolder{

        @InjectView(id = R.id.goods_img)
        MySimpleDraweeView goods_img;
        @InjectView(id = R.id.goods_dec_tv)
        TextView goods_dec_tv;
        @InjectView(id = R.id.color_name_tv)
        TextView color_name_tv;
        @InjectView(id = R.id.size_name_tv)
        TextView size_name_tv;
        @InjectView(id = R.id.goods_price_tv)
        TextView goods_price_tv;
        @InjectView(id = R.id.goods_count_tv)
        TextView goods_count_tv;


        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this,converView);
        }

    }

}
