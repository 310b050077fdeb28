/*
 * Drives the live-viewing screens through Robolectric and checks what they play, show and send.
 * Each test sets up portal answers with host.answer and opens a screen with host.start. It then
 * lets queued work run with host.settle or host.advance. Finally it reads views, the last request
 * per method from host.portal, and the newest ShadowMediaPlayer. The create listener registered in
 * setUp gathers every player shadow into players, so assertPlaying checks the one created last.
 * Video screens get their surface callbacks only when surfaces is called, so tests call it once
 * the screen is up and before checking playback.
 */
package com.evnedor.base.livelib;

import static com.evnedor.base.livelib.LiveListsTest.fragment;
import static com.evnedor.base.livelib.LiveListsTest.link;
import static com.evnedor.base.livelib.LiveListsTest.live;
import static com.evnedor.base.livelib.LiveListsTest.shared;
import static com.evnedor.base.livelib.LiveListsTest.tab;
import static com.evnedor.base.livelib.LiveListsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.livelib.activtity.ChatFragment;
import com.evnedor.base.livelib.activtity.FragmentAnthology;
import com.evnedor.base.livelib.activtity.FragmentPictureText;
import com.evnedor.base.livelib.activtity.GameFragment;
import com.evnedor.base.livelib.activtity.LiveAudioActivity;
import com.evnedor.base.livelib.activtity.LiveShouBroadCastFragment;
import com.evnedor.base.livelib.activtity.PictureAndTextLive;
import com.evnedor.base.livelib.activtity.LiveFragment;
import com.evnedor.base.livelib.activtity.LiveMainActivity;
import com.evnedor.base.livelib.activtity.RelativeFragment;
import com.evnedor.base.livelib.dianzan.ZanView;
import com.evnedor.base.livelib.model.TabList;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.view.VideoPlayView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;
import portal.Portal;

