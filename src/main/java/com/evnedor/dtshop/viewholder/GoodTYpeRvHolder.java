/*
 * Holds a RecyclerView item that shows only an image, sized on construction as a square that is
 * half of the screen width left after 60 dp of spacing.
 */
package com.evnedor.dtshop.viewholder;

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
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLogoIv.getLayoutParams();
        // Example: on a 1080 px screen where dip2px gives 180 px, width = (1080 - 180) / 2 = 450,
        // and both sides become 450. The LinearLayout cast requires that parent type.
        int width = (DisplayMetricsTool.getWidth(MyApplication.context) - DensityUtil.dip2px(MyApplication.context, 60)) / (2);
        params.width = width;params.height=width;
        mLogoIv.setLayoutParams(params);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }





}
