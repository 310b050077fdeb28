/*
 * Shows a news item's comments and posts new ones, both through NewsHttpService. Each request
 * carries a Messenger wrapping handler, and the reply's what picks the branch there. Loading fills
 * rows, the list the SimpleAdapter reads, so clearing it, refilling it and notifying redraws the
 * list. A successful post (what 3001) clears the box and raises count. It writes the count to
 * "UserInfo" "count" for TestNewsDetailActivity's onResume and reloads the list so the new comment
 * shows.
 */
package com.evnedor.newslib3.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.model.NewsPinglun;
import com.evnedor.newslib3.service.NewsHttpService;
import com.evnedor.newslib3.tool.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A news item's comments and the box to post one. Extras: "newID" (the item's GUID), "title",
 * "source", "date", "gentie" (the comment count), "isComment" ("False": no comments taken). A
 * posted comment raises the count, left in preferences "UserInfo" "count" for the page that
 * opened this one.
 */
public class NewsPinglunActivity extends BaseActivity {

	private String newID;
	private int count;
	private EditText etPinglun;
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_pinglun);
		initeTitle();
		setTitle("评论");
		Intent intent = getIntent();
		newID = intent.getStringExtra("newID");
		try {
			// A missing or non-numeric "gentie" makes parseInt throw, which leaves the count at 0.
			count = Integer.parseInt(intent.getStringExtra("gentie"));
		} catch (Exception e) {
			count = 0;
		}
		((TextView) findViewById(R.id.tv_news_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.tv_news_source)).setText(intent.getStringExtra("source") + "  "
				+ intent.getStringExtra("date"));
		// Each row map's "name" goes to text1 and its "content" to text2.
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[]{"name", "content"},
				new int[]{android.R.id.text1, android.R.id.text2});
		((ListView) findViewById(R.id.lv_pinglun)).setAdapter(adapter);
		etPinglun = (EditText) findViewById(R.id.et_pinglun);
		findViewById(R.id.btn_send).setOnClickListener(this);
		load();
	}

	private void load() {
		String url = HttpRequest.query(API.COMMON_URL + "interface/CommentAPI.ashx?action=GetCommentList", "rid", newID,
				"Stid", API.STID);
		// The service answers with what GET_NEWS_COMMENT only when the list is non-empty. An empty
		// list comes back as 404 with a no-comments note, which the handler's default branch shows
		// as a toast.
		requestData(this, url, new Messenger(handler), API.GET_NEWS_COMMENT, API.GET_NEWS_COMMENT_MESSENGER,
				NewsHttpService.class);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.btn_send) {
			return;
		}
		UserInfoModel user = Assistant.getUserInfoByOrm(this);
		String text = etPinglun.getText().toString().trim();
		// The checks run in this order, so an item closed to comments is refused before login or
		// an empty box is looked at.
		if ("False".equals(getIntent().getStringExtra("isComment"))) {
			Toast.makeText(this, "该新闻不支持评论", Toast.LENGTH_SHORT).show();
		} else if (user == null) {
			Toast.makeText(this, "请您先登录后再评论！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(basePackage + "login"));
		} else if (text.length() == 0) {
			Toast.makeText(this, "请先输入内容！", Toast.LENGTH_SHORT).show();
		} else {
			String url = HttpRequest.query(API.COMMON_URL + "interface/CommentAPI.ashx?action=InsertContent",
					"commentContent", text, "GetGoodPoint", "0", "pid", "", "userGUID", user.getUserGUID(), "rid", newID,
					"Sign", "1", "Stid", API.STID);
			// Success comes back as 3001 with a message. Failure comes back as 3002, which lands
			// in the default toast.
			requestData(this, url, new Messenger(handler), UsercenterAPI.SEND_USER_PINGLUN_API,
					UsercenterAPI.SEND_USER_PINGLUN_MESSAGE, NewsHttpService.class);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case API.GET_NEWS_COMMENT:
					rows.clear();
					for (NewsPinglun p : (List<NewsPinglun>) msg.getData().getParcelableArrayList("list").get(0)) {
						Map<String, String> row = new HashMap<String, String>();
						// The nickname is used when present, else the user name, followed by the
						// comment's time.
						row.put("name", (p.getUserNickName() != null ? p.getUserNickName() : p.getUserName()) + "  "
								+ p.getAddTime());
						row.put("content", p.getContent());
						rows.add(row);
					}
					adapter.notifyDataSetChanged();
					break;
				case 3001:
					etPinglun.setText("");
					// Example: "gentie" "5" gives count 5, and after one post "6" is stored, which
					// the detail page shows on return.
					count++;
					SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
					sp.edit().putString("count", "" + count).commit();
					Toast.makeText(NewsPinglunActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					load();
					break;
				default:
					Toast.makeText(NewsPinglunActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
