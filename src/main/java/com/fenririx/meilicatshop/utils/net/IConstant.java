/*
 * Defines the app's fixed network settings and shared constants. Each server endpoint is built by
 * appending a path to the single base URL, so every endpoint follows when URL changes. The three
 * real-name authentication page paths are the exception: they are kept relative, without the base.
 * Alongside the endpoints sit timeouts, the server result codes, login and register type codes,
 * cache keys, an image-tag pattern and a separator. There are no methods or mutable state; every
 * field is public static final.
 */
package com.fenririx.meilicatshop.utils.net;

public class IConstant {

    /**
     * A header name rather than an address, so it is not built from URL and stays the same when
     * the server moves.
     */
    public static final String HTTP_HEADER_NAME_NO_AUTH = "nologin_Return";
    
    public static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID"; // 微信移动应用Appid
    
    /**
     * Base for every endpoint constant below. It has no trailing slash because each appended path
     * starts with "/", so joining gives exactly one slash between host and path. Changing it moves
     * all of those endpoints at once, but not H, which repeats the host separately.
     */
    public static final String URL = "http://m.shop.example";
    
    /**
     * Repeats the host part of URL without the scheme, so it has to be edited together with URL
     * whenever the server changes.
     */
    public static final String H = "m.shop.example";
    public static final String P = "";
    public static final String PS = "";


