/*
 * Checks station search from the bus home's station tab, the detail screen it opens, and that
 * screen's favourite star. Host scripts the portal's collection calls and Bus writes the search
 * files. search() fills a tab's field and taps its button without settling, so callers settle when
 * a request must finish. The first test also measures the back arrow's contrast against the bar.
 * It then hands a line screen's result back by hand, so the station screen must show, check and
 * save the new station. The second test covers empty names, unknown names, a suggestion without
 * lines, and a line that cannot be found.
 */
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

import com.drabetro.huaihua.Host;
import com.evnedor.dtbus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A station found by name: the lines through it, keeping it as a favourite, and changing station from one of its lines. */
@RunWith(RobolectricTestRunner.class)
public class BusStationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private Bus bus;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        bus = new Bus(tmp.newFolder("search")).line1();
    }

    @After
    public void tearDown() {
        host.close();
        Bus.close();
    }

    private void search(Activity home, Class<? extends android.support.v4.app.Fragment> tab, int field, String text) {
        android.view.View page = Bus.page(home, tab).getView();
        ((EditText) page.findViewById(field)).setText(text);
        page.findViewById(R.id.btn_search).performClick();
    }

    /** How far apart two colours stand in lightness, as a contrast ratio (1: alike, 21: black on white). */
    private static double contrast(int a, int b) {
        // Color.luminance runs from 0 for black to 1 for white. Adding 0.05 to each keeps the
        // ratio finite: black on white gives 1.05 / 0.05 = 21.
        double la = android.graphics.Color.luminance(a) + 0.05;
        double lb = android.graphics.Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /**
     * Native graphics are needed so the arrow bitmap has real pixels to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStationFoundByNameListsItsLinesAndIsKept() {
        host.login();
        // ExistCollect answering Result 1 marks the station as already kept.
        host.answer("interface/Collection.ashx", "ExistCollect", Bus.collect("Result", "1"));
        // The first suggestion for the typed text is 火车站, whose search file from line1 lists
        // 1路;2路.
        bus.answer("suggestion/火车.json", "['火车站','火车站东']");
        Activity home = host.start(new Intent("com.drabetro.huaihua.bus"));
        search(home, ZhanDianActivity.class, R.id.et_zhandian, "火车");
        Activity station = host.settle().get(0);
        assertEquals(ZhanDianDetailActivity.class, station.getClass());
        assertEquals("火车站", ((TextView) station.findViewById(R.id.title_bar_center)).getText().toString());
        assertEquals("1路;2路", station.getIntent().getStringExtra("busnames"));
        ListView lines = station.findViewById(R.id.lv_zhandian);
        assertEquals("1路", Bus.row(lines, 0, R.id.tv_name));
        assertEquals("舞水桥-火车站", Bus.row(lines, 0, R.id.tv_time));

        // The back arrow shows on the light bar and on the red ones, and the star stands clear of it.
        ImageView back = station.findViewById(R.id.title_bar_back);
        android.graphics.Bitmap arrow = ((android.graphics.drawable.BitmapDrawable) back.getDrawable()).getBitmap();
        // The centre pixel of the bitmap stands for the arrow's colour.
        int ink = arrow.getPixel(arrow.getWidth() / 2, arrow.getHeight() / 2);
        int bar = ((android.graphics.drawable.ColorDrawable) ((android.view.View) back.getParent()).getBackground()).getColor();
        // A ratio above 3 is required against both the bar's own colour and common_color.
        assertTrue(contrast(ink, bar) > 3 && contrast(ink, station.getResources().getColor(R.color.common_color)) > 3);

        // Already kept: the star says so, and a tap removes it.
        assertEquals("S1", host.portal.last("ExistCollect").param("UID"));
        ImageView star = station.findViewById(R.id.title_bar_right_img);
        // The star's left edge must not fall before the back arrow's right edge.
        assertTrue(star.getLeft() >= back.getRight());
        assertEquals(R.drawable.bottom_yishou, shadowOf(star.getDrawable()).getCreatedFromResId());
        host.answer("interface/Collection.ashx", "DelCollectByUserGUID", "{\"Collect\":[{\"Result\":\"Success\"}]}");
        star.performClick();
        host.settle();
        // A station is deleted with Type 2.
        assertEquals("2", host.portal.last("DelCollectByUserGUID").param("Type"));
        assertEquals("S1", host.portal.last("DelCollectByUserGUID").param("UID"));
        host.answer("interface/Collection.ashx", "AddUserCollect", "{\"Collect\":[{\"Result\":\"Success\",\"ID\":\"OA==\"}]}");
        star.performClick();
        host.settle();
        assertEquals("火车站", host.portal.last("AddUserCollect").param("BusStationName"));
        // A kept station sends its lines as After.
        assertEquals("1路;2路", host.portal.last("AddUserCollect").param("After"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // One of its lines, a station tapped there: this screen now shows that station.
        Bus.tap(lines, 0);
        Activity line = host.settle().get(0);
        // Row 1 of L1b's stations is 人民广场.
        Bus.tap((ListView) line.findViewById(R.id.lv_busline), 1);
        host.settle();
        // Tapping a station on the line screen finishes it with a result for the station screen.
        assertTrue(line.isFinishing());
        // The station screen is paused and stopped first, as it would be under the line screen,
        // before the result arrives.
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : host.activities) {
            if (c.get() == station) {
                c.pause().stop();
            }
        }
        // From here on the station is not kept.
        host.answer("interface/Collection.ashx", "ExistCollect", Bus.collect("Result", "0"));
        // The line screen's request intent, result code and result intent are delivered to the
        // station screen by hand.
        shadowOf(station).receiveResult(line.getIntent(), shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
        host.settle();
        assertEquals("人民广场", ((TextView) station.findViewById(R.id.title_bar_center)).getText().toString());
        // The new station triggers a fresh ExistCollect check with its UID, S2.
        assertEquals("S2", host.portal.last("ExistCollect").param("UID"));
        // Not kept: the star says so, and keeping it sends this station's lines.
        assertEquals(R.drawable.bottom_shoucang, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        host.settle();
        assertEquals("人民广场", host.portal.last("AddUserCollect").param("BusStationName"));
        // After must be the lines from the line screen's result, not the first station's 1路;2路.
        // The screen has to replace its lines along with its name.
        assertEquals(shadowOf(line).getResultIntent().getStringExtra("busnames"), host.portal.last("AddUserCollect").param("After"));
        assertTrue(!"1路;2路".equals(host.portal.last("AddUserCollect").param("After")));
    }

    @Test
    public void emptyOrUnknownNamesFindNothing() {
        Activity home = host.start(new Intent("com.drabetro.huaihua.bus"));
        search(home, ZhanDianActivity.class, R.id.et_zhandian, "");
        // An empty name shows a toast at once, with no request to wait for.
        assertEquals("站点名不能为空", ShadowToast.getTextOfLatestToast());
        search(home, ZhanDianActivity.class, R.id.et_zhandian, "机场");
        host.settle();
        // A name with no search file gives the no-result toast.
        assertEquals("未搜索到结果", ShadowToast.getTextOfLatestToast());
        // The first suggestion finds a place with no lines: the second one is tried.
        bus.answer("suggestion/火.json", "['火车','火车站','火车北']").answer("poi/火车.json", "[{'name':'火车','uid':'P1','address':'鹤城区'}]");
        search(home, ZhanDianActivity.class, R.id.et_zhandian, "火");
        // 火车站's station file comes from line1.
        assertEquals("火车站", host.settle().get(0).getIntent().getStringExtra("name"));

        search(home, XianLuActivity.class, R.id.et_routename, "");
        assertEquals("线路名不能为空", ShadowToast.getTextOfLatestToast());
        search(home, XianLuActivity.class, R.id.et_routename, "99路");
        host.settle();
        assertEquals("未搜索到结果", ShadowToast.getTextOfLatestToast());
        // Of all these searches, only the 火 one started an activity.
        assertEquals(1, host.started.size());

        // A station whose line is not found: loading ends and the star is still checked.
        host.login();
        // Started directly with a line, 99路, that has no search file.
        Activity station = host.start(new Intent(host.app, ZhanDianDetailActivity.class).putExtra("name", "北站").putExtra("busnames", "99路").putExtra("uid", "S9"));
        host.settle();
        // The loading view rela_anren is hidden even though the line search failed.
        assertEquals(android.view.View.GONE, station.findViewById(R.id.rela_anren).getVisibility());
        // The star check is still sent for S9 after a login.
        assertEquals("S9", host.portal.last("ExistCollect").param("UID"));
    }
}
