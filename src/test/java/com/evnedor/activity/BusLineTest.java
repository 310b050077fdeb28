package com.evnedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import portal.Portal;

/** A line found by name: its stations, the other direction, its map, saving it, and the lines at a tapped station. */
@RunWith(RobolectricTestRunner.class)
public class BusLineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private Bus bus;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // line1 writes the search files that every test in this class reads.
        bus = new Bus(tmp.newFolder("search")).line1();
    }

    @After
    public void tearDown() {
        host.close();
        Bus.close();
    }

    private Activity line() {
        Activity home = host.start(new Intent("com.drabetro.huaihua.bus"));
        XianLuActivity page = Bus.page(home, XianLuActivity.class);
        ((EditText) page.getView().findViewById(R.id.et_routename)).setText("1路");
        page.getView().findViewById(R.id.btn_search).performClick();
        // Returns the first activity the search started, the line's detail screen.
        return host.settle().get(0);
    }

    @Test
    public void aLineFoundByNameShowsItsStationsTheOtherWayAndItsMap() {
        // The last line of the city found wins; a line of another city does not count.
        bus.answer("poi/1路.json", "[" + Bus.line("1路(舞水桥-火车站)", "L1b") + ",{'name':'1路(五一广场-火车站)','uid':'CS1','city':'长沙市','type':'BUS_LINE'}]");
        Activity line = line();
        assertEquals(BusLineDetailActivity.class, line.getClass());
        assertEquals("L1b", line.getIntent().getStringExtra("uid1"));
        // The title is the line name before the bracket in "1路(舞水桥-火车站)", and the ends in the line
        // below come from inside the bracket.
        assertEquals("1路", ((TextView) line.findViewById(R.id.title_bar_center)).getText().toString());
        TextView ends = line.findViewById(R.id.tv_shoumo);
        // The times 06:30-21:00 come from the L1b line file.
        assertEquals("舞水桥-火车站\n06:30-21:00", ends.getText().toString());
        ListView stations = line.findViewById(R.id.lv_busline);
        // Row 1 is the middle of L1b's three stations.
        assertEquals("人民广场", Bus.row(stations, 1, R.id.tv_name));

        line.findViewById(R.id.iv_exchange).performClick();
        host.settle();
        // The swap reverses both the ends and the station list: row 0 is now 火车站, which was last.
        assertEquals("火车站-舞水桥\n06:30-21:00", ends.getText().toString());
        assertEquals("火车站", Bus.row(stations, 0, R.id.tv_name));

        line.findViewById(R.id.iv_map).performClick();
        Activity map = host.settle().get(0);
        assertEquals(MapActivity.class, map.getClass());
        assertEquals("L1b", map.getIntent().getStringExtra("uid"));
        MapStatus shown = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus();
        // The map centres on the middle of the stations' span: latitudes 27.54 to 27.56 and
        // longitudes 110.0 to 110.02.
        assertEquals(27.55, shown.target.latitude, 0.001);
        assertEquals(110.01, shown.target.longitude, 0.001);
    }

    @Test
    public void aLineIsSavedAndRemovedForTheUserOnly() {
        Activity line = line();
        ImageView star = line.findViewById(R.id.title_bar_right_img);
        star.performClick();
        host.settle();
        // Without a login the star shows a toast and starts login instead of sending any request.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.drabetro.huaihua.login", host.lastStarted().getAction());

        host.login();
        host.answer("interface/Collection.ashx", "AddUserCollect", "{\"Collect\":[{\"Result\":\"Success\",\"ID\":\"Nw==\"}]}");
        star.performClick();
        host.settle();
        Portal.Request add = host.portal.last("AddUserCollect");
        assertEquals("guid-1", add.param("UserGUID"));
        // An added line is sent with BusType 1 and its begin and end times taken from the line
        // file.
        assertEquals("1", add.param("BusType"));
        assertEquals("L1b", add.param("UID"));
        assertEquals("1路", add.param("BusLineName"));
        assertEquals("06:30", add.param("BeginTime"));
        assertEquals("21:00", add.param("EndTime"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // After a successful add the star shows bottom_yishou.
        assertEquals(R.drawable.bottom_yishou, shadowOf(star.getDrawable()).getCreatedFromResId());

        host.answer("interface/Collection.ashx", "DelCollectByUserGUID", "{\"Collect\":[{\"Result\":\"Success\"}]}");
        star.performClick();
        host.settle();
        Portal.Request del = host.portal.last("DelCollectByUserGUID");
        assertEquals("L1b", del.param("UID"));
        // The delete names the kind as Type, again 1 for a line, and after it the star goes back
        // to bottom_shoucang.
        assertEquals("1", del.param("Type"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bottom_shoucang, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTappedStationOpensTheLinesStoppingThereEachWithItsOwnLine() {
        ListView stations = line().findViewById(R.id.lv_busline);
        // Row 2 is L1b's last station, 火车站, whose search file lists 1路;2路 and UID S1.
        Bus.tap(stations, 2);
        Activity first = host.settle().get(0);
        assertEquals(ZhanDianDetailActivity.class, first.getClass());
        assertEquals("火车站", first.getIntent().getStringExtra("name"));
        assertEquals("1路;2路", first.getIntent().getStringExtra("busnames"));
        assertEquals("S1", first.getIntent().getStringExtra("uid"));
        // The second direction of each line found is its row.
        ListView lines = first.findViewById(R.id.lv_zhandian);
        // One row per line in busnames. 2路's row shows the ends of its answered direction 河西-火车站.
        assertEquals(2, lines.getCount());
        assertEquals("2路", Bus.row(lines, 1, R.id.tv_name));
        assertEquals("河西-火车站", Bus.row(lines, 1, R.id.tv_time));
        Bus.tap(lines, 0);
        Intent opened = host.settle().get(0).getIntent();
        // 1路's row opens L1b with the xianlu flag set.
        assertEquals("L1b", opened.getStringExtra("uid1"));
        assertEquals("1路", opened.getStringExtra("name"));
        assertTrue(opened.getBooleanExtra("xianlu", false));

        // A second station tapped gives its own lines only.
        Bus.tap(stations, 1);
        // The second station's screen gets its own lines and UID, not those of the first tap.
        Intent second = host.settle().get(0).getIntent();
        assertEquals("1路;3路", second.getStringExtra("busnames"));
        assertEquals("S2", second.getStringExtra("uid"));
    }
}
