/*
 * Opens the live hub and the live list screens through Host, with LiveAPI and events answers, and
 * checks what each list requests, shows and opens when a row is tapped. The static helpers build
 * answers, tap rows, find fragments, read the intent another module's screen was asked with, and
 * pick a share platform. In these answers type 1 rows open LiveMainActivity, type 2
 * LiveAudioActivity, and picture lives PictureAndTextLive. The radio and events tabs ask before
 * using mobile data unless the SETTING preference allows it.
 */
package com.evnedor.base.livelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.drabetro.huaihua.Host;
import com.drabetro.huaihua.activity.LiveListActivity;
import com.drabetro.huaihua.activity.WailianZhiboActivity;
import com.evnedor.base.livelib.activtity.ActiveLiveAcitivty;
import com.evnedor.base.livelib.activtity.ActivityLiveList;
import com.evnedor.base.livelib.activtity.LiveAudioActivity;
import com.evnedor.base.livelib.activtity.LiveAudioListActivity;
import com.evnedor.base.livelib.activtity.LiveMainActivity;
import com.evnedor.base.livelib.activtity.LiveViewPagerActivity1;
import com.evnedor.base.livelib.activtity.PictureAndTextLive;
import com.evnedor.base.livelib.activtity.PingDaoLiveActivity;
import com.evnedor.base.livelib.activtity.TVShowActivity;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.share.ShareDialog;
import com.evnedor.base.utils.Assistant;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The live hub and the live lists, opened as the app opens them, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveListsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A live as the portal lists it: the keys and values given in turn, with its tabs. */
    static String live(String tabs, String... keysAndValues) {
        String json = Host.b64Object(keysAndValues);
        // Drops the object's closing brace and appends the TabList array, so the answer stays one
        // object; when tabs is null the object is returned unchanged.
        return tabs == null ? json : json.substring(0, json.length() - 1) + ",\"TabList\":[" + tabs + "]}";
    }

    static String tab(String name, String code) {
        return Host.b64Object("TabName", name, "TabCode", code);
    }

    static void tap(ListView list, int position) {
        // The row view is built straight from the adapter, so a tap works even before the list has
        // laid out any children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The intent of the screen the app asked for last, taken before the host opens it (another module's). */
    static Intent link(Host host) {
        return shadowOf(host.app).getNextStartedActivity();
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the class, or null when the activity holds none.
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * Two lives shared by two tests: e1 is type 3 with two tabs, a LiveLink, end type 2 and an end
     * video; p1 is type 4 with no tabs. p1's times use dashes where e1's use slashes.
     */
    private static final String EVENTS = "{\"LiveChannel\":["
            + live(tab("直播", "zhibo") + "," + tab("聊天", "liaotian"), "ID", "e1", "LiveType", "3", "LiveChannelName", "春晚",
            "LiveRTMPUrl", "rtmp://live.example/e1", "LiveLink", "http://vod.example/e1.mp4",
            "LiveBeginDate", "2000/01/01 08:00:00", "LiveEndDate", "2000/01/01 10:00:00", "LiveBeginStatus", "2",
            "LiveEndType", "2", "LiveEndMedia", "http://vod.example/end.mp4") + ","
            + live(null, "ID", "p1", "LiveType", "4", "LiveChannelName", "两会图文", "BannerImgUrl", "http://portal.example/p1.png",
            "LiveBeginLogo", "http://portal.example/p1.png", "LiveBeginDate", "2030-01-01 08:00:00",
            "LiveEndDate", "2030-01-01 10:00:00") + "]}";

    /** Picks the first platform of the share panel shown last; what was sent. */
    static Platform.ShareParams shared(Host host) {
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) host.find(dialog.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid, 0, 0);
        // The last entry of the static sent list is the share made by this pick.
        return ShareSDK.sent.get(ShareSDK.sent.size() - 1);
    }

    private void allowMobileData() {
        // With IS_NET_TYPE true, the later test's taps open a live without the mobile-data
        // question.
        host.app.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putBoolean("IS_NET_TYPE", true).commit();
    }

    @Test
    public void theHubListsTvChannelsAndOpensOne() {
        host.answer("Interface/LiveAPI.ashx", "GetLiveByType", "{\"LiveChannel\":["
                + live(tab("节目单", "jiemudan") + "," + tab("聊天", "liaotian"), "ID", "c1", "LiveType", "1",
                "LiveChannelName", "怀化新闻综合", "LiveRTMPUrl", "http://live.example/c1.m3u8", "Week", "3",
                "LiveImageUrl", "http://portal.example/c1.png") + ","
                + live(null, "ID", "r1", "LiveType", "2", "LiveChannelName", "怀化交通广播",
                "VideoUrl", "http://live.example/r1.mp3", "LiveRTMPUrl", "rtmp://live.example/r1") + "]}");
        // The hub opens on the TV tab, whose PingDaoLiveActivity fragment loads the channels.
        Activity hub = host.start(new Intent("com.drabetro.huaihua.TVShowList"));
        assertEquals(TVShowActivity.class, hub.getClass());
        // The test advances three seconds of clock before reading the request; the first page asks
        // with type 1 and dtop 0.
        host.advance(Duration.ofSeconds(3));
        assertEquals("1", host.portal.last("GetLiveByType").param("type"));
        assertEquals("0", host.portal.last("GetLiveByType").param("dtop"));
        ListView channels = (ListView) ((ViewPager) hub.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.lv);
        assertEquals(2, channels.getAdapter().getCount());

        tap(channels, 0);
        List<Activity> started = host.settle();
        // The tap also records AddClickNum for c1.
        assertEquals("c1", host.portal.last("AddClickNum").param("ID"));
        Intent tv = started.get(0).getIntent();
        // Type 1 opens LiveMainActivity with the LiveRTMPUrl value, here an m3u8 address, as
        // RTMPUrl; no mobile-data question comes first on this tab.
        assertEquals(LiveMainActivity.class, started.get(0).getClass());
        assertEquals(1, tv.getIntExtra("liveType", 0));
        assertEquals("http://live.example/c1.m3u8", tv.getStringExtra("RTMPUrl"));
        assertEquals("怀化新闻综合", tv.getStringExtra("livename"));

        tap(channels, 1);
        started = host.settle();
        // Type 2 opens the audio player with its VideoUrl instead of its rtmp address.
        assertEquals(LiveAudioActivity.class, started.get(0).getClass());
        assertEquals("http://live.example/r1.mp3", started.get(0).getIntent().getStringExtra("VideoUrl"));
    }

    @Test
    public void theRadioTabListsRadioOnlyAsksBeforeMobileDataAndKeepsTheChannelsForOffline() {
        host.answer("Interface/LiveAPI.ashx", "GetLiveChannels", "{\"LiveChannel\":["
                + live(null, "ID", "c1", "LiveType", "1", "LiveChannelName", "新闻综合") + ","
                + live(null, "ID", "r1", "LiveType", "2", "LiveChannelName", "交通广播", "ReadNo", "12",
                "VideoUrl", "http://live.example/r1.mp3") + "]}");
        Activity hub = host.start(new Intent("com.drabetro.huaihua.TVShowList"));
        ((RadioGroup) hub.findViewById(R.id.tv_channle_rgBtn)).check(R.id.tv_channle_rgBtn2);
        host.settle();
        assertEquals("0", host.portal.last("GetLiveChannels").param("StID"));
        // The radio list sits in a fragment, so it is found by fragment class rather than through
        // the pager's children.
        ListView radios = (ListView) fragment(hub, LiveAudioListActivity.class).getView().findViewById(R.id.mlv_live_list);
        // Of the two channels answered, only the type 2 one is listed, yet both are stored in the
        // ORM table for offline use.
        assertEquals(1, radios.getAdapter().getCount());
        assertEquals(2, Assistant.getHelper(host.app).getMode(LiveChannelModel.class).countOf());

        tap(radios, 0);
        // The tap asks first, so no screen opens yet, though AddReadNum for r1 has already been
        // sent.
        assertTrue(host.settle().isEmpty());
        assertEquals("r1", host.portal.last("AddReadNum").param("ID"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<Activity> started = host.settle();
        assertEquals(LiveAudioActivity.class, started.get(0).getClass());
        assertEquals("交通广播", started.get(0).getIntent().getStringExtra("channelName"));

        // The request count is taken here so the offline hub below can be shown to send none.
        int requests = host.portal.requests().size();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the new hub reads the stored channels; page 1 is the radio
        // tab.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = host.start(new Intent("com.drabetro.huaihua.TVShowList"));
        ((ViewPager) offline.findViewById(R.id.viewpager)).setCurrentItem(1);
        host.settle();
        radios = (ListView) fragment(offline, LiveAudioListActivity.class).getView().findViewById(R.id.mlv_live_list);
        // The same single radio row comes back from storage.
        assertEquals(1, radios.getAdapter().getCount());
        assertEquals(requests, host.portal.requests().size());
    }

    @Test
    public void theEventsTabAsksBeforeMobileDataThenOpensVideoAndPictureLives() {
        host.answer("Interface/LiveAPI.ashx", "GetLiveByType", EVENTS);
        Activity hub = host.start(new Intent("com.drabetro.huaihua.TVShowList"));
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(2);
        host.advance(Duration.ofSeconds(3));
        // The lookup key carries the type parameter, which picks the type 3 request out from
        // others of the same method.
        assertEquals("3", host.portal.last("GetLiveByType&type=3").param("type"));
        View events = fragment(hub, ActiveLiveAcitivty.class).getView();
        ListView list = (ListView) events.findViewById(R.id.lv_active);
        assertEquals(2, list.getAdapter().getCount());

        tap(list, 0);
        assertTrue(host.settle().isEmpty());
        // Unlike the radio tab, no AddReadNum is sent until the question is answered.
        assertNull(host.portal.last("AddReadNum"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // The second tap opens straight away, so the positive answer has been kept.
        tap(list, 0);
        Intent video = host.settle().get(0).getIntent();
        assertEquals("e1", host.portal.last("AddReadNum").param("ID"));
        // The type 3 live arrives as liveType 2, with the LiveLink video as RTMPUrl in place of
        // its rtmp address, plus its end type and both tabs.
        assertEquals(2, video.getIntExtra("liveType", 0));
        assertEquals("http://vod.example/e1.mp4", video.getStringExtra("RTMPUrl"));
        assertEquals("2", video.getStringExtra("LiveEndType"));
        assertEquals(2, ((List<?>) video.getSerializableExtra("tabList")).size());

        tap(list, 1);
        Activity pictures = host.settle().get(0);
        assertEquals(PictureAndTextLive.class, pictures.getClass());
        assertEquals("p1", pictures.getIntent().getStringExtra("zhiboid"));

        events.findViewById(R.id.includetop).performClick();
        // The search bar at the top asks for another module's newsSeach screen, so only its intent
        // is read.
        assertEquals("com.drabetro.huaihua.newsSeach", link(host).getAction());
    }

    @Test
    public void theAppsListsAndTheLegacyPagerOpenLivesWithTheirEndRules() {
        host.answer("Interface/LiveAPI.ashx", "GetLiveByType", EVENTS);
        allowMobileData();
        Activity pictureLives = host.start(new Intent(host.app, LiveListActivity.class));
        host.advance(Duration.ofSeconds(3));
        assertEquals("4", host.portal.last("GetLiveByType").param("type"));
        // LiveListActivity asks for type 4 lives and hides the pinglun_bar of the events fragment
        // it reuses.
        assertEquals(View.GONE, fragment(pictureLives, ActiveLiveAcitivty.class).getView().findViewById(R.id.pinglun_bar).getVisibility());

        Activity activityLives = host.start(new Intent(host.app, ActivityLiveList.class));
        host.settle();
        // ActivityLiveList asks with top 10; mobile data is allowed, so the tap opens the player
        // at once.
        assertEquals("10", host.portal.last("GetLiveByType").param("top"));
        tap((ListView) activityLives.findViewById(R.id.lv_activity), 0);
        Intent video = host.settle().get(0).getIntent();
        assertEquals("2", video.getStringExtra("LiveEndType"));
        // The end rule travels with the live as LiveEndType 2 plus the end video.
        assertEquals("http://vod.example/end.mp4", video.getStringExtra("LiveEndMedia"));

        Activity pager = host.start(new Intent(host.app, LiveViewPagerActivity1.class));
        host.settle();
        // The legacy pager's first page holds the list; row 1 is the picture live, opened with its
        // EventName.
        ListView list = (ListView) ((ViewPager) pager.findViewById(R.id.viewpagerzhibo)).getChildAt(0).findViewById(R.id.lv_activity);
        tap(list, 1);
        Activity pictures = host.settle().get(0);
        assertEquals(PictureAndTextLive.class, pictures.getClass());
        assertEquals("两会图文", pictures.getIntent().getStringExtra("EventName"));
    }

    @Test
    public void theLiveEventsListOpensOutsideLivesAsWebPagesToShare() {
        host.answer("Interface/NewsLiveEventsAPI.ashx", "GetLiveDownEventList", "{\"ZhiboList\":["
                + Host.b64Object("ID", "z1", "EventName", "市长访谈", "ISWaiLian", "True", "WaiLian", "http://outside.example/live")
                + "," + Host.b64Object("ID", "z2", "EventName", "两会图文", "ISWaiLian", "False", "EventLogo", "http://portal.example/z2.png")
                + "]}");
        Activity list = host.start(new Intent("com.drabetro.huaihua.zhiboList"));
        host.settle();
        ListView events = (ListView) list.findViewById(R.id.lv_zhibo);
        assertEquals(2, events.getAdapter().getCount());

        tap(events, 0);
        // ISWaiLian True sends the row to WailianZhiboActivity, which loads the WaiLian address in
        // its WebView.
        Activity outside = host.settle().get(0);
        assertEquals(WailianZhiboActivity.class, outside.getClass());
        assertEquals("http://outside.example/live", shadowOf((WebView) outside.findViewById(R.id.wv_content)).getLastLoadedUrl());
        outside.findViewById(R.id.btn_share).performClick();
        // Sharing from the outside page sends its event name as the title and the outside address
        // as the link.
        Platform.ShareParams shared = shared(host);
        assertEquals("市长访谈", shared.getTitle());
        assertEquals("http://outside.example/live", shared.getUrl());

        tap(events, 1);
        Activity pictures = host.settle().get(0);
        // ISWaiLian False opens the picture live with the row's ID as zhiboid.
        assertEquals(PictureAndTextLive.class, pictures.getClass());
        assertEquals("z2", pictures.getIntent().getStringExtra("zhiboid"));
    }

    @Test
    public void theLiveListToastsEmptyPagesAndBadAnswers() {
        host.answer("Interface/LiveAPI.ashx", "GetLiveByType", "{\"LiveChannel\":[]}");
        host.start(new Intent(host.app, LiveListActivity.class));
        host.advance(Duration.ofSeconds(3));
        // An empty LiveChannel array gives the 暂无更多数据 toast; an answer that isn't JSON gives 数据异常.
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        host.answer("Interface/LiveAPI.ashx", "GetLiveByType", "<html>error</html>");
        host.start(new Intent(host.app, LiveListActivity.class));
        host.advance(Duration.ofSeconds(3));
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    /** Drags the list up from its end and lets go, as a finger asks for more. */
    private void pullUp(View layout) {
        // Presses 10 px above the bottom, makes ten moves of 40 px each at 10 ms intervals, then
        // releases 400 px higher at 120 ms; two seconds of clock then let the load finish.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        host.advance(Duration.ofSeconds(2));
    }

    @Test
    public void theTvChannelsLoadMorePageAfterPage() {
        host.answer("Interface/LiveAPI.ashx", "GetLiveByType", "{\"LiveChannel\":["
                + live(null, "ID", "c1", "LiveType", "1") + "," + live(null, "ID", "c2", "LiveType", "1") + "]}");
        Activity hub = host.start(new Intent("com.drabetro.huaihua.TVShowList"));
        host.advance(Duration.ofSeconds(3));
        View channels = fragment(hub, PingDaoLiveActivity.class).getView();
        ListView list = (ListView) channels.findViewById(R.id.lv);
        // Each page holds the two answered channels; selecting the last row puts the list at its
        // end so the pull asks for more.
        list.setSelection(1);
        host.advance(Duration.ofSeconds(1));
        pullUp(channels.findViewById(R.id.refreshLayout));
        // dtop is the number of rows already shown: 2 after the first page and 4 after the second,
        // and three pages of two make the 6 rows.
        assertEquals("2", host.portal.last("GetLiveByType").param("dtop"));
        list.setSelection(3);
        host.advance(Duration.ofSeconds(1));
        pullUp(channels.findViewById(R.id.refreshLayout));
        assertEquals("4", host.portal.last("GetLiveByType").param("dtop"));
        assertEquals(6, list.getAdapter().getCount());
    }
}
