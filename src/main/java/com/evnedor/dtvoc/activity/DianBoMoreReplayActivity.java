/*
 * Shows one comment passed in the Intent under "comment", lists its sub-replies, and lets the user
 * reply to it or like it. onCreate binds the views, then reads the Intent data, then builds the
 * reply popup, whose view holder mppvh is used later by onClick and mHandler. A reply is
 * URL-encoded and sent through requestData with DianBoService, and its result returns to mHandler
 * as message 1000. A like is first stored in digPaiDAO, then sent on a background thread, and on
 * success is reported as message 0 so that the count view is updated on the main thread. The user
 * field, loaded in onResume, gates replying.
 */
package com.evnedor.dtvoc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.MyPopPlViewHolder;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.MyListView;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.api.DianBoAPI;
import com.evnedor.dtvoc.model.CommentModel;
import com.evnedor.dtvoc.model.ReplayModel;
import com.evnedor.dtvoc.service.DianBoService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DianBoMoreReplayActivity extends BaseActivity {
	/**
	 * These are the sub-replies taken from the comment model; the adapter treats null as an empty
	 * list.
	 */
	private List<ReplayModel> replays;
	private TextView tv_ding;
	private TextView tv_user_name;
	private TextView tv_user_date;
	private TextView tv_content;
	private CircularImage iv_user_head;
	private MyListView mListView;
	private ImageView iv_ding;
	private ImageView iv_plus1;
	private CommentModel newsCommentModel;
	private PopupWindow pwpl;
	private UserInfoModel user;
	RuntimeExceptionDao<DigPai, String> digPaiDAO;
	private InputMethodManager imm;
	/**
	 * Built by initpwpl during onCreate, so it is null until initePopwindow has run.
	 */
	MyPopPlViewHolder mppvh = null;
	/**
	 * Replying is allowed only when the Intent extra is exactly "True"; a null or any other value
	 * blocks it.
	 */
	private String isComment = "";
	/**
	 * Set to 1 when the stored like record belongs to the current user, which blocks a second
	 * like; otherwise it is 0.
	 */
	private int flag = 0;
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(getApplicationContext(), "无网络连接", Toast.LENGTH_SHORT).show();
				break;
			// The reply result string is handled only when it is "Success" or "Failed"; any other
			// value does nothing. On success the popup closes and the input is cleared, and
			// ShowJiFen is created for score code "100302" only if a user is stored and that code
			// is in ScoreMap.
			case 1000:
				String s = (String) msg.obj;
				if ("Success".equals(s)) {
					Toast.makeText(getApplicationContext(), "评论成功！", Toast.LENGTH_SHORT).show();
					pwpl.dismiss();
					if (Assistant.getUserInfoByOrm(getApplicationContext()) != null) {
						if (UserScoreConstant.ScoreMap.containsKey("100302")) {
							new ShowJiFen(DianBoMoreReplayActivity.this,
									"100302", "1", "1", Assistant
											.getUserInfoByOrm(getApplicationContext()));
						}
					}
					mppvh.plpop_edit_content.setText("");
				} else if ("Failed".equals(s)) {
					Toast.makeText(getApplicationContext(), "评论失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			// The TextView is parsed and increased by one, so "4" becomes "5"; parseInt throws
			// NumberFormatException if the text is not a number.
			case 0:
				TextView tv_zan = (TextView) msg.obj;
				int count = Integer.parseInt(tv_zan.getText().toString());
				tv_zan.setText(count + 1 + "");
				if (Assistant.getUserInfoByOrm(getApplicationContext()) != null) {
					if (UserScoreConstant.ScoreMap.containsKey("100302")) {
						new ShowJiFen(getApplicationContext(), "100302",
								"1", "1", Assistant.getUserInfoByOrm(getApplicationContext()));
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_replay);
		// initeLayout must run first, because initeData sets the adapter on mListView and fills
		// the text views it finds.
		initeTitle();
		setTitle("评论详情");
		initeLayout();
		initeData();
		initePopwindow();
	}

	private void initeLayout() {
		iv_user_head = (CircularImage) findViewById(R.id.iv_user_head);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_ding = (TextView) findViewById(R.id.tv_ding);
		tv_user_date = (TextView) findViewById(R.id.tv_user_date);
		tv_content = (TextView) findViewById(R.id.tv_content);
		mListView = (MyListView) findViewById(R.id.lv_comment);
		iv_ding = (ImageView) findViewById(R.id.iv_ding);
		iv_plus1 = (ImageView) findViewById(R.id.iv_plus1);
		// The activity itself is the listener, so these clicks reach the onClick below by view id.
		iv_ding.setOnClickListener(this);
		findViewById(R.id.txt_pinglun).setOnClickListener(this);
	}

	private void initeData() {
		Intent intent = getIntent();

		// This is an ORMLite DAO for like records, with String ids; here those ids are comment
		// IDs.
		digPaiDAO = getHelper().getMode(DigPai.class);

		isComment = intent.getStringExtra("isComment");
		// The adapter reads the replays field on each call instead of holding a copy, so setting
		// it before replays is assigned still lets the rows appear at layout.
		mListView.setAdapter(new ReplayAdapter());
		newsCommentModel = (CommentModel) intent.getSerializableExtra("comment");
		replays = newsCommentModel.getCommentSub();

		LoadImageTool.loadimage(newsCommentModel.getUserLOGO(), iv_user_head);

		CommentUtils.setCommentUserName(tv_user_name, newsCommentModel.getUserNickName(), newsCommentModel.getUserName());
		// An empty or null like count is shown as "0", which keeps the later parseInt in message 0
		// working.
		tv_ding.setText(TextUtils.isEmpty(newsCommentModel.getGetGoodPoint()) ? "0"
				: newsCommentModel.getGetGoodPoint());
		tv_user_date.setText(newsCommentModel.getCommentTime());
		tv_content.setText(newsCommentModel.getCommentContent());

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initePopwindow() {
		View popplview = getLayoutInflater()
				.inflate(R.layout.pinglun_popupwindow, null);
		// Wires the cancel, submit and huifu_ll views to onClick before the popup is created.
		initpwpl(popplview, 1);
		pwpl = new PopupWindow(popplview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pwpl.setFocusable(true);
		// A non-null background lets the focusable popup close on an outside touch or a back
		// press.
		pwpl.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initpwpl(View v, int type) {
		mppvh = new MyPopPlViewHolder();
		mppvh.huifu_ll = (LinearLayout) v.findViewById(R.id.huifu_ll);
		mppvh.plpop_btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		mppvh.plpop_btn_submit = (Button) v.findViewById(R.id.btn_ok);
		mppvh.ews_luntan_pinglun_shenfen = (TextView) v
				.findViewById(R.id.news_luntan_pinglun_shenfen);
		mppvh.plpop_edit_content = (EditText) v
				.findViewById(R.id.et_edit_content);
		mppvh.plpop_btn_cancel.setOnClickListener(this);
		mppvh.plpop_btn_submit.setOnClickListener(this);
		mppvh.huifu_ll.setOnClickListener(this);
		return;
	}

	private void openpwpl() {
		pwpl.showAtLocation((View) findViewById(R.id.details_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is read only while the field is null, so once it is set it is not re-read on
		// later resumes.
		if (user == null) {
			user = Assistant.getUserInfoByOrm(getApplicationContext());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.txt_pinglun) {
			// The support check comes before the login check, so an unsupported comment never
			// leads to the login screen.
			if (!"True".equals(isComment)) {
				Toast.makeText(getApplicationContext(), "该新闻不支持评论",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (user == null) {
				Toast.makeText(getApplicationContext(), "请先登录！",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// The login screen is reached through an implicit action built from basePackage
				// plus "login".
				intent.setAction(basePackage + "login");
				startActivity(intent);
				return;
			}
			mppvh.ews_luntan_pinglun_shenfen.setText("评论");
			openpwpl();

		} else if (id == R.id.btn_cancel || id == R.id.huifu_ll) {
			if (pwpl != null) {
				pwpl.dismiss();
			}

		} else if (id == R.id.btn_ok) {
			String content = mppvh.plpop_edit_content.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), "内容不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Encoding keeps spaces, "&" and non-ASCII text from breaking the query
					// string; if encoding throws, the raw text is sent.
					content = URLEncoder.encode(content, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String url = API.COMMON_URL
						+ "Interface/VodAPI.ashx?action=AddSubComment"
						+ "&LCID=" + newsCommentModel.getID() + "&UserGUID="
						+ user.getUserGUID() + "&CommentContent=" + content
						+ "&STid=" + API.STID;
				// The result comes back to mHandler through the Messenger as message 1000. The
				// popup closes and the keyboard hides right away, whatever the result turns out to
				// be.
				requestData(getApplicationContext(), url, new Messenger(
						mHandler), DianBoAPI.INSERT_REPLAY, DianBoAPI.INSERT_REPLAY_MESSENGER,
						DianBoService.class);

				if (pwpl != null)
					pwpl.dismiss();

				if (imm != null)
					imm.hideSoftInputFromWindow(
							mppvh.plpop_edit_content.getWindowToken(), 0);
			}
		} else if (id == R.id.iv_ding) {
			// The user is read fresh from ORM here rather than taken from the cached field; if
			// none is stored, the login screen opens.
			final UserInfoModel userInfo = Assistant.getUserInfoByOrm(getApplicationContext());
			if (userInfo != null) {
				DigPai dp = null;
				// Like records are keyed by comment ID alone, so only the last liker's GUID is
				// kept; another user passes the check below and their tap replaces the record
				// before the request. A failed request removes it again.
				if (digPaiDAO.isTableExists()) {
					if (digPaiDAO.idExists(newsCommentModel.getID()))
						dp = digPaiDAO.queryForId(newsCommentModel.getID());
				}
				// the same user may only like a comment once
				if (dp != null) {
					String userid = userInfo.getUserGUID();
					if (userid.equals(dp.getUserGuid())) {
						flag = 1;
					} else {
						flag = 0;
					}
				} else {
					flag = 0;
				}

				if (flag == 0) {
					// The animation is stopped before it is started so that it replays from its
					// first frame on every tap.
					iv_plus1.setVisibility(View.VISIBLE);
					iv_plus1.setImageResource(R.drawable.plus1);
					AnimationDrawable animationDrawable = (AnimationDrawable) iv_plus1
							.getDrawable();
					animationDrawable.stop();
					animationDrawable.start();
					final DigPai dig = new DigPai();
					dig.setID(newsCommentModel.getID());
					dig.setType("点播");
					dig.setDigOrPai("1");
					dig.setUserGuid(userInfo.getUserGUID());
					// The record is written before the request, so a second tap by the same user
					// during the request is already blocked; the finally block deletes it unless
					// the result is "Success".
					if (digPaiDAO.isTableExists()) {
						digPaiDAO.createOrUpdate(dig);
					}
					new Thread(new Runnable() {

						@Override
						public void run() {
							String pointUrl = API.COMMON_URL
									+ "Interface/VodAPI.ashx?action=AddGoodPoint&ID="
									+ newsCommentModel.getID() + "&STid="
									+ API.STID;

							String jsonstr = null;
							// This network call runs on the worker thread. A null reply returns
							// early with no toast, and because result is still "", the finally
							// block removes the like record.
							jsonstr = HttpUtils.GetJsonStrByURL(pointUrl);
							Log.i("tag", pointUrl);
							String result = "";
							try {

								if (jsonstr == null) {
									return;
								} else {
									String id = "";
									// The reply is expected to be an object whose "Comments"
									// string holds an array, and only the first element's Result
									// and ID are read. An empty array leaves result as "", which
									// takes the failure branch.
									JSONObject job = new JSONObject(jsonstr);
									jsonstr = job.getString("Comments");
									JSONArray ja = new JSONArray(
											jsonstr);
									if (ja.length() > 0) {
										JSONObject js = (JSONObject) ja
												.get(0);
										result = (String) js.get("Result");
										id = js.getString("ID");
									}

									List<String> data = new ArrayList<String>();
									data.add(id);
									Message localMessage = Message.obtain();
									if (result.equals("Success")) {
										// A null or empty count becomes 1; otherwise it is parsed and
										// raised, so "4" becomes "5". The view itself is updated
										// separately by message 0.
										newsCommentModel
												.setGetGoodPoint(""
														+ (TextUtils.isEmpty(newsCommentModel
																.getGetGoodPoint()) ? 1
																: Integer
																		.parseInt(newsCommentModel
																				.getGetGoodPoint()) + 1));
										localMessage.obj = tv_ding;
										localMessage.what = 0;
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(
														getApplicationContext(), "赞失败！",
														Toast.LENGTH_SHORT).show();
											}
										});
										return;
									}
									// The message goes to mHandler so that tv_ding is changed on
									// the main thread rather than on this worker thread.
									Messenger msg = new Messenger(mHandler);
									msg.send(localMessage);
								}
							} catch (Exception e) {
								// Any JSON, parse or send error shows the failure toast on the UI
								// thread, and the finally block still removes the record.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "赞失败！",
												Toast.LENGTH_SHORT).show();
									}
								});
								e.printStackTrace();
							} finally {
								if (!"Success".equals(result)) digPaiDAO.deleteById(newsCommentModel.getID());
							}

						}
					}).start();

				} else {
					Toast.makeText(getApplicationContext(), "评论已经赞过了！",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Intent intent = new Intent();
				intent.setAction(basePackage + "login");
				startActivity(intent);
			}
		}
	}

	class ReplayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list yields zero rows, so getItem and getView are never called while replays
			// is null.
			return replays == null ? 0 : replays.size();
		}

		@Override
		public Object getItem(int position) {
			return replays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView reuses the holder stored in its tag, so inflating and view
			// lookups happen only for new rows, while every row rebinds all four views.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_replay_news, parent, false);
				holder = new ViewHolder();
				holder.iv_head = (CircularImage) convertView
        				.findViewById(R.id.iv_user_head);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.tv_user_date = (TextView) convertView
						.findViewById(R.id.tv_user_date);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ReplayModel replay = replays.get(position);
			ImgTool.getInstance().loadImgWithoutJudgeConner(replay.getUserLOGO(),
					holder.iv_head, R.drawable.user_headimg, R.drawable.user_headimg);
			holder.tv_user_date.setText(replay.getCommentTime());
			holder.tv_content.setText(replay.getCommentContent());
			CommentUtils.setCommentUserName(holder.tv_user_name, replay.getUserSubNickName(), replay.getUserName());
			return convertView;
		}

		class ViewHolder {
			CircularImage iv_head;
			TextView tv_user_name;
			TextView tv_user_date;
			TextView tv_content;
		}
	}

}
