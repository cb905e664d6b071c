package com.fenririx.meilicatshop.model.entity.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*品牌系列*/
public class SerProductItem implements Serializable {
    // 系列id
    public String seriesId;
    // 系列名称
    public String seriesName;
    // 该系列产品list
    public List<MainProduct> productList = new ArrayList<>();
    // 广告list
    public List<Adver> advertList = new ArrayList<>();
}
