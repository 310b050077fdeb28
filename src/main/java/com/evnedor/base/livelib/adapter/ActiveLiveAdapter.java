/*
 * Binds a list of LiveChannelModel entries to item_active_live rows: a cover image stretched to
 * screen width at 16:9, the channel name, a participant count and the begin–end time range. Each
 * row then parses the begin and end dates, compares them with the current time, and classifies the
 * event as upcoming, running or finished. That state picks a status badge and a countdown text.
 * setList only swaps the reference, so callers must call notifyDataSetChanged afterwards for the
 * list to redraw.
 */
package com.evnedor.base.livelib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.LoadImageTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiveLiveAdapter extends BaseAdapter {

    private Context context;

    private List<LiveChannelModel> list;

    public List<LiveChannelModel> delList = new ArrayList<LiveChannelModel>();

    public ActiveLiveAdapter(Context context, List<LiveChannelModel> list) {

        this.context = context;
        this.list = list;
    }

    public void setList(List<LiveChannelModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list can be shown before data arrives.
        if (list != null) {

            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {

        // Out-of-range positions past the end return null instead of throwing; a negative position
        // still reaches list.get and throws.
        if (list != null && position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveViewHolder holder = null;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and its holder is built.
        if (convertView != null && convertView.getTag() != null) {

            holder = (LiveViewHolder) convertView.getTag();

        } else {

            holder = new LiveViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_active_live, null);

            holder.imgActive = (ImageView) convertView
                    .findViewById(R.id.imgActive);
            holder.imgActiveStatus = (ImageView) convertView
                    .findViewById(R.id.imgActiveStatus);

            holder.activities_tv1 = (TextView) convertView
                    .findViewById(R.id.activities_tv1);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.activities_tv2 = (TextView) convertView
                    .findViewById(R.id.activities_tv2);
            holder.tv_time_center = (TextView) convertView
                    .findViewById(R.id.tv_time_center);

            // The cover is sized once per inflated row: full screen width and 9/16 of it as
            // height, e.g. 1080 px wide gives 1080*9/16 = 607 px after integer division.
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                    DisplayMetricsTool.getWidth(context),
                    DisplayMetricsTool.getWidth(context) * 9 / 16);
            holder.imgActive.setLayoutParams(para);
            convertView.setTag(holder);
        }

        LiveChannelModel channelModel = list.get(position);
        String liveBeginDate = channelModel.getLiveBeginDate();
        // The displayed strings use '-' separators, while parsing below converts back to '/' to
        // match its pattern.
        liveBeginDate = liveBeginDate.replaceAll("/", "-");

        String liveEndDate = channelModel.getLiveEndDate();
        liveEndDate = liveEndDate.replaceAll("/", "-");

        LoadImageTool.loadimage(channelModel.getLiveImageUrl(), holder.imgActive);
        holder.activities_tv1.setText(channelModel.getLiveChannelName());
        holder.activities_tv2.setText(channelModel.getCommentsNum() + "人参与");
        holder.tv_time_center.setText("活动时间:" + liveBeginDate + "--" + liveEndDate);

        // -1 means "no state decided"; it stays -1 when parsing fails, so the switch below changes
        // nothing.
        int strState = -1;
        // A recycled row may have had its badge hidden by an earlier parse failure, so visibility
        // is restored before each bind.
        holder.imgActiveStatus.setVisibility(View.VISIBLE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        try {
            // Both dates must fully match yyyy/MM/dd HH:mm:ss after the swap, including seconds,
            // or a ParseException hides the badge.
            String begin = channelModel.getLiveBeginDate().replaceAll("-", "/");
            Date strBegin = formatter.parse(begin);

            String end = channelModel.getLiveEndDate().replaceAll("-", "/");
            Date strEnd = formatter.parse(end);

            Date strNow = DateTool.convertStrToDate2(formatter
                    .format(curDate));

            int Begin = strNow.compareTo(strBegin);
            int End = strNow.compareTo(strEnd);
            // The end check comes first, so anything after the end is finished; otherwise the
            // window is inclusive at both ends. For example, now equal to the end gives End == 0
            // and state 1, while now before the begin gives state 0.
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
            // On a bad date the badge is hidden and tv_time keeps whatever text the recycled view
            // had.
            holder.imgActiveStatus.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Countdown texts use the dash-form dates built above and hand them to
        // DateTool.getTimeInterval.
        switch (strState) {
            case 0:

                holder.imgActiveStatus.setBackgroundResource(R.drawable.hh_live_begin);
                holder.tv_time.setText("距离活动开始时间 "
                        + DateTool.getTimeInterval(liveBeginDate));
                break;

            case 1:

                holder.imgActiveStatus.setBackgroundResource(R.drawable.hh_live_ing);
                holder.tv_time.setText("距离活动结束时间 "
                        + DateTool.getTimeInterval(liveEndDate));
                break;

            case 2:
                holder.imgActiveStatus.setBackgroundResource(R.drawable.hh_active_over);
                holder.tv_time.setText("活动已结束");
                break;

            default:
                break;
        }

        return convertView;
    }

}
