/*
 * Replaces a TextView's compound drawable with the given one, on the side of the first drawable
 * already present, checked left, top, right, bottom. If there is none it uses the top. The other
 * sides are cleared. setCompoundDrawables needs the drawable's bounds set beforehand.
 */
package com.evnedor.base.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextDrawableUtils {

    public static void setTextViewCompoundDrawables(TextView tv, Drawable drawble) {
        Drawable[] drawables = tv.getCompoundDrawables();
        int index = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                index = i;
                break;
            }
        }
        switch (index) {
            case 0: // left compound
                tv.setCompoundDrawables(drawble, null, null, null);
                break;
            case 1: // top compound
                tv.setCompoundDrawables(null, drawble, null, null);
                break;
            case 2: // right compound
                tv.setCompoundDrawables(null, null, drawble, null);
                break;
            case 3: // bottom compound
                tv.setCompoundDrawables(null, null, null, drawble);
                break;
            default: break;
        }
    }
}
