/*
 * Shows the order-confirmation screen: a goods list whose header holds the delivery address and
 * delivery options and whose footer holds the shopping-card and balance rows, the red packet row,
 * remarks and subtotal. Loading and submitting the order go through the presenter, while this
 * activity does the payment split. The subtotal is shared between red packet, shopping card and
 * balance in fields kept on the presenter, and updatePriceView recomputes them after every change.
 * onCreate builds views and holders before the adapters and then asks for the goods;
 * showRefreshView then fills the card rows through setCart and requests red packets.
 */
package com.fenririx.meilicatshop.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.AddressEntity;
import com.fenririx.meilicatshop.model.entity.RedPacketEntity;
import com.fenririx.meilicatshop.model.entity.order.DeliveryEntity;
import com.fenririx.meilicatshop.model.entity.order.OrderCart;
import com.fenririx.meilicatshop.model.entity.order.OrderOther;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.ConfirmOrderPresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.adapter.ConfirmOderGoodsAdapter;
import com.fenririx.meilicatshop.views.adapter.OrderCartAdapter;
import com.fenririx.meilicatshop.views.adapter.OrderDeliveryAdapter;
import com.fenririx.meilicatshop.views.view.WrapGridView;
import com.fenririx.meilicatshop.views.view.WrapListView;
import com.fenririx.meilicatshop.views.viewdata.ConfirmOrderView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 确定订单
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener,ConfirmOrderView{

    /**
     * Holds the payment state this activity reads and writes directly: subprice, redPrice,
     * shop_use_price, fenririx_use_price, payPrice, tagPos and the orderCarts rows. It is assigned
     * only in initPresenter, so it must be set by the time onCreate calls the init methods.
     */
    public ConfirmOrderPresenter presenter;
    private ConfirmOderGoodsAdapter goodsAdapter;
    private OrderDeliveryAdapter deliveryAdapter;
    LayoutInflater inflater;
    private View headerView;
    private HeaderViewHolder headerViewHolder;

    private OrderCartAdapter orderCartAdapter;


    private View footerView;
    private FooterViewHolder footerViewHolder;

    /**
     * Built once in initPricePopuWindow and reused for whichever card row is tapped; its fields
     * below are the views inside it.
     */
    private PopupWindow pw_price;
    private View price_view;
    private EditText this_use_price;
    private TextView can_use_price,order_price;
    /**
     * Read from the launching intent and passed to the presenter for loading goods, checking the
     * order and fetching red packets.
     */
    private String cartProductIds;

    @InjectView(id = R.id.payfor_btn,onClick =true)
    TextView payfor_btn;
    @InjectView(id = R.id.parent)
    private View parent;
    @InjectView(id = R.id.nf_bg)
    private ImageView nf_bg;
    @InjectView(id = R.id.total_price)
    private TextView total_price;
    @InjectView(id = R.id.goods_list)
    private ListView goods_list;

    /**
     * Starts true and is only ever set to false, in setRedPacketLay, after which the footer
     * dividers stay hidden.
     */
    private boolean isShowCart = true;

    /**
     * Request code for the address picker; the red packet screen uses RED_REQUEST_CODE.
     */
    private static final int REQUEST_CODE = 1000;
    private static final int RED_REQUEST_CODE = 2000;
    public static final int REQUEST_CODE_SET_PAYPWD = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        inflater = LayoutInflater.from(ConfirmOrderActivity.this);
        application.confirmOrderActivity = this;
        // initView must run first: it inflates the header and footer and builds their holders,
        // which the three list set-ups below use.
        initView();
        initGoodsListView();
        initCartListView();
        initDeliveryList();
        // The popup must exist before any card row can be tapped, since show_pw writes into its
        // views.
        initPricePopuWindow();
        presenter.getOrderGoods(cartProductIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a dialog from the base class is still showing when the screen comes back, it is
        // hidden.
        if (dialog.isShowing()){
            hideDialog();
        }
    }

    /**
     * 初始化编辑购物卡或余额使用金额的弹窗
     */
    private void initPricePopuWindow(){
        pw_price = TipsUtil.createPopuwindow(LayoutInflater.from(this),
                R.layout.pw_order_edit_price, R.style.dialog_animation_pw);
        price_view = pw_price.getContentView();
        order_price = (TextView) price_view.findViewById(R.id.order_price);
        can_use_price = (TextView) price_view.findViewById(R.id.can_use_price);
        this_use_price = (EditText) price_view.findViewById(R.id.this_use_price);
        TextView cancel_btn = (TextView)price_view.findViewById(R.id.cancel_btn);
        TextView yes_btn = (TextView)price_view.findViewById(R.id.yes_btn);
        setInputUsePriceChangeListener();
        useShopCartMoneyOrFenririxMoney(yes_btn);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_price.dismiss();
            }
        });
        // Hides the dimming view that show_pw made visible, whichever way the popup closes.
        pw_price.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                nf_bg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 编辑输入框改变事件
     */
    private void setInputUsePriceChangeListener() {
        this_use_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String str_edt = edt.toString();
                // A leading zero followed by more digits and no dot is removed, e.g. "05" becomes
                // "5"; "0.5" is kept.
                if (str_edt.startsWith("0") && str_edt.length() > 1) {
                    if (!str_edt.contains(".")) {
                        edt.delete(0, 1);
                    }
                }

                // Uses the text as it was before the zero removal above; deleting from the
                // Editable calls this watcher again with the new text.
                int posDot = str_edt.indexOf(".");

                if (posDot > 0) {
                    // More than two digits after the dot removes the third one: "1.234" has posDot
                    // 1 and 3 decimals, so delete(4, 5) leaves "1.23". A dot at index 0 is not
                    // checked.
                    if (str_edt.length() - posDot - 1 > 2) {
                        edt.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    /**
     * 用户点击确定使用购物卡金额或者余额事件
     * @param yes_btn
     */
    private void useShopCartMoneyOrFenririxMoney(final TextView yes_btn){

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String price = this_use_price.getText().toString() ;
                // Empty or non-numeric input makes parseDouble throw, and the catch below then
                // sets the amount to 0.
                try {
                    //输入框输入所有信息
                    double use_price =  Double.parseDouble(price);
                    //总共购物卡的钱
                    BigDecimal shopbd = new BigDecimal(Double.parseDouble(""+presenter.shoppingCardMoney));
                    //总共余额
                    BigDecimal meilibd = new BigDecimal(Double.parseDouble(""+presenter.fenririxMoney));
                    //订单总价
                    BigDecimal subbd = new BigDecimal(Double.parseDouble(""+presenter.subprice));
                    //订单总价-红包价格
                    BigDecimal redbd = new BigDecimal(Double.parseDouble(""+(presenter.subprice - presenter.redPrice)));

                    // The input must fit three limits, each rounded half-up to two places: the
                    // money of the chosen source, the subtotal, and the subtotal minus the red
                    // packet. Example: subprice 100, redPrice 20, card 50: 60 fails the card
                    // limit, 45 passes all three.
                    boolean canPay = isCanPay(use_price, shopbd, meilibd);
                    if (!canPay || !(use_price <= subbd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())
                            || !(use_price <=  redbd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())) {
                        showMsg("本次使用不可大于可用金额或超过应付金额");
                        // Returns before updatePriceView and dismiss, so the popup stays open for
                        // another try.
                        return;
                    }
                    setShopCartMoneyOrFenririxMoney(use_price);
                } catch (Exception e) {
                    e.printStackTrace();
                    setShopCartMoneyOrFenririxMoney(0);
                }

                // Recomputes the other source so the two amounts and the red packet do not exceed
                // the subtotal, then closes the popup.
                updatePriceView();
                pw_price.dismiss();
            }
        });
    }

    /**
     * 用户输入成功之后判断使用购物券或者余额的价格
     * @param use_price
     */
    private void setShopCartMoneyOrFenririxMoney(double use_price){
        // tagPos is the row index in orderCarts. Row 0 is the card row when shoppingCardMoney is
        // above 0 and the balance row otherwise, so case 0 checks the card money. Any tagPos other
        // than 0 or 1 changes nothing.
        switch (presenter.tagPos){
            //重新设置包括邮费和商品的使用价格
            case 0://购物卡
                if (presenter.shoppingCardMoney > 0){
                    presenter.shop_use_price = use_price;
                }else {
                    presenter.fenririx_use_price = use_price;
                }
                break;
            case 1://余额
                presenter.fenririx_use_price = use_price;
                break;
        }
    }

    /**
     * 判读是否能支付
     * @param use_price
     * @param shopbd
     * @param meilibd
     * @return
     */
    private boolean isCanPay(double use_price,BigDecimal shopbd,BigDecimal meilibd){
        boolean canPay = false;
        // Card money but no balance compares against the card; every other case compares against
        // the balance. When both are above 0, the switch below overrides this by tagPos. Example:
        // card 30, balance 0, input 40 gives false.
        if (presenter.shoppingCardMoney > 0&& presenter.fenririxMoney <=0) {
            canPay = (use_price <= shopbd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        } else {
            canPay = (use_price <= meilibd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }

        if (presenter.shoppingCardMoney > 0&& presenter.fenririxMoney >0) {
            switch (presenter.tagPos){
                case 0://购物券
                    canPay =  (use_price <= shopbd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    break;
                case 1://余额
                    canPay = (use_price <= meilibd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    break;
            }
        }
        return canPay;
    }


    /**
     * 显示编辑使用金额的弹窗
     * @param button
     */
    public void show_pw(View button,PopupWindow pw) {
        // The label follows the same row mapping as setShopCartMoneyOrFenririxMoney.
        nf_bg.setVisibility(View.VISIBLE);
        // The available amount shown depends on which source sits at row tagPos.
        if (presenter.tagPos == 0){
            if (presenter.shoppingCardMoney > 0){
                can_use_price.setText("￥"+presenter.shoppingCardMoney);
            }else {
                can_use_price.setText("￥"+presenter.fenririxMoney);
            }

        }else if (presenter.tagPos == 1){
            can_use_price.setText("￥"+presenter.fenririxMoney);
        }

        // Prefills the row's current amount with the cursor at its end; tagPos must be a valid
        // index into orderCarts.
        this_use_price.setText(presenter.orderCarts.get(presenter.tagPos).price);
        this_use_price.setSelection(presenter.orderCarts.get(presenter.tagPos).price.length());
        // The popup is only updated and shown centred on parent when a view was passed in.
        if (null != button) {
            pw.update();
            pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }



    private void initDeliveryList(){
        // The adapter shares presenter.deliveryList, so presenter updates show up after the
        // adapter is notified.
        deliveryAdapter = new OrderDeliveryAdapter(this,presenter.deliveryList,R.layout.order_delivery_item);
        deliveryAdapter.setPresenter(presenter);
        headerViewHolder.delivery_grid.setAdapter(deliveryAdapter);
        headerViewHolder.delivery_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the tapped option through the presenter, then stores the chosen entity for
                // the order.
                presenter.checkDelivery(position);
                presenter.delivery = (DeliveryEntity) adapterView.getItemAtPosition(position);
            }
        });
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new ConfirmOrderPresenter(this,new ECImpl(this));
    }

    private void initCartListView(){
        // The adapter shares presenter.orderCarts, so the rows rebuilt by setCart and the prices
        // rewritten by updatePriceView show up after notifyDataSetChanged.
        orderCartAdapter = new OrderCartAdapter(this,presenter.orderCarts,R.layout.order_cart_item);
        footerViewHolder.card_list.setAdapter(orderCartAdapter);

        footerViewHolder.card_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This row index drives show_pw, isCanPay, setShopCartMoneyOrFenririxMoney and the
                // branches in updatePriceView.
                presenter.tagPos = position;
                show_pw(view,pw_price);
            }
        });
    }

    private void initGoodsListView(){
        // Header and footer are added before setAdapter; older Android versions throw if
        // addHeaderView comes after the adapter is set.
        goods_list.addHeaderView(headerView);
        goods_list.addFooterView(footerView);
        goodsAdapter = new ConfirmOderGoodsAdapter(this,presenter.cartProducts,R.layout.confirm_order_item);
        goods_list.setAdapter(goodsAdapter);
    }

    public static final String CART_PRODUCT_ID = "cartProductIds";

    /**
     * 初始化变量
     */
    private void initView() {
        cartProductIds = (String) getIntent().getSerializableExtra(CART_PRODUCT_ID);
        setHeadTitle("确认订单", null);

        // Both views must be inflated before the holders are built, because their constructors
        // inject fields from them.
        headerView = inflater.inflate(R.layout.comfirm_order_headerview, null);
        footerView = inflater.inflate(R.layout.comfirm_order_footerview, null);
        headerViewHolder = new HeaderViewHolder();
        footerViewHolder = new FooterViewHolder();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.payfor_btn://支付
                // The remarks text is copied into the presenter just before the order check is
                // sent.
                presenter.comment = footerViewHolder.remarks_info.getText().toString();
                presenter.checkOrder(cartProductIds,presenter.token,true);
                break;


            case R.id.redpackge_lay:
                // With tagPos set to RED_PRICE, the third branch of updatePriceView can trim both
                // card and balance once a packet is returned.
                presenter.tagPos = ConfirmOrderPresenter.RED_PRICE;
                Intent it = new Intent(this, OrderRedPacketActivity.class);
                it.putExtra("redpackets",presenter.redPacketList);
                startActivityForResult(it,RED_REQUEST_CODE);
                break;

            case R.id.add_addrs_btn://添加地址
                toAddressManageActivity();
                break;
            case R.id.consignor_info_lay://选择收货地址
                toAddressManageActivity();
                break;
        }
    }

    private void toAddressManageActivity(){
        // Opens the address manager with the flag true under INTENT_KEY_FOR_RESULT and waits for
        // the result under REQUEST_CODE.
        renderToActivityForData(AddressManageActivity.class,
                new String[]{AddressManageActivity.INTENT_KEY_FOR_RESULT ,},
                new Serializable[]{true}, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK is read as an address pick, so data must carry an AddressEntity under
        // INTENT_KEY_RESULT_DATA.
        if (resultCode== Activity.RESULT_OK){
            AddressEntity addr = (AddressEntity) data.getSerializableExtra(AddressManageActivity.INTENT_KEY_RESULT_DATA);
            presenter.deliveryAddressId = addr.getId();
            setAddress(addr);
        }

        // 10000 carries a red packet choice. A price above subprice shows a message and keeps the
        // packet chosen before; otherwise the price and ids are stored and the label and total
        // follow.
        if (resultCode == OrderRedPacketActivity.MY_RESULT_CODE){//使用红包回掉
            long price = data.getLongExtra("price",0);
            String redId = data.getStringExtra("redId");
            if (price > 0){

                if (!(price <= presenter.subprice)){
                    showMsg("红包金额大于总价格");
                    return;
                }
                // The long is cast for display, so a price of 30 shows as "-￥30.0".
                footerViewHolder.cart_price.setText("-￥"+(double) price);
            }else {
                footerViewHolder.cart_price.setText("请选择使用红包");
            }
            // A price of 0 or less clears the discount and resets the label to the prompt.
            presenter.redPrice = price;
            presenter.redPacketIds = redId;
            updatePriceView();
        }else if (resultCode == SetPayPwdActivity.MY_RESULT_CODE){
            boolean hasPWD = data.getBooleanExtra("INTENT_KEY_HAS_PWD",false);
            if (hasPWD){
                // The flag is only ever set to "1" here, when the returned extra is true.
                presenter.orderOther.paypassword = "1";
            }
        }
    }

    @Override
    public ConfirmOderGoodsAdapter getGoodsAdapter() {
        return goodsAdapter;
    }

    @Override
    public OrderDeliveryAdapter getDeliveryAdapter() {
        return deliveryAdapter;
    }

    @Override
    public void setPrice(double price) {
        // The same subtotal goes to the footer and to the popup's order-price label.
        footerViewHolder.subtotal_price.setText("￥"+StringUtils.formatStr(price));
        order_price.setText("￥"+ StringUtils.formatStr(price));
    }

    @Override
    public void setRedPacketLay(List<RedPacketEntity> redPacketList) {
        if (redPacketList!=null && redPacketList.size()> 0){
            footerViewHolder.redpackge_lay.setVisibility(View.VISIBLE);
        }else {
            footerViewHolder.redpackge_lay.setVisibility(View.GONE);
        }

        // The dividers hide only when there are no card rows and the red packet row is hidden.
        if (presenter.orderCarts.size() == 0 && footerViewHolder.redpackge_lay.getVisibility() == View.GONE){
            isShowCart = false;
        }

        if (!isShowCart) {
            footerViewHolder.last_line.setVisibility(View.GONE);
            footerViewHolder.line2.setVisibility(View.GONE);
        }
    }


    @Override
    public void showRefreshView(Serializable d) {
        // The refresh payload is the order's other data; the default address comes from the
        // presenter rather than from this object.
        OrderOther orderOther = (OrderOther) d;
        //显示默认地址
        setAddress(presenter.getDefAddress());
        //显示购物卡和余额
        setCart(orderOther);
    }

    private void setCart(OrderOther orderOther){

        // Rows are rebuilt in a fixed order, the card row first and the balance row second, which
        // the index mapping in updatePriceView and show_pw relies on.
        presenter.orderCarts.clear();
        presenter.fenririxMoney = orderOther.memberInfo.fenririxMoney;
        presenter.shoppingCardMoney = orderOther.memberInfo.shoppingCardMoney;
        //默认使用的购物卡余额
        presenter.fenririx_use_price = presenter.fenririxMoney;
        presenter.shop_use_price = presenter.shoppingCardMoney;
        //添加默认使用购物卡或者余额
        if (presenter.shoppingCardMoney> 0){//默认使用购物卡
            OrderCart shoppingCard = new OrderCart();
            shoppingCard.cartName = "购物卡";
            // The card amount is capped at presenter.payPrice as it stands when this runs.
            // Example: payPrice 100, card 30 gives 30.
            if (presenter.shoppingCardMoney >= presenter.payPrice){
                presenter.shop_use_price = presenter.payPrice;
            }else {
                presenter.shop_use_price = presenter.shoppingCardMoney;
            }
            shoppingCard.price = ""+(presenter.shop_use_price);
            presenter.orderCarts.add(shoppingCard);
        }

        if(presenter.fenririxMoney >  0){//默认使用余额
            OrderCart balance = new OrderCart();
            balance.cartName = "余额";
            double tempprice = 0.0d;
            // If the card covers the whole payPrice, the balance is set to 0. Otherwise the
            // balance covers the rest when it can: payPrice 100, card 30, balance 200 gives 70. If
            // the rest exceeds the balance, the full balance set above is kept.
            if (presenter.shoppingCardMoney >= presenter.payPrice){
                presenter.fenririx_use_price = 0.0d;
            }else {
                tempprice = presenter.payPrice - presenter.shop_use_price;
                if(tempprice <= presenter.fenririxMoney){
                    presenter.fenririx_use_price = tempprice;
                }
            }
            balance.price = ""+presenter.fenririx_use_price;
            presenter.orderCarts.add(balance);
        }


        orderCartAdapter.notifyDataSetChanged();

        //获取用户红包
        presenter.getMemberCouponsAndRedpacketJson(cartProductIds);
        updatePriceView();

    }


    /**
     * 更新所有使用金额信息
     */
    public void updatePriceView(){
        /*
         * 重新更新购物卡和余额的使用价格
         */
        if (presenter.subprice - presenter.redPrice - presenter.fenririx_use_price< presenter.shop_use_price && presenter.tagPos != 0){
            // Runs when the card amount exceeds what is left after the red packet and balance,
            // unless the card row is the one being edited. Example: subprice 100, red 0, balance
            // 80, card 30: 20 < 30, so the card drops to 20.
            setShopCartPrice();
        }

        if (presenter.subprice - presenter.redPrice - presenter.shop_use_price< presenter.fenririx_use_price && presenter.tagPos != 1){
            // The mirror of the check above for the balance, skipped while the balance row is the
            // one being edited.
            setFenririxPrice();
        }

        if (presenter.subprice - presenter.redPrice < presenter.shop_use_price+presenter.fenririx_use_price && presenter.tagPos == ConfirmOrderPresenter.RED_PRICE) {
            // After a red packet pick, the card is recomputed first and the balance then fills the
            // rest. Example: subprice 100, red 50, card 30, balance 70: the card becomes 100-70-50
            // = -20, clamped to 0, and the balance becomes 50.
            setShopCartPrice();
            setFenririxPrice();
        }


        // What remains after the red packet and both sources, clamped to 0 so the total never
        // shows a negative amount.
        presenter.payPrice = presenter.subprice - presenter.fenririx_use_price - presenter.shop_use_price -presenter.redPrice;

        if (presenter.payPrice <= 0){
            presenter.payPrice = 0;
        }

        // The card is at row 0 whenever its money is above 0. The balance is at row 1 when both
        // rows exist and at row 0 when it is alone.
        if (presenter.shoppingCardMoney > 0 ){//购物卡不为空时
            presenter.orderCarts.get(0).price = StringUtils.formatStr(presenter.shop_use_price);
        }

        if(presenter.fenririxMoney > 0 ){//余额不为空时
            if (presenter.orderCarts.size() > 1){
                presenter.orderCarts.get(1).price = StringUtils.formatStr(presenter.fenririx_use_price);
            }else {
                presenter.orderCarts.get(0).price = StringUtils.formatStr(presenter.fenririx_use_price);
            }
        }
        orderCartAdapter.notifyDataSetChanged();
        total_price.setText("￥"+StringUtils.formatStr(presenter.payPrice));
    }

    /**
     * 根据购物卡使用金额重新计算余额使用金额
     */
    private void setFenririxPrice(){
        // The balance covers what the card and red packet leave of the subtotal, clamped to 0.
        presenter.fenririx_use_price = presenter.subprice - presenter.shop_use_price - presenter.redPrice;
        if (presenter.fenririx_use_price <=0){
            presenter.fenririx_use_price = 0;
        }
    }

    /**
     * 根据余额使用金额重新计算购物卡使用金额
     */
    private void setShopCartPrice(){
        // Recomputes the card amount from the balance amount and the red packet.
        presenter.shop_use_price = presenter.subprice - presenter.fenririx_use_price -presenter.redPrice;
        // Never below 0, the same rule as setFenririxPrice.
        if (presenter.shop_use_price <= 0){
            presenter.shop_use_price = 0;
        }

    }

    private void setAddress(AddressEntity addr){
        // A null address shows the add-address button instead of the consignee block.
        if (addr != null){
            headerViewHolder.consignor_info_lay.setVisibility(View.VISIBLE);
            headerViewHolder.add_addrs_btn.setVisibility(View.GONE);
            headerViewHolder.consignor_name.setText(addr.getFullName()+" "+addr.getMobilePhoneNum());
            headerViewHolder.order_addrs_tv.setText(addr.getStateName()+" "+addr.getCityName()+" "+addr.getDistrictName()+" "+addr.getAddress());
        }else{
            headerViewHolder.add_addrs_btn.setVisibility(View.VISIBLE);
            headerViewHolder.consignor_info_lay.setVisibility(View.GONE);
        }
    }


    /**
     * Its constructor injects the annotated fields from headerView and routes the two address
     * clicks to the activity's onClick, so headerView must be inflated first.
     */
    class HeaderViewHolder{
        @InjectView(id = R.id.add_addrs_btn)
        TextView add_addrs_btn;
        @InjectView(id = R.id.consignor_info_lay)
        View consignor_info_lay;
        @InjectView(id = R.id.consignor_name)
        TextView consignor_name;
        @InjectView(id = R.id.order_addrs_tv)
        TextView order_addrs_tv;
        @InjectView(id = R.id.delivery_grid)
        WrapGridView delivery_grid;

        HeaderViewHolder(){
            ViewAnotationUtil.autoInjectAllField(this,headerView);
            add_addrs_btn.setOnClickListener(ConfirmOrderActivity.this);
            consignor_info_lay.setOnClickListener(ConfirmOrderActivity.this);
        }

    }

    /**
     * Injects its fields from footerView, which must already be inflated. Only the red packet row
     * is wired to onClick; the card list uses its own item listener.
     */
    class FooterViewHolder{

        @InjectView(id = R.id.redpackge_lay)
        View redpackge_lay;
        @InjectView(id = R.id.cart_price)
        TextView cart_price;
        @InjectView(id = R.id.subtotal_price)
        TextView subtotal_price;
        @InjectView(id = R.id.remarks_info)
        EditText remarks_info;
        @InjectView(id = R.id.card_list)
        WrapListView card_list;
        @InjectView(id = R.id.line2)
        View line2;
        @InjectView(id = R.id.last_line)
        View last_line;

        FooterViewHolder(){
            ViewAnotationUtil.autoInjectAllField(this,footerView);
            redpackge_lay.setOnClickListener(ConfirmOrderActivity.this);
        }
    }

}
