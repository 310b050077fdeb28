/*
 * Robolectric tests that drive a programme's episode pages end to end against a stubbed portal
 * held by Host. Each test registers canned answers for VodAPI actions, starts an activity by
 * intent, lets the Host settle, then checks views, recorded request parameters, toasts and started
 * intents. Media durations are registered with ShadowMediaPlayer before a player prepares, so the
 * controller and completion logic see a fixed length, and Host.advance moves the clock through
 * playback. The static helpers episode, media, drag and drawn are shared by these tests, and
 * VodTest also uses episode. Each test gets a fresh Host built over a temporary folder and closed
 * afterwards.
 */
package com.evnedor.dtvoc;

import static com.drabetro.huaihua.Host.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.api.API;
import com.evnedor.base.share.ShareDialog;
import com.evnedor.base.utils.HybridUtils;
import com.evnedor.dtvoc.activity.BroadCastListActivity;
import com.evnedor.dtvoc.activity.CommentActivity;
import com.evnedor.dtvoc.activity.VideoListActivity;
import com.evnedor.dtvoc.activity.VideoPlay6;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;

/** A programme's episodes: the video grid, the video player, the radio list and its player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidParts.Surface.class, AndroidParts.Player.class})
public class PlayTest {

    // JUnit creates this folder before each test and deletes it after, so each test's Host starts
    // from its own new portal directory.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
    }

    // @After runs even when the test body throws, so the Host is closed after every test.
    @After
    public void tearDown() {
        host.close();
    }

    static String episode(String id, String name, String url) {
        return Host.b64Object("ID", id, "ProgramContentName", name, "ProgramContentUrl", url,
                "ProgramDate", "2018/06/07", "ProgramContentLogo", "http://portal.example/" + id + ".png", "ReadNo", "5");
    }

    // Registers a length in milliseconds for a URL, so a player given that data source prepares
    // with that duration; 6000 shows as 0:06 in the controller. The second MediaInfo argument is
    // the preparation delay, here 0.
    static void media(String url, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** A finger dragged dy pixels over the view. */
    static void drag(View view, float dy) {
        // All four events share downTime t, step eventTime by 10 ms and start at the view's
        // centre. A negative dy moves the finger up, which the tests use with -400 to pull a
        // refresh layout up for more rows.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two MOVE events, first to half the distance and then to the full distance, give the
        // gesture an intermediate point before UP ends it at y + dy.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    // Returns the resource id that the shown drawable was created from, using the drawable's
    // Robolectric shadow. An ImageButton reports its image and any other view its background, and
    // the tests compare the result with the play and pause drawable ids to read a button's state.
    static int drawn(View view) {
        return shadowOf(view instanceof ImageButton ? ((ImageButton) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    // Covers the video grid: the first page from GetDownConetent, pulling up for GetUpContent, the
    // toast when a page comes back empty, and a tap that needs a confirmation dialog before the
    // player starts.
    @Test
    public void aProgrammesVideosPageByPageAndPlayOnMobileDataOnceAllowed() {
        host.answer("Interface/VodAPI.ashx", "GetDownConetent", list("VODChannelsContent",
                episode("v1", "第一集", "http://portal.example/v1.mp4"), episode("v2", "第二集", "http://portal.example/v2.mp4")));
        host.answer("Interface/VodAPI.ashx", "GetUpContent", list("VODChannelsContent",
                episode("v3", "第三集", "http://portal.example/v3.mp4")));
        // as the activities page opens a programme
        host.start(new Intent("com.drabetro.huaihua.videoList").putExtra("id", "p1").putExtra("ProgramName", "怀化新闻"));
        host.settle();
        VideoListActivity page = (VideoListActivity) host.current();
        assertEquals("怀化新闻", ((TextView) page.findViewById(R.id.title_bar_center)).getText().toString());
        assertEquals("p1", host.portal.last("GetDownConetent").param("ID"));
        GridView grid = page.findViewById(R.id.gv_video);
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("第一集", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2018-06-07", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());

        // Dragging up by 400 px asks for more rows with dtop 2, the number already shown, and the
        // one returned episode grows the grid from 2 to 3.
        drag(page.findViewById(R.id.refreshLayout), -400);
        host.settle();
        assertEquals("2", host.portal.last("GetUpContent").param("dtop"));
        assertEquals(3, grid.getAdapter().getCount());
        // With GetUpContent now answering an empty list, the second pull is still sent, making two
        // requests, and its empty result produces the no-more-data toast.
        host.answer("Interface/VodAPI.ashx", "GetUpContent", list("VODChannelsContent"));
        drag(page.findViewById(R.id.refreshLayout), -400);
        host.settle();
        assertEquals(2, host.requests("GetUpContent"));
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());

        // Clicking an episode first records a read through AddReadNum with the episode id, then
        // shows a dialog. VideoPlay6 is started with the url, name and id extras only after the
        // positive button is clicked and the main looper is idled.
        grid.performItemClick(first, 0, 0);
        host.settle();
        assertEquals("v1", host.portal.last("AddReadNum").param("ID"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(host.app).getNextStartedActivity();
        assertEquals(VideoPlay6.class.getName(), play.getComponent().getClassName());
        assertEquals("http://portal.example/v1.mp4", play.getStringExtra("video_url"));
        assertEquals("第一集", play.getStringExtra("name"));
        assertEquals("v1", play.getStringExtra("id"));

        // The id comes from the position, not from the view passed in, so position 1 gives v2. The
        // player starts without this dialog being answered again, so the earlier acceptance
        // carries over.
        grid.performItemClick(first, 1, 1);
        assertEquals("v2", shadowOf(host.app).getNextStartedActivity().getStringExtra("id"));
    }

    // Plays a 6-second video and checks, in sequence, pause and resume, full screen and back,
    // sharing, comments and the close at completion.
    @Test
    public void theVideoPlayerPausesGoesFullScreenSharesOpensCommentsAndClosesAtTheEnd() {
        media("http://portal.example/v1.mp4", 6000);
        VideoPlay6 player = (VideoPlay6) host.start(new Intent("com.drabetro.huaihua.videoplay")
                .putExtra("video_url", "http://portal.example/v1.mp4").putExtra("id", "v1").putExtra("name", "第一集"));
        assertEquals("第一集", ((TextView) player.findViewById(R.id.title_bar_center)).getText().toString());
        // The surface is created explicitly before settling, and the loading indicator and the
        // 0:06 total are checked only after that.
        AndroidParts.Surface.create(player.findViewById(R.id.surface));
        host.settle();
        assertEquals(View.GONE, player.findViewById(R.id.video_loading).getVisibility());
        assertEquals("0:06", ((TextView) player.findViewById(R.id.mediacontroller_time_total)).getText().toString());

        View play = player.findViewById(R.id.ib_video_play);
        // Each click toggles the button between the two drawables. After the activity is paused
        // and resumed, seven seconds pass, longer than the clip, without the player finishing. The
        // second click flips the drawable back, and only after that toggle does the later 7-second
        // advance end playback.
        play.performClick();
        assertEquals(R.drawable.dt_standard_palys_zanting, drawn(play));
        host.activities.get(host.activities.size() - 1).pause().resume();
        host.advance(Duration.ofSeconds(7));
        assertFalse(player.isFinishing());
        play.performClick();
        assertEquals(R.drawable.dt_standard_palys_bofang, drawn(play));

        // Full screen requests landscape and hides the head bar. BACK is consumed while in full
        // screen (onKeyDown returns true) and restores portrait and the bar instead of closing the
        // page.
        player.findViewById(R.id.ib_video_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, player.findViewById(R.id.il_head).getVisibility());
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.il_head).getVisibility());

        // ShareSDK.sent is cleared first because the check reads entry 0 as the share made here.
        // Item 4 of the dialog's platform grid is clicked, and the shared URL is API.SHARE_URL_PR
        // plus the VOD share page with the episode id.
        ShareSDK.sent.clear();
        player.findViewById(R.id.iv_Share).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        GridView platforms = (GridView) host.find(share.getWindow().getDecorView(), GridView.class);
        platforms.performItemClick(platforms, 4, 4);
        assertEquals(API.SHARE_URL_PR + "share/VodMediaShares.aspx?ID=v1", ShareSDK.sent.get(0).getUrl());

        player.findViewById(R.id.iv_Comment).performClick();
        Intent comments = shadowOf(host.app).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("v1", comments.getStringExtra("id"));

        // The rest of the 6-second clip runs out within these 7 s, and completion shows a toast
        // and finishes the activity.
        host.advance(Duration.ofSeconds(7));
        assertEquals("视频已播放完毕！", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    // A news page link containing $bofangshipin@ followed by a media URL opens VideoPlay6 with the
    // head and foot bars hidden. The link ends in a slash that the registered data source lacks,
    // yet the player still shows 0:06, so the URL reaches the player without that slash.
    @Test
    public void aVideoLinkInANewsPagePlaysWithoutTheProgrammeBars() {
        media("http://portal.example/v9.mp4", 6000);
        HybridUtils.HtmlEvent("http://portal.example/news$bofangshipin@http://portal.example/v9.mp4/", host.app);
        // settle returns the started activities, and the first one here is the player.
        VideoPlay6 player = (VideoPlay6) host.settle().get(0);
        assertEquals(View.GONE, player.findViewById(R.id.il_head).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.ll_foots).getVisibility());
        AndroidParts.Surface.create(player.findViewById(R.id.surface));
        host.settle();
        assertEquals("0:06", ((TextView) player.findViewById(R.id.mediacontroller_time_total)).getText().toString());
    }

    // Two 3-second radio episodes. Clicking a row shows the progress bar and that row's play
    // button, the btn_play button toggles between the radio pause and play images, and after 3 s
    // playback moves to the second row.
    @Test
    public void aRadioProgrammesEpisodesPlayOneAfterAnother() {
        media("http://portal.example/r1.mp3", 3000);
        media("http://portal.example/r2.mp3", 3000);
        host.answer("Interface/VodAPI.ashx", "GetDownConetent", list("VODChannelsContent",
                episode("r1", "早间新闻", "http://portal.example/r1.mp3"), episode("r2", "午间新闻", "http://portal.example/r2.mp3")));
        BroadCastListActivity radio = (BroadCastListActivity) host.start(new Intent(host.app, BroadCastListActivity.class)
                .putExtra("id", "p2").putExtra("VODType", "2").putExtra("ProgramName", "交通之声"));
        host.settle();
        ListView episodes = radio.findViewById(R.id.lv_broadcast);
        assertEquals(2, episodes.getAdapter().getCount());
        assertEquals("p2", host.portal.last("GetDownConetent").param("ID"));

        episodes.performItemClick(episodes.getChildAt(0), 0, 0);
        host.settle();
        assertEquals(View.VISIBLE, radio.findViewById(R.id.ll_progress).getVisibility());
        assertEquals(View.VISIBLE, episodes.getChildAt(0).findViewById(R.id.btn_play).getVisibility());
        // findViewById returns the first view with btn_play in the page's hierarchy, and its
        // drawable is read after each click.
        View button = radio.findViewById(R.id.btn_play);
        button.performClick();
        assertEquals(R.drawable.dt_standard_live_radio_pause, drawn(button));
        button.performClick();
        assertEquals(R.drawable.dt_standard_live_radio_play, drawn(button));

        // near the end of the first the second one plays
        host.advance(Duration.ofSeconds(3));
        // The row markers move: the first row's button becomes INVISIBLE, the second row's becomes
        // VISIBLE, and the list page stays open.
        assertEquals(View.INVISIBLE, episodes.getChildAt(0).findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.VISIBLE, episodes.getChildAt(1).findViewById(R.id.btn_play).getVisibility());
        assertFalse(radio.isFinishing());

        // pulled up at the end: nothing more, and a later pull asks again
        host.answer("Interface/VodAPI.ashx", "GetUpContent", list("VODChannelsContent"));
        drag(radio.findViewById(R.id.refreshLayout), -400);
        host.settle();
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // The second pull still sends a request, so an empty answer does not stop later loading,
        // giving two GetUpContent requests in all.
        drag(radio.findViewById(R.id.refreshLayout), -400);
        host.settle();
        assertEquals(2, host.requests("GetUpContent"));
    }

    @Test
    public void aRadioEpisodeFarDownTheListPlaysAndPauses() {
        // Twenty rows are registered so that the last rows are reachable only after scrolling.
        String[] rows = new String[20];
        for (int i = 0; i < rows.length; i++) {
            media("http://portal.example/r" + i + ".mp3", 3000);
            rows[i] = episode("r" + i, "新闻" + i, "http://portal.example/r" + i + ".mp3");
        }
        host.answer("Interface/VodAPI.ashx", "GetDownConetent", list("VODChannelsContent", rows));
        BroadCastListActivity radio = (BroadCastListActivity) host.start(new Intent(host.app, BroadCastListActivity.class)
                .putExtra("id", "p2").putExtra("VODType", "2").putExtra("ProgramName", "交通之声"));
        host.settle();
        ListView episodes = radio.findViewById(R.id.lv_broadcast);
        episodes.setSelection(19);
        host.settle();
        // ListView children are indexed from the first visible position. If, say, the last visible
        // position is 19 and the first is 12, the clicked row is child 7.
        int last = episodes.getLastVisiblePosition();
        View row = episodes.getChildAt(last - episodes.getFirstVisiblePosition());
        episodes.performItemClick(row, last, last);
        host.settle();
        // The clicked row's own play button is checked, showing that the item at the scrolled
        // position is the one marked as playing.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_play).getVisibility());
        View button = radio.findViewById(R.id.btn_play);
        button.performClick();
        assertEquals(R.drawable.dt_standard_live_radio_pause, drawn(button));
    }
}
