/*
 * One product review on an order: the item's id and image, the review text and a star count. It is
 * Serializable so it can travel in an Intent or Bundle.
 */
package com.fenririx.meilicatshop.model.entity.order;

import java.io.Serializable;

/**
 * 订单商品评价
 */
public class AssessmentEntity implements Serializable {
    private String id;
    private String imageUrl;
    // 评价内容
    private String assessment;
    // 0 未评分, 1-5 星
    private int assessmentStarNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public int getAssessmentStarNum() {
        return assessmentStarNum;
    }

    /**
     * No range check here: a value of 7 or -1 is stored as is, so callers must keep it within 0 to
     * 5.
     */
    public void setAssessmentStarNum(int assessmentStarNum) {
        this.assessmentStarNum = assessmentStarNum;
    }
}
