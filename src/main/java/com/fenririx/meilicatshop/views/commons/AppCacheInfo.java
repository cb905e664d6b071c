package com.fenririx.meilicatshop.views.commons;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-process state; FenririxApp holds one instance in appCacheInfo.
 */
public class AppCacheInfo implements Serializable{
	
	 //是否需要更新购物车页面
    public boolean toUpdateCart = true;
    /**
     * Filled once in FenririxApp.onCreate from DeviceUtils.getPhoneParam.
     */
    public String phoneParam;
    public String orderNo;
    public Map<String, String> wechatMap = new HashMap<String, String>();
    
}
