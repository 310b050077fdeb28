/*
 * Keeps one Glide RequestManager tied to the context given to init; getGlide returns null until
 * init has run.
 */
package com.evnedor.base.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 功能：Glide
 */
public class MyImageLoader {
    private static RequestManager glide;
    private static int placeHold;
    public static void init(Context context) {
        glide = Glide.with(context);
    }

    public static RequestManager getGlide(){
        return glide;
    }
}
