/*
 * Drives a multi-step merchant registration whose answers build up in one MemberEntity. The member
 * is loaded once, from a local JSON cache if present or else from the server. The market, style
 * and age steps write comma-joined ids into it and re-cache it, and the invitation step sends
 * those fields to the server. The last step uploads locally picked shop sign, licence and contract
 * images, writes back the returned URLs, then submits everything and clears the cache.
 * showRefreshView receives one of the HTTP_RESULT codes to tell the view which stage finished.
 */
package com.fenririx.meilicatshop.precenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.MarketEntity;
import com.fenririx.meilicatshop.model.entity.MemberEntity;
import com.fenririx.meilicatshop.model.entity.MyFocusEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.VerifyUtil;
import com.fenririx.meilicatshop.utils.imgage.BitmapUtil;
import com.fenririx.meilicatshop.views.adapter.LeasingContractAdapter;
import com.fenririx.meilicatshop.views.viewdata.MyFocusView;

import java.util.ArrayList;
import java.util.List;

public class RegisterAuthPresenter extends MyFocusPresenter{

    /**
     * Stage codes handed to showRefreshView: member loaded, images and info submitted, invitation
     * code accepted.
     */
    public static final int HTTP_RESULT_MEMBER_DATA     =   1;
    public static final int HTTP_RESULT_SUBMIT_RESOURCE =   2;
    public static final int HTTP_RESULT_SUBMIT_CODE     =   3;

    /** 用户实体数据 **/
    private MemberEntity member;

    /** 本地图片URL **/
    private Uri businessLicenseUri , shopSignUri;

    /**
     * Set once the member is loaded from cache or server, which turns later loadMemberData calls
     * into no-ops; a failed server load leaves it false, so a later call requests again.
     */
    private boolean loadDataFinish;

    public RegisterAuthPresenter(MyFocusView dataView ,MemberService service) {
        super(dataView, service);
        // The contract list starts with the add placeholder, which is why a list of size one
        // counts as no contract picked.
        contractUrls.add(LeasingContractAdapter.PLACE_HOLDER_ADD);
    }

    /**
     * member is null until this finishes, and the save, check, submit and focus-id methods below
     * all read it, so this must complete first.
     */
    public void loadMemberData(){
        if(loadDataFinish) return;

        dataView.showDialog();

        String cache = SharedPreferUtil.getStrData(dataView.getContext(), "CACHE_KEY_REGISTER_INFO");

        // An empty or missing cache goes to the server; otherwise the cached JSON is parsed and
        // shown at once without a request.
        if(TextUtils.isEmpty(cache)) getMemberRegisterInfoFromServer();
        else{
           dataView.hideDialog();
           member = JSON.parseObject(cache , MemberEntity.class);
           dataView.showRefreshView(HTTP_RESULT_MEMBER_DATA);
            loadDataFinish = true;
        }

    }

