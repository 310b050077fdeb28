/*
 * Builds a shop home screen from an ad carousel, a paged grid of top-level goods categories, two
 * goods recyclers and a goods list, all inside a pull-to-refresh scroll view. initView wires the
 * views and then starts two loads. getAdData fetches carousel ads with OkGo, and getData rebuilds
 * the category pages from the local ORM cache, shows cached goods, and asks GoodsHttpService for
 * comparison and area data. getGoodIndex then fetches fresh goods. Service replies come back
 * through Messengers that wrap the shared handler, which updates goodsList, goodsTypelist,
 * pageGridViews and dotLayout in place because adapters hold those same objects. LinkTo and
 * LinkUrl carry the last clicked cached ad to the handler's AD_CLICK branch.
 */
package com.drabetro.huaihua.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.huaihua.R;
import com.evnedor.base.api.ADAPI;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.ADModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.DensityUtil;
import com.evnedor.base.utils.DeviceCommonInfoByActivity;
import com.evnedor.base.view.LazyLoadFragment;
import com.evnedor.base.view.MyAdGallery;
import com.evnedor.base.view.MyListView;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtshop.activity.GoodsDetailActivity;
import com.evnedor.dtshop.activity.GoodsListActivity;
import com.evnedor.dtshop.activity.GoodsSearchActivity;
import com.evnedor.dtshop.activity.OrderBusinessActivity;
import com.evnedor.dtshop.activity.OrderManagerActivity;
import com.evnedor.dtshop.adapter.AdRvAdapter;
import com.evnedor.dtshop.adapter.GoodRvAdapter;
import com.evnedor.dtshop.adapter.GoodTypeRvAdapter;
import com.evnedor.dtshop.adapter.GoodsListAdapter;
import com.evnedor.dtshop.adapter.GridViewAdapter;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsAreaListModel;
import com.evnedor.dtshop.model.GoodsIndexListModel;
import com.evnedor.dtshop.model.GoodsTypeModel;
import com.evnedor.dtshop.service.GoodsHttpService;
import com.evnedor.dtshop.viewholder.PopuViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends LazyLoadFragment implements
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Values of msg.what that the handler switches on. The handler also switches on the literal
	 * codes -1, 0, 11 and 1001.
	 */
	private static final int GOODS_TYPE = 1;
	private static final int AD_PISITIONS = 5;
	private static final int ADLIST_CACHE = 1000;
	private static final int AD_CLICK = 1002;
	private static final int ADLIST_CACHE_BIND_REFRESH = 1003;

	/**
	 * Written by the click listeners on cached ads just before getADClickResult runs. The AD_CLICK
	 * branch splits LinkUrl on commas and reads the first two parts.
	 */
	String LinkTo = "";
	String LinkUrl = "";

	private Context mContext;
	private GoodsListAdapter mAdapter;

	private NoScrollListView mListView;
	private MyListView lvAD;
	private View adView;

	/**
	 * The "SPGoods" preferences, assigned at the end of initView. They hold GOODSTYPE_RANDOMNUM,
	 * compared in handler case 11, and SPGRANDOMNUM, seeded in initView.
	 */
	SharedPreferences sp;

	private ImageView imageView;
	private LinearLayout dotLayout;// 填充的点的容器，就是dot的外层layout
	/**
	 * Rebuilt from dotLayout's children on every page change by setCurDot.
	 */
	private ImageView[] dots;
	private ImageView[] imageViews;
	private ViewPager mGridViewPager;
	/**
	 * One inflated page view per category page. The GridViewPagerAdapter constructor clears and
	 * refills this list, so creating a new adapter discards the previous adapter's pages, and
	 * getCount and setCurDot both read its size.
	 */
	private List<View> pageGridViews;
	private PopupWindow pwpl;
	private GridViewPagerAdapter mGridViewPagerAdapter;
	ImageView title_bar_right_img;
	// popu细节
	private PopuViewHolder holder = null;
	private ImageButton goodsindex_return;
	private RelativeLayout goodsindex_search;
	private Button goodsindex_more;
	private LayoutInflater mInflater;
	// 当前页
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	/**
	 * Read in the GOODS_TYPE goods branch: false makes a reply replace goodsList, and true appends
	 * the reply to it.
	 */
	private boolean isContinue = true;
	private boolean isUp = false;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	/**
	 * The list adapter was built over this exact list object, so every update clears and refills
	 * it instead of assigning a new list. The recycler adapters receive it through setDataNotifi.
	 */
	private List<GoodsIndexListModel> goodsList = new ArrayList<GoodsIndexListModel>();
	/**
	 * Holds the "goodsMiddle" goods from the last successful getGoodIndex reply.
	 */
	private List<GoodsIndexListModel> adgoodsList = new ArrayList<GoodsIndexListModel>();
	/**
	 * Reassigned to the payload list of each goods reply in the handler. Clearing it first only
	 * empties the previous reply's list.
	 */
	private List<GoodsIndexListModel> tem_listdate = new ArrayList<GoodsIndexListModel>();
	private RecyclerView mRecyclerView;
	private ViewPager mTopViewPager;
	private GoodTypeRvAdapter goodTypeRvAdapter;
	private RecyclerView mGoodsTypeRv;
	private GoodRvAdapter goodRvAdapter;
	private RecyclerView mAdRecyclerView;
	private AdRvAdapter adRvAdapter;

	/**
	 * Raw list of category pages, each a LinkedHashMap from a top-level type to its child types.
	 * GridViewPagerAdapter keeps this same list object, so it is refilled in place before each new
	 * adapter is built.
	 */
	private List goodsTypelist = new ArrayList();
	private ArrayList<GoodsTypeModel> goodTypes;
	/**
	 * Index 0 is the ParentID and index 1 is the sign for get_GoodsAllType. getData fills them
	 * with "0" and "1" before case 11 of the handler can reuse them.
	 */
	private String[] str1 = new String[2];
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs the fragment. Every Messenger given to GoodsHttpService or the network receiver
	 * wraps it, so replies from the service land here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Error or empty replies only stop the pull-to-refresh animation.
			case -1:
			case 0:
				mPullRefreshScrollView.onRefreshComplete();
				break;
			// arg1 == 3 marks a category reply. Any other arg1 is a page of goods. Both carry
			// their payload as element 0 of the parcelable list under "list".
			case GOODS_TYPE:
				if (msg.arg1 == 3) {
					goodsTypelist.clear();
					// Dots are removed before the new adapter is set because instantiateItem adds
					// one dot per page on its first creation; if they were not cleared, the old dots would
					// stay next to the new ones.
					dotLayout.removeAllViewsInLayout();

					Bundle bundle = msg.getData();
					ArrayList pageList = bundle
							.getParcelableArrayList("list");
					// Element 0 has the same shape getData builds: a list of LinkedHashMap pages
					// with up to 8 top-level types each.
					List list = (List) pageList.get(0);
					goodsTypelist.addAll(list);
					mGridViewPagerAdapter = new GridViewPagerAdapter(
							getActivity(), goodsTypelist);
					mGridViewPager.setAdapter(mGridViewPagerAdapter);

					// handleGoodType reads only the first page, so the two-column category
					// recycler shows at most the first 8 top-level types.
					handleGoodType(list);
				} else {
					tem_listdate.clear();
					Bundle bundle = msg.getData();
					ArrayList pageList1 = bundle
							.getParcelableArrayList("list");
					tem_listdate = (ArrayList) pageList1.get(0);
					// An empty page leaves the shown goods as they are, but the refresh animation
					// is still stopped below.
					if (tem_listdate.size() > 0) {
						if (!isUp)
							goodsList.clear();
						goodsList.addAll(tem_listdate);
						mAdapter.notifyDataSetChanged();
						goodRvAdapter.setDataNotifi(goodsList);
						adRvAdapter.setDataNotifi(goodsList);
					}
					mPullRefreshScrollView.onRefreshComplete();
				}
				break;
			case AD_PISITIONS:
				// obj holds the boxed page index for the top pager. A non-Integer obj would throw
				// ClassCastException here.
				int s = (Integer) msg.obj;
				mTopViewPager.setCurrentItem(s);
				break;

			// Case 11 is the category comparison reply. The first string of the payload is a
			// version stamp. When it differs from the stored GOODSTYPE_RANDOMNUM, the new stamp is
			// saved and the full category tree is requested again with str1. The default "none"
			// makes the first comparison always differ. Any exception is swallowed, so a malformed
			// reply changes nothing.
			case 11:
				try {
					Bundle bundle = msg.getData();
					ArrayList pageList = bundle.getParcelableArrayList("list");
					ArrayList<String> listRandomNum = (ArrayList<String>) pageList
							.get(0);
					String strTempRandomNum = sp.getString("GOODSTYPE_RANDOMNUM", "none");// 获取版本ID
					if (!listRandomNum.get(0).toString()
							.equals(strTempRandomNum)) {
						strTempRandomNum = listRandomNum.get(0).toString();
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("GOODSTYPE_RANDOMNUM", strTempRandomNum);
						editor.commit();
						Log.i("tag", "更新");
						get_GoodsAllType(getActivity(),
								GoodsAPI.API_GOODS_GOODSTYPE_URL, str1,
								API.STID, new Messenger(handler));
					}
				} catch (Exception e) {

				}
				break;

			// obj "暂无更多数据" means the server has no ads, so the whole ad area is hidden. obj "清空"
			// first deletes every cached row with ADTypeID "2". In every other case the remaining
			// cached rows drive the carousel.
			case ADLIST_CACHE:
				try {
					if (!msg.obj.toString().equals("暂无更多数据")) {

						ArrayList<ADModel> listCacheData = new ArrayList<ADModel>();
						RuntimeExceptionDao<ADModel, String> adList = getHelper()
								.getMode(ADModel.class);
						if (msg.obj.toString().equals("清空")) {
							adList.delete(adList.queryForEq("ADTypeID", "2"));
						}
						ArrayList<ADModel> listData = (ArrayList<ADModel>) adList
								.queryForEq("ADTypeID", "2");
						if (listData.size() > 0) {
							RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
							rlAD.setVisibility(View.VISIBLE);
							listCacheData.clear();
							listCacheData.addAll(listData);
							// Parallel arrays: index k pairs the image URL with the title of
							// cached row k. For example, 3 cached rows give two arrays of length
							// 3.
							adImageURL = new String[listCacheData.size()];
							adTitle = new String[listCacheData.size()];
							for (int k = 0; k < listCacheData.size(); k++) {
								adImageURL[k] = listCacheData.get(k)
										.getImgUrl();
								adTitle[k] = listCacheData.get(k).getADName();
							}

							adgallery.start(getActivity(), adImageURL,
									new int[0], 3000, ovalLayout,
									R.drawable.dot_focused,
									R.drawable.dot_normal, txtADTitle, adTitle);

							// The listener reads listCacheData, the same rows just shown, so
							// curIndex selects the ad the user tapped.
							adgallery
									.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
										@Override
										public void onItemClick(int curIndex) {

											LinkTo = listCacheData
													.get(curIndex).getLinkTo();
											LinkUrl = listCacheData
													.get(curIndex)
													.getLinkUrl();
											getADClickResult(
													listCacheData.get(curIndex)
															.getID(),
													listCacheData.get(curIndex)
															.getADName());

										}
									});
						} else {
							RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
							rlAD.setVisibility(View.GONE);
						}
					} else {
						adLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {

				}
				break;
			// A reply whose obj is not the no-data text starts a fresh ad list request through
			// getDataByADType. Exceptions, including a missing "list" bundle, are swallowed.
			case 1001:
				try {
					Bundle bundleAdver = msg.getData();
					ArrayList pageListAdver = bundleAdver
							.getParcelableArrayList("list");
					ArrayList<String> listAdver = (ArrayList<String>) pageListAdver
							.get(0);

					if (!msg.obj.toString().equals("暂无更多数据")) {

						String strADGRANDOMNUM = sp.getString("SPGRANDOMNUM",
								"none");
						getDataByADType();

					}
				} catch (Exception e) {

				}
				break;
			// LinkUrl holds two comma-separated parts. For example, LinkTo "1" with "12,345" opens
			// the detail screen for goods "345". Any other LinkTo with "12,Fruit" opens the goods
			// list for type "12" with the title "Fruit". A value with fewer than two parts throws
			// ArrayIndexOutOfBoundsException, which is caught, so nothing opens.
			case AD_CLICK:
				try {
					if (LinkTo.equals("1")) {
						String[] LinkUrls = LinkUrl.split(",");
						String GoodsType = LinkUrls[0];
						String GoodsID = LinkUrls[1];
						Intent intent1 = new Intent(getActivity(),
								GoodsDetailActivity.class);
						intent1.putExtra("goodsId", GoodsID);
						startActivity(intent1);
					} else {
						String[] LinkUrls = LinkUrl.split(",");
						String GoodsType = LinkUrls[0];
						String GoodsTypeName = LinkUrls[1];
						Intent intent1 = new Intent(getActivity(),
								GoodsListActivity.class);
						intent1.putExtra("GoodsType", GoodsType);
						intent1.putExtra("GoodsTypeName", GoodsTypeName);
						startActivity(intent1);
					}

				} catch (Exception e) {

				}
				break;

			// Rebinds the carousel from the ORM cache without first deleting any rows.
			case ADLIST_CACHE_BIND_REFRESH:
				bindADCacheData();

				break;

			}
		}
	};
	private TextView txtADTitle;
	private LinearLayout ovalLayout;
	private MyAdGallery adgallery;
	private RelativeLayout adLayout;
	/**
	 * adImageURL and adTitle are replaced by new arrays on every carousel bind, sized to that
	 * bind's ad count.
	 */
	private String[] adImageURL;
	private String[] adTitle;
	private TextView net_net;
	/**
	 * Registered on the activity in initGoodsViews and unregistered in onDestroyView.
	 */
	private NetstateReceiver netReceiver;

	/**
	 * Selects the ad list request in GoodsHttpService. The reply returns through the
	 * Messenger stored under AD_LIST_MESSAGE.
	 */
	public static void get_ad_list(Context paramContext, String url,
			String StID, String Chid, String ADtype, String ADFor,
			String IsIndexAD, String sign, Messenger paramMessenger) {
		// The request runs in the service. This method returns at once, and the result comes back
		// only through paramMessenger.
		Intent intent = new Intent(paramContext, GoodsHttpService.class);
		intent.putExtra("api", ADAPI.AD_LIST_API);
		intent.putExtra(ADAPI.AD_LIST_MESSAGE, paramMessenger);
		intent.putExtra("url", url);
		intent.putExtra("ADType", ADtype);
		intent.putExtra("ADFor", ADFor);
		intent.putExtra("Chid", Chid);
		intent.putExtra("IsIndexAD", IsIndexAD);
		intent.putExtra("sign", sign);
		intent.putExtra("StID", StID);
		paramContext.startService(intent);
	}

	/**
	 * Sends one click statistic. The device fields are passed as strings, exactly as
	 * built in getADClickResult.
	 */
	public static void get_ad_click(Context paramContext, String url,
			String OPType, String OPID, String OPName, String UserGUID,
			String Device, String System, String Resolution, String Network,
			String CarrierOperator, String StID, String sign,
			Messenger paramMessenger) {
		// All values travel as string extras. The service decides how to send them.
		Intent intent = new Intent(paramContext, GoodsHttpService.class);
		intent.putExtra("api", ADAPI.AD_CLICK_COUNT_API);
		intent.putExtra(ADAPI.AD_CLICK_COUNT_MESSAGE, paramMessenger);
		intent.putExtra("url", url);
		intent.putExtra("OPType", OPType);
		intent.putExtra("OPID", OPID);
		intent.putExtra("OPName", OPName);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("Device", Device);
		intent.putExtra("System", System);
		intent.putExtra("Resolution", Resolution);
		intent.putExtra("Network", Network);
		intent.putExtra("CarrierOperator", CarrierOperator);
		intent.putExtra("StID", StID);
		intent.putExtra("sign", sign);
		paramContext.startService(intent);

	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_goodsindexshop;
	}

	@Override
	protected void initFragmentView() {
		// All view setup and the first data load happen here. The loadData, stopLoad and loadCache
		// hooks below are empty.
		initView();

	}

	/**
	 * Left empty: initView and pull-to-refresh start all loading, so this hook starts none.
	 */
	@Override
	protected void loadData() {

	}

	@Override
	protected void stopLoad() {

	}

	@Override
	protected void loadCache() {

	}

	/**
	 * Reuses goodTypes rather than reallocating it, then collects the keys of list.get(0) in
	 * insertion order and hands them to the two-column category adapter. An empty list throws
	 * IndexOutOfBoundsException at get(0).
	 */
	private void handleGoodType(List list) {
		if (goodTypes == null) {
			goodTypes = new ArrayList<>();
		} else {
			goodTypes.clear();
		}
		LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>> mapTypes = (LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>>) list
				.get(0);
		Iterator<GoodsTypeModel> itTypes = mapTypes.keySet().iterator();
		while (itTypes.hasNext()) {
			GoodsTypeModel next = itTypes.next();
			goodTypes.add(next);
			Log.e("tag", next.getID() + "-11111--" + next.getGoodsTypeName());
		}
		goodTypeRvAdapter.setDataNotifi(goodTypes);
	}

	/**
	 * str must have at least two entries: str[0] is sent as ParentID and str[1] as sign. With str1
	 * after getData, that is ParentID "0" and sign "1".
	 */
	public void get_GoodsAllType(Context paramContext, String url,
			String[] str, String StID, Messenger paramMessenger) {
		Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
		localIntent.putExtra("api", GoodsAPI.GOODS_GOODSTYPE_API);
		localIntent.putExtra(GoodsAPI.GOODS_GOODSTYPE_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("ParentID", str[0]);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("sign", str[1]);
		paramContext.startService(localIntent);
	}

	/**
	 * Only the intent's action is replaced, so any extras the caller put on the intent go to
	 * either target screen. A logged-out user also sees a toast before the login screen opens.
	 */
	public void startIntent(Context context, Intent intent) {
		UserInfoModel model = com.evnedor.base.utils.Assistant
				.getUserInfoByOrm(context);
		if (model != null) {
			intent.setAction(basePackage + "commonActivity");
			startActivity(intent);
		} else {
			Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
			intent.setAction(basePackage + "login");
			startActivity(intent);
		}
	}

	/**
	 * The order matters. initpwpl needs goodsindex_more, and getData needs mContext and the
	 * adapters that initGoodsViews creates. sp is assigned last; this works because the service replies
	 * reach the handler only after this method returns.
	 */
	private void initView() {
		goodsindex_search = (RelativeLayout) findViewById(R.id.goodsindex_search);
		goodsindex_search.setOnClickListener(this);

		goodsindex_return = (ImageButton) findViewById(R.id.goodsindex_return);
		goodsindex_return.setOnClickListener(this);

		goodsindex_more = (Button) findViewById(R.id.goodsindex_more);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Only RefreshVersion 2 swaps in the custom header and footer and turns on pull-up
		// friction. Other values keep the defaults of the scroll view.
		if (MyApplication.RefreshVersion == 2) {
			mPullRefreshScrollView.setHeaderLayout(new PullHeaderLayout(
					getActivity()));
			mPullRefreshScrollView.setFooterLayout(new LoadingFooterLayout(
					getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));
			mPullRefreshScrollView.setHasPullUpFriction(true);
		}
		// A pull reruns getData, which rebuilds the category pages and refetches goods. The
		// spinner stops in getGoodIndex's onFinish or in the handler's refresh codes.
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							final PullToRefreshBase<ScrollView> refreshView) {
						getData();
					}
				});
		initpwpl();
		initGoodsViews();
		initADView();
		getAdData();
		getData();
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		try {
			sp = getActivity().getSharedPreferences("SPGoods",
					Context.MODE_PRIVATE);

			// SPGRANDOMNUM is seeded with "-1" only when it is missing or empty, so an existing
			// stamp survives later starts.
			String strTempADGRANDOMNUM = sp.getString("SPGRANDOMNUM", "");
			if (strTempADGRANDOMNUM.length() < 1) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("SPGRANDOMNUM", "-1");
				editor.commit();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * rlAD starts hidden. getAdData, bindADCacheData and the ADLIST_CACHE branch make it visible
	 * only when they have at least one ad.
	 */
	public void initADView() {
		// ad
		adLayout = (RelativeLayout) findViewById(R.id.ad_rela);
		adgallery = (MyAdGallery) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		txtADTitle = (TextView) findViewById(R.id.adtitle);
		RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
		rlAD.setVisibility(View.GONE);
	}

	/**
	 * Builds a compare request for ADType "2" on channel "0". The reply is posted to the handler.
	 */
	public void getADViewFlag() {
		String URL = API.COMMON_URL + "interface/CompareAPI.ashx?"
				+ "action=CompareData";
		String StID = API.STID;
		String ChID = "0";
		String ADType = "2";
		String sign = API.sign;
		get_ad_compare(getActivity(), URL, StID, ChID, ADType, sign,
				new Messenger(handler));
	}

	/**
	 * Asks the service to compare ad data for this ADType.
	 */
	public void get_ad_compare(Context paramContext, String url, String StID,
			String ChID, String ADType, String sign, Messenger paramMessenger) {
		Intent intent = new Intent(paramContext, GoodsHttpService.class);
		intent.putExtra("api", ADAPI.AD_COMPARE_API);
		intent.putExtra(ADAPI.AD_COMPARE_MESSAGE, paramMessenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("ADType", ADType);
		intent.putExtra("ChID", ChID);
		intent.putExtra("sign", sign);
		// Like the other service helpers, it returns before any reply arrives.
		paramContext.startService(intent);

	}

	/**
	 * Sends the same ListAd query as getAdData, but through GoodsHttpService: ADType "2", ADFor
	 * "2", IsIndexAD "False" and an empty Chid. The reply reaches the handler.
	 */
	public void getDataByADType() {
		String URL = API.COMMON_URL + "Interface/ADsAPI.ashx?" + "action=ListAd";
		String StID = API.STID;
		String Chid = "";
		String ADType = "2";
		String sign = API.sign;
		String ADFor = "2";
		String IsIndexAD = "False";
		get_ad_list(getActivity(), URL, StID, Chid, ADType, ADFor, IsIndexAD,
				sign, new Messenger(handler));
	}

	/**
	 * Loads the carousel ads directly over OkGo, without the service. The request is tagged with
	 * this fragment, and the callback updates rlAD and adgallery itself.
	 */
	private void getAdData() {
		String URL = API.COMMON_URL + "Interface/ADsAPI.ashx?" +
				"action=ListAd";
		Map<String, String> params = new HashMap<>();
		params.put("StID", API.STID);
		params.put("Chid", "");
		params.put("ADtype", "2");
		params.put("ADFor", "2");
		params.put("IsIndexAD", "False");
		params.put("sign", API.sign);

		OkGo.<String>get(URL)
				.params(params, false)
				.tag(this)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							// The body is a JSON object whose "ads" field holds an ADModel array.
							// The list passes through DecodeUtils.decode before any field is read.
							JSONObject jObject = new JSONObject(response.body());
							String jsonStr = jObject.getString("ads");
							Gson gson = new Gson();
							final List<ADModel> list = gson.fromJson(jsonStr, new TypeToken<List<ADModel>>() {
							}.getType());
							DecodeUtils.decode(list);
							// An empty list hides the ad area rather than starting the carousel
							// with no images.
							if (list.size() > 0) {
								RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
								rlAD.setVisibility(View.VISIBLE);
								adImageURL = new String[list.size()];
								adTitle = new String[list.size()];
								for (int i = 0; i < list.size(); i++) {
									adImageURL[i] = list.get(i).getImgUrl();
									adTitle[i] = list.get(i).getADName();
								}
								adgallery.start(getActivity(), adImageURL,
										new int[0], 3000, ovalLayout,
										R.drawable.dot_focused,
										R.drawable.dot_normal, txtADTitle,
										adTitle);
								// The listener reads the final list that was just bound, so
								// curIndex matches the shown ad, and adonclick chooses the target
								// screen.
								adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
									@Override
									public void onItemClick(int curIndex) {
										adonclick(curIndex, list);
									}
								});
							} else {
								RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
								rlAD.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
							rlAD.setVisibility(View.GONE);
						}
					}

					// A failed request also hides the ad area, so a stale or empty carousel is
					// never shown.
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
						rlAD.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Chooses the target screen first by ADFor, then by LinkTo, and for ADFor "1" with LinkTo "1"
	 * also by ResType. The local LinkTo and LinkUrl shadow the fields, so this path leaves the
	 * fields for AD_CLICK unchanged. Any exception, such as a null field or a short LinkUrl, is
	 * swallowed and the tap does nothing.
	 */
	private void adonclick(final int curIndex, List<ADModel> list) {
		try {
			String ADFor = list.get(curIndex).getADFor();
			String ResType = list.get(curIndex).getResType();

			String ResUrl = list.get(curIndex).getResUrl();
			String ChID = list.get(curIndex).getChID();
			String AdName = list.get(curIndex).getADName();
			String LinkTo = list.get(curIndex).getLinkTo();
			String LinkUrl = list.get(curIndex).getLinkUrl();
			String strTempID = "";
			String strTempGUID = "";
			if (ADFor.equals("1")) {
				if (LinkTo.equals("1")) {
					if (ResType.equals("2")) {
						Intent intent = new Intent();
						intent.setAction(basePackage + "NewsWeb");
						intent.putExtra("Title", AdName);
						intent.putExtra("PageUrl", ResUrl);
						startActivity(intent);
					} else {
						// LinkUrl is read as "resourceType,guid". For "3,abc", ID gets "abc" and
						// ResourceType gets "3".
						String[] LinkUrls = LinkUrl.split(",");
						strTempID = LinkUrls[0];
						strTempGUID = LinkUrls[1];
						Intent intent = new Intent();
						intent.setAction(basePackage + "NewsDetail");
						intent.putExtra("ID", strTempGUID);
						intent.putExtra("ResourceType", strTempID);
						intent.putExtra("type", 1);
						startActivity(intent);
					}
				} else if (LinkTo.equals("2")) {
					Intent intent = new Intent();
					intent.setAction(basePackage + "newsList");
					intent.putExtra("lanmuChID", ChID);
					intent.putExtra("ChannelName", "新闻列表");
					startActivity(intent);
				} else if (LinkTo.equals("3")) {
					Intent intent = new Intent();
					intent.setAction(basePackage + "newsTopic");
					intent.putExtra("title", AdName);

					intent.putExtra("ParentID", ChID);
					startActivity(intent);
				}
			} else if (ADFor.equals("2")) {
				if (LinkTo.equals("1")) {
					// The last comma-separated part is the goods ID. For example, "5,88,1203"
					// opens goods "1203". A LinkUrl with no comma opens nothing.
					if (LinkUrl.contains(",")) {
						String[] split = LinkUrl.split(",");
						Intent intent = new Intent(getActivity(),
								GoodsDetailActivity.class);
						intent.putExtra("goodsId", split[split.length - 1]);
						startActivity(intent);
					}
				} else if (LinkTo.equals("2")) {
				}
			} else if (ADFor.equals("3")) {
				if (LinkTo.equals("1")) {
					Intent intent = new Intent();
					intent.setAction(basePackage + "NewsWeb");
					intent.putExtra("Title", "网页新闻");
					intent.putExtra("PageUrl", LinkUrl);
					startActivity(intent);
				} else if (LinkTo.equals("2")) {
					Intent intent = new Intent();
					intent.setAction(basePackage + "common");
					intent.putExtra("name", "活动");
					startActivity(intent);

				}

			} else if (ADFor.equals("4")) {
				// ADFor "4" follows the ADFor "1" rules, except that LinkTo "1" always goes to
				// NewsDetail, whatever the ResType.
				if (LinkTo.equals("1")) {
					String[] LinkUrls = LinkUrl.split(",");
					strTempID = LinkUrls[0];
					strTempGUID = LinkUrls[1];
					Intent intent = new Intent();
					intent.setAction(basePackage + "NewsDetail");
					intent.putExtra("ID", strTempGUID);
					intent.putExtra("ResourceType", strTempID);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else if (LinkTo.equals("2")) {
					Intent intent = new Intent();
					intent.setAction(basePackage + "newsList");
					intent.putExtra("lanmuChID", ChID);
					intent.putExtra("ChannelName", "新闻列表");
					startActivity(intent);
				} else if (LinkTo.equals("3")) {
					Intent intent = new Intent();
					intent.setAction(basePackage + "newsTopic");
					intent.putExtra("title", AdName);

					intent.putExtra("ParentID", ChID);
					startActivity(intent);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Binds the carousel from the ORM cache the same way as the ADLIST_CACHE branch, but with the
	 * dot_foucus and normal_dot drawables. When the cache is empty, rlAD's children are removed
	 * rather than rlAD being hidden. Any failure shows a short toast.
	 */
	public void bindADCacheData() {

		try {
			ArrayList<ADModel> listCacheData = new ArrayList<ADModel>();
			ArrayList<ADModel> listData = (ArrayList<ADModel>) getHelper()
					.getMode(ADModel.class).queryForEq("ADTypeID", "2");
			if (listData.size() > 0) {
				RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
				rlAD.setVisibility(View.VISIBLE);
				listCacheData.clear();
				listCacheData.addAll(listData);
				adImageURL = new String[listCacheData.size()];
				adTitle = new String[listCacheData.size()];
				for (int k = 0; k < listCacheData.size(); k++) {
					adImageURL[k] = listCacheData.get(k).getImgUrl();
					adTitle[k] = listCacheData.get(k).getADName();
				}

				adgallery.start(getActivity(), adImageURL, new int[0], 3000,
						ovalLayout, R.drawable.dot_foucus,
						R.drawable.normal_dot, txtADTitle, adTitle);
				adgallery
						.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
							@Override
							public void onItemClick(int curIndex) {
								LinkTo = listCacheData.get(curIndex)
										.getLinkTo();
								LinkUrl = listCacheData.get(curIndex)
										.getLinkUrl();
								// 广告点击事件
								getADClickResult(listCacheData.get(curIndex)
										.getID(), listCacheData.get(curIndex)
										.getADName());
							}
						});
			} else {
				RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
				rlAD.removeAllViews();
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "绑定出错。", Toast.LENGTH_SHORT).show();
		}
	}

	private void initpwpl() {
		View v = getActivity().getLayoutInflater().inflate(
				R.layout.popu_goodsindex_more, null);
		pwpl = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The popup is focusable and has a background drawable, which on Android lets a touch
		// outside the popup dismiss it.
		pwpl.setFocusable(true);
		pwpl.setBackgroundDrawable(new BitmapDrawable());
		// Acts on ACTION_DOWN only. A logged-in user sees the popup below the button, and everyone
		// else is sent to login. Returning false lets the touch continue to the button's normal
		// handling.
		goodsindex_more.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					UserInfoModel userInfo = Assistant
							.getUserInfoByOrm(getActivity());
					if (userInfo != null) {
						pwpl.showAsDropDown(goodsindex_more);
					} else {
						Intent intent = new Intent();
						intent.setAction(basePackage + "login");
						startActivity(intent);
					}
					if (userInfo != null) {
						// The third popup item is shown only when ProducerID is a positive integer
						// written without a leading zero. "15" matches, while "0", "015" and "" do
						// not. This listener never hides the item again.
						String positiveIntRegex = "^[1-9]\\d*$";// 正整数
						Pattern positiveIntPattern = Pattern.compile(positiveIntRegex);
						if (!TextUtils.isEmpty(userInfo.getProducerID())) {
							Matcher matcher = positiveIntPattern.matcher(userInfo
									.getProducerID());
							if (matcher.find()) {
								holder.popu_goodsindex_tv3
										.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				return false;
			}
		});
		// holder is filled after the touch listener is set. That works because the listener reads
		// holder only when a touch arrives.
		holder = new PopuViewHolder();
		holder.popu_goodsindex_tv1 = (TextView) v
				.findViewById(R.id.popu_goodsindex_tv1);
		holder.popu_goodsindex_tv2 = (TextView) v
				.findViewById(R.id.popu_goodsindex_tv2);
		holder.popu_goodsindex_tv3 = (TextView) v
				.findViewById(R.id.popu_goodsindex_tv3);

		holder.popu_goodsindex_tv1.setOnClickListener(this);
		holder.popu_goodsindex_tv2.setOnClickListener(this);
		holder.popu_goodsindex_tv3.setOnClickListener(this);

	}

	private void initGoodsViews() {
		// mContext is set here, and getData and onClick rely on it to build intents and service
		// requests.
		mContext = this.getActivity();
		if (mInflater == null) {
			mInflater = LayoutInflater.from(getActivity());
		}
		pageGridViews = new ArrayList<View>();
		dotLayout = (LinearLayout) findViewById(R.id.viewGroup_type);// 点的容器
		mListView = (NoScrollListView) findViewById(R.id.goodsindex_xlistview);
		mGridViewPager = (ViewPager) findViewById(R.id.viewpager_type);
		mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		mGoodsTypeRv = (RecyclerView) findViewById(R.id.mGoodsTypeRv);
		mAdRecyclerView = (RecyclerView) findViewById(R.id.mAdRecyclerView);
		mMoreTv = (TextView) findViewById(R.id.mMoreTv);
		mMoreTv.setOnClickListener(this);

		// 商品分类
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
				2);
		goodTypeRvAdapter = new GoodTypeRvAdapter(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(goodTypeRvAdapter);

		// 发现
		GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(),
				2);
		mGoodsTypeRv.setLayoutManager(layoutManager1);
		goodRvAdapter = new GoodRvAdapter(getActivity());
		mGoodsTypeRv.setAdapter(goodRvAdapter);

		// 横向滚动广告
		LinearLayoutManager layoutManager2 = new LinearLayoutManager(
				getActivity());
		layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		mAdRecyclerView.setLayoutManager(layoutManager2);
		adRvAdapter = new AdRvAdapter(getActivity());
		mAdRecyclerView.setAdapter(adRvAdapter);

		// The footer is added before setAdapter, which older ListView versions require.
		addFood();

		mAdapter = new GoodsListAdapter(getActivity().getApplicationContext(),
				goodsList);
		mListView.setAdapter(mAdapter);

		// The pager starts with an adapter over the still-empty goodsTypelist. getData and the
		// handler replace it once category pages exist.
		mGridViewPagerAdapter = new GridViewPagerAdapter(getActivity(),
				goodsTypelist);
		mGridViewPager.setAdapter(mGridViewPagerAdapter);
		mGridViewPager.setOnPageChangeListener(this);
		mListView.setOnItemClickListener(this);

		net_net = (TextView) findViewById(R.id.txtMessage);
		// The receiver gets the message view and the handler. It is registered on the activity, so
		// the activity keeps it until onDestroyView unregisters it.
		netReceiver = new NetstateReceiver(getActivity(), net_net, handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		getActivity().registerReceiver(netReceiver, intentFilter);
		net_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap on the network message opens the system settings screen.
				Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");

				startActivity(wifiSettingsIntent);
			}
		});

		// These four shortcuts are all handled by onClick.
		findViewById(R.id.wddd).setOnClickListener(this);
		findViewById(R.id.qbsp).setOnClickListener(this);
		findViewById(R.id.gywm).setOnClickListener(this);
		findViewById(R.id.dpzy).setOnClickListener(this);
	}

	private TextView mMoreTv;

	/**
	 * The footer's "more" view opens the full goods list through the goodsindex_food_more branch
	 * of onClick.
	 */
	private void addFood() {
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.goodsindex_food, null);
		TextView goodsindex_food_more = (TextView) view
				.findViewById(R.id.goodsindex_food_more);
		goodsindex_food_more.setOnClickListener(this);
		mListView.addFooterView(view);
	}

	public void getData() {
		str1[0] = "0";
		str1[1] = "1";

		// Groups the cached top-level types (ParentID "0") into pages of at most 8, each type
		// mapped to its child types. With 19 top-level types, pages flush at j = 7, 15 and 18 and
		// hold 8, 8 and 3 types. Each full page is copied into map1 because mMap is cleared for
		// the next page. With no top-level types, no pages are built.
		ArrayList<LinkedHashMap> list = new ArrayList<>();
		LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>> mMap = new LinkedHashMap<>();
		RuntimeExceptionDao<GoodsTypeModel, String> mode = getHelper().getMode(
				GoodsTypeModel.class);
		try {
			List<GoodsTypeModel> list1 = mode.queryBuilder().where()
					.eq("ParentID", "0").query();
			for (int j = 0; j < list1.size(); j++) {
				List<GoodsTypeModel> list2 = mode.queryBuilder().where()
						.eq("ParentID", list1.get(j).getID()).query();
				mMap.put(list1.get(j), list2);
				Log.e("tag", list1.get(j).getID() + "---"
						+ list1.get(j).getGoodsTypeName());
				// one page holds at most 8 top-level types
				if (mMap.size() == 8 || j == list1.size() - 1) {
					LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>> map1 = new LinkedHashMap<>();
					map1.putAll(mMap);
					list.add(map1);
					mMap.clear();
				}
			}
		} catch (SQLException e) {
			// On a database error, pages already built are kept and the pager shows them.
			e.printStackTrace();
		}
		goodsTypelist.clear();
		goodsTypelist.addAll(list);
		// Old dots go before the new adapter is set, for the same reason given in the handler's
		// category branch.
		dotLayout.removeAllViewsInLayout();
		mGridViewPagerAdapter = new GridViewPagerAdapter(getActivity(),
				goodsTypelist);
		mGridViewPager.setAdapter(mGridViewPagerAdapter);
		// The comparison reply reaches the handler and may trigger a full category reload in case
		// 11.
		get_GoodsCompare(mContext, GoodsAPI.GOODSTYPE_COMPARE_API_URL,
				API.STID, "2", API.sign, new Messenger(handler));

		String city;
		try {
			// The application's city is sent when present, otherwise a fixed city name. Either way
			// it is URL-encoded as UTF-8 before the area request.
			city = ((MyApplication) getActivity().getApplication()).city;
			if (city != null) {
				get_AreaList_Cache(getActivity(),
						GoodsAPI.API_GOODS_CITY_AREA_URL,
						URLEncoder.encode(city, "utf-8"), API.sign,
						new Messenger(handler));
			} else {
				get_AreaList_Cache(getActivity(),
						GoodsAPI.API_GOODS_CITY_AREA_URL,
						URLEncoder.encode("嘉善", "utf-8"), API.sign,
						new Messenger(handler));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Cached goods are read first, and then the network copy replaces them. The list is
		// refilled in place because the list adapter shows it.
		goodsList.clear();
		goodsList.addAll(getHelper().getMode(GoodsIndexListModel.class).queryForAll());
		mAdapter.notifyDataSetChanged();
		getGoodIndex();

	}

	/**
	 * Fetches 20 index goods with sign "1". On success, goodsMiddle feeds the strip and goods
	 * replaces goodsList and the whole GoodsIndexListModel cache. onFinish stops the refresh
	 * spinner after success and after failure.
	 */
	private void getGoodIndex() {
		Map<String, String> map = new HashMap<>();
		map.put("num", "20");
		map.put("StID", API.STID);
		map.put("sign", "1");
		OkGo.<String>get(GoodsAPI.API_GOODS_GOODSINDEX_URL).
				params(map, false).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				RuntimeExceptionDao<GoodsIndexListModel, String> dao = getHelper().getMode(GoodsIndexListModel.class);
				try {
					JSONObject e = new JSONObject(response.body());
					// "goods" is read first, so a reply without it changes nothing. A missing
					// "goodsMiddle" also stops before either list is updated.
					String jsonstr = e.getString("goods");
					Gson gson = new Gson();
					String jsonstr2 = e.getString("goodsMiddle");
					List<GoodsIndexListModel> listdate2 = gson.fromJson(jsonstr2, new TypeToken<List<GoodsIndexListModel>>() {
					}.getType());
					DecodeUtils.decode(listdate2);
					adgoodsList.clear();
					adgoodsList.addAll(listdate2);
					adRvAdapter.setDataNotifi(listdate2);

					List<GoodsIndexListModel> listdate = gson.fromJson(jsonstr, new TypeToken<List<GoodsIndexListModel>>() {
					}.getType());
					DecodeUtils.decode(listdate);
					goodsList.clear();
					goodsList.addAll(listdate);
					mAdapter.notifyDataSetChanged();
					// The cache is replaced wholesale: every old row is deleted, then each new
					// model is created, so the next getData shows exactly this reply.
					dao.delete(dao.queryForAll());
					for (GoodsIndexListModel model : listdate) {
						dao.create(model);
					}

					goodRvAdapter.setDataNotifi(goodsList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response<String> response) {
				// On failure the cached goods that getData already showed stay on screen.
				super.onError(response);

			}

			@Override
			public void onFinish() {
				super.onFinish();
				mPullRefreshScrollView.onRefreshComplete();
			}
		});
	}

	/**
	 * Requests index goods through the service.
	 */
	public void get_GoodsIndex(Context paramContext, String url,
			String num, String StID, String sign, Messenger paramMessenger) {
		Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
		localIntent.putExtra("api", GoodsAPI.GOODS_GOODSINDEX_API);
		localIntent.putExtra(GoodsAPI.GOODS_GOODSINDEX_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("num", num);
		localIntent.putExtra("sign", sign);
		// The reply goes only to paramMessenger.
		paramContext.startService(localIntent);
	}

	/**
	 * Requests more index goods for an area and order.
	 */
	public void get_GoodsIndexMore(Context paramContext, String url,
			String num, String StID, String AreaCode, String ShowOrder,
			String sign, Messenger paramMessenger) {
		Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
		localIntent.putExtra("api", GoodsAPI.GOODSMORE_GOODSINDEX_API);
		localIntent.putExtra(GoodsAPI.GOODSMORE_GOODSINDEX_MESSAGE,
				paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("num", num);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("AreaCode", AreaCode);
		localIntent.putExtra("ShowOrder", ShowOrder);
		localIntent.putExtra("sign", sign);
		// AreaCode and ShowOrder are passed through as given.
		paramContext.startService(localIntent);
	}

	/**
	 * Compares goods type data for Type.
	 */
	public void get_GoodsCompare(Context paramContext, String url,
			String StID, String Type, String sign, Messenger paramMessenger) {
		Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
		localIntent.putExtra("api", GoodsAPI.GOODSTYPE_COMPARE_API);
		localIntent.putExtra(GoodsAPI.GOODSTYPE_COMPARE_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("Type", Type);
		localIntent.putExtra("sign", sign);
		// getData sends Type "2" here, and the reply is handled as case 11.
		paramContext.startService(localIntent);
	}

	// 请求城市地域数据
	public ArrayList get_AreaList_Cache(Context paramContext, String url,
			String CityName, String sign, Messenger paramMessenger) {
		// Returns the cached area rows at once and, separately, starts a network request whose
		// reply goes to paramMessenger. The returned list reflects the cache as it stood before
		// that reply.
		ArrayList cacheList = new ArrayList<>();
		RuntimeExceptionDao<GoodsAreaListModel, String> getAreaDao = getHelper()
				.getMode(GoodsAreaListModel.class);
		cacheList = (ArrayList<GoodsAreaListModel>) getAreaDao.queryForAll();

		Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
		localIntent.putExtra("api", GoodsAPI.GOODS_CITY_AREA__API);
		localIntent.putExtra(GoodsAPI.GOODS_CITY_AREA_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("CityName", CityName);
		localIntent.putExtra("sign", sign);
		paramContext.startService(localIntent);
		return cacheList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent();
		intent.setAction(basePackage + "GoodsDetail");

		// The footer row sits at position goodsList.size(), so tapping it, or any position beyond
		// the list, opens nothing. For example, with 20 goods the footer is position 20.
		if (position >= goodsList.size()) {
			return;
		}
		intent.putExtra("goodsId", goodsList.get(position).getID());
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		setCurDot(arg0);
	}

	// 当页面改变时修改dot
	private void setCurDot(int positon) {
		dots = new ImageView[pageGridViews.size()];
		for (int i = 0; i < pageGridViews.size(); i++) {
			dots[i] = (ImageView) dotLayout.getChildAt(i);
			if (dots[i] != null) {
				dots[i].setEnabled(true);
			}
		}
		if (dots[positon] != null) {
			dots[positon].setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the view id picks the target screen.
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.goodsindex_search) {
			Intent i = new Intent();
			i.setClass(getActivity(), GoodsSearchActivity.class);
			startActivity(i);
		} else if (viewId == R.id.goodsindex_food_more) {
			Intent intent7 = new Intent(mContext, GoodsListActivity.class);
			intent7.putExtra("type", "index");
			intent7.putExtra("pos", 0);
			intent7.putExtra("GoodsType", "0");
			intent7.putExtra("GoodsTypeName", "全部");
			startActivity(intent7);
		} else if (viewId == R.id.goodsindex_return) {
			// the return button has no action here
		} else if (viewId == R.id.popu_goodsindex_tv1) {
			Intent scan = new Intent();
			scan.setAction(basePackage + "scan");
			startActivity(scan);
			pwpl.dismiss();
		} else if (viewId == R.id.popu_goodsindex_tv2 || viewId == R.id.wddd) {
			UserInfoModel userInfo = com.evnedor.base.utils.Assistant
					.getUserInfoByOrm(getActivity());
			if (userInfo != null) {
				Intent intent2 = new Intent(getActivity(),
						OrderManagerActivity.class);
				intent2.putExtra("UserGUID", userInfo.getUserGUID());
				startActivity(intent2);
			} else {
				Intent intent2 = new Intent();
				intent2.setAction(basePackage + "login");
				startActivity(intent2);
			}
			pwpl.dismiss();
		} else if (viewId == R.id.popu_goodsindex_tv3) {
			Intent intent3 = new Intent(getActivity(),
					OrderBusinessActivity.class);
			startActivity(intent3);
			pwpl.dismiss();
		} else if (viewId == R.id.qbsp || viewId == R.id.mMoreTv) {
			Intent intent7_2 = new Intent(mContext, GoodsListActivity.class);
			intent7_2.putExtra("type", "index");
			intent7_2.putExtra("pos", 0);
			intent7_2.putExtra("GoodsType", "0");
			intent7_2.putExtra("GoodsTypeName", "全部");
			startActivity(intent7_2);
		} else if (viewId == R.id.gywm) {
			Intent intent5 = new Intent();
			intent5.setAction(basePackage + "aboutus");
			startActivity(intent5);
		} else if (viewId == R.id.dpzy) {
			// Scrolls the inner scroll view back to the top.
			mPullRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
		}
	}

	@SuppressLint("NewApi")
	public void getADClickResult(String ID, String ADName) {
		DeviceCommonInfoByActivity device = new DeviceCommonInfoByActivity();
		try {
			String URL = API.COMMON_URL
					+ "interface/StatisticsAPI.ashx?action=InsertADStatistics&StID="
					+ API.STID;
			String OPType = "1";
			String OPID = ID;
			String OPName = ADName;
			// A fixed default GUID stands in when no user is stored, which makes
			// getUserInfoByOrm(...).getUserGUID() throw and be caught, or when the stored GUID is
			// empty.
			String UserGUID = "00000000-0000-0000-0000-000000000000";
			try {
				UserGUID = Assistant.getUserInfoByOrm(getActivity()).getUserGUID();
			} catch (Exception e) {

			}
			if (UserGUID.length() < 1) {
				UserGUID = "00000000-0000-0000-0000-000000000000";
			}
			// Spaces are stripped from the device name before it is sent.
			String Device = device.getDevice().replaceAll(" ", "");
			String System = device.getDeviceVERSION();

			WindowManager wm = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
			Point size = new Point();
			Display display = wm.getDefaultDisplay();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			// Formatted as width*height in pixels, for example "1080*1920".
			String Resolution = width + "*" + height;

			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			String Network = "";
			// Network is "1" only for an active Wi-Fi connection. Any other type, including no
			// active network, gives "2".
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
				Network = "1";
			else {
				Network = "2";
			}
			// The carrier code comes from the IMSI prefix: the listed prefixes map to "1", "2" or
			// "3". An unknown prefix, a null IMSI or a SecurityException leaves "0".
			String CarrierOperator = "0";
			TelephonyManager tm = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = null;
			try {
				imsi = tm.getSubscriberId();
			} catch (SecurityException e) {
			}
			if (imsi != null) {
				if ((imsi.startsWith("46000")) || (imsi.startsWith("46002"))) {
					CarrierOperator = "1";
				} else {
					if (imsi.startsWith("46001"))
						CarrierOperator = "2";
					else if (imsi.startsWith("46003")) {
						CarrierOperator = "3";
					}
				}
			}
			String sign = API.sign;
			String StID = API.STID;
			get_ad_click(getActivity(), URL, OPType, OPID, OPName, UserGUID,
					Device, System, Resolution, Network, CarrierOperator, StID,
					sign, new Messenger(handler));
		} catch (Exception e) {

		}
	}

	/**
	 * Shows one page per category map in list, each page a GridView of that map's top-level types.
	 * It also adds the page-indicator dots to the shared dotLayout as pages are first created.
	 */
	public class GridViewPagerAdapter extends PagerAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List list;

		public GridViewPagerAdapter(Context context, List list) {
			this.mContext = context;
			this.list = list;
			// Clears the outer fragment's shared pageGridViews, so the most recently built adapter
			// owns all page views and getCount follows its list size.
			pageGridViews.clear();
			if (mInflater == null) {
				mInflater = LayoutInflater.from(context);
			}
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					View mlayout = mInflater.inflate(
							R.layout.goodsindex_type_viewpager, null);
					pageGridViews.add(mlayout);
				}
			}
			Log.i("tag", "0msg");
		}

		@Override
		public int getCount() {
			return pageGridViews != null ? pageGridViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is its own key object, as instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever it reevaluates
			// positions, instead of keeping stale pages.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageGridViews.get(arg1));
			final int page = arg1;
			ImageView image = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(mContext, 8),
					DensityUtil.dip2px(mContext, 8));
			params.leftMargin = DensityUtil.dip2px(mContext, 10);
			image.setBackgroundResource(R.drawable.dot_selector);
			// Each page appends one 8dp dot with a 10dp left margin the first time the pager
			// creates it. Dot 0 starts disabled, and the disabled dot marks the current page.
			if (dotLayout.getChildCount() <= arg1) {
				dotLayout.addView(image, params);
				if (arg1 == 0) {
					image.setEnabled(false);
				}
			}
			final GridView goodsindex_gridview = (GridView) pageGridViews.get(
					arg1).findViewById(R.id.goodsindex_gridview);
			// Only the keys, the top-level types in insertion order, become grid items. The child
			// lists in the map are not shown here.
			LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>> mapTypes = (LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>>) list
					.get(arg1);
			Iterator<GoodsTypeModel> itTypes = mapTypes.keySet().iterator();
			final List<GoodsTypeModel> mList = new ArrayList<>();
			while (itTypes.hasNext()) {
				GoodsTypeModel next = itTypes.next();
				mList.add(next);
				Log.e("tag", next.getID() + "-11111--" + next.getGoodsTypeName());
			}
			GridViewAdapter adapter = new GridViewAdapter(mContext, mList);
			goodsindex_gridview.setAdapter(adapter);

			goodsindex_gridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								final int arg2, long arg3) {

							// The tap plays the shake animation first, and the list screen opens
							// only in onAnimationEnd.
							Animation shake = AnimationUtils.loadAnimation(
									mContext, R.anim.goodsfood);
							arg1.startAnimation(shake);
							shake.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									Intent intent = new Intent(mContext,
											GoodsListActivity.class);
									intent.putExtra("type", "goods");
									// pos is the category's group index on the list screen: all
									// categories in order, after its "全部" group.
									intent.putExtra("pos", page * 8 + arg2 + 1);
									String id = mList.get(arg2).getID();
									intent.putExtra("GoodsType", id);
									intent.putExtra("GoodsTypeName", mList
											.get(arg2).getGoodsTypeName());
									startActivity(intent);
								}
							});

						}
					});

			return pageGridViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state across configuration changes.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This pairs with the registerReceiver call in initGoodsViews.
		getActivity().unregisterReceiver(netReceiver);
	}

}
