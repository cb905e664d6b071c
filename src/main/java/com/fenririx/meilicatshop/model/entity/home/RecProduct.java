/*
 * Serializable record for one product in a timed listing: start and end times as strings, retail
 * and listing prices, sold count and tag text. imageURL starts as empty text rather than null.
 */
package com.fenririx.meilicatshop.model.entity.home;

import java.io.Serializable;

/*货源直播*/
public class RecProduct implements Serializable {
    // 货源直播活动开始时间
    public String goodRCMDStartTime;
    // 货源直播活动结束时间
    public String goodRCMDEndTime;
    // 商品主键ID
    public String id;
    // 商品简称
    public String shortName;
    // 商品零售价
    public double price;
    // 货源直播价
    public double goodRCMDPrice;
    // 卖掉的数量
    public int saleQty;
    // 商品推荐标签
    public String goodRecommendation;
    // 商品推荐标签
    public String goodRCMDTags;
    //图片
    public String imageURL = "";

    public long countTime;
}
