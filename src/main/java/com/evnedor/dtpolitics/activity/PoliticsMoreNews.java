/*
 * Shows one department's header (name, remark and icon from the launching intent) above a
 * pull-to-refresh list that holds either news items or questions, chosen by the QuestionOrNews
 * extra. Each load starts WenZhengHttpService with an intent naming an api, a url, the department
 * id and a page size of 8, plus a Messenger wrapping handler. Results arrive in handler as message
 * code 255, and errors as 555 or 10. The state field picks the mode: "up" appends a further page
 * using the current list size as offset, and anything else reloads the first page and replaces the
 * list. isLoading is set when a pull starts a request and cleared by every handler case, so a
 * second pull starts nothing while one is pending.
 */
package com.evnedor.dtpolitics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.model.UpdateVersionModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.base.utils.AppUploadUtil;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.ChooseLanmu;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.MyListView;
import com.evnedor.base.view.SyncHorizontalScrollView;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.adapter.NewsAdapter;
import com.evnedor.dtpolitics.adapter.WenZhengAdapter;
import com.evnedor.dtpolitics.model.WenZhengModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;
import com.evnedor.newslib3.model.ParentChannelModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class PoliticsMoreNews extends BaseFragmentActivity implements
		View.OnClickListener {
	ExpandableListView mExpandableListView;
	/**
	 * Set to "up" by pull-up and "down" by pull-down. It stays empty for the first load from
	 * onCreate, which therefore takes the first-page path, because only "up" is tested.
	 */
	public String state = "";
	private boolean isNoImg;
	private MyListView lv_more;// 机构提供的问政新闻
	/**
	 * Backing list of essayAdapter. It is changed in place with clear and addAll and never
	 * reassigned, so the adapter keeps seeing the same object and notifyDataSetChanged is enough.
	 */
	private List<NewsListModel> newslistdate;
	private List<NewsListModel> temp_news_list;
	private UpdateVersionModel model;
	private NewsAdapter essayAdapter;
	private AppUploadUtil app;
	private boolean isUpload = false;
	public static int ChaItem = 0;
	private RelativeLayout rela_anren;
	private ViewPager viewpager;
	private NetstateReceiver netReceiver;
	private boolean isToNight;
	public static String lanmuname = "新闻";
	public static String lanmuID;
	public static String TypeGo = "";
	public static Float localVersion = (float) 1.0;
	public static Float serverVersion = (float) 1.0;
	/**
	 * Static, so the running total of items added by load-more carries across instances of this
	 * activity. It grows only on non-empty "up" pages.
	 */
	private static int countGetDataNum = 0;
	static int leftFlag = 0;
	static int rightFlag = 0;
	public static UpdateVersionModel versionModel;

	private int selectedTitleColor;
	private View item;
	private ZDYProgressDialog dialog;
	private WenZhengAdapter questionAdapter;
	private List<WenZhengModel> politics_list;
	private List<WenZhengModel> politics_temp_list;
	private ImageView reload;
	private TextView net_net;

	private SharedPreferences sp;
	// 机构问政新闻
	RuntimeExceptionDao<NewsListModel, String> politics_news;

	TextView institution_tv;
	TextView introduce_tv;
	CircularImage leader_icon;
	String QuestionOrNews;
	private String mLanmuID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.politics_more);
		initeTitle();
		setTitle("");
		Intent intent = this.getIntent();
		String aredIcon = intent.getStringExtra("aredIcon");
		String aredNanme = intent.getStringExtra("aredNanme");
		String reMark = intent.getStringExtra("reMark");
		// lanmuID is static and shared; each instance keeps its own department id for its
		// requests.
		lanmuID = intent.getStringExtra("LanmuID");
		mLanmuID = lanmuID;
		QuestionOrNews = intent.getStringExtra("QuestionOrNews");
		// 配色
		selectedTitleColor = this.getResources().getColor(R.color.common_color);
		fontType = MyApplication.FONTTYPE;

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
		institution_tv = (TextView) this.findViewById(R.id.institution_tv);
		introduce_tv = (TextView) this.findViewById(R.id.introduce_tv);
		leader_icon = (CircularImage) findViewById(R.id.leader_icon);
		politics_news = getHelper().getMode(NewsListModel.class);
		institution_tv.setText(aredNanme);
		introduce_tv.setText(reMark);
		ImgTool.getInstance().loadUserHeadImg(aredIcon, leader_icon);

		lv_more = (MyListView) this.findViewById(R.id.lv_more);
		// QuestionOrNews must be present, since equals is called on it. "News" builds the news
		// list and any other value builds the question list; only the chosen pair of lists and
		// adapter is created, and the other pair stays null.
		if (QuestionOrNews.equals("News")) {
			temp_news_list = new ArrayList<NewsListModel>();
			newslistdate = new ArrayList<NewsListModel>();
			essayAdapter = new NewsAdapter(this, newslistdate,
					getSupportFragmentManager());
			lv_more.setAdapter(essayAdapter);
			lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes newslistdate directly, which matches the rows because the
					// adapter was built on that same list.
					ChooseLanmu.toLanmu(PoliticsMoreNews.this,
							newslistdate.get(position));
				}
			});

		} else {
			politics_temp_list = new ArrayList<WenZhengModel>();
			politics_list = new ArrayList<WenZhengModel>();
			questionAdapter = new WenZhengAdapter(this, politics_list);
			lv_more.setAdapter(questionAdapter);
			lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Opens the detail screen for the tapped question by its ID, with FLAG fixed
					// to "0".
					Intent intent = new Intent(PoliticsMoreNews.this,
							WenZhengDetailActivity.class);
					intent.putExtra("ID", politics_list.get(position).getID());
					intent.putExtra("FLAG", "0");
					startActivity(intent);
				}
			});

		}

		// First load: state is still empty here, so this fetches the first page.
		getNewsData();

	}

	/**
	 * Clears the temp lists (null-checked because only one mode's pair exists), then picks the url
	 * and request builder from QuestionOrNews and state.
	 */
	public void getNewsData() {

		if (temp_news_list != null) {
			temp_news_list.clear();
		}
		if (politics_temp_list != null) {
			politics_temp_list.clear();
		}
		// Load-more: the offset dtop is the number of items already shown. For example, with 16
		// news items listed the request carries top "8" and dtop "16", asking for the page after
		// them.
		if (state.equals("up")) {
			String url = null;
			String top = null;
			String deptId = null;
			String dtop;
			if (QuestionOrNews.equals("News")) {// 新闻
				url = WenZhengAPI.POLITICS_INSITITUTION_NEWS_UP_URL;
			} else {
				url = WenZhengAPI.POLITICS_INSITITUTION_QUESTION_UPURL;
			}
			top = "8";
			deptId = mLanmuID;

			if (QuestionOrNews.equals("News")) {// 新闻
				dtop = newslistdate.size() + "";
				get_politics_new_list(this, url, top, deptId, dtop, "up",
						new Messenger(handler));
			} else {
				dtop = politics_list.size() + "";
				get_politics_question_list(this, url, top, deptId, dtop, "up",
						new Messenger(handler));
			}

		} else {
			// First page: no offset is sent and the state passed on is empty, so the builders take
			// their non-"up" branch.
			String url = null;
			String num = null;
			String deptId = null;
			if (QuestionOrNews.equals("News")) {// 新闻
				url = WenZhengAPI.POLITICS_INSITITUTION_NEWS_DOWNURL;
			} else {
				url = WenZhengAPI.POLITICS_INSITITUTION_QUESTION_DOWN_URL;
			}
			num = "8";
			deptId = mLanmuID;

			if (QuestionOrNews.equals("News")) {// 新闻
				get_politics_new_list(this, url, num, deptId, "", "",
						new Messenger(handler));
			} else {
				get_politics_question_list(this, url, num, deptId, "", "",
						new Messenger(handler));
			}

		}

	}

	/**
	 * Builds the service intent for question lists. Only the "up" form carries dtop, and the
	 * Messenger is stored under an extra key that differs between the up and down apis. The page
	 * size arrives as num but is sent under the "top" key.
	 */
	public void get_politics_question_list(Context context, String url,
			String num, String deptId, String dtop, String state,
			Messenger messenger) {
		Intent localIntent = new Intent(context, WenZhengHttpService.class);

		if ("up".equals(state)) {
			localIntent.putExtra("api", WenZhengAPI.POLITICS_INSITITUTION_QUESTION_UP_API);
			localIntent.putExtra(
					WenZhengAPI.POLITICS_INSITITUTION_QUESTION_UP_MESSAGE,
					messenger);
			localIntent.putExtra("state", state);
			localIntent.putExtra("url", url);
			localIntent.putExtra("top", num);
			localIntent.putExtra("deptId", deptId);
			localIntent.putExtra("dtop", dtop);
		} else {
			localIntent.putExtra("api", WenZhengAPI.POLITICS_INSITITUTION_QUESTION_DOWN_API);
			localIntent.putExtra(
					WenZhengAPI.POLITICS_INSITITUTION_QUESTION_DOWN_MESSAGE,
					messenger);
			localIntent.putExtra("state", state);
			localIntent.putExtra("url", url);
			localIntent.putExtra("top", num);
			localIntent.putExtra("deptId", deptId);

		}

		// This returns at once; the service does the request and the reply is handled later in
		// handler.
		context.startService(localIntent);
	}

	/**
	 * Same layout as get_politics_question_list, but with the news api constants and message keys.
	 */
	public void get_politics_new_list(Context context, String url, String num,
			String deptId, String dtop, String state, Messenger messenger) {
		Intent localIntent = new Intent(context, WenZhengHttpService.class);

		if ("up".equals(state)) {
			localIntent.putExtra("api", WenZhengAPI.POLITICS_INSITITUTION_NEWS_UP_API);
			localIntent
					.putExtra(
							WenZhengAPI.POLITICS_INSITITUTION_NEWS_UP_MESSAGE,
							messenger);
			localIntent.putExtra("state", state);
			localIntent.putExtra("url", url);
			localIntent.putExtra("top", num);
			localIntent.putExtra("deptId", deptId);
			localIntent.putExtra("dtop", dtop);

		} else {
			localIntent.putExtra("api", WenZhengAPI.POLITICS_INSITITUTION_NEWS_DOWNAPI);
			localIntent.putExtra(
					WenZhengAPI.POLITICS_INSITITUTION_NEWS_DOWN_MESSAGE,
					messenger);
			localIntent.putExtra("state", state);
			localIntent.putExtra("url", url);
			localIntent.putExtra("top", num);
			localIntent.putExtra("deptId", deptId);

		}
		context.startService(localIntent);

	}

	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it runs on
	 * that thread's Looper and may touch views and adapters directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1.问政专区数据获取成功，加载数据
			case 255:
				if (QuestionOrNews.equals("News")) {

					temp_news_list.clear();
					// the result list is wrapped as the first element
					ArrayList<NewsListModel> list = (ArrayList<NewsListModel>) msg
							.getData().getParcelableArrayList("list").get(0);
					temp_news_list.addAll(list);
					// Load-more appends the page to what is shown; an empty page only shows a
					// short toast.
					if (state.equals("up")) {
						if (temp_news_list.size() > 0) {

							countGetDataNum += temp_news_list.size();
							newslistdate.addAll(temp_news_list);
							essayAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(PoliticsMoreNews.this,
									"暂无更多数据", Toast.LENGTH_SHORT).show();
						}

					} else {
						// A refresh replaces the list only when the page is non-empty, so an empty
						// reply leaves the current items on screen without any message.
						if (temp_news_list.size() > 0) {
							newslistdate.clear();
							newslistdate.addAll(temp_news_list);
							essayAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// Question mode mirrors the news branch, using politics_temp_list and
					// politics_list.
					politics_temp_list.clear();
					ArrayList<WenZhengModel> list = (ArrayList<WenZhengModel>) msg
							.getData().getParcelableArrayList("list").get(0);
					politics_temp_list.addAll(list);
					if (state.equals("up")) {
						if (politics_temp_list.size() > 0) {
							// Example: 16 questions are shown and a page of 5 arrives, so the list
							// grows to 21 and countGetDataNum rises by 5.
							countGetDataNum += politics_temp_list.size();
							politics_list.addAll(politics_temp_list);
							questionAdapter.notifyDataSetChanged();

						} else {
							Toast.makeText(PoliticsMoreNews.this,
									"暂无更多数据", Toast.LENGTH_SHORT).show();
						}

					} else {
						if (politics_temp_list.size() > 0) {
							politics_list.clear();
							politics_list.addAll(politics_temp_list);
							questionAdapter.notifyDataSetChanged();

						}

					}
				}
				// Every case ends the pull animation and clears isLoading so the next pull can
				// start a request.
				mPullRefreshScrollView.onRefreshComplete();
				isLoading = false;
				break;
			// 2.请检查网络连接
			case 555:
				Toast.makeText(PoliticsMoreNews.this,
						(CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
				mPullRefreshScrollView.onRefreshComplete();
				isLoading = false;
				break;

			// 3.网络连接异常
			case 10:
				Toast.makeText(PoliticsMoreNews.this,
						(CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
				mPullRefreshScrollView.onRefreshComplete();
				isLoading = false;
				break;

			}
		}
	};

	private PullToRefreshScrollView mPullRefreshScrollView;
	ImageButton btnNavLeft = null;
	ImageButton btnNavUser = null;

	private boolean isAdd = false;
	private int color_2 = 0xff888888;
	private int fontType;
	/**
	 * Set by the pull listeners before a request and cleared in handler. The load from onCreate
	 * does not set it.
	 */
	private boolean isLoading = false;

	/**
	 * Pull-down sets state to "down" and reloads the first page; pull-up sets "up" and asks for
	 * the next page.
	 */
	private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			// Stamps the pull header with the current time as its last-updated label.
			String label = DateUtils.formatDateTime(PoliticsMoreNews.this,
					System.currentTimeMillis(), 10000);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
					"正在刷新");
			mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
			mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
					"释放开始刷新");
			if (isNoImg) {
				isNoImg = false;
			}
			// isLoading is true while a request is outstanding, so a pull made during that time
			// starts nothing new.
			if (!isLoading) {
				if (Assistant.IsContectInterNet(PoliticsMoreNews.this, false)) {
					state = "down";
					isLoading = true;
					getNewsData();
				} else {
					// Offline: the text is routed through handler with code 555, so it shows the
					// toast and resets isLoading just like a failed request.
					Message m = handler.obtainMessage();
					m.obj = "请检查网络连接！";
					m.what = 555;
					handler.sendMessage(m);
					mPullRefreshScrollView.onRefreshComplete();
				}
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			DateUtils.formatDateTime(PoliticsMoreNews.this,
					System.currentTimeMillis(), 10000);
			mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
					"正在加载");
			mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
					"上拉加载更多");
			mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
					"释放开始加载");
			if (isNoImg) {
				isNoImg = false;
			}
			// Same guard as pull-down. state is set before getNewsData because that method reads
			// it to choose the offset request.
			if (!isLoading) {
				if (Assistant.IsContectInterNet(PoliticsMoreNews.this, false)) {
					isLoading = true;
					state = "up";
					getNewsData();
				} else {
					Message m = handler.obtainMessage();
					m.obj = "请检查网络连接！";
					m.what = 555;
					handler.sendMessage(m);
					mPullRefreshScrollView.onRefreshComplete();
				}
			}
		}

	};

	private ImageView main_iv_right;
	private AnimationDrawable animationDrawable;
	private SyncHorizontalScrollView mhsv;
	private ViewGroup rl_scroll;
	RuntimeExceptionDao<ParentChannelModel, String> dao_partent_channel;
	ListView lvParent;
	ListView lvSub;

	/**
	 * Only calls the superclass; no extra teardown is done here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
