/*
 * Binds CdCategory items as category titles showing each item's cn text, colored home_red when
 * isChoosed is set and gray otherwise.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.goods.CdCategory;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class GcdCategoryTitleAdapter extends MyBaseAdapter<CdCategory,GcdCategoryTitleAdapter.ViewHolder>{
    public GcdCategoryTitleAdapter(Context context, List<CdCategory> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, CdCategory cdCategory, int position) {
        holder.category_content.setText(cdCategory.cn);
        // Only the text color marks the chosen title; there is no icon. Both branches set a color,
        // so a recycled row drops the previous item's highlight.
        if(cdCategory.isChoosed){
            holder.category_content.setTextColor(mContext.getResources().getColor(R.color.home_red));
        }else {
            holder.category_content.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    static final class ViewHolder{

        @InjectView(id = R.id.category_content)
        TextView category_content;

        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this,converView);
        }

    }
}
