/*
 * Inflates the vote item layout, looks up its ten child views into the caller's VoteViewHolder,
 * and tags the new view with that holder so a list adapter can later read it back with getTag
 * instead of repeating the lookups.
 */
package com.evnedor.votelib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnedor.votelib.R;

public class ViewType {
    /**
     * convertView 构造器
     */

    public static View getConvertView(VoteViewHolder holder, Context mContext) {

        // With a null parent the inflater builds no layout params for the root, so its layout_
        // attributes are ignored.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vote, null);
        holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
        holder.tv_title1 = (TextView)convertView.findViewById(R.id.tv_title1);
        holder.tv_summary = (TextView)convertView.findViewById(R.id.tv_summary);
        holder.tv_center_count = (TextView)convertView.findViewById(R.id.tv_center_count);
        holder.tv_left_count = (TextView)convertView.findViewById(R.id.tv_left_count);
        holder.tv_right_count = (TextView)convertView.findViewById(R.id.tv_right_count);
        holder.tv_vote1 = (TextView)convertView.findViewById(R.id.tv_vote1);
        holder.tv_vote2 = (TextView)convertView.findViewById(R.id.tv_vote2);
        holder.iv_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
        holder.seekBar = (SeekBar)convertView.findViewById(R.id.vote_sb);
        // The tag stores the holder object itself, so passing one holder for several rows leaves
        // all of them sharing it; a fresh holder is needed per call.
        convertView.setTag(holder);

        return convertView;
    }
}
