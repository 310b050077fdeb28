/*
 * Hosts the app's five main tabs in a paging view switched by a bottom radio group, and also runs
 * a one-time update check and push registration on startup. onCreate builds the views, fills
 * fragmentList in a fixed order, attaches the adapter, then starts the update check, so the tab
 * indexes in the radio listener depend on that order. The update check replies through handler,
 * which writes the outcome into the preferences that updataApp opens. A double back press within
 * two seconds clears the "isStart" flag that onCreate sets and exits the whole application.
 */
package com.drabetro.huaihua.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.application.MyApplication;
import com.drabetro.huaihua.fragment.FragmentIndexBaoLiao;
import com.drabetro.huaihua.fragment.FragmentService;
import com.drabetro.huaihua.fragment.HomePager;
import com.drabetro.huaihua.fragment.IndexRead;
import com.drabetro.huaihua.fragment.ShopFragment;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.application.ExitApplication;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.AppUploadUtil;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.UpdateManager;
import com.evnedor.base.view.CustomViewPager;
import com.shuwen.analytics.SHWAnalytics;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseFragmentActivity {

    private CustomViewPager mViewPager;
    private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

    private AppUploadUtil app;
    private HomePager homePager;

    /**
     * Receives the update-check result posted by AppUploadUtil; msg.obj is a Boolean, and the
     * answer is stored under "isUpload" in the prefs assigned to sp, which updataApp sets before
     * it starts the check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Boolean isUpdate = (Boolean) msg.obj;
                    // On true the download starts and "Upload" is saved; on false only "notUpload"
                    // is saved.
                    if (isUpdate) {
                        UpdateManager update = new UpdateManager(HomeActivity.this,
                                AppUploadUtil.getVersionModel());
                        update.Update("2131296314.apk", AppUploadUtil.getVersionModel().getDownLoadUrl());
                        sp.edit().putString("isUpload", "Upload").commit();
                    } else {
                        sp.edit().putString("isUpload", "notUpload").commit();
                    }
                    break;
            }
        }
    };
    private long exitTime;
    /**
     * Preferences file "SETTING", holding the "isStart" flag that is true while this screen is
     * running and set false just before exit.
     */
    private SharedPreferences mSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Translucent status bar flags are only applied from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        mSp = getSharedPreferences("SETTING", MODE_PRIVATE);
        mSp.edit().putBoolean("isStart", true).commit();
        // inite must run before initePager because initePager attaches the adapter to the
        // mViewPager found there.
        inite();//初始化view
        initePager();
        updataApp();
        registerXg();


    }


    /**
     * AIDian手动埋点
     */

    private void handmAIDian() {
        // Records a "comeIn" event with user, content and organization keys through SHWAnalytics.
        ArrayMap<String, String> properties = new ArrayMap<>();

        properties.put("userid", "此处填写已登录用户ID");
        properties.put("sex", "此处填写已登录用户性别");
        properties.put("profession", "此处填写已登录用户职业");
        properties.put("age", "此处填写已登录用户年龄");
        properties.put("ip", "此处填写IP地址");
        properties.put("targetID", "此处填写稿件ID");
        properties.put("url", "此处填写url");
        properties.put("organization", "此处填写媒体机构ID");
        SHWAnalytics.recordEvent("comeIn", properties, true);
    }

    /**
     * Set only in updataApp; the handler uses it, so updataApp has to run before any update result
     * arrives.
     */
    private SharedPreferences sp;

    /**
     * Runs the version check only when the application flags an upload, then clears the flag so
     * later creations of this screen skip it.
     */
    private void updataApp() {
        sp = getSharedPreferences("XGFLAG", MODE_PRIVATE);
        MyApplication myApp = (MyApplication) getApplication();
        if (myApp != null) {
            if (myApp.isUpload()) {
                this.app = new AppUploadUtil(HomeActivity.this, handler);
                app.updateVersion();
                myApp.setUpload(false);
            }

        }
    }

    /**
     * 初始化view控件
     */
    private void inite() {
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        mViewPager.setNoScroll(true);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.index_rg);
        // Maps each radio button to a page index; the indexes follow the order fragmentList is
        // filled in initePager, and the read and report tabs also call inite() on their fragment
        // every time they are selected.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_news:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_read:
                        mViewPager.setCurrentItem(1);
                        fragmentList.get(1).inite();
                        break;
                    case R.id.rb_service:
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.rb_live:
                        mViewPager.setCurrentItem(3);
                        break;
                    case R.id.rb_baoliao:
                        mViewPager.setCurrentItem(4);
                        fragmentList.get(4).inite();
                        break;
                }
            }
        });
    }

    /**
     * Page order here is the contract for the radio indexes: 0 home, 1 read, 2 service, 3 shop, 4
     * report; homePager keeps a direct reference to page 0.
     */
    private void initePager() {
        homePager = new HomePager();
        fragmentList.add(homePager);
        fragmentList.add(new IndexRead());
        fragmentList.add(new FragmentService());
        fragmentList.add(new ShopFragment());
        fragmentList.add(new FragmentIndexBaoLiao());
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        // A limit equal to the page count keeps every other page alive next to the current one, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode: RESULT_OK is forwarded to the home page, code
        // 20 makes it call addSub, and anything else only reaches the superclass.
        switch (resultCode) {
            case Activity.RESULT_OK:
                homePager.onActivityResult(requestCode, resultCode, data);
                break;
            case 20:
                homePager.addSub();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * After a restore the fragment manager may return an existing fragment instead of the one
         * in fragmentList, so the list slot is overwritten with it and homePager is repointed for
         * page 0, keeping later calls on the live instances.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            fragmentList.set(position, (BaseFragment) obj);
            if (position == 0) {
                homePager = (HomePager) obj;
            }
            return obj;
        }

        /**
         * Both destroyItem overrides do nothing, so pages are never removed by the adapter once
         * created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Worked example: exitTime starts at 0, so the first press always shows the toast;
        // pressing at 10000 ms then at 11500 ms (difference 1500, not over 2000) exits, while a
        // second press at 12500 ms only shows the toast again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                mSp.edit().putBoolean("isStart", false).commit();
                ExitApplication.getInstance().exit();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers for push under the stored user's GUID as the account; nothing is registered when
     * no user is stored or the GUID is empty, and the result is only logged.
     */
    private void registerXg() {
        UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
        if (userInfo != null) {
            final String userGUID = userInfo.getUserGUID();
            if (!TextUtils.isEmpty(userGUID)) {
                XGPushManager.registerPush(this, userGUID, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.e("LoginActivity", "registerXg Success, useGUID: " + userGUID);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.e("LoginActivity", "registerXg false");
                    }
                });
            }
        }
    }
}
