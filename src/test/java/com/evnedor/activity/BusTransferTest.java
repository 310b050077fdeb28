/*
 * Drives the bus transfer search page under Robolectric. setUp gives the Bus helper a route answer
 * for 火车站 to 河西 and opens the page through the host's bus intent. Each test types the two places,
 * clicks search and reads the activity that host.settle() returns. The first test also follows the
 * save star through three answers: none registered, Failed, then Success. The second test covers
 * empty fields, a pair with no answer, and a pair answered only with suggested places.
 */
package com.evnedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import org.robolectric.shadows.ShadowToast;

/** A transfer route planned from a start to an end, its steps read, and the pair kept. */
@RunWith(RobolectricTestRunner.class)
public class BusTransferTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private Bus bus;
    private View page;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        bus = new Bus(tmp.newFolder("search"));
        // The answer is keyed by start and end in its path, so only a search from 火车站 to 河西 finds
        // these two routes; the first route has one 乘坐 step and the second has two.
        bus.answer("transit/火车站/河西.json", "{'routes':[{'steps':['步行100米到火车站','乘坐2路，经过6站到河西']},"
                + "{'steps':['乘坐1路，经过2站到人民广场','乘坐3路，经过4站到河西']}]}");
        // Every test finds its fields through this view, so it must be set before any search()
        // call or direct click.
        page = Bus.page(host.start(new Intent("com.drabetro.huaihua.bus")), HuanChengActivity.class).getView();
    }

    @After
    public void tearDown() {
        host.close();
        Bus.close();
    }

    private void search(String start, String end) {
        ((EditText) page.findViewById(R.id.et_start)).setText(start);
        ((EditText) page.findViewById(R.id.et_end)).setText(end);
        page.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void aRouteIsPlannedAndItsStepsRead() {
        ((EditText) page.findViewById(R.id.et_start)).setText("河西");
        ((EditText) page.findViewById(R.id.et_end)).setText("火车站");
        // The fields were typed as 河西 then 火车站, yet the asserts expect the planned pair 火车站-河西 and
        // the answer keyed that way, so this click must swap the two before the search.
        page.findViewById(R.id.iv_huancheng).performClick();
        page.findViewById(R.id.btn_search).performClick();
        Activity plans = host.settle().get(0);
        assertEquals(HuanChengDetails.class, plans.getClass());
        assertEquals("火车站-河西", ((TextView) plans.findViewById(R.id.tv_name)).getText().toString());
        ExpandableListView list = plans.findViewById(R.id.lvAEMytheme);
        // Both routes show as collapsed groups; tap(list, 0) then expands the first, adding its
        // two steps for 2 + 2 = 4 rows, and row 2 is that route's second step.
        assertEquals(2, list.getCount());
        assertEquals("方案2", Bus.row(list, 1, R.id.tv_fangan));
        // The expected labels follow the rides in each route: route 2 has two 乘坐 steps and reads
        // 换乘2次, route 1 has one and reads 换乘1次.
        assertEquals("换乘2次", Bus.row(list, 1, R.id.tv_center));
        Bus.tap(list, 0);
        host.settle();
        assertEquals(4, list.getCount());
        assertEquals("乘坐2路，经过6站到河西", Bus.row(list, 2, R.id.tv_step));
        assertEquals("换乘1次", Bus.row(list, 0, R.id.tv_center));

        // A failed save leaves the pair unsaved: the next tap saves again.
        host.login();
        View star = plans.findViewById(R.id.title_bar_right_img);
        // no AddUserCollect answer yet: the portal answers 404
        star.performClick();
        host.settle();
        assertEquals("收藏失败!", ShadowToast.getTextOfLatestToast());
        host.answer("interface/Collection.ashx", "AddUserCollect", "{\"Collect\":[{\"Result\":\"Failed\"}]}");
        star.performClick();
        host.settle();
        assertEquals("收藏失败!", ShadowToast.getTextOfLatestToast());
        host.answer("interface/Collection.ashx", "AddUserCollect", "{\"Collect\":[{\"Result\":\"Success\",\"ID\":\"OQ==\"}]}");
        star.performClick();
        host.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", host.portal.last("AddUserCollect").param("BusType"));
        assertEquals("火车站", host.portal.last("AddUserCollect").param("BusChangeOne"));
        assertEquals("河西", host.portal.last("AddUserCollect").param("BusChangeTwo"));
        // Across the three taps the save path sent only AddUserCollect, never a delete request.
        assertEquals(null, host.portal.last("DelCollectByUserGUID"));
    }

    @Test
    public void unclearEndsAreTriedOnceWithTheSuggestedPlaces() {
        search("", "河西");
        assertEquals("起点不能为空", ShadowToast.getTextOfLatestToast());
        search("火车", "");
        assertEquals("终点不能为空", ShadowToast.getTextOfLatestToast());
        // No answer is registered for 火车 to 河西 yet, so the search ends in the not-found toast and
        // starts no activity.
        search("火车", "河西");
        host.settle();
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertTrue(host.started.isEmpty());

        bus.answer("transit/火车/河西.json", "{'suggestStart':['火车站','火车北站'],'suggestEnd':['河西']}");
        search("火车", "河西");
        // With suggestions answered, the plans screen receives the first suggested start and the
        // suggested end in place of the typed 火车.
        Intent plans = host.settle().get(0).getIntent();
        assertEquals("火车站", plans.getStringExtra("start"));
        assertEquals("河西", plans.getStringExtra("end"));
    }
}
