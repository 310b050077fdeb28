package com.evnedor.newslib3.tool;

import android.content.Context;
import android.content.Intent;

import com.evnedor.base.model.NewsListModel;
import com.evnedor.newslib3.activity.ImageDetailActivity;
import com.evnedor.newslib3.activity.TestNewsDetailActivity;

import java.util.HashMap;

/**
 * Opens the page for a news list row: a photo set (ResourceType "3") in the photo viewer with the
 * row as its "newdetail", any other row in the news detail.
 */
public class StartActivity {

	public static void toLanmu(Context context, NewsListModel news) {
		Intent intent;
		if ("3".equals(news.getResourceType())) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ID", news.getID());
			map.put("GUID", news.getResourceGUID());
			map.put("Summary", news.getSummary());
			map.put("Title", news.getTitle());
			map.put("SourceForm", news.getSourceForm());
			map.put("CREATEDATE", news.getCreateTime());
			map.put("CommentNum", news.getCommentNum());
			map.put("RPID", news.getRPID());
			map.put("ResourceType", news.getResourceType());
			map.put("isComment", news.getIsComment());
			intent = new Intent(context, ImageDetailActivity.class);
			intent.putExtra("newdetail", map);
		} else {
			intent = new Intent(context, TestNewsDetailActivity.class);
			intent.putExtra("ID", news.getResourceGUID());
			intent.putExtra("ResourceType", news.getResourceType());
			intent.putExtra("ChID", news.getChID());
		}
		context.startActivity(intent);
	}
}