    // 首页地址
    public static final String GET_INDEX_DATA = URL + "/index/indexData";
    // 跳转到正文的请求
    public static final String GET_PRODUCT_LIST = URL + "/index/productList";
    // 获取搜索选项的请求
    public static final String GET_SEARCH_CONDITION = URL + "/product/searchCondition";
    // 获取商品详情的请求
    public static final String GET_PRODUCT_DETAIL = URL + "/product/getJson";
    //添加收藏的请求
    public static final String COLLECT_BUYER = URL + "/buyer/handleFocus";
    /*添加进购物车*/
    public static final String ADD_TO_CART = URL+"/cart/add";
    // 获取购物车商品数量的请求
    public static final String GET_CART_COUNT = URL + "/cart/getCountByMemberId";
    // 获取推荐新闻列表的请求
    public static final String GET_NEWS_RECOMMEND_LIST = URL + "/news/list";
    // 获取新闻详情的请求
    public static final String GET_NEWS_DETAIL = URL + "/news/newsInfo";
    // 获取搜索关键字的请求
    public static final String GET_SEARCH_KEY = URL + "/search/getKeys";
    // 获取买手精选信息的请求
    public static final String GET_MY_BUYER_LIST = URL + "/buyer/myBuyerList";
    // 获取首页搜索结果的请求
    public static final String SEARCH_PRODUCT = URL + "/product/productSearch";
    // 获取搜索条件的请求
    public static final String GET_BSCONDITION_LIST = URL + "/buyer/searchCondition";
    // 获取买手信息的请求
    public static final String GET_BUYER_INFO = URL + "/buyer/buyerInfo";
    // 获取买手商品列表的请求
    public static final String GET_BUYER_PLIST = URL + "/buyer/productList";
    // 删除搜索关键字的请求
    public static final String DEL_KEYWORD = URL + "/search/deleteKeys";
    // 获取国家城市列表的请求
    public static final String GET_STATE_LIST = URL + "/address/getValidStateByCountryId";
    /**
     * Address pickers go down one level per request: states by country id, cities by the chosen
     * state id, then districts by the chosen city id, as the three paths name.
     */
    public static final String GET_CITY_LIST = URL + "/address/getValidCityByStateId";
    public static final String GET_DISTRICT_LIST = URL + "/address/getValidDistrictByCityId";
    // 获取购物车详情信息的请求
    public static final String GET_CART_INFO = URL + "/cart/getCartJson";
    // 更新购物车商品数量的请求
    public static final String UPDATE_CART = URL + "/cart/updateCart";
    // 删除购物车商品的请求
    public static final String DEL_CART_PRODUCT = URL + "/cart/deleteCartProduct";
    // 查询订单的请求
    public static final String GET_ORDER_LIST = URL + "/order/orderList";
    // 订单数量的请求
    public static final String GET_ORDER_NUM = URL + "/order/getOrderStatusCount";
    //获取订单详情找那个选择团购优惠卷的数据
    public static final String GET_COUPONSANDREDPACKET = URL + "/order/getMemberCouponsAndRedpacketJson";
    //获取订单其余数据的接口
    public static final String GET_ORDER_OTHER = URL + "/order/getOtherOrderData";
    // 获取订单详情的请求
    public static final String GET_ORDER_DETAIL = URL + "/order/orderDetailJson";
    // 获取评价信息的请求
    public static final String GET_ASSESSMENT_INFO = URL + "/rate/initRate";
    /**
     * The single-address and address-list reads both live under /order. Insert, edit, setDefault
     * and delete instead use the /memberDeliveryAddr prefix.
     */
    public static final String GET_DELIVERY_ADDRESS = URL + "/order/getDeliveryAddressJson";
    public static final String POST_GET_ADDRESS_LIST = URL + "/order/getDeliveryAddressListJson";
    // 添加收货地址
    public static final String POST_ADD_DELIVERY_ADDRESS = URL + "/memberDeliveryAddr/insert";
    /**
     * Edit counterpart of the insert path above. It shares the /memberDeliveryAddr prefix with the
     * setDefault and delete paths further down.
     */
    public static final String POST_UPDATE_DELIVERY_ADDRESS = URL + "/memberDeliveryAddr/edit";
    // 登陆
    public static final String POST_LOGIN = URL + "/loginIndex";
    // 登出
    public static final String POST_LOGOUT = URL + "/loginOutNothing";
    // 风格
    public static final String POST_REGISTER_STYLE = URL + "/constant/style";
    // 年龄
    public static final String POST_REGISTER_AGE = URL + "/constant/agerange";
    // 注册手机号
    public static final String POST_REGISTER_PHONE = URL + "/register/add";
    // 发送注册验证码
    public static final String POST_REGISTER_SMS_CODE = URL + "/register/sendMess";
    // 更新密码
    public static final String POST_FORGET_PASSWORD = URL + "/retrievePwdPage/save";
    // 找回密码验证码
    public static final String POST_RETRIEVE_SMS_CODE = URL + "/retrievePwdPage/sendMess";
    // 注册信息保存
    public static final String POST_SAVE_REGISTER_AUTHENTICATION = URL + "/memberinfo/submit";
    // 注册信息
    public static final String POST_GET_REGISTER_INFO = URL + "/memberinfo/info";
    // 产业带列表
    public static final String POST_INDUSTRY_BELT = URL + "/constant/industrybeltList";
    // 邀请码验证
    public static final String POST_INVITATION_CODE = URL + "/memberinfo/invitationCode";
    // 用户数据
    public static final String POST_USER_BASE_INFO = URL + "/personalData";
    // 用户中心数据
    public static final String POST_USER_CENTER = URL + "/memberCenterData";
    // 用户基本信息修改
    public static final String POST_MODIFY_USER = URL + "/personal/baseupdate";
    // 公告
    public static final String POST_GET_MY_ANNOUNCEMENT = URL + "/memberAnnounce/search";
    // 公告详情
    public static final String POST_GET_ANNOUNCEMENT_DETAIL = URL + "/memberAnnounce/item";
    // 账户币记录
    public static final String POST_FENRIRIX_LOG = URL + "/memberMoneyLog/search";
    // 购物卡记录
    public static final String POST_SHOPPING_CARD_LOG = URL + "/memberShoppingCardLog/search";
    // base64 string to image
    public static final String POST_UPLOAD_BASE64_BITMAP = URL + "/fileupload/uploadBase64ImageMember";
    // 获取我的认证信息
    public static final String POST_GET_MY_AUTHENTICATION = URL + "/authentication/infoMoblie";
    // 修改我的认证信息
    public static final String POST_MODIFY_MY_AUTHENTICATION = URL + "/authentication/save";
    //确认订单
    public static final String SUBMIT_ORDER = URL + "/order/AppSubmit";
    //支付宝的请求地址
    public static final String ALIPAY_PAY = URL + "/alipay/pay";
    //银联支付请求地址
    public static final String CHINA_PAY = URL + "/chinapay/pay";
    //微信支付请求地址
    public static final String WX_PAY = URL + "/mxpay/getMxPaySignForApp";
    //确认微信支付完成的请求地址
    public static final String CHECK_WXPAY_RESULT = URL + "/mxpay/checkWxPayResultForApp";
    //检查支付完成状态的请求地址
    public static final String CHECK_ORDER = URL + "/order/checkOrder";
    /**
     * Another /order path next to CHECK_ORDER, built on the same base as the payment endpoints
     * above it.
     */
    public static final String GET_UPDATE_ORDER = URL + "/order/updateOrder";
    // 进入订单管理页面的请求
    public static final String GET_ORDER_GOODS = URL + "/order/getCartJson";
    // 获取我的红包
    public static final String POST_GET_MY_RED_PACKET = URL + "/redPackegQuery/byQ";
    // 获取评论数量
    public static final String GET_COMMENT_COUNT = URL + "/rate/count";
    // 获取评论列表
    public static final String GET_COMMENT_LIST = URL + "/rate/list";
    // 获取设置默认收货地址的请求
    public static final String GET_SET_DEFAULT_ADDRESS = URL + "/memberDeliveryAddr/setDefault";
    // 获取删除收货地址的请求
    public static final String GET_DEL_ADDRESS = URL + "/memberDeliveryAddr/delete";
    // 提交评价的请求
    public static final String POST_ASSESSMENT_UPDATE = URL + "/rate/add";
    /* 实名认证首页 */
    public static final String URL_AUTH_EMPTY = "/memberinfo/memberinfo";
    /* 实名认证失败页面 */
    public static final String URL_AUTH_ERROR = "/memberinfo/ErrorPage";
    /* 实名认证待审核页面 */
    public static final String URL_AUTH_WAIT = "/memberinfo/OKPage";
    
