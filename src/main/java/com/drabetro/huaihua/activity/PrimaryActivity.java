package com.drabetro.huaihua.activity;

import android.os.Bundle;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.fragment.FragmentPrimary;
import com.evnedor.base.activity.BaseFragmentActivity;

/**
 * The 问政 pages (FragmentPrimary, also a channel of the news tab) as a screen of their own, with a
 * title bar: opened from the news tab's header and from the services grid.
 */
public class PrimaryActivity extends BaseFragmentActivity {

    private FragmentPrimary fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        findViewById(R.id.title_bar).setVisibility(android.view.View.VISIBLE);
        initeTitle();
        setTitle("问政");
        // On a restore the fragment manager brings the old fragment back; add one only when none.
        fragment = (FragmentPrimary) getSupportFragmentManager().findFragmentById(R.id.common_activity);
        if (fragment == null) {
            fragment = new FragmentPrimary();
            getSupportFragmentManager().beginTransaction().add(R.id.common_activity, fragment).commit();
        }
    }

    /** The pages are built once the fragment's view is there (its inite() builds them once). */
    @Override
    protected void onStart() {
        super.onStart();
        fragment.inite();
    }
}
