/*
 * Holds the views of one RecyclerView item and, on construction, sizes its image so that two
 * images plus 60 dp of spacing span the screen width. Adapters fill the public fields directly,
 * since each view is looked up by id only once.
 */
package com.evnedor.dtshop.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.application.MyApplication;
import com.evnedor.base.utils.DensityUtil;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.dtshop.R;

public class GoodRvHolder extends RecyclerView.ViewHolder {
    public TextView mTitleTv,mQuanTv,mQiangTv,mPriceTv;
    public ImageView mLogoIv;

    public GoodRvHolder(View itemView) {
        super(itemView);
        mLogoIv = (ImageView) itemView.findViewById(R.id.mLogoIv);
        mTitleTv = (TextView) itemView.findViewById(R.id.mTitleTv);
        mQuanTv = (TextView) itemView.findViewById(R.id.mQuanTv);
        mPriceTv = (TextView) itemView.findViewById(R.id.mPriceTv);
        mQiangTv=(TextView)itemView.findViewById(R.id.mQiangTv);
        // The cast works only when the image sits in a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLogoIv.getLayoutParams();
        int w = (DisplayMetricsTool.getWidth(MyApplication.context) - DensityUtil.dip2px(MyApplication.context, 60)) / (2);
        // Example: on a 1080 px screen where dip2px gives 180 px, w = (1080 - 180) / 2 = 450 and h
        // = (int)(450 * 0.74313724) = 334.
        int h = (int) (w * 0.74313724f);
        params.width = w;
        params.height = h;
        mLogoIv.setLayoutParams(params);

    }





}