    /**
     * Both timeouts are in the same unit. The request limit of 20000 is twice the connection limit
     * of 10000, so a request may run longer than a connection attempt.
     */
    public static final int REQUESTTIMEOUT = 20000;
    public static final int CONNECTIONTIMEOUT = 10000;

    /* 验证登录 */
    public static final int ANDROID_LOGIN_VALID_TYPE = 1; // USER LOGIN TYPE
    /* 注册 */
    public static final int ANDROID_REGISTER_TYPE = 3; // USER KEEP DATA FOR REGISTER
    
    // 设置/取消设置支付密码
    public static final String SAVE_PAY_PWD = URL + "/saveMeberPaypassword";
    // 验证用户是否已设置支付密码
    public static final String VALIDATE_PAY_PWD = URL + "/paypassword/checkPayPassword";
    // 发送支付密码验证码
    public static final String SEN_PAY_PWD_VCODE = URL + "/sendPayPasswordVerifyCode";
    // 支付密码验证码验证
    public static final String VALIDATE_PAYPASSWORD_VERIFYCODE = URL + "/validatePayPasswordVerifyCode";

    /**
     * A single value of 10 shared by whatever pull-to-refresh code reads it, so changing it here
     * changes all of those places together.
     */
    public static final int PULL_REFRESH_LIMIT = 10;
    /**
     * The text of each cache key equals its constant name. Changing a string leaves values stored
     * under the old text unreachable, because later lookups use the new key.
     */
    public static final String CACHE_KEY_PASSWD = "CACHE_KEY_PASSWD";
    public static final String CACHE_KEY_USER_NAME = "CACHE_KEY_USER_NAME";
    public static final String CACHE_KEY_REGISTER_INFO = "CACHE_KEY_REGISTER_INFO";
    public static final String CACHE_KEY_USER_PIC = "CACHE_KEY_USER_PIC";
 // 服务器返回结果错误
    public static final int SERVICE_RESULT_ERROR = 0;
    // 服务器返回结果成功
    public static final int SERVICE_RESULT_SUCCESS = 1;
    // 该服务需要重新登录
    public static final int SERVICE_RESULT_LOGIN = 2;
    /**
     * Matches one whole img tag and captures the src value in group 1. Whitespace is allowed
     * around "=", and the value may be in single or double quotes; an unquoted src does not match.
     * At least one character must come between "img" and "src". For example, <img class="a"
     * src='x.png'> yields group 1 = x.png.
     */
    public static final String REGULAR_EXPRESSION_IMAGE_TAG = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
    public static final String COMMA_SEPARATOR = ",";

}
