/*
 * Opens GoodsListActivity over a local cache and canned portal answers and checks how each filter
 * tab and each page changes the request it sends. setUp stores a two-level category tree, 美食 (t1)
 * over 腊味 (c1), and one area, 431202, through Assistant's helper. These are the rows the filter
 * tabs offer. choose opens one tab of the ExpandTabView, taps a row in the popup it shows and
 * waits a second for the reload. The first test pages and filters a list; the second covers an
 * empty first page, a failed second page and the nearest sort, which sends no request.
 */
package com.evnedor.dtshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshop.activity.GoodsDetailActivity;
import com.evnedor.dtshop.activity.GoodsListActivity;
import com.evnedor.dtshop.model.GoodsAreaListModel;
import com.evnedor.dtshop.model.GoodsTypeModel;
import com.evnedor.dtshop.view.ExpandTabView;
import com.evnedor.dtshop.view.MiddleFilterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A goods list with its category, area and sort filters and its paging (GoodsListActivity). */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // The caches the home fills: the category tree and the city's areas.
        GoodsTypeModel food = new GoodsTypeModel();
        food.setID("t1");
        food.setGoodsTypeName("美食");
        // ParentID "0" makes 美食 a top group, and 腊味 hangs under it through ParentID t1.
        food.setParentID("0");
        GoodsTypeModel bacon = new GoodsTypeModel();
        bacon.setID("c1");
        bacon.setGoodsTypeName("腊味");
        bacon.setParentID("t1");
        Assistant.getHelper(host.app).getMode(GoodsTypeModel.class).create(food);
        Assistant.getHelper(host.app).getMode(GoodsTypeModel.class).create(bacon);
        GoodsAreaListModel area = new GoodsAreaListModel();
        area.setID("1");
        area.setAreaCode("431202");
        area.setAreaName("鹤城区");
        Assistant.getHelper(host.app).getMode(GoodsAreaListModel.class).create(area);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private Activity open(String type, String goodsType) {
        // type picks the list action: the tests answer GetGoodsIndexList for "goods" and
        // GetGoodsIndexListForAllGoodsByAreaAndShowOrders for "index".
        Activity list = host.start(new Intent(host.app, GoodsListActivity.class).putExtra("type", type).putExtra("pos", 1)
                .putExtra("GoodsType", goodsType).putExtra("GoodsTypeName", "美食"));
        host.settle();
        return list;
    }

    /** Opens the filter tab and taps a row of its (right-hand) list. */
    private void choose(Activity list, int tab, int row) {
        ((ExpandTabView) list.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
        host.settle();
        View panel = shadowOf(host.app).getLatestPopupWindow().getContentView();
        // The category tab shows two lists with the rows to tap in the right-hand one, listView2;
        // the area and sort tabs show a single list.
        ListView rows = panel.findViewById(tab == 0 ? R.id.listView2 : R.id.listView);
        rows.getChildAt(row).performClick();
        // One second of clock lets the reload the tap started finish before the caller asserts.
        host.advance(Duration.ofSeconds(1));
    }

    @Test
    public void theListFiltersByCategoryAreaAndSortAndPages() {
        host.answer("interface/GoodsIndexAPI.ashx", "GetGoodsIndexList", Shop.goodsList(Shop.goods("g1", "腊肉")));
        host.answer("interface/GoodsIndexAPI.ashx", "GetGoodsIndexListShangLa", Shop.goodsList(Shop.goods("g2", "腊鱼")));
        Activity list = open("goods", "t1");
        // The trailing & keeps the match off GetGoodsIndexListShangLa, whose name begins the same.
        assertEquals("t1", host.portal.last("GetGoodsIndexList&").param("GoodsType"));
        assertEquals("5", host.portal.last("GetGoodsIndexList&").param("ShowOrder"));
        RecyclerView goods = list.findViewById(R.id.rv);
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.dt_standard_goodstype_goodslist_bgloading).getVisibility());

        // Pulling up sends the ShangLa request with dtop 10, and its item g2 is appended to g1,
        // giving 2.
        Shop.pullUp(list.findViewById(R.id.dt_standard_goodstype_goodslist_listview));
        host.advance(Duration.ofSeconds(2));
        assertEquals("10", host.portal.last("ShangLa").param("dtop"));
        assertEquals(2, goods.getAdapter().getItemCount());

        ExpandTabView tabs = list.findViewById(R.id.expandtab_view);
        // Row 1 of the area tab is the area stored in setUp, so its code goes out as AreaCode and
        // its name becomes the tab title.
        choose(list, 1, 1);
        assertEquals("431202", host.portal.last("GetGoodsIndexList&").param("AreaCode"));
        assertEquals("鹤城区", tabs.getTitle(1));
        // Row 0 of the preselected category group is the whole group.
        choose(list, 0, 0);
        assertEquals("0", host.portal.last("GetGoodsIndexList&").param("ALL"));
        assertEquals("美食", tabs.getTitle(0));
        // Lists rebuilt by the filter's onClick name the whole group the same way.
        choose(list, 0, 1);
        MiddleFilterView middle = (MiddleFilterView) host.find(shadowOf(host.app).getLatestPopupWindow().getContentView(), MiddleFilterView.class);
        middle.onClick(middle);
        choose(list, 0, 0);
        assertEquals("0", host.portal.last("GetGoodsIndexList&").param("ALL"));
        assertEquals("美食", tabs.getTitle(0));
        // Row 2 of the sort tab sends ShowOrder 3; the reload replaces the paged list, so only 1
        // item is left.
        choose(list, 2, 2);
        assertEquals("3", host.portal.last("GetGoodsIndexList&").param("ShowOrder"));
        assertEquals("价格最低", tabs.getTitle(2));
        assertEquals(1, goods.getAdapter().getItemCount());

        // Tapping an item opens its detail with goodsId g1.
        goods.getChildAt(0).performClick();
        Activity detail = host.settle().get(0);
        assertEquals(GoodsDetailActivity.class, detail.getClass());
        assertEquals("g1", detail.getIntent().getStringExtra("goodsId"));
    }

    @Test
    public void emptyAndFailedPagesAndTheNearestSort() {
        host.answer("interface/GoodsIndexAPI.ashx", "GetGoodsIndexListForAllGoodsByAreaAndShowOrders", Shop.goodsList());
        Activity list = open("index", "0");
        // An empty first page gives the 暂无数据 toast and leaves the loading overlay showing; tapping
        // the overlay loads again.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        View overlay = list.findViewById(R.id.dt_standard_goodstype_goodslist_bgloading);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        host.answer("interface/GoodsIndexAPI.ashx", "GetGoodsIndexListForAllGoodsByAreaAndShowOrders", Shop.goodsList(Shop.goods("g1", "腊肉")));
        overlay.performClick();
        host.advance(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());
        // No answer is queued for the paging action, so the pull ends in the failure toast while
        // the overlay stays hidden and the one item is kept.
        Shop.pullUp(list.findViewById(R.id.dt_standard_goodstype_goodslist_listview));
        host.advance(Duration.ofSeconds(2));
        assertEquals("商品更多列表获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount());

        // "Nearest" asks the portal nothing, and leaves no spinner over the list.
        host.portal.clear();
        choose(list, 2, 5);
        // With the request log cleared, no request at all may appear after choosing sort row 5.
        assertNull(host.portal.last("action="));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("距离最近", ((TextView) ((ExpandTabView) list.findViewById(R.id.expandtab_view)).getChildAt(2)).getText().toString());
    }
}
