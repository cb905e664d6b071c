/*
 * Holds the shopping cart and keeps the selection, count and total price in step with the cart
 * view. getCartInfo loads the cart through the base list callback. refreshView replaces
 * cartProducts and then checks every item. Check toggles, deletions and quantity changes edit the
 * shared cartProducts list, notify the adapter and call updateCountAndPrice. isAllChecked is read
 * by setAllChecked and written by setAllBtnState and refreshView. The app-wide
 * appCacheInfo.toUpdateCart flag decides whether a loading dialog wraps the fetch.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.entity.cart.CartEntity;
import com.fenririx.meilicatshop.model.entity.cart.CartProduct;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSingleListPresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.views.activity.ConfirmOrderActivity;
import com.fenririx.meilicatshop.views.viewdata.CartView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartPresenter extends BaseSingleListPresenter<CartEntity, CartView, ECService> {
    public List<CartProduct> cartProducts = new ArrayList<>();
    public boolean isAllChecked = false;

    public CartPresenter(CartView dataView, ECService service) {
        super(dataView, service);
    }

    //全选
    public void setAllChecked() {
        // Every item is set to the opposite of isAllChecked. When the flag is true all items are
        // unchecked, otherwise all are checked. The flag itself is not changed here.
        for (CartProduct cartProduct : cartProducts) {
            if (isAllChecked) {
                cartProduct.isChecked = false;
            } else {
                cartProduct.isChecked = true;
            }
        }
        dataView.getAdapter().notifyDataSetChanged();
        dataView.setAllChecked();
        updateCountAndPrice();
    }

    //确认订单
    public void toConfirmOder() {
        // Joins the ids of the checked items with commas and then drops the trailing comma. For
        // example, with ids 5 and 8 checked, "5,8," becomes "5,8". With nothing checked the string
        // stays empty and only a message is shown.
        StringBuilder sb = new StringBuilder();
        for (CartProduct cartProduct : cartProducts) {
            if (cartProduct.isChecked) {
                sb.append(cartProduct.id);
                sb.append(",");
            }
        }
        if (sb.lastIndexOf(",") != -1) {
            sb = sb.deleteCharAt(sb.lastIndexOf(","));
        }
        if (!StringUtils.isEmpty(sb.toString())) {
            dataView.renderToActivityForData(ConfirmOrderActivity.class,
                    new String[]{"cartProductIds"},
                    new Serializable[]{sb.toString()}, null);
        } else {
            dataView.showMsg("请先选择商品");
        }
    }

    //合计数量
    public void setCount() {
        int count = 0;

        for (int i = 0; i < cartProducts.size(); i++) {
            if (cartProducts.get(i).isChecked) {
                count += cartProducts.get(i).productNum;
            }
        }
        // The shown count is capped. Three checked items of 40 each sum to 120, which is displayed
        // as "99+".
        if (count > 99) {
            dataView.setCount("99+");
        } else {
            dataView.setCount("" + count);
        }
    }

    //总合计
    public void setTotalPrice() {
        double price = getTotalPrice();
        String totalPrice;
        // Totals above 99999 are shown as the fixed text "99999.00+" instead of the formatted
        // amount.
        if (price > 99999) {
            totalPrice = "99999.00+";
        } else {
            totalPrice = StringUtils.formatStr(price);
        }
        dataView.setTotalPrice(totalPrice);
    }

    private double getTotalPrice() {
        double totalPrice = 0;
        for (int i = 0; i < cartProducts.size(); i++) {
            if (cartProducts.get(i).isChecked) {
                // Only checked items count toward the total. Two units at 12.5 add 25.0.
                totalPrice += cartProducts.get(i).productNum * cartProducts.get(i).price;
            }
        }
        return totalPrice;
    }

    //全选按钮
    public void setAllBtnState() {
        for (CartProduct cartProduct : cartProducts) {
            isAllChecked = cartProduct.isChecked;
            if (!isAllChecked) {
                break;
            }
        }
        isAllChecked = !isAllChecked;
        dataView.setAllChecked();
        updateCountAndPrice();
    }

    //删除购物车商品
    public void delCartProduct(String cartProductIds, final int position) {
        dataView.showDialog();
        service.delCartProduct(cartProductIds, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> responseResult) {
                dataView.hideDialog();
                dataView.showMsg("删除成功");
                // The item is removed by the position captured when the call was made, and only
                // after the server confirms the deletion.
                cartProducts.remove(position);
                dataView.getAdapter().notifyDataSetChanged();
                updateCountAndPrice();
                // Once the last item is deleted, the fail view is shown with an empty message to
                // stand for an empty cart.
                if (cartProducts.isEmpty())
                    dataView.showFailView("");
            }

            @Override
            public void onFailPostUI(String errors) {
                dataView.hideDialog();
                dataView.showMsg(errors);
            }
        });
    }

    //更新购物车商品数量
    public void updateCartProduct(String cartProductId, final int productNum, final int position) {
        dataView.showDialog();
        service.updateCartProduct(cartProductId, productNum + "", new MyAsynTask.PostUI<CartProduct>() {
            @Override
            public void onSuccessPostUI(ResponseResult<CartProduct> responseResult) {
                dataView.hideDialog();
                // The quantity stored is the one the server returns, not the productNum that was
                // requested.
                cartProducts.get(position).productNum = responseResult.result.productNum;
                dataView.getAdapter().notifyDataSetChanged();
                updateCountAndPrice();
            }

            @Override
            public void onFailPostUI(String errors) {
                dataView.hideDialog();
                dataView.showMsg(errors);
            }
        });
    }

    public void updateCountAndPrice() {
        setCount();
        setTotalPrice();
    }

    public void getCartInfo(int loadstate) {
        // The dialog is shown only when toUpdateCart is set, which ConfirmOrderPresenter does
        // after an order is submitted. refreshView and loadFailView close the dialog and reset the
        // flag.
        if (dataView.getApp().appCacheInfo != null && dataView.getApp().appCacheInfo.toUpdateCart) {
            dataView.showDialog();
        }
        service.getCartInfo(getPostUI(loadstate));
    }

    /**
     * The cart is loaded in a single page, so load-more responses add nothing.
     */
    @Override
    protected void loadMoreView(ResponseResult<CartEntity> result) {

    }

    @Override
    protected void loadFailView(String message) {
        dataView.showFailView(message);
        if (dataView.getApp().appCacheInfo != null && dataView.getApp().appCacheInfo.toUpdateCart) {
            dataView.hideDialog();
            dataView.getApp().appCacheInfo.toUpdateCart = false;
        }

    }

    @Override
    protected void refreshView(ResponseResult<CartEntity> result) {
        dataView.hideFailView();
        try {
            refreshData2List(cartProducts, result.result.cartProducts);
        } catch (ClassCastException e) {
            dataView.showFailView("");
            e.printStackTrace();
        }
        if (dataView.getApp().appCacheInfo != null && dataView.getApp().appCacheInfo.toUpdateCart) {
            dataView.hideDialog();
            dataView.getApp().appCacheInfo.toUpdateCart = false;
        }
        updateCountAndPrice();
        // Clearing the flag first makes setAllChecked check every item after each refresh, and it
        // then recomputes the count and the price again.
        isAllChecked = false;
        setAllChecked();
    }
}
