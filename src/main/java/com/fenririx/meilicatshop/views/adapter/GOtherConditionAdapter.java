/*
 * Binds OtherCondition items as choosable filter rows. A chosen item shows its cn text in home_red
 * with a check icon; any other item shows it in home_text with the icon hidden.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.goods.OtherCondition;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.view.IconTextView;

import java.util.List;

public class GOtherConditionAdapter extends MyBaseAdapter<OtherCondition,GOtherConditionAdapter.ViewHolder>{
    public GOtherConditionAdapter(Context context, List<OtherCondition> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, OtherCondition otherCondition, int position) {
        holder.condition_content.setText(otherCondition.cn);
        // Both branches set the text color and the icon visibility, so a recycled row never
        // carries over the look of an item chosen earlier.
        if(otherCondition.isChoosed){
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

    static final class ViewHolder{

        @InjectView(id = R.id.condition_content)
        TextView condition_content;
        @InjectView(id = R.id.checked_icon)
        IconTextView checked_icon;

        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this,converView);
        }

    }
}
