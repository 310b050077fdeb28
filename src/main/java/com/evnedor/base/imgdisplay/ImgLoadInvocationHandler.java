/*
 * Forwards each call made on a dynamic proxy to the wrapped ImgToolsInterface by reflection and
 * returns its result.
 */
package com.evnedor.base.imgdisplay;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Passes every image-loading call of the proxy on to the real loader.
 */
public class ImgLoadInvocationHandler implements InvocationHandler {

    private ImgToolsInterface target;

    public ImgLoadInvocationHandler(ImgToolsInterface target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
