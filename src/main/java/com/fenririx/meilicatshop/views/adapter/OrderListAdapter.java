/*
 * Lists order records. Each row shows the creation time, the first product's image, the order
 * number, the status text, the total price and, for some statuses, an action button whose label
 * follows the order status. The button and the whole row both carry the row position as a tag,
 * which onClick reads and hands to the presenter. The button calls updateOrder with the position,
 * and the row opens the order detail by order number. The presenter must be set before any click,
 * because onClick uses it without a check.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.OrderEntity;
import com.fenririx.meilicatshop.precenter.OrderListPresenter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;
import java.util.Locale;

/**
 * 订单记录的Adapter
 *
 */
public class OrderListAdapter extends MyBaseAdapter<OrderEntity, OrderListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Button labels are read once from resources here rather than on each bind.
     */
    private String payBtnLabel;
    private String receiveBtnLabel;
    private String assessmentBtnLabel;
    private String priceFormat = "%.2f";
    private OrderListPresenter presenter;

    public OrderListAdapter(Context context, List<OrderEntity> data, int layoutRes) {
        super(context, data, layoutRes);
        Resources resources = context.getResources();
        payBtnLabel = resources.getString(R.string.order_list_activity_btn_label_pay);
        receiveBtnLabel = resources.getString(R.string.order_list_activity_btn_label_receive);
        assessmentBtnLabel = resources.getString(R.string.order_list_activity_btn_label_assessment);
    }

    @Override
    public void bindData(ViewHolder holder, OrderEntity orderEntity, int position) {
        // Reads the row from the base adapter's data by position instead of using the orderEntity
        // argument.
        OrderEntity item = data.get(position);
        holder.tv_orderTime.setText(item.getCreateTime());
        // Only the first product's image is shown, and only when the order has at least one
        // product.
        if (item.getOrderProduct() != null && !item.getOrderProduct().isEmpty()) {
            Uri imageUri = Uri.parse(item.getOrderProduct().get(0).getImgUrl());
            holder.iv_orderImage.setImageURI(imageUri);
        }

        holder.tv_orderId.setText(item.getOrderNo());
        // The status text comes from the entity using the context, while the switch below uses the
        // status code.
        holder.tv_orderStatus.setText(item.getStatus(mContext));
        // Total shown with two decimals, so 99.9 becomes "99.90".
        holder.tv_orderPrice.setText(String.format(Locale.CHINA, priceFormat, item.getPrice()));
        // ORDER and PAYING share the pay label by falling through, DELIVERY gets the receive label
        // and ASSESSMENT the assessment label. Every other status hides the button.
        switch (item.getStatus()) {
//                未付款
            case OrderEntity.ORDER_STATUS_ORDER:
            case OrderEntity.ORDER_STATUS_PAYING:
                holder.tv_btn.setVisibility(View.VISIBLE);
                holder.tv_btn.setText(payBtnLabel);
                break;
            case OrderEntity.ORDER_STATUS_DELIVERY:
                holder.tv_btn.setVisibility(View.VISIBLE);
                holder.tv_btn.setText(receiveBtnLabel);
                break;
            case OrderEntity.ORDER_STATUS_ASSESSMENT:
                holder.tv_btn.setVisibility(View.VISIBLE);
                holder.tv_btn.setText(assessmentBtnLabel);
                break;
            default:
                // GONE is set explicitly so a reused row does not show a button left over from an
                // earlier order.
                holder.tv_btn.setVisibility(View.GONE);
                break;
        }
        holder.tv_btn.setTag(R.id.item_position, position);
        holder.ll_order.setTag(R.id.item_position, position);
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder vh = new ViewHolder();
        vh.tv_orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
        vh.tv_btn = (TextView) convertView.findViewById(R.id.tv_btn);
        vh.ll_order = (ViewGroup) convertView.findViewById(R.id.ll_order);
        vh.iv_orderImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_order_image);
        vh.tv_orderId = (TextView) convertView.findViewById(R.id.tv_order_id);
        vh.tv_orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
        vh.tv_orderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);

        vh.tv_btn.setOnClickListener(this);
        vh.ll_order.setOnClickListener(this);
        return vh;
    }


    public class ViewHolder {
        TextView tv_orderTime;
        TextView tv_btn;
        ViewGroup ll_order;
        SimpleDraweeView iv_orderImage;
        TextView tv_orderId;
        TextView tv_orderStatus;
        TextView tv_orderPrice;

        public ViewHolder() {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn: {
                int btnPosition = (int) view.getTag(R.id.item_position);
                // The presenter receives the position, not the order itself.
                presenter.updateOrder(btnPosition);
                break;
            }
            case R.id.ll_order: {
                int position = (int) view.getTag(R.id.item_position);
                // The detail screen is keyed by the order number found in data at the tagged
                // position.
                presenter.renderToDetail(data.get(position).getOrderNo());
                break;
            }
            default:
                break;
        }
    }

    public void setPresenter(OrderListPresenter presenter) {
        this.presenter = presenter;
    }
}
