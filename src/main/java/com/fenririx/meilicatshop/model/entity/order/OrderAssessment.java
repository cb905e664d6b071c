/*
 * Wraps the AssessmentEntity list that MemberService.getAssessmentInfo delivers; the list stays
 * null until set.
 */
package com.fenririx.meilicatshop.model.entity.order;

import java.io.Serializable;
import java.util.List;

public class OrderAssessment implements Serializable {
    private List<AssessmentEntity> rateList;

    public List<AssessmentEntity> getRateList() {
        return rateList;
    }

    public void setRateList(List<AssessmentEntity> rateList) {
        this.rateList = rateList;
    }
}
