/*
 * A GridView subclass with only the two-argument constructor, which lets it be named in layout
 * XML.
 */
package com.ixdato.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The brand grid of the home screen.
 */
public class HeaderGridView extends GridView {
    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
