package com.fenririx.meilicatshop.views.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView for the icon-font glyphs held in string resources; the typeface comes from
 * FontsTextView.
 */
public class IconTextView extends FontsTextView
{
    public IconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
