package com.fenririx.meilicatshop.model.entity.home;

import java.io.Serializable;

/*主页，品牌详情以及新品推荐实体*/
public class MainProduct implements Serializable {
    // 商品主键ID
    public String id;
    // 商品序号
    public String productId;
    // 商品简称
    public String shortName;
    // 价格
    public double price;
    // url
    public String URL;
    //图片
    public String imageURL = "";
}
