package com.evnedor.base.livelib;

import static com.evnedor.base.livelib.LiveListsTest.fragment;
import static com.evnedor.base.livelib.LiveListsTest.live;
import static com.evnedor.base.livelib.LiveListsTest.shared;
import static com.evnedor.base.livelib.LiveListsTest.tab;
import static com.evnedor.base.livelib.LiveListsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.livelib.activtity.ChatFragment;
import com.evnedor.base.livelib.activtity.FragmentAnthology;
import com.evnedor.base.livelib.activtity.LiveFragment;
import com.evnedor.base.livelib.activtity.LiveMainActivity;
import com.evnedor.base.livelib.activtity.RelativeFragment;
import com.evnedor.base.livelib.dianzan.ZanView;
import com.evnedor.base.livelib.model.TabList;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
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

/** Watching a live: the player screen, its schedule, replays, lines, picks, related news and chat. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Streams the player can open: each prepares at once and plays for a minute. */
    static void streams(String... urls) {
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /** The window's surfaces are created, as Android does once the screen shows. */
    static void surfaces(Activity activity, Host host) {
        SurfaceView surface = (SurfaceView) host.find(activity.getWindow().getDecorView(), SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        host.settle();
    }

    /** The stream the screen's player plays now. */
    private void assertPlaying(String url) {
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private static final String TABS = tab("聊天", "liaotian") + "," + tab("节目单", "jiemudan") + ","
            + tab("互动", "hudongyouxi") + "," + tab("相关", "xiangguan") + "," + tab("选集", "xuanji");

    private static Intent tvChannel() {
        return new Intent("com.drabetro.huaihua.liveVideo").putExtra("ID", "c1").putExtra("livename", "怀化新闻综合")
                .putExtra("RTMPUrl", "http://live.example/c1.m3u8").putExtra("Week", "3").putExtra("liveType", 1);
    }

    @Test
    public void watchATvChannelPickALineReplayAProgrammeAndGoBackToLive() {
        streams("http://live.example/c1.m3u8", "http://live.example/c1-hd.m3u8", "http://vod.example/p1.mp4");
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
        assertEquals("c1", host.portal.last("GetProgramList").param("LChID"));
        assertEquals("3", host.portal.last("GetProgramList").param("Week"));

        GridView lines = (GridView) player.findViewById(R.id.gv_play_line);
        assertEquals(2, lines.getAdapter().getCount());
        lines.performItemClick(lines.getAdapter().getView(1, null, lines), 1, 1);
        host.settle();
        assertPlaying("http://live.example/c1-hd.m3u8");

        View schedule = fragment(player, LiveFragment.class).getView();
        tap((ListView) schedule.findViewById(R.id.lv_channel), 0);
        host.settle();
        assertPlaying("http://vod.example/p1.mp4");
        assertEquals("正在回看", ((TextView) player.findViewById(R.id.tv_live_state)).getText().toString());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.rl_return).getVisibility());

        schedule.findViewById(R.id.rl_return).performClick();
        host.settle();
        assertPlaying("http://live.example/c1-hd.m3u8");
        assertEquals("正在直播", ((TextView) player.findViewById(R.id.tv_live_state)).getText().toString());
        assertEquals(View.GONE, schedule.findViewById(R.id.rl_return).getVisibility());

        player.findViewById(R.id.iv_share).performClick();
        assertTrue(shared(host).getUrl().endsWith("/Share2/dszb.aspx?id=c1"));
    }

    @Test
    public void anEndedLiveFollowsItsEndRules() {
        streams("http://vod.example/end.mp4", "http://vod.example/e1.mp4");
        Intent ended = new Intent("com.drabetro.huaihua.liveVideo").putExtra("ID", "e1").putExtra("liveType", 2)
                .putExtra("status", "2").putExtra("RTMPUrl", "rtmp://live.example/e1");
        Activity replay = host.start(new Intent(ended).putExtra("LiveEndType", "2").putExtra("LiveEndMedia", "http://vod.example/end.mp4"));
        surfaces(replay, host);
        assertPlaying("http://vod.example/end.mp4");
        assertEquals("正在回看", ((TextView) replay.findViewById(R.id.tv_live_state)).getText().toString());

        int created = players.size();
        Activity poster = host.start(new Intent(ended).putExtra("LiveEndType", "1").putExtra("livelink", "http://vod.example/e1.mp4"));
        host.settle();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.ll_no_live).getVisibility());
        assertEquals(created, players.size());
        poster.findViewById(R.id.ll_no_live).performClick();
        surfaces(poster, host);
        assertPlaying("http://vod.example/e1.mp4");
        assertEquals(View.GONE, poster.findViewById(R.id.ll_no_live).getVisibility());
    }

    @Test
    public void theLivesTabsPickAnotherEpisodeOrChannelAndOpenRelatedNews() throws Exception {
        streams("http://live.example/c1.m3u8", "http://vod.example/m1.mp4", "http://live.example/c2.m3u8");
        host.answer("Interface/LiveAPI.ashx", "GetRelationMediaAndLiveByID", "{\"Anthology\":{\"MediaList\":["
                + Host.b64Object("MediaName", "第一集", "MediaUrl", "http://vod.example/m1.mp4") + "],\"LiveList\":["
                + live(TABS, "ID", "c2", "LiveChannelName", "公共频道", "LiveRTMPUrl", "http://live.example/c2.m3u8")
                + "]}}");
        host.answer("interface/NewsChildAPI.ashx", "GetLiveNews", "{\"NewsList\":[" + Host.b64Object("ID", "n1",
                "Title", "直播相关新闻", "ResourceGUID", "guid-n1", "ResourceType", "1", "ChID", "7") + "]}");
        ArrayList<TabList> tabs = new Gson().fromJson(CallResultDecodeBase64.parse(new JSONArray("[" + TABS + "]")).toString(),
                new TypeToken<ArrayList<TabList>>() {
                }.getType());
        Activity player = host.start(tvChannel().putExtra("tabList", tabs));
        host.settle();
        surfaces(player, host);
        ViewPager pages = (ViewPager) player.findViewById(R.id.viewpager);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("选集", ((TextView) player.findViewById(R.id.tv_anthology)).getText().toString());

        player.findViewById(R.id.tv_anthology).performClick();
        host.settle();
        assertEquals(4, pages.getCurrentItem());
        assertEquals("xuanji", host.portal.last("GetRelationMediaAndLiveByID").param("TabCode"));
        ListView picks = (ListView) fragment(player, FragmentAnthology.class).getView().findViewById(R.id.lv_anthology);
        assertEquals(2, picks.getAdapter().getCount());
        tap(picks, 0);
        host.settle();
        assertPlaying("http://vod.example/m1.mp4");
        assertEquals("第一集", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        tap(picks, 1);
        host.settle();
        assertPlaying("http://live.example/c2.m3u8");
        assertEquals("c2", host.portal.last("GetLine").param("LiveID"));
        assertEquals("c2", host.portal.last("GetNewsComment").param("LiveID"));

        pages.setCurrentItem(3);
        host.settle();
        assertEquals("c2", host.portal.last("GetLiveNews").param("liveid"));
        View related = fragment(player, RelativeFragment.class).getView();
        android.support.v7.widget.RecyclerView news = (android.support.v7.widget.RecyclerView) related.findViewById(R.id.news_recyclerview);
        assertEquals(1, news.getAdapter().getItemCount());
        host.advance(Duration.ofSeconds(1));
        news.getChildAt(0).performClick();
        host.settle();
        Intent detail = host.unresolved.get(host.unresolved.size() - 1);
        assertEquals("com.drabetro.huaihua.NewsDetail", detail.getAction());
        assertEquals("guid-n1", detail.getStringExtra("ID"));
    }

    @Test
    public void commentsFeedTheBarrageAndAStoredUserPostsOne() {
        host.answer("Interface/NewsLiveCommentAPI.ashx", "GetNewsLiveComment", "{\"LiveComment\":["
                + Host.b64Object("ID", "m1", "UserNickName", "小李", "CommentContent", "加油！") + ","
                + Host.b64Object("ID", "m2", "UserNickName", "老王", "CommentContent", "精彩") + "]}");
        host.answer("Interface/NewsLiveCommentSubAPI.ashx", "AddNewComment", "{\"comments\":[" + Host.b64Object("Result", "Success") + "]}");
        Intent event = new Intent("com.drabetro.huaihua.liveVideo").putExtra("ID", "e1").putExtra("liveType", 2)
                .putExtra("status", "1").putExtra("RTMPUrl", "rtmp://live.example/e1");
        Activity loggedOut = host.start(event);
        host.settle();
        View chat = fragment(loggedOut, ChatFragment.class).getView();
        assertEquals(2, ((ListView) chat.findViewById(R.id.lv_comment)).getAdapter().getCount());
        DanmakuView barrage = (DanmakuView) loggedOut.findViewById(R.id.tanmu_container);
        assertEquals(java.util.Arrays.asList("加油！", "精彩"), barrage.getDanmakus());
        loggedOut.findViewById(R.id.tv_barrage).performClick();
        assertTrue(barrage.getDanmakus().isEmpty());
        chat.findViewById(R.id.ll_comment).performClick();
        host.settle();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.drabetro.huaihua.login", host.unresolved.get(host.unresolved.size() - 1).getAction());

        Assistant.getHelper(host.app).getMode(UserInfoModel.class).create(
                new UserInfoModel("1", "guid-1", "li", "", "", "", "", "", "", "10"));
        Activity player = host.start(event);
        host.settle();
        chat = fragment(player, ChatFragment.class).getView();
        chat.findViewById(R.id.ll_comment).performClick();
        PopupWindow editor = shadowOf(host.app).getLatestPopupWindow();
        editor.getContentView().findViewById(R.id.btn_ok).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.getContentView().findViewById(R.id.et_edit_content)).setText("怀化加油");
        editor.getContentView().findViewById(R.id.btn_ok).performClick();
        host.settle();
        assertEquals("怀化加油", host.portal.last("NewsLiveCommentSubAPI").param("CommentContent"));
        assertEquals("guid-1", host.portal.last("NewsLiveCommentSubAPI").param("UserGUID"));
        assertEquals("e1", host.portal.last("NewsLiveCommentSubAPI").param("LiveID"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isShowing());

        player.findViewById(R.id.iv_dianzan).performClick();
        final int[] hearts = {0};
        ZanView zan = (ZanView) player.findViewById(R.id.zan_view);
        zan.draw(new Canvas(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                hearts[0]++;
            }
        });
        assertEquals(1, hearts[0]);
    }
}
