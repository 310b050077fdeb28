/*
 * Robolectric tests of the home screen and the screens it opens. Each test starts from a new Host
 * over a temporary portal folder, stores rows in the app database through Assistant or registers
 * portal answers, opens home through its action, and checks tabs, pages, grids, dialogs and
 * started intents. The news pager's tabs come from the portal's channel list, or only from the
 * user's channels when the database already holds them; the service grid comes from the index
 * module answer. Results from the channel manager and the county picker are handed back by hand
 * with receiveResult after the database or the intent has been set. The last test reads the app's
 * sources and HybridUtils' link map and checks every sent action against the manifest.
 */
package com.drabetro.huaihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drabetro.huaihua.activity.HomeActivity;
import com.drabetro.huaihua.activity.PrimaryActivity;
import com.drabetro.huaihua.adapter.IndexServiceAdapter;
import com.drabetro.huaihua.config.Config;
import com.drabetro.huaihua.fragment.FragmentHome;
import com.drabetro.huaihua.fragment.FragmentIndexBaoLiao;
import com.drabetro.huaihua.fragment.FragmentMutual;
import com.drabetro.huaihua.fragment.FragmentPrimary;
import com.drabetro.huaihua.fragment.HomePager;
import com.evnedor.base.model.HotArea;
import com.evnedor.base.model.UserChannelModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtbaoliao.activity.BaoLiaoTabListFragment;
import com.evnedor.dtflash.model.StartPageModel;
import com.evnedor.dtsearch.activity.ActivitySearch;
import com.evnedor.newslib3.activity.CommonActivity;
import com.evnedor.newslib3.activity.NewsActivity;
import com.evnedor.newslib3.activity.NewsChannelWebView;
import com.evnedor.newslib3.activity.PinDaoActivity;
import com.evnedor.newslib3.model.ParentChannelModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen: its five tabs, the news tab's channels and header, the version check and push. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // Home asks the portal for the index modules; this empty default keeps the service grid
        // empty unless a test registers its own list.
        host.answer("Interface/IndexModule.ashx", "GetIndexMouble", "{\"IndexModule\":[]}");
    }

    @After
    public void tearDown() {
        host.close();
    }

    static String channel(String id, String name, String isHtml, String url) {
        // One row of the portal's channel list. IsHtml "True" makes the channel a web page that
        // loads ChannelUrl.
        return Host.b64Object("ID", id, "ChannelName", name, "IsHtml", isHtml, "ChannelUrl", url, "IsDel", "False");
    }

    private void channels(String... rows) {
        host.answer("interface/NewsChannelAPI.ashx", "GetNewsChannelList", Host.list("NewsChannel", rows));
    }

    private HomeActivity home() {
        // Home is reached through its action, the way the app's other screens send it, and settled
        // so that its first requests get answers.
        HomeActivity home = (HomeActivity) host.start(new Intent("com.drabetro.huaihua.home"));
        host.settle();
        return home;
    }

    private static HomePager newsTab(FragmentActivity home) {
        // Fragment 0 of home is the news tab, the page that the rb_news button selects.
        return (HomePager) home.getSupportFragmentManager().getFragments().get(0);
    }

    private static List<String> tabs(HomePager pager) {
        List<String> names = new ArrayList<>();
        // Tab titles in the order of the strip.
        ViewGroup strip = (ViewGroup) pager.getView().findViewById(R.id.tab_content);
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private List<String> chids() {
        // The ChID of each child news list request, in order, which shows which channel pages
        // loaded their news and when.
        List<String> ids = new ArrayList<>();
        for (portal.Portal.Request r : host.portal.requests()) {
            if (r.url.contains("GetNewsChildDownList")) {
                ids.add(r.param("ChID"));
            }
        }
        return ids;
    }

    @Test
    public void theStartReachesHomeWhoseTabsSwitchTheVersionIsCheckedOnceAndBackTwiceExits() throws Exception {
        // A start page row and a logged-in user are stored before launch. The log check below
        // shows the launch went through LoginActivity with the user's GUID.
        Assistant.getHelper(host.app).getMode(StartPageModel.class).create(new StartPageModel());
        host.login();
        // Version 9.9 is offered, with its WhatsNew text as the dialog message; the download
        // address is answered with the body "apk".
        host.answer("Interface/VersionsAPI.ashx", "GetVersion", "{\"Version\":[" + Host.b64Object("ID", "1", "VersionNo", "9.9",
                "DownLoadUrl", "http://portal.example/huaihua.apk", "WhatsNew", "新版本") + "]}");
        host.answer("huaihua.apk", null, "apk");
        host.launch();
        // Six seconds of clock time let the start screens pass on to home.
        host.advance(Duration.ofSeconds(6));
        HomeActivity home = (HomeActivity) host.current();
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").get(0).msg.endsWith("guid-1"));

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(offer).getMessage().toString());
        // Accepting downloads the file and starts a view intent whose data path holds the
        // downloaded bytes.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        Intent install = host.lastStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("apk", new String(java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        // A second start of home must not ask for the version again, so GetVersion stays at one
        // request.
        host.start(new Intent("com.drabetro.huaihua.home"));
        host.settle();
        assertEquals(1, host.requests("GetVersion"));

        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        RadioGroup buttons = (RadioGroup) home.findViewById(R.id.index_rg);
        // Each bottom button paired with the pager page it selects: the news button selects page 0
        // and the others select pages 1 to 4 in order.
        int[] ids = {R.id.rb_read, R.id.rb_service, R.id.rb_live, R.id.rb_baoliao, R.id.rb_news};
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < ids.length; i++) {
            buttons.check(ids[i]);
            host.settle();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // Fragment 4 is the tip-off tab, which hosts the tip-off list as its first child.
        Fragment tipOffs = home.getSupportFragmentManager().getFragments().get(4);
        assertTrue(tipOffs instanceof FragmentIndexBaoLiao);
        assertTrue(tipOffs.getChildFragmentManager().getFragments().get(0) instanceof BaoLiaoTabListFragment);
        // Pager child 1 is a web page that loads the portal's LinkTo address.
        assertEquals("http://portal.example/LinkTo/LinkTo.aspx",
                shadowOf((android.webkit.WebView) host.find(pager.getChildAt(1), android.webkit.WebView.class)).getLastLoadedUrl());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast; the second, sent right after it, finishes
        // home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theNewsTabShowsThePortalsChannelsEachOnItsPageAndItsHeaderOpensItsScreens() {
        // The saved county, 洪江市 with id 470, makes the 县市区 channel's tab show the county and its
        // page load news for ChID 470 instead of 2.
        host.app.getSharedPreferences("city", Context.MODE_PRIVATE).edit().putString("area", "洪江市").putString("areaID", "470").commit();
        channels(channel("1", "推荐", "False", ""), channel("2", "县市区", "False", ""), channel("3", "问政", "False", ""),
                channel("4", "互助", "False", ""), channel("5", "直播", "True", "http://portal.example/live.html"),
                channel("6", "体育", "False", ""));
        // Every child list is answered empty, so only the requests are checked.
        host.answer("interface/NewsChildAPI.ashx", "GetNewsChildDownList", "{\"NewsList\":[]}");
        HomeActivity home = home();
        HomePager news = newsTab(home);
        // With no stored channels, home asks for the top-level list with parentID 0.
        assertEquals("0", host.portal.last("GetNewsChannelList").param("parentID"));
        assertEquals(java.util.Arrays.asList("推荐", "洪江市", "问政", "互助", "直播", "体育"), tabs(news));
        // Pages by channel: 推荐 gets FragmentHome, the county channel NewsActivity with the county
        // shown, 问政 FragmentPrimary, 互助 FragmentMutual, and the IsHtml channel a web view that
        // loads its ChannelUrl.
        List<Fragment> pages = news.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof FragmentHome);
        assertEquals(NewsActivity.class, pages.get(1).getClass());
        assertEquals("洪江市", Host.text(pages.get(1).getView(), R.id.tv_city));
        assertEquals(android.view.View.VISIBLE, pages.get(1).getView().findViewById(R.id.tv_city).getVisibility());
        assertTrue(pages.get(2) instanceof FragmentPrimary);
        assertTrue(pages.get(3) instanceof FragmentMutual);
        assertTrue(pages.get(4) instanceof NewsChannelWebView);
        assertEquals("http://portal.example/live.html",
                shadowOf((android.webkit.WebView) host.find(pages.get(4).getView(), android.webkit.WebView.class)).getLastLoadedUrl());
        // Only the first page loads its news at start.
        assertEquals(java.util.Arrays.asList("1"), chids());

        ViewGroup strip = (ViewGroup) news.getView().findViewById(R.id.tab_content);
        // Tapping a tab moves the pager and loads that page's news. Going back to tab 0 loads 推荐
        // again, which gives 1, 470, 1.
        strip.getChildAt(1).performClick();
        host.settle();
        assertEquals(1, news.viewpager.getCurrentItem());
        assertEquals("470", host.portal.last("GetNewsChildDownList").param("ChID"));
        strip.getChildAt(0).performClick();
        host.settle();
        assertEquals(java.util.Arrays.asList("1", "470", "1"), chids());

        // Each of the header's three icons starts a screen, and settle returns the screens in the
        // order they were started.
        news.getView().findViewById(R.id.iv_search).performClick();
        news.getView().findViewById(R.id.iv_dingyue).performClick();
        news.getView().findViewById(R.id.iv_user).performClick();
        List<Activity> opened = host.settle();
        assertEquals(ActivitySearch.class, opened.get(0).getClass());
        assertEquals(PrimaryActivity.class, opened.get(1).getClass());
        // The subscribe icon opens 问政 as a page of its own.
        assertEquals("问政", ((TextView) opened.get(1).findViewById(R.id.title_bar_center)).getText().toString());
        assertTrue(((FragmentActivity) opened.get(1)).getSupportFragmentManager().getFragments().get(0) instanceof FragmentPrimary);
        assertEquals(CommonActivity.class, opened.get(2).getClass());
        // The user icon opens the common screen named "我的", which hosts the user center fragment.
        assertEquals("我的", host.lastStarted().getStringExtra("name"));
        assertEquals("com.evnedor.dtusercenter.activity.ActivityUserCenter",
                ((FragmentActivity) opened.get(2)).getSupportFragmentManager().getFragments().get(0).getClass().getName());
    }

    @Test
    public void theUsersChannelOrderLeadsAndTheChannelManagerAndTheCountyPickerReshapeTheTabs() {
        // Parent channels are stored in portal order and the user's channels in another order,
        // before home starts.
        for (String[] c : new String[][]{{"1", "推荐"}, {"2", "县市区"}, {"6", "体育"}}) {
            ParentChannelModel parent = new ParentChannelModel();
            parent.setID(c[0]);
            parent.setChannelName(c[1]);
            Assistant.getHelper(host.app).getMode(ParentChannelModel.class).create(parent);
        }
        for (String[] c : new String[][]{{"6", "体育"}, {"2", "县市区"}, {"1", "推荐"}}) {
            UserChannelModel mine = new UserChannelModel();
            mine.setID(c[0]);
            mine.setChannelName(c[1]);
            mine.setIsHtml("False");
            Assistant.getHelper(host.app).getMode(UserChannelModel.class).create(mine);
        }
        host.answer("interface/NewsChildAPI.ashx", "GetNewsChildDownList", "{\"NewsList\":[]}");
        HomeActivity home = home();
        HomePager news = newsTab(home);
        // With user channels stored, no channel list is asked for. The tabs follow the user's
        // order 6, 2, 1, and 体育's page loads first.
        assertNull(host.portal.last("GetNewsChannelList"));
        assertEquals(java.util.Arrays.asList("体育", "县市区", "推荐"), tabs(news));
        assertEquals("6", chids().get(0));

        // The right icon opens the channel manager with the extra other="other".
        news.getView().findViewById(R.id.main_iv_right).performClick();
        host.settle();
        Intent manager = host.lastStarted();
        assertEquals(PinDaoActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals("other", manager.getStringExtra("other"));
        // The manager's change is made directly in the database by deleting channel 6; result code
        // 20 then makes home rebuild its tabs from the stored channels.
        Assistant.getHelper(host.app).getMode(UserChannelModel.class).deleteById("6");
        shadowOf(home).receiveResult(manager, 20, null);
        host.settle();
        assertEquals(java.util.Arrays.asList("县市区", "推荐"), tabs(news));

        // With no county saved, the county channel's page shows its channel name 县市区 as the county
        // label, and tapping the label opens the county picker.
        TextView county = (TextView) news.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_city);
        assertEquals(android.view.View.VISIBLE, county.getVisibility());
        assertEquals("县市区", county.getText().toString());
        county.performClick();
        host.settle();
        Intent picker = host.lastStarted();
        assertEquals(com.evnedor.newslib3.activity.CityHotImgActivity.class.getName(), picker.getComponent().getClassName());
        HotArea area = new HotArea();
        area.setAreaId("480");
        area.setAreaTitle("沅陵县");
        // Returning 沅陵县 with id 480 renames the tab, saves the county under "area" and loads that
        // page's news for ChID 480.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("hotArea", area));
        host.settle();
        assertEquals(java.util.Arrays.asList("沅陵县", "推荐"), tabs(news));
        assertEquals("沅陵县", host.app.getSharedPreferences("city", Context.MODE_PRIVATE).getString("area", ""));
        assertEquals("480", host.portal.last("GetNewsChildDownList").param("ChID"));
    }

    @Test
    public void aRecreatedHomeServesItsTabsAndTheChannelManagersResult() {
        // Each channel is stored both as a parent channel and as one of the user's channels.
        for (String[] c : new String[][]{{"1", "推荐"}, {"6", "体育"}}) {
            ParentChannelModel parent = new ParentChannelModel();
            parent.setID(c[0]);
            parent.setChannelName(c[1]);
            Assistant.getHelper(host.app).getMode(ParentChannelModel.class).create(parent);
            UserChannelModel mine = new UserChannelModel();
            mine.setID(c[0]);
            mine.setChannelName(c[1]);
            mine.setIsHtml("False");
            Assistant.getHelper(host.app).getMode(UserChannelModel.class).create(mine);
        }
        home();
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = host.activities.get(host.activities.size() - 1);
        // Recreating the activity rebuilds home and its fragments, and the new instance is read
        // back from the same controller.
        screen.recreate();
        host.settle();
        HomeActivity home = (HomeActivity) screen.get();
        ((RadioGroup) home.findViewById(R.id.index_rg)).check(R.id.rb_baoliao);
        host.settle();
        // After recreation the tip-off tab holds exactly one child fragment, not one for each
        // creation.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof FragmentIndexBaoLiao) {
                assertEquals(1, page.getChildFragmentManager().getFragments().size());
            }
        }
        // The channel manager's result still reaches the recreated home and drops 体育.
        newsTab(home).getView().findViewById(R.id.main_iv_right).performClick();
        host.settle();
        Assistant.getHelper(host.app).getMode(UserChannelModel.class).deleteById("6");
        shadowOf(home).receiveResult(host.lastStarted(), 20, null);
        host.settle();
        assertEquals(java.util.Arrays.asList("推荐"), tabs(newsTab(home)));
    }

    @Test
    public void onTheSampleDataTheChannelManagerOfAFreshInstallTakesItsFirstChannel() {
        host.close();
        // This Host reads the sample portal data in stubs/portal-data instead of an empty folder,
        // so home meets the data a fresh install would.
        host = new Host(new File("stubs/portal-data"));
        HomeActivity home = home();
        newsTab(home).getView().findViewById(R.id.main_iv_right).performClick();
        PinDaoActivity manager = (PinDaoActivity) host.settle().get(0);
        android.widget.GridView mine = (android.widget.GridView) manager.findViewById(R.id.mGridView);
        android.widget.GridView more = (android.widget.GridView) manager.findViewById(R.id.listView);
        // A fresh install has no channels of its own, and the manager lists four more. Tapping the
        // first moves it to the own grid, coloured with ColorCollects' first colour.
        assertEquals(0, mine.getCount());
        assertEquals(4, more.getCount());
        more.performItemClick(null, 0, 0);
        host.settle();
        assertEquals(1, mine.getCount());
        assertEquals(com.evnedor.base.utils.ColorCollects.getColor(0), ((android.graphics.drawable.ColorDrawable)
                mine.getChildAt(0).findViewById(R.id.relative_item).getBackground()).getColor());
    }

    static String module(String id, String name, String type, String inside, String html, String jumpTo, String isDel, String... more) {
        // Every module gets its name plus "服务" as summary, an empty logo, IndexMultiple 1, and the
        // remark "r-" plus its id; the screens it opens receive that remark as an extra.
        String[] kv = {"ID", id, "ModuleName", name, "ModuleSummry", name + "服务", "ModuleLogo", "", "ModuleType", type,
                "IsInside", inside, "IsHtml", html, "JumpTo", jumpTo, "ReMark", "r-" + id, "IsDel", isDel, "IndexMultiple", "1"};
        // Extra name-value pairs, such as HtmlUrl or IsDuli and DuliID, are appended after the
        // fixed ones.
        String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        return Host.b64Object(all);
    }

    /** The grid's row at that position, as the grid binds it. */
    private static RecyclerView.ViewHolder row(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        // The holder is created and bound directly, so any row can be read whether or not the grid
        // has laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Taps the grid's module of that name and returns the intent it started. */
    private Intent tap(RecyclerView grid, String name) {
        // Only normal module rows are matched by name; header lines are skipped.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(grid, i);
            if (holder.getItemViewType() == IndexServiceAdapter.TYPE_NOR
                    && name.equals(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString())) {
                holder.itemView.performClick();
                // Returns the next started intent, or null when the click started nothing.
                return shadowOf(host.app).getNextStartedActivity();
            }
        }
        // A name found in no row fails the test with that name.
        throw new AssertionError(name);
    }

    @Test
    public void eachServiceOfTheGridOpensItsScreenAfterLoginWhereNeeded() throws Exception {
        List<String> rows = new ArrayList<>();
        // Rows: a top module of type 100; one module per Config.IndexModel key, with the key as
        // JumpTo and IsDel "True"; then a web page, a web vote, an unknown JumpTo, an independent
        // video and a type 2 video module.
        rows.add(module("top", "顶部", "100", "True", "False", "", "False"));
        for (String key : Config.IndexModel.keySet()) {
            rows.add(module(key, key, "6", "True", "False", key, "True"));
        }
        rows.add(module("web", "网页", "1", "False", "False", "", "False", "HtmlUrl", "http://portal.example/w.html"));
        rows.add(module("vote", "投票", "3", "True", "True", "TouPiao", "False", "HtmlUrl", "http://portal.example/v.html"));
        rows.add(module("none", "未知", "3", "True", "False", "nothing", "False"));
        rows.add(module("duli", "独立视频", "1", "True", "False", "shipin", "False", "IsDuli", "True", "DuliID", "d-7"));
        rows.add(module("tv", "视频", "2", "True", "False", "shipin", "False"));
        host.answer("Interface/IndexModule.ashx", "GetIndexMouble", "{\"IndexModule\":[" + String.join(",", rows) + "]}");
        HomeActivity home = home();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recylerview);
        // The section header lines in order: an untitled first one, then 资讯, 便民 and 互动.
        List<String> heads = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(grid, i);
            if (holder.getItemViewType() == IndexServiceAdapter.TYPE_LINE) {
                heads.add(((TextView) holder.itemView).getText().toString());
            }
        }
        assertEquals(java.util.Arrays.asList("", "资讯", "便民", "互动"), heads);
        // Row 1 is the top section, laid out as a FrameLayout.
        assertTrue(row(grid, 1).itemView instanceof android.widget.FrameLayout);
        assertEquals(Config.IndexModel.size() + 9, grid.getAdapter().getItemCount());

        for (String key : Config.IndexModel.keySet()) {
            Intent opened = tap(grid, key);
            String screen = opened.getComponent().getClassName();
            // getActivityInfo throws when the manifest declares no such activity, so every mapped
            // screen must be declared.
            host.app.getPackageManager().getActivityInfo(opened.getComponent(), 0);
            // While logged out, yaoyaole and jifen lead to login; every other key opens the screen
            // that Config.IndexModel maps it to.
            assertEquals(key, key.equals("yaoyaole") || key.equals("jifen") ? "com.evnedor.dtlogin.activity.LoginActivity" : Config.IndexModel.get(key), screen);
        }
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        // Each of these screens receives the module's remark, under its own extra name.
        assertEquals("r-News", tap(grid, "News").getStringExtra("id"));
        assertEquals("r-zhuanti", tap(grid, "zhuanti").getStringExtra("LanMuId"));
        assertEquals("r-NewsList", tap(grid, "NewsList").getStringExtra("lanmuChID"));
        assertEquals("r-VideoList", tap(grid, "VideoList").getStringExtra("DuliID"));
        // The activities screen is really started. It hosts the ActiveActivity fragment, whose
        // back button closes the screen.
        Activity activities = host.start(tap(grid, "HuoDong"));
        host.settle();
        Fragment active = ((FragmentActivity) activities).getSupportFragmentManager().getFragments().get(0);
        assertEquals("com.evnedor.dtactivities.activity.ActiveActivity", active.getClass().getName());
        assertTrue(active.getView().findViewById(R.id.title_bar_back).isShown());
        active.getView().findViewById(R.id.title_bar_back).performClick();
        assertTrue(activities.isFinishing());
        // The bus module passes its name as Title.
        assertEquals("gongjiao", tap(grid, "gongjiao").getStringExtra("Title"));
        // A module with IsDuli "True" opens the independent video screen with its own DuliID.
        Intent duli = tap(grid, "独立视频");
        assertEquals("com.evnedor.dtvideo.activity.DuliVideoActivity", duli.getComponent().getClassName());
        assertEquals("d-7", duli.getStringExtra("DuliID"));
        // A module that is not inside the app opens its HtmlUrl as PageUrl.
        assertEquals("http://portal.example/w.html", tap(grid, "网页").getStringExtra("PageUrl"));
        // The web vote needs login, so while logged out it leads to the login screen.
        assertEquals("com.evnedor.dtlogin.activity.LoginActivity", tap(grid, "投票").getComponent().getClassName());
        // An unknown JumpTo starts nothing and shows this toast.
        assertNull(tap(grid, "未知"));
        assertEquals("暂无该模块!", ShadowToast.getTextOfLatestToast());

        host.login();
        assertEquals("com.evnedor.dtshake.activity.ShakeActivity", tap(grid, "yaoyaole").getComponent().getClassName());
        assertEquals("com.evnedor.dtusercenter.activity.StoreActivity", tap(grid, "jifen").getComponent().getClassName());
        // Once logged in, the vote page gets the user's GUID appended to its HtmlUrl.
        Intent vote = tap(grid, "投票");
        assertEquals("com.evnedor.newslib3.activity.NewsWebView", vote.getComponent().getClassName());
        assertEquals("http://portal.example/v.html?UserGUID=guid-1", vote.getStringExtra("PageUrl"));

        // The services tab is fragment 2. Its first child is the top section, a pager of module
        // pages with one dot per page.
        Fragment services = home.getSupportFragmentManager().getFragments().get(2);
        android.view.View topView = services.getChildFragmentManager().getFragments().get(0).getView();
        ViewPager top = (ViewPager) topView.findViewById(R.id.viewpager);
        // Four modules per page, rounded up: for example, 10 modules give (10 + 3) / 4 = 3 pages.
        int pages = (Config.IndexModel.size() + 3) / 4;
        assertEquals(pages, top.getAdapter().getCount());
        assertEquals(pages, ((ViewGroup) topView.findViewById(R.id.oval)).getChildCount());
        android.widget.GridView first = (android.widget.GridView) host.find(top, android.widget.GridView.class);
        // The first module on the first page opens the screen mapped to its name.
        first.performItemClick(first.getChildAt(0), 0, 0);
        Intent fromTop = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Config.IndexModel.get(((TextView) first.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()),
                fromTop.getComponent().getClassName());
    }

    @Test
    public void withoutThePortalTheGridShowsTheModulesKeptLastTimeOrWaitsForAPullDown() {
        // The first answer cannot be read, so the grid stays empty and no second request is made.
        host.answer("Interface/IndexModule.ashx", "GetIndexMouble", "not json");
        HomeActivity first = home();
        assertEquals(0, ((RecyclerView) first.findViewById(R.id.recylerview)).getAdapter().getItemCount());
        assertEquals(1, host.requests("GetIndexMouble"));
        // a module the portal drops later is not kept
        host.answer("Interface/IndexModule.ashx", "GetIndexMouble", "{\"IndexModule\":[" + module("web", "网页", "1", "False", "False", "", "False",
                "HtmlUrl", "http://portal.example/w.html") + "]}");
        home();
        host.answer("Interface/IndexModule.ashx", "GetIndexMouble", "{\"IndexModule\":[" + module("bus", "公交", "6", "True", "False",
                "gongjiao", "False") + "]}");
        home();
        // With the portal unreadable again, the grid shows the modules of the last readable
        // answer: two rows, with 公交 in row 1.
        host.answer("Interface/IndexModule.ashx", "GetIndexMouble", "not json");
        HomeActivity again = home();
        RecyclerView grid = (RecyclerView) again.findViewById(R.id.recylerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("公交", ((TextView) row(grid, 1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Every action the code sends (as basePackage + name, or in HybridUtils' web links) and the screen it must reach. */
    private static final String[][] SCREENS = {
            {"home", "com.drabetro.huaihua.activity.HomeActivity"}, {"lead", "com.evnedor.dtflash.activity.LeadActivity"},
            {"login", "com.evnedor.dtlogin.activity.LoginActivity"}, {"uploadHeadImg", "com.evnedor.dtusercenter.activity.UploadHeadImgActivity"},
            {"ttoreActivity", "com.evnedor.dtusercenter.activity.StoreActivity"}, {"aboutus", "com.evnedor.dtsetting.activity.AboutUsActivity"},
            {"MyExchangeCodeActivity", "com.evnedor.myinvite.activity.MyExchangeCodeActivity"},
            {"newsList", "com.evnedor.newslib3.activity.NewsListActivity"}, {"NewsDetail", "com.evnedor.newslib3.activity.TestNewsDetailActivity"},
            {"NewsWeb", "com.evnedor.newslib3.activity.NewsWebView"}, {"newsTheme", "com.evnedor.newslib3.activity.NewsTheme"},
            {"newsTopic", "com.evnedor.newslib3.activity.NewTopiceMoreActivity"}, {"images", "com.evnedor.newslib3.activity.ImageDetailActivity"},
            {"tuji", "com.evnedor.newslib3.activity.TuJiActivity"}, {"common", "com.evnedor.newslib3.activity.CommonActivity"},
            {"commonActivity", "com.evnedor.newslib3.activity.CommonActivity"}, {"newsSeach", "com.evnedor.dtsearch.activity.ActivitySearch"},
            {"vod", "com.evnedor.dtvoc.activity.DianBoActivity"}, {"videoList", "com.evnedor.dtvoc.activity.VideoListActivity"},
            {"videoplay", "com.evnedor.dtvoc.activity.VideoPlay6"}, {"VideoMainActivity", "com.evnedor.dtvoc.activity.VideoPlay6"},
            {"TVShowList", "com.evnedor.base.livelib.activtity.TVShowActivity"}, {"liveVideo", "com.evnedor.base.livelib.activtity.LiveMainActivity"},
            {"zhiboList", "com.drabetro.huaihua.activity.ZhiboListActivity"}, {"shake", "com.evnedor.dtshake.activity.ShakeActivity"},
            {"shakeNew", "com.evnedor.dtshake.activity.ActivityShakeNew"}, {"commodityDetails", "com.evnedor.dtshake.activity.CommodityDetails"},
            {"GoodsDetail", "com.evnedor.dtshop.activity.GoodsDetailActivity"}, {"OrderDetailNew", "com.evnedor.dtshop.activity.OrderDetailNewActivity"},
            {"scan", "com.evnedor.dtshop.activity.CaptureActivity"}, {"baoliao", "com.drabetro.huaihua.activity.BaoLiaoActivity"},
            {"mybaoliao", "com.evnedor.dtbaoliao.activity.MyBaoLiaoFragment"}, {"baoliaoDetail", "com.evnedor.dtbaoliao.activity.BaoliaoDetailActivity"},
            {"ImageBucket", "com.evnedor.dtbaoliao.activity.ImageBucketActivity"}, {"bus", "com.evnedor.activity.BusActivity"},
            {"activityWeather", "activity.ActivityWeather"}};

    private String screen(Intent intent) {
        // resolveActivity gives null when no activity in the manifest takes the intent.
        android.content.pm.ResolveInfo info = host.app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void everyActionTheCodeSendsAndEveryWebLinkReachesItsScreenThroughTheManifest() throws Exception {
        java.util.Map<String, String> screens = new java.util.TreeMap<>();
        for (String[] s : SCREENS) {
            screens.put(s[0], s[1]);
        }
        java.util.Set<String> sent = new java.util.TreeSet<>();
        // Matches basePackage or getPackageName() joined to a literal name, with or without a
        // leading dot; group 2 is the action name.
        java.util.regex.Pattern send = java.util.regex.Pattern.compile("(basePackage|getPackageName\\(\\)) *\\+ *\"\\.?([A-Za-z]+)\"");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(new File("src/main/java").toPath())) {
            // Every Java file under src/main/java is scanned, so each new action sent this way
            // needs its own entry in SCREENS.
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                java.util.regex.Matcher m = send.matcher(new String(java.nio.file.Files.readAllBytes(file), "UTF-8"));
                while (m.find()) {
                    sent.add(m.group(2));
                }
            }
        }
        // HybridUtils' private static map links web names to actions. Its values, minus their
        // first character, are actions as well.
        java.lang.reflect.Field links = com.evnedor.base.utils.HybridUtils.class.getDeclaredField("map");
        links.setAccessible(true);
        java.util.Map<String, String> map = (java.util.Map<String, String>) links.get(null);
        for (String action : map.values()) {
            sent.add(action.substring(1));
        }
        // The sent actions and the SCREENS keys must be exactly the same set, so a stale entry
        // fails the test just as an action with no entry does.
        assertEquals(screens.keySet(), sent);
        for (String action : sent) {
            // Each action, prefixed with the app's package, must resolve through the manifest to
            // its listed screen.
            assertEquals(action, screens.get(action), screen(new Intent("com.drabetro.huaihua." + action)));
        }

        Activity page = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        for (java.util.Map.Entry<String, String> link : map.entrySet()) {
            // Each web link "$name/" must start an intent that resolves to the screen of the
            // action it maps to.
            com.evnedor.base.utils.HybridUtils.HtmlEvent("http://portal.example/news.html$" + link.getKey() + "/", page);
            assertEquals(link.getKey(), screens.get(link.getValue().substring(1)), screen(shadowOf(host.app).getNextStartedActivity()));
        }
        // The tip-off action hosts the tip-off list, and its back button closes the screen.
        Activity tipOffs = host.start(new Intent("com.drabetro.huaihua.baoliao"));
        host.settle();
        assertTrue(((FragmentActivity) tipOffs).getSupportFragmentManager().getFragments().get(0) instanceof BaoLiaoTabListFragment);
        tipOffs.findViewById(R.id.title_bar_back).performClick();
        assertTrue(tipOffs.isFinishing());
    }
}
