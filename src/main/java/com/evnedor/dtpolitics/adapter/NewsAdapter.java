/*
 * Binds a list of news items to rows of politics_news_item. Recycled rows are reused, but their
 * views are looked up again on every call.
 */
package com.evnedor.dtpolitics.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.dtpolitics.R;

import java.util.List;

/**
 * An institution's public news: a row of each item's picture, title and time.
 */
public class NewsAdapter extends BaseAdapter {
	private Context context;
	private List<NewsListModel> list;

	public NewsAdapter(Context context, List<NewsListModel> list, FragmentManager fragmentManager) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getCount never throws. getItem and getView still need a
		// real list.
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
		// A recycled row is reused as it is; its picture and both texts are set again below, so
		// they show the new item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.politics_news_item, parent, false);
		}
		NewsListModel news = list.get(position);
		ImgTool.getInstance().loadImg(news.getSmallPicUrl(), (ImageView) convertView.findViewById(R.id.iv_news));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(news.getCreateTime());
		return convertView;
	}
}
