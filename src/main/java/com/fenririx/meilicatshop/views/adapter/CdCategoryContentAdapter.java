/*
 * Binds Condition items as plain text rows showing each item's cn value, with no selection state
 * and no click handling.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.search.Condition;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class CdCategoryContentAdapter extends MyBaseAdapter<Condition,CdCategoryContentAdapter.ViewHolder>{

    public CdCategoryContentAdapter(Context context, List<Condition> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, Condition condition, int position) {
        // Only the text is set, so the rest of the row's look comes from the item layout and
        // nothing else is reset when the row is bound again.
        holder.category_content.setText(condition.cn);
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