    public void getMemberRegisterInfoFromServer(){
        service.getMemberRegisterInfo(new MyAsynTask.PostUI<MemberEntity>() {
            @Override
            public void onSuccessPostUI(ResponseResult<MemberEntity> resultObj) {
                loadDataFinish = true;
                dataView.hideDialog();
                member = resultObj.result;
                // A null result is replaced with an empty entity so the later steps can set fields
                // on it.
                if(member == null) member = new MemberEntity();
                dataView.showRefreshView(HTTP_RESULT_MEMBER_DATA);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * Checks in order: shop name present, full name present, full name passing the Chinese-text
     * check, at least one market picked. The first failure shows its message and returns false; on
     * success the member is updated and re-cached, and true lets the caller move on.
     */
    public boolean saveMarketInfo(String fullName, String shopName) {
        if(TextUtils.isEmpty(shopName)) dataView.showMsg(dataView.getContext().getString(R.string.register_fragment_empty_shop_name));
        else if(TextUtils.isEmpty(fullName)) dataView.showMsg(dataView.getContext().getString(R.string.register_market_fragment_full_name));
        else if(!VerifyUtil.checkChinese(fullName)) dataView.showMsg(dataView.getContext().getString(R.string.register_market_fragment_error_full_name));
        else if(focusMarketData.isEmpty()) dataView.showMsg(dataView.getContext().getString(R.string.register_market_fragment_empty_focus));
        else{
            StringBuilder builder = new StringBuilder();
            for(MarketEntity market : focusMarketData){
                builder.append(market.getId()).append(",");
            }
            member.setFullName(fullName);
            member.setShopName(shopName);
            // Trims the trailing comma; the market list is non-empty here, so the builder holds at
            // least one comma. Example: market ids 3 and 7 build "3,7," and store "3,7".
            member.setIndustryBeltMarket(builder.substring(0, builder.length() - 1));
            SharedPreferUtil.setStrData(dataView.getContext() , "CACHE_KEY_REGISTER_INFO" , JSON.toJSONString(member));
            return true;
        }
        return false;
    }

    /**
     * Needs at least one style and one age range; both are stored as comma-joined ids the same way
     * as the markets, then the member is re-cached.
     */
    public boolean saveStyleAndAgeData(){
        if(focusStyleData.isEmpty()) dataView.showMsg(dataView.getContext().getString(R.string.register_market_fragment_empty_style));
        else if(focusAgeData.isEmpty()) dataView.showMsg(dataView.getContext().getString(R.string.register_market_fragment_empty_age));
        else{
            StringBuilder builder = new StringBuilder();
            for(MyFocusEntity style : focusStyleData){
                builder.append(style.getId()).append(",");
            }
            member.setFavoriteStyle(builder.substring(0, builder.length() - 1));
            // The builder is reused for the age ids, so it must be emptied after the style string
            // is taken.
            builder.setLength(0);
            for(MyFocusEntity age : focusAgeData){
                builder.append(age.getId()).append(",");
            }
            member.setCustomerAgerange(builder.substring(0, builder.length() - 1));
            SharedPreferUtil.setStrData(dataView.getContext() , "CACHE_KEY_REGISTER_INFO" , JSON.toJSONString(member));
            return true;
        }
        return false;
    }

    /**
     * Rejects an empty code and the literal text "null", then sends the code together with the
     * fields saved by the earlier steps; success signals HTTP_RESULT_SUBMIT_CODE.
     */
    public void checkInvitationCode(String invitationCode){
        if(TextUtils.isEmpty(invitationCode)) dataView.showMsg(dataView.getContext().getString(R.string.register_auth_fragment_empty_invitation_code));
        else if("null".equals(invitationCode)) dataView.showMsg(dataView.getContext().getString(R.string.register_auth_fragment_error_invitation_code));
        else{
            dataView.showDialog();
            service.checkInvitationCode(member.fullName, member.shopName, member.industryBeltMarket, member.favoriteStyle, member.customerAgerange, invitationCode, new MyAsynTask.PostUI<String>() {
                @Override
                public void onSuccessPostUI(ResponseResult<String> resultObj) {
                    dataView.hideDialog();
                    dataView.showRefreshView(HTTP_RESULT_SUBMIT_CODE);
                }

                @Override
                public void onFailPostUI(String errorMsg) {
                    dataView.hideDialog();
                    dataView.showMsg(errorMsg);
                }
            });
        }
    }

    /**
     * Needs a shop sign, either already uploaded or picked locally, plus at least one other
     * resource; the contract placeholder alone counts as no contract. Only local images are
     * uploaded before submitting.
     */
    public void uploadImageResource(){
        if(TextUtils.isEmpty(member.shopLogoURL) && shopSignUri == null) dataView.showMsg(dataView.getContext().getString(R.string.register_auth_fragment_shop_sign_empty));
        else if(TextUtils.isEmpty(member.businessLicenceImageURL) && TextUtils.isEmpty(member.contractImageURLs) && businessLicenseUri == null && contractUrls.size() <= 1) dataView.showMsg(dataView.getContext().getString(R.string.register_auth_fragment_extra_resource_empty));
        else{
            dataView.showDialog();
            //需要上传图片到服务器的列表
            final List<Uri> uploadList = new ArrayList<>();
            // Shop sign and licence are uploaded only when picked locally; a URL already stored on
            // the member is kept.
            if(shopSignUri!= null) uploadList.add(shopSignUri);
            if(businessLicenseUri!= null) uploadList.add(businessLicenseUri);
            for(Uri uri : contractUrls){
                //如果已存在的URL不是网络地址，则添加到待上传列表中
                if(!LeasingContractAdapter.PLACE_HOLDER_ADD.equals(uri) && TextUtils.isEmpty(uri.getHost())){
                    uploadList.add(uri);
                }
            }
            // With nothing to upload the info is submitted at once, and the dialog stays up until
            // that reply.
            if(uploadList.isEmpty()){
                submitAuthInfo();
            }else{
                // Cleared because submitAuthInfo rebuilds it from contractUrls.
                member.contractImageURLs = null;
                // All uploads start together; each success records its URL and removes its URI
                // from uploadList, and the success that empties the list triggers the submit. A
                // failed upload hides the dialog, and that attempt does not reach the submit.
                for(int index = 0 ; index< uploadList.size() ; index++){
                    final Uri uri = uploadList.get(index);
                    // Each image is decoded to a Bitmap for the base64 upload call.
                    Bitmap bitmap = BitmapUtil.getBitmapByUri(dataView.getContext() , uri);
                    service.uploadBase64Bitmap(bitmap, new MyAsynTask.PostUI<String>() {
                        @Override
                        public void onSuccessPostUI(ResponseResult<String> resultObj) {
                            // The returned address is read from msgBox, not from result.
                            addSubmitParam(uri , resultObj.msgBox);
                            uploadList.remove(uri);
                            if(uploadList.isEmpty()) submitAuthInfo();
                        }

                        @Override
                        public void onFailPostUI(String errorMsg) {
                            dataView.hideDialog();
                            dataView.showMsg(errorMsg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Routes an uploaded URL by the local URI it came from: the shop sign and licence set their
     * member fields, and any other URI is a contract that is swapped in place for the parsed
     * returned URL, keeping the list order.
     */
    private void addSubmitParam(Uri uri,String value){
        if(uri.equals(shopSignUri)) member.setShopLogoURL(value);
        else if(uri.equals(businessLicenseUri)) member.setBusinessLicenceImageURL(value);
        else{
            Uri valueUri = Uri.parse(value);
            int index = contractUrls.indexOf(uri);
            contractUrls.remove(index);
            contractUrls.add(index,valueUri);
        }
    }

    /**
     * Joins the non-placeholder contract URIs with commas, then posts all gathered fields; on
     * success the cached draft is cleared and HTTP_RESULT_SUBMIT_RESOURCE is signalled.
     */
    private void submitAuthInfo(){
        StringBuilder builder = new StringBuilder();
        for(int i = 0 ; i< contractUrls.size() ; i++){
            Uri uri = contractUrls.get(i);
            if(!uri.equals(LeasingContractAdapter.PLACE_HOLDER_ADD)){
                if(i != 0) builder.append(",");
                builder.append(contractUrls.get(i).toString());
            }
        }
        member.contractImageURLs = builder.toString();
        service.saveRegisterAuthInfo(member.fullName, member.shopName, member.industryBeltMarket, member.favoriteStyle, member.customerAgerange, member.shopLogoURL, member.businessLicenceImageURL, member.contractImageURLs, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> resultObj) {
                dataView.hideDialog();
                SharedPreferUtil.setStrData(dataView.getContext() , "CACHE_KEY_REGISTER_INFO" , null);
                dataView.showRefreshView(HTTP_RESULT_SUBMIT_RESOURCE);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * Splits the stored market ids back into an array, for example "3,7" gives {"3","7"}; returns
     * null when none are stored. The style and age getters below work the same way.
     */
    @Override
    public String[] getFocusMarketID() {
        if(!TextUtils.isEmpty(member.getIndustryBeltMarket())) return member.getIndustryBeltMarket().split(",");
        return null;
    }

    @Override
    public String[] getFocusStyleId() {
        if(!TextUtils.isEmpty(member.getFavoriteStyle())) return member.getFavoriteStyle().split(",");
        return null;
    }

    @Override
    public String[] getFocusAgeId() {
        if(!TextUtils.isEmpty(member.getCustomerAgerange())) return member.getCustomerAgerange().split(",");
        return null;
    }

    public void setBusinessLicenseUri(Uri businessLicenseUri) {
        this.businessLicenseUri = businessLicenseUri;
    }

    public void setShopSignUri(Uri shopSignUri) {
        this.shopSignUri = shopSignUri;
    }

    public MemberEntity getMember() {
        return member;
    }
}
