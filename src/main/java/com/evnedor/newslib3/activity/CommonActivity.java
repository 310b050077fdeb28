/*
 * Hosts one fragment chosen by the "name" extra, which defaults to 我的 when it is null or empty.
 * For 活动, 我的 and 民情通道, the class named in the "packgeName" extra is loaded by reflection, with a
 * built-in default if that fails; 读报 uses only packgeName. Any other name builds a NewsActivity
 * for column "id" and shows the title bar. If no fragment results, the activity closes; otherwise
 * the fragment is placed in the container, and a news fragment is refreshed again with 0.
 */
package com.evnedor.newslib3.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.newslib3.R;

public class CommonActivity extends BaseFragmentActivity {

    /**
     * Set only by initView; it stays null when loading or creating the class fails.
     */
    Fragment fragment;
    FrameLayout frameLayout;
    String fragmentName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Must run before the null check below, since it is what creates the fragment.
        initView();
        // A page whose class could not be loaded or made closes again.
        if (fragment == null) {
            finish();
            return;
        }
        // Replaces anything already in the container; commit schedules the change rather than
        // applying it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_activity, fragment).commit();

        // 只有新闻栏目页是 NewsActivity
        if (!(fragmentName.equals("读报") || fragmentName.equals("活动") || fragmentName.equals("我的")
                || fragmentName.equals("民情通道"))) {
            ((NewsActivity) fragment).refresh(0);
        }
    }

    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.common_activity);
        Bundle bundle = new Bundle();
        // Every branch passes this same bundle to its fragment.
        bundle.putString("isShowTitle", "True");
        fragmentName = getIntent().getStringExtra("name");
        String packgeName = getIntent().getStringExtra("packgeName");
        if (TextUtils.isEmpty(fragmentName)) {
            fragmentName = "我的";
        }
        // Used only by the news branch, as the column id.
        String id = getIntent().getStringExtra("id");
        // 优先使用传入的类名,找不到时使用默认页面
        Class<?> clazz = null;
        // If the named class is not found, the trace is printed and clazz stays null, so the
        // branch below falls back to its default.
        if (packgeName != null) {
            try {
                clazz = Class.forName(packgeName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (fragmentName.equals("活动")) {
            try {
                if (clazz == null) {
                    clazz = Class.forName("com.evnedor.dtactivities.activity.ActivitiesActivity");
                }
                // A loaded class that is not a BaseFragment fails this cast with a
                // ClassCastException, which none of these catch blocks handle.
                fragment = (BaseFragment) clazz.newInstance();
                fragment.setArguments(bundle);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (fragmentName.equals("我的")) {
            try {
                if (clazz == null) {
                    clazz = Class.forName("com.evnedor.dtusercenter.activity.ActivityUserCenter");
                }
                fragment = (BaseFragment) clazz.newInstance();
                fragment.setArguments(bundle);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (fragmentName.equals("民情通道")) {
            try {
                if (clazz == null) {
                    clazz = Class.forName("com.evnedor.syhz.fragment.BaoLiaoFragment");
                }
                fragment = (BaseFragment) clazz.newInstance();
                fragment.setArguments(bundle);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (fragmentName.equals("读报")) {
            try {
                // This branch has no default class and relies only on packgeName.
                fragment = (BaseFragment) Class.forName(packgeName).newInstance();
                fragment.setArguments(bundle);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Only the news branch shows the title bar before setting its text.
            View title = findViewById(R.id.title_bar);
            title.setVisibility(View.VISIBLE);
            // The column id is set and refresh(1) is called before the fragment is attached;
            // onCreate later calls refresh(0) on it as well.
            fragment = new NewsActivity();
            initeTitle();
            setTitle(fragmentName);
            ((NewsActivity) fragment).setLanmuID(id);
            ((NewsActivity) fragment).isGone = "1";
            ((NewsActivity) fragment).refresh(1);
            // Arguments can only be set before the fragment is added, which holds here because
            // onCreate adds it after initView returns.
            fragment.setArguments(bundle);
        }

    }
}
