/*
 * Binds related news to a RecyclerView. onCreateViewHolder inflates item_relative_news into a
 * Holder that finds its picture, title and time views once. onBindViewHolder fills them from the
 * NewsListModel at that position and wires a row click to the listener. The caller sets the list
 * and listener as fields; setData swaps the list without notifying the RecyclerView.
 */
package com.evnedor.base.livelib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.livelib.R;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.LoadImageTool;

import java.util.List;

/**
 * The news related to a live: picture, title and time per row; a tap goes to the listener.
 */
public class RelativeNewAdapter extends RecyclerView.Adapter<RelativeNewAdapter.Holder> {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context context;
	private List<NewsListModel> list;
	private OnItemClickListener listener;
	private UserInfoModel user;

	public RelativeNewAdapter(Context context, List<NewsListModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only one listener is held at a time: a new call replaces the old one, and with none set a
	 * tap does nothing.
	 */
	public void addOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<NewsListModel> list) {
		this.list = list;
	}

	/** The logged-in user (null when logged out), kept for the rows. */
	public void setUser(UserInfoModel user) {
		this.user = user;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_relative_news, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		NewsListModel model = list.get(position);
		holder.title.setText(model.getTitle());
		holder.time.setText(model.getCreateTime());
		LoadImageTool.loadimage(model.getPicPath(), holder.image);
		// The click reads getAdapterPosition at tap time, not the bound position, so a row that
		// has shifted since binding reports where it is now. While a layout is pending it reports
		// RecyclerView.NO_POSITION (-1).
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView title;
		TextView time;

		Holder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.iv_news_pic);
			title = (TextView) view.findViewById(R.id.tv_news_title);
			time = (TextView) view.findViewById(R.id.tv_news_time);
		}
	}
}
