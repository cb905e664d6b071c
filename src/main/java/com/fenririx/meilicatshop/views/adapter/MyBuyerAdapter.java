/*
 * Shows followed buyers, each with avatar, nickname, introduction, belt name and a fixed strip of
 * product thumbnails, and turns taps into presenter calls. getHolder builds one GoodsItem per
 * child of the goods container, sizes its image and wires click listeners once. bindData fills
 * those slots and stores the row position or the product id as view tags. onClick reads the tags
 * back to open goods detail or buyer detail, or to unfollow the buyer, so the presenter must be
 * set before any tap and its data list must line up with this adapter's rows.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.precenter.MyBuyerPresenter;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.views.activity.BuyerDetailFragmentActivity;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.view.IconTextView;

import java.util.List;

public class MyBuyerAdapter extends MyBaseAdapter<BuyerInfo, MyBuyerAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * Receives every click action; onClick dereferences it without a null check.
     */
    private MyBuyerPresenter presenter;

    public MyBuyerAdapter(Context context, List<BuyerInfo> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, BuyerInfo buyerInfo, int position) {
        Uri buyerPic = Uri.parse(buyerInfo.imageURL);
        holder.sdv_buyPic.setImageURI(buyerPic);
        holder.tv_nick.setText(buyerInfo.nickName);
        holder.tv_introduction.setText(buyerInfo.introduction);

        holder.tv_beltName.setText(buyerInfo.industryBeltName);

        // A null or empty product list hides the whole thumbnail strip.
        if (buyerInfo.allProducts == null || buyerInfo.allProducts.isEmpty()) {
            holder.ll_goods.setVisibility(View.GONE);
        } else {
            holder.ll_goods.setVisibility(View.VISIBLE);

            // The slot count comes from the layout, not from the data: with 3 slots and 2
            // products, slots 0 and 1 are filled and slot 2 is hidden, and products beyond the
            // slot count are never shown.
            for (int i = 0; i < holder.ll_goodsArray.length; i++) {

                if (i < buyerInfo.allProducts.size()) {
                    holder.ll_goodsArray[i].ll_goodsItem.setVisibility(View.VISIBLE);
                    // The product id rides on the slot's tag so the click handler can open that
                    // product without knowing the row.
                    holder.ll_goodsArray[i].ll_goodsItem.setTag(R.id.item_value,buyerInfo.allProducts.get(i).id);

                    // A product with no images still reaches setImageURI, with a Uri parsed from
                    // this empty string.
                    String imageUrl="";

                    List<String> productImage=buyerInfo.allProducts.get(i).images;
                    if (productImage !=null&&!productImage.isEmpty()){
                        imageUrl= productImage.get(0);
                    }

                    Uri goodsUri = Uri.parse(imageUrl);
                    holder.ll_goodsArray[i].sdv_image.setImageURI(goodsUri);
                    holder.ll_goodsArray[i].tv_name.setText(buyerInfo.allProducts.get(i).cn);
                    holder.ll_goodsArray[i].tv_price.setText(String.valueOf(buyerInfo.allProducts.get(i).price));
                } else {
                    holder.ll_goodsArray[i].ll_goodsItem.setVisibility(View.GONE);
                }


            }
        }

        // These tags are refreshed on every bind because holders are reused for other rows.
        holder.sdv_buyPic.setTag(R.id.item_position, position);
        holder.itv_removeFavorite.setTag(R.id.item_position, position);
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder vh = new ViewHolder();
        vh.sdv_buyPic = (SimpleDraweeView) convertView.findViewById(R.id.sdv_buyer_pic);
        vh.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
        vh.tv_introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
        vh.tv_beltName = (TextView) convertView.findViewById(R.id.tv_belt_name);
        vh.itv_removeFavorite = (IconTextView) convertView.findViewById(R.id.itv_remove_favorite);
        vh.ll_goods = (ViewGroup) convertView.findViewById(R.id.ll_goods);
        // The array length equals the number of children in the goods container, and bindData's
        // slot loop relies on that length.
        vh.ll_goodsArray = new GoodsItem[vh.ll_goods.getChildCount()];
        ViewGroup ll_goodsItem;
        GoodsItem item;
        LinearLayout.LayoutParams param;
        for (int i = 0; i < vh.ll_goods.getChildCount(); i++) {
            ll_goodsItem = (ViewGroup) vh.ll_goods.getChildAt(i);
            item = new GoodsItem();
            item.ll_goodsItem = (ViewGroup) ll_goodsItem.findViewById(R.id.ll_goods_item);
            item.sdv_image = (SimpleDraweeView) ll_goodsItem.findViewById(R.id.sdv_image);
            item.tv_name = (TextView) ll_goodsItem.findViewById(R.id.tv_name);
            item.tv_price = (TextView) ll_goodsItem.findViewById(R.id.tv_price);

            // Each thumbnail is a third of the screen width minus 5dp and 1.5 times as tall; e.g.
            // a 1080px screen with dip2px returning 15 gives 345 by 517 pixels, since 517.5 is
            // truncated by the int cast.
            param = (LinearLayout.LayoutParams) item.sdv_image.getLayoutParams();
            param.width = ScreenUtils.getScreenWidth(mContext) / 3-DisplayChangedUtils.dip2px(mContext,5);
            param.height = (int) (param.width * 1.5f);
            item.sdv_image.setLayoutParams(param);
            item.ll_goodsItem.setOnClickListener(this);
            vh.ll_goodsArray[i] = item;
        }
        vh.sdv_buyPic.setOnClickListener(this);
        vh.itv_removeFavorite.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_goods_item: {
                // String.valueOf turns the tagged id into the string handed to the detail screen;
                // a missing tag would become "null".
                String productId= String.valueOf(view.getTag(R.id.item_value));

                presenter.renderToActivity(
                        GoodsDetailActivity.class,
                        new String[]{"productId"},
                        new String[]{productId}
                );
                break;
            }
            case R.id.sdv_buyer_pic: {

                // The row position indexes the presenter's list, not this adapter's, to find the
                // buyer id.
                int buyerPosition = (int) view.getTag(R.id.item_position);

                presenter.renderToActivity(
                        BuyerDetailFragmentActivity.class,
                        new String[]{"buyerId"},
                        new String[]{presenter.getData().get(buyerPosition).buyerId}
                );

                break;
            }
            case R.id.itv_remove_favorite: {
                int removePosition = (int) view.getTag(R.id.item_position);

                // Unfollowing is delegated to the presenter with only the row position.
                presenter.unfocusedBuyer(removePosition);

                break;
            }
        }

    }

    public MyBuyerPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(MyBuyerPresenter presenter) {
        this.presenter = presenter;
    }

    public class ViewHolder {

        private SimpleDraweeView sdv_buyPic;
        private TextView tv_nick;
        private TextView tv_introduction;
        private TextView tv_beltName;
        private IconTextView itv_removeFavorite;
        private ViewGroup ll_goods;
        private GoodsItem[] ll_goodsArray;
    }

    /**
     * Holds the views of one product slot inside a row; one is created per slot in getHolder.
     */
    private class GoodsItem {
        public ViewGroup ll_goodsItem;
        public SimpleDraweeView sdv_image;
        public TextView tv_name;
        public TextView tv_price;
    }
}
