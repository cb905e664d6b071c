/*
 * Serializable record for one delivery option: name, value, type, id, checked flag.
 */
package com.fenririx.meilicatshop.model.entity.order;

import java.io.Serializable;

public class DeliveryEntity implements Serializable {
    public String name;
    public String value;
    public boolean isChecked;
    public String type;
    public String id;

}
