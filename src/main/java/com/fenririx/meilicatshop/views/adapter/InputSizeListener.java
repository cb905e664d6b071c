/*
 * An empty interface that declares no methods, so implementing it adds no behavior.
 */
package com.fenririx.meilicatshop.views.adapter;

public interface InputSizeListener {
}
