/*
 * Shows a full-screen (on KitKat and later) swipeable guide of three inflated pages in a
 * ViewPager, with a start button on the last page. onCreate reads the "isSetting" extra, then
 * initView inflates the page layouts and finds the button, and initData builds the page list,
 * gives it to the adapter and wires the listeners. initData relies on the views and button that
 * initView assigns, so the two must run in that order. The button either just closes the guide or
 * opens the home screen first, depending on the extra.
 */
package com.evnedor.dtflash.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.dtflash.R;
import com.evnedor.dtflash.adapter.LeadViewPagerAdapter;

import java.util.ArrayList;

public class LeadActivity extends BaseActivity {
    private ViewPager viewPager;
    private LeadViewPagerAdapter vpAdapter;
    private ArrayList<View> views;
    private View view1, view2, view6, view7, view3, view4, view5;
    private Button startBt;
    private String isSetting;
    private int currIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lead_main);

        // Older devices keep the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 全屏显示
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // When the extra is absent, isSetting stays null, which startbutton treats the same as any
        // value other than "True".
        Intent i = this.getIntent();
        if (i != null) {
            isSetting = i.getStringExtra("isSetting");
        }
        // Must precede initData, which adds view1, view2 and view7 to the list and uses startBt;
        // calling it first would throw a NullPointerException.
        initView();
        initData();
    }

    private void initView() {
        LayoutInflater mLi = LayoutInflater.from(this);
        view1 = mLi.inflate(R.layout.lead_view01, null);
        view2 = mLi.inflate(R.layout.lead_view02, null);
        view6 = mLi.inflate(R.layout.lead_view06, null);
        view7 = mLi.inflate(R.layout.lead_view07, null);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        views = new ArrayList<View>();
        /*
         * ************View7中控件的初始化
		 */
        startBt = (Button) view7.findViewById(R.id.startBtn);

    }

    private void initData() {
        views.add(view1);
        views.add(view2);
        // Pages show in list order, so the view holding startBt is the third and last page.
        views.add(view7);
        vpAdapter = new LeadViewPagerAdapter(views);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setAdapter(vpAdapter);

        startBt.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                startbutton();
            }
        });
    }

    /**
     * Only the exact, case-sensitive string "True" takes the close-only path. Null, "true" or any
     * other value launches the home action and then closes the guide.
     */
    private void startbutton() {
        // 如果是从设置中进入，就关闭
        if (isSetting != null && isSetting.equals("True")) {
            finish();
        } else {
            Intent it = new Intent();
            // The action is the inherited basePackage prefix with "home" appended, so the target
            // must declare that exact action in its intent filter.
            it.setAction(basePackage + "home");
            startActivity(it);
            // Finishing after the launch removes the guide from the back stack, so Back from home
            // does not return to it.
            finish();
        }
    }

    public class MyOnPageChangeListener implements OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Records the index of the page the user has settled on, counting from 0.
         */
        public void onPageSelected(int arg0) {
            currIndex = arg0;
        }

    }

}
