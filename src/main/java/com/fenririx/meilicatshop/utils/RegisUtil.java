/*
 * Holds app-wide state in public static fields: activities and arbitrary objects keyed by string,
 * a Date, a list of strings and one string, all shared by every caller in the process.
 */
package com.fenririx.meilicatshop.utils;

import android.app.Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 记录信息的类
 */
public class RegisUtil implements Serializable {
    /**
     * activity成员变量生命周期
     */
    public static HashMap<String, Activity> map = new HashMap<String, Activity>();
    /**
     * 各种成员变量数据
     *
     */
    public static HashMap<String, Object> dataMap = new HashMap<String, Object>();
    /**
     * 当前验证码状态
     */
    public static Date getCodeTime;
    /**
     * 已经用过的phoneCode
     */
    public static ArrayList<String> phoneCodeList = new ArrayList<String>();
    /**
     * 攻防线验证码
     */
    public static String doublePhoneCode;

    /**
     * Only static fields exist, and Java serialization skips statics, so a serialized instance
     * carries none of this state.
     */
    private static final long serialVersionUID = 1L;
}
