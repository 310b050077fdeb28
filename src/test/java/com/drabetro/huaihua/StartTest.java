/*
 * Drives the app's start under Robolectric against a Host built on a per-test portal folder:
 * answers are scripted with host.answer, and the requests the app made are read back from
 * host.portal. Time is moved with host.advance or host.settle, which return the activities started
 * meanwhile, while host.started holds the intents fired. openPicture scripts the splash's
 * picture-and-ad answer, and laterRun stores the StartPageModel row that makes a launch count as a
 * later run, choosing home over the guide. setUp and tearDown pair a new Host with its close
 * around every test.
 */
package com.drabetro.huaihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.UserScoreList;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.MyImageLoader;
import com.evnedor.dtflash.activity.LeadActivity;
import com.evnedor.dtflash.model.StartPageModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The app's start: process start, the splash with its ads and countdown, the guide, the start award. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * TemporaryFolder gives each test a new, empty folder, so no portal data carries from one test
     * to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the host is always closed before the next test
        // builds its own.
        host.close();
    }

    /**
     * Scripts GetOpenPicByStID with one start picture. Its closing brace is replaced so the object
     * gains an OpenPicDetail array holding one ad. This relies on the picture's object having a
     * single closing brace. openTime is the ad's time in seconds: "3" gives a countdown of 3 or 2
     * and a switch after the third second. LinkUrl "2,news-guid-1" is split at the comma into
     * ResourceType 2 and ID news-guid-1, as skipAndAdTaps checks.
     */
    private void openPicture(String openTime) {
        host.answer("Interface/OpenPicAPI.ashx", "GetOpenPicByStID", "{\"OpenPic\":[" + Host.b64Object("ID", "p1",
                "ImgUrl", "http://portal.example/Upload/start.png").replace("}", ",\"OpenPicDetail\":["
                + Host.b64Object("ID", "d1", "OpenTime", openTime, "ImgUrl", "http://portal.example/Upload/ad.png",
                "ADContent", "春节快乐", "OpenPicName", "春节", "ADFor", "1", "LinkTo", "1",
                "LinkUrl", "2,news-guid-1", "ChID", "7") + "]}") + "]}");
    }

    /**
     * A StartPageModel row marked unShow is what a first run leaves behind (the splash test finds
     * exactly one afterwards). With it stored, the countdown leads home instead of to the guide.
     */
    private void laterRun() {
        StartPageModel shown = new StartPageModel();
        shown.setIsShow("unShow");
        Assistant.getHelper(host.app).getMode(StartPageModel.class).create(shown);
    }

    @Test
    public void processStartConfiguresTheApp() {
        assertTrue(host.app instanceof com.drabetro.huaihua.application.MyApplication);
        // assertSame, since the base class's static context must be this very application object,
        // not an equal one.
        assertSame(host.app, com.evnedor.base.application.MyApplication.context);
        assertEquals("http://slb.portal.example/", API.COMMON_URL);
        assertEquals("http://portal.example/Share/Shares.aspx?guid=", API.SHARE_URL_GUID);
        assertEquals(36, DataBaseHelper.VERSION);
        assertEquals(2, com.evnedor.base.application.MyApplication.RefreshVersion);
        assertNotNull(MyImageLoader.getGlide());
    }

    @Test
    public void theSplashShowsTheAdsForTheirTimeThenTheGuideOnFirstRun() {
        openPicture("3");
        Activity splash = host.launch();
        host.settle();
        // The splash asks for the pictures of StID 0 with sign 1.
        assertEquals("0", host.portal.last("GetOpenPicByStID").param("StID"));
        assertEquals("1", host.portal.last("GetOpenPicByStID").param("sign"));
        View banner = splash.findViewById(R.id.banner);
        // The one ad detail in the answer gives exactly one page in the banner's ViewPager.
        assertEquals(1, ((ViewPager) host.find(banner, ViewPager.class)).getAdapter().getCount());
        TextView countdown = (TextView) splash.findViewById(R.id.autoGoTo);
        assertTrue(countdown.getText().toString().matches("[23]"));

        // With openTime 3, nothing starts in the first two seconds. The third second starts the
        // guide, because no StartPageModel row exists yet on a first run.
        assertTrue(host.advance(Duration.ofSeconds(2)).isEmpty());
        List<Activity> started = host.advance(Duration.ofSeconds(1));
        assertEquals(LeadActivity.class, started.get(0).getClass());
        assertTrue(splash.isFinishing());
        // Going to the guide stores one StartPageModel row, so the next launch counts as a later
        // run.
        assertEquals(1, Assistant.getHelper(host.app).getMode(StartPageModel.class).countOf());
    }

    @Test
    public void offlineTheDefaultCountdownLeadsHomeOnLaterRuns() {
        laterRun();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash skip the picture request, as the final assertNull
        // checks, and fall back to its own countdown.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.launch();
        // The default countdown lasts five seconds: nothing has started after 4, and the home
        // intent follows the fifth.
        host.advance(Duration.ofSeconds(4));
        assertTrue(host.started.isEmpty());
        host.advance(Duration.ofSeconds(1));
        Intent home = host.started.get(0);
        // The home intent carries isAnimation as the string "True", not a boolean extra.
        assertEquals("com.drabetro.huaihua.home", home.getAction());
        assertEquals("True", home.getStringExtra("isAnimation"));
        assertNull(host.portal.last("GetOpenPicByStID"));
    }

    @Test
    public void skipAndAdTaps() {
        openPicture("5");
        Activity splash = host.launch();
        host.settle();
        ImageView page = (ImageView) host.find(splash.findViewById(R.id.banner), ImageView.class);
        // Tapping the ad fires two intents in this order: home first, then the news detail built
        // from LinkUrl.
        page.performClick();
        host.settle();
        assertEquals("com.drabetro.huaihua.home", host.started.get(0).getAction());
        Intent detail = host.started.get(1);
        assertEquals("com.drabetro.huaihua.NewsDetail", detail.getAction());
        assertEquals("news-guid-1", detail.getStringExtra("ID"));
        assertEquals("2", detail.getStringExtra("ResourceType"));
        assertTrue(splash.isFinishing());

        // A second launch in the same test checks the skip button. Two quick taps during a
        // 5-second ad must start only one activity. Over 6 seconds, advance returns exactly one:
        // the guide.
        Activity again = host.launch();
        host.settle();
        again.findViewById(R.id.imgGoTo).performClick();
        again.findViewById(R.id.imgGoTo).performClick();
        List<Activity> started = host.advance(Duration.ofSeconds(6));
        assertEquals(1, started.size());
        assertEquals(LeadActivity.class, started.get(0).getClass());
    }

    @Test
    public void theGuideLeadsHomeOrBackToSettings() {
        // Started by class without the isSetting extra, the guide ends by sending the user home.
        Activity guide = host.start(new Intent(host.app, LeadActivity.class));
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        // The guide has three pages. The start button is reached on the last one, at index 2.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        host.settle();
        guide.findViewById(R.id.startBtn).performClick();
        host.settle();
        assertEquals("com.drabetro.huaihua.home", host.started.get(0).getAction());
        assertTrue(guide.isFinishing());

        // Opened by action with isSetting "True", as from settings, the guide only finishes.
        // host.started still holds just the one home intent from the first half.
        Activity fromSettings = host.start(new Intent("com.drabetro.huaihua.lead").putExtra("isSetting", "True"));
        ((ViewPager) fromSettings.findViewById(R.id.viewpager)).setCurrentItem(2);
        host.settle();
        fromSettings.findViewById(R.id.startBtn).performClick();
        host.settle();
        assertTrue(fromSettings.isFinishing());
        assertEquals(1, host.started.size());
    }

    @Test
    public void aStoredUserGetsTheDailyStartAwardAndFreshScoreTasks() {
        // login stores a user whose GUID is guid-1; the award request below must carry it.
        host.login();
        // A stored task row for the daily start, code 100105 worth 5, exists before the fresh list
        // arrives.
        Assistant.getHelper(host.app).getMode(UserScoreList.class).create(new Gson().fromJson(
                "{\"TaskCode\":\"100105\",\"TaskName\":\"每日启动\",\"TaskScore\":\"5\",\"TaskWorkCount\":\"1\"}", UserScoreList.class));
        // The count query answers TaskNum 0; the app then sends InsertUserScore for the daily
        // start.
        host.answer("Interface/RegisterUserScoreAPI.ashx", "GetTaskNumByUserGUID", Host.b64Object("TaskNum", "0"));
        host.answer("Interface/RegisterUserScoreAPI.ashx", "InsertUserScore", Host.b64Object("Result", "Success", "ErrorMessage", ""));
        host.answer("Interface/RegisterUserScoreAPI.ashx", "GetScoreTaskList", "{\"UserScoreList\":["
                + Host.b64Object("TaskCode", "100105", "TaskName", "每日启动", "TaskScore", "5", "TaskWorkCount", "1") + ","
                + Host.b64Object("TaskCode", "100102", "TaskName", "登录", "TaskScore", "2", "TaskWorkCount", "3") + "]}");
        laterRun();
        host.launch();
        host.settle();

        assertEquals("100105", host.portal.last("InsertUserScore").param("TaskCode"));
        assertEquals("guid-1", host.portal.last("InsertUserScore").param("UserGUID"));
        TextView money = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_money);
        // The award toast uses a custom view whose tv_money shows the task's score with a plus
        // sign.
        assertEquals("+5", money.getText().toString());
        // The stored user's score ends at 15 after the 5-point award.
        assertEquals("15", Assistant.getUserInfoByOrm(host.app).getUserScore());

        assertEquals("guid-1", host.portal.last("GetScoreTaskList").param("UserGUID"));
        // The fresh list of two tasks replaces the stored one. The count is 2, not 3, although a
        // row with code 100105 was stored before.
        assertEquals(2, Assistant.getHelper(host.app).getMode(UserScoreList.class).countOf());
        assertFalse(host.portal.requests().isEmpty());
    }
}
