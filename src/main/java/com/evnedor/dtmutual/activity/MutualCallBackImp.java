/*
 * A lazily created shared instance holds one MutualCallBack. setMutualCallBack replaces it, and
 * goMutualCallBack invokes it directly, so registration must come first.
 */
package com.evnedor.dtmutual.activity;

public class MutualCallBackImp {
    private static MutualCallBackImp imp;

    public static MutualCallBackImp getInstance() {
        if (imp == null) {
            imp = new MutualCallBackImp();
        }
        return imp;
    }

    private MutualCallBack callBack;

    public void setMutualCallBack(MutualCallBack callBack) {
        this.callBack = callBack;
    }

    public void goMutualCallBack() {
        callBack.onMutualCallBack();
    }
}
