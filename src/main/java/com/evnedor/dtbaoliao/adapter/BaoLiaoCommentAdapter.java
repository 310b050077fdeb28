/*
 * Binds comment models to rows of R.layout.item_news_comment, reusing each row's child views
 * through a ViewHolder stored as the view tag. Each row shows the commenter, content, like count,
 * time and avatar, plus up to two sub-comments taken from the model's sub-comment list. Taps on
 * the reply, like, show-all and more-replies controls are passed, with the row position, to the
 * OnclickEvent given to setOnclickEvent; without one they do nothing. setData must supply the list
 * before rows can render, and until then the count is zero.
 */
package com.evnedor.dtbaoliao.adapter;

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
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.model.NewsCommentModel;

import java.util.List;

public class BaoLiaoCommentAdapter extends BaseAdapter {
	/**
	 * Null until setData runs; setData keeps the caller's list itself rather than a copy.
	 */
	private List<NewsCommentModel> list;

	private LayoutInflater inflater;

	/**
	 * Estimated number of 16sp characters that fit on one line of comment text, computed once in
	 * the constructor.
	 */
	private int maxEms;

	class ViewHolder {
		CircularImage iv_user_head;
		TextView tv_user_name;
		TextView tv_ding;
		ImageView iv_plus1, iv_ping, iv_ding;
		TextView tv_content, tv_more, tv_reply_content1, tv_reply_content2,
				tv_user_date, tv_user_name1, tv_user_name2,tv_show;
	}

	/**
	 * The context is only used for screen measurements here and is not kept.
	 */
	public BaoLiaoCommentAdapter(LayoutInflater inflater, Context context) {
		this.inflater = inflater;
		final int width = DisplayMetricsTool.getWidth(context);
		final int fontSize = DisplayMetricsTool.sp2px(context, 16);
		final int dpto60px = DisplayMetricsTool.dip2px(context, 60);
		// Example: a screen 1080px wide with 60dp = 180px and 16sp = 48px gives (1080 - 180) / 48
		// = 900 / 48 = 18 by integer division.
		maxEms = (width - dpto60px) / fontSize;
	}

	public void setData(List<NewsCommentModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can render before setData is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects setData to have supplied a list; it does not guard against null.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the child views only for a new row; recycled rows reuse the holder
		// from their tag. attachToRoot is false because the list adds the row itself.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_news_comment, parent, false);
			holder = new ViewHolder();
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
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewsCommentModel commentModel = list.get(position);
		final List<NewsCommentModel> rowsModels = commentModel
				.getSubCommentList();
		CommentUtils.setCommentUserName(holder.tv_user_name, commentModel.getUserNickName(), commentModel.getUserName());
		// Integer division estimates the line count: with maxEms 18, content of 36 characters
		// gives 2 and shows the control, while 35 characters gives 1 and hides it.
		if(commentModel.getCommentContent().length()/maxEms >= 2){
			holder.tv_show.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind so that it reports this row's position and
			// not that of a recycled row.
			holder.tv_show.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onclickEvent!=null){
						onclickEvent.onShowAllContent(position);
					}
				}
			});
		}else{
			// Hiding it explicitly matters because a recycled row may still have it visible.
			holder.tv_show.setVisibility(View.GONE);
		}
		holder.tv_content.setText(commentModel.getCommentContent());
		holder.tv_ding.setText(commentModel.getGetGoodPoint());
		holder.tv_user_date.setText(commentModel.getCommentTime());
		// Every branch sets the visibility of all five reply views, so a recycled row never keeps
		// replies from the comment it showed before.
		if (rowsModels != null) {
			if (rowsModels.size() == 1) {
				holder.tv_reply_content1.setVisibility(View.VISIBLE);
				holder.tv_reply_content2.setVisibility(View.GONE);
				holder.tv_user_name1.setVisibility(View.VISIBLE);
				holder.tv_user_name2.setVisibility(View.GONE);
				CommentUtils.setCommentUserName(holder.tv_user_name1, rowsModels.get(0).getUserNickName(), rowsModels.get(0).getUserName());
				holder.tv_reply_content1.setText(rowsModels.get(0)
						.getCommentContent());
				holder.tv_more.setVisibility(View.GONE);
			} else if (rowsModels.size() >= 2) {
				if(rowsModels.size() > 2){
					holder.tv_more.setVisibility(View.VISIBLE);
					holder.tv_more.setText("查看全部" + rowsModels.size() + "回复");
					holder.tv_more.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (onclickEvent != null) {
								onclickEvent.onMoreClick(position);
							}
						}
					});
				}else{
					holder.tv_more.setVisibility(View.GONE);
				}
				holder.tv_reply_content1.setVisibility(View.VISIBLE);
				holder.tv_reply_content2.setVisibility(View.VISIBLE);
				holder.tv_user_name1.setVisibility(View.VISIBLE);
				holder.tv_user_name2.setVisibility(View.VISIBLE);
				CommentUtils.setCommentUserName(holder.tv_user_name1, rowsModels.get(0).getUserNickName(), rowsModels.get(0).getUserName());
				holder.tv_reply_content1.setText(rowsModels.get(0).getCommentContent());

				CommentUtils.setCommentUserName(holder.tv_user_name2, rowsModels.get(1).getUserNickName(), rowsModels.get(1).getUserName());
				holder.tv_reply_content2.setText(rowsModels.get(1).getCommentContent());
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
		holder.iv_ping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onclickEvent != null) {
					onclickEvent.onReplay(position);
				}
			}
		});
		// The plus-one image and the like-count text of this row are handed to the callback so
		// that it can update them in place.
		holder.iv_ding.setOnClickListener(new onPoint(position, holder.iv_plus1, holder.tv_ding));
		
		ImgTool.getInstance().loadImgWithoutJudgeConner(commentModel.getUserIcon(), holder.iv_user_head, R.drawable.user_headimg, R.drawable.user_headimg);
		return convertView;
	}

	/**
	 * Records the position and the row's views at bind time. It reads onclickEvent only when
	 * clicked, so a callback set after binding still receives the tap.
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
		public void onClick(View arg0) {
			if(onclickEvent != null){
				onclickEvent.onPoint(position, iv_plus1, tv_ding);
			}
		}
	}
	
	/**
	 * Null by default; every listener checks it before forwarding a tap.
	 */
	private OnclickEvent onclickEvent;
	public void setOnclickEvent(OnclickEvent onclickEvent){
		this.onclickEvent = onclickEvent;
	}

	public interface OnclickEvent {
		public void onReplay(int position);

		public void onMoreClick(int position);

		public void onPoint(int position, ImageView iv_plus1, TextView tv_ding);
		
		public void onShowAllContent(int position);
	}
}
