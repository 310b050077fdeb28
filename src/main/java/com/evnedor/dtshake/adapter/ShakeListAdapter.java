/*
 * Binds a list of ShakeListModel items to rows of item_shake_list, one row per model. getView
 * reuses each row's ViewHolder and loads the logo. It then turns the model's creation time, parsed
 * by the shared yyyy/MM/dd format, into an MM/dd date and a weekday label. The start status code
 * picks the status text and background, and unknown or null codes are shown as ended.
 */
package com.evnedor.dtshake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.dtshake.R;
import com.evnedor.dtshake.model.ShakeListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ShakeListAdapter extends BaseAdapter {
    private List<ShakeListModel> shakeListModels;
    private Context mContext;
    /**
     * Both date helpers parse with this one pattern, so createTime must be written as yyyy/MM/dd.
     */
    private SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd");

    public ShakeListAdapter(List<ShakeListModel> shakeListModels, Context mContext) {
        this.shakeListModels = shakeListModels;
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference only; rows change after the caller invokes notifyDataSetChanged.
     */
    public void setShakeListModels(List<ShakeListModel> shakeListModels) {
        this.shakeListModels = shakeListModels;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be built before data arrives. getItem
        // and getView do not check for null and rely on this count.
        return shakeListModels == null ? 0 : shakeListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return shakeListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and kept in its tag, so recycled rows
        // skip findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shake_list,parent,false);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_statues = (TextView) convertView.findViewById(R.id.tv_statues);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShakeListModel model = shakeListModels.get(position);

        LoadImageTool.loadimage(model.getYYLogo(),holder.iv_logo);
        holder.tv_date.setText(getDayOfMonth(model.getCreateTime()));//日期
        holder.tv_week.setText(dayForWeek(model.getCreateTime()));//周几
        // Start and end values are shown as stored, without reformatting.
        holder.tv_time.setText("活动时间:  "+model.getStartDate()+"—"+model.getEndTime());
        holder.tv_title.setText(model.getTitle());
        String status = model.getStartStatus();
        // Status codes are 0 for upcoming, 1 for running and 2 for ended. Any other code, and
        // null, both fall back to the ended label and background.
        if (status != null){
            if (status.equals("0")){//0即将开始
                holder.tv_statues.setText("即将开始");
                holder.tv_statues.setBackground(mContext.getResources().getDrawable(R.drawable.start_back_shape));
            }else if (status.equals("1")){//1正在进行
                holder.tv_statues.setText("正在进行");
                holder.tv_statues.setBackground(mContext.getResources().getDrawable(R.drawable.starting_back_shape));
            }else if (status.equals("2")){//2已结束
                holder.tv_statues.setText("活动已结束");
                holder.tv_statues.setBackground(mContext.getResources().getDrawable(R.drawable.end_back_shape));
            }else {
                holder.tv_statues.setText("活动已结束");
                holder.tv_statues.setBackground(mContext.getResources().getDrawable(R.drawable.end_back_shape));
            }
        }else {
            holder.tv_statues.setText("活动已结束");
            holder.tv_statues.setBackground(mContext.getResources().getDrawable(R.drawable.end_back_shape));
        }


        return convertView;
    }

    /**
     * Parses pTime and maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday,
     * onto 0 to 6 for the labels; Sunday gives 1 - 1 = 0 and so the Sunday label. If parsing
     * fails, the stack trace is printed and c keeps the current time, so today's weekday is
     * returned.
     */
    public String dayForWeek(String pTime) {

        String Week = "";

        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (c.get(Calendar.DAY_OF_WEEK) - 1) {
            case 0:
                Week = "周日";
                break;
            case 1:
                Week = "周一";
                break;
            case 2:
                Week = "周二";
                break;
            case 3:
                Week = "周三";
                break;
            case 4:
                Week = "周四";
                break;
            case 5:
                Week = "周五";
                break;
            case 6:
                Week = "周六";
                break;
            default:
                break;
        }

        return Week;
    }
    /**
     * Returns month/day with two digits each. Calendar.MONTH is zero-based, so the +1 below turns
     * March's 2 into 3, and month 3 with day 7 becomes 03/07. On a parse failure the current date
     * is used, as in dayForWeek.
     */
    private String getDayOfMonth(String time){
        String month;
        String day;
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int d = c.get(Calendar.DAY_OF_MONTH);
        int m = c.get(Calendar.MONTH) + 1;

        if (m < 10){
            month = "0"+ m;
        }else {
            month = m +"";
        }

        if (d<10){
            day = "0"+d;
        }else {
            day = d +"";
        }

        return month+"/"+day;
    }
    /**
     * Holds a row's child views; getView stores it as the row's tag.
     */
    class ViewHolder {
        ImageView iv_logo;
        TextView tv_date;
        TextView tv_week;
        TextView tv_title;
        TextView tv_time;
        TextView tv_statues;
    }
}
