/*
 * Drives the TV shake feature end to end under Robolectric. Each test builds a Host over a fresh
 * temporary folder, scripts the portal's replies by service path and action, starts screens by
 * intent, and drives clicks, time and accelerometer events. It then checks views, toasts, popups,
 * the parameters the portal received and the score stored through Assistant. setUp installs a
 * shadow accelerometer and a default GetUserInfo reply with score 500; login stores the user the
 * screens read, and shake feeds two samples with a real pause between them.
 */
package com.evnedor.dtshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshake.activity.ActivityShakeNew;
import com.evnedor.dtshake.activity.ComfirmActivity;
import com.evnedor.dtshake.activity.CommodityDetails;
import com.evnedor.dtshake.activity.FragmentPrize;
import com.evnedor.dtshake.activity.FragmentShakeList;
import com.evnedor.dtshake.activity.MyGift;
import com.evnedor.dtshake.activity.MyGiftDetailsActivity;
import com.evnedor.dtshake.activity.MyPrizeActivity;
import com.evnedor.dtshake.activity.RuleActivity;
import com.evnedor.dtshake.activity.ShakeActivity;
import com.evnedor.dtshake.model.GiftBean;
import com.evnedor.dtshake.tool.ShakeEventManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import portal.Portal;

/** The TV shake hub, shaking for gold or a prize, the score mall with its exchange, my records and wins. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    /**
     * Gives every test its own directory, which setUp hands to Host, so portal state from one test
     * cannot reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    /**
     * Kept so shake() can look up the accelerometer registered in setUp and push events to
     * whatever listeners the code under test has registered.
     */
    private SensorManager sensors;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // The phone's accelerometer.
        sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        // shake() finds this sensor by type through getDefaultSensor, so it is registered before
        // any test body runs.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Default user-info reply. The score travels base64-encoded like the other portal fields;
        // the mall test expects it shown as "积分 500".
        host.answer("Interface/RegisterAPI.ashx", "GetUserInfo", "{\"UserScore\":\"" + Host.b64("500") + "\"}");
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Stores a logged-in user through the ORM helper and returns it so a test can change a field
     * and update it, as the exchange-checks test does to raise the score from 100 to 500.
     */
    private UserInfoModel login(String score) {
        UserInfoModel user = new UserInfoModel();
        user.setID("9");
        user.setUserGUID("guid-9");
        user.setUserScore(score);
        user.setUserNickName("小王");
        user.setUserPhone("13800000009");
        user.setUserAddress("怀化市鹤城区");
        user.setUserRealName("王五");
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).create(user);
        return user;
    }

    /**
     * Reads the stored user back, so a test sees what a screen wrote after a shake or an exchange,
     * e.g. 100 plus 30 gold gives "130".
     */
    private String score() {
        return Assistant.getUserInfoByOrm(host.app).getUserScore();
    }

    /** Jerks the phone: a still sample, then one far off more than 100 ms (of the wall clock the manager reads) later. */
    private void shake() throws InterruptedException {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The first sample is at rest, with only gravity on z, and gives the manager a baseline to
        // compare against.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        // A real sleep, because the manager measures the gap with the wall clock; 150 ms clears
        // the 100 ms minimum named above.
        Thread.sleep(150);
        // x jumps from 0 to 200, a change far larger than any resting reading, so this second
        // sample counts as the jerk.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{200, 0, 9.8f}).build());
        // Runs the work the listeners posted, so a test can check requests and toasts straight
        // after shaking.
        host.settle();
    }

    private static String shown(PopupWindow pop, int id) {
        return ((TextView) pop.getContentView().findViewById(id)).getText().toString();
    }

    /**
     * Scripts the event-exists check with IsExist "1" and a server rule, then opens the shake page
     * with id, name and rule extras. The page labels show the extras' name and rule, not the
     * server's "服务器规则".
     */
    private Activity shakeFor(String id) {
        host.answer("Interface/TVYaoYaoLe.ashx", "ExistYaoTV", "{\"TVYaoYaoLe\":[" + Host.b64Object("Title", "春晚摇一摇",
                "Rule", "服务器规则", "IsExist", "1", "StartDate", "2019/02/04") + "]}");
        Activity a = host.start(new Intent("com.drabetro.huaihua.shakeNew").putExtra("id", id)
                .putExtra("name", "春晚摇一摇").putExtra("rule", "每人三次"));
        host.settle();
        return a;
    }

    /**
     * Wraps one reply row in the TVYaoYaoLe array and sets it as the answer to the NewsShake
     * request a shake sends.
     */
    private void shakeAnswer(String row) {
        host.answer("interface/TVYaoYaoLe.ashx", "NewsShake", "{\"TVYaoYaoLe\":[" + row + "]}");
    }

    @Test
    public void aShakeReachesTheShakeListenersWithoutACallback() throws Exception {
        // The manager is used on its own, with no activity, to show that a listener alone receives
        // a shake.
        ShakeEventManager manager = new ShakeEventManager(host.app);
        int[] shakes = {0};
        manager.registerOnShakeListener(() -> shakes[0]++);
        // start must come before shake() or the samples reach no listener; stop afterwards leaves
        // nothing registered for later tests.
        manager.start();
        shake();
        manager.stop();
        // The two samples of one shake() give exactly one shake.
        assertEquals(1, shakes[0]);
    }

    @Test
    public void theHubListsTheShakeEventsAndOpensOne() {
        login("500");
        // Two events: e1 with StartStatus "0" and e2 with StartStatus "1", which also carries the
        // rule and background logo the shake page receives.
        host.answer("interface/TVYaoYaoLe.ashx", "YYList", "{\"TVYaoYaoLe\":[" + Host.b64Object("ID", "e1", "Title", "新闻联播摇一摇",
                "StartStatus", "0", "CreateTime", "2019/02/04", "StartDate", "20:00", "EndTime", "21:00") + ","
                + Host.b64Object("ID", "e2", "Title", "春晚摇一摇", "Rule", "每人三次", "BackLogo", "http://portal.example/bg.png",
                "StartStatus", "1", "CreateTime", "2019/02/04", "StartDate", "20:00", "EndTime", "24:00") + "]}");
        Activity hub = host.start(new Intent("com.drabetro.huaihua.shake"));
        host.settle();
        assertTrue(hub instanceof ShakeActivity);
        ViewPager pager = (ViewPager) hub.findViewById(R.id.viewpager);
        // Three pages; the other tests take the mall as fragment 1 and the wins list as fragment
        // 2.
        assertEquals(3, pager.getAdapter().getCount());
        FragmentShakeList list = (FragmentShakeList) ((ShakeActivity) hub).getSupportFragmentManager().getFragments().get(0);
        AdapterView<?> rows = (AdapterView<?>) list.getView().findViewById(R.id.lv_shake);
        assertEquals(2, rows.getAdapter().getCount());

        rows.performItemClick(null, 0, 0);
        // e1 has StartStatus "0", so tapping it only shows the not-started toast and opens
        // nothing.
        assertEquals("活动未开始", ShadowToast.getTextOfLatestToast());
        rows.performItemClick(null, 1, 1);
        // The existence reply is set after the tap; the page opens only after the one second
        // advanced below.
        host.answer("Interface/TVYaoYaoLe.ashx", "ExistYaoTV", "{\"TVYaoYaoLe\":[]}");
        List<Activity> started = host.advance(Duration.ofSeconds(1));
        ActivityShakeNew shake = (ActivityShakeNew) started.get(0);
        assertEquals("e2", shake.getIntent().getStringExtra("id"));
        assertEquals("http://portal.example/bg.png", shake.getIntent().getStringExtra("url"));
        // The hub checks the chosen event with the portal by sending its ID before the page opens.
        assertEquals("e2", host.portal.last("ExistYaoTV").param("ID"));

        // The title bar's right text opens the rule page with a fixed rule address.
        hub.findViewById(R.id.title_bar_right_text).performClick();
        Activity rules = host.settle().get(0);
        assertTrue(rules instanceof RuleActivity);
        assertEquals("http://slb.portal.example/TvRule.html", rules.getIntent().getStringExtra("url"));
    }

    @Test
    public void shakingForAnEventWinsGold() throws Exception {
        login("100");
        // The shake reply grants 30 gold on top of the 100 stored by login.
        shakeAnswer("{\"Result\":\"" + Host.b64("Success") + "\",\"Score\":\"30\"}");
        Activity page = shakeFor("e2");
        assertEquals("当前活动:春晚摇一摇", ((TextView) page.findViewById(R.id.tv_activity)).getText().toString());
        assertEquals("活动说明:每人三次", ((TextView) page.findViewById(R.id.tv_shuoming)).getText().toString());

        shake();
        Portal.Request sent = host.portal.last("NewsShake");
        // The shake request carries the stored user's GUID and the event id from the intent.
        assertEquals("guid-9", sent.param("UserGUID"));
        assertEquals("e2", sent.param("ID"));
        // The gold popup appears only after three seconds pass, so time is advanced before it is
        // read.
        host.advance(Duration.ofSeconds(3));
        PopupWindow pop = shadowOf(host.app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("30金币", shown(pop, R.id.tv_sum));
        assertEquals("130", score());

        // recreated, the screen keeps one shake page, still for its event
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = host.activities.get(host.activities.size() - 1);
        screen.recreate();
        host.settle();
        assertEquals(1, ((ActivityShakeNew) screen.get()).getSupportFragmentManager().getFragments().size());
        assertEquals("当前活动:春晚摇一摇", ((TextView) screen.get().findViewById(R.id.tv_activity)).getText().toString());
        assertEquals("e2", host.portal.last("ExistYaoTV").param("ID"));
    }

    @Test
    public void aShakeNeedsALoginAndShowsAPrizeCodeOrTheServersRefusal() throws Exception {
        // Nobody is logged in here, so the shake must send the login intent and no NewsShake
        // request.
        shakeFor("e2");
        shake();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.drabetro.huaihua.login", host.started.get(0).getAction());
        assertNull(host.portal.last("NewsShake"));

        login("100");
        // A prize reply: Type "1" with a prize and exchange Code, and Score "0", so the stored
        // score stays 100.
        shakeAnswer("{\"Result\":\"" + Host.b64("Success") + "\",\"Score\":\"0\",\"Type\":\"1\",\"ID\":\"p1\",\"PrizeName\":\"电饭煲\","
                + "\"PrizeLogo\":\"http://portal.example/p1.png\",\"PrizeProduce\":\"一台\",\"Code\":\"HH-2019\"}");
        // A new shake page is opened, since the login redirect left the first one without a
        // logged-in user.
        shakeFor("e2");
        shake();
        // Unlike the gold popup, the prize popup is read without advancing time.
        PopupWindow prize = shadowOf(host.app).getLatestPopupWindow();
        assertEquals("您的兑换码为：HH-2019", shown(prize, R.id.textView1));
        prize.getContentView().findViewById(R.id.close).performClick();
        assertFalse(prize.isShowing());

        // A "Failed" reply with the portal's limit message; the page shows its own limit text,
        // hides the description and leaves the score at 100.
        shakeAnswer("{\"Result\":\"" + Host.b64("Failed") + "\",\"ErrorMessage\":\"" + Host.b64("More than limit!") + "\"}");
        shake();
        host.advance(Duration.ofSeconds(3));
        PopupWindow refusal = shadowOf(host.app).getLatestPopupWindow();
        assertEquals("摇摇乐次数已经超过限制，欢迎下次再玩", shown(refusal, R.id.tv_sum));
        assertEquals(View.GONE, refusal.getContentView().findViewById(R.id.tv_description).getVisibility());
        assertEquals("100", score());
    }

    /**
     * One exchange item, p1, priced at 200 with ExchangeNum 5, ExchangePeoples 3 and
     * ExchangeStatus "1", which an exchange requires.
     */
    private String prizes() {
        return "{\"ScoreExchange\":[" + Host.b64Object("ID", "p1", "ExchangeName", "电饭煲", "ExchangeScore", "200",
                "ExchangeNum", "5", "ExchangePeoples", "3", "ExchangeStatus", "1", "ExchangeBigPic", "http://portal.example/p1.png",
                "ExchangeContent", "每人一台", "ExchangeProduct", "三升电饭煲", "ExchangeHtmlContent", "<p>规则</p>") + "]}";
    }

    /**
     * Opens the hub and taps the exchange tab, then advances two seconds so the mall and wins
     * pages have loaded their replies.
     */
    private Activity hub() {
        Activity hub = host.start(new Intent("com.drabetro.huaihua.shake"));
        hub.findViewById(R.id.tv_exchange).performClick();
        host.advance(Duration.ofSeconds(2));
        return hub;
    }

    @Test
    public void theScoreMallExchangesAPrizeForGoldToTheGivenAddress() {
        login("500");
        host.answer("Interface/TVYaoYaoLe.ashx", "GetPrize", prizes());
        Activity hub = hub();
        FragmentPrize mall = (FragmentPrize) ((ShakeActivity) hub).getSupportFragmentManager().getFragments().get(1);
        // The mall shows the score from the GetUserInfo reply, requested with the stored user's
        // GUID.
        assertEquals("积分 500", ((TextView) mall.getView().findViewById(R.id.tv_jifen)).getText().toString());
        assertEquals("guid-9", host.portal.last("GetUserInfo").param("UserGUID"));
        AdapterView<?> grid = (AdapterView<?>) mall.getView().findViewById(R.id.gv_prize);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        CommodityDetails details = (CommodityDetails) host.settle().get(0);
        assertEquals("200", ((TextView) details.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("<p>规则</p>", details.getIntent().getStringExtra("rule"));

        // The details page's exchange button opens the confirm form, prefilled from the stored
        // user.
        details.findViewById(R.id.btn_exchange).performClick();
        ComfirmActivity confirm = (ComfirmActivity) host.settle().get(0);
        assertEquals("小王", ((EditText) confirm.findViewById(R.id.et_name)).getText().toString());
        // add raises the quantity from 1 to 2, which the request below sends as Num.
        confirm.findViewById(R.id.add).performClick();
        host.answer("Interface/TVYaoYaoLe.ashx", "Change", "{\"UserScore\":[{\"Result\":\"" + Host.b64("Success") + "\"}]}");
        host.answer("Interface/TVYaoYaoLe.ashx", "MyPrize", "{\"ScoreExchange\":[" + gift("m1", "0", "R-1") + "]}");
        // host.click returns the latest toast. The Change reply is followed by a MyPrize reply,
        // because a successful exchange lands on the records screen.
        assertEquals("奖品兑换成功", host.click(confirm, R.id.btn_comfirm_exchange));
        Portal.Request sent = host.portal.last("action=Change");
        assertEquals("p1", sent.param("ID"));
        assertEquals("200", sent.param("Score"));
        assertEquals("2", sent.param("Num"));
        assertEquals("怀化市鹤城区", sent.param("Address"));
        assertEquals("13800000009", sent.param("Phone"));
        // 500 minus 2 items at 200 each leaves 100.
        assertEquals("100", score());
        assertTrue(host.current() instanceof MyGift);
    }

    @Test
    public void anExchangeChecksTheLoginStockScoreAndForm() {
        // num is the price, 200; surplus the stock, 5; status "1" allows exchange. The variants
        // below change one extra at a time.
        Intent prize = new Intent(host.app, CommodityDetails.class).putExtra("num", "200").putExtra("surplus", "5").putExtra("status", "1");
        // The checks run in order: login first, then the score (100 is below 200), then stock
        // (surplus "0"), then status (only "1" passes).
        assertEquals("请先登录！", host.click(host.start(prize), R.id.btn_exchange));
        UserInfoModel user = login("100");
        assertEquals("您的积分不足", host.click(host.start(prize), R.id.btn_exchange));
        // The score is raised to 500 and stored, so the stock and status checks are reached.
        user.setUserScore("500");
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).update(user);
        assertEquals("该奖品已兑换完！", host.click(host.start(new Intent(prize).putExtra("surplus", "0")), R.id.btn_exchange));
        assertEquals("该奖品不能兑换！", host.click(host.start(new Intent(prize).putExtra("status", "2")), R.id.btn_exchange));

        // With every check passing, the tap opens the confirm form, whose field checks follow.
        host.click(host.start(prize), R.id.btn_exchange);
        Activity confirm = host.current();
        ((EditText) confirm.findViewById(R.id.et_name)).setText("");
        assertEquals("姓名不能为空", host.click(confirm, R.id.btn_comfirm_exchange));
        ((EditText) confirm.findViewById(R.id.et_name)).setText("王五");
        ((EditText) confirm.findViewById(R.id.et_num)).setText("12345678901");
        // Eleven digits are not enough; this number is still refused as a phone number.
        assertEquals("手机号码错误", host.click(confirm, R.id.btn_comfirm_exchange));
        ((EditText) confirm.findViewById(R.id.et_num)).setText("13800000009");
        ((EditText) confirm.findViewById(R.id.et_address)).setText("");
        assertEquals("地址不能为空", host.click(confirm, R.id.btn_comfirm_exchange));
        // None of the failed checks sent an exchange request.
        assertNull(host.portal.last("action=Change"));
    }

    @Test
    public void anInviteGiftIsExchangedForItsPriceFromTheGiftList() {
        login("500");
        // type 1 takes the price from the "Score" extra, 3, instead of from num.
        Activity details = host.start(new Intent("com.drabetro.huaihua.commodityDetails").putExtra("type", 1).putExtra("id", "g1")
                .putExtra("Score", "3").putExtra("surplus", "2").putExtra("status", "1"));
        assertEquals("3", ((TextView) details.findViewById(R.id.tv_gold)).getText().toString());
        details.findViewById(R.id.btn_exchange).performClick();
        Activity confirm = host.settle().get(0);
        // The gold row is hidden for this kind of gift.
        assertEquals(View.GONE, confirm.findViewById(R.id.rl_gold).getVisibility());
        // This exchange goes to ChangePrice on the register service rather than to Change.
        host.answer("interface/RegisterAPI.ashx", "ChangePrice", "{\"RegisterUser\":[{\"Result\":\"" + Host.b64("Success") + "\"}]}");
        host.click(confirm, R.id.btn_comfirm_exchange);
        assertEquals("g1", host.portal.last("ChangePrice").param("PrizeID"));
        assertEquals("王五", host.portal.last("ChangePrice").param("RealName"));
        // 500 minus the price of 3 gives 497, after which the exchange-code screen is started.
        assertEquals("497", score());
        assertEquals("com.drabetro.huaihua.MyExchangeCodeActivity", host.lastStarted().getAction());
    }

    /**
     * A record row for the my-gift list: EStatus picks the exchanged label, ExchangeRandom is the
     * code the details page shows, and ExchangePeoples 3 becomes "3人已兑换".
     */
    private static String gift(String id, String status, String code) {
        return Host.b64Object("ID", id, "ExchangeName", "电饭煲", "ExchangeScore", "200", "ExchangePic", "http://portal.example/p1.png",
                "ExchangeContent", "每人一台", "ExchangeProduct", "三升电饭煲", "EStatus", status, "ExchangeRandom", code,
                "ExchangeNum", "5", "ExchangePeoples", "3", "StID", "0", "Status", "1", "ReMark", "", "CreateTime", "2019/02/04");
    }

    @Test
    public void myExchangeRecordsAndMyShakeWins() {
        login("500");
        // The wins page shows the single shake win, with its Code in the time-flag text.
        host.answer("interface/TVYaoYaoLe.ashx", "TvRecord", "{\"TVYaoYaoLe\":[" + Host.b64Object("ID", "y1",
                "PrizeName", "电饭煲", "PrizeLogo", "http://portal.example/p1.png", "Code", "HH-2019") + "]}");
        // Two records: m1 with EStatus "0" is shown as not exchanged, m2 with "1" as exchanged.
        host.answer("Interface/TVYaoYaoLe.ashx", "MyPrize", "{\"ScoreExchange\":[" + gift("m1", "0", "R-1") + "," + gift("m2", "1", "R-2") + "]}");
        Activity hub = hub();
        MyPrizeActivity wins = (MyPrizeActivity) ((ShakeActivity) hub).getSupportFragmentManager().getFragments().get(2);
        assertEquals("guid-9", host.portal.last("TvRecord").param("UserGUID"));
        AdapterView<?> rows = (AdapterView<?>) wins.getView().findViewById(R.id.lv_prize);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("HH-2019", ((TextView) row.findViewById(R.id.tv_time_flag)).getText().toString());

        FragmentPrize mall = (FragmentPrize) ((ShakeActivity) hub).getSupportFragmentManager().getFragments().get(1);
        // The records entry on the mall page opens the my-gift screen, which requests MyPrize with
        // the user's GUID.
        mall.getView().findViewById(R.id.rlayout_jilu).performClick();
        MyGift records = (MyGift) host.settle().get(0);
        assertEquals("guid-9", host.portal.last("MyPrize").param("UserGUID"));
        AdapterView<?> grid = (AdapterView<?>) records.findViewById(R.id.gv_prize);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("未兑换", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("已兑换", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_gold)).getText().toString());
        // Tapping the second record opens its details with code R-2.
        grid.performItemClick(null, 1, 1);
        MyGiftDetailsActivity gift = (MyGiftDetailsActivity) host.settle().get(0);
        assertEquals("R-2", ((TextView) gift.findViewById(R.id.random_tv)).getText().toString());
        assertEquals("3人已兑换", ((TextView) gift.findViewById(R.id.integral)).getText().toString());

        // Offline, the records stored by the last load are shown.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(2, Assistant.getHelper(host.app).getMode(GiftBean.class).countOf());
        Activity offline = host.start(new Intent(host.app, MyGift.class));
        host.settle();
        assertEquals(2, ((AdapterView<?>) offline.findViewById(R.id.gv_prize)).getAdapter().getCount());
        assertEquals(View.GONE, offline.findViewById(R.id.rela_anren).getVisibility());
    }
}
