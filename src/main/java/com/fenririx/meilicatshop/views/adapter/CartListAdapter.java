/*
 * Binds each cart item row: image, name, color, size, unit price, line total and quantity, plus a
 * check toggle, quantity buttons, a tap on the quantity text and a delete button. The adapter
 * keeps no cart logic of its own. Clicks either change the CartProduct in place or are passed to
 * the ScartFragment, the CartPresenter or the InputSizeListener, so all three must be set before
 * rows are bound or clicked. Listeners are attached again on every bind, so a recycled row view
 * always acts on the item and position it currently shows.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.cart.CartProduct;
import com.fenririx.meilicatshop.precenter.CartPresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.fragment.ScartFragment;
import com.fenririx.meilicatshop.views.view.IconTextView;

import java.io.Serializable;
import java.util.List;

public class CartListAdapter extends MyBaseAdapter<CartProduct,CartListAdapter.ViewHolder>{
    /**
     * Read during binding and not only on click: bindData asks it for the quantity button
     * listeners, so a null fragment fails on the first bind.
     */
    public ScartFragment fragment;
    /**
     * Receives delete requests and recomputes the select-all state and the bottom totals when a
     * row's check changes.
     */
    public CartPresenter presenter;
    private InputSizeListener inputSizeListener;

    public void setInputSizeListener(InputSizeListener inputSizeListener) {
        this.inputSizeListener = inputSizeListener;
    }

    public void setFragment(ScartFragment fragment) {
        this.fragment = fragment;
    }

    public void setPresenter(CartPresenter presenter) {
        this.presenter = presenter;
    }

    public CartListAdapter(Context context, List<CartProduct> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(final ViewHolder holder, final CartProduct product,final int position) {
        setImage(holder,product);
        holder.goods_dec_tv.setText(product.productName);
        holder.colort_name_tv.setText("颜色 : "+product.colorName);
        holder.size_name_tv.setText("尺码 : "+product.sizeAbbr);
        holder.goods_price_tv.setText("￥"+product.price);
        // Line total is unit price times quantity, formatted by StringUtils; a price of 30 with
        // quantity 3 gives 90 before formatting.
        holder.total_price_tv.setText("￥"+StringUtils.formatStr(product.price*product.productNum));
        holder.checked_count_tv.setText("已选择"+product.productNum+"件商品");
        holder.eidt_count_tv.setText(product.productNum+"");
        setChecked(holder,product);
        delProduct(holder, product, position);
        // Both quantity buttons get listeners built by the fragment from this row's position and
        // the count view, so the listener can reach the right item and the number shown.
        holder.add_btn.setOnClickListener(fragment.getCoutClick(position,true,holder.eidt_count_tv));
        holder.reduce_btn.setOnClickListener(fragment.getCoutClick(position,true,holder.eidt_count_tv));
        // Tapping the count passes only the row position to the InputSizeListener, not the product
        // or the view.
        holder.eidt_count_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputSizeListener.inputSize(position);
            }
        });
    }

    /**
     * Opens a confirmation dialog for the delete icon. Only the positive button acts: it passes
     * the item's cart id and its row position to the presenter. The negative callback is left
     * empty.
     */
    private void delProduct(ViewHolder holder,final CartProduct product,final int position) {
        holder.del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsUtil.showTextDialog(mContext, true, null, mContext.getResources().getString(R.string.del_product), new TipsUtil.CommonDialogListener() {
                    @Override
                    public void clickNegative(Dialog dialog) {
                    }

                    @Override
                    public void clickPositive(Dialog dialog) {
                        presenter.delCartProduct(product.id,position);
                    }
                });

            }
        });
    }

    private void setImage(ViewHolder holder,final CartProduct product) {
        boolean sameImage = false;
        // The item_value tag holds the image string last set on this view. When a recycled row is
        // bound again to the same image, the URI is not set again, so the image is not reloaded. A
        // view with no tag always loads.
        if(holder.goods_img.getTag(R.id.item_value)!=null){
            String tagSrc = String.valueOf(holder.goods_img.getTag(R.id.item_value));
            if(tagSrc.equals(product.productImg)){
                sameImage = true;
            }
        }

        if(!sameImage){
            holder.goods_img.setImageURI(Uri.parse(product.productImg));
            holder.goods_img.setTag(R.id.item_value,product.productImg);
        }
        holder.goods_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GoodsDetailActivity with the product id under the key productId; the
                // listener is replaced on each bind, so it uses the product bound most recently.
                fragment.renderToActivityForData(GoodsDetailActivity.class,new String[]{"productId"},
                        new Serializable[]{product.productId},null);
            }
        });

    }


    private void setChecked(final ViewHolder holder, final CartProduct product) {
        setCheckedState(holder,product);
        holder.select_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the presenter calls below, so the select-all state
                // and the totals are both computed from the new value.
                product.isChecked = !product.isChecked;
                setCheckedState(holder, product);
                /**
                 * 商品单个项变化时检查全选按钮状态
                 */
                presenter.setAllBtnState();
                /**
                 * 更新底部价格
                 */
                presenter.updateCountAndPrice();
            }
        });

    }

    /**
     * Both branches set an icon, so a recycled view never keeps the previous row's check mark.
     */
    private void setCheckedState(final ViewHolder holder, final CartProduct product) {
        if(product.isChecked){
            holder.select_btn.setImageResource(R.mipmap.ic_circle_selected);
        }else{
            holder.select_btn.setImageResource(R.mipmap.ic_circle_unselected);
        }
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    static final class ViewHolder{

        @InjectView(id = R.id.goods_img)
        MySimpleDraweeView goods_img;
        @InjectView(id = R.id.select_btn)
        ImageView select_btn;
        @InjectView(id = R.id.goods_dec_tv)
        TextView goods_dec_tv;
        @InjectView(id = R.id.colort_name_tv)
        TextView colort_name_tv;
        @InjectView(id = R.id.size_name_tv)
        TextView size_name_tv;
        @InjectView(id = R.id.goods_price_tv)
        TextView goods_price_tv;
        @InjectView(id = R.id.del_btn)
        IconTextView del_btn;
        @InjectView(id = R.id.add_btn)
        TextView add_btn;
        @InjectView(id = R.id.eidt_count_tv)
        TextView eidt_count_tv;
        @InjectView(id = R.id.reduce_btn)
        TextView reduce_btn;
        @InjectView(id = R.id.total_price_tv)
        TextView total_price_tv;
        @InjectView(id = R.id.checked_count_tv)
        TextView checked_count_tv;


        public ViewHolder(View converView) {
            ViewAnotationUtil.autoInjectAllField(this,converView);
        }

    }

    /**
     * Callback for a tap on a row's quantity text; it receives that row's position.
     */
    public interface InputSizeListener{
        void inputSize(int position);
    }
}
