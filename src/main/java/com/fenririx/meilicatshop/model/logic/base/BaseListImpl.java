/*
 * Empty list base that joins BaseImpl with the paging constants of BaseListService.
 */
package com.fenririx.meilicatshop.model.logic.base;

public class BaseListImpl extends BaseImpl implements BaseListService {

}
