/*
 * Lets the user pick a district by tapping a region on a hot-area image built from the PNG and XML
 * assets. The tapped area is saved to the "city" preferences and returned to the caller as the
 * "hotArea" extra with RESULT_OK, and the screen closes half a second later. The title bar's city
 * label takes the same path with a fixed area "461". onCreate must call initeTitle before setTitle
 * and initParam before initDatas, because each later call uses views found by the earlier one.
 */
package com.evnedor.newslib3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.filechoose.ipaulpro.afilechooser.utils.FileUtils;
import com.evnedor.base.model.HotArea;
import com.evnedor.base.view.HotClickView;
import com.evnedor.newslib3.R;

import java.io.InputStream;

/**
 * 选择区县页面
 *
 */
public class CityHotImgActivity extends BaseActivity implements
        HotClickView.OnClickListener{

    /**
     * Found in initParam and loaded in initDatas, so it is null until initParam has run.
     */
    private HotClickView mHotView;
    private ImageView iv_left;
    private TextView tv_title,title_city;

    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_hot_img);
        myApplication=(MyApplication) getApplicationContext();
        // setTitle writes to tv_title, which is only assigned here, so this call must come first.
        initeTitle();
        setTitle("选择区县");
        initParam();
        initDatas();
    }


    @Override
    public void initeTitle() {
        iv_left=(ImageView)findViewById(R.id.title_bar_back);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title=(TextView)findViewById(R.id.title_bar_center);
        title_city=(TextView)findViewById(R.id.title_city);
        title_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the title label returns the fixed area "461" titled 区县, saved and
                // returned the same way as a tapped region.
                Intent mIntent = new Intent();
                HotArea hotArea = new HotArea();
                hotArea.setAreaId("461");
                hotArea.setAreaTitle("区县");
                saveArea(hotArea);
                mIntent.putExtra("hotArea", hotArea);
                CityHotImgActivity.this.setResult(Activity.RESULT_OK,
                        mIntent);
                // The result is set before the delay, so the caller receives it when the activity
                // finishes 500 ms later; the Handler is bound to the looper of the thread that
                // creates it, here the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CityHotImgActivity.this.finish();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // A null title leaves the current text unchanged.
        if (title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * 初始化界面参数
     */
    private void initParam() {
        mHotView = (HotClickView) this.findViewById(R.id.hotview);
        // With moving and scaling off, the map stays fixed and can only be tapped.
        mHotView.setCanMove(false);
        mHotView.setCanScale(false);
    }

    /**
     * 加载数据
     */
    protected void initDatas() {
        AssetManager mAssetManager = getResources().getAssets();
        InputStream mIs = null;
        InputStream mHotInfoIs = null;
        try {
            // Both streams are closed in the finally block whether or not loading succeeds, so
            // setImageBitmap must finish reading them before it returns.
            mIs = mAssetManager.open("huaihua.png");
            mHotInfoIs = mAssetManager.open("huaihua.xml");
            mHotView.setImageBitmap(mHotInfoIs, mIs, (short) 3);
            // The "CityID" extra is passed as-is and is null when the caller did not supply it.
            mHotView.setKeys(this.getIntent().getStringExtra("CityID"));
            mHotView.setOnClickListener(this);
        } catch (Exception e) {
            // If an asset cannot be opened or parsed, the trace is printed and the view stays
            // without a map or click listener.
            e.printStackTrace();
        } finally {
            FileUtils.closeInputStream(mIs);
            FileUtils.closeInputStream(mHotInfoIs);
        }

    }

    @Override
    public void OnClick(View mTargetView, HotArea mHotArea) {
        Intent mIntent = new Intent();
        mIntent.putExtra("hotArea", mHotArea);
        saveArea(mHotArea);
        CityHotImgActivity.this.setResult(Activity.RESULT_OK,
                mIntent);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CityHotImgActivity.this.finish();
            }
        }, 500);
    }

    /**
     * 保存所选区域
     */
    private void saveArea(HotArea mHotArea) {
        // Stores the title under "area" and the id under "areaID", the same keys
        // CityHotListActivity writes; commit writes synchronously and its boolean result is
        // ignored.
        SharedPreferences sp = getSharedPreferences("city",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("area", mHotArea.getAreaTitle());
        editor.putString("areaID", mHotArea.getAreaId());
        editor.commit();
    }
}
