/*
 * Plain container for the ten child views that ViewType fills and tags on an inflated vote row; it
 * does no lookups itself.
 */
package com.evnedor.votelib.view;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class VoteViewHolder {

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
}
