/*
 * Shows goods comments in a ListView. Each row caches its views in a GoodsCommViewHolder kept in
 * the view's tag, and getView fills the avatar, nickname, time, content and star rating from the
 * GoodsCommentModel at that position.
 */
package com.evnedor.dtshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.view.CircularImage;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsCommentModel;
import com.evnedor.dtshop.viewholder.GoodsCommViewHolder;

import java.util.List;

public class GoodsComm_DataAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * A raw list in which every element must be a GoodsCommentModel, because getView casts each
	 * one. A null list shows no rows.
	 */
	private List list;
	private LayoutInflater inflater;

	public GoodsComm_DataAdapter(Context ctx, List list) {
		this.ctx = ctx;
		this.list = list;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsCommViewHolder holder;
		// A recycled row reuses its tagged holder, so the views are looked up only once per
		// inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goodscomm_item, null);
			holder = new GoodsCommViewHolder();
			holder.goodscomm_uimg = (CircularImage) convertView
					.findViewById(R.id.goodscomm_uimg);
			holder.goodscomm_uname = (TextView) convertView
					.findViewById(R.id.goodscomm_uname);
			holder.goodscomm_time = (TextView) convertView
					.findViewById(R.id.goodscomm_time);
			holder.goodscomm_content = (TextView) convertView
					.findViewById(R.id.goodscomm_content);
			holder.goodscomm_rating = (RatingBar) convertView
					.findViewById(R.id.goodscomm_rating);
			convertView.setTag(holder);
		} else {
			holder = (GoodsCommViewHolder) convertView.getTag();
		}
		// A non-GoodsCommentModel element throws ClassCastException here.
		GoodsCommentModel comm = (GoodsCommentModel)list.get(position);
		ImgTool.getInstance().loadUserHeadImg(comm.getUserIcon(), holder.goodscomm_uimg);
		holder.goodscomm_uname.setText(comm.getUserNickName());
		holder.goodscomm_time.setText(comm.getCommentTime());
		holder.goodscomm_content.setText(comm.getCommentContent());
		// The star level string must parse as a float: "4.5" gives 4.5 stars, while null or
		// non-numeric text throws and stops the row from being drawn.
		holder.goodscomm_rating.setRating(Float.parseFloat(comm.getStarLevel()));
		return convertView;
	}
}
