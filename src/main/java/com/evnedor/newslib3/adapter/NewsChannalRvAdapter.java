/*
 * Shows child news channels in a RecyclerView, each item with a logo loaded by Glide and a name,
 * and each item a quarter of the screen width wide. Tapping an item starts NewsListActivity with
 * that channel's ID and name as extras. setDataList can replace the list, and click handlers read
 * whichever list is current at tap time.
 */
package com.evnedor.newslib3.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.activity.NewsListActivity;
import com.evnedor.newslib3.model.NewsChildChannalBean;

import java.util.ArrayList;

/**
 * 描述：新闻频道列表适配器
 * <p>
 */

public class NewsChannalRvAdapter extends RecyclerView.Adapter<NewsChannalRvAdapter.ViewHolder> {

    private ArrayList<NewsChildChannalBean> dataList;
    private Context mContext;

    public NewsChannalRvAdapter(Context mContext, ArrayList<NewsChildChannalBean> dataList) {
        super();
        this.mContext = mContext;
        this.dataList = dataList;
    }

    /**
     * Only the reference is swapped; the caller has to call a notify method for the items on
     * screen to change.
     */
    public void setDataList(ArrayList<NewsChildChannalBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(MyApplication.context).inflate(R.layout.news_childchannal_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NewsChildChannalBean bean = dataList.get(position);
        // The same drawable is shown while the image loads and when loading fails.
        Glide.with(MyApplication.context).load(bean.getImageurl()).asBitmap()
                .placeholder(R.drawable.dt_standard_index_news_bg)
                .error(R.drawable.dt_standard_index_news_bg)
                .into(holder.mLogoIv);
        holder.mNameTv.setText(bean.getChannelName());

        // The cast holds only while mContentLl's parent in the item layout is a LinearLayout,
        // since the parent decides the LayoutParams type.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mContentLl.getLayoutParams();
        // Four items fill one screen width: on a 1080-pixel-wide display each item gets 270
        // pixels.
        int w = DisplayMetricsTool.getWidth(MyApplication.context) / 4;
        layoutParams.width = w;
        holder.mContentLl.setLayoutParams(layoutParams);

        holder.mContentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsListActivity.class);
                // The item is looked up again in dataList at tap time, using the position that was
                // bound.
                intent.putExtra("lanmuChID", dataList.get(position).getID());
                intent.putExtra("ChannelName", dataList.get(position).getChannelName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mLogoIv;
        TextView mNameTv;
        LinearLayout mContentLl;

        public ViewHolder(View itemView) {
            super(itemView);

            mLogoIv = (ImageView) itemView.findViewById(R.id.mLogoIv);
            mNameTv = (TextView) itemView.findViewById(R.id.mNameTv);
            mContentLl = (LinearLayout) itemView.findViewById(R.id.mContentLl);
        }
    }
}
