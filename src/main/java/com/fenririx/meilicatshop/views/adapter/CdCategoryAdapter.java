/*
 * Binds a list of Condition items as category rows, showing each item's cn text and an indicator
 * only for items whose checked flag is set.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.search.Condition;
import com.fenririx.meilicatshop.precenter.BuyerSearchConditionPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class CdCategoryAdapter extends MyBaseAdapter<Condition,CdCategoryAdapter.ViewHolder>{
    private BuyerSearchConditionPresenter presenter;
    public void setPresenter(BuyerSearchConditionPresenter presenter) {
        this.presenter = presenter;
    }

    public CdCategoryAdapter(Context context, List<Condition> data, int itemResId) {
        super(context, data, itemResId);
    }

    /**
     * Left empty. This adapter binds in the four-argument overload below, which also receives the
     * row's View.
     */
    @Override
    public void bindData(ViewHolder holder, Condition condition, int position) {

    }
    /**
     * Calls the base version first, then sets the label. The indicator is set to VISIBLE or GONE
     * on every bind, so a recycled row never keeps the state of the item it showed before.
     */
    @Override
    public void bindData(View convertView, ViewHolder holder, Condition condition, int position) {
        super.bindData(convertView, holder, condition, position);
        holder.category_name.setText(condition.cn);
        if(condition.checked){
            holder.indicator_lay.setVisibility(View.VISIBLE);
        }else {
            holder.indicator_lay.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    static final class ViewHolder{
        @InjectView(id = R.id.category_name)
        TextView category_name;
        @InjectView(id = R.id.indicator_lay)
        View indicator_lay;

        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this,converView);
        }
    }
}
