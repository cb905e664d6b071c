/*
 * Lists the sizes offered for a product in the goods detail flow. Each row shows the size
 * abbreviation, the first preferential price of the product held by the presenter, and the chosen
 * count with add and reduce buttons. The activity builds the button listeners for each position,
 * and tapping the count calls inputSizeListener with the row position. The activity, presenter and
 * listener come through setters and must be set before rows are bound or tapped.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.goods.GoodsSize;
import com.fenririx.meilicatshop.precenter.GoodsDetailPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;
import java.util.Locale;

/**
 * 选择商品支持的尺码
 *
 */
public class PwSizeListAdapter extends MyBaseAdapter<GoodsSize, PwSizeListAdapter.ViewHolder> implements com.fenririx.meilicatshop.views.adapter.InputSizeListener {

    private GoodsDetailActivity activity;

    /**
     * Typed as the nested InputSizeListener below, which is a different interface from the
     * same-named one this class implements.
     */
    private InputSizeListener inputSizeListener;

    private GoodsDetailPresenter presenter;

    public void setActivity(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void setInputSizeListener(InputSizeListener inputSizeListener) {
        this.inputSizeListener = inputSizeListener;
    }

    public void setPresenter(GoodsDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public PwSizeListAdapter(Context context, List<GoodsSize> data, int itemResId) {
        super(context, data, itemResId);
    }


    @Override
    public void bindData(PwSizeListAdapter.ViewHolder holder, final GoodsSize goodsSize, final int position) {
        holder.size_name_tv.setText(goodsSize.abbr);
        // 显示第一个优惠价
        if (!presenter.productDetail.productPreferentialPrice.isEmpty()) {
            // Every row shows the same price, the first entry of the product's preferential
            // prices, with two decimals. When that list is empty the text is left unchanged.
            holder.size_inventoryQry_tv.setText(String.format(Locale.CHINA, "%.2f", presenter.productDetail.productPreferentialPrice.get(0).price));
        }

        // Appending "" turns the numeric count into text.
        holder.eidt_count_tv.setText(goodsSize.count + "");
        // Any exception while building these listeners is printed and binding carries on, so the
        // buttons keep whatever listener they had before.
        try {
            holder.add_btn.setOnClickListener(activity.getCoutClick(position, true, holder.eidt_count_tv));
            holder.reduce_btn.setOnClickListener(activity.getCoutClick(position, true, holder.eidt_count_tv));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.eidt_count_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anonymous listener captures position, so a new listener is set on each bind
                // to match the row's current position.
                inputSizeListener.inputSize(position);
            }
        });
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    public interface InputSizeListener {
        void inputSize(int position);
    }


    static final class ViewHolder {
        @InjectView(id = R.id.size_name_tv)
        TextView size_name_tv;

        @InjectView(id = R.id.size_inventoryQry_tv)
        TextView size_inventoryQry_tv;

        @InjectView(id = R.id.eidt_count_tv)
        TextView eidt_count_tv;

        @InjectView(id = R.id.add_btn)
        TextView add_btn;

        @InjectView(id = R.id.reduce_btn)
        TextView reduce_btn;


        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }

    }


}
