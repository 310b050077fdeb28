/*
 * Shows the picture-and-text live list by hosting a shared live fragment created with argument
 * type "4", and hides that fragment's comment bar each time the screen resumes.
 */
package com.drabetro.huaihua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drabetro.huaihua.R;
import com.evnedor.base.activity.BaseFragmentActivity;

/**
 * 图文直播列表
 */
public class LiveListActivity extends BaseFragmentActivity {
    private com.evnedor.base.livelib.activtity.ActiveLiveAcitivty activeLiveAcitivty;
    /**
     * Used only to run the delayed retry in onResume on the main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        initeTitle();
        setTitle("图文直播");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the fragment with its
        // arguments, so it is reused, not added a second time.
        activeLiveAcitivty = (com.evnedor.base.livelib.activtity.ActiveLiveAcitivty) fragmentManager
                .findFragmentById(R.id.fragment_container);
        if (activeLiveAcitivty != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        activeLiveAcitivty = new com.evnedor.base.livelib.activtity.ActiveLiveAcitivty();
        Bundle bundle = new Bundle();
        bundle.putString("type","4");

        activeLiveAcitivty.setArguments(bundle);
        fragmentTransaction.add(R.id.fragment_container, activeLiveAcitivty);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delayed retry runs once; if the view is still missing after 500 ms the comment bar
        // stays as it is until the next resume.
        if (activeLiveAcitivty.getView() != null) {
            activeLiveAcitivty.getView().findViewById(R.id.pinglun_bar).setVisibility(View.GONE);
        } else {
            // The fragment's view may not be created yet; hide the comment bar a little later
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View fragmentView = activeLiveAcitivty.getView();
                    if (fragmentView != null) {
                        fragmentView.findViewById(R.id.pinglun_bar).setVisibility(View.GONE);
                    }
                }
            }, 500);

        }

    }
}
