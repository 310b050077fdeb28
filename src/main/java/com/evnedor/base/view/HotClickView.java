package com.evnedor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A picture with clickable named areas (the county map). The app sets the colours of the area
 * names at start.
 */
public class HotClickView extends View {

    /** Colour of an area's name. */
    public static int TEXT_COLOR;
    /** Background colour behind an area's name. */
    public static int TEXT_BG;

    public HotClickView(Context context) {
        super(context);
    }

    public HotClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
