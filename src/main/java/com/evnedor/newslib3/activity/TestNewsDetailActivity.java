/*
 * Shows one article and its actions. onCreate fires two requests, detail and related news, whose
 * replies reach the same handler in either order and are told apart by what. The detail reply
 * replaces news, the map the comment and share buttons read from. The comment count is shared with
 * NewsPinglunActivity through preferences "UserInfo" "count": that screen writes it after a post,
 * onResume here reads it, and onPause clears it. Collecting keeps a local UserCollects record and
 * mirrors it on the portal, whose reply fills in the record's portal ID.
 */
package com.evnedor.newslib3.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.X5WebView;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.RelatedNewsAdapter;
import com.evnedor.newslib3.model.RelatedNewsModel;
import com.evnedor.newslib3.service.NewsHttpService;
import com.evnedor.newslib3.tool.HttpRequest;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A news article (the NewsDetail action): title, source, the text in the reader's font size
 * (preferences "SETTING" "FONTSIZE": 0 small, 1 medium, 2 large), related news, and the
 * comments, collect and share buttons. The article's GUID comes as "ID" (or "newsGuid").
 */
public class TestNewsDetailActivity extends BaseActivity {

	/**
	 * Pixel sizes indexed by the FONTSIZE setting, which is clamped to 0..2 before use.
	 */
	private static final int[] FONT_PX = {14, 17, 20};
	private String guid;
	/**
	 * Empty until the detail reply arrives, so a tap before then passes null extras.
	 * NewsPinglunActivity then starts its count at 0 and allows comments, since null is not
	 * "False".
	 */
	private HashMap<String, String> news = new HashMap<String, String>();
	private RuntimeExceptionDao<UserCollects, String> collects;
	private List<RelatedNewsModel> related = new ArrayList<RelatedNewsModel>();
	private RelatedNewsAdapter relatedAdapter;
	private TextView tvPinglun;
	private ImageView ivCollect;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		initeTitle();
		setTitle("新闻详情");
		// "ID" wins when both extras are present.
		guid = getIntent().hasExtra("ID") ? getIntent().getStringExtra("ID") : getIntent().getStringExtra("newsGuid");
		sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		collects = getHelper().getMode(UserCollects.class);
		tvPinglun = (TextView) findViewById(R.id.tv_pinglun);
		ivCollect = (ImageView) findViewById(R.id.iv_collect);
		tvPinglun.setOnClickListener(this);
		ivCollect.setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		RecyclerView rvRelated = (RecyclerView) findViewById(R.id.rv_related);
		rvRelated.setLayoutManager(new LinearLayoutManager(this));
		relatedAdapter = new RelatedNewsAdapter(this, related);
		relatedAdapter.setOnItemClickLitener(new RelatedNewsAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(TestNewsDetailActivity.this, TestNewsDetailActivity.class);
				intent.putExtra("ID", related.get(position).getRelatedGUID());
				startActivity(intent);
			}
		});
		rvRelated.setAdapter(relatedAdapter);
		// The filled icon means a local record for this article belongs to the logged-in user.
		ivCollect.setImageResource(collected(Assistant.getUserInfoByOrm(this)) != null ? R.drawable.news_sc_v2_1 : R.drawable.news_sc_v2);
		requestData(this, HttpRequest.query(API.COMMON_URL + "interface/newsApi.ashx?action=GetNewsDetail", "ID", guid,
				"STid", API.STID), new Messenger(handler), NewsAPI.NEW_DETAIL_API, NewsAPI.NEW_DETAIL_MESSAGE,
				NewsHttpService.class);
		requestData(this, HttpRequest.query(API.COMMON_URL + "interface/newsApi.ashx?action=GetRelatedNews", "ID", guid,
				"STid", API.STID), new Messenger(handler), API.GET_RELATIVE_NEWS, API.GET_RELATIVE_NEWS_MESSENGER,
				NewsHttpService.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The key is non-empty only after a post. Example: CommentNum is "5" and one post writes
		// "6"; on return the label shows 6 and news takes it, so reopening the comments passes 6.
		String count = sp.getString("count", "");
		if (!"".equals(count)) {
			news.put("CommentNum", count);
			tvPinglun.setText("评论 " + count);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing here keeps one article's count from appearing on another article's screen.
		sp.edit().putString("count", "").commit();
	}

	/** The user's collect of this article (kept under the article's guid), or null. */
	private UserCollects collected(UserInfoModel user) {
		// No query is made without a user, and a record owned by another user counts as not
		// collected.
		UserCollects collect = user == null ? null : collects.queryForId(guid);
		return collect != null && collect.getUserGUID() != null && collect.getUserGUID().equals(user.getUserGUID())
				? collect : null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_pinglun) {
			Intent intent = new Intent(this, NewsPinglunActivity.class);
			intent.putExtra("date", news.get("CREATEDATE"));
			intent.putExtra("gentie", news.get("CommentNum"));
			intent.putExtra("title", news.get("Title"));
			intent.putExtra("newID", guid);
			intent.putExtra("source", news.get("SourceForm"));
			intent.putExtra("isComment", news.get("isComment"));
			startActivityForResult(intent, 30);
		} else if (id == R.id.iv_share) {
			new BaseShare(this, news.get("Title"), API.ShareName + "，主流新媒体，权威发声！", API.SHARE_URL_GUID + guid,
					API.SHARE_LOGO, "99", "").oneShare();
		} else if (id == R.id.iv_collect) {
			collect();
		}
	}

	/** Collects the article, or takes the collect back, here and on the portal. */
	private void collect() {
		UserInfoModel user = Assistant.getUserInfoByOrm(this);
		if (user == null) {
			Toast.makeText(this, "请您先登录后再收藏！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(basePackage + "login"));
			return;
		}
		UserCollects collect = collected(user);
		if (collect != null) {
			// The portal delete uses the record's portal ID, set when the add reply arrived. The
			// local delete and the icon change happen at once, before any reply.
			requestData(this, HttpRequest.query(API.COMMON_URL + "interface/RegisterUserCollectAPI.ashx?action=DelUserCollect",
					"ID", collect.getID(), "stid", API.STID), new Messenger(handler), UsercenterAPI.DEL_COLLECTS_API,
					UsercenterAPI.DEL_COLLECTS_MESSAGE, NewsHttpService.class);
			collects.delete(collect);
			ivCollect.setImageResource(R.drawable.news_sc_v2);
		} else {
			// The local record is written first so the icon and collected() reflect it at once.
			// The 10000 reply then stores the portal's ID in it.
			collect = new UserCollects();
			collect.setStid(API.STID);
			collect.setCollectID(guid);
			collect.setUserGUID(user.getUserGUID());
			collect.setUserName(user.getUserName());
			collect.setCollectType("1");
			collects.createOrUpdate(collect);
			requestData(this, HttpRequest.query(API.COMMON_URL + "interface/RegisterUserCollectAPI.ashx?action=InsertUserCollect",
					"CollectType", "1", "stid", API.STID, "CollectID", guid, "UserGUID", user.getUserGUID(),
					"userName", user.getUserName()), new Messenger(handler), UsercenterAPI.ADD_COLLECTS_API,
					UsercenterAPI.ADD_COLLECTS_MESSAGE, NewsHttpService.class);
			ivCollect.setImageResource(R.drawable.news_sc_v2_1);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NewsAPI.NEW_DETAIL_API:
					// The service wraps a list holding one map as element 0; that map holds every
					// key of the article as a string.
					news = ((List<HashMap<String, String>>) msg.getData().getParcelableArrayList("list").get(0)).get(0);
					((TextView) findViewById(R.id.tv_title)).setText(news.get("Title"));
					((TextView) findViewById(R.id.tv_source)).setText(news.get("SourceForm") + "  " + news.get("CREATEDATE"));
					tvPinglun.setText("评论 " + news.get("CommentNum"));
					// The default is 1 (medium). A stored 5 clamps to 2 (20px) and a stored -1
					// clamps to 0 (14px).
					int size = getSharedPreferences("SETTING", MODE_PRIVATE).getInt("FONTSIZE", 1);
					((X5WebView) findViewById(R.id.wv_content)).loadDataWithBaseURL(null, "<body style=\"font-size:"
							+ FONT_PX[Math.max(0, Math.min(2, size))] + "px\">" + news.get("CONTENT") + "</body>",
							"text/html", "utf-8", null);
					break;
				case API.GET_RELATIVE_NEWS:
					// An empty related list comes as 404 with an empty note, so it reaches the
					// default branch and shows nothing.
					related.addAll((List<RelatedNewsModel>) msg.getData().getParcelableArrayList("list").get(0));
					relatedAdapter.notifyDataSetChanged();
					break;
				// 10000 is the add-collect success, and its list holds the new record's portal ID.
				case 10000:
					UserCollects collect = collects.queryForId(guid);
					if (collect != null) {
						collect.setID((String) ((List) msg.getData().getParcelableArrayList("list").get(0)).get(0));
						collects.update(collect);
					}
					Toast.makeText(TestNewsDetailActivity.this, "成功收藏！", Toast.LENGTH_SHORT).show();
					break;
				// 10007 is the delete-collect success.
				case 10007:
					Toast.makeText(TestNewsDetailActivity.this, "已取消收藏！", Toast.LENGTH_SHORT).show();
					break;
				default:
					// Replies with an empty note, such as a failed delete or an empty related
					// list, stay silent; a failed add shows its note.
					if (msg.obj != null && msg.obj.toString().length() > 0) {
						Toast.makeText(TestNewsDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};
}
