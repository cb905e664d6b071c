/*
 * TextView that applies the typeface from FontsManager in each constructor, so the font is set
 * both when built in code and when inflated from XML.
 */
package com.fenririx.meilicatshop.views.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenririx.meilicatshop.utils.FontsManager;

public class FontsTextView extends TextView
{
    public FontsTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public FontsTextView(Context context)
    {
        super(context);
        init(context);
    }

    public FontsTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        // Runs after the super constructor, so the view exists when setTypeface is applied.
        Typeface tf = FontsManager.getTypeface(context);
        this.setTypeface(tf);
    }
}
