/*
 * Lists the products in an order with image, name, colour, size, quantity and unit price.
 * getHolder looks up the row views once and makes the adapter the click listener of each row's
 * container. bindData stores the row position on that container, so onClick can map a tap back to
 * its product and ask the presenter to open the goods detail screen with that product id.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.OrderProduct;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * 已选购商品的Adapter
 *
 */
public class OrderGoodsAdapter extends MyBaseAdapter<OrderProduct,OrderGoodsAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Two decimal places, so a unit price of 12.5 shows as "12.50". Locale.CHINA fixes the decimal
     * separator as a dot.
     */
    private String priceFormat = "%.2f";
    private BasePresenter presenter;

    public OrderGoodsAdapter(Context context, List<OrderProduct> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    @Override
    public void bindData(ViewHolder holder, OrderProduct orderProduct, int position) {
        // Refreshed on every bind, because a reused row view would otherwise report an earlier
        // position.
        holder.ll_goodsItem.setTag(R.id.item_position,position);
        Uri imageUri = Uri.parse(orderProduct.getImgUrl());
        holder.siv_goodsImage.setImageURI(imageUri);
        holder.tv_goodsName.setText(orderProduct.getCn());
        holder.tv_goodsColor.setText(orderProduct.getColorName());
        holder.tv_goodsSize.setText(orderProduct.getSizeAbbr());
        holder.tv_goodsAccount.setText(String.valueOf(orderProduct.getQty()));
        holder.tv_goodsUnitPrice.setText(String.format(Locale.CHINA,priceFormat,orderProduct.getUnitPrice()));

    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder vh = new ViewHolder();
        vh.ll_goodsItem = (ViewGroup) convertView.findViewById(R.id.ll_goods_item);
        vh.siv_goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.siv_goods_image);
        vh.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
        vh.tv_goodsColor= (TextView) convertView.findViewById(R.id.tv_goods_color);
        vh.tv_goodsSize= (TextView) convertView.findViewById(R.id.tv_goods_size);
        vh.tv_goodsAccount= (TextView) convertView.findViewById(R.id.tv_goods_account);
        vh.tv_goodsUnitPrice= (TextView) convertView.findViewById(R.id.tv_goods_unit_price);

        vh.ll_goodsItem.setOnClickListener(this);
        return vh;
    }

    public class ViewHolder{
        private ViewGroup ll_goodsItem;
        private SimpleDraweeView siv_goodsImage;
        private TextView tv_goodsName;
        private TextView tv_goodsColor;
        private TextView tv_goodsSize;
        private TextView tv_goodsAccount;
        private TextView tv_goodsUnitPrice;
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_goods_item:
                    // With no presenter set, taps on a product do nothing.
                    if(presenter != null) {
                        int position = (int) view.getTag(R.id.item_position);
                        // Passes productId as the only extra for GoodsDetailActivity, taken from
                        // the base adapter's data at the tapped position.
                        presenter.renderToActivityForData(GoodsDetailActivity.class, new String[] {"productId"}, new Serializable[] {data.get(position).getProductId()}, null);
                    }
                    break;
                default:
                    break;
            }
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }
}
