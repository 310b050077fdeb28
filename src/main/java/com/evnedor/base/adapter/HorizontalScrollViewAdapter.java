/*
 * Builds a fresh fixed-size ImageView for each position on request, with no view recycling, and
 * hands its URL to ImgTool to load.
 */
package com.evnedor.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.utils.DensityUtil;

import java.util.List;

/**
 * The pictures of a GalleryHorizontalScrollView: one square thumbnail per URL.
 */
public class HorizontalScrollViewAdapter {

    private final Context context;
    private final List<String> urls;

    public HorizontalScrollViewAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    /**
     * A null URL list gives zero pictures.
     */
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    public View getView(int position, ViewGroup parent) {
        // Both sides come from DensityUtil.dip2px for 80; setPadding below takes raw pixels.
        int size = DensityUtil.dip2px(context, 80);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setPadding(4, 4, 4, 4);
        // Crops to fill the square rather than letterboxing.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImgTool.getInstance().loadImg(urls.get(position), image);
        return image;
    }
}
