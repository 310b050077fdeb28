/*
 * Drives the activities list page and the activities tab under Robolectric against canned portal
 * answers kept by a Host in a temporary folder, checking what rows each page shows, which intent a
 * tap on a row starts and which parameters the list requests carry. Each test first registers
 * answers with answer(), then mounts a page through open(), which advances the host clock so the
 * first reply lands, and then taps rows through tap(), which settles the host and returns the last
 * started intent. Every test gets its own Host over a fresh folder, and tearDown closes it.
 */
package com.evnedor.dtactivities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.model.ActiveModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtactivities.activity.ActiveActivity;
import com.evnedor.dtactivities.activity.ActivitiesActivity;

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

import portal.Portal;

/** The activities list and the activities tab with its live events and sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so each Host starts
     * from an empty portal directory.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The Host has to exist before any answer() call, because the answers are registered on
        // it.
        host = new Host(tmp.newFolder("portal"));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Shows the page as CommonActivity does: with the "isShowTitle" argument. */
    private View open(Fragment page) {
        Bundle args = new Bundle();
        // The value is the string "True", not a boolean, and it sits under the "isShowTitle" key
        // that the javadoc names.
        args.putString("isShowTitle", "True");
        page.setArguments(args);
        FragmentActivity common = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the page at once, so getView() below is not null.
        common.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Three seconds of simulated time let the page's first list request finish, and the
        // adapter counts checked later rely on those rows being loaded.
        host.advance(Duration.ofSeconds(3));
        return page.getView();
    }

    private static String row(String id, String... more) {
        // Eight default slots plus the extra pairs. For example, row("a2", "IsVod", "True",
        // "VodID", "v9") gives a 12-element array: ID, name, type 0 and the page URL, then the two
        // extra pairs.
        String[] kv = new String[more.length + 8];
        System.arraycopy(new String[]{"ID", id, "ActiveName", "活动" + id, "ActiveType", "0",
                "ActiveUrl", "http://portal.example/active/" + id + ".html"}, 0, kv, 0, 8);
        // Extras follow the defaults, so a repeated key such as a3's ActiveType comes second. The
        // test relies on a3's value of 2 being the one that is read.
        System.arraycopy(more, 0, kv, 8, more.length);
        return Host.b64Object(kv);
    }

    private void answer(String action, String... rows) {
        host.answer("interface/ActiveAPI.ashx", action, Host.list("Active", rows));
    }

    private Intent tap(AdapterView<?> list, int position) {
        // The position doubles as the row id. A null view is enough for the list's item-click
        // listener.
        list.performItemClick(null, position, position);
        host.settle();
        return host.lastStarted();
    }

    @Test
    public void theActivitiesListOpensAnActivitysPageOrItsVideos() {
        answer("GetActiveList", row("a1", "ActiveLogo", "http://portal.example/a1.png"),
                row("a2", "IsVod", "True", "VodID", "v9"), row("a3", "ActiveType", "2", "ActiveContent", "敬请期待"));
        View page = open(new ActivitiesActivity());
        assertEquals("活动", ((TextView) page.findViewById(R.id.command_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.command_return).getVisibility());
        // The first page asks for ten rows from offset zero.
        Portal.Request sent = host.portal.last("GetActiveList");
        assertEquals("10", sent.param("num"));
        assertEquals("0", sent.param("dtop"));
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        // A tap on a row gives its place in the list, after the pull header.
        int first = list.getHeaderViewsCount();
        // The pull header is one of the adapter's rows, so three data rows remain after
        // subtracting it.
        assertEquals(3, list.getAdapter().getCount() - first);
        // The loaded rows are also stored in the local ActiveModel table.
        assertEquals(3, Assistant.getHelper(host.app).getMode(ActiveModel.class).countOf());

        // a1 has the default ActiveType 0, so it opens its ActiveUrl as a web page with its name
        // as the title.
        Intent web = tap(list, first);
        assertEquals("com.drabetro.huaihua.NewsWeb", web.getAction());
        assertEquals("http://portal.example/active/a1.html", web.getStringExtra("PageUrl"));
        assertEquals("活动a1", web.getStringExtra("Title"));
        // a2 has IsVod set, so it opens the video list for its VodID instead of a page.
        Intent videos = tap(list, first + 1);
        assertEquals("com.drabetro.huaihua.videoList", videos.getAction());
        assertEquals("v9", videos.getStringExtra("id"));
        // a3 has type 2 and only shows its ActiveContent as a toast. It starts no intent, which is
        // why tap(), which would return a2's intent again, is not used here.
        list.performItemClick(null, first + 2, 0);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    private static UserInfoModel user() {
        UserInfoModel user = new UserInfoModel();
        // The GUID is what ends up in the sign-up URL. The ID and GUID are enough for the page to
        // count the user as logged in.
        user.setID("9");
        user.setUserGUID("guid-9");
        return user;
    }

    @Test
    public void theActivitiesTabOpensALiveOrASignUpForALoggedInUser() {
        // a1 is live and a2 is a sign-up whose URL carries an empty EvneDorUserGuid value.
        answer("GetActiveList", row("a1", "IsLive", "True", "IsSign", "False", "LiveID", "l5", "LiveUrl", "rtmp://portal.example/l5",
                "ActiveStatus", "1"), row("a2", "IsLive", "False", "IsSign", "True",
                "ActiveSignUrl", "http://portal.example/sign.aspx?EvneDorUserGuid=&id=a2"));
        View page = open(new ActiveActivity());
        ListView list = (ListView) page.findViewById(R.id.lv_active);
        // This list has no pull header, so rows sit at positions 0 and 1.
        assertEquals(2, list.getAdapter().getCount());

        Intent live = tap(list, 0);
        assertEquals("com.drabetro.huaihua.liveVideo", live.getAction());
        assertEquals("rtmp://portal.example/l5", live.getStringExtra("RTMPUrl"));
        assertEquals("l5", live.getStringExtra("ID"));
        assertEquals(2, live.getIntExtra("liveType", 0));
        // With no stored user, a sign-up tap goes to the login screen instead.
        assertEquals("com.drabetro.huaihua.login", tap(list, 1).getAction());
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).create(user());
        // Once the user row exists, the same tap fills the GUID in after "EvneDorUserGuid=":
        // "...=&id=a2" becomes "...=guid-9&id=a2".
        Intent signUp = tap(list, 1);
        assertEquals("com.drabetro.huaihua.NewsWeb", signUp.getAction());
        assertEquals("http://portal.example/sign.aspx?EvneDorUserGuid=guid-9&id=a2", signUp.getStringExtra("PageUrl"));
        page.findViewById(R.id.includetop).performClick();
        host.settle();
        Intent search = host.lastStarted();
        assertEquals("com.drabetro.huaihua.newsSeach", search.getAction());
        // The search screen is opened with type "3" for this tab.
        assertEquals("3", search.getStringExtra("type"));
    }

    /** Drags the list up from its end and lets go, as a finger asks for more. */
    private void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts 10 px above the bottom edge, at mid-width.
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 40 px each, 10 ms apart, carry the finger 400 px up.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Two simulated seconds let the load-more reply arrive.
        host.advance(Duration.ofSeconds(2));
    }

    @Test
    public void loadingMoreAsksForTheRowsAfterThoseShown() {
        answer("GetActiveList", row("a1"));
        View page = open(new ActiveActivity());
        // Later pages come from a different action than the first page, so each pull needs its own
        // answer.
        answer("GetActiveListShangla", row("a2"));
        pullUp(page.findViewById(R.id.refreshLayout));
        // dtop is the number of rows already shown: 1 after the first page, 2 after one more page.
        assertEquals("1", host.portal.last("GetActiveListShangla").param("dtop"));
        answer("GetActiveListShangla", row("a3"));
        pullUp(page.findViewById(R.id.refreshLayout));
        assertEquals("2", host.portal.last("GetActiveListShangla").param("dtop"));
        // One row from the first page plus one from each of the two pulls.
        assertEquals(3, ((ListView) page.findViewById(R.id.lv_active)).getAdapter().getCount());
    }
}
