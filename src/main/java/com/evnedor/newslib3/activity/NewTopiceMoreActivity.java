/*
 * Activity that lists every news item in one topic group, titled by the "title" extra. It builds
 * the group's URL from TopicsID or ParentID and asks NewsHttpService for it, passing a Messenger.
 * Each reply reaches the handler, which gives it to NewsThemeActivity.showTopic together with the
 * shared list, adapter and recycler view.
 */
package com.evnedor.newslib3.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.RecyclerViewAdapter;
import com.evnedor.newslib3.api.NewListAPI;
import com.evnedor.newslib3.service.NewsHttpService;
import com.evnedor.newslib3.tool.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * All the news of one topic group ("more" in a topic, or the newsTopic action), titled by the
 * extra "title". The group's id comes as "TopicsID" (topic pages) or "ParentID" (ads).
 */
public class NewTopiceMoreActivity extends BaseActivity {

	private List<NewsListModel> list = new ArrayList<NewsListModel>();
	private RecyclerViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_topic_list);
		initeTitle();
		setTitle(getIntent().getStringExtra("title"));
		// The adapter is bound to this same list object, so whatever showTopic puts into list
		// becomes the rows shown.
		adapter = NewsThemeActivity.topicList(findViewById(R.id.recyclerView), list);
		// TopicsID wins whenever the extra is present; ParentID is used only when it is absent.
		// Either value is sent as the TopicsID query parameter.
		String id = getIntent().hasExtra("TopicsID") ? getIntent().getStringExtra("TopicsID")
				: getIntent().getStringExtra("ParentID");
		String url = HttpRequest.query(API.THEME_URL + "Interface/ThemeAPI.ashx?action=GetNewByTopicsID",
				"TopicsID", id, "StID", API.STID);
		requestData(this, url, new Messenger(handler), NewListAPI.NEWTOPICE_MORE_API, NewListAPI.NEWTOPICE_MORE_MESSAGE,
				NewsHttpService.class);
	}

	/**
	 * The Handler is created while the activity is being constructed, so it runs on the main
	 * thread. The replies can therefore change the list and the views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			NewsThemeActivity.showTopic(msg, NewListAPI.NEWTOPICE_MORE_API, list, adapter, findViewById(R.id.recyclerView));
		}
	};
}