/** Watching a live: the player screen, its schedule, replays, lines, picks, related news and chat. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    /**
     * JUnit gives each test a fresh folder for the Host and deletes it once that test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    /**
     * Filled by the create listener in creation order. JUnit builds a new instance for each test,
     * so the list starts empty every time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // The create listener is static on ShadowMediaPlayer, so each setUp replaces the previous
        // test's listener with one that feeds this instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Streams the player can open: each prepares at once and plays for a minute. */
    static void streams(String... urls) {
        for (String url : urls) {
            // MediaInfo(60000, 0) gives a duration of 60000 ms, one minute, and a preparation
            // delay of 0, so prepareAsync completes without advancing the clock.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /** The window's surfaces are created, as Android does once the screen shows. */
    static void surfaces(Activity activity, Host host) {
        SurfaceView surface = (SurfaceView) host.find(activity.getWindow().getDecorView(), SurfaceView.class);
        // The fake holder keeps the callbacks the screen registered, but Robolectric does not fire
        // them on its own.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Iterating over a copy keeps the loop intact if a callback adds or removes holder
        // callbacks while handling surfaceCreated.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Settling afterwards lets any work posted by the callbacks run before the caller asserts.
        host.settle();
    }

    /** The stream the screen's player plays now. */
    private void assertPlaying(String url) {
        // Earlier players stay in the list, so reading the last one ties the check to the stream
        // chosen most recently.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        // Requiring STARTED, not just a matching source, proves the screen called start and did
        // not only open the stream.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /**
     * Five tabs in pager order. Later code relies on their positions, index 3 for "相关" and index 4
     * for "选集", and on the codes sent as TabCode.
     */
    private static final String TABS = tab("聊天", "liaotian") + "," + tab("节目单", "jiemudan") + ","
            + tab("互动", "hudongyouxi") + "," + tab("相关", "xiangguan") + "," + tab("选集", "xuanji");

    /**
     * TV channel c1 with liveType 1. ID is sent as LChID and Week as the Week parameter of
     * GetProgramList.
     */
    private static Intent tvChannel() {
        return new Intent("com.drabetro.huaihua.liveVideo").putExtra("ID", "c1").putExtra("livename", "怀化新闻综合")
                .putExtra("RTMPUrl", "http://live.example/c1.m3u8").putExtra("Week", "3").putExtra("liveType", 1);
    }

    @Test
    public void watchATvChannelPickALineReplayAProgrammeAndGoBackToLive() {
        // Registers three streams: the default line, the second line and the programme's replay
        // file.
        streams("http://live.example/c1.m3u8", "http://live.example/c1-hd.m3u8", "http://vod.example/p1.mp4");
        // Two lines come back. Index 0 repeats the intent's RTMPUrl, and index 1 is the c1-hd
        // stream picked below.
        host.answer("Interface/LiveLinkAPI.ashx", "GetLine", "{\"LiveLine\":[" + Host.b64Object("LineName", "标清",
                "LinkURL", "http://live.example/c1.m3u8") + "," + Host.b64Object("LineName", "高清",
                "LinkURL", "http://live.example/c1-hd.m3u8") + "]}");
        host.answer("Interface/LiveAPI.ashx", "GetProgramList", "{\"LiveProgramList\":[" + Host.b64Object("ID", "p1",
                "ProgramName", "怀化新闻", "PlayTime", "19:00", "EndTime", "19:30", "Week", "9",
                "Url", "http://vod.example/p1.mp4") + "]}");
        Activity player = host.start(tvChannel());
        assertEquals(LiveMainActivity.class, player.getClass());
        host.settle();
        surfaces(player, host);
        assertPlaying("http://live.example/c1.m3u8");
        // The schedule request is built from the intent extras: ID c1 becomes LChID, and Week "3"
        // passes through unchanged.
        assertEquals("c1", host.portal.last("GetProgramList").param("LChID"));
        assertEquals("3", host.portal.last("GetProgramList").param("Week"));

        GridView lines = (GridView) player.findViewById(R.id.gv_play_line);
        assertEquals(2, lines.getAdapter().getCount());
        // Position 1 with id 1 selects the second line, whose LinkURL ends in c1-hd.m3u8.
        lines.performItemClick(lines.getAdapter().getView(1, null, lines), 1, 1);
        host.settle();
        assertPlaying("http://live.example/c1-hd.m3u8");

        View schedule = fragment(player, LiveFragment.class).getView();
        // Tapping row 0 plays that programme's Url and switches the state label and return bar to
        // replay mode.
        tap((ListView) schedule.findViewById(R.id.lv_channel), 0);
        host.settle();
        assertPlaying("http://vod.example/p1.mp4");
        assertEquals("正在回看", ((TextView) player.findViewById(R.id.tv_live_state)).getText().toString());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.rl_return).getVisibility());

        // Returning goes back to the line picked earlier, c1-hd, not to the intent's RTMPUrl, and
        // hides the return bar again.
        schedule.findViewById(R.id.rl_return).performClick();
        host.settle();
        assertPlaying("http://live.example/c1-hd.m3u8");
        assertEquals("正在直播", ((TextView) player.findViewById(R.id.tv_live_state)).getText().toString());
        assertEquals(View.GONE, schedule.findViewById(R.id.rl_return).getVisibility());

        player.findViewById(R.id.iv_share).performClick();
        // The share URL uses the dszb page with the channel ID.
        assertTrue(shared(host).getUrl().endsWith("/Share2/dszb.aspx?id=c1"));

        // The button only requests landscape. The configuration change is delivered by hand below,
        // so the screen's landscape handling, which hides the tab strip, runs.
        player.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        host.activities.get(host.activities.size() - 1).configurationChange(landscape);
        assertEquals(View.GONE, player.findViewById(R.id.ll_tabs).getVisibility());
        // In landscape the back key restores portrait and does not finish the activity.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
    }

    @Test
    public void anEndedLiveFollowsItsEndRules() {
        streams("http://vod.example/end.mp4", "http://vod.example/e1.mp4");
        // Base intent for an event live (liveType 2) with status "2". Each case below copies it
        // and adds its own end rules.
        Intent ended = new Intent("com.drabetro.huaihua.liveVideo").putExtra("ID", "e1").putExtra("liveType", 2)
                .putExtra("status", "2").putExtra("RTMPUrl", "rtmp://live.example/e1");
        // With status "2" and LiveEndType "2", the screen plays LiveEndMedia and shows the replay
        // state.
        Activity replay = host.start(new Intent(ended).putExtra("LiveEndType", "2").putExtra("LiveEndMedia", "http://vod.example/end.mp4"));
        surfaces(replay, host);
        assertPlaying("http://vod.example/end.mp4");
        assertEquals("正在回看", ((TextView) replay.findViewById(R.id.tv_live_state)).getText().toString());
        // A live that fails before it plays falls back to its end media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://live.example/e1"), new ShadowMediaPlayer.MediaInfo(60000, -1));
        // A preparation delay of -1 keeps the rtmp source from ever preparing. The error is
        // therefore raised by hand, with what 1 (MEDIA_ERROR_UNKNOWN), before settling.
        Activity failing = host.start(new Intent(ended).putExtra("status", "1").putExtra("livelink", "http://vod.example/e1.mp4")
                .putExtra("LiveEndType", "2").putExtra("LiveEndMedia", "http://vod.example/end.mp4"));
        surfaces(failing, host);
        players.get(players.size() - 1).invokeErrorListener(1, 0);
        host.settle();
        assertPlaying("http://vod.example/end.mp4");

        // Counting players first lets the check below show that LiveEndType "1" displays the
        // no-live poster without creating a player.
        int created = players.size();
        Activity poster = host.start(new Intent(ended).putExtra("LiveEndType", "1").putExtra("livelink", "http://vod.example/e1.mp4"));
        host.settle();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.ll_no_live).getVisibility());
        assertEquals(created, players.size());
        // Tapping the poster hides it and, once the surfaces exist, plays livelink.
        poster.findViewById(R.id.ll_no_live).performClick();
        surfaces(poster, host);
        assertPlaying("http://vod.example/e1.mp4");
        assertEquals(View.GONE, poster.findViewById(R.id.ll_no_live).getVisibility());
    }

    @Test
    public void theLivesTabsPickAnotherEpisodeOrChannelAndOpenRelatedNews() throws Exception {
        streams("http://live.example/c1.m3u8", "http://vod.example/m1.mp4", "http://live.example/c2.m3u8");
        // The relation answer holds one media item and one live channel, and both land in the
        // anthology list, so it has two rows.
        host.answer("Interface/LiveAPI.ashx", "GetRelationMediaAndLiveByID", "{\"Anthology\":{\"MediaList\":["
                + Host.b64Object("MediaName", "第一集", "MediaUrl", "http://vod.example/m1.mp4") + "],\"LiveList\":["
                + live(TABS, "ID", "c2", "LiveChannelName", "公共频道", "LiveRTMPUrl", "http://live.example/c2.m3u8")
                + "]}}");
        // One related news item, whose ResourceGUID becomes the detail intent's ID.
        host.answer("interface/NewsChildAPI.ashx", "GetLiveNews", "{\"NewsList\":[" + Host.b64Object("ID", "n1",
                "Title", "直播相关新闻", "ResourceGUID", "guid-n1", "ResourceType", "2", "ChID", "7") + "]}");
        // TABS is wrapped into a JSON array, passed through CallResultDecodeBase64.parse and
        // mapped by Gson into a list of TabList for the tabList extra.
        ArrayList<TabList> tabs = new Gson().fromJson(CallResultDecodeBase64.parse(new JSONArray("[" + TABS + "]")).toString(),
                new TypeToken<ArrayList<TabList>>() {
                }.getType());
        Activity player = host.start(tvChannel().putExtra("tabList", tabs));
        host.settle();
        surfaces(player, host);
        ViewPager pages = (ViewPager) player.findViewById(R.id.viewpager);
        // One page per tab, five in all.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("选集", ((TextView) player.findViewById(R.id.tv_anthology)).getText().toString());

        // The anthology button jumps to page 4, the fifth tab, which loads with its code "xuanji".
        player.findViewById(R.id.tv_anthology).performClick();
        host.settle();
        assertEquals(4, pages.getCurrentItem());
        assertEquals("xuanji", host.portal.last("GetRelationMediaAndLiveByID").param("TabCode"));
        ListView picks = (ListView) fragment(player, FragmentAnthology.class).getView().findViewById(R.id.lv_anthology);
        assertEquals(2, picks.getAdapter().getCount());
        // Row 0 is the media item: it plays MediaUrl, and its MediaName becomes the title.
        tap(picks, 0);
        host.settle();
        assertPlaying("http://vod.example/m1.mp4");
        assertEquals("第一集", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // Row 1 is channel c2. Playing it also reloads lines and comments with LiveID c2.
        tap(picks, 1);
        host.settle();
        assertPlaying("http://live.example/c2.m3u8");
        assertEquals("c2", host.portal.last("GetLine").param("LiveID"));
        assertEquals("c2", host.portal.last("GetNewsComment").param("LiveID"));

        // Page 3 is the related tab. It asks for news of the current live, which is now c2 instead
        // of c1.
        pages.setCurrentItem(3);
        host.settle();
        assertEquals("c2", host.portal.last("GetLiveNews").param("liveid"));
        View related = fragment(player, RelativeFragment.class).getView();
        android.support.v7.widget.RecyclerView news = (android.support.v7.widget.RecyclerView) related.findViewById(R.id.news_recyclerview);
        assertEquals(1, news.getAdapter().getItemCount());
        host.advance(Duration.ofSeconds(1));
        news.getChildAt(0).performClick();
        // The click opens a NewsDetail intent carrying the news item's ResourceGUID as ID.
        Intent detail = link(host);
        assertEquals("com.drabetro.huaihua.NewsDetail", detail.getAction());
        assertEquals("guid-n1", detail.getStringExtra("ID"));
    }

    @Test
    public void commentsFeedTheBarrageAndAStoredUserPostsOne() {
        // Two comments, which must appear in both the list and the barrage in this order.
        host.answer("Interface/NewsLiveCommentAPI.ashx", "GetNewsLiveComment", "{\"LiveComment\":["
                + Host.b64Object("ID", "m1", "UserNickName", "小李", "CommentContent", "加油！") + ","
                + Host.b64Object("ID", "m2", "UserNickName", "老王", "CommentContent", "精彩") + "]}");
        host.answer("Interface/NewsLiveCommentSubAPI.ashx", "AddNewComment", "{\"comments\":[" + Host.b64Object("Result", "Success") + "]}");
        Intent event = new Intent("com.drabetro.huaihua.liveVideo").putExtra("ID", "e1").putExtra("liveType", 2)
                .putExtra("status", "1").putExtra("RTMPUrl", "rtmp://live.example/e1");
        Activity loggedOut = host.start(event);
        host.settle();
        // tv_live moves the pager to the FragmentPictureText page.
        loggedOut.findViewById(R.id.tv_live).performClick();
        ViewPager pages = (ViewPager) loggedOut.findViewById(R.id.viewpager);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()) instanceof FragmentPictureText);
        View chat = fragment(loggedOut, ChatFragment.class).getView();
        ListView comments = (ListView) chat.findViewById(R.id.lv_comment);
        assertEquals(2, comments.getAdapter().getCount());
        TextView first = (TextView) comments.getChildAt(0).findViewById(R.id.tv_replayContent);
        assertEquals("加油！", first.getText().toString());
        assertTrue(first.isShown());
        DanmakuView barrage = (DanmakuView) loggedOut.findViewById(R.id.tanmu_container);
        // The barrage carries each comment's content in the order the portal returned them.
        assertEquals(java.util.Arrays.asList("加油！", "精彩"), barrage.getDanmakus());
        // The barrage toggle clears everything currently shown.
        loggedOut.findViewById(R.id.tv_barrage).performClick();
        assertTrue(barrage.getDanmakus().isEmpty());
        // Without a stored user, the comment bar opens login and shows the toast instead of the
        // editor.
        chat.findViewById(R.id.ll_comment).performClick();
        assertEquals("com.drabetro.huaihua.login", link(host).getAction());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        // From here on a user is stored, and its GUID "guid-1" appears in the requests below.
        host.login();
        Activity player = host.start(event);
        host.settle();
        chat = fragment(player, ChatFragment.class).getView();
        chat.findViewById(R.id.ll_comment).performClick();
        PopupWindow editor = shadowOf(host.app).getLatestPopupWindow();
        // Pressing OK with empty text is refused by a toast, and the editor stays open.
        editor.getContentView().findViewById(R.id.btn_ok).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.getContentView().findViewById(R.id.et_edit_content)).setText("怀化加油");
        // The refreshed list puts the new comment m3 first. The barrage appends only m3's content
        // after the two already shown, so older comments are not added twice.
        host.answer("Interface/NewsLiveCommentAPI.ashx", "GetNewsLiveComment", "{\"LiveComment\":["
                + Host.b64Object("ID", "m3", "UserNickName", "li", "CommentContent", "怀化加油") + ","
                + Host.b64Object("ID", "m1", "UserNickName", "小李", "CommentContent", "加油！") + ","
                + Host.b64Object("ID", "m2", "UserNickName", "老王", "CommentContent", "精彩") + "]}");
        editor.getContentView().findViewById(R.id.btn_ok).performClick();
        host.settle();
        assertEquals(java.util.Arrays.asList("加油！", "精彩", "怀化加油"),
                ((DanmakuView) player.findViewById(R.id.tanmu_container)).getDanmakus());
        // The post carries the typed text, the stored user's GUID and the live's ID e1.
        assertEquals("怀化加油", host.portal.last("NewsLiveCommentSubAPI").param("CommentContent"));
        assertEquals("guid-1", host.portal.last("NewsLiveCommentSubAPI").param("UserGUID"));
        assertEquals("e1", host.portal.last("NewsLiveCommentSubAPI").param("LiveID"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful post closes the editor.
        assertFalse(editor.isShowing());

        player.findViewById(R.id.iv_dianzan).performClick();
        // A one-element array lets the anonymous Canvas below update the count.
        final int[] hearts = {0};
        ZanView zan = (ZanView) player.findViewById(R.id.zan_view);
        // A Canvas subclass counts drawBitmap calls, and one tap on iv_dianzan yields exactly one
        // heart drawn.
        zan.draw(new Canvas(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                hearts[0]++;
            }
        });
        assertEquals(1, hearts[0]);
    }

    @Test
    public void followAPictureAndTextLiveItsPicturesVideosAndComments() {
        streams("http://vod.example/v1.mp4");
        // Three posts, newest first: t3 is a video (type 4), t2 has two pictures comma-separated
        // in PicUrl (type 2), and t1 is text (type 1). The rows follow this order.
        host.answer("Interface/NewsLiveEventsAPI.ashx", "GetNewsContent", "{\"PicTextLive\":["
                + Host.b64Object("ID", "t3", "NewsLiveType", "4", "MediaLogo", "http://portal.example/v1.png",
                "MediaURL", "http://vod.example/v1.mp4") + ","
                + Host.b64Object("ID", "t2", "NewsLiveType", "2", "NewsLiveTitle", "现场",
                "PicUrl", "http://portal.example/a.jpg,http://portal.example/b.jpg") + ","
                + Host.b64Object("ID", "t1", "NewsLiveType", "1", "NewsLiveContent", "开幕了") + "]}");
        host.answer("Interface/NewsLiveCommentSubAPI.ashx", "AddNewComment", "{\"comments\":[" + Host.b64Object("Result", "Success") + "]}");
        host.login();
        // zhiboid p1 is the event ID, sent as eid when loading and as LiveID when commenting.
        Activity live = host.start(new Intent(host.app, PictureAndTextLive.class).putExtra("zhiboid", "p1")
                .putExtra("imglogin", "http://portal.example/p1.png").putExtra("EventName", "两会图文"));
        host.advance(Duration.ofSeconds(1));
        assertEquals("两会图文", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("p1", host.portal.last("GetNewsContent").param("eid"));
        View feed = fragment(live, FragmentPictureText.class).getView();
        ListView posts = (ListView) feed.findViewById(R.id.lv_live);
        assertEquals(3, posts.getAdapter().getCount());

        // Row 1 is t2. Tapping iv_img3 opens the gallery with both PicUrl entries and current
        // index 1.
        posts.getAdapter().getView(1, null, posts).findViewById(R.id.iv_img3).performClick();
        Intent pictures = link(host);
        assertEquals("com.drabetro.huaihua.tuji", pictures.getAction());
        assertEquals(2, pictures.getParcelableArrayListExtra("tuji").size());
        assertEquals(1, pictures.getIntExtra("current", -1));

        // Row 0 is the video post. iv_img4 puts a VideoPlayView into fl_video and starts MediaURL.
        posts.getChildAt(0).findViewById(R.id.iv_img4).performClick();
        host.settle();
        ViewGroup inline = (ViewGroup) posts.getChildAt(0).findViewById(R.id.fl_video);
        assertTrue(((VideoPlayView) inline.getChildAt(0)).isPlay());
        assertPlaying("http://vod.example/v1.mp4");

        feed.findViewById(R.id.ll_comment).performClick();
        PopupWindow editor = shadowOf(host.app).getLatestPopupWindow();
        ((EditText) editor.getContentView().findViewById(R.id.et_edit_content)).setText("支持");
        editor.getContentView().findViewById(R.id.btn_ok).performClick();
        host.settle();
        // The comment carries zhiboid p1 as LiveID, and the pager shows page 1 afterwards.
        assertEquals("p1", host.portal.last("NewsLiveCommentSubAPI").param("LiveID"));
        assertEquals(1, ((ViewPager) live.findViewById(R.id.viewpager)).getCurrentItem());

        // Advancing 30 seconds yields exactly one more GetNewsContent request.
        int polls = host.requests("GetNewsContent");
        host.advance(Duration.ofSeconds(30));
        assertEquals(polls + 1, host.requests("GetNewsContent"));
        live.findViewById(R.id.iv_share).performClick();
        // The share URL uses the twzb page with the event ID.
        assertTrue(shared(host).getUrl().endsWith("/Share2/twzb.aspx?id=p1"));
    }

    @Test
    public void listenToARadioChannelReplayFromItsScheduleAndPlayItsGames() {
        streams("http://live.example/r1.mp3", "http://vod.example/r1-0800.mp3");
        host.answer("Interface/LiveAPI.ashx", "GetProgramList", "{\"LiveProgramList\":[" + Host.b64Object("ID", "p1",
                "ProgramName", "早间新闻", "PlayTime", "08:00", "EndTime", "09:00", "Week", "1",
                "Url", "http://vod.example/r1-0800.mp3") + "]}");
        // Four games, with GameType 3, 1, 5 and 2 in row order, and each row's tap behaviour is
        // chosen by its GameType. GameUrl's EvneDorUserGuid is empty until a user is stored.
        host.answer("Interface/LiveLinkAPI.ashx", "GetGame", "{\"LiveGame\":["
                + Host.b64Object("GameType", "3", "GameYaoYaoID", "y1", "GameName", "摇一摇", "Rule", "每人三次",
                "BackLogo", "http://portal.example/y1.png") + ","
                + Host.b64Object("GameType", "1", "GameName", "竞猜", "GameUrl", "http://portal.example/g.aspx?EvneDorUserGuid=&a=1") + ","
                + Host.b64Object("GameType", "5", "GameName", "新闻", "ResourceGUID", "guid-5") + ","
                + Host.b64Object("GameType", "2", "VoteType", "2", "GameName", "谁更强", "ResourceGUID", "v1",
                "VoteSubject1Name", "红队", "VoteSubject2Name", "蓝队", "VoteSubject1", "12", "VoteSubject2", "8",
                "VoteSubject1Percent", "60", "VoteSubject2Percent", "40", "VoteNum", "20") + "]}");
        // VideoUrl is the stream that plays, not RTMPUrl, and channelName, not name, becomes the
        // title.
        Activity radio = host.start(new Intent(host.app, LiveAudioActivity.class).putExtra("VideoUrl", "http://live.example/r1.mp3")
                .putExtra("RTMPUrl", "rtmp://live.example/r1").putExtra("ID", "r1").putExtra("name", "早间新闻")
                .putExtra("channelName", "交通广播"));
        host.settle();
        assertPlaying("http://live.example/r1.mp3");
        assertEquals("交通广播", ((TextView) radio.findViewById(R.id.tv_title)).getText().toString());
        // After 10 seconds without touch the controller is hidden. A down/up pair on the
        // background brings it back.
        host.advance(Duration.ofSeconds(10));
        assertEquals(View.GONE, radio.findViewById(R.id.rl_controller).getVisibility());
        View background = radio.findViewById(R.id.ll_background);
        background.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, radio.findViewById(R.id.rl_controller).getVisibility());

        // tv_live1 opens the schedule and requests it with ID r1 as LChID.
        radio.findViewById(R.id.tv_live1).performClick();
        host.settle();
        assertEquals("r1", host.portal.last("GetProgramList").param("LChID"));
        View schedule = fragment(radio, LiveShouBroadCastFragment.class).getView();
        // Row 0 replays the programme's Url and labels it "回播:" followed by ProgramName.
        tap((ListView) schedule.findViewById(R.id.lv_live_list), 0);
        host.settle();
        assertPlaying("http://vod.example/r1-0800.mp3");
        assertEquals("回播:早间新闻", ((TextView) radio.findViewById(R.id.tv_playName)).getText().toString());
        // Returning goes back to VideoUrl and to the "正在直播" label.
        schedule.findViewById(R.id.rl_return).performClick();
        host.settle();
        assertPlaying("http://live.example/r1.mp3");
        assertEquals("正在直播", ((TextView) radio.findViewById(R.id.tv_playName)).getText().toString());

        // The games tab loads with LiveID r1.
        radio.findViewById(R.id.tv_game).performClick();
        host.settle();
        assertEquals("r1", host.portal.last("GetGame").param("LiveID"));
        ListView games = (ListView) fragment(radio, GameFragment.class).getView().findViewById(R.id.lv_game);
        assertEquals(4, games.getAdapter().getCount());
        // Row 0 (GameType 3) opens shakeNew with GameYaoYaoID as id and Rule as rule.
        tap(games, 0);
        Intent shake = link(host);
        assertEquals("com.drabetro.huaihua.shakeNew", shake.getAction());
        assertEquals("y1", shake.getStringExtra("id"));
        assertEquals("每人三次", shake.getStringExtra("rule"));
        // Row 1 (GameType 1) sends a logged-out user to login.
        tap(games, 1);
        assertEquals("com.drabetro.huaihua.login", link(host).getAction());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Row 2 (GameType 5) opens with its ResourceGUID as newsGuid.
        tap(games, 2);
        assertEquals("guid-5", link(host).getStringExtra("newsGuid"));
        // Row 3 is the vote. Its left count "12(60%)" joins VoteSubject1 with VoteSubject1Percent.
        View vote = games.getAdapter().getView(3, null, games);
        assertEquals("12(60%)", ((TextView) vote.findViewById(R.id.tv_left_count)).getText().toString());
        // A logged-out vote is refused and leads to login.
        vote.findViewById(R.id.tv_vote1).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals("com.drabetro.huaihua.login", link(host).getAction());

        host.login();
        host.answer("interface/VoteAPI.ashx", "AddVoteAndResMTM", "{\"Vote\":[" + Host.b64Object("Result", "Success") + "]}");
        // tv_vote2 sends VoteSubject "2" for ResGUID v1 with the stored user's GUID.
        vote.findViewById(R.id.tv_vote2).performClick();
        host.settle();
        Portal.Request sent = host.portal.last("AddVoteAndResMTM");
        assertEquals("v1", sent.param("ResGUID"));
        assertEquals("2", sent.param("VoteSubject"));
        assertEquals("guid-1", sent.param("UserGUID"));
        assertEquals("您已经投票!", ShadowToast.getTextOfLatestToast());
        // The vote is stored locally as a DigPai whose id is "toupiao" plus the ResourceGUID, here
        // "toupiaov1", with the chosen subject "2" as its type.
        assertEquals("2", Assistant.getHelper(host.app).getMode(DigPai.class).queryForId("toupiaov1").getType());
        // A second vote on the same item is refused on the device, so the request count stays at
        // 1.
        vote.findViewById(R.id.tv_vote1).performClick();
        assertEquals("您已经投了票", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.requests("AddVoteAndResMTM"));
        // With a user stored, row 1 fills the empty EvneDorUserGuid value with "guid-1" and opens
        // NewsWeb.
        tap(games, 1);
        Intent web = link(host);
        assertEquals("com.drabetro.huaihua.NewsWeb", web.getAction());
        assertEquals("http://portal.example/g.aspx?EvneDorUserGuid=guid-1&a=1", web.getStringExtra("PageUrl"));

        radio.findViewById(R.id.iv_share).performClick();
        // The share URL uses the dtzb page with the channel ID.
        assertTrue(shared(host).getUrl().endsWith("/Share2/dtzb.aspx?id=r1"));
    }
}
