/*
 * Shows a list of search keywords: each SearchKey row puts only its keyword text into one TextView
 * held by an annotation-injected holder.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.goods.SearchKey;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class SearchKeyAdapter extends MyBaseAdapter<SearchKey, SearchKeyAdapter.ViewHolder> {

    public SearchKeyAdapter(Context context, List<SearchKey> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void bindData(final ViewHolder holder, final SearchKey searchKey, final int position) {

        holder.key_tv.setText(searchKey.keyword);
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    final static class ViewHolder {
        @InjectView(id = R.id.key_tv)
        TextView key_tv;

        ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this, converView);
        }
    }
}
