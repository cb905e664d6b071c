/*
 * Renders recommended product cards, each with an image sized to a fixed share of the screen, tags
 * followed by a recommendation, and a sale count. The price appears only when the app's auth type
 * is success, and a countdown runs to the product's end time. When any card's countdown finishes,
 * it asks IndexPresenter to reload the index data. The public presenter field must therefore be
 * set before any countdown can finish.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.home.RecProduct;
import com.fenririx.meilicatshop.precenter.IndexPresenter;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.view.TimeView;

import java.util.List;

public class MainRecommendAdapter extends MyBaseAdapter<RecProduct, MainRecommendAdapter.ViewHolder> {

    public IndexPresenter presenter;

    public MainRecommendAdapter(Context context, List<RecProduct> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, RecProduct recProduct, int position) {

        // The image takes 55% of the screen width minus 4dp, with its height at a 346:230 ratio.
        // For example, a 1080 px screen with 12 px for 4dp gives 1068*0.55 = 587 px wide and
        // 587*230/346 = 390 px high. The right-hand block gets the same height as the image.
        int leftlay_width = (int) ((ScreenUtils.getScreenWidth(mContext) - DisplayChangedUtils.dip2px(mContext, 4)) * 0.55f);
        int leftlay_heigth = (leftlay_width * 230) / 346;
        holder.recommend_bg.getLayoutParams().width = leftlay_width;
        holder.recommend_bg.getLayoutParams().height = leftlay_heigth;
        holder.right_lay.getLayoutParams().height = leftlay_heigth;

        holder.recommend_bg.setImageURI(Uri.parse(recProduct.imageURL));
        holder.gf_goods_dec.setText(recProduct.goodRCMDTags + "  " + recProduct.goodRecommendation);

        // The price and its companion price_fh view are hidden unless the auth type is
        // AUTH_TYPE_SUCCESS and the recommended price is above zero.
        if (FenririxApp.getInstance().getAuthType() == FenririxApp.AUTH_TYPE_SUCCESS) {
            if (recProduct.goodRCMDPrice > 0) {
                holder.goods_rem_price.setVisibility(View.VISIBLE);
                holder.price_fh.setVisibility(View.VISIBLE);
                // The cast drops any fractional part, so a price of 99.9 shows as 99.
                holder.goods_rem_price.setText("" + (int) recProduct.goodRCMDPrice);
            } else {
                holder.goods_rem_price.setVisibility(View.GONE);
                holder.price_fh.setVisibility(View.GONE);
            }
        } else {
            holder.price_fh.setVisibility(View.GONE);
            holder.goods_rem_price.setVisibility(View.GONE);
        }


        // countTime holds an absolute end time in milliseconds; subtracting the current time gives
        // the milliseconds that remain, which are handed to the timer.
        long countTime = recProduct.countTime - System.currentTimeMillis();
        holder.end_time.timeStart(countTime);

        // Each bind sets a new finish listener on the timer, replacing the one left from the row
        // view's earlier use.
        holder.end_time.setTimeFinishListener(new TimeView.TimeFinishListener() {
            @Override
            public void timeFinish() {
                presenter.getIndexData();
            }
        });

        holder.look_count.setText("" + recProduct.saleQty);
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    final static class ViewHolder {

        @InjectView(id = R.id.recommend_bg)
        MySimpleDraweeView recommend_bg;

        @InjectView(id = R.id.gf_goods_dec)
        TextView gf_goods_dec;
        @InjectView(id = R.id.goods_rem_price)
        TextView goods_rem_price;
        @InjectView(id = R.id.end_time)
        TimeView end_time;
        @InjectView(id = R.id.look_count)
        TextView look_count;
        @InjectView(id = R.id.price_fh)
        TextView price_fh;
        @InjectView(id = R.id.to_see_btn)
        TextView to_see_btn;

        @InjectView(id = R.id.right_lay)
        View right_lay;

        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }
}
