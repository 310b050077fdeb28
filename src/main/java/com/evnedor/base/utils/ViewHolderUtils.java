package com.evnedor.base.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row once: the found views are kept in a SparseArray set as the row's
 * tag, so a recycled row answers from it.
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
