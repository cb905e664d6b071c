/*
 * Implements the member-account calls of the shop client, one network request per method, each
 * following the same path: build an anonymous HttpBean whose getHttpRequestBean override fills a
 * parameter map and picks GET or POST, then hand that bean, a fixed endpoint address and the
 * caller's PostUI callback to HttpUtil.asynCallByTask along with the stored Context. Every method
 * returns void, and the only instance state is that Context. The HttpBean's type argument always
 * matches the PostUI's, so each result is typed as the entity the caller expects. Arguments are
 * captured as final locals and read only when getHttpRequestBean runs, which matters for the
 * mutable AddressEntity and Bitmap arguments. The calls cover sign-up and login, profile and
 * authentication data, orders and reviews, delivery addresses and area lookups, balance logs,
 * announcements and image upload.
 */
package com.fenririx.meilicatshop.model.logic.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fenririx.meilicatshop.model.entity.AddressEntity;
import com.fenririx.meilicatshop.model.entity.AnnouncementEntity;
import com.fenririx.meilicatshop.model.entity.AreaDataEntity;
import com.fenririx.meilicatshop.model.entity.MarketEntity;
import com.fenririx.meilicatshop.model.entity.MemberEntity;
import com.fenririx.meilicatshop.model.entity.MoneyLogEntity;
import com.fenririx.meilicatshop.model.entity.MyAuthenticationServiceEntity;
import com.fenririx.meilicatshop.model.entity.MyBuyerServiceEntity;
import com.fenririx.meilicatshop.model.entity.MyFocusEntity;
import com.fenririx.meilicatshop.model.entity.RedPacketEntity;
import com.fenririx.meilicatshop.model.entity.buyer.UserCenterEntity;
import com.fenririx.meilicatshop.model.entity.order.OrderAssessment;
import com.fenririx.meilicatshop.model.entity.order.OrderEntity;
import com.fenririx.meilicatshop.model.entity.order.OrderServiceEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.logic.base.BaseImpl;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.net.HttpBean;
import com.fenririx.meilicatshop.utils.net.HttpRequestBean;
import com.fenririx.meilicatshop.utils.net.HttpUtil;
import com.fenririx.meilicatshop.utils.net.IConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public method overrides a MemberService method, and the constructor only calls super()
 * before storing the Context.
 */
public class MemberImpl extends BaseImpl implements MemberService {

	/**
	 * Set once in the constructor and never reassigned, so every request made through one instance
	 * passes this same Context to HttpUtil.asynCallByTask.
	 */
	private Context context;

