/*
 * Pairs one GoodsColor with one GoodsSize, both null until set, and unlike most neighbours it is
 * not Serializable.
 */
package com.fenririx.meilicatshop.model.entity.goods;


public class CacheCS {

    public GoodsColor color;

    public GoodsSize size;

}
