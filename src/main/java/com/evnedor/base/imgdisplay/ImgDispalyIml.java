/*
 * Loads images from a URL into an ImageView through the Glide request manager returned by
 * MyImageLoader.getGlide(). Each method first checks the URL's suffix. A URL ending in .GIF, in
 * any letter case, is loaded as a GIF and its downloaded original is kept in the disk cache. Any
 * other URL is loaded as a still image. loadImg also reads the global MyApplication.Corner flag
 * and may hand the load to loadRoundImg. The rounded and circular loaders crop the image to fill
 * the view before they reshape it.
 */
package com.evnedor.base.imgdisplay;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.baselibrary.R;
import com.evnedor.base.utils.MyImageLoader;

public class ImgDispalyIml implements ImgToolsInterface {


    @Override
    public void loadImg(String url, ImageView img) {
        // When MyApplication.Corner equals 1, every image loaded here is rounded with a fixed
        // radius of 5, and the GIF check below is skipped because loadRoundImg makes its own.
        if (MyApplication.Corner==1) {//是否是圆角
            loadRoundImg(url, img, 5);
        } else {
            // The URL is upper-cased before the suffix test, so "a.gif" and "a.GIF" both match. A
            // URL like "a.gif?x=1" does not match and is loaded as a still. A null url throws
            // NullPointerException at toUpperCase.
            if (url.toUpperCase().endsWith(".GIF")) {
                // dontAnimate stops the fade from placeholder to result. DiskCacheStrategy.SOURCE
                // stores the downloaded original rather than a resized result.
                MyImageLoader.getGlide().load(url)
                        .asGif()
                        .placeholder(R.drawable.dt_standard_index_news_bg)
                        .error(R.drawable.dt_standard_index_news_bg)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(img);
            } else {
                MyImageLoader.getGlide().load(url).asBitmap()// 只显示一帧
                        .placeholder(R.drawable.dt_standard_index_news_bg)
                        .error(R.drawable.dt_standard_index_news_bg)
                        .dontAnimate().into(img);


            }
        }
    }

    @Override
    public void loadUserHeadImg(String url, ImageView img) {
        // Uses the same suffix split as loadImg, but with the avatar drawable as placeholder and
        // error image. There is no Corner check, so avatars are not rounded here.
        if (url.toUpperCase().endsWith(".GIF")) {
            MyImageLoader.getGlide().load(url)
                    .asGif()
                    .placeholder(R.drawable.dt_standard_index_nav_right_photo)
                    .error(R.drawable.dt_standard_index_nav_right_photo)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            // With neither asBitmap nor asGif, Glide picks the type from the loaded data, and
            // crossFade fades the result in over the placeholder.
            MyImageLoader.getGlide().load(url)
                    .placeholder(R.drawable.dt_standard_index_nav_right_photo)
                    .error(R.drawable.dt_standard_index_nav_right_photo)
                    .crossFade().into(img);


        }
    }

    @Override
    public void loadImgWithoutJudgeConner(String url, ImageView img, int placeHolder, int error) {
        // Ignores MyApplication.Corner and uses the placeholder and error drawable ids passed by
        // the caller. Unlike the other GIF branches, this one does not call dontAnimate.
        if (url.toUpperCase().endsWith(".GIF")) {
            MyImageLoader.getGlide().load(url)
                    .asGif()
                    .placeholder(placeHolder)
                    .error(error)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            MyImageLoader.getGlide().load(url)
                    .placeholder(placeHolder)
                    .error(error)
                    .crossFade().into(img);


        }

    }

    @Override
    public void loadGifImg(String url, ImageView img) {
        // Delegates to loadImg, so the image is rounded instead whenever the Corner flag is 1.
        loadImg(url,img);
    }

    @Override
    public void loadRoundImg(String url, ImageView img, int radius) {
        // Both branches apply CenterCrop and then GlideRoundTransform, in array order. The image
        // first fills the view's bounds and then gets corners of the given radius. The GIF branch
        // leaves out asGif, so the type comes from the loaded data.
        if (url.toUpperCase().endsWith(".GIF")) {
            MyImageLoader.getGlide().load(url)
                    .placeholder(R.drawable.dt_standard_index_news_bg)
                    .error(R.drawable.dt_standard_index_news_bg)
                    .dontAnimate()
                    .transform(new BitmapTransformation[]{new CenterCrop(MyApplication.context), new GlideRoundTransform(MyApplication.context, radius)})
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);

        } else {
            // asBitmap decodes a single frame, so both transforms work on one still bitmap.
            MyImageLoader.getGlide().load(url)
                    .asBitmap()
                    .placeholder(R.drawable.dt_standard_index_news_bg)
                    .transform(new BitmapTransformation[]{new CenterCrop(MyApplication.context), new GlideRoundTransform(MyApplication.context, radius)})
                    .error(R.drawable.dt_standard_index_news_bg)
                    .into(img);
        }
    }

    @Override
    public void loadCirclelImg(String url, ImageView img) {
        // Works like loadRoundImg, except that the second transform is GlideCircleTransform.
        // Cropping first hands it a bitmap already sized to the view.
        if (url.toUpperCase().endsWith(".GIF")) {
            MyImageLoader.getGlide().load(url)
                    .placeholder(R.drawable.dt_standard_index_news_bg)
                    .error(R.drawable.dt_standard_index_news_bg)
                    .dontAnimate()
                    .transform(new BitmapTransformation[]{new CenterCrop(MyApplication.context),new GlideCircleTransform(MyApplication.context)})
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            // This still-image branch fades in with crossFade, whereas the GIF branch above
            // disables animation.
            MyImageLoader.getGlide().load(url)
                    .placeholder(R.drawable.dt_standard_index_news_bg)
                    .transform(new BitmapTransformation[]{new CenterCrop(MyApplication.context),new GlideCircleTransform(MyApplication.context)})
                    .error(R.drawable.dt_standard_index_news_bg)
                    .crossFade()
                    .into(img);
        }

    }
}
