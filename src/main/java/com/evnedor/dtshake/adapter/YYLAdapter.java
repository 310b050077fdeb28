/*
 * Binds YYle prize items to rows of yyl_prize_item. Each row shows a prize logo with the prize
 * name laid over its bottom edge and the item code in a separate text view. Sizes are fixed once
 * per inflated row from the width DisplayMetricsTool.getWidth returns.
 */
package com.evnedor.dtshake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.base.newsHolder.ActiveViewHolder3;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.dtshake.R;
import com.evnedor.dtshake.model.YYle;

import java.util.List;

public class YYLAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null is allowed; getCount then reports zero rows.
     */
    private List<YYle> list;

    /**
     * Swaps the list reference only; callers must notify the adapter for the rows to redraw.
     */
    public void setList(List<YYle> list) {
        this.list = list;
    }

    public YYLAdapter(Context context, List<YYle> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // A null list or an out-of-range position returns null instead of throwing, but getView
        // indexes the list directly.
        return list != null && i < list.size() ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ActiveViewHolder3 viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yyl_prize_item, viewGroup, false);
            viewHolder = new ActiveViewHolder3();
            viewHolder.setImgActive((ImageView) view.findViewById(R.id.imgActive));
            viewHolder.setTxtEndTime((TextView) view.findViewById(R.id.activities_tv3));
            viewHolder.setTxtLox((TextView) view.findViewById(R.id.tv_time_flag));
            // The text strip is full width and a fifth of the image height, aligned to the image
            // bottom. With a width of 1080, 1080 * 9 / 16 gives 607 in integer division, and 607 /
            // 5 gives 121.
            RelativeLayout.LayoutParams txtparams = new RelativeLayout.LayoutParams(
                    DisplayMetricsTool.getWidth(context), DisplayMetricsTool.getWidth(context) * 9 / 16 / 5);
            txtparams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imgActive);
            viewHolder.getTxtEndTime().setLayoutParams(txtparams);
            // Image height is width * 9 / 16, a 16:9 box that spans the row width.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayMetricsTool.getWidth(context) * 9 / 16);
            viewHolder.getImgActive().setLayoutParams(layoutParams);
            // Layout params are set only when a row is inflated; recycled rows keep the ones they
            // already have.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ActiveViewHolder3) view.getTag();
        }

        // recycled rows must show their own prize image
        LoadImageTool.loadimage(list.get(i).getPrizeLogo(), viewHolder.getImgActive());
        // The end-time view carries the prize name and the flag view carries the prize code.
        viewHolder.getTxtEndTime().setText(list.get(i).getPrizeName());
        viewHolder.getTxtLox().setText(list.get(i).getCode());

        return view;
    }
}
