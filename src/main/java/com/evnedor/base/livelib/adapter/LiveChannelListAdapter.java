/*
 * Binds live channel models to item_video_list rows: channel name, program date, program name as a
 * corner label, an optional click count, a type icon chosen by liveType, and a cover image loaded
 * with Glide. setList swaps the list without notifying, and the list must be non-null because
 * getCount calls size directly.
 */
package com.evnedor.base.livelib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.utils.StringOper;

import java.util.List;

public class LiveChannelListAdapter extends BaseAdapter {

    private Context context;

    private List<LiveChannelModel> list;

    public LiveChannelListAdapter(List<LiveChannelModel> list, Context context) {

        this.context = context;
        this.list = list;
    }

    public void setList(List<LiveChannelModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Throws if the list is null; there is no empty fallback here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder vh = null ;
        if (convertView == null) {
            vh = new Holder();
            // Inflated without a parent, so layout params on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
            vh.tv_live_title = (TextView) convertView.findViewById(R.id.tv_live_title);
            vh.tv_live_time = (TextView) convertView.findViewById(R.id.tv_live_time);
            vh.tv_live_jiaobiao = (TextView) convertView.findViewById(R.id.tv_live_jiaobiao);
            vh.tv_live_liulan = (TextView) convertView.findViewById(R.id.tv_live_liulan);
            vh.department_item_image = (ImageView) convertView.findViewById(R.id.department_item_image);
            vh.start = (ImageView) convertView.findViewById(R.id.department_item_arror);
            convertView.setTag(vh);
        } else {

            vh = (Holder) convertView.getTag();
        }
        vh.tv_live_title.setText(list.get(position).getLiveChannelName());
        vh.tv_live_time.setText(list.get(position).getLiveProgramDate());
        vh.tv_live_jiaobiao.setText(list.get(position).getLiveProgramName());
        // The click-count view is looked up by id and may be absent from the layout, in which case
        // findViewById gave null and this row skips it.
        if(vh.tv_live_liulan != null){
            // An empty read count shows 0; any other value, including null, is passed to
            // StringOper.getNumString.
            if (!"".equals(list.get(position).getReadNo())) {
                vh.tv_live_liulan.setText("点击量：" + StringOper.getNumString(list.get(position).getReadNo(),""));
            }else{
                vh.tv_live_liulan.setText("点击量：" + 0);
            }
        }


        // Only liveType "1" gets the stop drawable; every other value, including null, gets the
        // live radio drawable.
        if("1".equals(list.get(position).getLiveType())){
            vh.start.setImageDrawable(context.getResources().getDrawable(R.drawable.dt_standard_demand_stop));


        }else{
            vh.start.setImageDrawable(context.getResources().getDrawable(R.drawable.dt_standard_live_radio));

        }
        // Glide cancels any pending load on a recycled ImageView before starting this one, so
        // covers do not land in the wrong row.
        Glide.with(context).load(list.get(position).getLiveImageUrl()).into(vh.department_item_image);
        return convertView;
    }


    public class Holder {
        private TextView tv_live_title;
        private TextView tv_live_time;
        private TextView tv_live_jiaobiao;
        private TextView tv_live_liulan;
        private ImageView department_item_image;
        private ImageView start;
    }

}
