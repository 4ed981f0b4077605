/*
 * A horizontally scrolling list built on the framework Gallery; the only change from Gallery is
 * that cells away from the selection are drawn at full opacity instead of faded.
 */
package com.dravovio.emoji.photoeditor.customlibs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A sideways scrolling list of a BaseAdapter's cells that reports taps through
 * AdapterView.OnItemClickListener. It is the framework's Gallery, with every cell drawn opaque.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUnselectedAlpha(1.0f);
    }
}
