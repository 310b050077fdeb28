/*
 * Shows one comment with its sub-replies, taken from the "comment" intent extra, and lets the user
 * reply to it or like it. A reply is typed into a popup and sent by starting BaoLiaoHttpService,
 * which is handed a Messenger for mHandler. A like is first stored as a DigPai row, then sent on a
 * worker thread, and the result is posted back to the same handler. onCreate must bind the views
 * before initeData fills them, and initePopwindow must run before any click reaches mppvh.
 */
package com.evnedor.dtbaoliao.activity;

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
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.MyPopPlViewHolder;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.MyListView;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.NewsCommentModel;
import com.evnedor.dtbaoliao.service.BaoLiaoHttpService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoliaoMoreReplayActivity extends BaseActivity {

	private CircularImage iv_user_head;
	private TextView tv_user_name;
	private ImageView iv_ding;
	private TextView tv_ding;
	private TextView tv_user_date;
	private TextView tv_content;
	private MyListView mListView;

	/**
	 * Local record of likes keyed by comment ID. onClick reads it to refuse a second like by the
	 * same user, and the like thread deletes the row when the request does not succeed.
	 */
	RuntimeExceptionDao<DigPai,String> digPaiDAO;
	/**
	 * Sub-replies of the shown comment, read directly by ReplayAdapter; null gives an empty list.
	 */
	private List<NewsCommentModel> replays;
	private NewsCommentModel newsCommentModel;

	private PopupWindow pwpl;
	private InputMethodManager imm;
	MyPopPlViewHolder mppvh = null;
	private UserInfoModel user;
	private String newID;
	/**
	 * Only the exact string "True" enables replying; a missing extra (null) or any other value
	 * shows the "not supported" toast.
	 */
	private String isComment = "";
	/**
	 * Recomputed on every like tap: 1 when the stored row belongs to the current user (like
	 * refused), otherwise 0.
	 */
	private int flag = 0;
	private ImageView iv_plus1;

	/**
	 * Built on the main thread, so messages sent through a Messenger for it from the service or
	 * the like thread run here on the UI thread. what 0 bumps the like label, what 2 confirms a
	 * posted reply and clears the input, and any other value, such as the like thread's 1, is
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The label holds a plain integer, or is empty when there was no count; initeData
				// seeds it from getGetGoodPoint.
				String str = tv_ding.getText().toString();
				// Non-numeric label text would make parseInt throw here on the UI thread.
				int number = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
				tv_ding.setText((number + 1) + "");
				break;
			case 2:
				Toast.makeText(getApplicationContext(),
						"\u8bc4\u8bba\u6210\u529f", Toast.LENGTH_SHORT).show();
				mppvh.plpop_edit_content.setText("");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_replay);
		initeTitle();
		setTitle("\u8bc4\u8bba\u8be6\u60c5");
		initeLayout();
		// Throws if the "comment" extra is missing, because its sub-comment list is read straight
		// away.
		initeData();
		// Creates mppvh; until this runs, the click handlers and message what 2 would find it
		// null.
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

		iv_ding.setOnClickListener(this);
		findViewById(R.id.txt_pinglun).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loaded once and then kept; while still null it is retried on every resume, so returning
		// from the login screen picks the user up.
		if (user == null) {
			user = Assistant.getUserInfoByOrm(getApplicationContext());
		}
	}

	private void initeData() {
	// The DAO is taken from the base activity's helper; the extras "newID" and "isComment" set the
	// target of replies and whether replying is allowed.
	digPaiDAO = getHelper().getMode(DigPai.class);		Intent intent = getIntent();
		newID = intent.getStringExtra("newID");
		isComment = intent.getStringExtra("isComment");
		newsCommentModel = (NewsCommentModel) intent
				.getSerializableExtra("comment");
		replays = newsCommentModel.getSubCommentList();
		mListView.setAdapter(new ReplayAdapter());
		ImgTool.getInstance().loadUserHeadImg(
				newsCommentModel.getUserIcon(), iv_user_head);
		CommentUtils.setCommentUserName(tv_user_name,
				newsCommentModel.getUserNickName(),
				newsCommentModel.getUserName());
		tv_ding.setText(newsCommentModel.getGetGoodPoint());
		tv_user_date.setText(newsCommentModel.getCommentTime());
		tv_content.setText(newsCommentModel.getCommentContent());
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	class ReplayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			ViewHolder holder;
			// Rows are inflated once and their views cached in the tag; recycled rows only rebind
			// the data for the new position.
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
			NewsCommentModel replay = replays
					.get(position);
			ImgTool
			.getInstance().loadUserHeadImg(
								replay.getUserIcon(),
					holder.iv_head);
			holder.tv_user_date.setText(replay.getCommentTime());
			holder.tv_content.setText(replay.getCommentContent());
			CommentUtils.setCommentUserName(holder.tv_user_name,
					replay.getUserNickName(), replay.getUserName());
			return convertView;
		}

		class ViewHolder {
			CircularImage iv_head;
			TextView tv_user_name,tv_user_date,tv_content;
		}

	}

	/** 加载评论弹出窗体 **/
	private void initePopwindow() 
	{
		// The popup view is inflated a single time and reused for every reply; it is shown from
		// onClick through openpwpl.
		View popplview = getLayoutInflater().inflate(
				R.layout.pinglun_popupwindow, null);
		initpwpl(popplview, 1);
		pwpl = new PopupWindow(popplview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the EditText take the keyboard; on older Android a background drawable is
		// what lets a touch outside dismiss the window.
		pwpl.setFocusable(true);
		pwpl.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initpwpl(View popupView, int index) {
		mppvh = new MyPopPlViewHolder();
		mppvh.huifu_ll = (LinearLayout) popupView.findViewById(R.id.huifu_ll);
		mppvh.plpop_btn_cancel = (Button) popupView
				.findViewById(R.id.btn_cancel);
		mppvh.plpop_btn_submit = (Button) popupView.findViewById(R.id.btn_ok);
		mppvh.ews_luntan_pinglun_shenfen = (TextView) popupView
				.findViewById(R.id.news_luntan_pinglun_shenfen);
		mppvh.plpop_edit_content = (EditText) popupView
				.findViewById(R.id.et_edit_content);
		// Cancel, OK and the outer layout all route to the activity's onClick, which tells them
		// apart by view ID.
		mppvh.plpop_btn_cancel.setOnClickListener(this);
		mppvh.plpop_btn_submit.setOnClickListener(this);
		mppvh.huifu_ll.setOnClickListener(this);
	}

	private void openpwpl() {
		// Anchored to the layout's details_main view at the bottom, full width.
		pwpl.showAtLocation((View) findViewById(R.id.details_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
	}

	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		int id = v.getId();
		// Replying needs both isComment "True" and a loaded user; with no user, the login screen
		// is opened through the implicit action basePackage + "login".
		if (id == R.id.txt_pinglun) {
			if ("True".equals(isComment)) {
				if (user == null) {
					Toast.makeText(getApplicationContext(), "\u8bf7\u5148\u767b\u5f55\uff01",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction(basePackage + "login");
					startActivity(intent);
				} else {
					mppvh.ews_luntan_pinglun_shenfen.setText("\u8bc4\u8bba");
					openpwpl();
					
				}
			}else
			{
				Toast.makeText(getApplicationContext(),
						"\u8be5\u65b0\u95fb\u4e0d\u652f\u6301\u8bc4\u8bba", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.btn_cancel || id == R.id.huifu_ll) {
			if (pwpl != null) {
				pwpl.dismiss();
			}
		} else if (id == R.id.btn_ok) {
			// OK path: empty text is refused; otherwise the text is URL-encoded as UTF-8, so "a b"
			// is sent as "a+b". If encoding throws, the raw text is sent.
			String content = mppvh.plpop_edit_content.getText().toString();
			if(TextUtils.isEmpty(content))
			{
				Toast.makeText(getApplicationContext(),
						"\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_SHORT).show();
			}else
			{
				try
				{
					content=URLEncoder.encode(content,"utf-8");
				}catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				
				// The reply is posted under newID, with this comment's ID as pid and "0" as its
				// like count; user is non-null here because the popup only opens when a user is
				// loaded.
				add_BaoliaoComm(getApplicationContext(), BaoLiaoAPI.API_BAOLIAO_ADDCOMM_BAOLIAO_URL, newID,
						content, "0",
						newsCommentModel.getID(), user.getUserGUID(), API.sign,
						new Messenger(mHandler));
				// The popup and keyboard close at once without waiting for the service; the input
				// is cleared later, when message what 2 arrives.
				if (pwpl != null) {
					pwpl.dismiss();
				}
				if (imm != null) {
					imm.hideSoftInputFromWindow(mppvh.plpop_edit_content.getWindowToken(), 0);
				}
			}
		} else if (id == R.id.iv_ding) {
			UserInfoModel userInfo = null;
			// The like path reads the user again from the ORM store instead of using the cached
			// user field.
			userInfo = Assistant.getUserInfoByOrm(getApplicationContext());
			if (userInfo != null) {
		DigPai dp = null;
				// The table is checked before idExists/queryForId; with no table, dp stays null
				// and the like is allowed.
				if (digPaiDAO.isTableExists()) {
					if (digPaiDAO.idExists(newsCommentModel.getID())) {
						dp = digPaiDAO.queryForId(newsCommentModel.getID());
					}
				}
				// A stored row blocks the like only when its user GUID matches the current user; a
				// row left by another user gives flag 0, and createOrUpdate below then overwrites
				// it.
				if (dp != null) {
					String userid = userInfo.getUserGUID();
					if (userid.equals(dp.getUserGuid())) {
						flag = 1;
					} else {
						flag = 0;
					}
				}else {
					flag = 0;
				}
				if (flag == 0) {
					iv_plus1.setVisibility(View.VISIBLE);
					iv_plus1.setImageResource(R.drawable.plus1);
					AnimationDrawable animationDrawable = (AnimationDrawable) iv_plus1
							.getDrawable();
					// Stopping first makes a repeated tap replay the +1 animation from its first
					// frame.
					animationDrawable.stop();
					animationDrawable.start();
			DigPai dig = new DigPai();					dig.setID(newsCommentModel.getID());
					dig.setType("\u7206\u6599");
					dig.setDigOrPai("1");
					dig.setUserGuid(userInfo.getUserGUID());
			// The row is written before the request, so a second tap meanwhile is refused; a failed
			// request removes it again. A row with this ID is stored for the current user, replacing
			// any existing one.
			if (digPaiDAO.isTableExists()) {
				digPaiDAO.createOrUpdate(dig);
			}

					// The network call runs off the main thread; results reach the UI only through
					// runOnUiThread or the Messenger.
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The query is built by plain concatenation onto the base URL; the ID
							// and sign are appended unencoded.
							String url = BaoLiaoAPI.API_BAOLIAO_GOODTOP_BAOLIAO_URL + "&ID="
									+ newsCommentModel.getID() + "&Sign="
									+ API.sign;
							String jsonstr = HttpUtils.GetJsonStrByURL(url);
							String result = "";
							String id = "";
							Log.i("tag", url);
							try {
								// A null response skips parsing and sends no message; result stays
								// "" and the stored row is deleted at the end.
								if (jsonstr != null) {
									JSONObject jo = new JSONObject(jsonstr);
									jsonstr = jo.getString("comments");
									JSONArray ja = new JSONArray(jsonstr);
									// Only the first element of "comments" is read; an empty array
									// leaves result "" and takes the failure branch.
									if (ja.length() > 0) {
										JSONObject js = (JSONObject) ja.get(0);
										result = (String) js.get("Result");
										id = js.getString("ID");
									}
									List<String> data = new ArrayList<String>();
									data.add(id);
									Message localMessage = Message.obtain();
									if (result.equals("Success")) {
		// A null or empty count counts as 0 and becomes 1; "5" becomes "6". The label is bumped
		// separately through what 0.
		newsCommentModel
												.setGetGoodPoint(""
														+ "" + (TextUtils.isEmpty(newsCommentModel.getGetGoodPoint()) ? 1
																: Integer.parseInt(newsCommentModel.getGetGoodPoint()) + 1));
										localMessage.obj = tv_ding;
										localMessage.what = 0;
			} else {
										// not 0, so the like count is left unchanged
										localMessage.what = 1;
										// toasts must be shown on the UI thread
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(getApplicationContext(), "\u8d5e\u5931\u8d25\uff01",
														Toast.LENGTH_SHORT).show();
											}
										});
									}
									// The Messenger delivers localMessage to mHandler on the main
									// thread, where what 0 updates tv_ding.
									Messenger msg = new Messenger(mHandler);
									msg.send(localMessage);
								}
							} catch (Exception e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "\u8d5e\u5931\u8d25\uff01",
												Toast.LENGTH_SHORT).show();
									}
								});
								e.printStackTrace();
							}
							if (!"Success".equals(result)) digPaiDAO.deleteById(newsCommentModel.getID());
						}
					}).start();
				} else {
			// Reached when the stored like already belongs to this user; no request is sent.
			Toast.makeText(getApplicationContext(), "\u8bc4\u8bba\u5df2\u7ecf\u8d5e\u8fc7\u4e86\uff01",							Toast.LENGTH_SHORT).show();
				}
			} else {
		// Without a logged-in user a like opens the login screen instead.
		Intent intent = new Intent();				intent.setAction(basePackage + "login");
				startActivity(intent);
			}
		}
	}

	/**
	 * Packs every argument into the service intent and returns at once; the service reports back
	 * through the given Messenger.
	 */
	public void add_BaoliaoComm(Context context, String url, String rid,
			String commentContent, String GetGoodPoint, String pid,
			String userGUID, String Sign, Messenger messenger) {
		Intent intent = new Intent(context, BaoLiaoHttpService.class);
		// BaoLiaoHttpService receives the request code under the "api" key, together with the Messenger used to
		// report back.
		intent.putExtra("api", BaoLiaoAPI.BAOLIAO_ADDCOMM_BAOLIAO__API);
		intent.putExtra(BaoLiaoAPI.BAOLIAO_ADDCOMM_BAOLIAO_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("rid", rid);
		intent.putExtra("commentContent", commentContent);
		intent.putExtra("GetGoodPoint", GetGoodPoint);
		intent.putExtra("pid", pid);
		intent.putExtra("userGUID", userGUID);
		intent.putExtra("Sign", Sign);
		context.startService(intent);
	}
}
