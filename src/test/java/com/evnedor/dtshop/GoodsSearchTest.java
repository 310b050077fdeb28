/*
 * Runs a search from GoodsSearchActivity through to the results in GoodsSearchListActivity and on
 * to an item's detail. It then reopens the search page to use and to clear the history the first
 * search left. Each opening of the search page is a new activity; they share state only through
 * the GoodsSearchHostoryModel table kept by Assistant's helper. search fills the text box and
 * presses go, and the started activities appear only after host.settle.
 */
package com.evnedor.dtshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshop.activity.GoodsDetailActivity;
import com.evnedor.dtshop.activity.GoodsSearchActivity;
import com.evnedor.dtshop.activity.GoodsSearchListActivity;
import com.evnedor.dtshop.model.GoodsSearchHostoryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Searching goods, with the kept search history (GoodsSearchActivity, GoodsSearchListActivity). */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchTest {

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

    private Activity search(String text) {
        Activity search = host.start(new Intent(host.app, GoodsSearchActivity.class));
        ((EditText) search.findViewById(R.id.goodssearch_et)).setText(text);
        search.findViewById(R.id.goodssearch_go).performClick();
        return search;
    }

    @Test
    public void aSearchShowsTheFoundGoodsAndIsKeptInTheHistory() {
        host.answer("interface/GoodsSearchAPI.ashx", "GetGoodsListBySearch", Shop.goodsList(Shop.goods("g1", "腊肉")));
        // The search page is finished by hand before settling; the results page is the first
        // activity settle returns.
        search("腊肉").finish();
        Activity results = host.settle().get(0);
        assertEquals("腊肉", host.portal.last("GetGoodsListBySearch").param("Search"));
        ListView found = results.findViewById(R.id.goodssearch_list_xlistview);
        assertEquals("腊肉", ((TextView) found.getChildAt(0).findViewById(R.id.dt_standard_goods_index_list_goodsname)).getText().toString());
        found.performItemClick(found.getChildAt(0), 0, 0);
        Activity detail = host.settle().get(0);
        assertEquals(GoodsDetailActivity.class, detail.getClass());
        assertEquals("g1", detail.getIntent().getStringExtra("goodsId"));

        // The page opened again lists the saved term in row 0; tapping it starts a results page
        // with that term and finishes this page.
        Activity again = host.start(new Intent(host.app, GoodsSearchActivity.class));
        ListView history = again.findViewById(R.id.goodssearch_list);
        assertEquals("腊肉", ((TextView) history.getChildAt(0).findViewById(R.id.text2)).getText().toString());
        history.performItemClick(history.getChildAt(0), 0, 0);
        List<Activity> started = host.settle();
        assertEquals(GoodsSearchListActivity.class, started.get(0).getClass());
        assertEquals("腊肉", started.get(0).getIntent().getStringExtra("search_et"));
        assertTrue(again.isFinishing());

        // The footer below the history clears it.
        Activity third = host.start(new Intent(host.app, GoodsSearchActivity.class));
        history = third.findViewById(R.id.goodssearch_list);
        // Position 1 is the footer after the single history row; tapping it empties the table and
        // leaves only the footer, so the count is 1.
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertEquals(0, Assistant.getHelper(host.app).getMode(GoodsSearchHostoryModel.class).countOf());
        assertEquals(1, history.getCount());
    }

    @Test
    public void anEmptySearchIsIgnoredAndNothingFoundIsSaid() {
        // A blank search starts no activity.
        search("");
        assertTrue(host.settle().isEmpty());
        host.answer("interface/GoodsSearchAPI.ashx", "GetGoodsListBySearch", Shop.goodsList());
        // A search with no hits still opens the results page, empty, with the 未查询到数据 toast.
        search("鱼翅");
        Activity results = host.settle().get(0);
        assertEquals("未查询到数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) results.findViewById(R.id.goodssearch_list_xlistview)).getCount());
    }
}
