/*
 * Builds the home screen's channel tab strip and its page pager. On creation it loads channels
 * from the local database, using the user's channel table when it has rows and the parent channel
 * table otherwise; if the parent table is empty it asks the server, and handler case 1 takes the
 * reply. Either way initTabValue makes one title view per channel in rl_scroll and initViewPage
 * makes one page fragment per channel, so tab i, page i and channelBeans entry i must always
 * describe the same channel. The channel whose name contains 县 takes its name and id from the
 * "city" preferences, and its index is kept in cityPosition. A RESULT_OK activity result carrying
 * a HotArea relabels that tab and page through the RESET_UI message, and addSub rebuilds
 * everything from the user table while keeping the selected page.
 */
package com.drabetro.huaihua.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import api.WeatherAPI;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.activity.PrimaryActivity;
import com.drabetro.huaihua.application.MyApplication;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.model.HotArea;
import com.evnedor.base.model.UserChannelModel;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.view.NewsTitleTextView;
import com.evnedor.base.view.SyncHorizontalScrollView;
import com.evnedor.dtsearch.activity.ActivitySearch;
import com.evnedor.newslib3.activity.CommonActivity;
import com.evnedor.newslib3.activity.NewsActivity;
import com.evnedor.newslib3.activity.NewsChannelWebView;
import com.evnedor.newslib3.activity.PinDaoActivity;
import com.evnedor.newslib3.adapter.News_Lanmu_Adapter;
import com.evnedor.newslib3.model.ParentChannelModel;
import com.evnedor.newslib3.tool.HttpRequest;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.WeatherBean;

import service.WeatherService;

public class HomePager extends BaseFragment {


    /**
     * Message code that onActivityResult sends after saving an area; the handler then relabels the
     * county tab and retargets its page.
     */
    public static final int RESET_UI = 101;
    private View mMainView;
    public ViewPager viewpager;
    private int selectedTitleColor;//标题字体选中颜色
    /**
     * DAO for the user's chosen channels; when it has rows, they define the tabs instead of the
     * parent channels.
     */
    private RuntimeExceptionDao<UserChannelModel, String> user_channe;
    private RuntimeExceptionDao<ParentChannelModel, String> dao_partent_channel;
    /**
     * Page fragments in tab order, handed to News_Lanmu_Adapter; index i must match rl_scroll
     * child i because the click and page listeners use one index for both.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Holds the last NewsActivity created by initViewPage or addSubjectChannel.
     */
    private NewsActivity newsActivity;
    /**
     * Parallel to fragmentList: entry i is a map with "name" and "id" for page i, also passed to
     * the adapter.
     */
    private List<Map<String, String>> fragmentnames;

    private SyncHorizontalScrollView mhsv;
    private ViewGroup rl_scroll;
    private News_Lanmu_Adapter news_lanmu_adapter;
    /**
     * Position selected before the current one; onPageSelected compares against it to tell whether
     * the user moved right or left.
     */
    private int mPreSelectItem;
    /**
     * Channel models in tab order; both initTabValue and initViewPage read it, so it must be
     * filled before either runs.
     */
    private List<ParentChannelModel> channelBeans;

    /**
     * Last area received in onActivityResult; the RESET_UI handler reads it, so it must be set
     * before that message is handled.
     */
    private HotArea hotArea = null;
    private List<Integer> subTempList = new ArrayList<>();
    /**
     * Last page selected by tab click or swipe, -1 until any selection; addSub and
     * addSubjectChannel use it to restore the selection.
     */
    private int currentIndex = -1;
    /**
     * Index in channelBeans of the county channel, or -1 when no channel name contains 县.
     */
    private int cityPosition = -1;
    /**
     * Id used when the "city" preferences have no "areaID"; RESET_UI also shows DEFAULT_CITY_NAME
     * for an area with this id.
     */
    private static final String DEFAULT_CITY_ID = "461";
    /**
     * Name used when the "city" preferences have no "area".
     */
    private static final String DEFAULT_CITY_NAME = "县市区";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view. inite must
        // run after this because every lookup goes through mMainView.
        mMainView = inflater.inflate(R.layout.fragment_home_pager, container, false);
        inite();

