/*
 * Empty base class; it only inherits the HTTP result codes from BaseService.
 */
package com.fenririx.meilicatshop.model.logic.base;

public class BaseImpl implements BaseService {
}
