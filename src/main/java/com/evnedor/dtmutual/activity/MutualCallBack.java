/*
 * Single-method listener that MutualCallBackImp stores and invokes on goMutualCallBack.
 */
package com.evnedor.dtmutual.activity;

public interface MutualCallBack {
    void onMutualCallBack();
}
