/*
 * Holds the same ten child views, found by the same ids that ViewType binds into VoteViewHolder,
 * but as a RecyclerView holder whose lookups run once in the constructor, so binding a reused row
 * only sets values.
 */
package com.evnedor.votelib.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnedor.votelib.R;

public class VoteRecyclerHolder extends RecyclerView.ViewHolder {

    public TextView tv_title;
    public TextView tv_title1;
    public TextView tv_summary;
    public TextView tv_center_count;
    public TextView tv_left_count;
    public TextView tv_right_count;
    public TextView tv_vote1;
    public TextView tv_vote2;
    public ImageView iv_logo;
    public SeekBar seekBar;

    public VoteRecyclerHolder(View itemView) {
        // The RecyclerView.ViewHolder constructor keeps itemView, and it must run before the field
        // lookups.
        super(itemView);

        // findViewById returns null for an id missing from itemView, so any field may be null if
        // itemView was not inflated from the vote item layout.
        tv_title = (TextView)itemView.findViewById(R.id.tv_title);
        tv_title1 = (TextView)itemView.findViewById(R.id.tv_title1);
        tv_summary = (TextView)itemView.findViewById(R.id.tv_summary);
        tv_center_count = (TextView)itemView.findViewById(R.id.tv_center_count);
        tv_left_count = (TextView)itemView.findViewById(R.id.tv_left_count);
        tv_right_count = (TextView)itemView.findViewById(R.id.tv_right_count);
        tv_vote1 = (TextView)itemView.findViewById(R.id.tv_vote1);
        tv_vote2 = (TextView)itemView.findViewById(R.id.tv_vote2);
        iv_logo = (ImageView)itemView.findViewById(R.id.iv_logo);
        seekBar = (SeekBar)itemView.findViewById(R.id.vote_sb);
    }
}
