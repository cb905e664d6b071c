/*
 * Loads and saves a member's authentication details on top of the focus-selection screen it
 * extends. getDataFromServer starts four independent requests. The authentication response fills
 * the inherited contractUrls from a comma-separated string and then refreshes the market, style
 * and age selections. The three overridden getters split the saved market, style and age ids of
 * the loaded MemberEntity on commas, and saveAuthentication joins the inherited focus lists back
 * into comma-separated id strings and sends them.
 */
package com.fenririx.meilicatshop.precenter;

import android.net.Uri;
import android.text.TextUtils;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.MarketEntity;
import com.fenririx.meilicatshop.model.entity.MemberEntity;
import com.fenririx.meilicatshop.model.entity.MyAuthenticationServiceEntity;
import com.fenririx.meilicatshop.model.entity.MyFocusEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.views.viewdata.MyFocusView;

public class MyAuthenticationPresenter
        extends MyFocusPresenter
{
    //认证信息
    private MemberEntity authenticationInfo;

    public MyAuthenticationPresenter(MyFocusView dataView,
                                     MemberService service)
    {
        super(dataView, service);
    }

    //获取数据
    public void getDataFromServer()
    {
        //获取认证信息
        getAuthenticationInfoFromService();
        //获取市场数据
        getMarketDataFromService();
        //获取风格数据
        getStyleDataFromServer();
        //获取年龄数据
        getAgeDataFromServer();
    }

    //获取认证派发商信息
    public void getAuthenticationInfoFromService()
    {
        dataView.showDialog();
        service.getMyAuthenticationInfo(new MyAsynTask.PostUI<MyAuthenticationServiceEntity>()
        {
            @Override
            public void onSuccessPostUI(ResponseResult<MyAuthenticationServiceEntity> result)
            {
                dataView.hideDialog();
                // A null result only hides the dialog: authenticationInfo keeps its previous value
                // and the view is not refreshed.
                if (result.result != null)
                {
                    authenticationInfo = result.result.getMemberInfo();

                    if (!TextUtils.isEmpty(authenticationInfo.getContractImageURLs()))
                    {
                        // Example: "a.jpg,b.jpg" adds two Uris to contractUrls.
                        String[] contractUrlArray = authenticationInfo.getContractImageURLs().split(",");
                        for (String url : contractUrlArray)
                        {
                            contractUrls.add(Uri.parse(url));
                        }
                    }
                    dataView.showRefreshView(null);
                    // These refreshes run after authenticationInfo is set, so from here on the
                    // getters below return the loaded ids rather than null.
                    refreshFocusMarketData();
                    refreshFocusStyleData();
                    refreshFocusAgeData();
                }
            }

            @Override
            public void onFailPostUI(String errorMsg)
            {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    //保存数据
    public void saveAuthentication()
    {
        // Proceeds only when the inherited validateEmptyData check returns true; otherwise nothing
        // is sent.
        if(validateEmptyData())
        {
            StringBuilder builder = new StringBuilder();
            for (MarketEntity item : focusMarketData)
            {
                builder.append(item.getId()).append(",");
            }

            // Each id is followed by a comma and the last comma is cut off: ids 3 and 7 give
            // "3,7," and then "3,7".
            String focusMarket = builder.substring(0, builder.length() - 1);

            // The same builder is emptied and reused for each list.
            builder.setLength(0);
            for (MyFocusEntity item : focusStyleData)
            {
                builder.append(item.getId()).append(",");
            }
            String focusStyle = builder.substring(0, builder.length() - 1);

            builder.setLength(0);
            for (MyFocusEntity item : focusAgeData)
            {
                builder.append(item.getId()).append(",");
            }
            String focusAge = builder.substring(0, builder.length() - 1);
            builder.setLength(0);

            dataView.showDialog();
            service.updateAuthenticationInfo(focusMarket, focusStyle, focusAge,
                    new MyAsynTask.PostUI<String>()
            {
                @Override
                public void onSuccessPostUI(ResponseResult<String> result)
                {
                    dataView.hideDialog();
                    dataView.showMsg(dataView.getContext().getString(R.string.my_focus_save_success));
                    // The view closes after the success message is shown.
                    dataView.destroy();
                }

                @Override
                public void onFailPostUI(String errorMsg)
                {
                    dataView.hideDialog();
                    dataView.showMsg(errorMsg);
                }
            });
        }
    }

    @Override
    public String[] getFocusMarketID()
    {
        // Returns null when no info is loaded yet or the field is empty; otherwise "2,5" yields
        // {"2","5"}. The style and age getters follow the same rule.
        return (authenticationInfo != null && !TextUtils.isEmpty(authenticationInfo.
                getIndustryBeltMarket()))? authenticationInfo.getIndustryBeltMarket().split(",") : null;
    }

    @Override
    public String[] getFocusStyleId()
    {
        return (authenticationInfo != null && !TextUtils.isEmpty(authenticationInfo.
                getFavoriteStyle()))? authenticationInfo.getFavoriteStyle().split(",") : null;
    }

    @Override
    public String[] getFocusAgeId()
    {
        return (authenticationInfo != null && !TextUtils.isEmpty(authenticationInfo.
                getCustomerAgerange()))? authenticationInfo.getCustomerAgerange().split(",") : null;
    }

    public MemberEntity getAuthenticationInfo()
    {
        return authenticationInfo;
    }
}
