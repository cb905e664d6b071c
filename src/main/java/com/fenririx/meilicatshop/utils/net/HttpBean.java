/*
 * Base type for one typed request: a subclass supplies the request bean, and the constructor
 * records its concrete type argument so HttpUtil can convert response data into it.
 */
package com.fenririx.meilicatshop.utils.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpBean<T> {
    private Type responseClass;

    protected HttpBean() {
        // This only works for a direct subclass that names T, e.g. new HttpBean<User>(){}; a raw
        // superclass makes the ParameterizedType cast throw.
        Type type = getClass().getGenericSuperclass();
        Type trueType = ((ParameterizedType) type).getActualTypeArguments()[0];
        setResponseClass(trueType);
    }

    protected void callBack(HttpResponseBean<T> respnseBean) {
    }

    public abstract HttpRequestBean getHttpRequestBean();

    public Type getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Type responseClass) {
        this.responseClass = responseClass;
    }

}
