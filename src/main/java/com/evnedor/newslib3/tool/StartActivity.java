package com.evnedor.newslib3.tool;

import android.content.Context;
import android.content.Intent;

import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.utils.ChooseLanmu;
import com.evnedor.newslib3.activity.ImageDetailActivity;
import com.evnedor.newslib3.activity.TestNewsDetailActivity;

/**
 * Opens the page for a news list row: a photo set (ResourceType "3") in the photo viewer with the
 * row as its "newdetail", any other row in the news detail.
 */
public class StartActivity {

	public static void toLanmu(Context context, NewsListModel news) {
		Intent intent;
		if ("3".equals(news.getResourceType())) {
			intent = new Intent(context, ImageDetailActivity.class);
			intent.putExtra("newdetail", ChooseLanmu.newDetail(news));
		} else {
			intent = new Intent(context, TestNewsDetailActivity.class);
			intent.putExtra("ID", news.getResourceGUID());
			intent.putExtra("ResourceType", news.getResourceType());
			intent.putExtra("ChID", news.getChID());
		}
		context.startActivity(intent);
	}
}
