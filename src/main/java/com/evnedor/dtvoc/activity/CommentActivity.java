/*
 * Shows the comment list for one video-on-demand item, whose ID is read from the launching
 * intent's "id" extra, and lets a signed-in user post a comment, reply to a comment or like one.
 * List and post requests go to DianBoService along with a Messenger that wraps handler. The
 * service's answers come back as Message codes, and handler turns them into list updates and
 * toasts and stops the refresh and loading indicators. One bottom popup serves both comments and
 * replies: insertComment (200) or insertRplay (300) records which kind of post the next submit
 * makes. Likes are stored in a local DigPai table so that a repeat tap by the same user is
 * refused, and each like request runs on its own background thread.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.adapter.VideoCommentAdapter;
import com.evnedor.dtvoc.api.DianBoAPI;
import com.evnedor.dtvoc.model.CommentModel;
import com.evnedor.dtvoc.service.DianBoService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类名：CommentActivity.java<br>
 * 功能：评论展示界面<br>
 * 
 */
public class CommentActivity extends BaseActivity implements OnClickListener {

	/**
	 * Pull-down refresh and pull-up load-more both call getData, which fetches the whole list
	 * again rather than a further page.
	 */
	private RefreshLayout mPullRefreshScrollView;

	private ListView mListView;

	/** 品论的适配 */
	private VideoCommentAdapter adapter;

	/** 评论内容，这个是获取数据进行后台的请求 */
	private List<CommentModel> listdata;

	/** 回复评论输入框 */
	private EditText txt_pinglun;

	/** 回复评论输入框里面的点击 */
	private MyPopPlViewHolder mppvh;

	/** 回复 pop对象 */
	private PopupWindow pwpl;

	/** 插入评论或插入回复 */
	private int insertComment = 0, insertRplay = 0;

	/** 获取这条点播的ID */
	private String vodID = "";

	/** 1为已赞过 */
	private int flag = 0;

	/** 某一条评论的ID */
	private String lcid;

	/**
	 * Image inside the loading overlay; startLoading gives it the round progress animation.
	 */
	private ImageView reload;

	/**
	 * Overlay view that startLoading inflates and adds into rela_anren.
	 */
	private View item;

	private AnimationDrawable animationDrawable;

	/**
	 * Holds the loading overlay. Every non-default handler case sets it to GONE, so any reply from
	 * the service or a lack of network hides it.
	 */
	private ViewGroup rela_anren;

	/**
	 * Stays null until inteShowContentView first runs; showContent does nothing while it is null.
	 */
	private TextView tv_showContent;

	/**
	 * inite must run before getData, because getData needs vodID and the loading overlay that
	 * inite sets up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initTitleBar();
		inite();
		getData();

	}

	private void initTitleBar() {
		ImageButton btn = (ImageButton) findViewById(R.id.btn_news_return);
		btn.setOnClickListener(this);
	}

	/**
	 * Builds the adapter, its callbacks, the post popup and the refresh listener, then shows the
	 * loading overlay. listdata starts empty and is replaced whenever handler receives a list.
	 */
	private void inite() {
		rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);
		vodID = getIntent().getStringExtra("id");
		listdata = new ArrayList<CommentModel>();
		mListView = (ListView) findViewById(R.id.lv_comment);

		adapter = new VideoCommentAdapter(getLayoutInflater(),
				getApplicationContext());

		// DAO for the local like records, keyed by comment ID.
		digPaiDAO = getHelper().getMode(
				DigPai.class);
		
