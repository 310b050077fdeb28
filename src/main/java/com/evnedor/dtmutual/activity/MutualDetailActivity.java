/*
 * Shows the detail screen for one mutual-help post: it reads the post id from the launching
 * intent, loads the post and fills the header, text and media list, then pages its comments
 * through pull-to-refresh. Every network call goes through requestData with a Messenger, and
 * mHandler switches on msg.what to apply each reply. The fields hotspot, comments, isUp,
 * isAttention, LimitTime, isPL and time are shared between those replies and the click and refresh
 * callbacks. After a comment is posted, a countdown of LimitTime seconds blocks the next comment
 * until it finishes.
 */
package com.evnedor.dtmutual.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.Photos;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DateUtil;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.VideoUtils;
import com.evnedor.base.view.MyListView;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.adapter.BaoLiaoDetailPicAdapter;
import com.evnedor.dtmutual.adapter.MutualCommentAdapter;
import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.dtmutual.model.Hotspot;
import com.evnedor.dtmutual.model.MutualComment;
import com.evnedor.dtmutual.service.MutualAPI;
import com.evnedor.dtmutual.service.MutualService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed because mHandler and the per-request praise handlers are anonymous
 * Handler subclasses that hold a reference to this activity.
 */
@SuppressLint({"HandlerLeak", "InflateParams"}) public class MutualDetailActivity  extends BaseActivity {

	/**
	 * 互助详情
	 */

	private String cooperationId = "";
	// Stays null until the detail reply arrives. showDetail, the follow reply and insertComment
	// all read it.
	private Hotspot hotspot;
	private ImageView iv_head;
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_content;
	private TextView tv_attention;
	private ImageView attention;
	private TextView tv_replay;
	private ImageView tv_comment;
	private ViewGroup viewGroup;
	private MyListView lv_replay;
	private MyListView video_listview;
	private BaoLiaoDetailPicAdapter picAdapter;
	private List<BaoLiaoMedia> imageList = new ArrayList<BaoLiaoMedia>();
	// Shared with picAdapter. addImage and addVideo append to it, so each showDetail call adds to
	// whatever is already there.
	private List<BaoLiaoMedia> mediaList = new ArrayList<BaoLiaoMedia>();
	// The same list instance is shared with commentAdapter. A pull-down page replaces its contents
	// and a pull-up page is appended to it.
	private List<MutualComment> comments = new ArrayList<MutualComment>();
	private MutualCommentAdapter commentAdapter;
	private PullToRefreshScrollView pullrefresh;
	// Picks the paging mode for both getComment and the merge done in the 100 reply. Pull-up sets
	// it, while pull-down and a posted comment clear it.
	private boolean isUp = false;
	// Mirrors the server's IsConcern flag. attention() uses it to pick unfollow or follow, and the
	// 300 reply flips it.
	private boolean isAttention = false;
	// Null means nobody is logged in. isLogin and onResume rely on this.
	private UserInfoModel user;
	private PopupWindow pwpl;
	private ImageView mutual_is_answer;

	private Drawable drawableDefault;
	private Drawable drawableSuccess;
	private Drawable drawable_2;
	// Comment cooldown in seconds, kept as a string. It is overwritten from the first item of any
	// non-empty comment page and parsed when a comment is posted.
	private String LimitTime = "30";
	// The praise count view of the most recent tap, and the one the 500 reply increments.
	private TextView mTextView;

