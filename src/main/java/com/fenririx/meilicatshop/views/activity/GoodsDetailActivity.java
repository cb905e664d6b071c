/*
 * Shows one product's detail screen: an image carousel, price, tags and rating, a three-tab detail
 * section, and a bottom popup for picking a colour and per-size quantities before adding to the
 * cart. onCreate sizes the layout, wires the scroll-driven title bars, builds the quantity-entry
 * popup and asks the presenter for the product named by the "productId" extra. The presenter
 * answers through the GoodsDetailView callbacks showRefreshView, initDetailPager,
 * updatePriceAndCount and setGoodsCount. presenter.sizes is shared state: the size list adapter,
 * the quantity popup, CountClickListener and the text watcher all read and write its
 * GoodsSize.count and inventoryQty, then ask the presenter to recompute totals.
 */
package com.fenririx.meilicatshop.views.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.model.entity.goods.GoodsColor;
import com.fenririx.meilicatshop.model.entity.goods.GoodsSize;
import com.fenririx.meilicatshop.model.entity.goods.ProductDetail;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.GoodsDetailPresenter;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.crop.util.Log;
import com.fenririx.meilicatshop.utils.imgage.PhotoViewUtils;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.activity.base.BaseFragmentActivity;
import com.fenririx.meilicatshop.views.adapter.GoodsModeAdapter;
import com.fenririx.meilicatshop.views.adapter.PwSizeListAdapter;
import com.fenririx.meilicatshop.views.fragment.DetailBuyerInfoFragment;
import com.fenririx.meilicatshop.views.fragment.DetailPicTextFragment;
import com.fenririx.meilicatshop.views.fragment.DetailPropertiesFragment;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.view.PullPushLayout;
import com.fenririx.meilicatshop.views.view.WrapGridView;
import com.fenririx.meilicatshop.views.view.viewpadger.CycleViewPager;
import com.fenririx.meilicatshop.views.view.viewpadger.PagerIndicator;
import com.fenririx.meilicatshop.views.view.viewpadger.ViewPagerManger;
import com.fenririx.meilicatshop.views.viewdata.GoodsDetailView;
import com.nineoldandroids.view.ViewHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodsDetailActivity extends BaseFragmentActivity implements GoodsDetailView, View.OnClickListener {

    @InjectView(id = R.id.return_lay)
    private View return_lay;
    @InjectView(id = R.id.baoyou_lay)
    private View baoyou_lay;


    @InjectView(id = R.id.viewGroup)
    private ViewGroup viewGroup;
    @InjectView(id = R.id.goods_img_pager)
    private CycleViewPager goods_img_pager;

    @InjectView(id = R.id.iv_back, onClick = true)
    private View btnBack;
    
    @InjectView(id = R.id.tv_price)
    private TextView tv_price;
    @InjectView(id = R.id.collect_tv)
    private TextView collect_tv;

    @InjectView(id = R.id.product_dec)
    private TextView product_dec;

    @InjectView(id = R.id.mode_grid)
    private WrapGridView mode_grid;

    @InjectView(id = R.id.indication_list)
    private PagerIndicator indication_list;

    @InjectView(id = R.id.detail_pager)
    private ViewPager detail_pager;

    @InjectView(id = R.id.bg_lay)
    private View bg_lay;

    /**
     * Alpha given to the overlay title bar while the page is below the switch point; it is only
     * read, in onSlide and in the initial setup.
     */
    private float alphaMax=1;

    @InjectView(id = R.id.nf_bg)
    private View nf_bg;

    @InjectView(id = R.id.choose_spec,onClick = true)
    private View choose_spec;

    @InjectView(id = R.id.bottom_view)
    private View bottom_view;


    @InjectView(id = R.id.goods_count)
    private TextView goods_count;

    private LayoutInflater inflater;

    @InjectView(id = R.id.title_bar)
    private View title_bar;
    @InjectView(id = R.id.title_bg_bar)
    private View title_bg_bar;
    private View status_bar;

    @InjectView(id = R.id.scroll)
    private PullPushLayout scroll;

    @InjectView(id = R.id.top_lay)
    private View top_lay;
    @InjectView(id = R.id.parent)
    private View parent;
    @InjectView(id = R.id.add_scart_tv,onClick = true)
    private TextView add_scart_tv;

    @InjectView(id = R.id.good_rate)
    private TextView good_rate;
    @InjectView(id = R.id.goods_saleCount)
    private TextView goods_saleCount;
    @InjectView(id = R.id.goods_rateCount)
    private TextView goods_rateCount;
    @InjectView(id = R.id.to_scart_lay,onClick = true)
    private View to_scart_lay;
    @InjectView(id = R.id.rate_lay,onClick = true)
    private View rate_lay;
    @InjectView(id = R.id.collect_lay,onClick = true)
    private View collect_lay;
    @InjectView(id = R.id.collect_icon)
    private IconTextView collect_icon;

    //powindow
    private PopupWindow pw_spec;
    /**
     * Full-screen popup for typing one size's quantity. It is built once in onCreate and reused
     * for every size row; show_inputpw points it at a row each time.
     */
    private PopupWindow pw_input_size;
    private View pw_spec_view;

    private TextView sum_price;
    private TextView tv_colorCount;
    private TextView tv_sizeCount;
    private TextView tv_totalCount;
    private TextView add_cart_btn;
    private TextView pw_goods_count;
    /**
     * Read from the intent extra "productId"; used for the detail request, the comments screen and
     * addToCart.
     */
    private String productId;
    private PwSizeListAdapter sizeListAdapter;
    /**
     * Set from the loaded product in showRefreshView and passed on when the buyer's head image is
     * clicked.
     */
    private String buyerId;

    /**
     * Assigned in initPresenter; onCreate calls it at its end, so it must already be set by then.
     */
    public GoodsDetailPresenter presenter;
    private View inputsize_view;
    /**
     * Its R.id.item_position tag holds the index into presenter.sizes of the row being edited;
     * show_inputpw writes it and the text watcher reads it.
     */
    EditText eidt_count_tv;
    View add_btn;
    View reduce_btn;
    View confirm_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_goods_detail2);
        ScreenUtils.setStatusAlpa(this,false);


        // setScrollView only posts work, so the pager is sized after the first layout pass, not
        // here.
        setScrollView();
        setHeaderView();
        // The quantity popup is built before any data arrives, because rows of the size list open
        // it as soon as the spec popup exists.
        initChangeSizePopuWindow();
        productId = (String) getIntent().getSerializableExtra("productId");
        // With no product id no request is made, and the screen stays without product data.
        if (!StringUtils.isEmpty(productId)) {
            presenter.getProductDetailInfo(productId);
        }
    }

    /**
     * Runs after the scroll layout has been measured, so the heights are non-zero. The pager gets
     * the scroll height minus the tab strip and top bar, e.g. 1800 - (120 + 150) = 1530 px, so tab
     * strip, top bar and pager together match the scroll view's height.
     */
    private void setScrollView() {
        scroll.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams containerparams = detail_pager.getLayoutParams();
                containerparams.height = scroll.getHeight() - (indication_list.getHeight() + top_lay
                        .getHeight());
                detail_pager.setLayoutParams(containerparams);
            }
        });
    }


    /**
     * Sizes the status-bar placeholder to the system status bar and the background bar to the
     * status bar plus 42 dp, then lets the scroll alpha choose which bars are visible.
     */
    private void setHeaderView() {
        status_bar = findViewById(R.id.status_bar);
        final RelativeLayout.LayoutParams stabar_params = (RelativeLayout.LayoutParams) status_bar
                .getLayoutParams();
        stabar_params.height = ScreenUtils.getStatusHeight(this);

        final RelativeLayout.LayoutParams bg_lay_params = (RelativeLayout.LayoutParams) bg_lay
                .getLayoutParams();
        bg_lay_params.height = ScreenUtils.getStatusHeight(this) + DisplayChangedUtils.dip2px(this,
                42);
        scroll.setOnTouchEventMoveListenre(new PullPushLayout.OnTouchEventMoveListenre() {

            @Override
            public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {
            }

            @Override
            public void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight) {
            }

            @Override
            public void onSlide(float alpha) {
                // Above 0.85 the overlay title bar is hidden and the solid background bar and
                // status bar are shown; below it, the reverse. The initial alphas set after this
                // listener must match the lower branch.
                if (alpha >= 0.85) {
                    com.nineoldandroids.view.ViewHelper.setAlpha(title_bar,0);
                    com.nineoldandroids.view.ViewHelper.setAlpha(bg_lay,1f);
                    com.nineoldandroids.view.ViewHelper.setAlpha(title_bg_bar,1f);
                    com.nineoldandroids.view.ViewHelper.setAlpha(status_bar,1f);
                } else {
                    com.nineoldandroids.view.ViewHelper.setAlpha(title_bar,alphaMax);
                    com.nineoldandroids.view.ViewHelper.setAlpha(title_bg_bar,0f);
                    com.nineoldandroids.view.ViewHelper.setAlpha(bg_lay,0f);
                    com.nineoldandroids.view.ViewHelper.setAlpha(status_bar,0f);
                }
            }
        });


        com.nineoldandroids.view.ViewHelper.setAlpha(title_bar,alphaMax);
        com.nineoldandroids.view.ViewHelper.setAlpha(title_bg_bar,0f);
        com.nineoldandroids.view.ViewHelper.setAlpha(bg_lay,0f);
        com.nineoldandroids.view.ViewHelper.setAlpha(status_bar,0f);
    }


    /**
     * Builds the colour and size popup from the loaded detail; showRefreshView calls it once per
     * load. Its height is three quarters of the screen, e.g. 1920 * 3 / 4 = 1440 px; multiplying
     * before dividing keeps the integer math exact.
     */
    private void initSizePopupWindow(final ProductDetail detail) {
        pw_spec = TipsUtil.createPopuwindow(inflater, R.layout.pw_choose_spec, R.style.animation_pw);
        // ADJUST_NOTHING keeps the keyboard from resizing this popup; typed quantities go through
        // the separate input popup, which uses ADJUST_RESIZE.
        pw_spec.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        pw_spec.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw_spec.setHeight(ScreenUtils.getScreenHeight(this) * 3 / 4);

        pw_spec_view = pw_spec.getContentView();
        //价格 color,size等总数
        sum_price = (TextView) pw_spec_view.findViewById(R.id.sum_price);
        tv_colorCount = (TextView) pw_spec_view.findViewById(R.id.tv_color_count);
        tv_sizeCount = (TextView) pw_spec_view.findViewById(R.id.tv_size_count);
        tv_totalCount = (TextView) pw_spec_view.findViewById(R.id.tv_total_count);

        add_cart_btn = (TextView) pw_spec_view.findViewById(R.id.add_cart_btn);
        // The popup's cart link, add button and close button all route to this activity's onClick,
        // which tells them apart by view id.
        pw_spec_view.findViewById(R.id.to_scart_lay).setOnClickListener(this);
        pw_goods_count = (TextView) pw_spec_view.findViewById(R.id.goods_count);

        add_cart_btn.setOnClickListener(this);
        pw_spec_view.findViewById(R.id.tv_close).setOnClickListener(this);

        //文字信息 图片 组件

        final MySimpleDraweeView goods_img = (MySimpleDraweeView) pw_spec_view.findViewById(R
                .id.goods_img);
        // The preview shows the first colour's image, and only when the colour list is non-empty,
        // so get(0) has an element.
        if (!TextUtils.isEmpty(detail.product.imageURL_1) && detail.productColor.size() > 0)
            goods_img.setImageURI(Uri.parse(detail.productColor.get(0).imageURL));
        TextView goods_dec = (TextView) pw_spec_view.findViewById(R.id.goods_dec);
        goods_dec.setText(detail.product.cn);


        //指示器

        final PagerIndicator indication_list = (PagerIndicator) pw_spec_view.findViewById(R.id
                .indication_list);

        // One tab is made per colour, in productColor order, so a tab position is also an index
        // into productColor at the title click below.
        List<String> titles = new ArrayList<>();
        for (GoodsColor gc : detail.productColor)
            titles.add(gc.colorName);
        indication_list.setTextUnSelectColor(getResources().getColor(R.color.home_text));
        indication_list.setTextSelectColor(getResources().getColor(R.color.home_red));
        indication_list.init(titles, R.layout.pw_indicator_item, R.id.i_name, R.id.indication_icon);
        indication_list.switchViewState(0);


        ListView size_list = (ListView) pw_spec_view.findViewById(R.id.size_list);
        //add to presenter
        presenter.addSizeData(detail, 0);

        sizeListAdapter = new PwSizeListAdapter(this,presenter.sizes,R.layout.pw_sizelist_item);
        sizeListAdapter.setPresenter(presenter);
        sizeListAdapter.setActivity(this);
        size_list.setAdapter(sizeListAdapter);
        // Tapping a row's quantity opens the shared input popup for that row's index.
        sizeListAdapter.setInputSizeListener(new PwSizeListAdapter.InputSizeListener() {
            @Override
            public void inputSize(int position) {
                show_inputpw(parent, pw_input_size,position);
            }
        });

        indication_list.setTitleClickListener(new PagerIndicator.TitleClickListener() {
            @Override
            public void onTileClick(View view, int position) {
                // Switching colour reloads the sizes for that colour, then redraws the list and
                // swaps the preview image.
                presenter.addSizeData(detail, position);
                sizeListAdapter.notifyDataSetChanged();
                goods_img.setImageURI(Uri.parse(detail.productColor.get(position).imageURL));
            }
        });
        // Closing the popup hides the dimming layer and clears the presenter's counts, so chosen
        // quantities do not survive a dismiss.
        pw_spec.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                nf_bg.setVisibility(View.GONE);
                presenter.clearCount();
            }
        });

    }
    /**
     * Builds the full-screen quantity popup. ADJUST_RESIZE lets the keyboard shrink it so the
     * field stays visible.
     */
    private void initChangeSizePopuWindow(){
        pw_input_size = TipsUtil.createPopuwindow(inflater, R.layout.pw_input_size, R.style
                .dialog_animation_pw);
        pw_input_size.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw_input_size.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        pw_input_size.setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        inputsize_view = pw_input_size.getContentView();
        // A clickable view consumes its own taps, so taps on the input box are not treated as
        // clicks on the background, which closes the popup.
        inputsize_view.findViewById(R.id.eidt_count_lay).setClickable(true);
        View pw_bg= inputsize_view.findViewById(R.id.pw_bg);
        confirm_btn= inputsize_view.findViewById(R.id.confirm_btn);
        reduce_btn= inputsize_view.findViewById(R.id.reduce_btn);
        add_btn= inputsize_view.findViewById(R.id.add_btn);
        eidt_count_tv = (EditText) inputsize_view.findViewById(R
                .id.eidt_count_tv);
        // Clamps the typed value to the range 0..inventoryQty of the tagged row. With stock 5,
        // typing 8 rewrites the text to "5", shows a message and puts the caret at the end.
        // Non-numeric input makes parseInt throw, and the text reverts to the row's stored count.
        // The rewrite fires the watcher again, but the new value is in range, so it stops there.
        // Empty text is skipped, which lets the user clear the field.
        eidt_count_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                 int  position= (Integer) eidt_count_tv.getTag(R.id.item_position);
                    try {
                        int count=Integer.parseInt(String.valueOf(s));
                        int maxCount=presenter.sizes.get(position).inventoryQty;
                        if(maxCount<count){
                            count = maxCount;
                            showMsg("已达到库存的最大值");
                            String value = String.valueOf(count);
                            eidt_count_tv.setText(value);
                            eidt_count_tv.setSelection(value.length());
                        }else if(count < 0){
                            count = 0;
                            String value = String.valueOf(count);
                            eidt_count_tv.setText(value);
                            eidt_count_tv.setSelection(value.length());
                        }
                    } catch (Exception e) {
                        Log.e("scart parse to int error");
                        showMsg("请输入整数");
                        eidt_count_tv.setText(String.valueOf(presenter.sizes.get(position).count));
                    }
                }
            }
        });
        // Tapping the background closes the popup without writing the typed value.
        pw_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_input_size.dismiss();
            }
        });

    }

    /**
     * Builds a plus/minus listener for one row. show_inputpw passes hasUpdate false, so its
     * buttons only edit the text field.
     */
    public CountClickListener getCoutClick(int position, boolean hasUpdate, TextView inputText) {
        return new CountClickListener(position,hasUpdate,inputText);
    }

    /**
     * Steps the number shown in inputView by one, keeping it within 0..inventoryQty of the row.
     * For example, count 5 with stock 5 and add shows a message and changes nothing. With
     * hasUpdate true the new count is written into the GoodsSize and the total and list are
     * refreshed. With false only the text changes, and the popup's confirm button commits it.
     */
    public class CountClickListener implements View.OnClickListener {
        private int position;
        private TextView inputView;
        private boolean hasUpdate;

        public CountClickListener(int position, boolean hasUpdate,TextView inputView) {
            this.position = position;
            this.inputView = inputView;
            this.hasUpdate=hasUpdate;
        }
        @Override
        public void onClick(View v) {
            // An empty field does nothing, so no parse is tried on empty text.
            if(!TextUtils.isEmpty(inputView.getText())) {
                GoodsSize size=presenter.sizes.get(position);
                int count = Integer.parseInt(String.valueOf(inputView.getText()));
                // An id other than the two buttons keeps the count unchanged, but the text is
                // still rewritten below.
                switch (v.getId()) {
                    case R.id.reduce_btn:
                        if (count == 0)
                            return;
                        else
                            --count;
                        break;
                    case R.id.add_btn:
                        if (count == size.inventoryQty) {
                            showMsg("已达到库存的最大值");
                            return;
                        }
                        else
                            ++count;
                        break;
                }
                String value = String.valueOf(count);
                inputView.setText(value);
                if(inputView instanceof EditText){
                    ((EditText) inputView).setSelection(value.length());
                }
                if(hasUpdate){
                    size.count=count;
                    presenter.setTotalPrice();
                    sizeListAdapter.notifyDataSetChanged();
                }


            }
        }

    }

    /**
     * Shows the dimming layer, then shows the popup at the bottom of parent. The button is only
     * checked for null; it is not used as the anchor.
     */
    public void show_pw(View button, PopupWindow pw) {
        nf_bg.setVisibility(View.VISIBLE);
        if (button != null) {
            pw.update();
            pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Points the shared input popup at one row. The tag is set before setText, so the text watcher
     * it triggers finds the row index. The confirm, add and reduce listeners are replaced on every
     * call, so they act on this row, not one from an earlier call.
     */
    public void show_inputpw(View button, PopupWindow pw,final int position) {
        eidt_count_tv.setSelectAllOnFocus(true);
        eidt_count_tv.setTag(R.id.item_position,position);
        eidt_count_tv.setText(""+presenter.sizes.get(position).count);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm commits the typed number to the row and recomputes the total. Empty text
                // leaves the stored count unchanged, but the popup still closes.
                if(!TextUtils.isEmpty(eidt_count_tv.getText())){
                    presenter.sizes.get(position).count=Integer.parseInt(String.valueOf(eidt_count_tv.getText()));
                presenter.setTotalPrice();
                    }
                pw_input_size.dismiss();
                sizeListAdapter.notifyDataSetChanged();
            }
        });
        add_btn.setOnClickListener(getCoutClick(position,false,eidt_count_tv));
        reduce_btn.setOnClickListener(getCoutClick(position,false,eidt_count_tv));

        if (button != null) {
            pw.update();
            pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Builds the three tab fragments, giving each the scroll layout and data from the presenter.
     * It reads presenter.productDetail, buyerInfo and buyerRecommend, so it runs through
     * initDetailPager, after the presenter has loaded them.
     */
    private void initViewPager() {
        DetailPicTextFragment picTextFragment = new DetailPicTextFragment();
        picTextFragment.data = presenter.productDetail.product.description;
        picTextFragment.scroll = scroll;
        DetailPropertiesFragment propertiesFragment = new DetailPropertiesFragment();
        propertiesFragment.scroll = scroll;
        propertiesFragment.productProperties = presenter.productDetail.productProperties;
        DetailBuyerInfoFragment buyerInfoFragment = new DetailBuyerInfoFragment();
        buyerInfoFragment.scroll = scroll;
        buyerInfoFragment.buyerInfo = presenter.buyerInfo;
        buyerInfoFragment.buyerRecommend = presenter.buyerRecommend;
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(picTextFragment);
        fragments.add(propertiesFragment);
        fragments.add(buyerInfoFragment);
        List<String> titles = new ArrayList<>();
        titles.add("图文详情");
        titles.add("商品参数");
        titles.add("买手信息");
        indication_list.setFragmentManager(getSupportFragmentManager());
        indication_list.setFillParent(true);
        indication_list.isFill = false;
        indication_list.setTextSelectColor(getResources().getColor(R.color.home_red));
        indication_list.setTextUnSelectColor(getResources().getColor(R.color.home_text));
        indication_list.init(fragments, titles, R.layout.detail_indicator_item, R.id
                .i_name, R.id.indication_icon);
        indication_list.setPager(detail_pager);
        // A limit of 3 covers all three pages, so none of the fragments is destroyed when the user
        // switches tabs.
        detail_pager.setOffscreenPageLimit(3);
        detail_pager.setCurrentItem(0);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter is paired with ECImpl as its data source and this activity as its view.
        presenter = new GoodsDetailPresenter(this, new ECImpl(this));
    }

    /**
     * Collects the non-empty image URLs in the order 5, 2, 3, 4, 1. The pager height is the screen
     * width * 3 / 2, e.g. 1080 gives 1620 px.
     */
    private void initPicViewPager(final Product product) {
        final List<String> imgs = new ArrayList<>();
        if (!TextUtils.isEmpty(product.imageURL_5)) imgs.add(product.imageURL_5);
        if (!TextUtils.isEmpty(product.imageURL_2)) imgs.add(product.imageURL_2);
        if (!TextUtils.isEmpty(product.imageURL_3)) imgs.add(product.imageURL_3);
        if (!TextUtils.isEmpty(product.imageURL_4)) imgs.add(product.imageURL_4);
        if (!TextUtils.isEmpty(product.imageURL_1)) imgs.add(product.imageURL_1);
        int imgHeight = ScreenUtils.getScreenWidth(this)*3/2;
        ViewGroup.LayoutParams params = goods_img_pager.getLayoutParams();
        params.height = imgHeight;
        ViewPagerManger pagerManger = new ViewPagerManger(this, imgs, viewGroup);
        pagerManger.initADViewPager(goods_img_pager);
        pagerManger.notifyDataSetChanged();
        // Tapping an image opens a full-screen viewer at that index. The status bar turns opaque
        // black while the viewer is open and goes back to red, fully transparent, when it closes.
        pagerManger.setPagerClickListener(new ViewPagerManger.PagerClickListener() {
            @Override
            public void pagerClick(View v, int position) {
                com.nineoldandroids.view.ViewHelper.setAlpha(status_bar,1);
                status_bar.setBackgroundColor(getResources().getColor(R.color.black));
                PopupWindow pw=PhotoViewUtils.getInstance().initPhotoViewPopu(inflater,imgs,position);
                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        status_bar.setBackgroundColor(getResources().getColor(R.color.home_red));

                        com.nineoldandroids.view.ViewHelper.setAlpha(status_bar,0);

                    }
                });
                PhotoViewUtils.getInstance().setContext(GoodsDetailActivity.this);
                PhotoViewUtils.getInstance().show(parent);
            }
        });

    }

    @Override
    public void showRefreshView(Serializable data) {
        super.showRefreshView(data);
        ProductDetail detail = (ProductDetail) data;
        // Builds the spec popup before the cart count is requested at the end. setGoodsCount writes
        // into pw_goods_count, which only exists once this popup has been built.
        initSizePopupWindow(detail);
        buyerId = detail.product.buyerId;
        // The buyer request runs alongside the rest of the setup; its results are later read by
        // the buyer tab in initViewPager.
        presenter.getBuyerInfo(detail.product.buyerId);
        initPicViewPager(detail.product);
        setProductBaseInfo(detail.product);
        setPrice(detail);
        goods_saleCount.setText("共" + detail.product.saleQty + "件");
        goods_rateCount.setText("(" + detail.reviewCount + ")");
        try {
            // The rate is shown only when both counts are non-zero, so there is no division by
            // zero. For example, 45 positive of 50 reviews gives 45 * 100.0 / 50 = "90.00".
            if (detail.reviewCount == 0 || detail.positiveCount == 0) good_rate.setVisibility(View.GONE);
            else {
                good_rate.setVisibility(View.VISIBLE);
                good_rate.setText("好评" + String.format(Locale.CHINA, "%.2f", detail.positiveCount * 100.0 / detail.reviewCount) + "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
            good_rate.setVisibility(View.GONE);
        }

        // A grey add-to-cart bar marks no stock; chooseSepc also blocks opening the popup in that
        // case.
        if (detail.product.inventoryQty > 0) {
            add_scart_tv.setBackgroundColor(getResources().getColor(R.color.home_red));
        } else {
            add_scart_tv.setBackgroundColor(getResources().getColor(R.color.light_gray));
        }
        presenter.getCountByMemberId();
    }

    /**
     * Shows the first preferential price with two decimals. An empty list leaves the price text as
     * it was.
     */
    private void setPrice(ProductDetail detail) {
        if (!detail.productPreferentialPrice.isEmpty()) {
            tv_price.setText(String.format(Locale.CHINA, "%.2f", detail.productPreferentialPrice
                    .get(0).price));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_spec:
                chooseSepc(view);
                break;
            case R.id.rate_lay:
                renderToActivityForData(CommemtFragmentActivity.class, new String[]{"productId"},
                        new
                                Serializable[]{productId}, null);
                break;
            case R.id.buyer_headimg:
                renderToActivityForData(BuyerDetailFragmentActivity.class, new String[]{"buyerId"},
                        new Serializable[]{buyerId}, null);
                break;
            case R.id.add_scart_tv:
                chooseSepc(view);
                break;
            case R.id.to_scart_lay:
                // The spec popup is dismissed before switching to the cart tab, so it does not
                // stay open over that screen.
                if (pw_spec != null && pw_spec.isShowing()) {
                    pw_spec.dismiss();
                }
                renderToActivityForData(MyTabActivity.class, new String[]{"index"}, new
                        Serializable[]{MyTabActivity.TAB_CART_INDEX}, null);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_close:
                pw_spec.dismiss();
                break;
            case R.id.add_cart_btn:
                //add good to cart
                if (!"0".equals(sum_price.getText().toString())) {
                    presenter.addToCart(productId);
                }
                break;
        }
    }

    /**
     * A null product means the detail has not loaded, so a network error is shown. Zero or
     * negative stock shows a message; otherwise the popup opens.
     */
    private void chooseSepc(View view) {
        if (presenter.productDetail.product == null) {
            showMsg(getResources().getString(R.string.net_work_error));
        } else if (presenter.productDetail.product.inventoryQty<=0) {
            showMsg("库存不足");
        } else chooseColorAndSize(view);
    }

    //choose color and size
    private void chooseColorAndSize(View view) {
        // The total is recomputed first, so the popup opens with figures that match the current
        // sizes.
        presenter.setTotalPrice();
        show_pw(view, pw_spec);
    }

    /**
     * goodRCMDTags is a comma-separated tag list, e.g. "2,3" becomes ["2", "3"]. The tags "3" and
     * "2" each reveal one extra layout. An empty string hides the tag grid.
     */
    public void setProductBaseInfo(Product product) {
        String reMode = product.goodRCMDTags;
        product_dec.setText(product.cn);
        if (StringUtils.isEmpty(reMode)) {
            mode_grid.setVisibility(View.GONE);
        } else {
            List<String> data = new ArrayList<>();
            if (reMode.contains(",")) {
                String[] modes = reMode.split(",");
                for (String mode : modes) data.add(mode);
            } else data.add(reMode);
            GoodsModeAdapter adapter = new GoodsModeAdapter(this, data, R.layout.goods_mode_item);
            mode_grid.setAdapter(adapter);
            if (data.contains("3")) baoyou_lay.setVisibility(View.VISIBLE);
            if (data.contains("2")) return_lay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setBuyerInfo(BuyerInfo buyerInfo) {
    }

    @Override
    public void updatePriceAndCount(double price, int colorCount, int sizeCount, int totalCount) {
        tv_colorCount.setText(String.valueOf(colorCount));
        tv_sizeCount.setText(String.valueOf(sizeCount));
        tv_totalCount.setText(String.valueOf(totalCount));
        if (price == 0) {
            sum_price.setText("0");
            add_cart_btn.setBackgroundColor(getResources().getColor(R.color.light_gray));
        } else {
            String priceStr;
            if (price > 99999.00) {
                priceStr = "99999.00+";
            } else {
                priceStr = StringUtils.formatStr(price);
            }
            sum_price.setText(priceStr);
            add_cart_btn.setBackgroundColor(getResources().getColor(R.color.home_red));
        }
    }

    @Override
    public void initDetailPager() {
        initViewPager();
    }

    @Override
    public void setGoodsCount(int shop_cart_num) {
        if (goods_count == null || pw_goods_count == null) return;
        if (shop_cart_num <= 0) {
            goods_count.setVisibility(View.GONE);
            pw_goods_count.setVisibility(View.GONE);
        } else {
            goods_count.setVisibility(View.VISIBLE);
            pw_goods_count.setVisibility(View.VISIBLE);
            if (shop_cart_num > 99) {
                goods_count.setText("99+");
                pw_goods_count.setText("99+");
            } else {
                goods_count.setText(String.valueOf(shop_cart_num));
                pw_goods_count.setText(String.valueOf(shop_cart_num));
            }
        }
    }

    @Override
    public void showToastPw(String text) {
        showMsg(text);
    }

    @Override
    public PwSizeListAdapter getPwSizeListAdapter() {
        return sizeListAdapter;
    }
}
