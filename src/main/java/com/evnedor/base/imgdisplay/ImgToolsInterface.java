/*
 * Declares the image-loading operations that ImgTool exposes and ImgDispalyIml implements, each
 * taking a URL and a target ImageView.
 */
package com.evnedor.base.imgdisplay;

import android.widget.ImageView;

public interface ImgToolsInterface {

    /**
     * 默认
     */
    void loadImg(String url, ImageView img);

    void loadUserHeadImg(String url, ImageView img);

    void loadGifImg(String url, ImageView img);

    void loadRoundImg(String url, ImageView img, int radius);

    void loadCirclelImg(String url, ImageView img);

    void loadImgWithoutJudgeConner(String url, ImageView img, int placeHolder, int error);

}
