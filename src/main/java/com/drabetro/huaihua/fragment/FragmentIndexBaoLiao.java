/*
 * A tab fragment that, on its first inite call, adds a BaoLiaoTabListFragment to its own
 * fragment_container through the child fragment manager. onCreateView only inflates the layout,
 * and the nested list is added later by inite.
 */
package com.drabetro.huaihua.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.huaihua.R;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.dtbaoliao.activity.BaoLiaoTabListFragment;

/**
 * 爆料
 */
public class FragmentIndexBaoLiao extends BaseFragment {
    /**
     * After the first inite this flag stops later calls from opening another transaction on the
     * same instance.
     */
    private boolean isInite=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_baoliao,container,false);
    }

    @Override
    public void inite() {
        if(!isInite){
            FragmentManager fragmentManager = getChildFragmentManager();//获取对应的fragment管理器
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();//开启事务
            BaoLiaoTabListFragment fragment = new BaoLiaoTabListFragment();//构造fragment
            // The findFragmentById check skips the add when the container already holds a
            // fragment, for example one the child manager restored; the empty transaction is still
            // committed.
            if(fragmentManager.findFragmentById(R.id.fragment_container)==null) fragmentTransaction.add(R.id.fragment_container, fragment);//加载fragment
            fragmentTransaction.commit();//提交事务
            isInite=true;
        }

    }

}
