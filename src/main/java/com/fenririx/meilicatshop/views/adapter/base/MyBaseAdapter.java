package com.fenririx.meilicatshop.views.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: one item layout, a holder made once per new row and kept in the
 * row's tag, and the caller's list held by reference, so changes to it show after
 * notifyDataSetChanged.
 */
public abstract class MyBaseAdapter<T, VH> extends BaseAdapter {
    protected Context mContext;
    protected List<T> data;
    private int itemLayoutId;

    public MyBaseAdapter(Context context, List<T> data, int itemLayoutId) {
        this.mContext = context;
        this.data = data;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
            // Listeners attached in getHolder are attached once per row.
            holder = getHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindData(convertView, holder, data.get(position), position);
        return convertView;
    }

    /**
     * Override when binding needs the row view; by default it binds through the three-argument
     * form.
     */
    public void bindData(View convertView, VH holder, T item, int position) {
        bindData(holder, item, position);
    }

    public abstract void bindData(VH holder, T item, int position);

    public abstract VH getHolder(View convertView);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
