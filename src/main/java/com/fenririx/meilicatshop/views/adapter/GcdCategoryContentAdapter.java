/*
 * Binds CategoryDetail items as choosable rows with the same look as GOtherConditionAdapter: cn
 * text in home_red with a visible check icon when isChoosed is set, otherwise home_text color and
 * no icon.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.goods.CategoryDetail;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class GcdCategoryContentAdapter extends MyBaseAdapter<CategoryDetail,GcdCategoryContentAdapter.ViewHolder>{
    public GcdCategoryContentAdapter(Context context, List<CategoryDetail> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, CategoryDetail categoryDetail, int position) {
        holder.condition_content.setText(categoryDetail.cn);
        // Color and visibility are both reset on every bind, so recycled rows reflect only the
        // current item's isChoosed flag.
        if(categoryDetail.isChoosed){
            holder.condition_content.setTextColor(mContext.getResources().getColor(R.color.home_red));
            holder.checked_icon.setVisibility(View.VISIBLE);
        }else {
            holder.condition_content.setTextColor(mContext.getResources().getColor(R.color.home_text));
            holder.checked_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    /**
     * checked_icon is declared here as a plain TextView, so any TextView subclass in the layout
     * fits it.
     */
    static final class ViewHolder{

        @InjectView(id = R.id.condition_content)
        TextView condition_content;
        @InjectView(id = R.id.checked_icon)
        TextView checked_icon;

        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this,converView);
        }

    }
}
