/*
 * Base activity that looks up a page presenter by the subclass's simple class name and forwards
 * onCreate, onResume, onPause and onDestroy to it when one is registered. It also records the
 * screen size, locks portrait orientation, registers itself with ExitApplication, reports resume
 * and pause to MobclickAgent analytics, and lazily obtains an ORMLite DataBaseHelper that it
 * releases on destroy. The title-bar helpers only work after initeTitle has run on a layout
 * containing title_bar_back and title_bar_center.
 */
package com.evnedor.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Messenger;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.application.ExitApplication;
import com.evnedor.base.baselibrary.R;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.presenter.BaseActivityPresenter;
import com.evnedor.base.presenter.PresenterMannager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements View.OnClickListener {
    private ImageView iv_left;
    private TextView tv_title;

    public int screenWidth;
    public int screenHeight;
    public String basePackage = "";
    public DataBaseHelper dataHelper;

    /**
     * 初始化头部相关属性
     */
    public void initeTitle() {
        // Call after setContentView, since both views are looked up in the current layout;
        // setTitle and the back button depend on them.
        initeTitleView();
        initeListener();
    }

    private void initeTitleView() {
        iv_left = (ImageView) findViewById(R.id.title_bar_back);
        tv_title = (TextView) findViewById(R.id.title_bar_center);
    }

    private void initeListener() {
        iv_left.setOnClickListener(this);
    }

    /**
     * Starts the given service class with the request code under "api", the URL under "url" and
     * the reply Messenger under a caller-chosen key, so the service has to read that same key.
     */
    public <T> void requestData(Context context, String url, Messenger paramMessenger, int flag, String messengerKey, Class<T> clazz) {
        Intent localIntent = new Intent(context, clazz);
        localIntent.putExtra("api", flag);
        localIntent.putExtra(messengerKey, paramMessenger);
        localIntent.putExtra("url", url);
        context.startService(localIntent);
    }

    /**
     * 设置头部文字
     *
     * @param title
     */
    public void setTitle(String title) {
        // A null title leaves the current text unchanged.
        if (title != null) {
            tv_title.setText(title);
        }
    }

    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.title_bar_back) {
            this.finish();
        }

    }

    public DataBaseHelper getHelper() {
        // The helper is obtained on first use and cached; the single releaseHelper in onDestroy
        // balances this one getHelper.
        if (dataHelper == null) {
            dataHelper = OpenHelperManager.getHelper(this, DataBaseHelper.class);
        }
        return dataHelper;
    }

    private BaseActivityPresenter baseActivityPresenter;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getClass().getSimpleName();
        //在这里添加自己的页面Presenter类
        baseActivityPresenter = (BaseActivityPresenter) PresenterMannager.getInstance().getPresenter(key);
        if (baseActivityPresenter != null) {
            baseActivityPresenter.inite(this);
            baseActivityPresenter.onCreate();
        }
        Display displays = getWindowManager().getDefaultDisplay();
        screenWidth = displays.getWidth();
        screenHeight = displays.getHeight();
        ExitApplication.getInstance().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Package name plus a trailing dot, ready for a class name to be appended.
        basePackage = getPackageName() + ".";
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (baseActivityPresenter != null) {
            baseActivityPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (baseActivityPresenter != null) {
            baseActivityPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseActivityPresenter != null) {
            baseActivityPresenter.onDestroy();
        }
        // Dropping the reference after onDestroy keeps the finished presenter from being held by
        // this activity.
        baseActivityPresenter = null;
        if (dataHelper != null) {
            OpenHelperManager.releaseHelper();
            dataHelper = null;
        }
    }


}
