/*
 * Carries the same banner views as BannerViewHolder1 plus a txtSummary BaseTextView. That makes an
 * image and seven BaseTextView fields behind getters and setters, and four public fields with no
 * accessors. The holder only stores references, so each field is null until assigned.
 */
package com.evnedor.base.newsHolder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.base.view.BaseTextView;

public class BannerViewHolder2 {
    private ImageView imgBanner;
    /**
     * txtSummary and the other six text fields are typed BaseTextView, so their setters accept
     * only that type, not a plain TextView.
     */
    private BaseTextView txtSummary;
    private BaseTextView tvTitle;
    private BaseTextView tvTime;
    private BaseTextView tvReply;
    private BaseTextView tvZan;
    private BaseTextView tvSubscript;
    private BaseTextView tvCommunity;
    /**
     * These four fields are public with no accessors. Unlike the private fields above, callers
     * read and assign them directly.
     */
    public TextView tv_from;
    public TextView ChannelName;
    public ImageView imgPlay;
    public RelativeLayout rl_Relative;

    public BaseTextView getTxtSummary() {
        return txtSummary;
    }

    public void setTxtSummary(BaseTextView txtSummary) {
        this.txtSummary = txtSummary;
    }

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
