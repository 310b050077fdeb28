package com.drabetro.huaihua.activity;

import android.os.Bundle;

import com.drabetro.huaihua.R;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.dtbaoliao.activity.BaoLiaoTabListFragment;

/**
 * The tip-off centre (the home screen's tip-offs tab) as a screen of its own, its back button shown:
 * opened by the web pages' tip-off link and from the services grid.
 */
public class BaoLiaoActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_index_baoliao);
        BaoLiaoTabListFragment fragment = new BaoLiaoTabListFragment();
        fragment.setData(null, true);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}
