/*
 * Root interface whose HTTP result codes every implementing class inherits as constants.
 */
package com.fenririx.meilicatshop.model.logic.base;

public interface BaseService {
	
	//http
	public static final int HTTP_SUCCESS = 10000;//http请求成功
	public static final int HTTP_FAIL = 10001;//http请求失败
}
