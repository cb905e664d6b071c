/*
 * Sets up the process-wide Application: Fresco's image pipeline, the device parameters in the
 * shared AppCacheInfo, static access to the instance and context, and the crash handler. It also
 * keeps a member authentication state as an int code. updateMemberStatus derives that code from a
 * login flag and a server result path. checkMemberState reads the code to let an activity go on,
 * or to send it to the login or registration screen.
 */
package com.fenririx.meilicatshop.views.commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenririx.meilicatshop.utils.CrashHandler;
import com.fenririx.meilicatshop.utils.DeviceUtils;
import com.fenririx.meilicatshop.utils.imgage.ImageLoaderUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.ImagePipelineConfigUtils;
import com.fenririx.meilicatshop.views.activity.ConfirmOrderActivity;
import com.fenririx.meilicatshop.views.activity.InputPayPwdActivity;
import com.fenririx.meilicatshop.views.activity.LoginActivity;
import com.fenririx.meilicatshop.views.activity.PayWayActivity;
import com.fenririx.meilicatshop.views.activity.RegisterActivity;

public class FenririxApp extends Application {

    public AppCacheInfo appCacheInfo = new AppCacheInfo();


    public InputPayPwdActivity inputPayPwdActivity;
    public PayWayActivity payWayActivity;
    public ConfirmOrderActivity confirmOrderActivity;

	/**
	 * Starts as AUTH_TYPE_NO_LOGIN, so checkMemberState redirects to login until
	 * updateMemberStatus or setAuthType changes it.
	 */
	private int authType = AUTH_TYPE_NO_LOGIN;

	public static final int AUTH_TYPE_NO_LOGIN = -1;
	public static final int AUTH_TYPE_ERROR = 1;
	public static final int AUTH_TYPE_EMPTY = 2;
	public static final int AUTH_TYPE_WAIT = 3;
	public static final int AUTH_TYPE_SUCCESS = 4;


    /**
     * Both static getters return null until onCreate has run; Android creates the Application
     * before any activity, so activity code sees them set.
     */
    public static FenririxApp getInstance() {
    	return mInstance;
    }

    public static Context getAppContext(){
    	return context;
    }

    private static Context context;

    public ImageLoaderUtil imageLoaderUtil;

    private static FenririxApp mInstance;

    @Override
    public void onCreate() {
    	super.onCreate();
    	// Fresco has to be initialized before any Drawee view is inflated, which is why this comes
    	// first in onCreate.
    	Fresco.initialize(this,
                ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
    	appCacheInfo.phoneParam=DeviceUtils.getPhoneParam(this);
        context = getApplicationContext();
        mInstance=this;
        CrashHandler.getInstance().init(getApplicationContext());
    }

    public void displayImage(String imagePath, ImageView imgView) {


    }


    @Override
    public void onLowMemory() {
    	super.onLowMemory();
        // 低内存时候GC一把
        System.gc();
    }

    /**
     * 检查会员状态，是否放行
     */
    public boolean checkMemberState(Activity activity) {
        boolean result = true;
        Intent intent = new Intent();
        // A value outside the five constants matches no case and, like AUTH_TYPE_SUCCESS, leaves
        // result true with no redirect.
        switch (authType) {
            case AUTH_TYPE_NO_LOGIN://没有登录
                intent.setClass(activity, LoginActivity.class);
                result = false;
                break;
            case AUTH_TYPE_ERROR://错误状态
                intent.setClass(activity, RegisterActivity.class);
                intent.putExtra("INTENT_KEY_FRAGMENT_TYPE", RegisterActivity.FRAGMENT_INDEX_AUTH_ERROR);
                result = false;
                break;
            case AUTH_TYPE_EMPTY://空状态
                intent.setClass(activity, RegisterActivity.class);
                intent.putExtra("INTENT_KEY_FRAGMENT_TYPE", RegisterActivity.FRAGMENT_INDEX_REGISTER_PHONE_SUCCESS);
                result = false;
                break;
            case AUTH_TYPE_WAIT: //待认定
                intent.setClass(activity, RegisterActivity.class);
                intent.putExtra("INTENT_KEY_FRAGMENT_TYPE", RegisterActivity.FRAGMENT_INDEX_AUTH_WAIT);
                result = false;
                break;
            case AUTH_TYPE_SUCCESS: //认定通过
                break;

        }
        // The intent is started only when a case gave it a target class; the success path leaves
        // it empty and starts nothing.
        if (!result) {
            activity.startActivity(intent);
        }
        return result;
    }

    public void setAuthType(int type){
        authType = type;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Paths are compared with equals, so a null or unknown result from a logged-in member counts
     * as AUTH_TYPE_SUCCESS. Example: (true, "/memberinfo/OKPage") gives AUTH_TYPE_WAIT, and
     * checkMemberState then opens RegisterActivity on FRAGMENT_INDEX_AUTH_WAIT and returns false.
     */
    public void updateMemberStatus(boolean isLogin, String certificationResult) {
        if (!isLogin) {
            authType = AUTH_TYPE_NO_LOGIN;
        } else if ("/memberinfo/ErrorPage".equals(certificationResult)) {
            authType = AUTH_TYPE_ERROR;
        } else if ("/memberinfo/memberinfo".equals(certificationResult)) {
            authType = AUTH_TYPE_EMPTY;
        } else if ("/memberinfo/OKPage".equals(certificationResult)) {
            authType = AUTH_TYPE_WAIT;
        } else {
            authType = AUTH_TYPE_SUCCESS;
        }
    }
}
