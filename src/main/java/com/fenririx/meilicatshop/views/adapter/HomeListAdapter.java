/*
 * Builds the home feed, where each row is a product with its buyer's avatar, nickname and
 * location, a recommendation text, sale and review counts, a follow button and a nested image
 * grid. The adapter holds a BuyerFragment and a HomePresenter, both given after construction. The
 * presenter picks grid columns during binding and handles follow clicks, and the fragment opens
 * GoodsDetailActivity with the product id when a grid image is tapped. Both setters therefore have
 * to be called before rows are bound or clicked.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.precenter.HomePresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.fragment.BuyerFragment;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.view.WrapGridView;

import java.io.Serializable;
import java.util.List;

public class HomeListAdapter extends MyBaseAdapter<Product, HomeListAdapter.ViewHolder> {

    /**
     * Used only to start the detail screen from a grid tap, and null until setFragment is called.
     */
    private BuyerFragment fragment;
    /**
     * Needed from the very first bind, because setGoodsGrid asks it for the column count.
     */
    private HomePresenter presenter;
    public HomeListAdapter(Context context, List<Product> data, int itemResId) {
        super(context, data, itemResId);
    }

    public void setFragment(BuyerFragment fragment) {
        this.fragment=fragment;
    }

    public void setPresenter(HomePresenter presenter){
        this.presenter=presenter;
    }
    @Override
    public void bindData(ViewHolder holder, final Product product, int position) {

        holder.buyer_dec.setText(product.buyerRecommendation);

        setBuyerInfo(holder, product);

        // The sale count follows a fixed label, while the review count is shown as a bare number.
        holder.cell_count.setText("销量 " + product.saleQty);
        holder.comm_count.setText("" + product.rateCount);

        setGoodsGrid(holder, product);

        collectBuyer(holder, product.buyerInfo);


    }

    /**
     * An isFocus of 0 shows the follow button and 1 or no buyer hides it. Any other value leaves
     * the button as it was.
     */
    private void collectBuyer(final ViewHolder holder, final BuyerInfo bi) {

        if (bi == null) {
            holder.collect_btn.setVisibility(View.GONE);
        } else if (bi.isFocus==0){
            holder.collect_btn.setVisibility(View.VISIBLE);
        }else if(bi.isFocus==1){
            holder.collect_btn.setVisibility(View.GONE);
        }

        // Each bind replaces the previous listener with a new one. The listener reads isFocus when
        // clicked, not when bound, so a later change to the same BuyerInfo is seen. Only an
        // unfollowed buyer triggers presenter.collectBuyer.
        holder.collect_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bi.isFocus==0){
                     presenter.collectBuyer(bi.buyerId,bi);
                }
            }
        });

    }

    private void setBuyerInfo(ViewHolder holder, Product product) {


        if (product.buyerInfo != null) {
            if (!StringUtils.isEmpty(product.buyerInfo.imageURL)) {
                holder.buyer_headimg.setImageURI(Uri.parse(product.buyerInfo.imageURL));
            }
            holder.buyer_nick.setText(product.buyerInfo.nickName);
            holder.buyer_location.setText(product.buyerInfo.industryBeltName);
        } else {
            holder.buyer_headimg.setImageURI((Uri) null);
            holder.buyer_nick.setText("");
            holder.buyer_location.setText("");
        }

    }

    private void setGoodsGrid(ViewHolder holder, final Product product) {

        // The presenter maps the image count to a column count, and a result of zero or less hides
        // the grid. product.images must not be null here.
        int numColums = presenter.getGridNumColumns(product.images.size());
        if (numColums <= 0) {
            holder.goods_img_grid.setVisibility(View.GONE);
        } else {
            holder.goods_img_grid.setVisibility(View.VISIBLE);
        }
           // The column count and a fresh HomeGImgGridAdapter are set even when the grid is
           // hidden. Each bind builds a new inner adapter over product.images.
           holder.goods_img_grid.setNumColumns(numColums);
            final HomeGImgGridAdapter adapter = new HomeGImgGridAdapter(mContext, product.images, R.layout.home_gimg_item);
            holder.goods_img_grid.setAdapter(adapter);
            holder.goods_img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap on any cell opens the detail screen for the whole product, ignoring
                    // which position was tapped. The id is passed under the key productId.
                    fragment.renderToActivityForData(GoodsDetailActivity.class,  new String[]{"productId"}, new Serializable[]{product.id}, null);
                }
            });

    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    final static class ViewHolder {
        @InjectView(id = R.id.buyer_headimg)
        SimpleDraweeView buyer_headimg;
        @InjectView(id = R.id.buyer_nick)
        TextView buyer_nick;
        @InjectView(id = R.id.buyer_location)
        TextView buyer_location;
        @InjectView(id = R.id.collect_btn)
        IconTextView collect_btn;
        @InjectView(id = R.id.buyer_dec)
        TextView buyer_dec;
        @InjectView(id = R.id.goods_img_grid)
        WrapGridView goods_img_grid;
        @InjectView(id = R.id.cell_count)
        TextView cell_count;
        @InjectView(id = R.id.comm_count)
        TextView comm_count;
        @InjectView(id = R.id.scart_icon)
        IconTextView scart_icon;

        ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }
}
