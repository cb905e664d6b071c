/*
 * Shows one buyer-recommended product per row: the recommendation text, the sales and rate counts,
 * and a nested grid of the product's images. setGoodsGrid asks the presenter how many columns to
 * use for the image count and builds a new HomeGImgGridAdapter on every bind. A tap on any image
 * opens the goods detail screen for that product through the fragment. Both setPresenter and
 * setFragment must be called first, because binding uses the presenter and image taps use the
 * fragment.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.precenter.BuyerDetailListPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.fragment.BuyerDetailListFragment;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.view.WrapGridView;

import java.io.Serializable;
import java.util.List;

public class BuyerDetailListAdapter extends MyBaseAdapter<Product, BuyerDetailListAdapter.ViewHolder>
{
    /**
     * Used only to start the goods detail screen from an image tap.
     */
    private BuyerDetailListFragment fragment;

    static final class ViewHolder
    {
        @InjectView(id = R.id.scart_icon)
        IconTextView scart_icon;
        @InjectView(id = R.id.buyer_dec)
        TextView buyer_dec;
        @InjectView(id = R.id.cell_count)
        TextView cell_count;
        @InjectView(id = R.id.comm_count)
        TextView comm_count;
        @InjectView(id = R.id.goods_img_grid)
        WrapGridView goods_img_grid;

        ViewHolder(View converView)
        {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }

    public void setFragment(BuyerDetailListFragment fragment)
    {
        this.fragment = fragment;
    }

    private BuyerDetailListPresenter presenter;

    public BuyerDetailListAdapter(Context context, List<Product> data, int itemResId)
    {
        super(context, data, itemResId);
    }

    public void setPresenter(BuyerDetailListPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void bindData(ViewHolder viewHolder, final Product product, int position)
    {
        viewHolder.buyer_dec.setText(product.buyerRecommendation);
        viewHolder.cell_count.setText("销量 " + product.saleQty);
        // The empty-string prefix turns the number into text, so setText does not treat it as a
        // resource id.
        viewHolder.comm_count.setText("" + product.rateCount);
        setGoodsGrid(viewHolder, product);
    }

    private void setGoodsGrid(ViewHolder holder, final Product product)
    {
        // The column count comes from the presenter based on the image count; product.images must
        // be non-null here.
        int numColums = presenter.getGridNumColumns(product.images.size());
        // A count of zero or less hides the grid; setNumColumns still runs with that value below.
        if (numColums <= 0)
            holder.goods_img_grid.setVisibility(View.GONE);
        else
            holder.goods_img_grid.setVisibility(View.VISIBLE);
        holder.goods_img_grid.setNumColumns(numColums);
        // A new inner adapter is created on each bind, so a recycled row always shows the current
        // product's images.
        HomeGImgGridAdapter adapter = new HomeGImgGridAdapter(mContext, product.images, R.layout.home_gimg_item);
        holder.goods_img_grid.setAdapter(adapter);
        holder.goods_img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped position is ignored: every image opens the same product, passed under
                // "productId".
                fragment.renderToActivityForData(GoodsDetailActivity.class, new String[]{"productId"}, new Serializable[]{product.id}, null);
            }
        });
    }

    @Override
    public ViewHolder getHolder(View converView)
    {
        return new ViewHolder(converView);
    }

}
