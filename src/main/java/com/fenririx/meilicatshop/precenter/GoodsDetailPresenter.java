/*
 * Backs a product detail screen. getProductDetailInfo loads a ProductDetail, attaches each color's
 * sizes, caches the distinct size abbreviations, then hands the detail to the view. The per-size
 * counts the user edits live on the GoodsSize objects inside productDetail. addSizeData,
 * setTotalPrice, clearCount and addToCart all read or write those objects, so these calls only
 * make sense after the detail has loaded. addToCart sends every size with a count above zero; on
 * success it refreshes the cart count, clears the counts and recomputes the totals. getBuyerInfo
 * loads the buyer info shown on the same screen.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfoEntity;
import com.fenririx.meilicatshop.model.entity.goods.GoodsColor;
import com.fenririx.meilicatshop.model.entity.goods.GoodsSize;
import com.fenririx.meilicatshop.model.entity.goods.ProductDetail;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.views.viewdata.GoodsDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailView, ECService> {

    //商品详情 辅助变量集合
    public static final String NEW_MODE = "0";    //新款
    public static final String BOOM_MODE = "1";   //爆款
    public static final String LIYOU_MODE = "2"; //新款 力荐
    public static final String BAO_MODE = "3";    //爆款 力荐
    public static final String LTIME_MODE = "4";  //力荐 下架时间
    public static final String NOW_MODE = "5";

    /**
     * Starts as an empty ProductDetail and is replaced by the server result in
     * getProductDetailInfo.
     */
    public ProductDetail productDetail =new ProductDetail();
    public String productId;
    /**
     * Holds the GoodsSize objects of the color currently shown, not copies, so a count changed
     * through this list is also seen by setTotalPrice and addToCart.
     */
    public List<GoodsSize> sizes =new ArrayList<>();
    /**
     * Distinct size abbreviations across all colors, filled by setCacheSizeList.
     */
    public List<String> cacheSizes =new ArrayList<>();
    public BuyerInfo buyerInfo;
    public String buyerRecommend;

    public GoodsDetailPresenter(GoodsDetailView dataView, ECService service) {
        super(dataView, service);
    }


    //根据 商品id和颜色 获取 当前颜色的 所有size列表
    public void addSizeData(ProductDetail result, int colorPosition) {
        // colorPosition must be a valid index into productColor; with no colors the list is simply
        // left empty.
        sizes.clear();
        if (result.productColor.size()>0){
            sizes.addAll(result.productColor.get(colorPosition).size_list);
        }
    }
    //把已选数量的尺码加入进货车
    public void addToCart(String productId) {
        // Four parallel lists in which index i describes the same chosen size: an S in red with
        // count 2 at 10.0 adds "S", "10.0", the color name and "2" at the same index of each.
        List<String> sizeAbbrs = new ArrayList<>();
        List<String> prices = new ArrayList<>();
        List<String> colorNames = new ArrayList<>();
        List<String> productNums = new ArrayList<>();
        for (GoodsColor goodsColor : productDetail.productColor) {
            List<GoodsSize> sizeList = goodsColor.size_list;
            for (int i = 0; i < sizeList.size(); i++) {
                if (sizeList.get(i).count > 0) {
                    sizeAbbrs.add(sizeList.get(i).abbr);
                    prices.add(sizeList.get(i).price + "");
                    colorNames.add(sizeList.get(i).colorName);
                    productNums.add(sizeList.get(i).count + "");
                }
            }
        }


        dataView.showDialog();
        service.addToCart(productId, sizeAbbrs, prices, colorNames, productNums, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> r) {
                getCountByMemberId();
                dataView.getApp().appCacheInfo.toUpdateCart = true;
                dataView.hideDialog();
                // Counts are cleared before the totals are recomputed, so after a successful add
                // the view is reset to zero items and zero price.
                clearCount();
                setTotalPrice();
                dataView.showToastPw("加入进货车成功");
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showToastPw(errorMsg);
            }
        });


    }
    //设置合计和总件数
    public void setTotalPrice() {
        // Sums count and count × price over every size with a count above zero. The two maps only
        // collect distinct keys, so their sizes give the number of colors and of size
        // abbreviations. Example: red S ×2 at 10.0 and red M ×1 at 12.0 give 3 items, 32.0, one
        // color and two sizes; an S in blue as well would still count as one size.
        int count = 0;
        double price = 0;

        Map<String, Integer> map = new HashMap<>();
        Map<String, Integer> sizeMap = new HashMap<>();

        for (GoodsColor goodsColor : productDetail.productColor) {
            for (GoodsSize goodsSize : goodsColor.size_list) {

                if (goodsSize.count > 0) {
                    count = count + goodsSize.count;
                    price = price + goodsSize.count * goodsSize.price;
                    sizeMap.put(goodsSize.abbr, 0);
                    map.put(goodsSize.colorName, 0);
                }
            }
        }
        dataView.updatePriceAndCount(price, map.size(), sizeMap.size(), count);
    }
    //清除所有数量信息
    public void clearCount() {
        // Resets the count on every size of every color, then refreshes the size list adapter so
        // the shown counts match.
        for (GoodsColor color : productDetail.productColor) {
            for (GoodsSize size : color.size_list) {
                size.count = 0;
            }
        }
        dataView.getPwSizeListAdapter().notifyDataSetChanged();
    }
    //获取最新购物车数量
    public void getCountByMemberId() {
        service.getCountByMemberId(new MyAsynTask.PostUI<Integer>() {

            @Override
            public void onSuccessPostUI(ResponseResult<Integer> r) {
                dataView.setGoodsCount(r.result);
            }

            // A failure leaves the shown cart count unchanged.
            @Override
            public void onFailPostUI(String errorMsg) {

            }
        });
    }
    //根据商品id获取商品详情
    public void getProductDetailInfo(String productId) {
        dataView.showDialog();
        service.getProductDetailInfo(productId, new MyAsynTask.PostUI<ProductDetail>() {
            @Override
            public void onSuccessPostUI(ResponseResult<ProductDetail> r) {
                // The success path does not hide the dialog; the callbacks of getBuyerInfo call
                // hideDialog.
                productDetail=r.result;
                buyerRecommend=r.result.product.buyerRecommendation;
                //productDetail 构造 每个color下所有的size
                setColorsAndSizeData(productDetail);
                //缓存所有的size
                setCacheSizeList(productDetail.productSize);
                // Sizes are grouped and cached before this call, so the view receives a detail
                // whose colors already carry their size lists.
                dataView.showRefreshView(r.result);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }
    //缓存所有的size
    private void setCacheSizeList(List<GoodsSize> productSize) {
        // The map keeps each abbreviation once; cacheSizes then follows HashMap iteration order,
        // not the order of productSize.
        Map<String ,String> mapSize=new HashMap<>();
        cacheSizes.clear();
        for (GoodsSize size:productSize){
            mapSize.put(size.abbr,size.abbr);
        }
        for (Map.Entry<String,String> me:mapSize.entrySet()){
            cacheSizes.add(me.getKey());
        }
    }
    //获取 买手信息
    public void getBuyerInfo(String buyerId) {
        service.getBuyerInfo(buyerId, new MyAsynTask.PostUI<BuyerInfoEntity>() {
            @Override
            public void onSuccessPostUI(ResponseResult<BuyerInfoEntity> r) {
                // Any exception in this block, such as a missing result, only hides the dialog, so
                // setBuyerInfo and initDetailPager are skipped.
                try {
                    buyerInfo=r.result.buyerInfo;
                    dataView.hideDialog();
                    dataView.setBuyerInfo(r.result.buyerInfo);
                    dataView.initDetailPager();
                }catch (Exception e){
                    dataView.hideDialog();
                }
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
            }
        });
    }
    //productDetail 构造 每个color下所有的size
    private void setColorsAndSizeData(ProductDetail productDetail) {
        // Matches sizes to colors by colorName, building one new list per color. A color with no
        // matching size keeps the size_list it already had, because the assignment happens only
        // inside the match.
        for(int i=0;i<productDetail.productColor.size();i++){
            List<GoodsSize> sizes=new ArrayList<>();
            for(int j=0;j<productDetail.productSize.size();j++){
                if (productDetail.productColor.get(i).colorName.equals(productDetail.productSize.get(j).colorName)){
                    sizes.add(productDetail.productSize.get(j));
                    productDetail.productColor.get(i).size_list=sizes;
                }
            }
        }
    }

}