	@Override protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_mutual_detail);
		// initeLayout must run before inite, because inite attaches the adapter to lv_replay,
		// which initeLayout looks up. inite must also run before getData and getComment, since
		// they build their URLs from cooperationId.
		initeTitle();
		setTitle("互助详情");
		initeLayout();
		inite();
		getData();
		getComment();
	}

	private void inite() {
		drawableDefault = getResources()
				.getDrawable(R.drawable.dt_standard_news_newscommentlist_goodbtnimg);
		drawableSuccess = getResources()
				.getDrawable(R.drawable.dt_standard_news_newscommentlist_goodbtnimg2);
		drawable_2 = getResources()
				.getDrawable(R.drawable.dt_standard_news_newscommentlist_goodbtnimg2);
		drawableDefault
				.setBounds(0, 0, drawableDefault.getMinimumWidth(), drawableDefault.getMinimumHeight());
		drawableSuccess
				.setBounds(0, 0, drawableSuccess.getMinimumWidth(), drawableSuccess.getMinimumHeight());
		drawable_2.setBounds(0, 0, drawableSuccess.getMinimumWidth(), drawableSuccess.getMinimumHeight());
		Intent intent = getIntent();
		// Without an "id" extra, cooperationId stays empty and both requests are sent with an
		// empty ID.
		if (intent.hasExtra("id")) {
			cooperationId = intent.getStringExtra("id");
		}
		commentAdapter = new MutualCommentAdapter(getLayoutInflater(), this, this);
		commentAdapter.setData(comments);
		commentAdapter.setClickPoint(new MutualCommentAdapter.onClickPoint() {
			@Override
			public void onPoint(String id, TextView textView) {
				// The clicked count view is remembered before the request is sent, and addPraise
				// ties it to that request's reply.
				mTextView = textView;
				addPraise(id);
			}
		});
		lv_replay.setAdapter(commentAdapter);
		// The comment popup is inflated and wired once. Its button listeners read pwpl only when
		// clicked, so pwpl can be created after initpwpl.
		View popplview = getLayoutInflater().inflate(R.layout.pinglun_popupwindow, null);
		initpwpl(popplview, 1);
		pwpl = new PopupWindow(popplview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pwpl.setFocusable(true);
		// A non-null background lets the focusable popup close on touches outside it.
		pwpl.setBackgroundDrawable(new BitmapDrawable());
	}

	private void addPraise(String id) {
		String url = API.COMMON_URL_JS
				+ "interface/Cooperation.ashx?action=GetGoodPointComment&ID="
				+ id + "&StID=" + API.STID;
		// Each praise request gets its own Handler that puts its own TextView back into mTextView
		// before delegating. For example, if row A is tapped and then row B before A's reply, A's
		// reply still increments A.
		final TextView target = mTextView;
		Handler praiseHandler = new Handler() {
			@Override public void handleMessage(Message msg) {
				mTextView = target;
				mHandler.handleMessage(msg);
			}
		};
		requestData(getApplicationContext(), url, new Messenger(praiseHandler),
				306, MutualAPI.MUTUAL_ADD_PRAISE_MESSENGER,
				MutualService.class);
	}

	private void initeLayout() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		attention = (ImageView) findViewById(R.id.tv_attention_);
		tv_replay = (TextView) findViewById(R.id.tv_replay);
		tv_comment = (ImageView) findViewById(R.id.tv_comment);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		lv_replay = (MyListView) findViewById(R.id.lv_replay);
		video_listview = (MyListView) findViewById(R.id.video_listview);
		pullrefresh = (PullToRefreshScrollView) findViewById(R.id.pullrefresh);
		// Only RefreshVersion 2 swaps in the custom header and footer. Any other value keeps the
		// widget's defaults.
		if (MyApplication.RefreshVersion == 2) {
			pullrefresh.setHeaderLayout(new PullHeaderLayout(this));
			pullrefresh.setFooterLayout(new LoadingFooterLayout(this,
					PullToRefreshBase.Mode.PULL_FROM_END));
			pullrefresh.setHasPullUpFriction(true);
		}
		pullrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down reloads the first page.
				isUp = false;
				getComment();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up asks for the next page after those already loaded.
				isUp = true;
				getComment();
			}
		});

		attention.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		mutual_is_answer = (ImageView) findViewById(R.id.mutual_is_answer);
		picAdapter = new BaoLiaoDetailPicAdapter(this, mediaList);
		video_listview.setAdapter(picAdapter);
	}

	private void openpwpl() {
		// Opens the comment popup anchored at the bottom centre of the ll view.
		pwpl.showAtLocation((View) findViewById(R.id.ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initpwpl(View v, int i) {
		mppvh = new MyPopPlViewHolder();
		mppvh.plpop_btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		mppvh.plpop_btn_submit = (Button) v.findViewById(R.id.btn_ok);
		mppvh.ews_luntan_pinglun_shenfen = (TextView) v
				.findViewById(R.id.news_luntan_pinglun_shenfen);
		mppvh.plpop_edit_content = (EditText) v.findViewById(R.id.et_edit_content);
		mppvh.plpop_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pwpl.dismiss();
			}
		});
		mppvh.plpop_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = mppvh.plpop_edit_content.getText().toString();
				// Empty text only shows a toast and leaves the popup open with nothing sent.
				if (content.isEmpty() || content.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(), "评论内容不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The popup closes even when insertComment declines because commenting is
					// closed.
					insertComment(content);
					pwpl.dismiss();
				}
			}
		});
		mppvh.ews_luntan_pinglun_shenfen.setText("评论");
	}

	private void getData() {
		user = Assistant.getUserInfoByOrm(getApplicationContext());
		String url = null;
		// A visitor who is not logged in is sent with an empty UserGUID.
		if (user != null) {
			url = API.COMMON_URL_JS
					+ "interface/Cooperation.ashx?action=GetCooperationDetail&ID="
					+ cooperationId + "&UserGUID=" + user.getUserGUID() + "&StID=" + API.STID;
		} else {
			url = API.COMMON_URL_JS
					+ "interface/Cooperation.ashx?action=GetCooperationDetail&ID="
					+ cooperationId + "&UserGUID=" + "" + "&StID=" + API.STID;
		}
		requestData(getApplicationContext(), url, new Messenger(mHandler),
				302, MutualAPI.MUTUAL_DETAIL_MESSAGE,
				MutualService.class);
	}

	private void showDetail() {
		// Type "2" adds pictures, "3" adds videos and "4" adds both. Any other type adds nothing,
		// but the media list is still made visible.
		if ("2".equals(hotspot.getCooperationType())) {
			// 图集
			addImage();
		} else if ("3".equals(hotspot.getCooperationType())) {
			// 视频
			addVideo();
		} else if ("4".equals(hotspot.getCooperationType())) {
			// 图集和视频
			addImage();
			addVideo();
		}
		video_listview.setVisibility(View.VISIBLE);
		picAdapter.setData(mediaList);
		picAdapter.notifyDataSetChanged();
		video_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Click positions index mediaList directly, because the adapter was given that
				// same list.
				if (mediaList.get(arg2).getType().equalsIgnoreCase("video")) {
					Intent intent = new Intent();
					VideoUtils.chooeseVideo(getApplicationContext(), intent);
					intent.putExtra("video_url", mediaList.get(arg2).getUrl());
					startActivity(intent);
				} else {
					ArrayList<Photos> arrs = new ArrayList<Photos>();
					// Only picture items go to the gallery, and "current" is 0, so it opens on the
					// first picture rather than the one tapped.
					for (int j = 0; j < mediaList.size(); j++) {
						if (mediaList.get(j).getType().equalsIgnoreCase("picture")) {
							Photos p = new Photos();
							p.setPicturePath(mediaList.get(j).getImageurl());
							p.setPhotoTitle("互助图集");
							p.setPhotoDescription(hotspot.getCooperationContent());
							arrs.add(p);
						}
					}
					Intent i = new Intent();
					i.setAction(basePackage + "tuji");
					i.putParcelableArrayListExtra("tuji", arrs);
					i.putExtra("current", 0);
					startActivity(i);
				}
			}
		});
		commentAdapter.setData(hotspot);
		ImgTool.getInstance().loadUserHeadImg(hotspot.getUserLogo(), iv_head);
		String userName = CommentUtils.getUserName(hotspot.getUserNickName(),
				hotspot.getUserName());
		tv_title.setText(userName);
		// The answered badge is only ever shown here, never hidden again.
		if (hotspot.getIsAnswer().equalsIgnoreCase("1")) {
			mutual_is_answer.setVisibility(View.VISIBLE);
		}
		tv_time.setText(DateUtil.formatDate(hotspot.getCreateTime()));
		// Concatenating the Spanned from Html.fromHtml into a String keeps its text but drops its
		// styling. The prefix is the profession name wrapped in '#' and followed by a full-width
		// space.
		SpannableStringBuilder builder = new SpannableStringBuilder("#"
				+ hotspot.getProfessionerName() + "#　" + Html.fromHtml(hotspot
				.getCooperationContent()));
		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.common_color));
		// 设置指定位置textview的前景色,当然,你也可以设置其他样式例如imagespan等等...
		builder.setSpan(redSpan, 0, hotspot.getProfessionerName().length() + 2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_content.setText(builder);
		tv_replay.setText(hotspot.getCommentNum() + "人回复");
		tv_attention.setText(hotspot.getConcernNum() + "人关注");
		// Only "1" switches to the focused icon. Otherwise the layout's default icon stays.
		if ("1".equals(hotspot.getIsConcern())) {
			isAttention = true;
			attention.setImageDrawable(getResources().getDrawable(
					R.drawable.mutual_focus));
		} else {
			isAttention = false;
		}
	}

	private void addImage() {
		if (!TextUtils.isEmpty(hotspot.getPicUrl())) {
			// Each piece returned by CutStringWithURL becomes a picture item using the same string
			// as both its url and its image url.
			String[] imageUrls = StringOper.CutStringWithURL(hotspot.getPicUrl());
			for (int i = 0; i < imageUrls.length; i++) {
				BaoLiaoMedia media = new BaoLiaoMedia();
				media.setType("picture");
				media.setUrl(imageUrls[i]);
				media.setImageurl(imageUrls[i]);
				mediaList.add(media);
			}
		}
	}

	private void addVideo() {
		// Videos are skipped when there is no URL or when the count is "0".
		if (!TextUtils.isEmpty(hotspot.getVideoUrl())
				&& !"0".equals(hotspot.getVideoCount())) {
			String[] urls = StringOper.CutStringWithURL(hotspot.getVideoUrl());
			// Cover images are paired with videos by index, and missing covers become "". For
			// example, 3 video URLs with 1 cover give the second and third items an empty image
			// url.
			String[] imageUrls = TextUtils.isEmpty(hotspot.getVideoImageUrl()) ? new String[0]
					: StringOper.CutStringWithURL(hotspot.getVideoImageUrl());
			if (urls.length != 0) {
				for (int i = 0; i < urls.length; i++) {
					BaoLiaoMedia media = new BaoLiaoMedia();
					media.setType("video");
					media.setUrl(urls[i]);
					media.setImageurl(i < imageUrls.length ? imageUrls[i] : "");
					mediaList.add(media);
				}
			}
		}
	}

	/**
	 * 获取评论
	 */
	private void getComment() {
		String url = null;
		// dtop is the offset of comments already held. For example, with 20 loaded the next
		// request is top=10&dtop=20. The other branch asks for the first 10.
		if (isUp) {
			url = API.COMMON_URL_JS
					+ "interface/Cooperation.ashx?action=GetCommentUpList&top=10&dtop="
					+ comments.size() + "&Cid=" + cooperationId + "&StID=" + API.STID;
		} else {
			url = API.COMMON_URL_JS
					+ "interface/Cooperation.ashx?action=GetCommentDownList&top=10&Cid="
					+ cooperationId + "&StID=" + API.STID;
		}
		requestData(getApplicationContext(), url, new Messenger(mHandler),
				303, MutualAPI.MUTUAL_GET_COMMENT_MESSENGER,
				MutualService.class);
	}

	@Override public void onResume() {
		super.onResume();
		// The user is reloaded only while still null, so returning from the login screen picks up
		// the new login.
		if (user == null) {
			user = Assistant.getUserInfoByOrm(getApplicationContext());
		}
	}

	/**
	 * 是否关注
	 */
	private void attention() {
		String url = null;
		// A followed post sends DeleteMTM and an unfollowed one sends InsertMTM. The caller has
		// already checked through isLogin that user is non-null.
		if (isAttention) {
			url = API.COMMON_URL_JS
					+ "interface/Cooperation.ashx?action=DeleteMTM&Cid=" + cooperationId
					+ "&UserGUID=" + user.getUserGUID() + "&StID=" + API.STID;
		} else {
			url = API.COMMON_URL_JS
					+ "interface/Cooperation.ashx?action=InsertMTM&Cid=" + cooperationId
					+ "&UserGUID=" + user.getUserGUID() + "&StID=" + API.STID;
		}

		requestData(getApplicationContext(), url, new Messenger(mHandler),
				304, MutualAPI.MUTUAL_ATTENTION_API_MESSENGER,
				MutualService.class);
	}

	/**
	 * 插入评论
	 */
	private void insertComment(String comment) {
		// Posting is allowed only when IsComment is exactly "True". Otherwise a toast refuses it.
		if ("True".equals(hotspot.getIsComment())) {
			try {
				String url = API.COMMON_URL_JS
						+ "interface/Cooperation.ashx?action=InserComment&CID=" + cooperationId
						+ "&CommentCotent=" + URLEncoder.encode(comment, "utf-8")
						+ "&UserGuid=" + user.getUserGUID() + "&UserIP="
						+ "&IsProfession=0&StID=" + API.STID;

				requestData(getApplicationContext(), url, new Messenger(mHandler),
						305,
						MutualAPI.MUTUAL_INSERTCOMMENT_MESSENGER, MutualService.class);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), "该提问暂时不能回复!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// Returns false and starts the login screen when user is null.
	private boolean isLogin() {
		boolean isLogin = false;
		if (user == null) {
			Toast.makeText(getApplicationContext(), "请先登录!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction(basePackage + "login");
			startActivity(intent);
		} else {
			isLogin = true;
		}
		return isLogin;
	}

	@Override public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_comment) {// 评论
			if (isLogin()) {
				// isPL is false during the cooldown, and time holds the seconds left for the
				// toast.
				if (!isPL) {
					Toast.makeText(this, "请在" + time + "秒后评论", Toast.LENGTH_SHORT).show();
				} else {
					openpwpl();
				}
			}
		} else if (id == R.id.tv_attention_) {// 关注
			if (isLogin()) {
				attention();
			}
		}
	}

	private MyPopPlViewHolder mppvh;

	// Holds the popup's buttons, input field and label so the click listeners can reach them.
	private class MyPopPlViewHolder {
		public Button plpop_btn_cancel = null;
		public Button plpop_btn_submit = null;
		public EditText plpop_edit_content = null;
		public TextView ews_luntan_pinglun_shenfen = null;
	}

	// The Handler is created during field initialisation on the main thread, so every reply below
	// runs on the UI thread.
	Handler mHandler = new Handler() {
		@Override @TargetApi(19) public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					try {
						// The reply wraps the Hotspot as the first item of the first list. Any
						// failure here is caught, so ll_top stays hidden and showDetail never
						// runs.
						hotspot = (Hotspot) ((List) msg.getData().getParcelableArrayList("list")
								.get(0)).get(0);
						if (hotspot != null) {
							// ll_top appears only once a post has been parsed.
							findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
							showDetail();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				// Comment page reply: the first item of "list" is the list of comments. An empty
				// or null page keeps the current comments but still stops the refresh and notifies
				// the adapter.
				case 100:
					lv_replay.setVisibility(View.VISIBLE);
					pullrefresh.onRefreshComplete();
					List<MutualComment> tempList = (List) msg.getData()
							.getParcelableArrayList("list").get(0);
					if (null != tempList && tempList.size() > 0) {
						// 在第一次请求的时候获取限制时间
						if ((tempList.get(0).getLimitTime() != null) && !tempList.get(0)
								.getLimitTime().equals("")) {
							// This runs for the first comment of every non-empty page, not only
							// the first page.
							LimitTime = tempList.get(0).getLimitTime();
						}
						if (isUp) {
							comments.addAll(tempList);
						} else {
							comments.clear();
							comments.addAll(tempList);
						}
					}
					commentAdapter.setData(comments);
					commentAdapter.notifyDataSetChanged();
					break;

				case 300:
					// Starts from the post's stored count string. For example, "5" becomes 4 on
					// unfollow or 6 on follow, and the new value is written back to hotspot so the
					// next toggle starts from it.
					int num = Integer.parseInt(hotspot.getConcernNum());
					if (isAttention) {
						Toast.makeText(getApplicationContext(), "取消关注成功!",
								Toast.LENGTH_SHORT).show();
						attention.setImageDrawable(getResources().getDrawable(
								R.drawable.mutual_unfocus));
						tv_attention.setText((num - 1) + "人关注");
						hotspot.setConcernNum((num - 1) + "");
						isAttention = false;
					} else {
						Toast.makeText(getApplicationContext(), "关注成功!",
								Toast.LENGTH_SHORT).show();
						tv_attention.setText((num + 1) + "人关注");
						attention.setImageDrawable(getResources().getDrawable(
								R.drawable.mutual_focus));
						hotspot.setConcernNum((num + 1) + "");
						isAttention = true;
					}

					break;

				case 400:

					// Comment posted: starts the cooldown. For example, LimitTime "30" gives a
					// 30000 ms timer that ticks every 1000 ms.
					isPL = false;
					time = Integer.parseInt(LimitTime);
					mc = new MyCount(Integer.parseInt(LimitTime) * 1000, 1000);
					mc.start();
					Integer.parseInt(hotspot.getCommentNum());
					// 审核提示
					isUp = false;
					Toast.makeText(getApplicationContext(), "您的评论回复正在审核中，稍候可见",
							Toast.LENGTH_SHORT).show();
					break;

				// Only stops the refresh indicator.
				case 404://请求完成
					pullrefresh.onRefreshComplete();
					break;
				// Adds one to the tapped count and shows the liked icon. Text that is not a number
				// is left unchanged.
				case 500: // 点赞成功 更新UI
					if (mTextView != null) {
						try {
							String str = mTextView.getText().toString();
							int commentCount = Integer.parseInt(str);
							mTextView.setText(commentCount + 1 + "");
							mTextView.setCompoundDrawables(drawable_2, null, null, null);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
		}
	};
	// True when a comment may be opened. The 400 reply clears it and MyCount.onFinish sets it
	// again.
	private boolean isPL = true;

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);  //参数依次为总时长,和计时的时间间隔
		}

		@Override public void onFinish() {             //计时完毕时触发
			isPL = true;
		}

		/**
		 * Counts time down once per tick and never below 0.
		 */
		@Override public void onTick(long millisUntilFinished) {
			if (time > 0) {
				time--;
			}
		}
	}

	// Seconds left in the cooldown, shown in the toast that refuses a comment.
	private int time = 30;
	private MyCount mc;

	@Override protected void onDestroy() {
		// Cancelling stops the timer from running after the activity is destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}
}