	/**
	 * Only stores the Context; no request is built or sent until one of the service methods is
	 * called.
	 */
	public MemberImpl(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Asks the server to text a sign-up code to phoneNum, posted under mobileNum; register later
	 * sends a code as verifyCode, and getForgetSms uses a different key for the number.
	 */
	@Override
	public void getRegisterSmsCode(final String phoneNum,
			MyAsynTask.PostUI<String> postUI) {
		// getHttpRequestBean is not called in this method; phoneNum is final so the anonymous
		// class can capture it, and the map is built only when that override runs.
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("mobileNum", phoneNum);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		// Each method carries its own literal endpoint address; there is no shared base address in
		// this class, so a host change means editing every call.
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/register/sendMess", postUI);
	}

	/**
	 * Logs in by posting memberName and password plus three fixed values: the Android login-valid
	 * type, the Android register type and recordMember set to "1".
	 */
	@Override
	public void login(final String username, final String password,
			MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("memberName", username);
				paramList.put("password", password);
				// The same IConstant value is sent as typeValid by checkInvitationCode,
				// saveRegisterAuthInfo and updateAuthenticationInfo as well.
				paramList
						.put("typeValid", String.valueOf(IConstant.ANDROID_LOGIN_VALID_TYPE));
				paramList.put("registerType",
						String.valueOf(IConstant.ANDROID_REGISTER_TYPE));
				paramList.put("recordMember", "1");
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/loginIndex", postUI);
	}

	/**
	 * Registers a member with the SMS code under verifyCode; the one password argument fills both
	 * password and confirmPassword, so the two always match and any check that the user typed them
	 * alike must happen before this call.
	 */
	@Override
	public void register(final String username, final String password,
			final String code, MyAsynTask.PostUI<String> postUI) {

		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("memberName", username);
				paramList.put("verifyCode", code);
				paramList.put("password", password);
				paramList.put("confirmPassword", password);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/register/add", postUI);

	}

	/**
	 * Requests a password-reset SMS; the number goes under mobilePhoneNum, the same key
	 * forgetPassword uses, not the mobileNum key of getRegisterSmsCode.
	 */
	@Override
	public void getForgetSms(final String phone, MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("mobilePhoneNum", phone);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/retrievePwdPage/sendMess", postUI);
	}

	/**
	 * Resets the password: the username argument is posted as mobilePhoneNum, so the value passed
	 * must be what the server knows as the phone number, and password again fills both password
	 * fields.
	 */
	@Override
	public void forgetPassword(final String username, final String password,
			final String smsCode, MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("mobilePhoneNum", username);
				paramList.put("verifyCode", smsCode);
				paramList.put("password", password);
				paramList.put("confirmPassword", password);
				HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/retrievePwdPage/save", postUI);
	}

	/**
	 * Posts the five profile fields together with the invitation code and typeValid;
	 * saveRegisterAuthInfo sends the same five under the same keys, so a key renamed in one should
	 * be checked in the other.
	 */
	@Override
	public void checkInvitationCode(final String fullName,
			final String shopName, final String focusMarket,
			final String focusStyle, final String focusAge, final String code,
			MyAsynTask.PostUI<String> postUI) {

		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("fullName", fullName);
				param.put("shopName", shopName);
				// The focus arguments are sent as industryBeltMarket, favoriteStyle and
				// customerAgerange, unchanged; no splitting, joining or encoding happens here.
				param.put("industryBeltMarket", focusMarket);
				param.put("favoriteStyle", focusStyle);
				param.put("customerAgerange", focusAge);
				param.put("invitationCode", code);
				param.put("typeValid", String.valueOf(IConstant.ANDROID_LOGIN_VALID_TYPE));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberinfo/invitationCode", postUI);

	}

	@Override
	public void updateIndustryBeltList(final String fullName,
			final String shopName, final String industryBeltMarket,
			final String favoriteStyle, final String customerAgeRange,
			MyAsynTask.PostUI<String> postUI) {

	}

	/**
	 * Fetches the member's registration data as a MemberEntity; no map is built and the
	 * HttpRequestBean receives null in place of parameters.
	 */
	@Override
	public void getMemberRegisterInfo(MyAsynTask.PostUI<MemberEntity> postUI) {
		HttpBean<MemberEntity> httpBean = new HttpBean<MemberEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberinfo/info", postUI);
	}

	/**
	 * Parameterless POST that returns a list of MarketEntity; like the other lookups it passes
	 * null rather than an empty map.
	 */
	@Override
	public void getIndustryBeltList(
			MyAsynTask.PostUI<List<MarketEntity>> postUI) {
		HttpBean<List<MarketEntity>> httpBean = new HttpBean<List<MarketEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/constant/industrybeltList", postUI);
	}

	/**
	 * getStyle and getAgeRange are identical except for the endpoint, and both deliver a list of
	 * MyFocusEntity.
	 */
	@Override
	public void getStyle(MyAsynTask.PostUI<List<MyFocusEntity>> postUI) {
		HttpBean<List<MyFocusEntity>> httpBean = new HttpBean<List<MyFocusEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/constant/style", postUI);
	}

	@Override
	public void getAgeRange(MyAsynTask.PostUI<List<MyFocusEntity>> postUI) {
		HttpBean<List<MyFocusEntity>> httpBean = new HttpBean<List<MyFocusEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/constant/agerange", postUI);
	}

	/**
	 * Submits the authentication form: the five profile fields, three image URLs and typeValid.
	 * The URLs are passed through as strings; no image is uploaded here, and uploadBase64Bitmap is
	 * this class's upload call.
	 */
	@Override
	public void saveRegisterAuthInfo(final String fullName,
			final String shopName, final String focusMarket,
			final String focusStyle, final String focusAge,
			final String shopSignUrl, final String businessLicenseUrl,
			final String contractUrls, MyAsynTask.PostUI<String> postUI) {

		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("fullName", fullName);
				param.put("shopName", shopName);
				param.put("industryBeltMarket", focusMarket);
				param.put("favoriteStyle", focusStyle);
				param.put("customerAgerange", focusAge);
				param.put("shopLogoURL", shopSignUrl);
				param.put("businessLicenceImageURL", businessLicenseUrl);
				// contractUrls is sent as one string under a plural key; any list it holds must
				// already be in the form the server reads.
				param.put("contractImageURLs", contractUrls);
				System.out.println("contractImageUrls" + contractUrls);
				param.put("typeValid", String.valueOf(IConstant.ANDROID_LOGIN_VALID_TYPE));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberinfo/submit", postUI);

	}

	/**
	 * Loads the member-centre summary. It is one of three requests here that set jsonKeys, the
	 * others being the two balance-log searches.
	 */
	@Override
	public void getUserCenterInfo(
			MyAsynTask.PostUI<UserCenterEntity> postUI) {
		HttpBean<UserCenterEntity> httpBean = new HttpBean<UserCenterEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				// jsonKeys is assigned directly on the bean before it is returned, so it is in
				// place whenever the request bean is used.
				httpRequestBean.jsonKeys = new String[] { "announceCount" };
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberCenterData", postUI);
	}

	/**
	 * Logs out with an empty POST; this method clears no local state, so anything the app stores
	 * about the session must be reset by the caller.
	 */
	@Override
	public void loginOut(MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/loginOutNothing", postUI);
	}

	/**
	 * Updates avatar URL, nickname, gender and birthday in one post; gender is an int turned into
	 * text, e.g. 2 is sent as "2", and birth goes under strBirthday.
	 */
	@Override
	public void modifyUserInfo(final String picUrl, final String nick,
			final int gender, final String birth,
			MyAsynTask.PostUI<String> postUI) {

		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("avatarImageURL", picUrl);
				param.put("nickName", nick);
				param.put("gender", String.valueOf(gender));
				param.put("strBirthday", String.valueOf(birth));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/personal/baseupdate", postUI);

	}

	/**
	 * Fetches personal data into a UserCenterEntity with an empty POST; getUserCenterInfo and
	 * getUserOrderNum fill the same type from other endpoints.
	 */
	@Override
	public void getUserBaseInfo(
			MyAsynTask.PostUI<UserCenterEntity> postUI) {
		HttpBean<UserCenterEntity> httpBean = new HttpBean<UserCenterEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/personalData", postUI);

	}

	/**
	 * Pages through orders with GET; pageNum is sent as page, and the page size is fixed at
	 * IConstant.PULL_REFRESH_LIMIT under the key row rather than taken from the caller.
	 */
	@Override
	public void getOrderList(final int orderType, final int pageNum,
			MyAsynTask.PostUI<OrderServiceEntity> postUI) {

		HttpBean<OrderServiceEntity> httpBean = new HttpBean<OrderServiceEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("orderType", String.valueOf(0));
				param.put("status", String.valueOf(orderType));
				param.put("page", String.valueOf(pageNum));
				param.put("row", String.valueOf(IConstant.PULL_REFRESH_LIMIT));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/order/orderList", postUI);

	}

	/**
	 * Loads one order by its number into an OrderEntity via GET; updateOrder and getAssessmentInfo
	 * use the same orderNo key.
	 */
	@Override
	public void getDetailByOrderNo(final String orderNo,
			MyAsynTask.PostUI<OrderEntity> postUI) {
		HttpBean<OrderEntity> httpBean = new HttpBean<OrderEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("orderNo", orderNo);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/order/orderDetailJson", postUI);

	}

	/**
	 * Fetches one delivery address, keyed as deliveryId here, while deleteDeliveryAddress and
	 * setDefaultAddress send an address id under id.
	 */
	@Override
	public void getDeliverAddressById(final String id,
			MyAsynTask.PostUI<AddressEntity> postUI) {

		HttpBean<AddressEntity> httpBean = new HttpBean<AddressEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("deliveryId", id);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/order/getDeliveryAddressJson", postUI);

	}

	/**
	 * Changes an order's status via GET; status is the integer code as text, e.g. 3 becomes "3",
	 * with no range check here, so the caller must pass a code the server accepts.
	 */
	@Override
	public void updateOrder(final String orderNo, final int status,
			MyAsynTask.PostUI<String> postUI) {

		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("orderNo", orderNo);
				param.put("status", String.valueOf(status));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/order/updateOrder", postUI);

	}

	/**
	 * Fetches the review data for orderNo as an OrderAssessment, using the same GET shape as
	 * getDetailByOrderNo.
	 */
	@Override
	public void getAssessmentInfo(final String orderNo,
			MyAsynTask.PostUI<OrderAssessment> postUI) {

		HttpBean<OrderAssessment> httpBean = new HttpBean<OrderAssessment>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("orderNo", orderNo);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/rate/initRate", postUI);

	}

	/**
	 * Posts a review; the four arguments go out unchanged under reviewIdStr, commentStr,
	 * reviewRankCodesStr and starNumStrs, with no validation or reformatting in this method.
	 */
	@Override
	public void updateAssessment(final String id, final String content,
			final String rankCode, final String starNum,
			MyAsynTask.PostUI<String> postUI) {

		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("reviewIdStr", id);
				param.put("commentStr", content);
				param.put("reviewRankCodesStr", rankCode);
				param.put("starNumStrs", starNum);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/rate/add", postUI);
	}

	/**
	 * Pages the buyer list; unlike getOrderList, both page and row come from the caller instead of
	 * PULL_REFRESH_LIMIT.
	 */
	@Override
	public void getMyBuyerList(final String sortFlag, final String order,
			final int page, final int row,
			MyAsynTask.PostUI<MyBuyerServiceEntity> postUI) {

		HttpBean<MyBuyerServiceEntity> httpBean = new HttpBean<MyBuyerServiceEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();

				param.put("page", String.valueOf(page));
				param.put("row", String.valueOf(row));
				// TextUtils.isEmpty is true for null and for "", so either leaves the key out of
				// the map instead of sending an empty value; e.g. sortFlag "" and order "desc"
				// send only page, row and order.
				if (!TextUtils.isEmpty(sortFlag)) {
					param.put("sort", sortFlag);
				}
				if (!TextUtils.isEmpty(order)) {
					param.put("order", order);
				}
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/buyer/myBuyerList", postUI);
	}

	/**
	 * Posts only buyerId; no action flag is sent, so the endpoint alone decides what happens to
	 * the focus state.
	 */
	@Override
	public void focusBuyer(final String buyerId, MyAsynTask.PostUI<String> postUI) {

		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("buyerId", buyerId);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/buyer/handleFocus", postUI);
	}

	/**
	 * Lists the member's delivery addresses with a parameterless GET, delivering a List of
	 * AddressEntity.
	 */
	@Override
	public void getDeliveryAddress(
			MyAsynTask.PostUI<List<AddressEntity>> postUI) {
		HttpBean<List<AddressEntity>> httpBean = new HttpBean<List<AddressEntity>>() {

			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}

		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/order/getDeliveryAddressListJson",
				postUI);
	}

