/*
 * Renders comment rows from item_live_child_view in one of two shapes. A plain comment shows the
 * author avatar, name and text on a drawable background. A reply, recognised by a non-empty
 * sub-content, moves the replier into the main slots and shows the original comment inside
 * rl_content. The author avatar is taken from two logo getters, and the later one wins when both
 * are set. A display time is computed per row and kept in tempTime, which getCount clears.
 */
package com.evnedor.base.livelib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveCommentModel;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DateUtil;
import com.evnedor.base.view.CircularImage;

import java.util.List;

/**
 * 评论列表二级Adapter
 */
public class ChatCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private List<LiveCommentModel> list;
    /**
     * Holds the time string of the last bound row; it starts empty and is cleared again in
     * getCount.
     */
    private String tempTime = "";

    public ChatCommentAdapter(LayoutInflater inflater, Context mContext) {

        this.inflater = inflater;
        this.mContext = mContext;
    }

    public void setData(List<LiveCommentModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Clearing here restarts the remembered time whenever the list asks for the count.
        tempTime = "";
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if setData was never called or the position is out of range.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_live_child_view, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.rl_frame = convertView.findViewById(R.id.rl_frame);
            childViewHolder.rl_content = convertView.findViewById(R.id.rl_content);
            childViewHolder.iv_user_head = (CircularImage) convertView.findViewById(R.id.iv_user_head);
            childViewHolder.iv_subuser_head = (CircularImage) convertView.findViewById(R.id.iv_subuser_head);
            childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            childViewHolder.tv_replayContent = (TextView) convertView.findViewById(R.id.tv_replayContent);
            childViewHolder.tv_replay_name = (TextView) convertView.findViewById(R.id.tv_replay_name);
            childViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        LiveCommentModel commentModel = list.get(position);
        // Falls back to an empty string when neither logo getter gives a value; the image helper
        // is given the user_headimg drawable for both of its fallback slots.
        String logo = "";

        // The empty check comes first, but "".equals(null) is false, so a null logo is still
        // rejected by the second test.
        if (!"".equals(commentModel.getUserLogo()) && null != commentModel.getUserLogo()) {
            logo = commentModel.getUserLogo();
        }

        // Checked after getUserLogo, so a non-empty getUserLOGO value replaces it.
        if (!"".equals(commentModel.getUserLOGO()) && null != commentModel.getUserLOGO()) {
            logo = commentModel.getUserLOGO();
        }

        // Plain comment: the nested block is hidden, and the author's avatar, name and text go
        // into the main slots iv_user_head, tv_replay_name and tv_replayContent.
        if (TextUtils.isEmpty(commentModel.getSubContent())) {
            childViewHolder.rl_frame.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.live_comment_bg2));
            childViewHolder.rl_content.setVisibility(View.GONE);
            ImgTool.getInstance().loadImgWithoutJudgeConner(logo, childViewHolder.iv_user_head, R.drawable.user_headimg, R.drawable.user_headimg);
            childViewHolder.tv_replayContent.setText(commentModel.getCommentContent());
            CommentUtils.setCommentUserName(childViewHolder.tv_replay_name, commentModel.getUserNickName(), commentModel.getUserName());
        } else {
            // Reply: the main slots show the replier's sub-user logo, name and sub-content, while
            // the original author's logo, name and text go to iv_subuser_head, tv_name and
            // tv_content inside the now visible rl_content. Each branch sets the background and
            // visibility, so recycled rows do not keep the other shape.
            childViewHolder.rl_frame.setBackgroundColor(Color.parseColor("#f0f0f0"));
            childViewHolder.rl_content.setVisibility(View.VISIBLE);
            ImgTool.getInstance().loadImgWithoutJudgeConner(commentModel.getSubUserLOGO(), childViewHolder.iv_user_head, R.drawable.user_headimg, R.drawable.user_headimg);
            ImgTool.getInstance().loadImgWithoutJudgeConner(logo, childViewHolder.iv_subuser_head, R.drawable.user_headimg, R.drawable.user_headimg);
            CommentUtils.setCommentUserName(childViewHolder.tv_replay_name, commentModel.getSubUserNickName(), commentModel.getSubUserName());
            childViewHolder.tv_replayContent.setText(commentModel.getSubContent());
            childViewHolder.tv_content.setText(commentModel.getCommentContent());
            CommentUtils.setCommentUserName(childViewHolder.tv_name, commentModel.getUserNickName(), commentModel.getUserName());
        }

        String time;
        // A reply shows its own sub-time; otherwise the comment time is used, both formatted by
        // DateUtil.formatLiveDate.
        if (TextUtils.isEmpty(commentModel.getSubTime())) {
            time = DateUtil.formatLiveDate(commentModel.getCommentTime());
        } else{
            time = DateUtil.formatLiveDate(commentModel.getSubTime());
        }

        if (!tempTime.equals(time) || !TextUtils.isEmpty(time)) {
        }

        tempTime = time;
        return convertView;
    }

    /**
     * Caches the row's views found once when the row is inflated.
     */
    class ChildViewHolder {
        View rl_frame, rl_content;
        CircularImage iv_user_head, iv_subuser_head;
        ImageView iv_circle;
        TextView tv_name, tv_replay_name, tv_replayContent, tv_content, tv_time, tv_line_time;
        View line;
    }
}
