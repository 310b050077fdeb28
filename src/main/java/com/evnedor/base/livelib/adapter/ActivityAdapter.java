/*
 * Renders live activity rows from item_activity_live, each with a logo, title, read count shown as
 * participants, and a status icon. The icon is chosen by parsing the model's begin and end dates,
 * accepting '/' or '-' separators, and comparing them with the current time to get upcoming,
 * started or replay. Data comes only through setData, which does not notify the list itself.
 * getCount tolerates a null list, but getItem and getView assume data is set.
 */
package com.evnedor.base.livelib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.LoadImageTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 活动直播Adapter
 */
public class ActivityAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity mContext;
    private List<LiveChannelModel> list;
    /**
     * This instance is reused for every row; SimpleDateFormat holds mutable state, so it must not
     * be used from several threads at once.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//LiveChannelModel LiveBeginDate LiveEndDate  是字符串没有别的比较方法 自己比较吧
    public ActivityAdapter(LayoutInflater inflater, Activity mContext) {
        this.inflater = inflater;
        this.mContext = mContext;
    }

    public void setData(List<LiveChannelModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this throws if setData was never called or the position is out of
        // range.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_activity_live, parent, false);
            holder = new ViewHolder();
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.tv_join_people = (TextView) convertView.findViewById(R.id.tv_join_people);
            holder.tv_live_title = (TextView) convertView.findViewById(R.id.tv_live_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveChannelModel model = list.get(position);
        LoadImageTool.loadimage(model.getLiveImageUrl(), holder.iv_logo);
        holder.tv_live_title.setText(model.getLiveChannelName());
        holder.tv_join_people.setText(model.getReadNo()+"人参与");

        int strState = -1;
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        try {
            Date strBegin;
            // Slash-separated dates are turned into dash form, since replace changes every '/', so
            // both forms parse with the single dash pattern.
            if (model.getLiveBeginDate().contains("/")) {
                strBegin = formatter.parse(model
                                .getLiveBeginDate().replace("/", "-"));
            } else {
                strBegin = formatter.parse(model
                        .getLiveBeginDate());
            }
            Date strEnd;
            if (model.getLiveEndDate().contains("/")) {

                strEnd = formatter.parse(model
                        .getLiveEndDate().replace("/", "-"));
            } else {
                strEnd = formatter.parse(model
                        .getLiveEndDate());
            }
            // The current time is formatted to the same pattern and turned back into a Date by
            // DateTool.convertStrToDate before comparing.
            Date strNow = DateTool
                    .convertStrToDate(formatter.format(curDate));


            int Begin = strNow.compareTo(strBegin);
            int End = strNow.compareTo(strEnd);
            // After the end means replay (2); between begin and end inclusive means started (1);
            // before the begin means coming (0).
            if (End > 0) {
                strState = 2;
            } else {
                if (Begin >= 0 && End <= 0) {
                    strState = 1;
                } else {
                    strState = 0;
                }
            }
        } catch (ParseException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each state maps to one drawable: 0 coming, 1 started, 2 replay.
        switch (strState) {
            case 0:

                holder.iv_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.live_start_coming));
                break;

            case 1:

                holder.iv_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.live_started));
                break;
            case 2:

                holder.iv_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.live_replay));
                break;

            default:
                break;
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_logo;
        ImageView iv_status;
        TextView tv_live_title;
        TextView tv_join_people;
    }
}
