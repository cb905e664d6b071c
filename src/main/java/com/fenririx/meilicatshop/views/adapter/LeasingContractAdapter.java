/*
 * Shows lease contract images as tiles, with a placeholder Uri standing for an add tile. When
 * uploading is enabled, the adapter handles clicks itself. Tapping the add tile asks
 * MyFocusPresenter for a photo menu, and tapping a delete icon asks it to remove that Uri and then
 * redraws. Row positions reach the shared click handler as view tags. setPresenter and
 * setUploadImageEnable need to be called before rows are created.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.precenter.MyFocusPresenter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * 租赁合同
 */
public class LeasingContractAdapter extends MyBaseAdapter<Uri, LeasingContractAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Each data item is compared against this with equals. A list that should show an add tile
     * must carry this Uri among its items.
     */
    public static Uri PLACE_HOLDER_ADD = Uri.parse("PLACE_HOLDER_ADD");

    /**
     * Read when a holder is created, to decide whether click listeners are attached, and again on
     * every bind, to decide whether delete icons show. Changing it later does not add listeners to
     * holders that already exist.
     */
    private boolean uploadImageEnable;

    private MyFocusPresenter presenter;

    public LeasingContractAdapter(Context context, List<Uri> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, Uri uri, final int position) {
        // Positions are tagged again on each bind because a recycled row view may now stand for a
        // different item.
        holder.ll_item.setTag(R.id.item_position, position);
        holder.iv_del.setTag(R.id.item_position, position);
        if (PLACE_HOLDER_ADD.equals(uri)) {
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.sdv_license.setVisibility(View.GONE);
            holder.iv_del.setVisibility(View.GONE);
        } else {
            holder.sdv_license.setImageURI(uri);
            holder.sdv_license.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.GONE);
            if (uploadImageEnable) {
                holder.iv_del.setVisibility(View.VISIBLE);
            } else {
                holder.iv_del.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.ll_item = (ViewGroup) convertView.findViewById(R.id.ll_item);
        holder.sdv_license = (SimpleDraweeView) convertView.findViewById(R.id.sdv_license);
        holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
        holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
        // Listeners are attached once per holder, so only holders created while uploads were
        // enabled respond to taps.
        if (uploadImageEnable) {
            holder.ll_item.setOnClickListener(this);
            holder.iv_del.setOnClickListener(this);
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.sdv_license.setVisibility(View.GONE);
        } else {
            holder.iv_add.setVisibility(View.GONE);
            holder.sdv_license.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item:
                int position = (int) view.getTag(R.id.item_position);
                // Only the placeholder tile opens the photo menu, and taps on real images do
                // nothing. The id passed here is always R.id.ll_item.
                if (PLACE_HOLDER_ADD.equals(data.get(position))) {
                    presenter.showPhotoMenu(view.getId());
                }
                break;
            case R.id.iv_del:
                final int delPosition = (int) view.getTag(R.id.item_position);
                // The presenter is given the Uri to remove rather than the position.
                // notifyDataSetChanged then rebinds every row so the tags match the new positions.
                presenter.removeContractUri(data.get(delPosition));
                notifyDataSetChanged();
                break;
        }
    }


    public class ViewHolder {
        private ViewGroup ll_item;
        private SimpleDraweeView sdv_license;
        private ImageView iv_add;
        private ImageView iv_del;
    }

    public void setPresenter(MyFocusPresenter presenter) {
        this.presenter = presenter;
    }


    public void setUploadImageEnable(boolean uploadImageEnable) {
        this.uploadImageEnable = uploadImageEnable;
    }

}
