/*
 * Robolectric tests of the weather screen. Each test sets or leaves out a location fix through a
 * system property, registers the portal's weather answer with Host, opens the screen through a web
 * link and checks the views filled from that answer. The city picker runs as its own activity, and
 * its result is handed back to the weather screen by hand with receiveResult; the test then checks
 * the screen's next request and its title. Host is built over a fresh temporary portal folder for
 * each test and records every request, so tests can read the CityID that was sent.
 */
package activity;

import static com.drabetro.huaihua.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.drabetro.huaihua.Host;
import com.evnedor.base.dtweather.R;
import com.evnedor.base.utils.HybridUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import model.CityBean;

/** The weather of the located city, its error paths, and switching the city from the grids or by search. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Portal path that answer registers the weather reply under, and the name used to find its
     * requests.
     */
    private static final String API = "Interface/WeatherApi.ashx";
    /**
     * Prefixes of the eleven life indices. answer gives each one its own fields whose values name
     * the index, so any index text on the page shows which field it was read from.
     */
    private static final String[] INDICES = {"chenlian", "sushidu", "chuanyi", "ganmao", "liangsai", "lvyou",
            "ziwaixian", "xiche", "yundong", "yuehui", "yusan"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new Host over its own empty portal folder, so answers and recorded
        // requests never carry over between tests.
        host = new Host(tmp.newFolder("portal"));
    }

    @After
    public void tearDown() {
        // Tests that fake a location fix set this property; clearing it leaves the next test with
        // no fix unless that test sets one again.
        System.clearProperty(LocationClient.PROPERTY);
        host.close();
    }

    /** The portal's weather answer for a city: today and the days after it, each "week,weather,range". */
    private void answer(String city, String... days) {
        // Fixed fields of the city's own weather; 18 and 65 come back on the page as "18°C" and
        // "65", and 良 as the air quality text.
        List<String> kv = new ArrayList<>(List.of("chengshi", city, "wendu", "18", "kongqizhiliang", "65", "dengji", "良"));
        // Every other top-level field gets its own name as its value; none of them is asserted,
        // they only complete the object.
        for (String key : "xiugashijian fengli shidu fengxiang richushijian riluoshijian pm jianyi zhouyan yiyanhuatan xirukeliwu eryanhualiu eryanhuadan xiugaishijian".split(" ")) {
            kv.add(key);
            kv.add(key);
        }
        for (String index : INDICES) {
            // For chuanyi this adds chuanyizhishumingchen=chuanyi, chuanyizhishu=chuanyi-zhishu
            // and chuanyixiangxi=chuanyi-xiangxi, which is why the index panel later shows
            // "chuanyi-zhishu".
            kv.addAll(List.of(index + "zhishumingchen", index, index + "zhishu", index + "-zhishu", index + "xiangxi", index + "-xiangxi"));
        }
        StringBuilder list = new StringBuilder();
        for (String day : days) {
            // A day such as "周二,晴,13~22℃" splits into week, weather and temperature range. Every
            // day gets the wind "东风", which the page joins to today's range as "12~20℃ 东风".
            String[] d = day.split(",");
            List<String> dkv = new ArrayList<>(List.of("weilaizhouji", d[0], "wenlaitianqi", d[1], "weilaiwenduqujian", d[2], "wenlaifengxiang", "东风"));
            for (String key : "weilairiqi weilaibaitianicon weilaiwanshangicon weilaichengshibianhao weilaichengshimingchen weilaichengshiID weilaifengdengji weilaigaowen weilaidiwen weilaibackgroundPic".split(" ")) {
                dkv.add(key);
                dkv.add("");
            }
            // The day objects are joined with commas to form the body of the SeverdayList array.
            list.append(list.length() == 0 ? "" : ",").append(Host.b64Object(dkv.toArray(new String[0])));
        }
        String weather = Host.b64Object(kv.toArray(new String[0]));
        // The city object's last character, its closing brace, is cut off so that SeverdayList can
        // be spliced in as one more field; the object and the Weather array are then closed again.
        host.answer(API, "Weather", "{\"Weather\":[" + weather.substring(0, weather.length() - 1) + ",\"SeverdayList\":[" + list + "]}]}");
    }

    private void answer(String city) {
        // Four days by default: today plus the three forecast slots the page fills.
        answer(city, "今天,小雨转多云,12~20℃", "周二,晴,13~22℃", "周三,雷阵雨,15~23℃", "周四,大雪,-5~0℃");
    }

    /** Opens the weather as the app does: a web page's link "$tianqi/". */
    private ActivityWeather open() {
        // The link is fired from a bare activity, as a web page would fire it; the text between
        // "$" and the slash selects the weather screen.
        HybridUtils.HtmlEvent("http://portal.example/page$tianqi/", Robolectric.buildActivity(Activity.class).setup().get());
        host.settle();
        return (ActivityWeather) host.current();
    }

    private static int resId(Drawable d) {
        // Drawables are compared by the resource id they were inflated from, because the views
        // hold their own drawable objects.
        return shadowOf(d).getCreatedFromResId();
    }

    private static boolean loading() {
        // The screen's loading indicator is the most recently created dialog, and every path must
        // leave it hidden.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void showsTheWeatherOfTheLocatedCity() {
        // The faked fix lies in 怀化市, so the request must carry 怀化's CityID.
        System.setProperty(LocationClient.PROPERTY, "27.55,109.99,湖南省,怀化市,鹤城区,迎丰西路");
        answer("怀化");
        ActivityWeather w = open();

        assertEquals("101251201", host.portal.last("WeatherApi").param("CityID"));
        assertFalse(loading());
        assertEquals("怀化", text(w, R.id.title_bar_center));
        // Today's weather "小雨转多云" picks the xiaoyu background and the l_xiaoyu icon, which sits on
        // the left of the weather text.
        assertEquals(R.drawable.xiaoyu, resId(w.findViewById(R.id.weather_bg).getBackground()));
        assertEquals("18°C", text(w, R.id.tv_temperature));
        assertEquals("  小雨转多云", text(w, R.id.tv_picWheather));
        assertEquals(R.drawable.l_xiaoyu, resId(((TextView) w.findViewById(R.id.tv_picWheather)).getCompoundDrawables()[0]));
        assertEquals("12~20℃ 东风", text(w, R.id.tv_temperature_des));
        assertEquals("65", text(w, R.id.tv_progress));
        assertEquals(" 良", text(w, R.id.tv_air_des));
        // The forecast slots start at the second day: slot 1 shows 周二, slot 2 shows the third
        // day's weather and range, and slot 3's icon sits on the right.
        assertEquals("周二", text(w, R.id.tv_prediction_pic1));
        assertEquals("雷阵雨\n\n15~23℃", text(w, R.id.tv_prediction_des2));
        assertEquals(R.drawable.l_daxue, resId(((TextView) w.findViewById(R.id.tv_prediction_pic3)).getCompoundDrawables()[2]));

        // Opening the index panel fills it from the index fields. Fragment 1 is the index page,
        // whose time line ends with today's range and weather.
        w.findViewById(R.id.tv_today_index).performClick();
        assertEquals("chuanyi-zhishu", text(w, R.id.tv_index_clothes));
        assertEquals("穿衣指数:chuanyi-xiangxi", text(w, R.id.tv_clothes_des));
        assertEquals("紫外线指数:ziwaixian-xiangxi", text(w, R.id.tv_uv_des));
        View index = w.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(((TextView) index.findViewById(R.id.tv_time)).getText().toString().endsWith("12~20℃ 小雨转多云"));
    }

    @Test
    public void aForecastOfOneDayShowsToday() {
        System.setProperty(LocationClient.PROPERTY, "27.55,109.99,湖南省,怀化市,鹤城区,迎丰西路");
        // With a one-day answer the forecast slots get no days, yet the city and today's weather
        // still show.
        answer("怀化", "今天,晴,10~18℃");
        ActivityWeather w = open();
        assertEquals("怀化", text(w, R.id.title_bar_center));
        assertEquals("  晴", text(w, R.id.tv_picWheather));
    }

    @Test
    public void withoutALocationOrAnAnswerTheLoadingEnds() throws Exception {
        // no location fix: the app's own city; the portal has no answer
        open();
        // With no fix the permission toast shows, and the request still goes out with the same
        // CityID as in the located-city test.
        assertTrue(ShadowToast.showedToast("您定位权限已被禁止,请到手机权限管理开启!"));
        assertEquals("101251201", host.portal.last("WeatherApi").param("CityID"));
        // Nothing is registered for the weather path yet, so the request fails with this toast and
        // the loading dialog is closed.
        assertTrue(ShadowToast.showedToast("获取失败"));
        assertFalse(loading());

        // an answer with fewer days than the page shows
        answer("怀化", "今天,晴,12~20℃");
        open();
        assertFalse(loading());

        // a portal that takes the request and never answers
        try (ServerSocket stalled = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // With the proxy port pointed at the silent socket, the screen has to give up by
            // itself, show the timeout toast and close its dialog.
            System.setProperty("http.proxyPort", String.valueOf(stalled.getLocalPort()));
            open();
            assertTrue(ShadowToast.showedToast("连接超时！"));
            assertFalse(loading());
        }
    }

    @Test
    public void switchingTheCityFromTheGridShowsItsWeather() {
        System.setProperty(LocationClient.PROPERTY, "27.55,109.99,湖南省,怀化市,鹤城区,迎丰西路");
        answer("怀化");
        ActivityWeather w = open();
        // The title bar's right button opens the city picker.
        w.findViewById(R.id.title_right).performClick();
        host.settle();
        WeatherAllCityActivity cities = (WeatherAllCityActivity) host.current();

        GridView anhui = cities.findViewById(R.id.anhui_GridView);
        GridView capitals = cities.findViewById(R.id.shenghui_GridView);
        // The Anhui grid holds 16 cities and starts with 合肥; position 24 of the capitals grid is
        // 长沙.
        assertEquals(16, anhui.getCount());
        assertEquals("合肥", ((CityBean) anhui.getItemAtPosition(0)).getName());
        assertEquals("长沙", ((CityBean) capitals.getItemAtPosition(24)).getName());
        // Picking a city sets the picker's result and finishes it.
        capitals.performItemClick(null, 24, 24);
        assertTrue(cities.isFinishing());

        // 长沙's answer is registered before the result is delivered, so the request that the result
        // triggers gets an answer.
        answer("长沙");
        // The picker's result is delivered to the weather screen as the reply to the intent that
        // started the picker.
        shadowOf(w).receiveResult(host.lastStarted(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        host.settle();
        assertEquals("101250101", host.portal.last("WeatherApi").param("CityID"));
        assertEquals("长沙", text(w, R.id.title_bar_center));
    }

    @Test
    public void searchMatchesTheTypedTextLiterallyAndTheSameCityAsksNothing() {
        System.setProperty(LocationClient.PROPERTY, "27.55,109.99,湖南省,怀化市,鹤城区,迎丰西路");
        answer("怀化");
        ActivityWeather w = open();
        w.findViewById(R.id.title_right).performClick();
        host.settle();
        WeatherAllCityActivity cities = (WeatherAllCityActivity) host.current();
        EditText search = cities.findViewById(R.id.edit_search);
        ListView found = cities.findViewById(R.id.list_city_sreach);

        // "州" matches every name containing it, in the order asserted. While results show, the
        // grids' area is hidden.
        search.setText("州");
        assertEquals("[兰州, 郑州, 杭州, 福州, 广州, 宿州, 亳州, 滁州, 池州, 郴州, 永州]", names(found.getAdapter()));
        assertEquals(View.GONE, cities.findViewById(R.id.search_listView).getVisibility());
        // A dot matches nothing, so the typed text is matched as plain text and not as a pattern.
        search.setText(".");
        assertEquals(0, found.getCount());
        // Cancel hides the result list and brings the grids back.
        cities.findViewById(R.id.img_cancel).performClick();
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(View.VISIBLE, cities.findViewById(R.id.search_listView).getVisibility());

        search.setText("怀");
        found.performItemClick(null, 0, 0);
        // The first match for "怀" returns 怀化's code, which is the city already shown.
        assertEquals("101251201", shadowOf(cities).getResultIntent().getStringExtra("code"));
        // Requests are counted before the result arrives; an unchanged count shows that the shown
        // city is not fetched again.
        int asked = host.portal.requests().size();
        shadowOf(w).receiveResult(host.lastStarted(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        host.settle();
        assertEquals(asked, host.portal.requests().size());
    }

    private static String names(ListAdapter adapter) {
        // Names of the adapter's cities in order, as one list string so that a single comparison
        // checks both content and order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((CityBean) adapter.getItem(i)).getName());
        }
        return names.toString();
    }
}
