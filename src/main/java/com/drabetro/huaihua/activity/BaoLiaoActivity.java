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
        // A recreated screen gets its fragment back from the fragment manager; it is reused, and
        // given its data again since that is not saved.
        BaoLiaoTabListFragment fragment = (BaoLiaoTabListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new BaoLiaoTabListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
        fragment.setData(null, true);
    }
}
