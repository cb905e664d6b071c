/*
 * Builds the "me" page as one list. Row 0 shows the user's name, avatar and message count. Row 1
 * shows pay and receive counts with links to the order list. Each later row is one operation,
 * whose icon and label come from two parallel string arrays. getView inflates a layout per row
 * type, keeps its views in a holder tag, and fills the first two rows from
 * UserInfoPresenter.getData(). All taps come to this adapter's onClick, which dispatches by view
 * id and, for operation rows, by the index stored in the row tag. setPresenter must be called
 * before the list is drawn, because getView reads the presenter for rows 0 and 1.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.precenter.UserInfoPresenter;
import com.fenririx.meilicatshop.views.activity.AccountMoneyActivity;
import com.fenririx.meilicatshop.views.activity.AddressManageActivity;
import com.fenririx.meilicatshop.views.activity.AnnouncementListActivity;
import com.fenririx.meilicatshop.views.activity.ModifyUserActivity;
import com.fenririx.meilicatshop.views.activity.MyAuthenticationActivity;
import com.fenririx.meilicatshop.views.activity.MyBuyerActivity;
import com.fenririx.meilicatshop.views.activity.MyRedPacketActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;
import com.fenririx.meilicatshop.views.activity.SystemSettingActivity;
import com.fenririx.meilicatshop.views.view.IconTextView;

/**
 * 我的模块adapter
 */
