/*
 * Shows an Anthology's media entries and live channels as one flat list of item_anthology rows,
 * each with a title and a logo. The row count is the sum of both list sizes, with a null list
 * counting as zero. When both lists exist, the media entries take the first positions and the live
 * channels follow them. setData swaps the source without notifying the list.
 */
package com.evnedor.base.livelib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.Anthology;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.model.MediaList;
import com.evnedor.base.utils.LoadImageTool;

import java.util.List;

/**
 * 选集页面Adapter
 */
public class AnthologyAdapter extends BaseAdapter {
    private Anthology anthology;
    private LayoutInflater inflater;

    public AnthologyAdapter(Anthology anthology, LayoutInflater inflater) {
        this.anthology = anthology;
        this.inflater = inflater;
    }

    public void setData(Anthology anthology) {
        this.anthology = anthology;
    }

    @Override
    public int getCount() {
        // No anthology means no rows; with both inner lists null the count is also zero, so
        // getView is never reached in that case.
        if (null == anthology) {
            return 0;
        } else {
            int count = 0;
            if (null != anthology.getLiveList()) {
                count += anthology.getLiveList().size();
            }
            if (null != anthology.getMediaList()) {
                count += anthology.getMediaList().size();
            }
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned rather than a model, because a row may come from either
        // of two lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_anthology, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url;
        String title;
        List<MediaList> mediaList = anthology.getMediaList();
        List<LiveChannelModel> liveChannelModels = anthology.getLiveList();
        // There are three layouts of data: only live channels, only media, or both. With both, for
        // example 3 media and 2 live, positions 0–2 read media and positions 3 and 4 read live
        // entries 0 and 1 after subtracting the media size.
        if (null == mediaList) {
            LiveChannelModel channelModel = liveChannelModels.get(position);
            url = channelModel.getLiveImageUrl();
            title = channelModel.getLiveChannelName();
        } else if (null == liveChannelModels) {
            MediaList media = mediaList.get(position);
            title = media.getMediaName();
            url = media.getMediaLogo();
        } else if (position < mediaList.size()) {
            MediaList media = mediaList.get(position);
            title = media.getMediaName();
            url = media.getMediaLogo();
        } else {
            LiveChannelModel channelModel = liveChannelModels.get(position - mediaList.size());
            url = channelModel.getLiveImageUrl();
            title = channelModel.getLiveChannelName();
        }
        // Both branches leave a title and a url, so a recycled row is fully overwritten.
        holder.tv_title.setText(title);
        LoadImageTool.loadimage(url, holder.iv_logo);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_logo;
        TextView tv_title;
    }
}
