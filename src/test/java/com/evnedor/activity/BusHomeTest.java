/*
 * Checks the bus home, opened by its action, against a Host portal and a Bus search folder, both
 * new for each test. The first test sets the device location through a LocationClient system
 * property, scripts a station search and a walking route, then follows a tapped station to the
 * map. The second scripts GetCollect with one favourite of each BusType and opens each from its
 * favourites list. tearDown clears both system properties, because they outlive a test in the same
 * JVM.
 */
package com.evnedor.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.drabetro.huaihua.Host;
import com.evnedor.dtbus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bus home with its five tabs: the stations nearby and the walk to one, and the three pages of favourites. */
@RunWith(RobolectricTestRunner.class)
public class BusHomeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private Bus bus;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        bus = new Bus(tmp.newFolder("search"));
    }

    @After
    public void tearDown() {
        host.close();
        Bus.close();
        // Only the first test sets the location, but it is cleared after every test so it cannot
        // reach later ones.
        System.clearProperty(LocationClient.PROPERTY);
    }

    @Test
    public void theStationsNearbyAreListedAndTheWalkToOneIsMapped() {
        // The location: latitude 27.55 and longitude 110.0, followed by the place names the app
        // reads.
        System.setProperty(LocationClient.PROPERTY, "27.55,110.0,湖南省,怀化市,鹤城区,湖南省怀化市鹤城区迎丰路");
        host.settle();
        bus.answer("poi/公交站.json", "[" + Bus.station("火车站", "S1", "1路;2路", 27.556, 110.0) + ","
                + Bus.station("河西", "S3", "2路", 27.6, 110.05) + "," + Bus.station("人民广场", "S2", "1路;3路", 27.552, 110.003) + "]");
        // The walk file is named by its start and end points: the set location 27.55,110.0 and the
        // station at 27.552,110.003. Tapping that station therefore finds this route.
        bus.answer("walking/27.55,110.0/27.552,110.003.json", "{'routes':[{'steps':[{'instructions':'向东北步行300米','lat':27.55,'lng':110.0},"
                + "{'instructions':'到达人民广场','lat':27.552,'lng':110.003}]}]}");
        Activity home = host.start(new Intent("com.drabetro.huaihua.bus"));
        host.settle();
        // 河西 is 7 km away.
        ListView near = Bus.page(home, FuJinActivity1.class).getView().findViewById(R.id.lv_xianlu_collection);
        assertEquals(2, near.getCount());
        // Row 1 holds the station answered third, with its lines in text2.
        assertEquals("人民广场", Bus.row(near, 1, android.R.id.text1));
        assertEquals("1路;3路", Bus.row(near, 1, android.R.id.text2));

        Bus.tap(near, 1);
        Activity map = host.settle().get(0);
        assertEquals(MapActivity.class, map.getClass());
        // The map receives the user's latitude as its start point.
        assertEquals(27.55, map.getIntent().getDoubleExtra("startlatitude", 0), 1e-9);
        MapStatus shown = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus();
        // The map centres on the middle of the two walk steps: (27.55 + 27.552) / 2 = 27.551 and
        // (110.0 + 110.003) / 2 = 110.0015.
        assertEquals(27.551, shown.target.latitude, 1e-6);
        assertEquals(110.0015, shown.target.longitude, 1e-6);
    }

    @Test
    public void theTabsSwitchPagesAndTheFavouritesOpenWhatWasKept() {
        host.login();
        // One favourite per kind: BusType 1 is a line, 2 is a station, and 3 is a transfer between
        // two stations.
        host.answer("interface/Collection.ashx", "GetCollect", "{\"Collect\":["
                + Host.b64Object("ID", "1", "BusType", "1", "UID", "L1b", "BusLineName", "1路", "BusBeginTime", "06:30", "BusEndTime", "21:00") + ","
                + Host.b64Object("ID", "2", "BusType", "2", "UID", "S1", "BusStationName", "火车站", "BusStationAfter", "1路;2路") + ","
                + Host.b64Object("ID", "3", "BusType", "3", "BusChangeOne", "火车站", "BusChangeTwo", "河西") + "]}");
        Activity home = host.start(new Intent("com.drabetro.huaihua.bus"));
        ViewPager pages = home.findViewById(R.id.viewpager);
        home.findViewById(R.id.tv_zhandian).performClick();
        assertEquals(2, pages.getCurrentItem());
        // The selected tab is shown by colouring its label with common_color.
        assertEquals(home.getResources().getColor(R.color.common_color), ((TextView) home.findViewById(R.id.tv_zhandian)).getCurrentTextColor());
        home.findViewById(R.id.tv_shoucang).performClick();
        host.settle();
        // The favourites tab is page 4. settle lets its lists load from the GetCollect answer.
        assertEquals(4, pages.getCurrentItem());

        ListView lines = Bus.page(home, FragmentXianLu.class).getView().findViewById(R.id.lv_xianlu_collection);
        // The line row shows its begin and end times after a fixed prefix.
        assertEquals("起点站首末车时间:06:30-21:00", Bus.row(lines, 0, R.id.tv_time));
        Bus.tap(lines, 0);
        // A line favourite opens with its UID as the uid1 extra.
        assertEquals("L1b", host.settle().get(0).getIntent().getStringExtra("uid1"));
        ListView stations = Bus.page(home, FragmentZhanDianCollect.class).getView().findViewById(R.id.lv_xianlu_collection);
        // A station row puts the station's lines in tv_time.
        assertEquals("1路;2路", Bus.row(stations, 0, R.id.tv_time));
        Bus.tap(stations, 0);
        Intent station = host.settle().get(0).getIntent();
        assertEquals("火车站", station.getStringExtra("name"));
        assertEquals("S1", station.getStringExtra("uid"));
        ListView routes = Bus.page(home, FragmentHuanChengCollect.class).getView().findViewById(R.id.lv_xianlu_collection);
        assertEquals(1, routes.getCount());
        Bus.tap(routes, 0);
        // A transfer favourite opens with BusChangeTwo as the end extra.
        assertEquals("河西", host.settle().get(0).getIntent().getStringExtra("end"));
    }
}
