/*
 * Holds the icon view of a goods-type row and, while it is being built, sizes that icon into a
 * square for a two-column grid.
 */
package com.evnedor.dtshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnedor.base.application.MyApplication;
import com.evnedor.base.utils.DensityUtil;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.dtshop.R;

public class GoodTYpeRvHolder extends RecyclerView.ViewHolder {


    public ImageView mLogoIv;

    public GoodTYpeRvHolder(View itemView) {
        super(itemView);
        mLogoIv = (ImageView) itemView.findViewById(R.id.mLogoIv);
        // The cast requires the icon's parent to be a LinearLayout. Example: on a 1080 px screen
        // where 60 dp comes to 180 px, each side is (1080 - 180) / 2 = 450 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLogoIv.getLayoutParams();
        // 两列正方形图标，宽度为屏幕宽度减去60dp后的一半
        int width = (DisplayMetricsTool.getWidth(MyApplication.context) - DensityUtil.dip2px(MyApplication.context, 60)) / 2;
        layoutParams.width = width;
        layoutParams.height = width;
        mLogoIv.setLayoutParams(layoutParams);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

}