public class MeFragmentAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Row types start at 1. getItemViewType shifts them into the 0-to-2 range that a view type
     * count of 3 requires.
     */
    private final int VIEW_TYPE_USER = 1;
    private final int VIEW_TYPE_ORDER = 2;
    private final int VIEW_TYPE_OPERATION = 3;

    private LayoutInflater mInflater;
    private UserInfoPresenter presenter;

    /**
     * Parallel arrays: entry i of each describes the same operation, and onClick's case i handles
     * it. All three must keep the same order and length.
     */
    private String[] operationLabel;
    private String[] operationIcon;



    public MeFragmentAdapter(Context context){
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources res = context.getResources();
        // Eight entries. Reordering them changes which screen each row opens, since onClick
        // switches on the index, not on the text.
        operationLabel = new String[]{res.getString(R.string.me_fragment_operation_buyer_label),res.getString(R.string.me_fragment_operation_car_label),res.getString(R.string.me_fragment_operation_money_package_label),res.getString(R.string.me_fragment_operation_residuals_label),res.getString(R.string.me_fragment_operation_auth_label),res.getString(R.string.me_fragment_operation_address_label),res.getString(R.string.me_fragment_operation_setting),res.getString(R.string.me_fragment_operation_logout_label)};
        operationIcon = new String[]{res.getString(R.string.me_fragment_operation_buyer_icon),res.getString(R.string.me_fragment_operation_car_icon),res.getString(R.string.me_fragment_operation_money_package_icon),res.getString(R.string.me_fragment_operation_residuals_icon),res.getString(R.string.me_fragment_operation_auth_icon),res.getString(R.string.me_fragment_operation_address_icon),res.getString(R.string.me_fragment_setting_icon),res.getString(R.string.me_fragment_operation_logout_icon)};
    }

    public void setPresenter(UserInfoPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The row types count from 1; the list's view types count from 0.
        return getViewTypeByPosition(position) - 1;
    }

    @Override
    public int getCount() {
        // Two fixed rows plus one per operation: 8 operations give 10 rows, at positions 2 to 9.
        return operationLabel.length +2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // There are no item objects; rows are filled straight from the presenter and the arrays.
        return null;
    }

    /**
     * 根据当前一道adapter的position ，得到对应的operation的数组下标
     * @param position
     * @return
     */
    private int getOperationIndex(int position){
        // Position 2 maps to operation 0 and position 9 to operation 7.
        return position-2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A view is inflated only when none is recycled. The list reuses views by getItemViewType,
        // so a recycled view has this position's layout, and its holder has that type's fields
        // set.
        if(view == null){
            vh = new ViewHolder();
            switch (getViewTypeByPosition(position)){
                case VIEW_TYPE_USER:
                    // Listeners are attached once, at inflation, and stay with the view as it is
                    // reused.
                    view = mInflater.inflate(R.layout.fragment_me_info,null);
                    vh.iv_pic = (SimpleDraweeView)view.findViewById(R.id.iv_pic);
                    vh.tv_fullName = (TextView)view.findViewById(R.id.tv_fullName);
                    vh.itv_msg = (IconTextView)view.findViewById(R.id.itv_msg);
                    vh.tv_msgNumber = (TextView)view.findViewById(R.id.tv_msg_number);
                    vh.iv_pic.setOnClickListener(this);
                    vh.itv_msg.setOnClickListener(this);
                    break;
                case VIEW_TYPE_ORDER:
                    view = mInflater.inflate(R.layout.fragment_me_order,null);
                    vh.ll_payOrder = (ViewGroup)view.findViewById(R.id.ll_pay_order);
                    vh.tv_payNumber = (TextView) view.findViewById(R.id.tv_pay_number);
                    vh.ll_receiveOrder = (ViewGroup)view.findViewById(R.id.ll_received_order);
                    vh.tv_receiveNumber = (TextView) view.findViewById(R.id.tv_receive_number);
                    vh.ll_allOrder = (ViewGroup)view.findViewById(R.id.ll_all_order);
                    vh.ll_payOrder.setOnClickListener(this);
                    vh.ll_receiveOrder.setOnClickListener(this);
                    vh.ll_allOrder.setOnClickListener(this);
                    break;
                default:
                    view = mInflater.inflate(R.layout.fragment_me_operation,null);
                    vh.ll_operation = (ViewGroup) view.findViewById(R.id.ll_operation);
                    vh.itv_operationIcon = (IconTextView) view.findViewById(R.id.itv_icon);
                    vh.tv_operationLabel = (TextView) view.findViewById(R.id.tv_label);
                    vh.ll_operation.setOnClickListener(this);
                    break;
            }
            // The holder lives in the plain tag. Operation rows use the keyed item_position tag on
            // ll_operation, so the two do not clash.
            view.setTag(vh);
        }else{
            vh = (ViewHolder)view.getTag();
        }
        int index;
        switch (getViewTypeByPosition(position)){
            case VIEW_TYPE_USER:
                // With no data yet, the row keeps whatever the inflated or recycled view showed.
                if(presenter.getData()!=null){
                    //设置姓名
                    vh.tv_fullName.setText(presenter.getData().getFullName());
                    //设置图片
                    if(!TextUtils.isEmpty(presenter.getData().getAvatarImageURL())){
                        Uri uri= Uri.parse(presenter.getData().getAvatarImageURL());
                        vh.iv_pic.setImageURI(uri);
                    }
                    //设置消息条数
                    if(presenter.getData().getAnnounceCount()>0){
                        vh.tv_msgNumber.setVisibility(View.VISIBLE);
                        vh.tv_msgNumber.setText(String.valueOf(presenter.getData().getAnnounceCount()));
                    }else{
                        vh.tv_msgNumber.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_ORDER:
                if(presenter.getData()!=null){
                    // Each order badge appears only when its count is above zero: getDfk feeds the
                    // pay badge and getDsh the receive badge.
                    if(presenter.getData().getDfk()>0){
                        vh.tv_payNumber.setVisibility(View.VISIBLE);
                        vh.tv_payNumber.setText(String.valueOf(presenter.getData().getDfk()));
                    }else{
                        vh.tv_payNumber.setVisibility(View.GONE);
                    }
                    if(presenter.getData().getDsh()>0){
                        vh.tv_receiveNumber.setVisibility(View.VISIBLE);
                        vh.tv_receiveNumber.setText(String.valueOf(presenter.getData().getDsh()));
                    }else{
                        vh.tv_receiveNumber.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // The tag records the operation index rather than the list position, so onClick
                // can switch on it directly.
                index = getOperationIndex(position);
                //设置ICON
                vh.itv_operationIcon.setText(operationIcon[index]);
                //设置文字
                vh.tv_operationLabel.setText(operationLabel[index]);
                //设置TAG
                vh.ll_operation.setTag(R.id.item_position,index);
                break;
        }
        return view;
    }

    /**
     * Positions 0 and 1 are the user and order rows. Every other position is treated as an
     * operation row.
     */
    private int getViewTypeByPosition(int position){
        int res;
        switch (position){
            case 0:
                res = VIEW_TYPE_USER;
                break;
            case 1:
                res = VIEW_TYPE_ORDER;
                break;
            default:
                res = VIEW_TYPE_OPERATION;
                break;
        }
        return res;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_pic:
                presenter.renderToActivity(ModifyUserActivity.class,null);
                break;
            case R.id.itv_msg:
                presenter.renderToActivity(AnnouncementListActivity.class,null);
                break;
            case R.id.ll_operation:
                // Indexes 1 and 3 open the same AccountMoneyActivity with different type extras.
                // Index 7 logs out instead of opening a screen.
                int index = (int)view.getTag(R.id.item_position);
                switch (index){
                    case 0:
                        //我的买手
                        presenter.renderToActivity(MyBuyerActivity.class,null);
                        break;
                    case 1:
                        //购物车
                        presenter.renderToActivity(AccountMoneyActivity.class,new String[]{AccountMoneyActivity.INTENT_KEY_TYPE},new Integer[]{AccountMoneyActivity.TYPE_SHOPPING_CARD});
                        break;
                    case 2:
                        //我的红包
                        presenter.renderToActivity(MyRedPacketActivity.class,null);
                        break;
                    case 3:
                        //余额
                        presenter.renderToActivity(AccountMoneyActivity.class,new String[]{AccountMoneyActivity.INTENT_KEY_TYPE},new Integer[]{AccountMoneyActivity.TYPE_FENRIRIX});
                        break;
                    case 4:
                        //我的认证
                        presenter.renderToActivity(MyAuthenticationActivity.class,null);
                        break;
                    case 5:
                        //地址管理
                        presenter.renderToActivity(AddressManageActivity.class,null);
                        break;
                    case 6:
                        //系统设置
                        presenter.renderToActivity(SystemSettingActivity.class,null);
                        break;
                    case 7:
                        //退出登录
                        presenter.loginOut();
                        break;
                }
                break;
            case R.id.ll_pay_order:
                // The three order entries each open OrderListActivity with the key
                // "INTENT_KEY_ORDER_TYPE" and the pay, receive or all order type.
                presenter.renderToActivity(OrderListActivity.class,new String[]{"INTENT_KEY_ORDER_TYPE"},new Integer[]{OrderListActivity.ORDER_TYPE_PAY});
                break;
            case R.id.ll_received_order:
                presenter.renderToActivity(OrderListActivity.class,new String[]{"INTENT_KEY_ORDER_TYPE"},new Integer[]{OrderListActivity.ORDER_TYPE_RECEIVE});
                break;
            case R.id.ll_all_order:
                presenter.renderToActivity(OrderListActivity.class,new String[]{"INTENT_KEY_ORDER_TYPE"},new Integer[]{OrderListActivity.ORDER_TYPE_ALL});
                break;
        }
    }

    /**
     * One holder type serves all rows. Only the fields for the row's own type are set; the others
     * stay null.
     */
    private class ViewHolder{
        //个人信息-----------------------------------------------
        SimpleDraweeView iv_pic;
        TextView tv_fullName;
        IconTextView itv_msg;
        TextView tv_msgNumber;

        //订单信息-----------------------------------------
        ViewGroup ll_payOrder;
        TextView tv_payNumber;
        ViewGroup ll_receiveOrder;
        TextView tv_receiveNumber;
        ViewGroup ll_allOrder;
        //操作-----------------------------
        ViewGroup ll_operation;
        IconTextView itv_operationIcon;
        TextView tv_operationLabel;
    }
}
