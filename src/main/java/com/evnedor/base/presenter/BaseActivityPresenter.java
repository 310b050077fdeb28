package com.evnedor.base.presenter;

import com.evnedor.base.activity.BaseActivity;

/**
 * Page logic hooked into a BaseActivity through PresenterMannager; like BaseFragmentPresenter.
 */
public abstract class BaseActivityPresenter {

    public BaseActivity mActivity;

    public void inite(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    abstract public void onCreate();

    abstract public void onResume();

    abstract public void onPause();

    abstract public void onDestroy();
}
