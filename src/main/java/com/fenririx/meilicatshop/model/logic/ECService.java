package com.fenririx.meilicatshop.model.logic;

import com.fenririx.meilicatshop.model.entity.NewsDetailServerEntity;
import com.fenririx.meilicatshop.model.entity.NewsRecommendServerEntity;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfoEntity;
import com.fenririx.meilicatshop.model.entity.buyer.HomeEntity;
import com.fenririx.meilicatshop.model.entity.buyer.search.SearchCondition;
import com.fenririx.meilicatshop.model.entity.cart.CartEntity;
import com.fenririx.meilicatshop.model.entity.cart.CartProduct;
import com.fenririx.meilicatshop.model.entity.comment.CommentCount;
import com.fenririx.meilicatshop.model.entity.comment.CommentEntity;
import com.fenririx.meilicatshop.model.entity.goods.GCondition;
import com.fenririx.meilicatshop.model.entity.goods.KeyEntity;
import com.fenririx.meilicatshop.model.entity.goods.ProductDetail;
import com.fenririx.meilicatshop.model.entity.home.MainEntity;
import com.fenririx.meilicatshop.model.entity.order.OrderGoods;
import com.fenririx.meilicatshop.model.entity.order.OrderOther;
import com.fenririx.meilicatshop.model.entity.order.RedAndCoupons;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;

import java.util.List;

/**
 * 电商系统接口相关接口
 */
public interface ECService extends BaseListService {
    // 获取分类关联品牌
    void getMainProductList(String page, MyAsynTask.PostUI<HomeEntity> postUI);

    // 获取货源列表
    void getBuyerProductList(String page, String buyerId, String sort, MyAsynTask.PostUI<HomeEntity> postUI);

    
	// 获取货源总记录数
 	void getCountByMemberId(MyAsynTask.PostUI<Integer> postUI);

    // 获取买手信息
    void getBuyerInfo(String buyerId, MyAsynTask.PostUI<BuyerInfoEntity> postUI);

    // 收藏买手
    void collectBuyer(String buyerId, MyAsynTask.PostUI<Integer> postUI);

//    获取提现密钥
    void getKeys(MyAsynTask.PostUI<KeyEntity> postUI);

    //更换并使用秘钥
    void delKeys(MyAsynTask.PostUI<String> postUI);

    //获取商品详情
    void getProductDetailInfo(String productId, MyAsynTask.PostUI<ProductDetail> postUI);

    // 货源搜索条件
    void getBuyerSearchCondition(MyAsynTask.PostUI<SearchCondition> postUI);


    // 商品搜索条件
    void searchCondition(MyAsynTask.PostUI<GCondition> postUI);

    // 商品搜索
    void productSearch(String page, String keyword, String categoryId, String styleId,
                       String seriesId, String sort, String order, MyAsynTask.PostUI<HomeEntity> postUI);

    // 获取商品评价数量
    void getCommentCount(String productId, MyAsynTask.PostUI<CommentCount> postUI);

    // 获取商品评价列表
    void getCommentList(String page, String productId, String reviewRankCode, MyAsynTask.PostUI<CommentEntity> postUI);

    // 加入商品到购物车
    void addToCart(String productId, List<String> sizeAbbrs, List<String> prices, List<String> colorNames, List<String> productNums, MyAsynTask.PostUI<String> postUI);

    // 购物车详情
    void getCartInfo(MyAsynTask.PostUI<CartEntity> postUI);

    // 从购物车删除商品
    void delCartProduct(String cartProductIds, MyAsynTask.PostUI<String> postUI);

    // 更新购物车产品
    void updateCartProduct(String id, String productNum, MyAsynTask.PostUI<CartProduct> postUI);

    // 企业支付
    void chinaPay(String orderNo, MyAsynTask.PostUI<String> postUI);

    // 获取订单商品信息，订单确认前 ，校验请求，会校验支付密码
    void checkOrder(String cartProductIds, String deliveryAddressId, String deliveryMethod, String deliveryMethodString, String shoppingCardMoney, String fenririxMoney,
                    String redPacketIds, MyAsynTask.PostUI<String> postUI);

    // 获取订单确认页所需要的配送地址和配送方式等信息
    void getOrderOther(MyAsynTask.PostUI<OrderOther> postUI);

    // 获取支付宝payInfo
    void aliPay(String orderNo, MyAsynTask.PostUI<String> postUI);

    // 提交支付数据
    void submitOrder(String cartProductIds, String deliveryAddressId, String deliveryMethod, String deliveryMethodString,
                     double shoppingCardMoney, double fenririxMoney, String redPacketIds, String fenriRixZFW,
                     String orderToken, String comment,
                     MyAsynTask.PostUI<String> postUI);

    // 校验支付密码
    void validatePaypwd(String pwd, MyAsynTask.PostUI<String> postUI);

    //获取可以使用的红包，代金券
    void getMemberCouponsAndRedpacketJson(String cartProductIds, MyAsynTask.PostUI<RedAndCoupons> postUI);

    // 获取订单商品信息，购物卡支付前 ，校验请求，会校验支付密码
    void getOrderGoods(String cartProductIds, MyAsynTask.PostUI<OrderGoods> postUI);

    // 首页
    void getIndexData(MyAsynTask.PostUI<MainEntity> postUI);

    //新闻详情
    void getNewsDetail(String newsId, MyAsynTask.PostUI<NewsDetailServerEntity> postUI);

    //新闻推荐
    void getNewsRecommendList(int page, String newsId, int rows, MyAsynTask.PostUI<NewsRecommendServerEntity> postUI);
}
