/*
 * Renders each LiveChannelModel as a list row showing the channel name, program time, program
 * name, click count, a type icon and a thumbnail. It reads the caller's list directly, so the
 * owner changes that list and then calls notifyDataSetChanged(). Rows are recycled through a
 * Holder stored in each view's tag.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.StringOper;

import java.util.List;

public class LiveChannelListAdapter1 extends BaseAdapter {

    private Context context;
    private List<LiveChannelModel> list;

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list appear
     * after a notify.
     */
    public LiveChannelListAdapter1(List<LiveChannelModel> list, Context context) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates and caches child views only for a new row. A recycled convertView reuses the
        // Holder from its tag, so every field below must be set each time to overwrite the
        // previous row's values.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_video_list, null);
            holder.tv_live_title = (TextView) convertView
                    .findViewById(R.id.tv_live_title);
            holder.tv_live_time = (TextView) convertView
                    .findViewById(R.id.tv_live_time);
            holder.tv_live_jiaobiao = (TextView) convertView
                    .findViewById(R.id.tv_live_jiaobiao);
            holder.tv_live_liulan = (TextView) convertView
                    .findViewById(R.id.tv_live_liulan);
            holder.department_item_image = (ImageView) convertView
                    .findViewById(R.id.department_item_image);
            holder.start = (ImageView) convertView
                    .findViewById(R.id.department_item_arror);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_live_title.setText(list.get(position).getLiveChannelName());
        holder.tv_live_time.setText(list.get(position).getLiveProgramDate());
        holder.tv_live_jiaobiao.setText(list.get(position).getLiveProgramName());
        // An empty read count shows "点击量：0"; otherwise the count goes through
        // StringOper.getNumString before display.
        if (!"".equals(list.get(position).getReadNo())) {
            holder.tv_live_liulan.setText("点击量：" + StringOper.getNumString(list.get(position).getReadNo(), ""));
        } else {
            holder.tv_live_liulan.setText("点击量：0");
        }
        // LiveType "1" gets the stop icon; any other type gets the radio icon.
        if("1".equals(list.get(position).getLiveType())){
            holder.start.setImageDrawable(context.getResources().getDrawable(R.drawable.dt_standard_demand_stop));
        }else{
            holder.start.setImageDrawable(context.getResources().getDrawable(R.drawable.dt_standard_live_radio));
        }

        LoadImageTool.loadimage(list.get(position).getLiveImageUrl(),holder.department_item_image);

        return convertView;
    }

    /**
     * Caches one row's child views so findViewById runs only when a row is first inflated.
     */
    public class Holder {
        private TextView tv_live_title;
        private TextView tv_live_time;
        private TextView tv_live_jiaobiao;
        private TextView tv_live_liulan;
        private ImageView department_item_image;
        private ImageView start;
    }
}
