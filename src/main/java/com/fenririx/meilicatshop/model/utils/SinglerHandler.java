/*
 * Keeps one Handler made when the class loads; getInstance makes a new one only if the public
 * field was set to null.
 */
package com.fenririx.meilicatshop.model.utils;

import android.os.Handler;

/**
 * Handler的单例类
 * 
 */
public class SinglerHandler extends Handler {
    public static SinglerHandler handler = new SinglerHandler();

    public static SinglerHandler getInstance() {
        if (handler == null) {
            handler = new SinglerHandler();
        }
        return handler;
    }
}
