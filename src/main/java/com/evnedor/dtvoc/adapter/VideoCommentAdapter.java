/*
 * Binds a list of CommentModel objects into recycled comment rows, each showing the author, text,
 * like count, time, avatar and at most two replies. The constructor computes maxEms once from the
 * screen width, and getView uses it to decide whether a row offers a show-all control for long
 * text. Each click in a row (show all, more replies, reply, like) is forwarded with the row
 * position to the single OnclickEvent set through setOnclickEvent, and is ignored while none is
 * set. setData only stores the list, so the caller must refresh the widget afterwards.
 */
package com.evnedor.dtvoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.view.CircularImage;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.model.CommentModel;
import com.evnedor.dtvoc.model.ReplayModel;

import java.util.List;

public class VideoCommentAdapter extends BaseAdapter {

	/**
	 * Null until setData is called; getCount then reports 0, so no rows are built.
	 */
	private List<CommentModel> list;
	private LayoutInflater inflater;
	private OnclickEvent onclickEvent;
	/**
	 * Characters-per-line estimate used by getView; if the helpers return 1080, 42 and 225, it is
	 * (1080 - 225) / 42 = 20 in integer division.
	 */
	private int maxEms;

	public VideoCommentAdapter(LayoutInflater inflater, Context context) {
		this.inflater = inflater;

		int width = DisplayMetricsTool.getWidth(context);
		int textSize = DisplayMetricsTool.sp2px(context, 14);
		int otherWidth = DisplayMetricsTool.dip2px(context, 75);

		// Approximate number of characters that fit on one line of comment text
		maxEms = (width - otherWidth) / textSize;

	}

	public void setData(List<CommentModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflates and caches the child views only when no recycled view is offered; recycled rows
		// reuse the holder stored in the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_news_comment, parent,
					false);

			holder.iv_user_head = (CircularImage) convertView
					.findViewById(R.id.iv_user_head);
			holder.iv_plus1 = (ImageView) convertView
					.findViewById(R.id.iv_plus1);
			holder.iv_ping = (ImageView) convertView.findViewById(R.id.iv_ping);
			holder.iv_ding = (ImageView) convertView.findViewById(R.id.iv_ding);
			holder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tv_ding = (TextView) convertView.findViewById(R.id.tv_ding);
			holder.tv_user_date = (TextView) convertView
					.findViewById(R.id.tv_user_date);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_user_name1 = (TextView) convertView
					.findViewById(R.id.tv_user_name1);
			holder.tv_user_name2 = (TextView) convertView
					.findViewById(R.id.tv_user_name2);
			holder.tv_reply_content1 = (TextView) convertView
					.findViewById(R.id.tv_reply_content1);
			holder.tv_reply_content2 = (TextView) convertView
					.findViewById(R.id.tv_reply_content2);
			holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
			holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Everything below rebinds the row from scratch, because a recycled view still carries the
		// previous comment's text, visibility and listeners.
		CommentModel newsCommentModel = list.get(position);
		List<ReplayModel> subCommentList = newsCommentModel.getReplayModels();