        return mMainView;
    }

    /**
     * Wires the header buttons, then fills channelBeans from the database or starts a server
     * request; tabs and pages are built at once in the first case and later in handler case 1 in
     * the second.
     */
    @Override
    public void inite() {
        //初始化标题栏颜色
        selectedTitleColor = getResources().getColor(R.color.common_color);
        viewpager = (ViewPager) mMainView.findViewById(R.id.viewpager);
        mMainView.findViewById(R.id.iv_search).setOnClickListener(this);
        mMainView.findViewById(R.id.iv_user).setOnClickListener(this);
        mMainView.findViewById(R.id.iv_dingyue).setOnClickListener(this);
        mMainView.findViewById(R.id.main_iv_right).setOnClickListener(this);

        // These lists are replaced again inside initChannel, which also creates channelBeans.
        fragmentList = new ArrayList<>();
        fragmentnames = new ArrayList<>();


        // Must run before the database branch below, because it creates the channelBeans list that
        // branch appends to.
        initChannel();
        //判断是否已经从后台获取过栏目，news表不为空代表已经获取过,从表中获取栏目
        user_channe = getHelper().getMode(UserChannelModel.class);
        dao_partent_channel = getHelper().getMode(ParentChannelModel.class);


        // A non-empty parent table means channels were fetched before; the user table, when not
        // empty, overrides it.
        List<ParentChannelModel> list = dao_partent_channel.queryForAll();
        List<UserChannelModel> sublist = user_channe.queryForAll();
        // Example: a user table of 5 rows whose third name contains 县 yields 5 copies in
        // channelBeans, index 2 renamed from preferences and cityPosition = 2.
        if (list != null && list.size() != 0) {
            try {
                if (sublist != null && sublist.size() > 0) {
                    for (int i = 0; i < sublist.size(); i++) {
                        UserChannelModel u = sublist.get(i);
                        ParentChannelModel n = new ParentChannelModel();
                        n.setID(u.getID());
                        n.setChannelName(u.getChannelName());
                        n.setImageUrl(u.getImageUrl());
                        n.setIsAd(u.getIsAd());
                        n.setShowOrder(u.getShowOrder());
                        n.setChannelUrl(u.getChannelUrl());
                        n.setIsDel(u.getIsDel());
                        n.setIsHtml(u.getIsHtml());
                        if (u.getChannelName().contains("县")) {
                            // Name and id both come from the "city" preferences; saveArea here
                            // writes only "area", so "areaID" falls back to DEFAULT_CITY_ID when
                            // that key is absent.
                            n.setChannelName(getActivity().getSharedPreferences("city", Context.MODE_PRIVATE).getString("area", DEFAULT_CITY_NAME));
                            n.setID(getActivity().getSharedPreferences("city", Context.MODE_PRIVATE).getString("areaID", DEFAULT_CITY_ID));
                            cityPosition = i;
                        }
                        channelBeans.add(n);
                    }
                } else {
                    channelBeans.addAll(list);
                }
            } catch (Exception e) {
            }
            // Runs even if the copy loop threw, building tabs and pages from whatever channelBeans
            // holds so far.
            initTabValue();
            initViewPage();

        } else {

            // Empty parent table: tabs are built only when handler case 1 receives the server
            // list.
            getChannel();

        }

    }


    /**
     * 获取城市天气
     */
    private void getCityWeather() {

        // Posted to handler, so the name lookup and request start on the thread that owns handler;
        // the reply is sent back to it through the Messenger.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The city name is reduced to a bare name, then turned into a code through string
                // resources.
                String cityCode = getCityCode(getCityName());
                String url = API.COMMON_URL + "Interface/WeatherApi.ashx?action=Weather&CityID=" + cityCode + "&STid=" + API.STID;
                requestData(getContext(), url, new Messenger(handler), WeatherAPI.TIANQI_API, WeatherAPI.TIANQI_MSG, WeatherService.class);


            }
        });

    }

    /**
     * 获取城市名字
     */
    private String getCityName() {
        // Returns the application's city, or API.city when that is null, cut at the first 市, else
        // 区, else 县; for example "A市B区" becomes "A".
        String cityName = ((MyApplication) getActivity().getApplication()).city;
        if (cityName == null) {
            cityName = API.city;
        }
        if (cityName.contains("市")) {
            cityName = cityName.substring(0, cityName.indexOf("市"));
        } else if (cityName.contains("区")) {
            cityName = cityName.substring(0, cityName.indexOf("区"));
        } else if (cityName.contains("县")) {
            cityName = cityName.substring(0, cityName.indexOf("县"));
        } else if (cityName.contains("自治区")) {
            cityName = cityName.substring(0, cityName.indexOf("自治区"));
        }
        return cityName;
    }

    /**
     * 获取城市编码
     *
     * @param cityName 城市名字
     * @return 城市编码
     */
    private String getCityCode(String cityName) {
        // Looks up a string resource whose field name equals the city name by reflection; any
        // failure, such as no field of that name, returns the fixed fallback code.
        String cityCode;
        Resources res = getActivity().getResources();
        try {
            // 按城市名在字符串资源中查找对应的编码
            Field field = R.string.class.getField(cityName);
            // R.string fields are static, so the instance passed to getInt is not used for the
            // read.
            int id = field.getInt(new R.string());
            cityCode = res.getString(id);
            Log.d("xf", cityCode);
        } catch (Exception e) {
            Log.e("xf", e.toString());
            cityCode = "101251201";
        }
        return cityCode;
    }


    private void setWeatherUI() {




    }


    /**
     * 从后台获取栏目
     */
    public void getChannel() {
        // Requests the channel list with parent id "0" and the station id; the result reaches
        // handler through the Messenger.
        String url = API.COMMON_URL + "interface/NewsChannelAPI.ashx?action=GetNewsChannelList";
        String stID = API.STID;
        HttpRequest.get_channel_list(getActivity(), url, "0", stID, new Messenger(handler));
    }

    /**
     * 初始化栏目
     */
    public void initChannel() {

        // Binds the scroll view to the tab container and resets the page, name and channel lists
        // to empty; any exception is swallowed.
        mhsv = (SyncHorizontalScrollView) mMainView.findViewById(R.id.mhsv);
        rl_scroll = (ViewGroup) mMainView.findViewById(R.id.tab_content);
        try {
            mhsv.setContentAndArrows(rl_scroll, null, null, getActivity());
            viewpager = (ViewPager) mMainView.findViewById(R.id.viewpager);
            fragmentList = new ArrayList<>();
            // The list is empty here, so the limit is 0, which ViewPager raises to its minimum of
            // 1.
            viewpager.setOffscreenPageLimit(fragmentList.size());
            fragmentnames = new ArrayList<>();
            channelBeans = new ArrayList<>();
        } catch (Exception e) {
        }
    }

    /**
     * 栏目
     */
    public void initViewPage() {
        // Rebuilds fragmentList and fragmentnames from channelBeans. Index 0 always gets
        // FragmentHome; after that the first match wins: name with 问政 gives FragmentPrimary, name
        // with 互助 gives FragmentMutual, IsHtml "True" gives a web page for ChannelUrl, and
        // anything else gives a NewsActivity for that channel id.
        try {
            fragmentList.clear();
            fragmentnames.clear();

            for (int i = 0; i < channelBeans.size(); i++) {
                if (i == 0) {
                    FragmentHome newsActivity = new FragmentHome();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", channelBeans.get(i).getChannelName());
                    map.put("id", channelBeans.get(i).getID());
                    fragmentList.add(newsActivity);
                    fragmentnames.add(map);
                } else if (channelBeans.get(i).getChannelName().contains("问政")){
                    FragmentPrimary fragment = new FragmentPrimary();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", channelBeans.get(i).getChannelName());
                    map.put("id", channelBeans.get(i).getID());
                    fragmentnames.add(map);
                    fragmentList.add(fragment);
                }else if (channelBeans.get(i).getChannelName().contains("互助")){
                    FragmentMutual fragment = new FragmentMutual();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", channelBeans.get(i).getChannelName());
                    map.put("id", channelBeans.get(i).getID());
                    fragmentnames.add(map);
                    fragmentList.add(fragment);
                }else if ("True".equals(channelBeans.get(i).getIsHtml())) {
                    NewsChannelWebView fragment = new NewsChannelWebView();
                    fragment.setUrl(channelBeans.get(i).getChannelUrl());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", channelBeans.get(i).getChannelName());
                    map.put("id", channelBeans.get(i).getID());

                    fragmentnames.add(map);
                    fragmentList.add(fragment);
                } else {
                    // Copied to a final local so the listener can rename the tab at this same
                    // index when the news page reports a city change.
                    final int fi = i;
                    newsActivity = new NewsActivity();
                    newsActivity.setListener(new NewsActivity.ChangeCityListener() {
                        @Override
                        public void onChangeCity(String s) {
                            try {
                                NewsTitleTextView childAt = (NewsTitleTextView) rl_scroll.getChildAt(fi);
                                childAt.setText(s);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    // Appending "" turns the id into a String.
                    newsActivity.setLanmuID(channelBeans.get(i).getID() + "");

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", channelBeans.get(i).getChannelName());
                    map.put("id", channelBeans.get(i).getID());
                    fragmentList.add(newsActivity);
                    fragmentnames.add(map);


                }


            }
            // The county channel's page shows its county line, which opens the county picker.
            if (cityPosition != -1 && fragmentList.get(cityPosition) instanceof NewsActivity) {
                ((NewsActivity) fragmentList.get(cityPosition)).setCityName(channelBeans.get(cityPosition).getChannelName());
            }


        } catch (Exception e) {
        }
        // Built outside the try, so the pager gets an adapter even when building the lists failed
        // partway.
        news_lanmu_adapter = new News_Lanmu_Adapter(getChildFragmentManager(), fragmentList, fragmentnames);
        viewpager.setAdapter(news_lanmu_adapter);
        // Setting the limit to the page count keeps every page alive instead of letting the pager
        // destroy distant ones.
        viewpager.setOffscreenPageLimit(fragmentList.size());

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Screen width is read once, when the listener is created.
            int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onPageSelected(int position) {
                // A page is refreshed on each selection, using a call that depends on its type;
                // FragmentHome and web pages are left as they are.
                if (fragmentList.get(position) instanceof NewsActivity) {
                    ((NewsActivity) fragmentList.get(position)).refresh(1);
                    ((NewsActivity) fragmentList.get(position)).initData();
                } else if (fragmentList.get(position) instanceof FragmentPrimary) {
                    ((FragmentPrimary) fragmentList.get(position)).inite();
                }else if (fragmentList.get(position) instanceof FragmentMutual) {
                    ((FragmentMutual) fragmentList.get(position)).inite();
                }
                // Recorded so that addSub can restore this page after a rebuild.
                currentIndex = position;
                int scrollWidth = 0;
                int totalWidth = 0;
                int nextWidth = 0;
                // scrollWidth sums the widths of tabs left of the selected one and totalWidth sums
                // all tabs; the selected tab gets the highlight color and underline, the others
                // grey with no underline.
                for (int i = 0; i < rl_scroll.getChildCount(); i++) {

                    NewsTitleTextView childAt2 = (NewsTitleTextView) rl_scroll.getChildAt(i);
                    int tabWidth = childAt2.getMeasuredWidth();
                    if (i < position) {
                        scrollWidth += tabWidth;
                    }
                    totalWidth += tabWidth;

                    if (position != i) {

                        childAt2.setTextColor(0xff4c4c4c);
                        childAt2.setIsHorizontaline(false);
                        childAt2.setCompoundDrawables(null, null, null, null);
                        childAt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    } else {

                        childAt2.setTextColor(selectedTitleColor);
                        childAt2.setIsHorizontaline(true);
                        childAt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        childAt2.setCompoundDrawables(null, null, null, null);
                    }
                }
                int selectedTabWidth = rl_scroll.getChildAt(position).getMeasuredWidth();
                // Scroll offset that centers the selected tab. Example: 100 px tabs, position 3,
                // screen 400: scrollWidth 300, move = 300 - (400 - 100) / 2 = 150.
                int move = scrollWidth - ((screenWidth - selectedTabWidth) / 2);
                // Moving right scrolls once the selected tab's right edge reaches half the screen
                // (300 + 100 + 0 ≥ 200 above); moving left scrolls while the width from that tab
                // to the end is at least half the screen. nextWidth stays 0.
                if (mPreSelectItem < position) {
                    if (scrollWidth + selectedTabWidth + nextWidth >= screenWidth / 2) {
                        mhsv.setScrollX(move);
                    }
                } else {
                    if (totalWidth - scrollWidth >= screenWidth / 2) {

                        mhsv.setScrollX(move);
                    }
                }
                // Saved for the next call's direction check.
                mPreSelectItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }





    /**
     * Rebuilds channels, tabs and pages from the user channel table, with the county channel
     * renamed from preferences as in inite, then reselects the previous page.
     */
    public void addSub() {
        try {
            channelBeans.clear();
            fragmentnames.clear();
            try {
                // Resetting here means a county channel that is now gone leaves cityPosition at -1
                // rather than a stale index.
                mPreSelectItem=0;
                cityPosition = -1;
                List<UserChannelModel> all = user_channe.queryForAll();
                for (int i = 0; i < all.size(); i++) {
                    UserChannelModel u = all.get(i);
                    ParentChannelModel n = new ParentChannelModel();
                    n.setID(u.getID());
                    n.setChannelName(u.getChannelName());
                    n.setImageUrl(u.getImageUrl());
                    n.setIsAd(u.getIsAd());
                    n.setShowOrder(u.getShowOrder());
                    n.setChannelUrl(u.getChannelUrl());
                    n.setIsDel(u.getIsDel());
                    n.setIsHtml(u.getIsHtml());
                    if (u.getChannelName().contains("县")) {
                        n.setChannelName(getActivity().getSharedPreferences("city", Context.MODE_PRIVATE).getString("area", DEFAULT_CITY_NAME));
                        n.setID(getActivity().getSharedPreferences("city", Context.MODE_PRIVATE).getString("areaID", DEFAULT_CITY_ID));

                        cityPosition=i;
                    }
                    channelBeans.add(n);
                }

                initTabValue();
                initViewPage();

                // Restores the last page, clamped to the new count; for example currentIndex 7
                // with 5 channels selects page 4, and -1 selects page 0.
                if (currentIndex != -1 && currentIndex < channelBeans.size()) {
                    viewpager.setCurrentItem(currentIndex);
                } else if (currentIndex != -1 && currentIndex >= channelBeans.size()) {
                    viewpager.setCurrentItem(channelBeans.size() - 1);
                } else {
                    viewpager.setCurrentItem(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one tab and one page for a single user channel, the page being a web view when
     * IsHtml is "True" and a NewsActivity otherwise, then reselects the page as addSub does.
     */
    private void addSubjectChannel(final UserChannelModel userChannelModel) {
        NewsTitleTextView childAt = new NewsTitleTextView(getActivity());
        // Tab width is the measured text width plus 30 dp, the same rule used in initTabValue and
        // RESET_UI.
        int textWidth = (int) childAt.getPaint().measureText(
                userChannelModel.getChannelName());
        childAt
                .setLayoutParams(new LinearLayout.LayoutParams(
                        textWidth + DisplayMetricsTool.dip2px(getActivity(), 30),
                        LinearLayout.LayoutParams.MATCH_PARENT, -1));
        childAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        childAt.setGravity(Gravity.CENTER);
        childAt.setText(userChannelModel.getChannelName());
        childAt.setHorizontalineColor(selectedTitleColor);
        childAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_scroll.setFocusable(true);
                for (int i = 0; i < rl_scroll.getChildCount(); i++) {

                    NewsTitleTextView childAt = (NewsTitleTextView) rl_scroll.getChildAt(i);
                    // The clicked tab is matched by identity, so its index i also picks the page;
                    // only NewsActivity pages are refreshed and selected.
                    if (childAt == v) {
                        if (fragmentList.get(i) instanceof NewsActivity) {
                            ((NewsActivity) fragmentList.get(i)).refresh(0);
                            ((NewsActivity) fragmentList.get(i)).initData();
                            viewpager.setCurrentItem(i);
                            childAt.setCompoundDrawables(null, null, null, null);
                            childAt.setIsHorizontaline(true);

                        } else {
                            childAt.setIsHorizontaline(false);
                            childAt.setCompoundDrawables(null, null, null, null);

                        }
                    }
                }
            }
        });
        rl_scroll.addView(childAt);
        if ("True".equals(userChannelModel.getIsHtml())) {

            NewsChannelWebView fragment = new NewsChannelWebView();
            fragment.setUrl(userChannelModel.getChannelUrl());
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", userChannelModel.getChannelName());
            map.put("id", userChannelModel.getID());

            fragmentnames.add(map);
            fragmentList.add(fragment);
        } else {
            newsActivity = new NewsActivity();
            newsActivity.setLanmuID(userChannelModel.getID() + "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", userChannelModel.getChannelName());
            map.put("id", userChannelModel.getID());
            fragmentList.add(newsActivity);
            fragmentnames.add(map);
        }

        if (currentIndex != -1 && currentIndex < channelBeans.size()) {
            viewpager.setCurrentItem(currentIndex);
        } else if (currentIndex != -1 && currentIndex >= channelBeans.size()) {
            viewpager.setCurrentItem(channelBeans.size() - 1);
        } else {
            viewpager.setCurrentItem(0);
        }
    }

    /**
     * 初始化导航条
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    private void initTabValue() {
        // Removes every tab and adds one per channelBeans entry, in order, so child i stands for
        // page i. Each click handler finds the tapped tab's index, refreshes that page by type,
        // selects it, underlines it, stores currentIndex and clears the underline on the others.
        try {
            rl_scroll.removeAllViews();
            for (int i = 0; i < channelBeans.size(); i++) {
                if (i == 0) {
                    NewsTitleTextView childAt = new NewsTitleTextView(getActivity());
                    int textWidth = (int) childAt.getPaint().measureText(
                            channelBeans.get(i).getChannelName());
                    childAt
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    textWidth + DisplayMetricsTool.dip2px(getActivity(), 30),
                                    LinearLayout.LayoutParams.MATCH_PARENT, -1));
                    childAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    childAt.setGravity(Gravity.CENTER);
                    childAt.setText(channelBeans.get(i).getChannelName());
                    childAt.setHorizontalineColor(selectedTitleColor);
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rl_scroll.setFocusable(true);
                            for (int i = 0; i < rl_scroll.getChildCount(); i++) {

                                NewsTitleTextView childAt = (NewsTitleTextView) rl_scroll.getChildAt(i);
                                if (childAt == v) {
                                    // Only the first tab's handler calls FragmentHome.refresh,
                                    // since initViewPage puts FragmentHome at index 0.
                                    if (fragmentList.get(i) instanceof FragmentHome) {
                                        ((FragmentHome) fragmentList.get(i)).refresh();


                                    }else if (fragmentList.get(i) instanceof FragmentPrimary) {
                                        childAt.setCompoundDrawables(null, null, null, null);
                                        ((FragmentPrimary) fragmentList.get(i)).inite();


                                    }
                                    viewpager.setCurrentItem(i);
                                    childAt.setIsHorizontaline(true);
                                    currentIndex = i;

                                } else {
                                    childAt.setIsHorizontaline(false);
                                    childAt.setCompoundDrawables(null, null, null, null);

                                }
                            }
                        }
                    });
                    // Starts in the unselected grey but underlined; onPageSelected applies the
                    // highlight color later.
                    childAt.setTextColor(0xff4c4c4c);
                    childAt.setIsHorizontaline(true);
                    childAt.setHorizontalineColor(selectedTitleColor);
                    rl_scroll.addView(childAt);

                }else {

                    NewsTitleTextView childAt = new NewsTitleTextView(getActivity());
                    int textWidth = (int) childAt.getPaint().measureText(
                            channelBeans.get(i).getChannelName());
                    childAt
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    textWidth + DisplayMetricsTool.dip2px(getActivity(), 30),
                                    LinearLayout.LayoutParams.MATCH_PARENT, -1));
                    childAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    childAt.setGravity(Gravity.CENTER);
                    childAt.setText(channelBeans.get(i).getChannelName());
                    childAt.setHorizontalineColor(selectedTitleColor);
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rl_scroll.setFocusable(true);
                            for (int i = 0; i < rl_scroll.getChildCount(); i++) {

                                NewsTitleTextView childAt = (NewsTitleTextView) rl_scroll.getChildAt(i);
                                if (childAt == v) {
                                    // Unlike onPageSelected, a tab click refreshes a news page
                                    // with argument 0.
                                    if (fragmentList.get(i) instanceof NewsActivity) {
                                        ((NewsActivity) fragmentList.get(i)).refresh(0);
                                        ((NewsActivity) fragmentList.get(i)).initData();

                                    } else if (fragmentList.get(i) instanceof FragmentPrimary) {
                                        childAt.setCompoundDrawables(null, null, null, null);
                                        ((FragmentPrimary) fragmentList.get(i)).inite();

                                    }else if (fragmentList.get(i) instanceof FragmentMutual) {
                                        childAt.setCompoundDrawables(null, null, null, null);
                                        ((FragmentMutual) fragmentList.get(i)).inite();

                                    }
                                    viewpager.setCurrentItem(i);
                                    childAt.setIsHorizontaline(true);
                                    currentIndex = i;

                                } else {
                                    childAt.setIsHorizontaline(false);
                                    childAt.setCompoundDrawables(null, null, null, null);

                                }
                            }
                        }
                    });
                    rl_scroll.addView(childAt);

                }
            }


        } catch (Exception e) {

        }
    }


    /**
     * Branches on resultCode, not requestCode, so any RESULT_OK result reaching this fragment must
     * carry a non-null intent with a serializable "hotArea".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                hotArea = (HotArea) data.getSerializableExtra("hotArea");
                saveArea(hotArea);
                // Posted as a message, so the relabel runs on handler's thread after the area is
                // saved.
                handler.sendEmptyMessage(RESET_UI);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores only the area title under "area"; commit writes synchronously. The id is not stored
     * here, so a later rebuild reads "areaID" as whatever is already stored, or DEFAULT_CITY_ID.
     */
    private void saveArea(HotArea hotArea) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("area", hotArea.getAreaTitle());
        editor.commit();
    }

    /**
     * Receives the server channel list (case 1), the area relabel (RESET_UI) and a weather reply
     * (case 500) on the thread that created it.
     */
    Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 从后台获取到的栏目
                    if (getActivity() == null) break;
                    dao_partent_channel = getHelper().getMode(ParentChannelModel.class);
                    // The bundle's "list" holds the channel ArrayList as its first element.
                    ArrayList<ParentChannelModel> arrs = (ArrayList) msg.getData().getParcelableArrayList("list").get(0);
                    if (arrs.size() > 0) {
                        for (int i = 0; i < arrs.size(); i++) {
                            ParentChannelModel parentChannelModel = arrs.get(i);
                            if (parentChannelModel.getChannelName().contains("县")) {
                                parentChannelModel.setChannelName(getActivity().getSharedPreferences("city", Context.MODE_PRIVATE).getString("area", DEFAULT_CITY_NAME));
                                parentChannelModel.setID(getActivity().getSharedPreferences("city", Context.MODE_PRIVATE).getString("areaID", DEFAULT_CITY_ID));
                                // The index in arrs equals the index in channelBeans because
                                // channelBeans is still empty on the server path when addAll runs.
                                cityPosition = i;
                            }
                        }
                    }
                    // Appends the server channels and builds tabs and pages at once; the server
                    // list is not written to the database here.
                    channelBeans.addAll(arrs);
                    initTabValue();
                    initViewPage();
                    break;
                }
                case RESET_UI:
                    NewsTitleTextView childAt = null;
                    NewsActivity newAcitvity=null;
                    // With no county channel, the first tab and page are updated instead.
                    if (cityPosition == -1) {
                        childAt = ((NewsTitleTextView) rl_scroll.getChildAt(0));
                        // The page is updated only if it is a NewsActivity. At position 0
                        // initViewPage creates a FragmentHome.
                        newAcitvity = fragmentList.get(0) instanceof NewsActivity ? (NewsActivity) fragmentList.get(0) : null;

                    } else {
                        childAt = ((NewsTitleTextView) rl_scroll.getChildAt(cityPosition));
                        // Only a NewsActivity page is retargeted; other page types just get the
                        // new tab text.
                        newAcitvity = fragmentList.get(cityPosition) instanceof NewsActivity ? (NewsActivity) fragmentList.get(cityPosition) : null;
                    }

                    int textWidth = (int) childAt.getPaint().measureText(
                            hotArea.getAreaTitle());
                    // The tab is resized to fit the new title, using the same text-plus-30-dp rule
                    // as initTabValue.
                    childAt.setLayoutParams(new LinearLayout.LayoutParams(textWidth + DisplayMetricsTool.dip2px(getActivity(), 30),
                            LinearLayout.LayoutParams.MATCH_PARENT, -1));

                    // An area whose id equals DEFAULT_CITY_ID is always shown as
                    // DEFAULT_CITY_NAME, whatever title it came with.
                    if (hotArea.getAreaId().equals(DEFAULT_CITY_ID)) {

                        hotArea.setAreaTitle(DEFAULT_CITY_NAME);
                    }

                    childAt.setText(hotArea.getAreaTitle());

                    // The page takes the area id as its channel id and its title as city name,
                    // then refreshes with argument 0.
                    if (newAcitvity != null) {
                        newAcitvity.setLanmuID(hotArea.getAreaId());
                        newAcitvity.setCityName(hotArea.getAreaTitle());
                        newAcitvity.refresh(0);
                    }
                    break;
                case 500:
                      try {
                        // The bundle's "list" holds the weather list as its first element; any
                        // failure reading it is only logged.
                        List<WeatherBean> weatherList = (List) msg.getData().getParcelableArrayList("list").get(0);
                        if (weatherList != null && weatherList.size() > 0) {
                            final WeatherBean weatherBean = weatherList.get(0);

                            if (weatherBean != null) {
                                weatherBean.getList();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // The base Handler is called for every message after the switch.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then starts an activity by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent(getActivity(), ActivitySearch.class);
                startActivity(intent);
                break;

            case R.id.iv_dingyue:
                Intent intent5 = new Intent(getActivity(), PrimaryActivity.class);
                startActivity(intent5);
                break;
            case R.id.iv_user:
                Intent intent4 = new Intent(getActivity(), CommonActivity.class);
                // The user center screen is named by class name string, with its title passed
                // under "name".
                intent4.putExtra("packgeName", "com.evnedor.usercenterlib3.fragment.ActivityUserCenter");
                intent4.putExtra("name", "我的");
                startActivity(intent4);
                break;
            case R.id.main_iv_right:
                Intent intent2 = new Intent(getActivity(), PinDaoActivity.class);
                intent2.putExtra("other", "other");
                // Request code 10; its RESULT_OK reply is handled in onActivityResult, which looks
                // only at the result code.
                startActivityForResult(intent2, 10);
                break;
            default:
                break;
        }
    }

}
