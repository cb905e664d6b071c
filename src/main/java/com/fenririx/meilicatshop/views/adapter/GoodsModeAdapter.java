/*
 * Turns a list of mode code strings into badge rows, each an icon and a label taken from
 * resources. Every bind first makes both views visible, then either picks the pair for a known
 * code or hides both, so recycled rows are always reset.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class GoodsModeAdapter extends MyBaseAdapter<String,GoodsModeAdapter.ViewHolder>{

    public GoodsModeAdapter(Context context, List<String> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, String mode, int position) {
        // Visibility is restored first because an earlier bind of this recycled view may have
        // hidden both views for an unknown code.
        holder.mode_icon.setVisibility(View.VISIBLE);
        holder.mode_btn.setVisibility(View.VISIBLE);
        // The constant is on the left of each equals call, so a null entry does not throw and
        // falls through to the last branch.
        if("1".equals(mode)){
            holder.mode_icon.setImageResource(R.mipmap.new_item_pic01);
            holder.mode_btn.setText(mContext.getResources().getString(R.string.detail_boom_mode));
        }else if("0".equals(mode)){
            holder.mode_icon.setImageResource(R.mipmap.new_item_pic05);
            holder.mode_btn.setText(mContext.getResources().getString(R.string.detail_new_mode));
        }else if("4".equals(mode)){
            holder.mode_icon.setImageResource(R.mipmap.new_item_pic04);
            holder.mode_btn.setText(mContext.getResources().getString(R.string.detail_ltime));
        }else if("5".equals(mode)){
            holder.mode_icon.setImageResource(R.mipmap.new_item_pic06);
            holder.mode_btn.setText(mContext.getResources().getString(R.string.detail_hot));
        }else{
            holder.mode_icon.setVisibility(View.GONE);
            holder.mode_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    static final class ViewHolder{
        @InjectView(id = R.id.mode_icon)
        ImageView mode_icon;

        @InjectView(id = R.id.mode_btn)
        TextView mode_btn;

        ViewHolder(View converView){
            ViewAnotationUtil.autoInjectAllField(this,converView);
        }
    }
}
