/*
 * Base for presenters that follow a fragment's lifecycle: subclasses implement the view-creation,
 * resume, pause and destroy hooks and look up views through the hosting activity.
 */
package com.evnedor.base.presenter;

import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;

import com.evnedor.base.activity.BaseFragmentActivity;

public abstract class BaseFragmentPresenter {

    private View mMainView;
    private LayoutInflater inflater;

    public BaseFragmentActivity mActivity;

    /**
     * Must run before findViewById; while mActivity is null, every lookup returns null.
     */
    public void inite(BaseFragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    abstract public void onCreateView(View view, LayoutInflater inflater);

    abstract public void onResume();

    abstract public void onDestroy();

    abstract public void onPause();

    /**
     * Searches the activity window's whole decor view, so an id outside this presenter's own view
     * can match.
     */
    public View findViewById(@IdRes int id) {
        return
                mActivity == null ? null :
                        mActivity.getWindow().getDecorView().findViewById(id);
    }
}
