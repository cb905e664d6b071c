/*
 * Declares the member account operations: login and registration with SMS codes, account and shop
 * details, area lookup, delivery addresses, orders and reviews, red packets, payment password and
 * balance logs. Every method returns void. Its outcome comes to the MyAsynTask.PostUI callback
 * passed as the last parameter, typed by what the call yields, such as String for plain results or
 * List<AreaDataEntity> for areas. Area lookup goes down one level per call: getStateList takes no
 * id, getCityListByState takes a state id, and getDistrictByCity takes a city id.
 * uploadBase64Bitmap takes an in-memory Bitmap and yields the image URL as a String.
 */
package com.fenririx.meilicatshop.model.logic;

import android.graphics.Bitmap;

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
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;

import java.util.List;

/**
 * 会员相关接口
 */
public interface MemberService extends BaseListService {

    /** 登陆接口 */
    void login(String mobile, String password, MyAsynTask.PostUI<String> postUI);

    /** 注册接口 */
    void register(String mobile, String password, String smsCode, MyAsynTask.PostUI<String> postUI);

    /** 注册获取短信验证码 */
    void getRegisterSmsCode(String mobile, MyAsynTask.PostUI<String> postUI);

    /** 模糊搜索行业 */
    void getIndustryBeltList(MyAsynTask.PostUI<List<MarketEntity>> postUI);

    /** 更新行业 */
    void updateIndustryBeltList(String industryBeltId, String styleId, String ageRangeId, String marketId,
                                String description, MyAsynTask.PostUI<String> postUI);

    /** 注册保存登陆信息以及认证信息 */
    void saveRegisterAuthInfo(String fullName, String shopName
            , String focusMarket, String focusStyle,
                              String focusAge, String shopSignUrl, String businessLicenseUrl, String contractUrls,
                              MyAsynTask.PostUI<String> postUI);

    /** 注册-第一步保存（检查邀请码是否可用，保存登陆信息。） */
    void checkInvitationCode(String fullName, String shopName, String focusMarket,
                             String focusStyle, String focusAge, String invitationCode,
                             MyAsynTask.PostUI<String> postUI);

    /**
     * 上传图片（注册时），返回图片url
     */
    void uploadBase64Bitmap(Bitmap bitmap, MyAsynTask.PostUI<String> postUI);

    /**
     * 获取用户基本信息
     */
    void getUserBaseInfo(MyAsynTask.PostUI<UserCenterEntity> postUI);

    /** 获取省级列表 */
    void getStateList(MyAsynTask.PostUI<List<AreaDataEntity>> postUI);

    /** 根据省获取市级列表 */
    void getCityListByState(String stateId, MyAsynTask.PostUI<List<AreaDataEntity>> postUI);

    /** 根据市获取区县列表 */
    void getDistrictByCity(String cityId, MyAsynTask.PostUI<List<AreaDataEntity>> postUI);

    /**
     * 获取用户中心信息
     */
    void getUserCenterInfo(MyAsynTask.PostUI<UserCenterEntity> postUI);


    /** 获取认证信息 */
    void getMyAuthenticationInfo(final MyAsynTask.PostUI<MyAuthenticationServiceEntity> postUI);

    /** 修改认证信息 */
    void updateAuthenticationInfo(String focusMarket, String focusStyle, String focusAge, MyAsynTask.PostUI<String> postUI);


    /** 我的买手以及已收藏的买手列表 */
    void getMyBuyerList(String sortFlag, String order, int page, int row, final MyAsynTask.PostUI<MyBuyerServiceEntity> postUI);

    /** 获取风格 */
    void getStyle(final MyAsynTask.PostUI<List<MyFocusEntity>> postUI);

    /** 获取年龄段 */
    void getAgeRange(final MyAsynTask.PostUI<List<MyFocusEntity>> postUI);


    /** 获取订单列表 */
    void getOrderList(int orderType, int pageNum, MyAsynTask.PostUI<OrderServiceEntity> postUI);

