package com.fenririx.meilicatshop.utils.imgage.lib;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's image pipeline settings.
 */
public class ImagePipelineConfigUtils {

    /**
     * Fresco's defaults.
     */
    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        // Builds Fresco's image pipeline configuration with every setting left at the library
        // default.
        return ImagePipelineConfig.newBuilder(context).build();
    }
}
