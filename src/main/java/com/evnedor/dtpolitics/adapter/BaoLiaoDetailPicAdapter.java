/*
 * Lists the images and videos of a report detail as full-width pictures, and reuses rows through a
 * holder stored in each view's tag. Each row is sized to the screen width and shows a video badge
 * when the media type is video. The image URL loads through Glide, with one drawable serving as
 * both placeholder and error image.
 */
package com.evnedor.dtpolitics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.base.utils.MyImageLoader;
import com.evnedor.dtpolitics.R;

import java.util.List;

public class BaoLiaoDetailPicAdapter extends BaseAdapter {

    private Context context;
    private List<BaoLiaoMedia> list;

    public BaoLiaoDetailPicAdapter(Context context, List<BaoLiaoMedia> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.isEmpty() ? 0 : list.size();
    }

    public Object getItem(int position) {
        // Returns null for an empty list; otherwise the position must be in range.
        return list.isEmpty() ? null : list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BaoLiaoDetailPicHolder holder;
        // A recycled view without a holder tag is treated as new and replaced by a fresh
        // inflation.
        if (convertView == null || convertView.getTag() == null) {
            holder = new BaoLiaoDetailPicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.baoliao_detail_img_item, null);
            holder.baoliao_detail_item_img = (ImageView) convertView.findViewById(R.id.baoliao_detail_item_img);
            holder.baoliao_detail_item_img_flag = (ImageView) convertView.findViewById(R.id.baoliao_detail_item_img_flag);
            convertView.setTag(holder);
        } else {
            holder = (BaoLiaoDetailPicHolder) convertView.getTag();
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams lp = holder.baoliao_detail_item_img.getLayoutParams();
        // Width follows the screen and height follows the image, with the maximum height set to
        // five widths; on a 1080-pixel-wide screen a picture can be at most 5400 pixels tall.
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.baoliao_detail_item_img.setLayoutParams(lp);

        holder.baoliao_detail_item_img.setMaxWidth(screenWidth);
        holder.baoliao_detail_item_img.setMaxHeight(screenWidth * 5);

        // The comparison ignores case, so "VIDEO" also shows the badge; getType() must not return
        // null.
        if (list.get(position).getType().equalsIgnoreCase("video")) {
            holder.baoliao_detail_item_img_flag.setVisibility(View.VISIBLE);
        } else {
            holder.baoliao_detail_item_img_flag.setVisibility(View.GONE);
        }

        // The same drawable shows while loading and on failure, so a failed load looks like an
        // unloaded one.
        MyImageLoader.getGlide()
                .load(list.get(position).getImageurl())
                .placeholder(R.drawable.dt_standard_index_news_bg)
                .error(R.drawable.dt_standard_index_news_bg)
                .crossFade()
                .into(holder.baoliao_detail_item_img);
        return convertView;
    }

}
