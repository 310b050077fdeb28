/*
 * Shows a fixed list of district entries, each with an id, a title and an icon, in a three-column
 * grid. The entry whose id matches the "CityID" extra is shown as the current choice. Tapping an
 * entry shows its title, saves its id and title to the "city" preferences, returns them as a
 * HotArea under "hotArea" with RESULT_OK and closes the screen at once. initView must run before
 * initData, because initData uses every view it finds.
 */
package com.evnedor.newslib3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.model.HotArea;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.model.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点区域选择列表
 *
 */
public class CityHotListActivity extends BaseActivity {

    private TextView mTitleTv;
    private TextView mSelectTv;
    private ImageView mBackIv;
    private RecyclerView mRecyclerView;

    /**
     * Backs the adapter; it is filled before the adapter is attached, and its order is the grid
     * order.
     */
    private List<AreaBean> mDatalist;
    private HotAreaAdapter hotAreaAdapter;
    /**
     * Must be passed as the "CityID" extra, because initData calls equals on it without a null
     * check.
     */
    private String cityID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_hot_list);
        initView();
        initData();

    }

    private void initData() {
        cityID = getIntent().getStringExtra("CityID");
        mTitleTv.setText("选择区县");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first entry, "461", uses the same id as the fixed choice on CityHotImgActivity's
        // title label.
        mDatalist = new ArrayList<>();
        mDatalist.add(new AreaBean("461", "县市区", R.mipmap.hhua));
        mDatalist.add(new AreaBean("449", "沅陵", R.mipmap.yuanling));
        mDatalist.add(new AreaBean("454", "辰溪", R.mipmap.chenxi));
        mDatalist.add(new AreaBean("453", "溆浦", R.mipmap.xupu));
        mDatalist.add(new AreaBean("451", "麻阳", R.mipmap.mayang));
        mDatalist.add(new AreaBean("452", "新晃", R.mipmap.xinhuang));
        mDatalist.add(new AreaBean("455", "芷江", R.mipmap.zhijiang));
        mDatalist.add(new AreaBean("450", "鹤城", R.mipmap.hechen));
        mDatalist.add(new AreaBean("457", "中方", R.mipmap.zhongfang));
        mDatalist.add(new AreaBean("456", "洪江市", R.mipmap.hongjiangshi));
        mDatalist.add(new AreaBean("673", "洪江区", R.mipmap.hongjiangqu));
        mDatalist.add(new AreaBean("458", "会同", R.mipmap.huitong));
        mDatalist.add(new AreaBean("460", "靖州", R.mipmap.jingzhou));
        mDatalist.add(new AreaBean("459", "通道", R.mipmap.tongdao));

        hotAreaAdapter = new HotAreaAdapter();
        // With 3 columns, the 14 entries fill 5 rows, the last holding 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(hotAreaAdapter);

        // 根据cityID,显示区域选择
        for (int i = 0; i < mDatalist.size(); i++) {
            final AreaBean areaBean = mDatalist.get(i);
            if (cityID.equals(areaBean.getId())) {
                mSelectTv.setText(areaBean.getTitle());
                break;
            }
        }
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        mBackIv = (ImageView) findViewById(R.id.mBackiv);
        mSelectTv = (TextView) findViewById(R.id.mSelectTv);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    /**
     * 保存所选区域
     */
    private void saveArea(HotArea mHotArea) {
        // Writes "areaID" and "area" to the "city" preferences, where the news tabs read them.
        // commit is synchronous, so both are stored before the result reaches the caller.
        SharedPreferences sp = getSharedPreferences("city",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("areaID", mHotArea.getAreaId());
        editor.putString("area", mHotArea.getAreaTitle());
        editor.commit();
    }

    /**
     * Reports 0 items while the list is null, so binding never runs before initData has filled it.
     */
    private class HotAreaAdapter extends RecyclerView.Adapter<DefaultHolder> {

        @Override
        public DefaultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_width and layout_height
            // attributes are not applied.
            return new DefaultHolder(LayoutInflater.from(CityHotListActivity.this).inflate(R.layout.item_activity_hot_area_list, null, false));
        }

        @Override
        public void onBindViewHolder(DefaultHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return mDatalist == null ? 0 : mDatalist.size();
        }


    }

    private class DefaultHolder extends RecyclerView.ViewHolder {

        private TextView mContentTv;
        private ImageView mImageIv;

        public DefaultHolder(View itemView) {
            super(itemView);
            mContentTv = (TextView) itemView.findViewById(R.id.mContentTv);
            mImageIv = (ImageView) itemView.findViewById(R.id.mImageIv);
        }

        /**
         * Sets a new click listener on each bind, so a recycled holder always acts for the entry
         * now at its position.
         */
        public void bind(int position) {
            final AreaBean areaBean = mDatalist.get(position);
            String id = areaBean.getId();

            mContentTv.setText(areaBean.getTitle());
            mImageIv.setImageResource(areaBean.getResId());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the image screen, this one finishes immediately after saving and
                    // setting the result, with no delay.
                    mSelectTv.setText(areaBean.getTitle());
                    Intent mIntent = new Intent();
                    HotArea hotArea = new HotArea();
                    hotArea.setAreaId(areaBean.getId());
                    hotArea.setAreaTitle(areaBean.getTitle());
                    mIntent.putExtra("hotArea", hotArea);
                    saveArea(hotArea);
                    CityHotListActivity.this.setResult(Activity.RESULT_OK,
                            mIntent);
                    finish();
                }
            });
        }
    }
}
