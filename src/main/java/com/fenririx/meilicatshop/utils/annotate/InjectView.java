/*
 * Marks a field, kept at run time for reflection, with a view id (default -1), whether to register
 * a click listener, and a visiable flag that defaults to true.
 */
package com.fenririx.meilicatshop.utils.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解  控件，点击事件，是否抽取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    /**
     * 控件的id
     */
    int id() default -1;

    /**
     * 是否注册点击事件
     */
    boolean onClick() default false;


    boolean visiable() default true;
}