    /**
     * 获取配送地址
     */
    void getDeliveryAddress(MyAsynTask.PostUI<List<AddressEntity>> postUI);
    /** 修改默认收货地址 */
    void setDefaultAddress(String id,MyAsynTask.PostUI<String> postUI);

    /**
     * 添加配送地址
     */
    void addDeliveryAddress(AddressEntity addressEntity, MyAsynTask.PostUI<String> postUI);

    /**
     * 更新配送地址
     */
    void updateDeliveryAddress(AddressEntity addressEntity, MyAsynTask.PostUI<String> postUI);


    /** 根据id获取配送地址 */
    void getDeliverAddressById(String id, MyAsynTask.PostUI<AddressEntity> postUI);

    /**
     * 获取公告列表
     */
    void getMyAnnouncement(int page, MyAsynTask.PostUI<List<AnnouncementEntity>> postUI);

    /** 根据id获取公告详情 */
    void getAnnouncementDetailById(String id, MyAsynTask.PostUI<AnnouncementEntity> postUI);

    /** 忘记密码短信验证码获取 */
    void getForgetSms(String mobile, MyAsynTask.PostUI<String> postUI);

    /** 忘记密码 */
    void forgetPassword(String mobile, String newPassword, String smsCode, MyAsynTask.PostUI<String> postUI);


    /** 关注买手 */
    void focusBuyer(String buyerId, final MyAsynTask.PostUI<String> postUI);

    /** 更改个人信息 */
    void modifyUserInfo(String picUrl, String nick, int gender, String birth, final MyAsynTask.PostUI<String> postUI);
    /**
     * Takes nothing but the callback. As with the other calls here, the String outcome arrives
     * through postUI, not as a return value.
     */
    void loginOut(final MyAsynTask.PostUI<String> postUI);

    /**
     * 删除配送地址
     */
    void deleteDeliveryAddress(String addressId, MyAsynTask.PostUI<String> postUI);

    /** 修改状态 */
    void updateOrder(String orderNo, int status, MyAsynTask.PostUI<String> postUI);

    /** 修改评价 */
    void updateAssessment(String id, String content, String rankCode, String starNum, MyAsynTask.PostUI<String> postUI);

    /** 评价获取 */
    void getAssessmentInfo(String orderNo, MyAsynTask.PostUI<OrderAssessment> postUI);

    /** 根据订单编号获取详情 */
    void getDetailByOrderNo(String orderNo, MyAsynTask.PostUI<OrderEntity> postUI);

    /** 获取订单数量 */
    void getUserOrderNum(MyAsynTask.PostUI<UserCenterEntity> postUI);
    /** 获取我的红包 */
    void getMyRedPacket(MyAsynTask.PostUI<List<RedPacketEntity>> postUI);

    /**
     * 设置支付密码时，获取短信验证码
     */
    void sendPayPwdCode(MyAsynTask.PostUI<String> postUI);

    /**
     * 设置支付密码，提交设置
     */
    void savePayPwd(String newPaypassword,MyAsynTask.PostUI<String> postUI);

    /**
     * 校验支付密码的修改验证码
     */
    void validatePaypwdCode(String authenticationCode,MyAsynTask.PostUI<String> postUI);

    /**
     * Takes the same logType and pageNum pair as getShoppingCardLog. The page comes
     * back as a list of MoneyLogEntity.
     */
    void getFenririxLog(int logType, int pageNum, MyAsynTask.PostUI<List<MoneyLogEntity>> postUI);

    /**
     * Uses the same paging pair as getFenririxLog and returns the same MoneyLogEntity shape, so
     * one list view can show either log.
     */
    void getShoppingCardLog(int logType, int pageNum, MyAsynTask.PostUI<List<MoneyLogEntity>> postUI);

    /**
     * Yields a MemberEntity through postUI, the same type that OrderOther carries as memberInfo.
     */
    void getMemberRegisterInfo(MyAsynTask.PostUI<MemberEntity> postUI);

}
