/*
 * Gives callers one entry point for image loading. Each load method forwards to a static
 * ImgToolsInterface that is a java.lang.reflect dynamic proxy. The proxy wraps an ImgDispalyIml
 * and passes every interface call to ImgLoadInvocationHandler, which was given that object. The
 * ImgTool constructor builds the proxy, so callers get an instance from getInstance before
 * loading.
 */
package com.evnedor.base.imgdisplay;

import android.widget.ImageView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 描述：图片加载工具类，为了支持多种图片加载方式。
 * 提供一个{@link ImgToolsInterface}接口 。加载图片只需要让子类实现此接口。
 * 此类为工具类，提供加载图片方法供外部调用
 */
public class ImgTool {

    private static ImgToolsInterface imgToolsInterface;
    private static ImgTool imgTool;

    private ImgTool() {
        ImgToolsInterface imgDispalyIml = new ImgDispalyIml();
        InvocationHandler invocationHandler = new ImgLoadInvocationHandler(imgDispalyIml);
        // The proxy implements the interfaces that ImgDispalyIml declares directly, which is
        // ImgToolsInterface, so this cast succeeds.
        imgToolsInterface = (ImgToolsInterface) Proxy.newProxyInstance(imgDispalyIml.getClass().getClassLoader(), imgDispalyIml.getClass().getInterfaces(), invocationHandler);
    }


    public static ImgTool getInstance() {
        // Returns imgTool when it is set. Otherwise it returns a new ImgTool, whose constructor
        // rebuilds the static proxy shared by all instances. imgTool itself is not assigned here.
        return imgTool == null ? new ImgTool() : imgTool;
    }

    /**
     * 展示普通图片
     */

    public void loadImg(String url, ImageView img) {
        if (imgToolsInterface != null) {
            imgToolsInterface.loadImg(url, img);
        }
    }

    public void loadUserHeadImg(String url, ImageView img) {
        if (imgToolsInterface != null) {
            imgToolsInterface.loadUserHeadImg(url, img);
        }
    }

    /**
     * 展示圆角图片
     *
     * @param radius 圆角弧度
     */

    public void loadRoundImg(String url, ImageView img, int radius) {
        if (imgToolsInterface != null) {
            imgToolsInterface.loadRoundImg(url, img, radius);
        }

    }

    /**
     * 展示圆形图片
     */
    public void loadCirclelImg(String url, ImageView img) {
        if (imgToolsInterface != null) {
            imgToolsInterface.loadCirclelImg(url, img);
        }

    }

    public void loadImgWithoutJudgeConner(String url, ImageView img, int placeHolder, int error) {
        if (imgToolsInterface != null) {
            imgToolsInterface.loadImgWithoutJudgeConner(url, img, placeHolder, error);
        }

    }


}
