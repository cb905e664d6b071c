/*
 * Binds each home-page series row: a rank badge for the first three rows, a banner from the
 * series' first advert, the first product in a large left tile and the other products in a nested
 * grid. bindData sizes the banner and tiles from the screen width on every bind. It then calls
 * toGoodsActivity, which attaches click listeners that capture the bound item. The grid, tile and
 * banner clicks all navigate through the IndexFragment given to setFragment, so that must be set
 * before any row is tapped. Price visibility follows the app-wide auth type, read from FenririxApp
 * at bind time.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.home.MainProduct;
import com.fenririx.meilicatshop.model.entity.home.SerProductItem;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.activity.GoodsActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.fragment.IndexFragment;
import com.fenririx.meilicatshop.views.view.WrapGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页关联品牌adapter
 *
 */
public class MainRelatedListAdapter extends MyBaseAdapter<SerProductItem, MainRelatedListAdapter.ViewHolder> {


    /**
     * Supplies the fragment that every click handler here uses to open the next screen.
     */
    public void setFragment(IndexFragment fragment) {
        this.fragment = fragment;
    }

    private IndexFragment fragment;
    public MainRelatedListAdapter(Context context, List<SerProductItem> data, int itemResId) {

        super(context, data, itemResId);

    }

    @Override
    public void bindData(ViewHolder holder, SerProductItem serProductItem, int position) {
        //是否显示icon
        if (position > 2) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout. The VISIBLE branch
            // is needed because a recycled view may come from a row after the third.
            holder.sale_no_icon.setVisibility(View.INVISIBLE);
        } else {
            holder.sale_no_icon.setVisibility(View.VISIBLE);
        }
        //排序号码显示
        switch (position) {
            // Only positions 0 to 2 get an image. Later rows keep whatever image the recycled view
            // had, but it is hidden by the step above.
            case 0:
                holder.sale_no_icon.setImageResource(R.mipmap.main_sale_no1);
                break;
            case 1:
                holder.sale_no_icon.setImageResource(R.mipmap.main_sale_no2);
                break;
            case 2:
                holder.sale_no_icon.setImageResource(R.mipmap.main_sale_no3);
                break;
        }
        //名称
        holder.related_name.setText(serProductItem.seriesName);
        //设置图片宽高比例
        if(serProductItem.advertList.size()>0) {
            // Only the first advert is shown. The width is the screen less 4 dp, and the row
            // height is the banner height at ratio 0.48 plus 31 dp. For example, a 1080 px screen
            // with 4 dp = 12 px gives width 1068 and a banner height of 512 px.
            holder.related_pic.setImageURI(Uri.parse(serProductItem.advertList.get(0).imageURL));
            int width = ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext, 4);
            //下面的数字是图片的比例
            holder.related_pic.setAspectRatio(0.48f);
            //计算总高度
            holder.parent_lay.getLayoutParams().height = (int) (width * 0.48f) + DisplayChangedUtils.dip2px(mContext, 31);
        } else {
            // Clears the picture left by the item this recycled view showed before.
            holder.related_pic.setImageURI((Uri) null);
        }
        if(serProductItem.productList.size()>0) {
            //根据不同的会员设置是否显示钱
            if (FenririxApp.getInstance().getAuthType() == FenririxApp.AUTH_TYPE_SUCCESS) {
                // The price and its currency label appear only when the auth type equals
                // AUTH_TYPE_SUCCESS; otherwise both are GONE.
                holder.money_label.setVisibility(View.VISIBLE);
                holder.goods_NO1_price.setVisibility(View.VISIBLE);
            } else {
                holder.money_label.setVisibility(View.GONE);
                holder.goods_NO1_price.setVisibility(View.GONE);
            }
            holder.goods_NO1_img.setImageURI(Uri.parse(serProductItem.productList.get(0).imageURL));
            // The price is cast to int, so the fraction is dropped: 129.9 shows as 129.
            holder.goods_NO1_price.setText("" + (int) serProductItem.productList.get(0).price);
            holder.goods_NO1_name.setText(serProductItem.productList.get(0).shortName);
        } else {
            holder.goods_NO1_img.setImageURI((Uri) null);
            holder.goods_NO1_price.setText("");
            holder.goods_NO1_name.setText("");
        }
        // Works on a copy, so removing the first product (already shown in the left tile) leaves
        // serProductItem.productList whole for toGoodsActivity.
        List<MainProduct> data = new ArrayList<>();
        data.addAll(serProductItem.productList);
        if(data.size()>0){
            data.remove(0);
            // A new grid adapter is built on every bind, holding the second product onward.
            RelatedGoodsItemAdapter adapter = new RelatedGoodsItemAdapter(mContext,data,R.layout.related_goods_item);
            holder.goods_grid.setAdapter(adapter);
            holder.goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read back from the grid's adapter, so the position counts within
                    // the shortened list, not productList.
                    MainProduct item = (MainProduct)parent.getItemAtPosition(position);
                    fragment.toGoodsDetailActivity(item.productId);
                }
            });
        } else {
            // Empties the grid of a recycled row when this series has no products.
            holder.goods_grid.setAdapter(null);
        }
        //计算第一个图片的宽度
        int leftViewWidth = (ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext,14)) / 3 + DisplayChangedUtils.dip2px(mContext,30);
        //剩下两个图片的宽度
        int rightItemViewWidth = (ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext,14) - leftViewWidth) / 2;
        //右侧某一个商品的高度
        int rightItemViewHeight = rightItemViewWidth * 238 / 180;
        //左侧总商品的高度
        int leftViewHeight = rightItemViewHeight * 2 + DisplayChangedUtils.dip2px(mContext,6);
        //设置高度宽度
        holder.goods_NO1.getLayoutParams().width = leftViewWidth;
        // The left tile is a third of (screen − 14 dp) plus 30 dp. Each right cell gets half of
        // what remains, with height 238/180 of its width. The left height spans two cells plus a 6
        // dp gap. At 1080 px and 3 px per dp: left = 346 + 90 = 436, cell width = (1038 − 436) / 2
        // = 301, cell height = 301 × 238 / 180 = 397, left height = 2 × 397 + 18 = 812.
        holder.goods_NO1.getLayoutParams().height = leftViewHeight;
        holder.goods_NO1_img.getLayoutParams().width = leftViewWidth;
        // The image is 18 dp shorter than its tile: 812 − 54 = 758 px in the example above.
        holder.goods_NO1_img.getLayoutParams().height = leftViewHeight - DisplayChangedUtils.dip2px(mContext,18);

        //添加立即跳转监听
        toGoodsActivity(holder,position);
    }

    /**
     * 跳转点击监听
     * @param holder
     * @param position
     */
    private void toGoodsActivity(ViewHolder holder , int position){
        // Listeners capture the item at bind time and are replaced on each bind of a recycled row.
        // The image click opens the first product, and does nothing when productList is empty.
        final SerProductItem ser = data.get(position);
        holder.related_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GoodsActivity with the series id under the key "seriesid".
                fragment.renderToActivityForData(GoodsActivity.class, new String[]{"seriesid"}, new Serializable[]{ser.seriesId},null);
            }
        });
        holder.goods_NO1_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ser.productList.size() > 0) {
                    fragment.toGoodsDetailActivity(ser.productList.get(0).productId);
                }
            }
        });
    }

    @Override
    public ViewHolder getHolder(View convertView) {

        // One holder per inflated row. Its constructor fills the fields from their @InjectView
        // ids.
        return new ViewHolder(convertView);
    }

    /**
     * Every field is used by bindData, so each annotated id must exist in the row layout.
     */
    final static class ViewHolder {
        //排序icon
        @InjectView(id = R.id.sale_no_icon)
        ImageView sale_no_icon;
        //排序名称
        @InjectView(id = R.id.related_name)
        TextView related_name;
        //图标
        @InjectView(id = R.id.related_pic)
        MySimpleDraweeView related_pic;
        //父布局
        @InjectView(id = R.id.parent_lay)
        View parent_lay;
        //左部分
        @InjectView(id = R.id.goods_NO1)
        View goods_NO1;
        //左部分图片
        @InjectView(id = R.id.goods_NO1_img)
        MySimpleDraweeView goods_NO1_img;
        //商品价格
        @InjectView(id = R.id.goods_NO1_price)
        TextView goods_NO1_price;
        //商品名称
        @InjectView(id = R.id.goods_NO1_name)
        TextView goods_NO1_name;
        //商品排列gridview
        @InjectView(id = R.id.goods_grid)
        WrapGridView goods_grid;

        //显示钱
        @InjectView(id = R.id.money_label)
        TextView money_label;

        ViewHolder(View converView) {
            //初始化ViewHolder注入字段
            ViewAnotationUtil.autoInjectAllField(this, converView);

        }
    }
}
