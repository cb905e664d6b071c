// Stand-in for Aviary's ImageSizes: only used as a parameter type, no members are read.
package com.aviary.android.feather.library.utils;

public class ImageSizes {
}
