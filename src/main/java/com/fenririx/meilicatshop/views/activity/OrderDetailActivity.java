/*
 * Shows one order's details and drives its status actions. Each resume refetches the order through
 * the presenter, and showRefreshView then fills a ListView of products. A header frames the list
 * with the order number, progress dots and a status button, and a footer holds the delivery
 * address, payment breakdown, total and an action button. The order status picks both the progress
 * step and which buttons show, and clicks on those buttons route by the same status to cancel,
 * confirm receipt, rate or pay. When the screen finishes, the order number and latest status are
 * handed back to the caller as the result.
 */
package com.fenririx.meilicatshop.views.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.OrderEntity;
import com.fenririx.meilicatshop.model.entity.order.PayInfoEntity;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.OrderDetailPresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.adapter.OrderGoodsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, TipsUtil.CommonDialogListener {

    @InjectView(id = R.id.lv_content)
    private ListView lv_content;

    private HeaderViewHolder headerHolder;
    private FooterViewHolder footerHolder;


    private OrderDetailPresenter presenter;
    private OrderGoodsAdapter goodsAdapter;

    public static final int REQUEST_ASSESSMENT = 1;
    public static String INTENT_KEY_ORDER_NO = "INTENT_KEY_ORDER_NO";
    /**
     * INTENT_KEY_ORDER_NO doubles as the result key in finish, and this key carries the order
     * status there.
     */
    public static String INTENT_KEY_ORDER_STATUS = "INTNET_KEY_ORDER_STATUS";

    private String orderNo;
    /**
     * Colors for reached and not-yet-reached progress steps, read once in onCreate.
     */
    private int scheduleLightColor, scheduleColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setHeadTitle(getResources().getString(R.string.order_detail_activity_title), null);
        scheduleLightColor = getResources().getColor(R.color.order_detail_activity_schedule_light);
        scheduleColor = getResources().getColor(R.color.order_detail_activity_schedule);

        Intent intent = getIntent();
        orderNo = intent.getStringExtra(INTENT_KEY_ORDER_NO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume rather than in onCreate reloads the order after returning from
        // the payment or rating screens, so the shown status stays current.
        presenter.getOrderDetailFromService(orderNo);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new OrderDetailPresenter(this, new MemberImpl(this));
    }

    @Override
    public void showRefreshView(Serializable message) {
        super.showRefreshView(message);

        //设置ListView数据
        if(goodsAdapter == null){
            // Header and footer are inflated and added only on the first refresh, before
            // setAdapter; later refreshes just notify the adapter, which keeps the product list
            // object it was given here.
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View headerView = layoutInflater.inflate(R.layout.order_detail_order_head, null);
            View footerView = layoutInflater.inflate(R.layout.order_detail_order_footer, null);
            headerHolder = new HeaderViewHolder(headerView);
            footerHolder = new FooterViewHolder(footerView);
            lv_content.addHeaderView(headerView);
            lv_content.addFooterView(footerView);
            lv_content.setDividerHeight(0);
            goodsAdapter = new OrderGoodsAdapter(this, presenter.getData().getOrderProduct(), R.layout.order_detail_goods_item);
            goodsAdapter.setPresenter(presenter);
            lv_content.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }

        //初始化订单按钮
        int orderStatus = presenter.getData().getStatus();

        // The value -1 remains when no branch matches, which leaves every progress step dim in
        // changeSchedule.
        int scheduleStatus = -1;
        String headBtnLabel = null;
        String btnLabel = null;
        // Statuses below PAY_SUCCESS count as unpaid: they give step 0, a cancel head button and a
        // pay button at the bottom. Delivery offers a receipt button, assessment offers a rating
        // button, and the other matched statuses show no head button.
        if(orderStatus < OrderEntity.ORDER_STATUS_PAY_SUCCESS){
            scheduleStatus = 0;
            headBtnLabel = getResources().getString(R.string.order_detail_activity_head_btn_label_cancel);
            btnLabel = getResources().getString(R.string.order_detail_activity_btn_pay);
        } else if(orderStatus == OrderEntity.ORDER_STATUS_PAY_SUCCESS){
            scheduleStatus = 1;
        } else if(orderStatus == OrderEntity.ORDER_STATUS_DELIVERY){
            scheduleStatus = 2;
            headBtnLabel = getResources().getString(R.string.order_detail_activity_head_btn_label_receive);
        } else if(orderStatus == OrderEntity.ORDER_STATUS_ASSESSMENT){
            scheduleStatus = 3;
            headBtnLabel = getResources().getString(R.string.order_detail_activity_head_btn_label_assessment);
        } else if(orderStatus == 6){
            scheduleStatus = 4;
        }

        //订单号
        headerHolder.tv_orderId.setText(presenter.getData().getOrderNo());
        // 头部处理
        if (TextUtils.isEmpty(headBtnLabel)) {
            headerHolder.tv_headBtn.setVisibility(View.GONE);
        } else {
            headerHolder.tv_headBtn.setText(headBtnLabel);
            headerHolder.tv_headBtn.setVisibility(View.VISIBLE);
        }
        changeSchedule(scheduleStatus);

        //配送信息
        footerHolder.tv_deliveryName.setText(presenter.getData().getReceiveAddress().getFullName());
        footerHolder.tv_deliveryPhone.setText(presenter.getData().getReceiveAddress().getMobilePhoneNum());
        StringBuilder addressBuilder = new StringBuilder();
        // The address parts are joined in this order, with two spaces between each part.
        addressBuilder.append(presenter.getData().getReceiveAddress().getStateName())
                .append("  ")
                .append(presenter.getData().getReceiveAddress().getCityName())
                .append("  ")
                .append(presenter.getData().getReceiveAddress().getDistrictName())
                .append("  ")
                .append(presenter.getData().getReceiveAddress().getAddress());
        footerHolder.tv_deliveryAddress.setText(addressBuilder);

        //支付方式
        for (int index = 0; index < getPaymentData().size(); index ++){
            PayInfoEntity paymentInfo = getPaymentData().get(index);
            if(paymentInfo.getPayPrice() == 0){
                footerHolder.ll_payment.getChildAt(index).setVisibility(View.GONE);
            } else {
                ViewGroup itemGroup = (ViewGroup)footerHolder.ll_payment.getChildAt(index);
                TextView tv_method = (TextView)itemGroup.findViewById(R.id.tv_pay_method);
                tv_method.setText(paymentInfo.getPayMethod());
                TextView tv_price = (TextView)itemGroup.findViewById(R.id.tv_pay_price);
                // Amounts go through StringUtils.formatStr, the same formatting used for the total
                // below.
                tv_price.setText(StringUtils.formatStr(paymentInfo.getPayPrice()));
            }
        }


        //总金额
        footerHolder.tv_totalPrice.setText(StringUtils.formatStr(presenter.getData().getPrice()));

        //底部按钮
        if (!TextUtils.isEmpty(btnLabel)) {
            footerHolder.tv_btn.setVisibility(View.VISIBLE);
            footerHolder.tv_btn.setText(btnLabel);
        } else {
            footerHolder.tv_btn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_head_btn:
                switch (presenter.getData().getStatus()) {
                    case OrderEntity.ORDER_STATUS_ORDER:
                    case OrderEntity.ORDER_STATUS_PAYING:
                    case OrderEntity.ORDER_STATUS_PAY_ERROR:
                        // Cancelling asks for confirmation first, and only the positive button
                        // sends the cancel status.
                        TipsUtil.showTextDialog(this, true, null, "是否取消该订单", new TipsUtil.CommonDialogListener() {
                            @Override
                            public void clickPositive(Dialog dialog) {
                                presenter.updateOrder(orderNo, OrderEntity.ORDER_STATUS_CANCEL);
                            }

                            @Override
                            public void clickNegative(Dialog dialog) {

                            }


                        });
                        break;

                    case OrderEntity.ORDER_STATUS_DELIVERY:
                        // Receipt confirmation uses this activity as the listener, so its
                        // clickPositive moves the order to ORDER_STATUS_ASSESSMENT.
                        TipsUtil.showTextDialog(this, true, null, getString(R.string.order_detail_activity_receive_tip), this);
                        break;

                    case OrderEntity.ORDER_STATUS_ASSESSMENT:
                        presenter.renderToAssessment(orderNo);
                        break;
                }
                break;

            case R.id.ll_btn:
                // Only the unpaid statuses act on the bottom button, opening the payment screen
                // with the order number under the orderno key.
                switch (presenter.getData().getStatus()) {
                    case OrderEntity.ORDER_STATUS_ORDER:
                    case OrderEntity.ORDER_STATUS_PAYING:
                    case OrderEntity.ORDER_STATUS_PAY_ERROR:
                        renderToActivityForData(PayWayActivity.class, new String[]{"orderno"}, new String[]{orderNo}, null);
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        destroy();

    }

    @Override
    public void finish() {
        // The result is set here because finishing is when it is handed to the caller.
        //封装数据返回
        if(presenter.getData() != null){
            Intent resultIntent = new Intent();
            resultIntent.putExtra(INTENT_KEY_ORDER_NO,presenter.getData().getOrderNo());
            resultIntent.putExtra(INTENT_KEY_ORDER_STATUS,presenter.getData().getStatus());
            setResult(RESULT_OK,resultIntent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Lights the progress steps up to and including schedule. In ll_scheduleIcon, icons sit at
     * even child indexes with separators between them at odd ones, so index/2 is an icon's step
     * and index-1 is the separator before it. For schedule 2, icons 0, 2 and 4 and separators 1
     * and 3 are lit, while icon 6 and separator 5 stay dim.
     */
    private void changeSchedule(int schedule) {
        //根据进度改变上面小圆点的颜色
        for (int index = 0; index < headerHolder.ll_scheduleIcon.getChildCount(); index += 2) {
            TextView iconView = (TextView) headerHolder.ll_scheduleIcon.getChildAt(index);
            int separatorIndex = index - 1;
            TextView separatorView = null;
            // The first icon has no separator before it; index 0 gives -1, which this check skips.
            if (separatorIndex > 0) {
                separatorView = (TextView) headerHolder.ll_scheduleIcon.getChildAt(separatorIndex);
            }
            if (schedule >= index / 2) {
                iconView.setTextColor(scheduleLightColor);
                if (separatorView != null) {
                    separatorView.setBackgroundColor(scheduleLightColor);
                }
            } else {
                iconView.setTextColor(scheduleColor);
                if (separatorView != null) {
                    separatorView.setBackgroundColor(scheduleColor);
                }
            }
        }

        //更新下面文字的颜色
        for (int index = 0; index < headerHolder.ll_scheduleLabel.getChildCount(); index++) {
            TextView textView = (TextView) headerHolder.ll_scheduleLabel.getChildAt(index);
            if (schedule >= index) {
                textView.setTextColor(scheduleLightColor);
            } else {
                textView.setTextColor(scheduleColor);
            }
        }
    }

    /**
     * Holds header views found by annotation injection; the constructor also wires the head button
     * to the activity's onClick.
     */
    private class HeaderViewHolder {

        @InjectView(id = R.id.ll_order_detail_schedule_label)
        private ViewGroup ll_scheduleLabel;
        @InjectView(id = R.id.ll_order_detail_schedule_icon)
        private ViewGroup ll_scheduleIcon;
        @InjectView(id = R.id.tv_head_btn)
        private TextView tv_headBtn;
        @InjectView(id = R.id.tv_order_id)
        private TextView tv_orderId;


        public HeaderViewHolder(View headerView) {
            ViewAnotationUtil.autoInjectAllField(this, headerView);
            tv_headBtn.setOnClickListener(OrderDetailActivity.this);
        }
    }

    /**
     * Does the same for the footer; the ll_btn view is read as a TextView, and its clicks go to
     * onClick.
     */
    private class FooterViewHolder {

        @InjectView(id = R.id.tv_delivery_name)
        private TextView tv_deliveryName;
        @InjectView(id = R.id.tv_delivery_phone)
        private TextView tv_deliveryPhone;
        @InjectView(id = R.id.tv_delivery_address)
        private TextView tv_deliveryAddress;
        @InjectView(id = R.id.ll_payment)
        private ViewGroup ll_payment;
        @InjectView(id = R.id.tv_total_price)
        private TextView tv_totalPrice;
        @InjectView(id = R.id.ll_btn)
        private TextView tv_btn;

        public FooterViewHolder(View footerView) {
            ViewAnotationUtil.autoInjectAllField(this, footerView);
            tv_btn.setOnClickListener(OrderDetailActivity.this);
        }
    }

    /**
     * Builds payment rows in the fixed order of payMethodRes, each label paired with the amount at
     * the same index. Returns an empty list while the order is not loaded, which makes the footer
     * loop do nothing.
     */
    private List<PayInfoEntity> getPaymentData(){
        List<PayInfoEntity> data = new ArrayList<>();
        if (presenter.getData() != null) {
            int[] payMethodRes = new int[]{
                    R.string.order_pay_method_shopping_card,
                    R.string.order_pay_method_fenririx_money,
                    R.string.order_pay_method_red_package,
                    R.string.order_pay_method_third
            };
            double[] payPrice = new double[]{
                    presenter.getData().getShoppingCardMoney(),
                    presenter.getData().getFenririxMoney(),
                    presenter.getData().getTotalRedPackets(),
                    presenter.getData().getPaymentPrice()
            };
            for (int index = 0; index < payPrice.length; index++){
                PayInfoEntity item = new PayInfoEntity();
                item.setPayMethod(getResources().getString(payMethodRes[index]));
                item.setPayPrice(payPrice[index]);
                data.add(item);
            }
        }
        return data;
    }


    @Override
    public void clickPositive(Dialog dialog) {
        // Positive answer on the receipt dialog, which moves the order to the assessment status.
        presenter.updateOrder(orderNo, OrderEntity.ORDER_STATUS_ASSESSMENT);
    }

    @Override
    public void clickNegative(Dialog dialog) {

    }
}
