package com.evnedor.newslib3.tool;

import android.content.Context;

import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.utils.ChooseLanmu;

/**
 * Opens the page for a news list row, as ChooseLanmu routes it: a photo set (ResourceType "3") in
 * the photo viewer with the row as its "newdetail", any other row in the news detail.
 */
public class StartActivity {

	public static void toLanmu(Context context, NewsListModel news) {
		ChooseLanmu.toLanmu(context, news);
	}
}
