/*
 * Runs a keyword search and lists the results. A click on the search button sends a request
 * through requestData to NewsHttpService with the handler's Messenger. The handler then refills
 * results, the one list that both the adapter and the item click read. Every answer, success or
 * not, replaces whatever was shown before.
 */
package com.evnedor.dtsearch.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.service.NewsHttpService;
import com.evnedor.newslib3.tool.HttpRequest;
import com.evnedor.newslib3.tool.StartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * News search (the newsSeach action): the words typed are searched within the extra "type" (1
 * news, the default; 2 programmes; 3 activities); a result opens its page.
 */
public class ActivitySearch extends BaseActivity {

	private EditText etSearch;
	/**
	 * Shared by the adapter, the item click and the handler, all of which run on the main thread.
	 */
	private List<NewsListModel> results = new ArrayList<NewsListModel>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initeTitle();
		setTitle("搜索");
		etSearch = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.tv_search).setOnClickListener(this);
		ListView lv = (ListView) findViewById(R.id.lv_search);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return results.size();
			}

			@Override
			public Object getItem(int position) {
				return results.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				NewsListModel n = results.get(position);
				// Only the title, summary, resource flag, read count and good-point count reach
				// the row view.
				return WutuSetting.getSearchView(ActivitySearch.this, convertView, n.getTitle(), n.getSummary(),
						n.getResourceFlag(), n.getFakeReadNo(), n.getGetGoodPoint());
			}
		};
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's model is handed on whole, and StartActivity decides which page it
				// opens.
				StartActivity.toLanmu(ActivitySearch.this, results.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own title-bar clicks first; only the search button reaches
		// the check below.
		super.onClick(v);
		String words = etSearch.getText().toString().trim();
		if (v.getId() == R.id.tv_search) {
			if (words.length() == 0) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// When the extra is absent, the search uses "1".
			String type = getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "1";
			// Each search asks for the first ten rows only; there is no paging.
			String url = HttpRequest.query(NewsAPI.SEARCH_API_XIALA, "keyword", words, "type", type, "top", "10",
					"StID", API.STID);
			requestData(this, url, new Messenger(handler), NewsAPI.SEARCH_LIST_API, NewsAPI.SEARCH_LIST_MESSAGE,
					NewsHttpService.class);
		}
	}

	/**
	 * A Handler made with no Looper attaches to the thread that builds the activity, so
	 * handleMessage runs on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The list is cleared before the check, so a failed search empties the list instead of
			// keeping the old results.
			results.clear();
			if (msg.what == NewsAPI.SEARCH_LIST_API) {
				// The rows arrive as element 0 of the Bundle's "list", and the element is cast
				// unchecked to the model list.
				results.addAll((List<NewsListModel>) msg.getData().getParcelableArrayList("list").get(0));
			} else {
				Toast.makeText(ActivitySearch.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			adapter.notifyDataSetChanged();
		}
	};
}
