/*
 * Serializable record for one advert; imageURL starts empty, the other fields null.
 */
package com.fenririx.meilicatshop.model.entity.home;

import java.io.Serializable;

public class Adver implements Serializable {
    public String adLocationCode;
    //图片
    public String imageURL = "";
    public String isCarousel;
    public String URL;
}
