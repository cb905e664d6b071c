/*
 * Shows a buyer's profile card inside a nested NFScrollView. The host sets the public fields
 * header, content, scroll, buyerInfo and buyerRecommend before the view is created. onCreateView
 * links the inner scroll view to the outer ScrollView and fills the text fields from buyerInfo.
 * Tapping the avatar opens the buyer detail screen for that buyer.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.BuyerDetailFragmentActivity;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.view.NFScrollView;

import java.io.Serializable;

public class DetailBuyerInfoFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(id = R.id.buyer_headimg, onClick = true)
    private SimpleDraweeView buyer_headimg;
    @InjectView(id = R.id.buyer_nick)
    private TextView buyer_nick;
    @InjectView(id = R.id.buyer_location)
    private TextView buyer_location;
    @InjectView(id = R.id.buyer_sell_count)
    private TextView buyer_sell_count;
    @InjectView(id = R.id.recomment_goods)
    private TextView recomment_goods;
    @InjectView(id = R.id.boom_probability)
    private TextView boom_probability;
    @InjectView(id = R.id.return_probability)
    private TextView return_probability;
    @InjectView(id = R.id.new_probability)
    private TextView new_probability;
    @InjectView(id = R.id.buyer_dec)
    private TextView buyer_dec;
    @InjectView(id = R.id.myScroll)
    private NFScrollView nfScrollView;
    /**
     * View ids of the nested scroll view's header and content container, which setBuyerInfo copies
     * into NFScrollView.
     */
    public int header, content;
    public ScrollView scroll;
    public BuyerInfo buyerInfo;
    public String buyerRecommend;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createContentView(R.layout.fragment_buyer_detaill);
        nfScrollView.parentScrollView=scroll;
        // buyerInfo must be non-null here, because setBuyerInfo reads its fields directly.
        setBuyerInfo(buyerInfo);
        return view;
    }

    /*初始化买手信息*/
    public void setBuyerInfo(BuyerInfo buyerInfo) {
        nfScrollView.HeaderId = header;
        nfScrollView.ContentContainerId = content;
        // When imageURL is null or empty no image is requested, and the avatar keeps whatever it
        // already showed.
        if (!TextUtils.isEmpty(buyerInfo.imageURL)) {
            buyer_headimg.setImageURI(Uri.parse(buyerInfo.imageURL));
        }
        buyer_nick.setText(buyerInfo.nickName);
        buyer_location.setText(buyerInfo.industryBeltName);
        // Counts and rates become text by string concatenation; a hotProductRate of 35 shows as
        // "35%".
        buyer_sell_count.setText(buyerInfo.saleProductNum + "");
        recomment_goods.setText(buyerInfo.recommendProductNum + "");
        boom_probability.setText(buyerInfo.hotProductRate + "%");
        return_probability.setText(buyerInfo.returnProductRate + "%");
        new_probability.setText(buyerInfo.updateNewRate + "%");
        // The description comes from the separate buyerRecommend field, not from buyerInfo.
        buyer_dec.setText(buyerRecommend);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buyer_headimg:
                // buyer_headimg is injected with onClick = true and is handled here; the click
                // opens BuyerDetailFragmentActivity with buyerInfo.buyerId under "buyerId".
                renderToActivityForData(BuyerDetailFragmentActivity.class, new String[]{"buyerId"},
                        new Serializable[]{buyerInfo.buyerId}, null);
                break;
        }
    }
}