		CommentUtils.setCommentUserName(holder.tv_user_name,
				newsCommentModel.getUserNickName(), newsCommentModel.getUserName());
		// Shows the show-all control when the text is at least two estimated lines long: with
		// maxEms 20, 40 characters qualify and 39 do not.
		if (newsCommentModel.getCommentContent().length() / maxEms >= 2) {
			holder.tv_show.setVisibility(View.VISIBLE);
			// position is final and captured, so each bind installs a listener for the row's
			// current item.
			holder.tv_show.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != onclickEvent)
						onclickEvent.onShowAllContent(position);
				}
			});
		}
		else {
			holder.tv_show.setVisibility(View.GONE);
		}

		holder.tv_content.setText(newsCommentModel.getCommentContent());
		holder.tv_ding.setText(newsCommentModel.getGetGoodPoint());
		holder.tv_user_date.setText(newsCommentModel.getCommentTime());
		// Each branch sets all five reply views' visibility so none keeps a recycled row's state;
		// a null or empty reply list hides them all.
		if (null != subCommentList) {
			if (subCommentList.size() == 1) {
				holder.tv_reply_content1.setVisibility(View.VISIBLE);
				holder.tv_reply_content2.setVisibility(View.GONE);
				holder.tv_user_name1.setVisibility(View.VISIBLE);
				holder.tv_user_name2.setVisibility(View.GONE);
				CommentUtils.setCommentUserName(holder.tv_user_name1,
						subCommentList.get(0).getUserSubNickName(), subCommentList.get(0)
								.getUserName());
				holder.tv_reply_content1.setText(subCommentList.get(0)
						.getCommentContent());
				holder.tv_more.setVisibility(View.GONE);

			}
			else if (subCommentList.size() >= 2) {
				// Exactly two replies show both without the more link; three or more show the
				// first two, and the link carries the total, e.g. 5 replies put 5 in its label.
				if (subCommentList.size() > 2) {
					holder.tv_more.setVisibility(View.VISIBLE);
					holder.tv_more.setText("查看全部" + subCommentList.size() + "回复");
					// The listener is replaced only here; elsewhere the link is GONE, so a stale
					// listener cannot be clicked.
					holder.tv_more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (null != onclickEvent)
								onclickEvent.onMoreClick(position);
						}
					});
				}
				else {
					holder.tv_more.setVisibility(View.GONE);
				}
				holder.tv_reply_content1.setVisibility(View.VISIBLE);
				holder.tv_reply_content2.setVisibility(View.VISIBLE);
				holder.tv_user_name1.setVisibility(View.VISIBLE);
				holder.tv_user_name2.setVisibility(View.VISIBLE);
				CommentUtils.setCommentUserName(holder.tv_user_name1,
						subCommentList.get(0).getUserSubNickName(), subCommentList.get(0)
								.getUserName());
				holder.tv_reply_content1.setText(subCommentList.get(0)
						.getCommentContent());
				CommentUtils.setCommentUserName(holder.tv_user_name2,
						subCommentList.get(1).getUserSubNickName(), subCommentList.get(1)
								.getUserName());
				holder.tv_reply_content2.setText(subCommentList.get(1)
						.getCommentContent());
			}
			else {
				holder.tv_reply_content1.setVisibility(View.GONE);
				holder.tv_reply_content2.setVisibility(View.GONE);
				holder.tv_user_name1.setVisibility(View.GONE);
				holder.tv_user_name2.setVisibility(View.GONE);
				holder.tv_more.setVisibility(View.GONE);
			}
		}
		else {
			holder.tv_reply_content1.setVisibility(View.GONE);
			holder.tv_reply_content2.setVisibility(View.GONE);
			holder.tv_user_name1.setVisibility(View.GONE);
			holder.tv_user_name2.setVisibility(View.GONE);
			holder.tv_more.setVisibility(View.GONE);
		}
		holder.iv_ping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onclickEvent)
					onclickEvent.onReplay(position);
			}
		});
		// The like handler also gets the row's plus-one image and like-count text so the listener
		// can update them directly.
		holder.iv_ding.setOnClickListener(new onPoint(position,
				holder.iv_plus1, holder.tv_ding));

		// The same user_head drawable is passed for both image arguments.
		ImgTool.getInstance().loadImgWithoutJudgeConner(
				newsCommentModel.getUserLOGO(), holder.iv_user_head, R.drawable.user_head,
				R.drawable.user_head);

		return convertView;
	}

	public void setOnclickEvent(OnclickEvent onclickEvent) {
		this.onclickEvent = onclickEvent;
	}

	/**
	 * Each position passed to these callbacks indexes the list given to setData.
	 */
	public interface OnclickEvent {
		public void onPoint(int position, ImageView iv_plus1,
				TextView tv_ding);

		public void onReplay(int position);

		public void onMoreClick(int position);

		public void onShowAllContent(int position);
	}

	/**
	 * Non-static inner holder that shadows the package-level ViewHolder inside this adapter; one
	 * instance per inflated row, kept in the view's tag.
	 */
	class ViewHolder {
		CircularImage iv_user_head;
		ImageView iv_plus1, iv_ping, iv_ding;
		TextView tv_user_name, tv_ding, tv_user_date, tv_content,
				tv_user_name1, tv_user_name2, tv_reply_content1,
				tv_reply_content2, tv_more, tv_show;

	}

	/**
	 * Captures the position and row views at bind time, while onclickEvent is read at click time,
	 * so a listener set later still receives the click.
	 */
	public class onPoint implements View.OnClickListener {
		int position;
		ImageView iv_plus1;
		TextView tv_ding;

		public onPoint(int position, ImageView iv_plus1, TextView tv_ding) {
			this.iv_plus1 = iv_plus1;
			this.tv_ding = tv_ding;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (null != onclickEvent)
				onclickEvent.onPoint(position, iv_plus1, tv_ding);
		}

	}
}