	/**
	 * deleteDeliveryAddress and setDefaultAddress build the same single-key id map via GET and
	 * differ only in endpoint.
	 */
	@Override
	public void deleteDeliveryAddress(final String id,
			MyAsynTask.PostUI<String> postUI) {

		HttpBean<String> httpBean = new HttpBean<String>() {

			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("id", id);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberDeliveryAddr/delete", postUI);

	}

	@Override
	public void setDefaultAddress(final String id,
			MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("id", id);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberDeliveryAddr/setDefault", postUI);

	}

	/**
	 * First of three area lookups that all return AreaDataEntity lists: states, then cities by
	 * stateId, then districts by cityId.
	 */
	@Override
	public void getStateList(
			MyAsynTask.PostUI<List<AreaDataEntity>> postUI) {
		HttpBean<List<AreaDataEntity>> httpBean = new HttpBean<List<AreaDataEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				// countryId is always sent as "1"; unlike the city and district lookups, this one
				// takes no id from the caller.
				param.put("countryId", String.valueOf(1));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/address/getValidStateByCountryId",
				postUI);

	}

	/**
	 * Sends the given state id as stateId and returns that state's cities; a null stateID is put
	 * into the map as null, since HashMap accepts null values.
	 */
	@Override
	public void getCityListByState(final String stateID,
			MyAsynTask.PostUI<List<AreaDataEntity>> postUI) {
		HttpBean<List<AreaDataEntity>> httpBean = new HttpBean<List<AreaDataEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("stateId", stateID);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/address/getValidCityByStateId", postUI);
		
	}

