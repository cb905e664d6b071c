package com.fenririx.meilicatshop.utils.imgage;

/**
 * Only the type of FenririxApp.imageLoaderUtil; images are loaded by Fresco.
 */
public class ImageLoaderUtil {
}
