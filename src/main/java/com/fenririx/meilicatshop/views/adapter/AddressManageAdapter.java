/*
 * Backs the address-management list with three kinds of rows: a top spacer, one row per address in
 * data, and a trailing "add address" row. getCount, getItemViewType and getContentIndex together
 * map each list position to a row kind and, for address rows, to an index into data. getView
 * builds a row once per recycled view and then rebinds it, tagging each clickable view with its
 * address index. onClick reads that tag and passes the action to the presenter, so setPresenter
 * must be called before rows are clicked.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.AddressEntity;
import com.fenririx.meilicatshop.precenter.AddressPresenter;
import com.fenririx.meilicatshop.views.activity.ModifyAddressActivity;

import java.io.Serializable;
import java.util.List;

public class AddressManageAdapter extends BaseAdapter implements View.OnClickListener
{
    private LayoutInflater mInflater;
    /**
     * The three view-type ids run 0..2, matching the count that getViewTypeCount returns.
     */
    private final int VIEW_TYPE_GAP = 0;
    private final int VIEW_TYPE_CONTENT = 1;
    private final int VIEW_TYPE_ADD = 2;
    /**
     * Held by reference from the constructor; address rows index straight into this list.
     */
    private List<AddressEntity> data;

    private AddressPresenter presenter;
    /**
     * When false, tapping an address row does nothing; only default, edit and delete still act.
     */
    private boolean isForResult;

    private class ViewHolder
    {
        private ViewGroup ll_item;
        private TextView tv_fullName;
        private TextView tv_phone;
        private TextView tv_address;

        private ViewGroup ll_defaultAddress;
        private ImageView iv_defaultAddress;

        private ViewGroup ll_editAddress;
        private ViewGroup ll_delAddress;

        private ViewGroup ll_add;
    }

    public AddressManageAdapter(Context context, List<AddressEntity> data)
    {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct ids getItemViewType can return, because the list view
        // keeps one recycle pool per type and expects ids below this count.
        return 3;
    }

    @Override
    public int getCount()
    {
        // Two extra rows for the spacer and the add row; with 3 addresses the list has 5 rows, and
        // with an empty list it has 2.
        return data.size() + 2;
    }

    @Override
    public Object getItem(int position)
    {
        // Spacer and add rows have no entity behind them, so they yield null.
        if (getItemViewType(position) != VIEW_TYPE_CONTENT) return null;
        return data.get(getContentIndex(position));
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Position 0 is the spacer, positions 1..data.size() are addresses, and the rest is the add
     * row; with 3 addresses, position 3 is an address (3 >= 3) and position 4 is the add row. With
     * an empty list, position 1 falls straight to the add row.
     */
    @Override
    public int getItemViewType(int position)
    {
        //首项：占位
        if (position == 0)  return VIEW_TYPE_GAP;

        //中项：地址内容项
        else if (data.size() >= position)   return VIEW_TYPE_CONTENT;

        //末项：添加地址项
        else return VIEW_TYPE_ADD;
    }

    /**
     * Shifts past the spacer row, so list position 1 maps to data index 0.
     */
    private int getContentIndex(int position)
    {
        //除去占位，拿到格式化position
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // A fresh row is inflated for its type, and the holder only gets the fields that type
        // uses; spacer holders stay empty.
        if (convertView == null)
        {
            holder = new ViewHolder();
            switch (getItemViewType(position))
            {
                //首项：占位
                case VIEW_TYPE_GAP:
                    // Inflated with no parent, so the layout's root layout parameters are not
                    // applied against the list.
                    convertView = mInflater.inflate(R.layout.address_manage_top_gap, null);
                    break;

                //中项：地址内容项
                case VIEW_TYPE_CONTENT:
                    convertView = mInflater.inflate(R.layout.address_manage_item, null);

                    holder.ll_item = (ViewGroup) convertView.findViewById(R.id.ll_item);
                    holder.tv_fullName = (TextView) convertView.findViewById(R.id.tv_full_name);
                    holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                    holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);

                    holder.iv_defaultAddress = (ImageView) convertView.findViewById(R.id.iv_default_address);

                    holder.ll_defaultAddress = (ViewGroup) convertView.findViewById(R.id.ll_default_address);
                    holder.ll_editAddress = (ViewGroup) convertView.findViewById(R.id.ll_edit_address);
                    holder.ll_delAddress = (ViewGroup) convertView.findViewById(R.id.ll_del_address);

                    // One adapter-wide listener serves every clickable view; onClick tells them
                    // apart by view id and reads the tagged index.
                    holder.ll_item.setOnClickListener(this);
                    holder.ll_defaultAddress.setOnClickListener(this);
                    holder.ll_editAddress.setOnClickListener(this);
                    holder.ll_delAddress.setOnClickListener(this);
                    break;

                //末项：添加地址项
                default:
                    convertView = mInflater.inflate(R.layout.address_manage_add, null);
                    holder.ll_add = (ViewGroup) convertView.findViewById(R.id.ll_add);
                    holder.ll_add.setOnClickListener(this);
                    break;
            }
            convertView.setTag(holder);

        }
        else
        {
            // The list view only hands back a recycled row of the same view type, so the holder
            // already carries the fields this branch uses.
            holder = (ViewHolder) convertView.getTag();
        }

        switch (getItemViewType(position))
        {
            //首项：占位
            case VIEW_TYPE_GAP:
                break;

            //中项：地址内容项
            case VIEW_TYPE_CONTENT:
                // Converts the list position to the data index before reading the entity.
                int index = getContentIndex(position);
                AddressEntity addressEntity = data.get(index);

                holder.tv_fullName.setText(addressEntity.getFullName());
                holder.tv_phone.setText(addressEntity.getMobilePhoneNum());
                StringBuilder builder = new StringBuilder();
                // The region parts and the street address are joined with no separator between
                // them.
                builder.append(addressEntity.getStateName())
                        .append(addressEntity.getCityName())
                        .append(addressEntity.getDistrictName())
                        .append(addressEntity.getAddress());
                holder.tv_address.setText(builder);

                // Only the value 1 shows the selected circle; any other value shows the unselected
                // one.
                if (addressEntity.getIsDefault() == 1)
                {
                    holder.iv_defaultAddress.setImageResource(R.mipmap.ic_circle_selected);
                }
                else
                {
                    holder.iv_defaultAddress.setImageResource(R.mipmap.ic_circle_unselected);
                }

                // Stores the data index, not the list position, so onClick can call data.get or
                // pass it to the presenter without subtracting the spacer again.
                holder.ll_item.setTag(R.id.item_position, index);
                holder.ll_defaultAddress.setTag(R.id.item_position, index);
                holder.ll_editAddress.setTag(R.id.item_position, index);
                holder.ll_delAddress.setTag(R.id.item_position, index);
                break;

            //末项：添加地址项
            default:
                break;
        }



        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_add:
                // The add row opens the edit screen with no extras, unlike the edit branch below.
                presenter.renderToActivity(ModifyAddressActivity.class, null);
                break;

            case R.id.ll_item:
                // Picking an address only reports back when the screen was opened to choose one.
                if (isForResult) {
                    int position = (int) v.getTag(R.id.item_position);
                    presenter.setResult(position);
                }
                break;

            case R.id.ll_default_address:
                int defaultPosition = (int) v.getTag(R.id.item_position);
                presenter.setDefaultAddress(defaultPosition);
                break;

            case R.id.ll_del_address:
                int delPosition = (int) v.getTag(R.id.item_position);
                presenter.showDelDialog(delPosition);
                break;

            case R.id.ll_edit_address:
                int editPosition = (int) v.getTag(R.id.item_position);
                // Passes the tapped AddressEntity itself as a Serializable extra under
                // "INTENT_KEY_MODIFY_DATA", so the edit screen starts from the existing values.
                presenter.renderToActivityForData(ModifyAddressActivity.class,
                        new String[] {"INTENT_KEY_MODIFY_DATA"},
                        new Serializable[] {data.get(editPosition)}, null);
                break;
        }
    }

    public void setPresenter(AddressPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void setIsForResult(boolean isForResult)
    {
        this.isForResult = isForResult;
    }
}