	/**
	 * Sends the given city id as cityId and returns its districts, the last step of the state,
	 * city and district chain.
	 */
	@Override
	public void getDistrictByCity(final String cityID,
			MyAsynTask.PostUI<List<AreaDataEntity>> postUI) {
		HttpBean<List<AreaDataEntity>> httpBean = new HttpBean<List<AreaDataEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("cityId", cityID);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/address/getValidDistrictByCityId",
				postUI);
		
	}

	/**
	 * Posts an edited address with the same seven fields as addDeliveryAddress plus id, which is
	 * the only difference between the two requests.
	 */
	@Override
	public void updateDeliveryAddress(final AddressEntity address,
			MyAsynTask.PostUI<String> postUI) {
		// The entity is captured by reference and its getters run only inside getHttpRequestBean,
		// so any change made to it before the request is built is what gets sent.
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("fullName", address.getFullName());
				param.put("mobilePhoneNum", address.getMobilePhoneNum());
				param.put("countryId", String.valueOf(address.getCountryId()));
				param.put("stateId", String.valueOf(address.getStateId()));
				param.put("cityId", String.valueOf(address.getCityId()));
				param.put("districtId",
						String.valueOf(address.getDistrictId()));
				param.put("address", address.getAddress());
				param.put("id", address.getId());
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberDeliveryAddr/edit", postUI);

	}

	/**
	 * Posts a new address; no id is sent, so the record is identified only by its contents until
	 * the server assigns one.
	 */
	@Override
	public void addDeliveryAddress(final AddressEntity address,
			MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("fullName", address.getFullName());
				param.put("mobilePhoneNum", address.getMobilePhoneNum());
				param.put("countryId", String.valueOf(address.getCountryId()));
				param.put("stateId", String.valueOf(address.getStateId()));
				param.put("cityId", String.valueOf(address.getCityId()));
				param.put("districtId",
						String.valueOf(address.getDistrictId()));
				param.put("address", address.getAddress());
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberDeliveryAddr/insert", postUI);

	}

	/**
	 * Searches one balance log by page, POSTing page, type, rows and order; getShoppingCardLog
	 * builds the same map and differs only in endpoint and in its jsonKeys entry.
	 */
	@Override
	public void getFenririxLog(final int logType, final int pageNum,
			MyAsynTask.PostUI<List<MoneyLogEntity>> postUI) {

		HttpBean<List<MoneyLogEntity>> httpBean = new HttpBean<List<MoneyLogEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("page", String.valueOf(pageNum));
				param.put("type", String.valueOf(logType));
				// Page size comes from PULL_REFRESH_LIMIT under rows, while the order list uses
				// row; order is always "asc" and callers cannot change it.
				param.put("rows", String.valueOf(IConstant.PULL_REFRESH_LIMIT));
				param.put("order", "asc");
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				httpRequestBean.jsonKeys = new String[]{"fenririxMoney"};
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberMoneyLog/search", postUI);
	}

	/**
	 * Same request shape as the log search above, for the shopping-card log; logType and pageNum
	 * are turned to text, e.g. 1 becomes "1".
	 */
	@Override
	public void getShoppingCardLog(final int logType, final int pageNum,
			MyAsynTask.PostUI<List<MoneyLogEntity>> postUI) {

		HttpBean<List<MoneyLogEntity>> httpBean = new HttpBean<List<MoneyLogEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("page", String.valueOf(pageNum));
				param.put("type", String.valueOf(logType));
				param.put("rows", String.valueOf(IConstant.PULL_REFRESH_LIMIT));
				param.put("order", "asc");
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				httpRequestBean.jsonKeys = new String[]{"shoppingCardMoney"};

				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberShoppingCardLog/search", postUI);
	}

	/**
	 * Always requests page "0" with no size parameter; there is no paging argument, so callers get
	 * only what the server returns for that page.
	 */
	@Override
	public void getMyRedPacket(
			MyAsynTask.PostUI<List<RedPacketEntity>> postUI) {
		HttpBean<List<RedPacketEntity>> httpBean = new HttpBean<List<RedPacketEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("page", String.valueOf(0));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/redPackegQuery/byQ", postUI);
	}

	/**
	 * Reads the saved authentication data with an empty POST; updateAuthenticationInfo is the
	 * matching write and sends only the three focus fields plus typeValid.
	 */
	@Override
	public void getMyAuthenticationInfo(
			MyAsynTask.PostUI<MyAuthenticationServiceEntity> postUI) {
		HttpBean<MyAuthenticationServiceEntity> httpBean = new HttpBean<MyAuthenticationServiceEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/authentication/infoMoblie", postUI);
	}

	/**
	 * sendPayPwdCode, validatePaypwdCode and savePayPwd are separate calls; this class enforces no
	 * order between them, so any sequence the server requires must be kept by the caller.
	 */
	@Override
	public void sendPayPwdCode(MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/sendPayPasswordVerifyCode", postUI);
	}

	@Override
	public void savePayPwd(final String pwd, MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("password", pwd);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/saveMeberPaypassword", postUI);

	}

	/**
	 * Sends the received code as verifyCode, the same key used by register and forgetPassword.
	 */
	@Override
	public void validatePaypwdCode(final String code,
			MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("verifyCode", code);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/validatePayPasswordVerifyCode", postUI);
	}

	/**
	 * Changes only the three focus fields of an existing authentication record; name, shop and
	 * image fields are not sent here.
	 */
	@Override
	public void updateAuthenticationInfo(final String focusMarket,
			final String focusStyle, final String focusAge,
			MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("industryBeltMarket", focusMarket);
				param.put("favoriteStyle", focusStyle);
				param.put("customerAgerange", focusAge);
				param.put("typeValid", String.valueOf(IConstant.ANDROID_LOGIN_VALID_TYPE));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/authentication/save", postUI);

	}

	/**
	 * Pages announcements with rows fixed to PULL_REFRESH_LIMIT and page from the caller;
	 * getAnnouncementDetailById loads a single entry by id.
	 */
	@Override
	public void getMyAnnouncement(final int page,
			MyAsynTask.PostUI<List<AnnouncementEntity>> postUI) {
		HttpBean<List<AnnouncementEntity>> httpBean = new HttpBean<List<AnnouncementEntity>>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("rows", String.valueOf(IConstant.PULL_REFRESH_LIMIT));
				param.put("page", String.valueOf(page));
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberAnnounce/search", postUI);

	}

	/**
	 * Loads one announcement by id via POST, delivering a single AnnouncementEntity rather than a
	 * list.
	 */
	@Override
	public void getAnnouncementDetailById(final String id,
			MyAsynTask.PostUI<AnnouncementEntity> postUI) {

		HttpBean<AnnouncementEntity> httpBean = new HttpBean<AnnouncementEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {

				Map<String, String> param = new HashMap<String, String>();
				param.put("id", id);
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/memberAnnounce/item", postUI);
	}

	/**
	 * Uploads an image as text; StringUtils.Bitmap2StrByBase64 runs inside getHttpRequestBean, so
	 * the conversion happens when the request is built and the bitmap must still be usable then.
	 */
	@Override
	public void uploadBase64Bitmap(final Bitmap bitmap, MyAsynTask.PostUI<String> postUI) {
		HttpBean<String> httpBean = new HttpBean<String>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				Map<String, String> param = new HashMap<String, String>();
				String base64Bitmap = StringUtils.Bitmap2StrByBase64(bitmap);
				// The encoded string is prefixed with a data-URI header naming image/png and
				// base64, so the server gets a full data URI rather than bare base64; pathSuffix
				// is always "member".
				param.put("base64ImageStr", "data:image/png;base64,"
						+ base64Bitmap);
				param.put("pathSuffix", "member");
				HttpRequestBean httpRequestBean = new HttpRequestBean(param);
				httpRequestBean.setHttpMethod(HttpUtil.POST);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/fileupload/uploadBase64ImageMember",
				postUI);
	}

	/**
	 * Fetches order counts via GET into a UserCenterEntity, the third call in this class to return
	 * that type.
	 */
	@Override
	public void getUserOrderNum(MyAsynTask.PostUI<UserCenterEntity> postUI) {
		HttpBean<UserCenterEntity> httpBean = new HttpBean<UserCenterEntity>() {
			@Override
			public HttpRequestBean getHttpRequestBean() {
				HttpRequestBean httpRequestBean = new HttpRequestBean(null);
				httpRequestBean.setHttpMethod(HttpUtil.GET);
				return httpRequestBean;
			}
		};
		HttpUtil.asynCallByTask(context, httpBean,
				"http://m.storefront.example/order/getOrderStatusCount", postUI);

	}

	
}
