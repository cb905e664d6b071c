/*
 * Implements ECService as a set of remote calls. Each method wraps its arguments in an anonymous
 * HttpBean whose getHttpRequestBean builds an HttpRequestBean holding the request parameters and
 * an HTTP method. It then passes that bean, a fixed endpoint address, the caller's PostUI and the
 * Context saved at construction to HttpUtil.asynCallByTask. Every method is void, and the expected
 * response type is fixed by the matching type argument of HttpBean and PostUI. Parameters are
 * assembled only when getHttpRequestBean is invoked, from the final arguments captured by each
 * anonymous class. In the checkout methods, getOrderGoods, getMemberCouponsAndRedpacketJson,
 * checkOrder and submitOrder all send the same cartProductIds string.
 */
package com.fenririx.meilicatshop.model.logic.impl;

import android.content.Context;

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
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.logic.base.BaseImpl;
import com.fenririx.meilicatshop.model.utils.MyAsynTask.PostUI;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.net.HttpBean;
import com.fenririx.meilicatshop.utils.net.HttpRequestBean;
import com.fenririx.meilicatshop.utils.net.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECImpl extends BaseImpl implements ECService {
	
	/**
	 * Context passed to every HttpUtil.asynCallByTask call. It is set once in the constructor and
	 * never reassigned, so all requests from one instance use the same Context.
	 */
	private Context context;
	
	public ECImpl(Context context){
		this.context = context;
	}
	

	/**
	 * Sends an empty parameter map with GET. Every method below follows the same steps: build the
	 * parameters, wrap them, set the method and pass them with a fixed address. They differ only
	 * in keys, HTTP method, endpoint and response type.
	 */
	@Override
	public void getIndexData(PostUI<MainEntity> postUI) {
		// The anonymous subclass captures no arguments here, so each call to getHttpRequestBean
		// yields an equivalent request with no parameters.
		HttpBean<MainEntity> httpBean = new HttpBean<MainEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/index/indexData",postUI);
	}

	/**
	 * page is put into the map without any check. A null page is stored as a null value under the
	 * page key rather than being left out, because HashMap accepts null values.
	 */
	@Override
	public void getMainProductList(final String page, PostUI<HomeEntity> postUI) {
		HttpBean<HomeEntity> httpBean = new HttpBean<HomeEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("page",page);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/index/productList",postUI);
	}

	@Override
	public void getBuyerSearchCondition(PostUI<SearchCondition> postUI) {
		HttpBean<SearchCondition> httpBean = new HttpBean<SearchCondition>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/buyer/searchCondition",postUI);
	}

	/**
	 * The request carries only buyerId and has no separate follow or unfollow flag. The result is
	 * typed as Integer.
	 */
	@Override
	public void collectBuyer(final String buyerId,PostUI<Integer> postUI) {
		HttpBean<Integer> httpBean = new HttpBean<Integer>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("buyerId", buyerId);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/buyer/handleFocus",postUI);
	}

	/**
	 * All three arguments are put into the map even when null or empty. productSearch differs
	 * here, because it drops empty filters.
	 */
	@Override
	public void getBuyerProductList(final String page, final String buyerId, final String sort,PostUI<HomeEntity> postUI) {
		HttpBean<HomeEntity> httpBean = new HttpBean<HomeEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("page",page);
				paramList.put("buyerId",buyerId);
				paramList.put("sort",sort);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/buyer/productList",postUI);
	}

	/**
	 * Sends the single buyerId parameter with GET and expects a BuyerInfoEntity back.
	 */
	@Override
	public void getBuyerInfo(final String buyerId,PostUI<BuyerInfoEntity> postUI) {
		HttpBean<BuyerInfoEntity> httpBean = new HttpBean<BuyerInfoEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("buyerId",buyerId);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/buyer/buyerInfo",postUI);
	}

	/**
	 * Returns the same HomeEntity type as getMainProductList and getBuyerProductList, but accepts
	 * six optional filters besides page.
	 */
	@Override
	public void productSearch(final String page, final String keyword, final String categoryId, final String styleId, final String seriesId, final String sort, final String order, PostUI<HomeEntity> postUI) {
		HttpBean<HomeEntity> httpBean = new HttpBean<HomeEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				// page is always put. Each filter below is added only when StringUtils.isEmpty
				// reports it as not empty, so an empty keyword leaves no keyword key at all. For
				// example, page "1" and keyword "bag" with every other filter empty give a map
				// holding just page and keyword.
				paramList.put("page",page);
				if(!StringUtils.isEmpty(sort)){
					paramList.put("sort",sort);
				}
				if(!StringUtils.isEmpty(order)){
					paramList.put("order",order);
				}
				if(!StringUtils.isEmpty(keyword)){
					paramList.put("keyword",keyword);
				}
				if(!StringUtils.isEmpty(categoryId)){
					paramList.put("categoryId",categoryId);
				}
				if(!StringUtils.isEmpty(styleId)){
					paramList.put("styleId",styleId);
				}
				if(!StringUtils.isEmpty(seriesId)){
					paramList.put("seriesId",seriesId);
				}
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;


			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/product/productSearch",postUI);
	}

	/**
	 * Uses a different endpoint and result type, GCondition, from getBuyerSearchCondition, which
	 * also sends no parameters.
	 */
	@Override
	public void searchCondition(PostUI<GCondition> postUI) {
		HttpBean<GCondition> httpBean = new HttpBean<GCondition>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/product/searchCondition",postUI);
	}

	@Override
	public void getKeys(PostUI<KeyEntity> postUI) {
		HttpBean<KeyEntity> httpBean = new HttpBean<KeyEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/search/getKeys",postUI);
	}

	/**
	 * Sends no parameters at all, so nothing in the request picks out individual keys.
	 */
	@Override
	public void delKeys(PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/search/deleteKeys",postUI);
	}
	
	/**
	 * The product id is the only parameter; the result is parsed as a ProductDetail.
	 */
	@Override
	public void getProductDetailInfo(final String productId,PostUI<ProductDetail> postUI) {
		HttpBean<ProductDetail> httpBean = new HttpBean<ProductDetail>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("productId",productId);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/product/getJson",postUI);
	}

	@Override
	public void addToCart(final String productId, final List<String> sizeAbbrs, final List<String> prices,
			final List<String> colorNames, final List<String> productNums, PostUI<String> postUI) {
		// The four lists are captured by reference, not copied. Any change the caller makes to
		// them before getHttpRequestBean runs is reflected in the request.
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				// Uses parallel names and values lists instead of a Map because each cart line
				// repeats the same four keys. A Map would keep only the last value for each key.
				List<String> names = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				names.add("productId");
				values.add(productId);
				// If any of the four lists is null, the loop is skipped and the request carries
				// productId alone.
				if (sizeAbbrs != null && prices != null &&  colorNames != null &&  productNums != null) {
					for (int i = 0; i < sizeAbbrs.size(); i++) {
						names.add("sizeAbbr");
						values.add(sizeAbbrs.get(i));
						names.add("price");
						values.add(prices.get(i));
						names.add("colorName");
						values.add(colorNames.get(i));
						names.add("productNum");
						values.add(productNums.get(i));
					}
				}
				// This constructor takes the names and values lists, whose entries pair up by
				// position.
				HttpRequestBean httpRequestBean = new HttpRequestBean(names,values);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/cart/add",postUI);
	}

	/**
	 * Unlike the other parameterless reads in this class, this one uses POST with an empty map.
	 */
	@Override
	public void getCountByMemberId(PostUI<Integer> postUI) {
		HttpBean<Integer> httpBean = new HttpBean<Integer>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/cart/getCountByMemberId",postUI);
	}

	@Override
	public void getCartInfo(PostUI<CartEntity> postUI) {
		HttpBean<CartEntity> httpBean = new HttpBean<CartEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/cart/getCartJson",postUI);
	}

	/**
	 * cartProductIds is sent as one string under a single key. checkOrder and submitOrder split
	 * the same kind of string into indexed entries instead.
	 */
	@Override
	public void delCartProduct(final String cartProductIds, PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("cartProductIds", cartProductIds);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/cart/deleteCartProduct",postUI);
	}

	@Override
	public void updateCartProduct(final String id, final String productNum, PostUI<CartProduct> postUI) {
		HttpBean<CartProduct> httpBean = new HttpBean<CartProduct>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("id", id);
				paramList.put("productNum", productNum);
				// actionType is fixed to update, so this method never sends any other action to
				// the cart update endpoint.
				paramList.put("actionType", "update");
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/cart/updateCart",postUI);
	}

	/**
	 * page, productId and reviewRankCode are all put into the map even when null. Unlike
	 * productSearch, none of them is checked.
	 */
	@Override
	public void getCommentList(final String page, final String productId, final String reviewRankCode,
			PostUI<CommentEntity> postUI) {
		HttpBean<CommentEntity> httpBean = new HttpBean<CommentEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("page", page);
				paramList.put("productId", productId);
				paramList.put("reviewRankCode", reviewRankCode);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/rate/list",postUI);
	}

	/**
	 * Sends the productId parameter with GET and expects a CommentCount back.
	 */
	@Override
	public void getCommentCount(final String productId, PostUI<CommentCount> postUI) {
		HttpBean<CommentCount> httpBean = new HttpBean<CommentCount>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("productId", productId);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/rate/count",postUI);
	}

	/**
	 * Sends cartProductIds unsplit, the same way delCartProduct does.
	 */
	@Override
	public void getOrderGoods(final String cartProductIds, PostUI<OrderGoods> postUI) {
		HttpBean<OrderGoods> httpBean = new HttpBean<OrderGoods>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("cartProductIds", cartProductIds);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/order/getCartJson",postUI);
	}

	/**
	 * Sends no parameters, so its result does not depend on the cart ids the other order calls
	 * pass.
	 */
	@Override
	public void getOrderOther(PostUI<OrderOther> postUI) {
		HttpBean<OrderOther> httpBean = new HttpBean<OrderOther>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/order/getOtherOrderData",postUI);
	}

	/**
	 * Sends cartProductIds unsplit, as getOrderGoods does.
	 */
	@Override
	public void getMemberCouponsAndRedpacketJson(final String cartProductIds, PostUI<RedAndCoupons> postUI) {
		HttpBean<RedAndCoupons> httpBean = new HttpBean<RedAndCoupons>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("cartProductIds", cartProductIds);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/order/getMemberCouponsAndRedpacketJson",postUI);
	}

	@Override
	public void checkOrder(final String cartProductIds, final String deliveryAddressId, final String deliveryMethod,
			final String deliveryMethodString, final String shoppingCardMoney, final String fenririxMoney,
			final String redPacketIds, PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				// The id list is sent as indexed cartProductIds entries, as submitOrder sends it
				String[] ids = cartProductIds.split(",");
				// split throws NullPointerException when cartProductIds is null, at the moment the
				// request is built. split drops trailing empty pieces, so "7,9," yields indices 0
				// and 1 only. A leading comma is kept as an empty id, so ",9" gives an empty value
				// at index 0 and 9 at index 1.
				for (int i = 0; i < ids.length; i++) {
					paramList.put("orderList[0].cartProductIds[" + i +"]", ids[i]);
				}
				// Every field sits under the single orderList[0] prefix, so the request describes
				// exactly one order. The money values are sent as the caller's strings, whereas
				// submitOrder takes doubles and formats them with StringUtils.formatStr.
				paramList.put("orderList[0].deliveryAddressId", deliveryAddressId);
				paramList.put("orderList[0].deliveryMethod", deliveryMethod);
				paramList.put("orderList[0].deliveryMethodString", deliveryMethodString);
				paramList.put("orderList[0].shoppingCardMoney", shoppingCardMoney);
				paramList.put("orderList[0].fenririxMoney", fenririxMoney);
				paramList.put("orderList[0].redPacketIds", redPacketIds);

				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				// Sent with POST, the same as submitOrder.
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/order/checkOrder",postUI);
	}

	/**
	 * Unlike checkOrder, takes both amounts as doubles and adds fenriRixZFW, orderToken, a fixed
	 * source and an optional comment.
	 */
	@Override
	public void submitOrder(final String cartProductIds, final String deliveryAddressId, final String deliveryMethod,
			final String deliveryMethodString, final double shoppingCardMoney, final double fenririxMoney,
			final String redPacketIds, final String fenriRixZFW, final String orderToken, final String comment,
			PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				
				// A comma-separated id list is sent as indexed cartProductIds entries
				if (cartProductIds.contains(",")) {
					String[] ids = cartProductIds.split(",");
					for (int i = 0; i < ids.length; i++) {
						paramList.put("orderList[0].cartProductIds[" + i +"]", ids[i]);
					}
				} else{
					paramList.put("orderList[0].cartProductIds[0]", cartProductIds);
				}
				
				paramList.put("orderList[0].deliveryAddressId", deliveryAddressId);
				paramList.put("orderList[0].deliveryMethod", deliveryMethod);
				paramList.put("orderList[0].deliveryMethodString", deliveryMethodString);
				// Both amounts are turned into strings by StringUtils.formatStr, so their text
				// form in the request depends on that helper.
				paramList.put("orderList[0].shoppingCardMoney", StringUtils.formatStr(shoppingCardMoney));
				paramList.put("orderList[0].fenririxMoney", StringUtils.formatStr(fenririxMoney));
				paramList.put("orderList[0].redPacketIds", redPacketIds);
				// fenriRixZFW and orderToken are put even when null or empty. Only comment is
				// checked before being added.
				paramList.put("orderList[0].fenriRixZFW", fenriRixZFW);
				paramList.put("orderList[0].orderToken", orderToken);
				// source is the literal 3 on every request this method builds.
				paramList.put("orderList[0].source", "3");
				// An empty comment leaves the key out entirely instead of sending an empty value.
				if (!StringUtils.isEmpty(comment)) {
					paramList.put("orderList[0].comment", comment);
				}

				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/order/AppSubmit",postUI);
	}

	/**
	 * Puts the password under payPassword, sends it with GET and expects a String result.
	 */
	@Override
	public void validatePaypwd(final String pwd, PostUI<String> postUI) {

		 HttpBean<String> httpBean = new HttpBean<String>() {

			@Override
			public com.fenririx.meilicatshop.utils.net.HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("payPassword", pwd);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		 };


		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/paypassword/checkPayPassword", postUI);
	}

	/**
	 * aliPay and chinaPay build identical parameter sets, orderNo plus tradeType fixed to APP, and
	 * both use POST. Only the endpoint differs.
	 */
	@Override
	public void aliPay(final String orderNo, PostUI<String> postUI) {

		HttpBean<String> httpBean = new HttpBean<String>() {

			@Override
			public com.fenririx.meilicatshop.utils.net.HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("orderNo", orderNo);
				param.put("tradeType","APP");
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};


		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/alipay/pay", postUI);
	}

	/**
	 * Request body matches aliPay exactly, so a change to the parameters of one does not carry
	 * over to the other unless made in both.
	 */
	@Override
	public void chinaPay(final String orderNo, PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {

			@Override
			public com.fenririx.meilicatshop.utils.net.HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("orderNo", orderNo);
				param.put("tradeType","APP");
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};


		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/chinapay/pay", postUI);
	}

	/**
	 * Sends the news id under the key newsId with GET.
	 */
	@Override
	public void getNewsDetail(final String newsId, PostUI<NewsDetailServerEntity> postUI) {
		HttpBean<NewsDetailServerEntity> httpBean = new HttpBean<NewsDetailServerEntity>() {

			@Override
			public com.fenririx.meilicatshop.utils.net.HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("newsId", newsId);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};


		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/news/newsInfo", postUI);

	}

	/**
	 * Accepts page and rows as ints, while most other paged methods in this class take page as a
	 * String.
	 */
	@Override
	public void getNewsRecommendList(final int page,final String newsId ,final int rows, PostUI<NewsRecommendServerEntity> postUI) {


		HttpBean<NewsRecommendServerEntity> httpBean = new HttpBean<NewsRecommendServerEntity>() {

			@Override
			public com.fenririx.meilicatshop.utils.net.HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				// page and rows are converted with String.valueOf, so 2 and 10 are sent as "2" and
				// "10". The news id goes under the key id, not newsId as in getNewsDetail.
				param.put("page", String.valueOf(page));
				param.put("id", newsId);
				param.put("rows", String.valueOf(rows));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};


		HttpUtil.asynCallByTask(context, httpBean, "http://m.shop.example/news/list", postUI);
	}
}
