/*
 * Robolectric tests for the on-demand home reached through a web-page link, covering its
 * recommended programmes and channel groups, the programme list fragment, offline display and
 * error toasts. All of them run against answers stubbed into a Host. Helpers build programme and
 * channel JSON, register the recommended and channel answers, and open the home, while
 * PlayTest.episode supplies the episode rows. Each test gets a fresh Host in a temporary folder,
 * closed afterwards.
 */
package com.evnedor.dtvoc;

import static com.drabetro.huaihua.Host.list;
import static com.drabetro.huaihua.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.HybridUtils;
import com.evnedor.dtvoc.activity.BroadCastListActivity;
import com.evnedor.dtvoc.activity.DianBoActivity;
import com.evnedor.dtvoc.activity.JieMuDianBoActivity;
import com.evnedor.dtvoc.activity.VideoListActivity;
import com.evnedor.dtvoc.model.TuiJianProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The on-demand home, its channels and the programme list page. */
@RunWith(RobolectricTestRunner.class)
public class VodTest {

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

    /** The object with a nested list under the key. */
    static String with(String object, String key, String... objects) {
        // Inserts a named array before the object's closing brace, so the input must end with a
        // brace and already hold at least one field. For example, {"ID":"c1"} with key K and
        // objects a and b gives {"ID":"c1","K":[a,b]}.
        return object.substring(0, object.length() - 1) + ",\"" + key + "\":[" + String.join(",", objects) + "]}";
    }

    /**
     * Every programme is put in channel c1. In the tests below, VODType 1 leads to the video list
     * and 2 to the radio list.
     */
    static String program(String id, String type, String name) {
        return Host.b64Object("ID", id, "VODType", type, "ProgramName", name, "VODChID", "c1");
    }

    /**
     * Registers GetResByTrueProgram with one video programme, p1, and one radio programme, p2.
     */
    private void recommended() {
        host.answer("Interface/VodAPI.ashx", "GetResByTrueProgram", list("VODChannelsProgram",
                program("p1", "1", "怀化新闻"), program("p2", "2", "交通之声")));
    }

