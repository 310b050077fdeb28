/*
 * Robolectric tests for the news screens, run against a fake portal. Each test registers canned
 * replies with host.answer and opens a screen through host.start with an intent. It then runs the
 * queued work with settle or advance and drives the views. The asserts check the views, the local
 * tables reached through Assistant, the shared preferences, and the requests that host.portal
 * recorded. A new Host is built for every test in its own temporary folder and closed afterwards.
 * Tests that need a user call host.login first; to change a screen's lifecycle, a test gets that
 * screen's controller from the host's list of started activities.
 */
package com.evnedor.newslib3;

import static com.drabetro.huaihua.Host.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.model.UserChannelModel;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.recorder.FFmpegRecorderActivity;
import com.drabetro.huaihua.fragment.IndexRead;
import com.evnedor.base.model.DigPai;
import com.evnedor.dtscan.activity.CaptureResultActivity;
import com.evnedor.newslib3.activity.NewTopiceMoreActivity;
import com.evnedor.newslib3.activity.NewsPinglunActivity;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.base.model.HotArea;
import com.evnedor.base.view.HotClickView;
import com.evnedor.newslib3.activity.ActivityNewsFromIndex;
import com.evnedor.newslib3.activity.CityHotImgActivity;
import com.evnedor.newslib3.activity.CityHotListActivity;
import com.evnedor.newslib3.activity.TestNewsDetailActivity;
import com.evnedor.newslib3.activity.NewsActivity;
import com.evnedor.newslib3.activity.PinDaoActivity;
import com.evnedor.newslib3.model.ChannelModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import com.evnedor.base.model.Photos;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The news section: channels and their feeds, the channel manager. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Each test gets a fresh temporary folder, so the portal folder and any pictures or clips a
     * test writes are removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Rebuilt in setUp for every test, so answers, recorded requests and the login state never
     * carry from one test to the next.
     */
    Host host;

    /**
     * Gives the Host a new portal folder inside the temporary folder; this must happen before any
     * test touches host.
     */
    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
    }

    /**
     * Runs after every test, including failed ones, so each Host is closed before the next one is
     * built.
     */
    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Builds one entry for a NewsChannel list. EnChName is empty and IsDel is False, so the
     * channel can be removed in the channel manager. When isHtml is True and a url is given, the
     * channel becomes a web page tab, as the first test shows.
     */
    static String channel(String id, String name, String isHtml, String url) {
        return Host.b64Object("ID", id, "ChannelName", name, "IsHtml", isHtml, "ChannelUrl", url, "EnChName", "",
                "IsDel", "False");
    }

    /**
     * Builds one feed row. The ResourceGUID is "g-" plus the id, so news("3", ...) opens a detail
     * screen with ID g-3. css and flag pass straight into ResourceCSS and ResourceFlag. Summary
     * and SmallPicUrl are empty, ResourceType is 1 and FakeReadNo is 5.
     */
    static String news(String id, String title, String css, String flag) {
        return Host.b64Object("ID", id, "ResourceGUID", "g-" + id, "Title", title, "ResourceCSS", css, "Summary", "",
                "SmallPicUrl", "", "ResourceFlag", flag, "ResourceType", "1", "FakeReadNo", "5");
    }

    /**
     * Counts the adapter items of the recyclerView found under root. This works for a fragment's
     * view and for an activity's content view alike, and it fails if root has no such view.
     */
    static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** A finger pulling the layout's content (scrolled to its end first) by dy (negative: up) and letting go. */
    static void pull(ViewGroup layout, int dy) {
        // With a negative dy the child is scrolled far past its end, so an upward pull happens at
        // the bottom; otherwise the child is at the top. For example, with dy -300 the touch goes
        // down at y 300, moves to 0 and lifts at 0.
        layout.getChildAt(0).scrollTo(0, dy < 0 ? 100000 : 0);
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    /**
     * Asks the adapter for a freshly built row view, passing a null convertView, instead of taking
     * a visible child. This lets a row be read even when it is not laid out on screen.
     */
    static String label(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txtNewsSubscriptStyle4)).getText().toString();
    }

    /** Runs the app until the page is told of the uploaded files. */
    void uploaded(android.webkit.WebView web) {
        // The wait ends on the scheme of the last URL the web view loaded. Any earlier javascript:
        // load would therefore end the wait as well.
        host.settleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript"));
    }

    /**
     * Finds the controller by identity among the activities the host has started. It throws
     * IllegalStateException for any activity that was not opened through host.start.
     */
    ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : host.activities) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalStateException();
    }

    /**
     * The section requests its channels with the id extra as parentID and saves them locally under
     * that parent. It builds one tab per channel and shows the first channel's feed. A channel
     * marked IsHtml shows a web page instead.
     */
    @Test
    public void aSectionShowsItsChannelsAsTabsAndPages() {
        host.answer("interface/NewsChannelAPI.ashx", "GetNewsChannelList", list("NewsChannel",
                channel("11", "要闻", "False", ""), channel("12", "直播", "True", "http://portal.example/live.html")));
        host.answer("interface/NewsChildAPI.ashx", "GetNewsChildDownList", list("NewsList",
                news("1", "第一条", "1", "7"), news("2", "第二条", "1", "")));
        Activity section = host.start(new Intent(host.app, ActivityNewsFromIndex.class).putExtra("id", "7").putExtra("name", "本地"));
        host.settle();
        // The parentID sent is the intent's id extra, 7.
        assertEquals("7", host.portal.last("GetNewsChannelList").param("parentID"));
        assertEquals("本地", ((TextView) section.findViewById(R.id.command_title)).getText().toString());
        ViewGroup tabs = (ViewGroup) section.findViewById(R.id.tab_content);
        assertEquals(2, tabs.getChildCount());
        assertEquals("直播", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Both channels are stored in the ChannelModel table under ParentID 7, one row each.
        assertEquals(2, Assistant.getHelper(host.app).getMode(ChannelModel.class).queryForEq("ParentID", "7").size());

        ViewPager pager = (ViewPager) section.findViewById(R.id.viewpager);
        // The first fragment is the feed of the first channel, so its request carries ChID 11, and
        // it lists both answered rows.
        NewsActivity first = (NewsActivity) ((FragmentActivity) section).getSupportFragmentManager().getFragments().get(0);
        assertEquals("11", host.portal.last("GetNewsChildDownList").param("ChID"));
        assertEquals(2, rows(first.getView()));

        // Tapping the second tab moves the pager to page 1. That page holds a web view loading the
        // channel's ChannelUrl.
        tabs.getChildAt(1).performClick();
        host.settle();
        assertEquals(1, pager.getCurrentItem());
        View web = host.find(pager, android.webkit.WebView.class);
        assertEquals("http://portal.example/live.html", shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
    }

    /**
     * The section is closed before the channel reply arrives. The reply is then delivered to a
     * destroyed activity, and the test only expects no failure and the request that was sent.
     */
    @Test
    public void aSectionLeftBeforeItsChannelsArriveClosesQuietly() {
        host.answer("interface/NewsChannelAPI.ashx", "GetNewsChannelList", list("NewsChannel", channel("11", "要闻", "False", "")));
        Activity section = host.start(new Intent(host.app, ActivityNewsFromIndex.class).putExtra("id", "0").putExtra("name", "资讯"));
        // The return button is tapped before any settle, so the channel request is still pending
        // when the screen finishes.
        section.findViewById(R.id.command_return).performClick();
        assertTrue(section.isFinishing());
        // The activity is driven to destroyed first; only then does settle deliver the pending
        // reply.
        controller(section).pause().stop().destroy();
        host.settle();
        assertEquals("0", host.portal.last("GetNewsChannelList").param("parentID"));
        assertTrue(section.isDestroyed());
    }

    /**
     * The first photo has no PhotoDescription and is still counted. Collecting while logged out
     * leads to login, and collecting again afterwards sends the user's GUID.
     */
    @Test
    public void aPhotoWithoutDescriptionIsShownAndACollectAfterLoggingInCarriesTheUser() {
        host.answer("Interface/D5MTImgsApi.ashx", "GetImgsByPhotosId", list("Photos",
                Host.b64Object("PhotoUrl", "http://portal.example/1.jpg", "PhotoTitle", "一"),
                Host.b64Object("PhotoUrl", "http://portal.example/2.jpg", "PhotoTitle", "二", "PhotoDescription", "第二张")));
        host.answer("interface/RegisterUserCollectAPI.ashx", "InsertUserCollect", list("UserCollect",
                Host.b64Object("Result", "Success", "ID", "c-8")));
        // The newdetail map carries GUID and RPID. RPID is sent as PhotosID when the set loads,
        // and GUID is sent as CollectID.
        HashMap<String, String> news = new HashMap<String, String>();
        news.put("GUID", "g-5");
        news.put("RPID", "r1");
        Activity set = host.start(new Intent("com.drabetro.huaihua.images").putExtra("newdetail", news));
        host.settle();
        assertEquals(2, ((ViewPager) set.findViewById(R.id.pager)).getAdapter().getCount());
        // The counter shows the one-based current position over the total, so the first of two
        // photos reads 1/2.
        assertEquals("1/2", ((TextView) set.findViewById(R.id.txt_count)).getText().toString());

        // No user is logged in yet, so this tap starts the login action instead of sending
        // InsertUserCollect.
        set.findViewById(R.id.newsDe_layout_shoucang).performClick();
        host.settle();
        assertEquals("com.drabetro.huaihua.login", host.lastStarted().getAction());
        host.login();
        // The pause and resume let the screen read the user again after host.login. The expected
        // UserGUID guid-1 is the user that host.login sets up.
        controller(set).pause().resume();
        set.findViewById(R.id.newsDe_layout_shoucang).performClick();
        host.settle();
        assertEquals("g-5", host.portal.last("InsertUserCollect").param("CollectID"));
        assertEquals("guid-1", host.portal.last("InsertUserCollect").param("UserGUID"));
    }

    /**
     * No channel list is answered, so the manager has only the locally saved subscription to show.
     * Removing it empties both the grid and the table.
     */
    @Test
    public void aSubscribedChannelIsRemovedWhileTheServerListIsMissing() {
        UserChannelModel sport = new UserChannelModel();
        sport.setID("12");
        sport.setChannelName("体育");
        sport.setIsDel("False");
        sport.setEnChName("");
        // The subscription is written straight into the UserChannelModel table, before the manager
        // opens.
        Assistant.getHelper(host.app).getMode(UserChannelModel.class).create(sport);
        Activity pinDao = host.start(new Intent(host.app, PinDaoActivity.class));
        host.settle();
        GridView mine = (GridView) pinDao.findViewById(R.id.mGridView);
        assertEquals(1, mine.getCount());
        // Channel 12 is removable because IsDel is False, so tapping it takes it out of the grid
        // and the table at once.
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        host.settle();
        assertEquals(0, mine.getCount());
        assertEquals(0, Assistant.getHelper(host.app).getMode(UserChannelModel.class).countOf());
    }

    /**
     * Trace by channel id. Channel 10 is fixed and the server offers 11, 12 and 13; the steps
     * below move, reorder and remove channels until 10 and 12 remain, and the section rebuilds its
     * tabs from that result.
     */
    @Test
    public void theChannelManagerAddsRemovesAndReordersChannelsAndTheSectionFollows() {
        UserChannelModel fixed = new UserChannelModel();
        fixed.setID("10");
        fixed.setChannelName("头条");
        fixed.setIsDel("True");
        fixed.setEnChName("");
        // IsDel True marks channel 10 as fixed; tapping it only shows the cannot-cancel toast.
        Assistant.getHelper(host.app).getMode(UserChannelModel.class).create(fixed);
        host.answer("interface/NewsChannelAPI.ashx", "GetNewsChannelList", list("NewsChannel",
                channel("11", "要闻", "False", ""), channel("12", "体育", "False", ""), channel("13", "财经", "False", "")));
        Activity section = host.start(new Intent(host.app, ActivityNewsFromIndex.class).putExtra("id", "0").putExtra("name", "资讯"));
        host.settle();
        assertEquals(3, ((ViewGroup) section.findViewById(R.id.tab_content)).getChildCount());

        section.findViewById(R.id.main_iv_right).performClick();
        // The first entry of the list that settle returns is taken as the channel manager just
        // opened from the section.
        PinDaoActivity pinDao = (PinDaoActivity) host.settle().get(0);
        GridView mine = (GridView) pinDao.findViewById(R.id.mGridView);
        GridView more = (GridView) pinDao.findViewById(R.id.listView);
        // The upper grid holds only local channel 10; the lower grid holds the three server
        // channels.
        assertEquals(1, mine.getCount());
        assertEquals(3, more.getCount());
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        host.settle();
        assertEquals("该频道不能取消", ShadowToast.getTextOfLatestToast());
        // Each tap on position 0 of the lower grid moves its first remaining channel up, first 11
        // and then 12. That leaves 10, 11, 12 above and 13 below. The view argument is null, so
        // the click listener must work without it.
        more.performItemClick(null, 0, 0);
        more.performItemClick(null, 0, 0);
        host.settle();
        assertEquals(3, mine.getCount());
        assertEquals(1, more.getCount());

        // A long click on position 2 (channel 12) starts a drag, and the move and release over
        // child 1 drop it there, giving 10, 12, 11. Tapping position 2 then removes 11, so the
        // lower grid holds two channels.
        mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(2), 2, 2);
        View target = mine.getChildAt(1);
        mine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5, 0));
        mine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5, 0));
        host.settle();
        mine.performItemClick(mine.getChildAt(2), 2, 2);
        host.settle();
        assertEquals(2, more.getCount());

        // Back finishes the manager with result code 20, and the table keeps 10 then 12 in that
        // order.
        pinDao.findViewById(R.id.rela_titl_back).performClick();
        assertTrue(pinDao.isFinishing());
        assertEquals(20, shadowOf(pinDao).getResultCode());
        List<UserChannelModel> kept = Assistant.getHelper(host.app).getMode(UserChannelModel.class).queryForAll();
        assertEquals(2, kept.size());
        assertEquals("体育", kept.get(1).getChannelName());

        // The result is delivered between pause and resume, as on a real return. Code 20 makes the
        // section rebuild its tabs and pages from the saved channels, with channel 10 first.
        controller(section).pause();
        shadowOf(section).receiveResult(new Intent(section, PinDaoActivity.class), 20, null);
        controller(section).resume();
        host.settle();
        ViewGroup tabs = (ViewGroup) section.findViewById(R.id.tab_content);
        assertEquals(2, tabs.getChildCount());
        assertEquals("体育", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(2, ((ViewPager) section.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("头条", ((ViewPager) section.findViewById(R.id.viewpager)).getAdapter().getPageTitle(0));
    }

    /**
     * The feed page loads its rows and its banner ads, labels the rows, and opens a detail screen
     * from an ad. It adds older rows on an upward pull and reloads on a downward pull. Offline, it
     * shows what it stored without sending requests.
     */
    @Test
    public void aChannelListShowsItsAdsAndLabelledRowsRefreshesLoadsMoreAndKeepsThemOffline() {
        // replace swaps every closing brace, so this relies on the built object having only the
        // one at its end. The second row thereby gains HornName and HornColor fields.
        host.answer("interface/NewsChildAPI.ashx", "GetNewsChildDownList", list("NewsList", news("1", "第一条", "1", "7"),
                news("2", "第二条", "1", "").replace("}", ",\"HornName\":\"5o6o6I2Q\",\"HornColor\":\"RkY2NjAw\"}")));
        // The ad links with LinkTo 1. The test expects the part of LinkUrl after the comma to
        // become the detail screen's ID extra.
        host.answer("Interface/ADsAPI.ashx", "ListAd", list("ADs", Host.b64Object("ID", "ad1", "ADName", "广告一",
                "ImgUrl", "http://portal.example/ad.png", "LinkTo", "1", "LinkUrl", "1,guid-9", "ChID", "5", "ADTypeID", "1")));
        Activity page = host.start(new Intent("com.drabetro.huaihua.newsList").putExtra("lanmuChID", "5").putExtra("ChannelName", "本地新闻"));
        host.settle();
        assertEquals("本地新闻", ((TextView) page.findViewById(R.id.title_bar_center)).getText().toString());
        assertEquals("5", host.portal.last("GetNewsChildDownList").param("ChID"));
        // The ad request carries ADType 2; it is not the ADTypeID of the answered ad.
        assertEquals("2", host.portal.last("ListAd").param("ADType"));
        ListView list = (ListView) page.findViewById(R.id.lvNewsList);
        assertEquals(2, list.getCount());
        assertEquals("热点", label(list, 0));
        assertEquals("推荐", label(list, 1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ad_news).getVisibility());

        // Tapping the banner image records a statistics hit with the ad's ID as OPID and opens the
        // detail screen.
        host.find(page.findViewById(R.id.adgallery), android.widget.ImageView.class).performClick();
        List<Activity> opened = host.settle();
        assertEquals("ad1", host.portal.last("InsertADStatistics").param("OPID"));
        assertEquals("guid-9", opened.get(0).getIntent().getStringExtra("ID"));
        assertEquals(TestNewsDetailActivity.class, opened.get(0).getClass());

        // The answer for older rows is registered before the pull; at this point the list shows
        // two rows.
        host.answer("interface/NewsChildAPI.ashx", "GetNewsChildUpList", list("NewsList", news("3", "第三条", "1", "")));
        // This pull is upward at the end of the list. The two-second advance runs the clock so
        // that work scheduled after the release gets to run.
        pull((ViewGroup) page.findViewById(R.id.pull_refresh), -300);
        host.advance(Duration.ofSeconds(2));
        assertEquals("5", host.portal.last("GetNewsChildUpList").param("ChID"));
        // dtop is 2, matching the two rows shown before the pull. The single answered row then
        // raises the count to 3.
        assertEquals("2", host.portal.last("GetNewsChildUpList").param("dtop"));
        assertEquals(3, list.getCount());
        // The added row sits at position 2 and opens a detail screen with its GUID, g-3.
        list.performItemClick(null, 2, 2);
        assertEquals("g-3", host.settle().get(0).getIntent().getStringExtra("ID"));
        // The downward pull at the top reloads from GetNewsChildDownList, which still answers two
        // rows, so the added row is dropped.
        pull((ViewGroup) page.findViewById(R.id.pull_refresh), 300);
        host.advance(Duration.ofSeconds(2));
        assertEquals(2, list.getCount());

        // The active network is removed, and portal.clear forgets earlier requests. The null
        // checks below therefore prove that the offline page sent none.
        shadowOf((ConnectivityManager) host.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.portal.clear();
        Activity offline = host.start(new Intent("com.drabetro.huaihua.newsList").putExtra("lanmuChID", "5"));
        host.settle();
        assertEquals(null, host.portal.last("NewsChildAPI"));
        assertEquals(null, host.portal.last("ListAd"));
        // With no requests made, the two rows and the visible banner can only come from what the
        // first page stored.
        assertEquals(2, ((ListView) offline.findViewById(R.id.lvNewsList)).getCount());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ad_news).getVisibility());
    }

    /**
     * Registers one article reply for GUID g-1 with a comment count of 4 and comments allowed; two
     * tests share it.
     */
    void article() {
        host.answer("interface/newsApi.ashx", "GetNewsDetail", list("NewsDetail", Host.b64Object("ID", "n1", "GUID", "g-1",
                "Title", "怀化新闻", "SourceForm", "怀化日报", "CREATEDATE", "2018-06-01", "CONTENT", "<p>正文</p>",
                "CommentNum", "4", "isComment", "True")));
    }

    /**
     * A logged-in user opens the article. It is rendered at the stored font size with one related
     * story, then shared to a platform, collected and uncollected.
     */
    @Test
    public void anArticleShowsItsTextInTheChosenSizeWithRelatedNewsAndIsSharedAndCollected() {
        host.login();
        // A stored FONTSIZE of 2 is expected to show up as 20px in the HTML handed to the web
        // view.
        host.app.getSharedPreferences("SETTING", 0).edit().putInt("FONTSIZE", 2).commit();
        article();
        host.answer("interface/newsApi.ashx", "GetRelatedNews", list("RelatedNews",
                Host.b64Object("RelatedGUID", "g-2", "RelatedTitle", "相关一", "RelatedSmallPicUrl", "")));
        Activity detail = host.start(new Intent("com.drabetro.huaihua.NewsDetail").putExtra("ID", "g-1").putExtra("ResourceType", "1"));
        host.settle();
        assertEquals("g-1", host.portal.last("GetNewsDetail").param("ID"));
        assertEquals("怀化新闻", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The comment button shows the article's CommentNum after a space.
        assertEquals("评论 4", ((TextView) detail.findViewById(R.id.tv_pinglun)).getText().toString());
        String html = shadowOf((android.webkit.WebView) host.find(detail.findViewById(R.id.wv_content),
                android.webkit.WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("font-size:20px") && html.contains("<p>正文</p>"));
        RecyclerView related = (RecyclerView) detail.findViewById(R.id.rv_related);
        assertEquals(1, related.getAdapter().getItemCount());
        // The related row opens a detail screen for its RelatedGUID.
        related.getChildAt(0).performClick();
        assertEquals("g-2", host.settle().get(0).getIntent().getStringExtra("ID"));

        // ShareSDK.sent is a static list, so it is cleared here to make index 0 this share.
        ShareSDK.sent.clear();
        detail.findViewById(R.id.iv_share).performClick();
        GridView platforms = (GridView) host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // The second platform in the share dialog's grid is chosen. The shared URL is the portal's
        // share page with the article's GUID, and the title is the article's.
        platforms.performItemClick(platforms, 1, 1);
        assertEquals("http://portal.example/Share/Shares.aspx?guid=g-1", ShareSDK.sent.get(0).getUrl());
        assertEquals("怀化新闻", ShareSDK.sent.get(0).getTitle());

        // Both answers are registered before the first tap: the first tap inserts and the second
        // deletes.
        host.answer("interface/RegisterUserCollectAPI.ashx", "InsertUserCollect", list("UserCollect",
                Host.b64Object("Result", "Success", "ID", "c-7")));
        host.answer("interface/RegisterUserCollectAPI.ashx", "DelUserCollect", list("UserCollect", Host.b64Object("Result", "Success")));
        detail.findViewById(R.id.iv_collect).performClick();
        host.settle();
        assertEquals("g-1", host.portal.last("InsertUserCollect").param("CollectID"));
        // The server's ID c-7 is stored locally under the article's GUID. The delete later sends
        // that stored ID, not the GUID.
        assertEquals("c-7", Assistant.getHelper(host.app).getMode(UserCollects.class).queryForId("g-1").getID());
        detail.findViewById(R.id.iv_collect).performClick();
        host.settle();
        assertEquals("c-7", host.portal.last("DelUserCollect").param("ID"));
        assertEquals(0, Assistant.getHelper(host.app).getMode(UserCollects.class).countOf());
        assertEquals("已取消收藏！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Comments are listed for the article's GUID. Posting needs a login and non-empty text, and a
     * successful post raises the detail screen's count from 4 to 5.
     */
    @Test
    public void anArticlesCommentsAreReadAndAPostedOneRaisesItsCount() {
        article();
        host.answer("interface/CommentAPI.ashx", "GetCommentList", list("NewsPinglun",
                Host.b64Object("ID", "p1", "UserNickName", "小王", "content", "好文章", "addTime", "10:00")));
        host.answer("interface/CommentAPI.ashx", "InsertContent", list("comments", Host.b64Object("Result", "Success")));
        Activity detail = host.start(new Intent("com.drabetro.huaihua.NewsDetail").putExtra("ID", "g-1"));
        host.settle();
        detail.findViewById(R.id.tv_pinglun).performClick();
        // The detail screen is paused, as it would be under the comments screen, and resumed at
        // the end to check that its count is refreshed.
        controller(detail).pause();
        NewsPinglunActivity comments = (NewsPinglunActivity) host.settle().get(0);
        assertEquals("g-1", host.portal.last("GetCommentList").param("rid"));
        assertEquals(1, ((ListView) comments.findViewById(R.id.lv_pinglun)).getCount());

        // The first send happens while logged out and opens login. After login, an empty box only
        // gives a toast.
        comments.findViewById(R.id.btn_send).performClick();
        host.settle();
        assertEquals("com.drabetro.huaihua.login", host.lastStarted().getAction());
        host.login();
        comments.findViewById(R.id.btn_send).performClick();
        assertEquals("请先输入内容！", ShadowToast.getTextOfLatestToast());
        ((TextView) comments.findViewById(R.id.et_pinglun)).setText("说得好");
        comments.findViewById(R.id.btn_send).performClick();
        host.settle();
        // The post carries the typed text, the logged-in user's GUID and the article's GUID as
        // rid.
        assertEquals("说得好", host.portal.last("InsertContent").param("commentContent"));
        assertEquals("guid-1", host.portal.last("InsertContent").param("userGUID"));
        assertEquals("g-1", host.portal.last("InsertContent").param("rid"));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

        // No new detail reply is answered, yet the count reads 5 on resume, one more than the
        // article's 4.
        controller(detail).resume();
        assertEquals("评论 5", ((TextView) detail.findViewById(R.id.tv_pinglun)).getText().toString());
    }

    /**
     * The set is fetched by RPID and paged with arrows, and a like is sent once. A second screen
     * shows a local list of four photos that follows both swipes and arrows.
     */
    @Test
    public void aPhotoSetIsPagedAndLikedAndTheSwiperFollowsSwipesAndArrows() {
        host.login();
        host.answer("Interface/D5MTImgsApi.ashx", "GetImgsByPhotosId", list("Photos",
                Host.b64Object("PhotoUrl", "http://portal.example/1.jpg", "PhotoTitle", "一", "PhotoDescription", "第一张"),
                Host.b64Object("PhotoUrl", "http://portal.example/2.jpg", "PhotoTitle", "二", "PhotoDescription", "第二张")));
        host.answer("interface/newsApi.ashx", "AddGoodPoint", list("GoodPoint", Host.b64Object("Result", "Success")));
        HashMap<String, String> news = new HashMap<String, String>();
        news.put("GUID", "g-5");
        news.put("RPID", "r1");
        news.put("Title", "图集");
        Activity set = host.start(new Intent("com.drabetro.huaihua.images").putExtra("newdetail", news));
        host.settle();
        assertEquals("r1", host.portal.last("GetImgsByPhotosId").param("PhotosID"));
        assertEquals(2, ((ViewPager) set.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("1/2", ((TextView) set.findViewById(R.id.txt_count)).getText().toString());
        // The right arrow moves to the second photo: the counter reads 2/2 and the second
        // description shows.
        set.findViewById(R.id.icon_right).performClick();
        assertEquals("2/2", ((TextView) set.findViewById(R.id.txt_count)).getText().toString());
        assertEquals("第二张", ((TextView) set.findViewById(R.id.text_content1)).getText().toString());
        // The like sends Cid g-5 and saves a DigPai record under g-5. The second tap finds that
        // record and only toasts.
        set.findViewById(R.id.imageView5).performClick();
        host.settle();
        assertEquals("g-5", host.portal.last("AddGoodPoint").param("Cid"));
        assertTrue(Assistant.getHelper(host.app).getMode(DigPai.class).idExists("g-5"));
        set.findViewById(R.id.imageView5).performClick();
        assertEquals("您已经赞过了！", ShadowToast.getTextOfLatestToast());

        // Four photos are passed as a parcelable list with no server reply. current is zero-based,
        // so index 1 starts the counter at 2/4 with the second description.
        ArrayList<Photos> photos = new ArrayList<Photos>();
        for (int i = 1; i <= 4; i++) {
            Photos p = new Photos();
            p.setPhotoTitle("图" + i);
            p.setPhotoDescription("说明" + i);
            photos.add(p);
        }
        Activity swiper = host.start(new Intent("com.drabetro.huaihua.tuji").putParcelableArrayListExtra("tuji", photos).putExtra("current", 1));
        TextView count = (TextView) swiper.findViewById(R.id.txt_count);
        assertEquals("2/4", count.getText().toString());
        assertEquals("说明2", ((TextView) swiper.findViewById(R.id.text_content1)).getText().toString());
        ((ViewPager) swiper.findViewById(R.id.viewer)).setCurrentItem(3);
        assertEquals("4/4", count.getText().toString());
        swiper.findViewById(R.id.icon_left).performClick();
        assertEquals("3/4", count.getText().toString());
        assertEquals("说明3", ((TextView) swiper.findViewById(R.id.text_content1)).getText().toString());
    }

    /**
     * The web page requires a login. It treats URLs carrying the evnedor$ marker as commands, and
     * it uploads a chosen picture before telling the page the new record's ID.
     */
    @Test
    public void theHybridPageLogsInFollowsItsLinksAndUploadsAPicture() throws Exception {
        // The PageUrl ends with an empty EvneDorUserGuid parameter, so a logged-out user goes to
        // login first. After the resume, the page loads the URL with guid-1 appended.
        Activity page = host.start(new Intent("com.drabetro.huaihua.NewsWeb").putExtra("Title", "活动")
                .putExtra("PageUrl", "http://portal.example/act.html?EvneDorUserGuid="));
        host.settle();
        assertEquals("com.drabetro.huaihua.login", host.lastStarted().getAction());
        host.login();
        controller(page).pause().resume();
        android.webkit.WebView web = (android.webkit.WebView) host.find(page.findViewById(R.id.wvCommon), android.webkit.WebView.class);
        assertEquals("http://portal.example/act.html?EvneDorUserGuid=guid-1", shadowOf(web).getLastLoadedUrl());

        // The URLs are passed to the page's own client. denglu gives a toast when already logged
        // in. NewsDetail@ opens a detail screen for the GUID after the @. A plain URL is loaded by
        // the web view.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://portal.example/evnedor$denglu/");
        assertEquals("您已经登录！", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(web, "http://portal.example/next.html");
        assertEquals("http://portal.example/next.html", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://portal.example/evnedor$NewsDetail@g-8/");
        assertEquals(TestNewsDetailActivity.class, host.settle().get(0).getClass());
        assertEquals("g-8", host.portal.last("GetNewsDetail").param("ID"));

        client.shouldOverrideUrlLoading(web, "http://portal.example/evnedor$file@Img");
        // Item 0 of the source chooser opens the image bucket, limited to one picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.settle();
        Intent bucket = host.lastStarted();
        assertEquals("com.drabetro.huaihua.ImageBucket", bucket.getAction());
        assertEquals(1, bucket.getIntExtra("limit", 0));
        File picture = tmp.newFile("p.jpg");
        Files.write(picture.toPath(), "jpeg".getBytes());
        // The upload server is started only now, before the picked file comes back as
        // selected_list.
        host.portal.startUpload(tmp.newFolder("media"));
        host.answer("interface/RevelationManagementAPI.ashx", "InserBM", list("BM", Host.b64Object("Result", "Success", "ID", "bm-3")));
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture.getPath());
        shadowOf(page).receiveResult(bucket, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_list", picked));
        uploaded(web);
        assertEquals(1, host.portal.uploadedFiles().size());
        assertTrue(host.portal.last("InserBM").param("PicUrl").endsWith(".jpg"));
        // FileDate is expected to be the current day in yyyyMMdd form, computed when the assert
        // runs.
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), host.portal.last("InserBM").param("FileDate"));
        // The page is told the ID from the InserBM reply through a javascript: load.
        assertEquals("javascript:GetAlert('bm-3')", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Choosing item 1 of the media chooser opens the recorder. Its result is uploaded as an .mp4
     * and the record is sent with an empty PicUrl.
     */
    @Test
    public void theHybridPageRecordsAndUploadsAVideo() throws Exception {
        host.login();
        File clip = tmp.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4});
        // The clip's path is put in the system property named by FFmpegRecorderActivity.PROPERTY
        // before the recorder opens.
        System.setProperty(FFmpegRecorderActivity.PROPERTY, clip.getPath());
        host.portal.startUpload(tmp.newFolder("media"));
        host.answer("interface/RevelationManagementAPI.ashx", "InserBM", list("BM", Host.b64Object("Result", "Success", "ID", "bm-4")));
        Activity page = host.start(new Intent("com.drabetro.huaihua.NewsWeb").putExtra("PageUrl", "http://portal.example/bm.html"));
        android.webkit.WebView web = (android.webkit.WebView) host.find(page.findViewById(R.id.wvCommon), android.webkit.WebView.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/evnedor$file@Media");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity recorder = host.settle().get(0);
        assertEquals(FFmpegRecorderActivity.class, recorder.getClass());
        // The recorder's layout is reached by position: the content's first child, then its second
        // child. Tapping that view's second child ends the recording and leaves the result intent
        // with a path extra.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(1).performClick();
        Intent video = shadowOf(recorder).getResultIntent();
        String path = video.getStringExtra("path");
        // Metadata is registered for the result path: 40 by 30 and 1000 ms long. The frame at
        // 500000 microseconds sits at the middle of that duration.
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(path, 500000, android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));
        // The page keeps the video's thumbnail in the phone's storage folder, which this host lacks.
        File storage = new File("/mnt/sdcard/testfile");
        boolean made = !storage.exists() && storage.mkdirs();
        try {
            shadowOf(page).receiveResult(new Intent(page, FFmpegRecorderActivity.class), Activity.RESULT_OK, video);
            uploaded(web);
        } finally {
            // Only IMG_ files are removed. The folders are deleted only if this test made them,
            // and deleting a folder that still holds files fails, so the parent stays if it has
            // other contents.
            for (File f : storage.listFiles((d, n) -> n.startsWith("IMG_"))) {
                f.delete();
            }
            if (made) {
                storage.delete();
                storage.getParentFile().delete();
            }
        }
        assertTrue(host.portal.uploadedFiles().get(0).endsWith(".mp4"));
        assertTrue(host.portal.last("InserBM").param("VideoUrl").endsWith(".mp4"));
        assertEquals("", host.portal.last("InserBM").param("PicUrl"));
        assertEquals("javascript:GetAlert('bm-4')", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A topic lists a group header followed by a row. The header's more link opens the whole group
     * by its ChID, and a topic opened directly by ParentID asks for that id.
     */
    @Test
    public void aTopicShowsItsGroupsAndEachGroupItsWholeList() {
        // The first entry is a group header whose ChannelName and ChID feed the more screen.
        host.answer("Interface/ThemeAPI.ashx", "GetNewByThemeIDAndUserGuid", list("NewsList",
                Host.b64Object("ID", "group", "Title", "要点", "ChannelName", "要点", "ChID", "t-1"), news("1", "第一条", "1", "")));
        host.answer("Interface/ThemeAPI.ashx", "GetNewByTopicsID", list("NewsList", news("2", "第二条", "1", ""),
                news("3", "第三条", "2", "")));
        Activity theme = host.start(new Intent("com.drabetro.huaihua.newsTheme").putExtra("LanMuId", "th-1").putExtra("TitleName", "专题一"));
        host.settle();
        assertEquals("专题一", ((TextView) theme.findViewById(R.id.title_bar_center)).getText().toString());
        assertEquals("th-1", host.portal.last("GetNewByThemeIDAndUserGuid").param("ThemeID"));
        RecyclerView rows = (RecyclerView) host.find(theme.findViewById(R.id.viewpager), RecyclerView.class);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The more link on the first row opens NewTopiceMoreActivity titled with the group's
        // ChannelName, and that screen requests TopicsID t-1.
        rows.getChildAt(0).findViewById(R.id.tv_more).performClick();
        Activity more = host.settle().get(0);
        assertEquals(NewTopiceMoreActivity.class, more.getClass());
        assertEquals("要点", ((TextView) more.findViewById(R.id.title_bar_center)).getText().toString());
        assertEquals("t-1", host.portal.last("GetNewByTopicsID").param("TopicsID"));
        assertEquals(2, rows(more.findViewById(android.R.id.content)));

        // The newsTopic entry sends its ParentID extra unchanged as TopicsID.
        host.start(new Intent("com.drabetro.huaihua.newsTopic").putExtra("title", "广告专题").putExtra("ParentID", "t-9"));
        host.settle();
        assertEquals("t-9", host.portal.last("GetNewByTopicsID").param("TopicsID"));
    }

    /**
     * An empty search only toasts. A typed search sends the keyword and the type extra, and a
     * found row opens its detail screen.
     */
    @Test
    public void aSearchShowsTheNewsFoundOfItsKind() {
        // The search reply is registered for the path with a null method name.
        host.answer("BIReport/solrweb/querysolrnews", null, list("NewsList", news("1", "怀化新闻", "1", "7")));
        Activity search = host.start(new Intent("com.drabetro.huaihua.newsSeach").putExtra("type", "2"));
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.et_search)).setText("怀化");
        search.findViewById(R.id.tv_search).performClick();
        host.settle();
        // The type extra 2 is passed through unchanged.
        assertEquals("怀化", host.portal.last("querysolrnews").param("keyword"));
        assertEquals("2", host.portal.last("querysolrnews").param("type"));
        ListView found = (ListView) search.findViewById(R.id.lv_search);
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        assertEquals("g-1", host.settle().get(0).getIntent().getStringExtra("ID"));
    }

    /**
     * Both pickers return the chosen HotArea with RESULT_OK and save its name and id in the city
     * preferences. The grid returns at once and the map after one second.
     */
    @Test
    public void theCountyPickersReturnAndKeepTheChosenCounty() {
        // With CityID 450, tapping the fourth cell (index 3) returns area 453 and stores it.
        Activity grid = host.start(new Intent(host.app, CityHotListActivity.class).putExtra("CityID", "450"));
        assertEquals("鹤城", ((TextView) grid.findViewById(R.id.mSelectTv)).getText().toString());
        ((RecyclerView) grid.findViewById(R.id.mRecyclerView)).getChildAt(3).performClick();
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        HotArea chosen = (HotArea) shadowOf(grid).getResultIntent().getSerializableExtra("hotArea");
        assertEquals("453", chosen.getAreaId());
        android.content.SharedPreferences city = host.app.getSharedPreferences("city", 0);
        assertEquals("溆浦", city.getString("area", ""));
        assertEquals("453", city.getString("areaID", ""));

        Activity map = host.start(new Intent(host.app, CityHotImgActivity.class).putExtra("CityID", "450"));
        HotClickView view = (HotClickView) map.findViewById(R.id.hotview);
        // This maps point (150, 120) of a 300 by 400 picture that is scaled to fit and centred in
        // the view. For a 600 by 1000 view, scale is min(2, 2.5) = 2, x = 0 + 300 = 300 and y =
        // 100 + 240 = 340.
        float scale = Math.min(view.getWidth() / 300f, view.getHeight() / 400f);
        float x = (view.getWidth() - 300 * scale) / 2 + 150 * scale, y = (view.getHeight() - 400 * scale) / 2 + 120 * scale;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The result is set on the tap itself, but the map finishes only once the clock is
        // advanced by a second.
        assertEquals("452", ((HotArea) shadowOf(map).getResultIntent().getSerializableExtra("hotArea")).getAreaId());
        assertEquals("新晃", city.getString("area", ""));
        host.advance(Duration.ofSeconds(1));
        assertTrue(map.isFinishing());

        // Opened with no CityID, the map returns area 461 when its title is tapped.
        Activity again = host.start(new Intent(host.app, CityHotImgActivity.class));
        again.findViewById(R.id.title_city).performClick();
        assertEquals("461", ((HotArea) shadowOf(again).getResultIntent().getSerializableExtra("hotArea")).getAreaId());
    }

    /**
     * Starts the common host with a name and an id, settles it and returns its first fragment. The
     * cast means a page whose first fragment is not a NewsActivity throws here.
     */
    NewsActivity commonNews(String name, String id) {
        FragmentActivity page = (FragmentActivity) host.start(new Intent("com.drabetro.huaihua.common").putExtra("name", name).putExtra("id", id));
        host.settle();
        return (NewsActivity) page.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The common host shows a named channel's feed with its id as ChID. The county line is hidden
     * until isGone and a city name are set, and tapping it opens the map picker with the channel
     * id as CityID.
     */
    @Test
    public void theFragmentHostShowsANamedChannelWithItsCountyLine() {
        host.answer("interface/NewsChildAPI.ashx", "GetNewsChildDownList", list("NewsList", news("1", "第一条", "1", "")));
        NewsActivity feed = commonNews("本地新闻", "12");
        assertEquals("本地新闻", ((TextView) feed.getActivity().findViewById(R.id.title_bar_center)).getText().toString());
        assertEquals("12", host.portal.last("GetNewsChildDownList").param("ChID"));
        assertEquals(1, rows(feed.getView()));
        assertEquals(View.GONE, feed.getView().findViewById(R.id.tv_city).getVisibility());
        // An empty isGone together with a city name is what lets the county line be tapped in the
        // next steps.
        feed.isGone = "";
        feed.setCityName("鹤城");
        feed.getView().findViewById(R.id.tv_city).performClick();
        Activity picker = host.settle().get(0);
        assertEquals(CityHotImgActivity.class, picker.getClass());
        assertEquals("12", picker.getIntent().getStringExtra("CityID"));
    }

    /**
     * A poll row shows each option's count with its percent. Voting needs a login, and the vote is
     * kept locally so that a second option is refused; a labelled row and the scan result screen
     * are checked too.
     */
    @Test
    public void pollsAndLabelsInTheFeedAndTheScanResult() {
        // The first entry has ResourceCSS 6 and vote fields; the second carries a Summary and a
        // label.
        host.answer("interface/NewsChildAPI.ashx", "GetNewsChildDownList", list("NewsList",
                Host.b64Object("ID", "v1", "ResourceGUID", "g-v", "Title", "你支持吗", "ResourceCSS", "6", "SmallPicUrl", "",
                        "VoteSubject1Name", "支持", "VoteSubject2Name", "反对", "VoteSubject1", "45", "VoteSubject2", "75",
                        "VoteNum", "120", "VoteSubject1Percent", "37%", "VoteSubject2Percent", "63%"),
                Host.b64Object("ID", "s1", "ResourceGUID", "g-s", "Title", "有摘要", "ResourceCSS", "1", "Summary", "摘要",
                        "SmallPicUrl", "", "HornName", "推荐", "HornColor", "FF6600")));
        host.answer("interface/VoteAPI.ashx", "AddVoteAndResMTM", list("Vote", Host.b64Object("Result", "Success")));
        NewsActivity feed = commonNews("投票", "20");
        RecyclerView rows = (RecyclerView) feed.getView().findViewById(R.id.recyclerView);
        View poll = rows.getChildAt(0);
        // The left count joins VoteSubject1 and its percent, so 45 and 37% read 45(37%).
        assertEquals("45(37%)", ((TextView) poll.findViewById(R.id.tv_left_count)).getText().toString());
        assertEquals("推荐", ((TextView) rows.getChildAt(1).findViewById(R.id.txtNewsSubscriptStyle1)).getText().toString());

        // The first tap while logged out opens login. After login, the same tap sends VoteSubject
        // 1 and the row's GUID. A DigPai record keyed by toupiao plus the GUID then holds type 1.
        poll.findViewById(R.id.tv_vote1).performClick();
        host.settle();
        assertEquals("com.drabetro.huaihua.login", host.lastStarted().getAction());
        host.login();
        poll.findViewById(R.id.tv_vote1).performClick();
        host.settle();
        assertEquals("1", host.portal.last("AddVoteAndResMTM").param("VoteSubject"));
        assertEquals("g-v", host.portal.last("AddVoteAndResMTM").param("ResGUID"));
        assertEquals("1", Assistant.getHelper(host.app).getMode(DigPai.class).queryForId("toupiao" + "g-v").getType());
        assertEquals("您已经投票!", ShadowToast.getTextOfLatestToast());
        // The row is fetched again from the list, and tapping the second option after voting only
        // toasts.
        rows.getChildAt(0).findViewById(R.id.tv_vote2).performClick();
        assertEquals("您已经投了票", ShadowToast.getTextOfLatestToast());

        // The scan screen shows the result extra unchanged under its fixed title.
        Activity scan = host.start(new Intent(host.app, CaptureResultActivity.class).putExtra("result", "HH-2018-0601"));
        assertEquals("扫描结果", ((TextView) scan.findViewById(R.id.command_title)).getText().toString());
        assertEquals("HH-2018-0601", ((TextView) scan.findViewById(R.id.goods_capture_tv1)).getText().toString());
    }

    /**
     * The paper tab opens its start page and loads followed links itself, keeping the current one
     * across pause and resume. Share sends the page being read, and refresh returns to the start
     * page.
     */
    @Test
    public void theEPaperTabShowsTheCurrentPaperAndSharesThePageRead() {
        FragmentActivity page = (FragmentActivity) host.start(new Intent("com.drabetro.huaihua.common").putExtra("name", "读报")
                .putExtra("packgeName", IndexRead.class.getName()));
        IndexRead paper = (IndexRead) page.getSupportFragmentManager().getFragments().get(0);
        // The test calls inite itself before reading the fragment's web view.
        paper.inite();
        android.webkit.WebView web = (android.webkit.WebView) host.find(paper.getView(), android.webkit.WebView.class);
        assertEquals("http://portal.example/LinkTo/LinkTo.aspx", shadowOf(web).getLastLoadedUrl());
        // The client returns true and loads the URL into the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/paper/0601.html"));
        assertEquals("http://portal.example/paper/0601.html", shadowOf(web).getLastLoadedUrl());
        controller(page).pause().resume();
        assertEquals("http://portal.example/paper/0601.html", shadowOf(web).getLastLoadedUrl());
        ShareSDK.sent.clear();
        paper.getView().findViewById(R.id.bt_share).performClick();
        GridView platforms = (GridView) host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        platforms.performItemClick(platforms, 1, 1);
        // The share carries the page now shown, not the start page.
        assertEquals("http://portal.example/paper/0601.html", ShareSDK.sent.get(0).getUrl());
        paper.getView().findViewById(R.id.iv_refresh).performClick();
        assertEquals("http://portal.example/LinkTo/LinkTo.aspx", shadowOf(web).getLastLoadedUrl());

        // A page whose class is not here closes again.
        assertTrue(host.start(new Intent("com.drabetro.huaihua.common").putExtra("name", "读报")
                .putExtra("packgeName", "com.evnedor.newslib3.NoPaper")).isFinishing());
        // A common intent with this name and no packgeName also finishes at once.
        assertTrue(host.start(new Intent("com.drabetro.huaihua.common").putExtra("name", "民情通道")).isFinishing());
    }

    /**
     * With no answers registered, the section's channel request fails with a toast and no tabs.
     * The photo set fails with a retry toast, and tapping retry after an answer is registered
     * loads the set.
     */
    @Test
    public void failedRequestsAreToldAndCanBeRetried() {
        Activity section = host.start(new Intent(host.app, ActivityNewsFromIndex.class).putExtra("id", "7").putExtra("name", "本地"));
        host.settle();
        assertEquals("栏目获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) section.findViewById(R.id.tab_content)).getChildCount());

        HashMap<String, String> news = new HashMap<String, String>();
        news.put("RPID", "r1");
        news.put("GUID", "g-5");
        Activity set = host.start(new Intent("com.drabetro.huaihua.images").putExtra("newdetail", news));
        host.settle();
        assertEquals("网络不给力，请重试！", ShadowToast.getTextOfLatestToast());
        host.answer("Interface/D5MTImgsApi.ashx", "GetImgsByPhotosId", list("Photos",
                Host.b64Object("PhotoUrl", "http://portal.example/1.jpg", "PhotoTitle", "一", "PhotoDescription", "第一张")));
        ((ViewGroup) set.findViewById(R.id.rl_imagedetail)).getChildAt(0).performClick();
        host.settle();
        assertEquals(1, ((ViewPager) set.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /**
     * Recreating the topic screen sends the topic request again with the id from its intent.
     */
    @Test
    public void aTopicRecreatedByTheSystemStillAsksForItsTopic() {
        host.answer("Interface/ThemeAPI.ashx", "GetNewByThemeIDAndUserGuid", list("NewsList", news("1", "第一条", "1", "")));
        Activity theme = host.start(new Intent("com.drabetro.huaihua.newsTheme").putExtra("LanMuId", "th-1").putExtra("TitleName", "专题一"));
        host.settle();
        // The clear comes before the recreate, so the request found afterwards was sent by the
        // recreated screen.
        host.portal.clear();
        Activity again = controller(theme).recreate().get();
        host.settle();
        assertEquals("th-1", host.portal.last("GetNewByThemeIDAndUserGuid").param("ThemeID"));
        assertEquals(1, rows(again.findViewById(R.id.viewpager)));
    }

    /**
     * A vote answered with Fail is not recorded, so the other option can still be cast. Once it
     * succeeds, it is stored with type 2.
     */
    @Test
    public void aFailedVoteIsNotKeptAndCanBeCastAgain() {
        host.answer("interface/NewsChildAPI.ashx", "GetNewsChildDownList", list("NewsList",
                Host.b64Object("ID", "v1", "ResourceGUID", "g-v", "Title", "你支持吗", "ResourceCSS", "6", "SmallPicUrl", "",
                        "VoteSubject1Name", "支持", "VoteSubject2Name", "反对", "VoteSubject1", "45", "VoteSubject2", "75",
                        "VoteNum", "120", "VoteSubject1Percent", "37%", "VoteSubject2Percent", "63%")));
        host.answer("interface/VoteAPI.ashx", "AddVoteAndResMTM", list("Vote", Host.b64Object("Result", "Fail")));
        host.login();
        NewsActivity feed = commonNews("投票", "20");
        RecyclerView rows = (RecyclerView) feed.getView().findViewById(R.id.recyclerView);
        rows.getChildAt(0).findViewById(R.id.tv_vote1).performClick();
        host.settle();
        assertEquals("投票失败!", ShadowToast.getTextOfLatestToast());
        // No toupiao record exists after the failure, so voting stays open.
        assertFalse(Assistant.getHelper(host.app).getMode(DigPai.class).idExists("toupiao" + "g-v"));

        // The success answer is registered and earlier requests are forgotten before the second
        // option is tried.
        host.answer("interface/VoteAPI.ashx", "AddVoteAndResMTM", list("Vote", Host.b64Object("Result", "Success")));
        host.portal.clear();
        rows.getChildAt(0).findViewById(R.id.tv_vote2).performClick();
        host.settle();
        assertEquals("2", host.portal.last("AddVoteAndResMTM").param("VoteSubject"));
        assertEquals("您已经投票!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Assistant.getHelper(host.app).getMode(DigPai.class).queryForId("toupiao" + "g-v").getType());
    }

    /**
     * An empty ad list hides the banner, and it stays hidden after the image setting is switched
     * to 1 and back to 0 across pause and resume.
     */
    @Test
    public void aChannelListWithoutAdsShowsNoBannerWhenTheImageSettingChanges() {
        host.answer("interface/NewsChildAPI.ashx", "GetNewsChildDownList", list("NewsList", news("1", "第一条", "1", "")));
        host.answer("Interface/ADsAPI.ashx", "ListAd", list("ADs"));
        Activity page = host.start(new Intent("com.drabetro.huaihua.newsList").putExtra("lanmuChID", "5"));
        host.settle();
        assertEquals(View.GONE, page.findViewById(R.id.ad_news).getVisibility());
        try {
            controller(page).pause();
            WutuSetting.setImgType(1);
            controller(page).resume();
            assertEquals(View.GONE, page.findViewById(R.id.ad_news).getVisibility());
            controller(page).pause();
            WutuSetting.setImgType(0);
            controller(page).resume();
            assertEquals(View.GONE, page.findViewById(R.id.ad_news).getVisibility());
        } finally {
            // The setting is changed through a static method, so it is reset here even if an
            // assert above fails, before later tests run.
            WutuSetting.setImgType(0);
        }
    }

    /**
     * The first picture's upload fails because no upload server runs yet, and the user cancels it.
     * Only the second picture is then uploaded, and the record names it alone.
     */
    @Test
    public void aCancelledPictureUploadIsNotSentWithTheNextOne() throws Exception {
        host.login();
        Activity page = host.start(new Intent("com.drabetro.huaihua.NewsWeb").putExtra("PageUrl", "http://portal.example/bm.html"));
        android.webkit.WebView web = (android.webkit.WebView) host.find(page.findViewById(R.id.wvCommon), android.webkit.WebView.class);
        // Both rounds repeat the same pick flow; only the round for p1 is interrupted.
        for (String name : new String[]{"p1.jpg", "p2.jpg"}) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/evnedor$file@Img");
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            host.settle();
            Intent bucket = host.lastStarted();
            File picture = tmp.newFile(name);
            Files.write(picture.toPath(), "jpeg".getBytes());
            ArrayList<String> picked = new ArrayList<String>();
            picked.add(picture.getPath());
            shadowOf(page).receiveResult(bucket, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_list", picked));
            if (name.equals("p1.jpg")) {
                // the upload server is not reachable: the user gives up on this picture
                host.settle();
                // The positive button of the failure dialog cancels the upload. The server and the
                // InserBM answer are set up only after that, ready for p2.
                ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                host.settle();
                assertEquals("文件上传取消，请重新上传", ShadowToast.getTextOfLatestToast());
                host.portal.startUpload(tmp.newFolder("media"));
                host.answer("interface/RevelationManagementAPI.ashx", "InserBM", list("BM", Host.b64Object("Result", "Success", "ID", "bm-5")));
            }
        }
        // Exactly one file is uploaded, and PicUrl holds a single .jpg name with no comma, so p1
        // was not joined to the list.
        uploaded(web);
        assertEquals(1, host.portal.uploadedFiles().size());
        String sent = host.portal.last("InserBM").param("PicUrl");
        assertTrue(sent, sent.endsWith(".jpg") && !sent.contains(","));
    }
}
