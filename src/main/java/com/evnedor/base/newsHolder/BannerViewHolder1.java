/*
 * Carries the views of a banner item: an image and six BaseTextView fields reached through getters
 * and setters, plus four public fields with no accessors. Nothing here finds or fills a view, so
 * each field is null until set.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class BannerViewHolder1 {
    private ImageView imgBanner;

    /**
     * Title, time, reply, zan, subscript and community are typed BaseTextView rather than
     * TextView, so only a BaseTextView can be passed to their setters.
     */
    private BaseTextView tvTitle;
    private BaseTextView tvTime;
    private BaseTextView tvReply;
    private BaseTextView tvZan;
    private BaseTextView tvSubscript;
    private BaseTextView tvCommunity;
    /**
     * tv_from, ChannelName, imgPlay and rl_Relative are public and have no getters or setters, so
     * callers read and assign them directly on the holder.
     */
    public TextView tv_from;
    public TextView ChannelName;
    public ImageView imgPlay;
    public RelativeLayout rl_Relative;

    public ImageView getImgBanner() {
        return imgBanner;
    }

    public void setImgBanner(ImageView imgBanner) {
        this.imgBanner = imgBanner;
    }

    public BaseTextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(BaseTextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public BaseTextView getTvTime() {
        return tvTime;
    }

    public void setTvTime(BaseTextView tvTime) {
        this.tvTime = tvTime;
    }

    public BaseTextView getTvReply() {
        return tvReply;
    }

    public void setTvReply(BaseTextView tvReply) {
        this.tvReply = tvReply;
    }

    public BaseTextView getTvZan() {
        return tvZan;
    }

    public void setTvZan(BaseTextView tvZan) {
        this.tvZan = tvZan;
    }

    public BaseTextView getTvSubscript() {
        return tvSubscript;
    }

    public void setTvSubscript(BaseTextView tvSubscript) {
        this.tvSubscript = tvSubscript;
    }

    public BaseTextView getTvCommunity() {
        return tvCommunity;
    }

    public void setTvCommunity(BaseTextView tvCommunity) {
        this.tvCommunity = tvCommunity;
    }
}
