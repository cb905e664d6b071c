/*
 * Holds the home page data that ECService.getIndexData hands to its callback: auth and login
 * state, a count, product and series lists, news, and three groups of Adver adverts. Each list
 * field starts as an empty ArrayList, so a new instance never holds null lists.
 */
package com.fenririx.meilicatshop.model.entity.home;

import com.fenririx.meilicatshop.model.entity.NewsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*首页*/
public class MainEntity implements Serializable {
    // 是否Auth 0:未登录，1：登录,2:已注册
    public String isAuth;
    public int unDoCount;
    // 登录状态（0未登录 1已登录未注册 2已登录已注册）
    public int isLogin;

    // 货源直播实体集合
    public List<RecProduct> recProductList = new ArrayList<>();

    // 品牌系列实体集合
    public List<SerProductItem> serProductList = new ArrayList<>();

    // 新闻实体集合
    public List<NewsEntity> newsList = new ArrayList<>();

    // APPSY-JSSX 角色总线、监听角色广告
    public List<Adver> APPSY_JSSX = new ArrayList<>();

    // APPSY-01 品牌广告
    public List<Adver> APPSY_01 = new ArrayList<>();

    // APPSY-02 新品推荐广告
    public List<Adver> APPSY_02 = new ArrayList<>();

    // 新品推荐实体集合
    public List<MainProduct> newProductList = new ArrayList<>();
}
