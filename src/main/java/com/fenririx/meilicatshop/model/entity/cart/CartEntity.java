/*
 * Serializable cart holding a memberId and a list of CartProduct entries that starts empty, so
 * iterating before any items arrive yields nothing instead of throwing.
 */
package com.fenririx.meilicatshop.model.entity.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartEntity implements Serializable {

    public String memberId;

    public String id;

    public List<CartProduct> cartProducts = new ArrayList<>();

}
