/*
 * Holds the red packets and coupons that ECService.getMemberCouponsAndRedpacketJson delivers; both
 * lists start empty, not null.
 */
package com.fenririx.meilicatshop.model.entity.order;

import com.fenririx.meilicatshop.model.entity.RedPacketEntity;
import com.fenririx.meilicatshop.model.entity.register.CouponsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedAndCoupons implements Serializable {

    public List<RedPacketEntity> redPacketList = new ArrayList<>();
    public List<CouponsEntity> couponsList = new ArrayList<>();
}
