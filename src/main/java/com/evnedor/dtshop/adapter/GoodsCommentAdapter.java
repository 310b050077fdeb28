/*
 * Binds a list of comment models to list-view rows, each showing the commenter's name, text, point
 * count, time and avatar, plus up to two inline replies. getView reuses rows through a holder kept
 * in the view tag. It sets the visibility of every optional widget on each bind, so a recycled row
 * never keeps another comment's replies or links. Taps on the expand link, the more-replies link,
 * the reply icon and the point icon go, with the row position, to the one listener given to
 * setOnclickEvent. When no listener is set, those taps do nothing.
 */
package com.evnedor.dtshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.view.CircularImage;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsCommentModel;

import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter {

    /**
     * Comments shown by the adapter; stays null until setData is called, and getCount reports zero
     * while it is null.
     */
    private List<GoodsCommentModel> list;

    private LayoutInflater inflater;

    private OnclickEvent onclickEvent;

    /**
     * Approximate number of characters that fit on one content line, worked out once in the
     * constructor and used to decide whether the expand link appears.
     */
    private int maxEms = 0;

    /**
     * Caches the row's child views so a recycled row skips findViewById on later binds.
     */
    class ViewHolder {
        CircularImage iv_user_head;
        TextView tv_user_name;
        TextView tv_ding;
        TextView tv_user_date;
        TextView tv_content;
        ImageView iv_plus1;
        ImageView iv_ping;
        ImageView iv_ding;
        TextView tv_reply_content1;
        TextView tv_reply_content2;
        TextView tv_user_name1;
        TextView tv_user_name2;
        TextView tv_more;
        TextView tv_show;
    }

    /**
     * The row's side elements are treated as 60 dp wide and the content text as 16 sp per
     * character. With a width of 1080, dip2px giving 180 and sp2px giving 48, maxEms becomes (1080
     * - 180) / 48 = 18, since integer division drops the remainder.
     */
    public GoodsCommentAdapter(LayoutInflater inflater, Context context) {
        super();
        this.inflater = inflater;
        int width = DisplayMetricsTool.getWidth(context);
        int textSize = DisplayMetricsTool.sp2px(context, 16);
        int otherWidth = DisplayMetricsTool.dip2px(context, 60);
        maxEms = (width - otherWidth) / textSize;
    }

    /**
     * Only stores the reference and does not notify observers, so the list view refreshes only
     * when notifyDataSetChanged is called.
     */
    public void setData(List<GoodsCommentModel> list) {
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        // Reads the list with no guard, so a list must have been set and the position must be in
        // range.
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_comment, parent,
                    false);
            holder = new ViewHolder();
            holder.iv_user_head = (CircularImage) convertView.findViewById(R.id.iv_user_head);
            holder.iv_plus1 = (ImageView) convertView.findViewById(R.id.iv_plus1);
            holder.iv_ping = (ImageView) convertView.findViewById(R.id.iv_ping);
            holder.iv_ding = (ImageView) convertView.findViewById(R.id.iv_ding);

            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_ding = (TextView) convertView.findViewById(R.id.tv_ding);
            holder.tv_user_date = (TextView) convertView.findViewById(R.id.tv_user_date);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            holder.tv_user_name1 = (TextView) convertView.findViewById(R.id.tv_user_name1);
            holder.tv_user_name2 = (TextView) convertView.findViewById(R.id.tv_user_name2);
            holder.tv_reply_content1 = (TextView) convertView.findViewById(R.id.tv_reply_content1);
            holder.tv_reply_content2 = (TextView) convertView.findViewById(R.id.tv_reply_content2);
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first two entries of the reply list are rendered inline.
        GoodsCommentModel newsCommentModel = list.get(position);
        final List<GoodsCommentModel> subCommentList = newsCommentModel.getReplys();


        CommentUtils.setCommentUserName(holder.tv_user_name, newsCommentModel.getUserNickName(), newsCommentModel.getUserName());
        //评论超过两行时显示展开全部
        if ((newsCommentModel.getCommentContent().length() / maxEms) >= 2) {
            holder.tv_show.setVisibility(View.VISIBLE);
            // A new listener is made on every bind and captures the final position, so a recycled
            // row reports its current position, not the one it was first built for.
            holder.tv_show.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onclickEvent != null) {
                        onclickEvent.onShowAllContent(position);
                    }
                }
            });

        } else {
            holder.tv_show.setVisibility(View.GONE);
        }
        holder.tv_content.setText(newsCommentModel.getCommentContent());
        holder.tv_ding.setText(newsCommentModel.getGetGoodPoint());
        holder.tv_user_date.setText(newsCommentModel.getCommentTime());

        //底部回复信息
        if (subCommentList != null) {
            if (subCommentList.size() == 1) {
                holder.tv_reply_content1.setVisibility(View.VISIBLE);
                holder.tv_reply_content2.setVisibility(View.GONE);
                holder.tv_user_name1.setVisibility(View.VISIBLE);
                holder.tv_user_name2.setVisibility(View.GONE);
                CommentUtils.setCommentUserName(holder.tv_user_name1, subCommentList.get(0).getUserNickName(), subCommentList.get(0).getUserName());
                holder.tv_reply_content1.setText(subCommentList.get(0).getCommentContent());
                holder.tv_more.setVisibility(View.GONE);
            } else if (subCommentList.size() >= 2) {

                // For example, five replies show the text "查看全部5回复" and tap through to
                // onMoreClick. Exactly two replies hide the link, because both are already
                // visible.
                if (subCommentList.size() > 2) {
                    holder.tv_more.setVisibility(View.VISIBLE);
                    holder.tv_more.setText("查看全部" + subCommentList.size() + "回复");
                    holder.tv_more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onclickEvent != null) {
                                onclickEvent.onMoreClick(position);
                            }
                        }
                    });
                } else {
                    holder.tv_more.setVisibility(View.GONE);
                }
                holder.tv_reply_content1.setVisibility(View.VISIBLE);
                holder.tv_reply_content2.setVisibility(View.VISIBLE);
                holder.tv_user_name1.setVisibility(View.VISIBLE);
                holder.tv_user_name2.setVisibility(View.VISIBLE);
                CommentUtils.setCommentUserName(holder.tv_user_name1, subCommentList.get(0).getUserNickName(), subCommentList.get(0).getUserName());
                holder.tv_reply_content1.setText(subCommentList.get(0).getCommentContent());
                CommentUtils.setCommentUserName(holder.tv_user_name2, subCommentList.get(1).getUserNickName(), subCommentList.get(1).getUserName());
                holder.tv_reply_content2.setText(subCommentList.get(1).getCommentContent());
            } else {
                holder.tv_reply_content1.setVisibility(View.GONE);
                holder.tv_reply_content2.setVisibility(View.GONE);
                holder.tv_user_name1.setVisibility(View.GONE);
                holder.tv_user_name2.setVisibility(View.GONE);
                holder.tv_more.setVisibility(View.GONE);
            }
        } else {
            holder.tv_reply_content1.setVisibility(View.GONE);
            holder.tv_reply_content2.setVisibility(View.GONE);
            holder.tv_user_name1.setVisibility(View.GONE);
            holder.tv_user_name2.setVisibility(View.GONE);
            holder.tv_more.setVisibility(View.GONE);
        }
        // Reattached on every bind for the same reason as the expand link, so the reply callback
        // always carries this row's position.
        holder.iv_ping.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onclickEvent != null) {
                    onclickEvent.onReplay(position);
                }
            }
        });
        // Passes the plus image and the count text to the listener so the host can animate or
        // update this row's point count in place without rebinding.
        holder.iv_ding.setOnClickListener(new onPoint(position, holder.iv_plus1, holder.tv_ding));

        //加载用户头像
        ImgTool.getInstance().loadUserHeadImg(newsCommentModel.getUserIcon(), holder.iv_user_head);
        return convertView;
    }

    /**
     * Captures the row position and the two views present at bind time, then forwards them to
     * onPoint. A fresh instance per bind keeps recycled rows from pointing at stale positions.
     */
    public class onPoint implements OnClickListener {

        ImageView iv_plus1;
        TextView tv_ding;
        int position;

        public onPoint(int position, ImageView iv_plus1, TextView tv_ding) {
            this.iv_plus1 = iv_plus1;
            this.tv_ding = tv_ding;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (onclickEvent != null) {
                onclickEvent.onPoint(position, iv_plus1, tv_ding);
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null makes every row tap a no-op.
     */
    public void setOnclickEvent(OnclickEvent onclickEvent) {
        this.onclickEvent = onclickEvent;
    }

    /**
     * Every callback identifies the comment by its adapter position, which the host maps back
     * through the same list passed to setData.
     */
    public interface OnclickEvent {
        void onMoreClick(int position);

        void onReplay(int position);

        void onPoint(int position, ImageView iv, TextView textView);

        void onShowAllContent(int position);
    }


}
