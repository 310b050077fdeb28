/*
 * Lists a program schedule in item_live_broadcast rows, each showing the play time and program
 * name. For programs whose week string equals today's weekday from DateTool.getWeekday, a play
 * indicator is shown. The indicator switches to the live drawable, with the time replaced by
 * "直播中", when the current clock time lies between play and end time. Times are compared as time of
 * day only. A row is reset to its layout defaults before this state is applied. setPlay stores an
 * OnPlay listener.
 */
package com.evnedor.base.livelib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveProgramListModel;
import com.evnedor.base.utils.DateTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveShowAdapter extends BaseAdapter {
    private Context context;
    private List<LiveProgramListModel> list;
    private OnPlay play;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    public LiveShowAdapter(List<LiveProgramListModel> list, Context context) {

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; no empty fallback is given.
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
      Holder vh=null;
        if (convertView == null) {
            vh = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_broadcast, parent, false);
            vh.tv_show_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_show_title = (TextView) convertView.findViewById(R.id.tv_name);
            vh.iv_pale = (ImageView) convertView.findViewById(R.id.iv);
            // The layout's original visibility and drawable are captured once per inflated row so
            // every bind can reset to them.
            vh.iv_default_visibility = vh.iv_pale.getVisibility();
            vh.iv_default_drawable = vh.iv_pale.getDrawable();
            convertView.setTag(vh);
        } else {

            vh = (Holder) convertView.getTag();
        }
        vh.tv_show_time.setText(list.get(position).getPlayTime());
        vh.tv_show_title.setText(list.get(position).getProgramName());
        // Without this reset, a recycled row that showed a program from today would keep its icon
        // on a row for another day.
        vh.iv_pale.setVisibility(vh.iv_default_visibility);
        vh.iv_pale.setImageDrawable(vh.iv_default_drawable);
        String week1 = list.get(position).getWeek();
        String weekday = DateTool.getWeekday();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // Appending ":00" turns an "HH:mm" value such as "20:30" into "20:30:00"; parsing a
            // time only puts all values on the same base day.
            long playTime = sdf.parse(list.get(position).getPlayTime() + ":00").getTime();
                long endTime = sdf.parse(list.get(position).getEndTime() + ":00").getTime();

            // The current time is formatted and reparsed through the same pattern to drop its date
            // part, so it is comparable with the two parsed times.
            long nowTime = sdf.parse(sdf.format(new Date())).getTime();
            // The week string must equal getWeekday's text exactly; other days keep the default
            // indicator.
            if (weekday.equals(week1)) {
                // Inclusive at both ends: a program from 20:00 to 21:00 counts as live at exactly
                // 20:00:00 and 21:00:00.
                if (nowTime>= playTime && nowTime<=endTime) {
                    vh.iv_pale.setVisibility(View.VISIBLE);
                    vh.iv_pale.setImageDrawable(context.getResources().getDrawable(R.drawable.dt_standard_live_play));
                    vh.tv_show_time.setText("直播中");
                } else {
                    vh.iv_pale.setVisibility(View.VISIBLE);
                    vh.iv_pale.setImageDrawable(context.getResources().getDrawable(R.drawable.dt_standard_live_play1));
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }



    /**
     * Callback taking the adapter position of a schedule row.
     */
    public interface OnPlay {

        void onPlay(int position);
    }

    /**
     * Caches the row's views and the default indicator state recorded when the row is inflated.
     */
    public class Holder {
        private TextView tv_show_title;
        private TextView tv_show_time;
        private ImageView iv_pale;
        private int iv_default_visibility;
        private Drawable iv_default_drawable;
    }

    public void setPlay(OnPlay play) {
        this.play = play;
    }
}
