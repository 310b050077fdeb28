package com.evnedor.base.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnedor.base.activity.BaseFragment;

/**
 * A fragment that loads its data only while the user sees it. The view (setContentView()) is
 * built in onCreateView, then initFragmentView() sets it up and loadCache() shows what is stored.
 * loadData() runs each time the fragment becomes visible with its view built (a fragment shown
 * outside a ViewPager is visible at once), and stopLoad() each time it stops being visible.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private View contentView;
    private boolean viewCreated;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = inflater.inflate(setContentView(), container, false);
        initFragmentView();
        loadCache();
        viewCreated = true;
        checkLoad();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loading = false;
    }

    private void checkLoad() {
        if (!viewCreated) {
            return;
        }
        if (getUserVisibleHint() && !loading) {
            loading = true;
            loadData();
        } else if (!getUserVisibleHint() && loading) {
            loading = false;
            stopLoad();
        }
    }

    protected View findViewById(int id) {
        return contentView.findViewById(id);
    }

    protected abstract int setContentView();

    protected abstract void initFragmentView();

    protected abstract void loadData();

    protected abstract void stopLoad();

    protected abstract void loadCache();
}
