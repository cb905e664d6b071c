/*
 * Logs in silently during the splash screen. login passes the credentials to MemberService without
 * showing a dialog. On success it marks the member as logged in on the FenririxApp singleton,
 * passing the response's msgBox along.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

public class SplashPresenter extends BasePresenter<LoadDataView, MemberService>{
    public SplashPresenter(LoadDataView loadData, MemberService service) {
        super(loadData, service);
    }

    /**
     * 登陆
     *
     * @param username
     * @param password
     */
    public void login(String username, String password) {
        service.login(username, password, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> result) {
                FenririxApp.getInstance().updateMemberStatus(true, result.msgBox);
            }

            // Empty, so a failed login shows nothing and leaves the member status unchanged.
            @Override
            public void onFailPostUI(String errorMsg) {
            }
        });
    }
}