		// Each callback looks up listdata by the adapter position. This works only while listdata
		// is the same list last given to adapter.setData, which handler case 100 keeps true.
		adapter.setOnclickEvent(new VideoCommentAdapter.OnclickEvent() {
			
			@Override
			public void onShowAllContent(int position) {
				// The full-text popup is built on first use and then reused.
				inteShowContentView();
				showContent(listdata.get(position).getCommentContent());
			}
			
			@Override
			public void onReplay(int position) {
				final CommentModel commentModel = listdata.get(position);
				UserInfoModel user = Assistant
						.getUserInfoByOrm(getApplicationContext());
				// Without a stored user, replying starts the login screen through the action
				// basePackage + "login".
				if (user == null) {
					Toast.makeText(getApplicationContext(), "请先登录！",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction(basePackage + "login");
					startActivity(intent);
				} else {
					// The reply popup is not opened here. Code 300 carries the comment ID as
					// "pid", and handler stores it in lcid, switches to reply mode and opens the
					// popup.
					Message msg = new Message();
					msg.what = 300;
					Bundle bundle = new Bundle();
					bundle.putString("pid", commentModel.getID());
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onPoint(int position ,final ImageView iv_plus1,final TextView tv_ding) {
				final CommentModel comment = listdata
						.get(position);
				final UserInfoModel userInfo = Assistant
						.getUserInfoByOrm(getApplicationContext());
				if (userInfo != null) {
					DigPai dp = null;
					// A like is recorded locally under the comment ID alone. A row saved by a
					// different user counts as not liked here, and this user's tap then replaces
					// that row before the request; a failed request removes it again.
					if (digPaiDAO.isTableExists()&&digPaiDAO
							.idExists(comment.getID())) {
						dp = digPaiDAO.queryForId(comment.getID());
					} 
					if(dp!=null){
						String userid = userInfo
								.getUserGUID();
						if (userid.equals(dp.getUserGuid())) {
							flag = 1;
						} else {
							flag = 0;
						}
					}else{
						flag = 0;
					}
									
					// flag is 1 only when a stored record exists for this comment and its user
					// GUID matches the current user.
					if(flag==0){
						iv_plus1.setVisibility(View.VISIBLE);
						iv_plus1
								.setImageResource(R.drawable.plus1);
						// The cast requires the plus1 resource to be an animation drawable.
						// Calling stop before start makes a running animation restart from its
						// first frame.
						final AnimationDrawable animationDrawable = (AnimationDrawable) iv_plus1
								.getDrawable();
						animationDrawable.stop();
						animationDrawable.start();

						// 请求前先把赞保存到数据库，请求期间再点会被拒绝，失败时再删除
						final DigPai dig = new DigPai();
						dig.setID(comment.getID());
						dig.setType("点播");
						dig.setDigOrPai("1");

						dig.setUserGuid(userInfo
								.getUserGUID());
						if (digPaiDAO.isTableExists()) {
							digPaiDAO.createOrUpdate(dig);
						}

						// The request runs on a separate thread because Android does not allow
						// network calls on the main thread. Results return to the UI thread
						// through handler or runOnUiThread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								String url2 = API.COMMON_URL
										+ "Interface/VodAPI.ashx?action=AddGoodPoint&ID="
										+ comment.getID()
										+ "&STid="
										+ API.STID;

								String jsonstr = HttpUtils
										.GetJsonStrByURL(url2);
								Log.i("tag", url2);

								String result = "";
								// The expected reply is an object whose "Comments" field is a JSON
								// array string, and its first element holds "Result" and "ID". A
								// null reply shows no toast. An empty array leaves result as "",
								// which takes the failure path.
								try {
									if (jsonstr != null) {
										String id = "";
										JSONObject jo = new JSONObject(
												jsonstr);
										jsonstr = jo.getString("Comments");
										JSONArray ja = new JSONArray(
												jsonstr);
										if (ja.length() > 0) {
											JSONObject js = (JSONObject) ja
													.get(0);
											result = (String) js.get("Result");
											id = js.getString("ID");
										}
										final List<String> data = new ArrayList<String>();
										data.add(id);
										final Message localMessage = Message
												.obtain();
										if (result.equals("Success")) {
											// A null or empty count is treated as 0, so it becomes "1".
											// "4" becomes "5". Any other non-numeric value throws and
											// ends in the failure toast.
											comment.setGetGoodPoint(""
													+ (TextUtils.isEmpty(comment
															.getGetGoodPoint()) ? 1
															: Integer.parseInt(comment
																	.getGetGoodPoint()) + 1));
											// The like-count label goes to handler case 0, which
											// raises the number shown on the main thread.
											localMessage.obj = tv_ding;
											localMessage.what = 0;
											Messenger msg = new Messenger(
													handler);
											msg.send(localMessage);
										}else{
											// Toast 只能在主线程显示
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(
															getApplicationContext(),
															"赞失败！",
															Toast.LENGTH_SHORT)
															.show();
												}
											});
										}
									}
								} catch (Exception e) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													getApplicationContext(), "赞失败！",
													Toast.LENGTH_SHORT).show();
										}
									});
									e.printStackTrace();
								}
								// Runs on every outcome other than "Success", including a null
								// reply and a thrown exception, so the local like is removed and
								// the user can try again.
								if (!"Success".equals(result)) digPaiDAO.deleteById(comment.getID());
							}
						}).start();
					}
					else {
						Toast.makeText(
								getApplicationContext(),
								"评论已经赞过了！",
								Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Intent intent = new Intent();
					intent.setAction(basePackage
							+ "login");
					startActivity(intent);
				}

			}

			// Opens the full reply list and passes the whole comment model along with the flag
			// "isComment" set to "True".
			@Override
			public void onMoreClick(int position) {
				CommentModel newsCommentModel = listdata.get(position);
				Intent intent = new Intent(getApplicationContext(),
						DianBoMoreReplayActivity.class);
				intent.putExtra("comment", newsCommentModel);
				intent.putExtra("isComment", "True");

				startActivity(intent);
			}

		});
		mListView.setAdapter(adapter);
		View popplview = getLayoutInflater()
				.inflate(R.layout.pinglun_popupwindow, null);
		initpwpl(popplview, 1);
		// A single focusable popup is used for new comments and for replies. The empty background
		// lets it be closed by touching outside it.
		pwpl = new PopupWindow(popplview, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		pwpl.setFocusable(true);
		pwpl.setBackgroundDrawable(new BitmapDrawable());
		// Input box in the activity layout. Tapping it opens the popup in comment mode, or the
		// login screen if no user is stored.
		txt_pinglun = (EditText) findViewById(R.id.txt_pinglun);
		txt_pinglun.setOnClickListener(this);

		mPullRefreshScrollView = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // When there is no network, code 404 goes to handler, which stops both refresh animations
        // and shows a toast.
        mPullRefreshScrollView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (Assistant.IsContectInterNet(CommentActivity.this, false)) {
                    // 获取数据
                    getData();
                } else {
                    handler.sendEmptyMessage(404);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (Assistant.IsContectInterNet(CommentActivity.this, false)) {
                    // 获取数据
                    getData();
                } else {
                    handler.sendEmptyMessage(404);
                }

            }
        });

		startLoading();
	}
	

	/**
	 * Full-screen popup that shows the whole text of one comment, created lazily by
	 * inteShowContentView.
	 */
	private PopupWindow showPop;//显示评论全文的pop
	private View view;
	/**
	 * Inflates the view only on the first call. Tapping anywhere on the popup's view closes it.
	 */
	private void inteShowContentView() {
		if (view == null) {
			view = getLayoutInflater().inflate(
					R.layout.pop_show_content, null);
			TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
			tv_pop_title.setText(API.ShareName+"-网友评论");
			tv_showContent = (TextView) view.findViewById(R.id.tv_show_content);
			showPop = new PopupWindow(view,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			showPop.setFocusable(true);
			showPop.setOutsideTouchable(true);
			showPop.setBackgroundDrawable(new BitmapDrawable());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPop.dismiss();
				}
			});
		}
	}

	private void showContent(String content) {
		if (tv_showContent != null) {
			tv_showContent.setText(content);
			// Shown centred over the activity's root view.
			showPop.showAtLocation((View) findViewById(R.id.activity_comment), Gravity.CENTER, 0, 0);
		}
	}


	/**
	 * @描述: 加载进度条
	 */
	private void startLoading() {
		// Inflates the reload view, starts its progress animation and adds it to rela_anren.
		// handler hides it when the first answer arrives.
		item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
		reload = (ImageView) item.findViewById(R.id.reload_btn);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17);
		item.setLayoutParams(params);
		reload.setImageResource(R.drawable.progress_round);
		animationDrawable = (AnimationDrawable) reload.getDrawable();
		animationDrawable.start();
		rela_anren.addView(item);
	}

	/** 获取数据的 */
	private void getData() {
		// Requests the full comment list for vodID. The service answers through the Messenger, and
		// handler receives the list as code 100.
		String url = API.COMMON_URL
				+ "Interface/VodAPI.ashx?action=GetVodComment&VodID="
				+ vodID + "&STid=" + API.STID; 
		requestData(getApplicationContext(), url, new Messenger(handler), DianBoAPI.GET_DIANBO_ALL_COMMENT,
				DianBoAPI.DIANBO_ALL_COMMENT_MESSENGER, DianBoService.class);
	}

	/**打开pop框*/
	private void openpwpl() {
		// Anchors the post popup to the bottom centre of the activity's root view.
		pwpl.showAtLocation(
				(View) CommentActivity.this.findViewById(R.id.activity_comment),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 初始化的pop里面控件 */
	private void initpwpl(View v, int mode) {
		// Wires the popup's cancel and submit buttons to this activity's onClick. The header
		// always reads "评论", even in reply mode.
		mppvh = new MyPopPlViewHolder();
		mppvh.huifu_ll = (LinearLayout) v.findViewById(R.id.huifu_ll);
		mppvh.plpop_btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		mppvh.plpop_btn_submit = (Button) v.findViewById(R.id.btn_ok);
		mppvh.ews_luntan_pinglun_shenfen = (TextView) v
				.findViewById(R.id.news_luntan_pinglun_shenfen);
		mppvh.ews_luntan_pinglun_shenfen.setText("评论");
		mppvh.plpop_edit_content = (EditText) v
				.findViewById(R.id.et_edit_content);
		mppvh.plpop_btn_cancel.setOnClickListener(this);
		mppvh.plpop_btn_submit.setOnClickListener(this);
		// 外部区域点击事件
		mppvh.huifu_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pwpl.dismiss();
			}
		});
	}
	
	/** pop框里面控件 */
	class MyPopPlViewHolder {
		public Button plpop_btn_cancel = null;
		public Button plpop_btn_submit = null;
		public EditText plpop_edit_content = null;
		public TextView ews_luntan_pinglun_shenfen = null;
		public LinearLayout huifu_ll = null;
	}

	@Override
	public void onClick(View v) {
		// Handles the back button, the popup's cancel and submit buttons, and the comment input
		// box.
		int id = v.getId();
		if (id == R.id.btn_news_return) {
			finish();
		} else if (id == R.id.btn_cancel) {
			insertRplay = 0;
			insertComment = 0;
			pwpl.dismiss();
		} else if (id == R.id.btn_ok) {
			// The input is cleared after insertComment returns, whether or not anything was sent.
			String comment = mppvh.plpop_edit_content.getText().toString();
			insertComment(comment);
			mppvh.plpop_edit_content.setText("");
		} else if (id == R.id.txt_pinglun) {
			UserInfoModel user = Assistant
					.getUserInfoByOrm(this);
			if (user == null) {
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setAction(basePackage + "login");
				startActivity(intent);
			} else {
				openpwpl();
				// Comment mode is set after the popup opens; handler case 300 sets reply mode
				// instead.
				insertComment = 200;
			}
		}

	}

	/** 评论内容，或者回复内容，插入网络 */
	private void insertComment(String comment) {
		// Reply mode is checked first. If a reply was started after the comment box was tapped,
		// both flags are set and the reply is sent. The modes are cleared only when the text is
		// not empty.
		UserInfoModel user = Assistant
				.getUserInfoByOrm(this);
		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(getApplicationContext(), "评论内容不能为空!", Toast.LENGTH_SHORT)
					.show();
		} else {
			String commStr = "";
			try {
				// UTF-8 is always supported, so the catch is not expected to run. If it did,
				// commStr would stay "".
				commStr = URLEncoder.encode(comment, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (insertRplay == 300) { // 插入回复
				String url = "";

				// The reply is attached to the comment ID that handler case 300 stored in lcid.
				url = API.COMMON_URL
						+ "Interface/VodAPI.ashx?action=AddSubComment&LCID="
						+ lcid + "&UserGUID=" + user.getUserGUID()
						+ "&CommentContent=" + commStr + "&STid=" + API.STID;
				requestData(getApplicationContext(), url,
						new Messenger(handler), DianBoAPI.INSERT_REPLAY,
						DianBoAPI.INSERT_REPLAY_MESSENGER,
						DianBoService.class);

			} else if (insertComment == 200) { // 插入评论
				String url = "";

				url = API.COMMON_URL
						+ "Interface/VodAPI.ashx?action=AddComment&VodID="
						+ vodID + "&CommentContent=" + commStr + "&UserGUID="
						+ user.getUserGUID() + "&STid=" + API.STID;
				insert_comment(getApplicationContext(), url, new Messenger(
						handler));
			}
			insertRplay = 0;
			insertComment = 0;
		}
	}

	/**
	 * @描述：插入评论
	 * @param context
	 * @param url
	 * @param messenger
	 */
	public void insert_comment(Context context, String url,
			Messenger messenger) {
		// The service action is chosen by the "api" code. The list and reply requests go through
		// requestData instead.
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", DianBoAPI.INSERT_COMMENT);
		intent.putExtra(DianBoAPI.INSERT_COMMENT_MESSENGER, messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	/** 获取数据 插入网络 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				rela_anren.setVisibility(View.GONE);
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				// The bundle's "list" entry is a parcelable list whose first element is the whole
				// List of CommentModel. That list replaces listdata, so adapter positions match it
				// again.
				listdata = (List<CommentModel>) msg.getData().getParcelableArrayList(
						"list").get(0);
				adapter.setData(listdata);
				adapter.notifyDataSetChanged();
				break;
			case 300: // 插入回复
				rela_anren.setVisibility(View.GONE);
				insertRplay = 300;
				Bundle data = msg.getData();
				lcid = data.getString("pid");
				openpwpl();
				break;
			// Reattaches the adapter and scrolls to the Integer position carried in obj.
			case 2000: // 更新listview
				rela_anren.setVisibility(View.GONE);
				mListView.setAdapter(adapter);
				int position = (Integer) msg.obj;
				mListView.setSelection(position);
				break;
			// Result of posting a comment. On "Success" the list is fetched again, the popup
			// closes, and a score popup appears when ScoreMap holds the key "100302". On "Failed"
			// only a toast is shown; any other string shows nothing. Both modes are cleared in
			// every case.
			case 1000:
				rela_anren.setVisibility(View.GONE);
				String msgString = (String) msg.obj;
				if ("Success".equals(msgString)) {
					Toast.makeText(CommentActivity.this, "评论成功！",
							Toast.LENGTH_SHORT).show();
					getData();
					pwpl.dismiss();
					if (Assistant.getUserInfoByOrm(CommentActivity.this) != null) {
						if (UserScoreConstant.ScoreMap
								.containsKey("100302")) {
							new ShowJiFen(CommentActivity.this,
									"100302", "1",
									"1", Assistant
											.getUserInfoByOrm(CommentActivity.this));
						}
					}

				} else if ("Failed".equals(msgString)) {
					Toast.makeText(CommentActivity.this, "评论失败！",
							Toast.LENGTH_SHORT).show();
				}
				insertRplay = 0;
				insertComment = 0;
				break;
			// Codes 333, 555 and 3333 each stop both refresh animations and show their own toast.
			case 333:
				rela_anren.setVisibility(View.GONE);
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				Toast.makeText(CommentActivity.this, "暂无更多数据",
						Toast.LENGTH_SHORT).show();
				break;
			case 555:
				rela_anren.setVisibility(View.GONE);
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				Toast.makeText(CommentActivity.this, "连接超时",
						Toast.LENGTH_SHORT).show();
				break;
			case 3333:
				rela_anren.setVisibility(View.GONE);
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				Toast.makeText(CommentActivity.this, "数据异常",
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				rela_anren.setVisibility(View.GONE);
				// The label must hold a plain integer or be empty (0). Its value is raised by one
				// on screen, independently of the count kept in the model.
				final TextView tv_zan = (TextView) msg.obj;
				String count = tv_zan.getText().toString();
				int count2 = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
				tv_zan.setText(""+(count2+1));
				// The same score popup as for a posted comment follows a successful like, shown
				// when a user is stored and the key is present.
				if (Assistant
						.getUserInfoByOrm(getApplicationContext()) != null) {
					if (UserScoreConstant.ScoreMap
							.containsKey("100302")) {
						new ShowJiFen(
								getApplicationContext(),
								"100302",
								"1",
								"1",
								Assistant
										.getUserInfoByOrm(getApplicationContext()));
					}
				}
				break;
			case 404:
				rela_anren.setVisibility(View.GONE);
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				Toast.makeText(CommentActivity.this, "无网络连接",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	// 按键点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键或取消时
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showPop!= null&&showPop.isShowing()) {
				showPop.dismiss();
				return true;
			} else {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					insertRplay = 0;
					insertComment = 0;
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Local like records, keyed by comment ID, so each comment holds at most one record whatever
	 * the user.
	 */
	RuntimeExceptionDao<DigPai,String> digPaiDAO;
}
