/*
 * Abstract base that binds page logic to one fragment activity and leaves all four lifecycle
 * callbacks to subclasses.
 */
package com.evnedor.base.presenter;

import com.evnedor.base.activity.BaseFragmentActivity;

/**
 * Page logic hooked into a BaseFragmentActivity through PresenterMannager; like BaseFragmentPresenter.
 */
public abstract class BaseFragmentActivityPresenter {

    /**
     * This stays null until inite stores it, so no callback may use it before then.
     */
    public BaseFragmentActivity mActivity;

    public void inite(BaseFragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    abstract public void onCreate();

    abstract public void onResume();

    abstract public void onPause();

    abstract public void onDestroy();
}