    /**
     * Recommended programmes are listed and stored as two TuiJianProgram rows through Assistant's
     * helper. A radio programme opens BroadCastListActivity with its id, type and name, and the
     * channel view shows programmes two to a row.
     */
    @Test
    public void theVodHomeShowsTheRecommendedProgrammesAndEachChannelsProgrammes() {
        recommended();
        channels();
        DianBoActivity home = home();
        assertEquals("0", host.portal.last("GetResByTrueProgram").param("STid"));
        ListView programmes = home.findViewById(R.id.tuijian_program_list);
        assertEquals(2, programmes.getAdapter().getCount());
        assertEquals("交通之声", text(programmes.getAdapter().getView(1, null, programmes), R.id.video_name));
        assertEquals(2, Assistant.getHelper(host.app).getMode(TuiJianProgram.class).countOf());

        programmes.performItemClick(programmes, 1, 1);
        Intent radio = shadowOf(host.app).getNextStartedActivity();
        assertEquals(BroadCastListActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals("p2", radio.getStringExtra("id"));
        assertEquals("2", radio.getStringExtra("VODType"));
        assertEquals("交通之声", radio.getStringExtra("ProgramName"));

        home.findViewById(R.id.tv_allchannel).performClick();
        host.settle();
        ExpandableListView channels = home.findViewById(R.id.lvAEMytheme);
        assertEquals("怀化综合", text(channels.getExpandableListAdapter().getGroupView(0, false, null, channels), R.id.tv_name));
        // Clicking group 0 expands it. Three programmes need ceil(3/2) = 2 rows, so the second row
        // holds only 音乐台 and its second button is invisible.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        assertTrue(channels.isGroupExpanded(0));
        // three programmes, two to a row
        assertEquals(2, channels.getExpandableListAdapter().getChildrenCount(0));
        View lastRow = channels.getExpandableListAdapter().getChildView(0, 1, true, null, channels);
        assertEquals("音乐台", text(lastRow, R.id.btn_program1));
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.btn_program2).getVisibility());
        // The second button of the first row is the second programme, p3, which is a video
        // programme and opens VideoListActivity.
        channels.getExpandableListAdapter().getChildView(0, 0, false, null, channels).findViewById(R.id.btn_program2).performClick();
        Intent video = shadowOf(host.app).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("p3", video.getStringExtra("id"));
        assertEquals("法治时空", video.getStringExtra("ProgramName"));
    }

    /** A page hosting the programme list as CommonActivity hosts a fragment named by class. */
    public static class Page extends FragmentActivity {
        /**
         * Puts the JieMuDianBoActivity fragment into a frame with a generated id, because the
         * transaction needs a container id. commitNow attaches it synchronously, so its views
         * exist when onCreate returns.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(View.generateViewId());
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new JieMuDianBoActivity()).commitNow();
        }
    }

    /**
     * No recommended request is made right after the page settles. Only after 3 s more does the
     * list hold two rows, so loading is deferred until the page is shown.
     */
    @Test
    public void theProgrammeListPageLoadsOnceItShowsAndOpensAProgramme() {
        recommended();
        Activity page = host.start(new Intent(host.app, Page.class));
        host.settle();
        assertEquals(null, host.portal.last("GetResByTrueProgram"));
        host.advance(Duration.ofSeconds(3));
        ListView programmes = page.findViewById(R.id.lv);
        assertEquals(2, programmes.getAdapter().getCount());
        assertEquals("怀化新闻", text(programmes.getAdapter().getView(0, null, programmes), R.id.video_name));

        programmes.performItemClick(programmes, 0, 0);
        Intent video = shadowOf(host.app).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("p1", video.getStringExtra("id"));

        // The search header starts an activity with type 2.
        page.findViewById(R.id.seach_head).performClick();
        assertEquals("2", shadowOf(host.app).getNextStartedActivity().getStringExtra("type"));
    }

    /**
     * Registers GetChannleByProgram with one channel, c1, holding three programmes, nested into it
     * through with().
     */
    private void channels() {
        host.answer("Interface/VodAPI.ashx", "GetChannleByProgram", list("VODChannels",
                with(Host.b64Object("ID", "c1", "LiveChannelName", "怀化综合"), "VODChannelsProgram",
                        program("p1", "1", "怀化新闻"), program("p3", "1", "法治时空"), program("p4", "2", "音乐台"))));
    }

    /**
     * Opens the home the way a web page does, by handing a $dianbolist link to HybridUtils with a
     * throwaway activity as the context, and then returns the current activity.
     */
    private DianBoActivity home() {
        // a link in a web page of the app
        HybridUtils.HtmlEvent("http://portal.example/page$dianbolist/", Robolectric.buildActivity(Activity.class).setup().get());
        host.settle();
        return (DianBoActivity) host.current();
    }

    /**
     * One online pass fills the home, the channels and a video list. After the active network is
     * set to null, the same pages show the earlier rows while the VodAPI request count stays where
     * it was.
     */
    @Test
    public void offlineThePagesShowWhatTheLastAnswersLeft() {
        recommended();
        channels();
        host.answer("Interface/VodAPI.ashx", "GetDownConetent", list("VODChannelsContent",
                PlayTest.episode("v1", "第一集", "http://portal.example/v1.mp4")));
        home().findViewById(R.id.tv_allchannel).performClick();
        host.start(new Intent("com.drabetro.huaihua.videoList").putExtra("id", "p1"));
        host.settle();
        // Counts every request whose key contains VodAPI, which is the baseline for the offline
        // check.
        int asked = host.requests("VodAPI");

        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DianBoActivity home = home();
        ListView programmes = home.findViewById(R.id.tuijian_program_list);
        assertEquals(2, programmes.getAdapter().getCount());
        home.findViewById(R.id.tv_allchannel).performClick();
        host.settle();
        ExpandableListView channels = home.findViewById(R.id.lvAEMytheme);
        assertEquals(2, channels.getExpandableListAdapter().getChildrenCount(0));
        host.start(new Intent("com.drabetro.huaihua.videoList").putExtra("id", "p1"));
        host.settle();
        GridView videos = host.current().findViewById(R.id.gv_video);
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals(asked, host.requests("VodAPI"));
    }

    /**
     * An empty list produces the no-more-data toast, and a body that is not JSON produces the
     * data-error toast.
     */
    @Test
    public void anEmptyOrBadAnswerIsTold() {
        host.answer("Interface/VodAPI.ashx", "GetDownConetent", list("VODChannelsContent"));
        host.start(new Intent("com.drabetro.huaihua.videoList").putExtra("id", "p1"));
        host.settle();
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        host.answer("Interface/VodAPI.ashx", "GetDownConetent", "<html>error</html>");
        host.start(new Intent("com.drabetro.huaihua.videoList").putExtra("id", "p1"));
        host.settle();
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }
}
