/*
 * Builds each row of a news list from the shared NewsListModel list. When pictures are off or the
 * item has no small picture, the row comes from WutuSetting. Otherwise it comes from the picture
 * layout, with a NewsViewHolder1 kept in the view's tag. getItemId is the position itself.
 */
package com.evnedor.newslib3.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.newsHolder.NewsViewHolder1;
import com.evnedor.base.utils.CommonSubscriptMethod;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.base.view.BaseTextView;
import com.evnedor.newslib3.R;

import java.util.List;

/**
 * Rows of a channel's news list: picture, title, summary, read count and the row's label. With
 * pictures turned off (or none given) the row is the text row of WutuSetting.
 */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	private List<NewsListModel> list;

	public NewsListAdapter(Context context, List<NewsListModel> list, FragmentManager fragmentManager) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		NewsListModel news = list.get(position);
		if (!WutuSetting.getIsImg() || TextUtils.isEmpty(news.getSmallPicUrl())) {
			return WutuSetting.getView(context, convertView, news);
		}
		NewsViewHolder1 holder;
		// A recycled view may come from either branch, so it is reused only when its tag is a
		// NewsViewHolder1; any other view gets a fresh layout.
		if (convertView == null || !(convertView.getTag() instanceof NewsViewHolder1)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.index_news_style1, parent, false);
			holder = new NewsViewHolder1();
			holder.setImgNewsPictureStyle1((ImageView) convertView.findViewById(R.id.imgNewsPictureStyle1));
			holder.setTxtNewsTitleStyle1((BaseTextView) convertView.findViewById(R.id.txtNewsTitleStyle1));
			holder.setTxtNewsSummaryStyle1((BaseTextView) convertView.findViewById(R.id.txtNewsSummaryStyle1));
			holder.setTxtNewsReviewStyle1((BaseTextView) convertView.findViewById(R.id.txtNewsReviewStyle1));
			holder.setTxtNewsSubscriptStyle1((BaseTextView) convertView.findViewById(R.id.txtNewsSubscriptStyle1));
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder1) convertView.getTag();
		}
		LoadImageTool.loadimage(news.getSmallPicUrl(), holder.getImgNewsPictureStyle1());
		holder.getTxtNewsTitleStyle1().setText(news.getTitle());
		holder.getTxtNewsSummaryStyle1().setText(news.getSummary());
		// The read count is shown after a leading space.
		holder.getTxtNewsReviewStyle1().setText(" " + news.getFakeReadNo());
		// The row's label is chosen from the item's ResourceFlag.
		CommonSubscriptMethod.applyNewsSubscript(holder, news.getResourceFlag(), context);
		return convertView;
	}
}
