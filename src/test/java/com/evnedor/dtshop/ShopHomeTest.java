/*
 * Tests the shop home as an activity and as the shop tab's fragment, against a portal served from
 * a temporary folder. setUp answers the five actions the home loads: ads, the categories' change
 * number, the category list, the areas and the goods lists. No login is done, so the "more" menu
 * leads to the login screen. The home asks for the category list again only when the change number
 * from CompareChannelData differs from the stored one.
 */
package com.evnedor.dtshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.drabetro.huaihua.fragment.ShopFragment;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.dtshop.activity.GoodsDetailActivity;
import com.evnedor.dtshop.activity.GoodsIndexActivity;
import com.evnedor.dtshop.activity.GoodsListActivity;
import com.evnedor.dtshop.activity.GoodsSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The shop home (GoodsIndexActivity, and ShopFragment as the home tab shows it). */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    /**
     * A fresh folder per test, so the stored change number and answers never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // The banner's LinkUrl "3,g9" makes a click open the goods item g9.
        host.answer("Interface/ADsAPI.ashx", "ListAd", "{\"ads\":[" + Host.b64Object("ID", "a1", "ImgUrl", "http://portal.example/ad.png",
                "ADName", "年货节", "ADFor", "2", "LinkTo", "1", "LinkUrl", "3,g9") + "]}");
        // The change number the home compares with its stored copy to decide whether to fetch the
        // categories.
        host.answer("interface/CompareAPI.ashx", "CompareChannelData", "[" + Host.b64Object("RandomNum", "r1") + "]");
        // The category needs a ChildType list, added here empty by replacing the closing brace.
        host.answer("interface/GoodsTypeAPI.ashx", "GetGoodsTypeList", "{\"goodstype\":[" + Host.b64Object("ID", "t1", "CreateTime", "",
                "GoodsTypeName", "美食", "IsRec", "1", "TypeIcon", "", "ShowOrder", "1", "ParentID", "0", "TypeStatus", "1")
                .replace("}", ",\"ChildType\":[]}") + "]}");
        host.answer("interface/AreaAPI.ashx", "GetAreaListByCityName", "{\"AreaList\":[" + Host.b64Object("ID", "1", "AreaCode", "431202",
                "AreaName", "鹤城区", "ParentCode", "4312") + "]}");
        // The index answer has one item in each of its two lists.
        host.answer("interface/GoodsIndexAPI.ashx", "GetGoodsIndexList", "{\"goods\":[" + Shop.goods("g1", "腊肉") + "],\"goodsMiddle\":["
                + Shop.goods("g3", "米粉") + "]}");
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void theHomeShowsTheBannerCategoriesAndGoodsAndLeadsToThem() {
        Activity home = host.start(new Intent(host.app, GoodsIndexActivity.class));
        host.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlAD).getVisibility());
        assertEquals("年货节", ((TextView) home.findViewById(R.id.adtitle)).getText().toString());
        ViewPager typePages = home.findViewById(R.id.viewpager_type);
        // One category fits on one page, so the category pager has a single page.
        assertEquals(1, typePages.getAdapter().getCount());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.mAdRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.mGoodsTypeRv)).getAdapter().getItemCount());
        ListView list = home.findViewById(R.id.goodsindex_xlistview);
        assertEquals("腊肉", ((TextView) list.getChildAt(0).findViewById(R.id.dt_standard_goods_index_list_goodsname)).getText().toString());

        ((ViewPager) home.findViewById(R.id.adgallery)).getChildAt(0).performClick();
        // A banner click opens the goods item named in the ad's link.
        assertEquals("g9", host.settle().get(0).getIntent().getStringExtra("goodsId"));
        // Row 0 is the first goods item of the "goods" list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = host.settle().get(0);
        assertEquals(GoodsDetailActivity.class, detail.getClass());
        assertEquals("g1", detail.getIntent().getStringExtra("goodsId"));

        // The category grid sits on the first category page.
        GridView types = typePages.getChildAt(0).findViewById(R.id.goodsindex_gridview);
        types.performItemClick(types.getChildAt(0), 0, 0);
        // Time is advanced by one second, so delayed work runs before the started activity is
        // read.
        Intent goodsList = host.advance(Duration.ofSeconds(1)).get(0).getIntent();
        assertEquals(GoodsListActivity.class.getName(), goodsList.getComponent().getClassName());
        assertEquals("t1", goodsList.getStringExtra("GoodsType"));
        // The list's category groups start with "全部": the first category is group 1.
        assertEquals(1, goodsList.getIntExtra("pos", 0));
        home.findViewById(R.id.goodsindex_search).performClick();
        assertEquals(GoodsSearchActivity.class, host.settle().get(0).getClass());
        // The "more" menu is for a logged-in user.
        Shop.press(home.findViewById(R.id.goodsindex_more));
        // With no user logged in, the press starts the login action.
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());
    }

    @Test
    public void aPullRefreshesTheGoodsAndFetchesTheCategoriesOnlyWhenTheyChanged() {
        Activity home = host.start(new Intent(host.app, GoodsIndexActivity.class));
        host.settle();
        // The stored change number is the encoded RandomNum string exactly as the answer carries
        // it.
        assertEquals("cjE=", home.getSharedPreferences("SPGoods", Context.MODE_PRIVATE).getString("GOODSTYPE_RANDOMNUM", ""));
        ((PullToRefreshScrollView) home.findViewById(R.id.pull_refresh_scrollview)).setRefreshing();
        host.settle();
        // A pull reloads the goods and the change number (2 requests each); the category list is
        // not asked for again while the number is the same.
        assertEquals(2, host.requests("action=GetGoodsIndexList&"));
        assertEquals(2, host.requests("action=CompareChannelData&"));
        assertEquals(1, host.requests("action=GetGoodsTypeList&"));

        // A new change number, so the next pull fetches the categories again.
        host.answer("interface/CompareAPI.ashx", "CompareChannelData", "[" + Host.b64Object("RandomNum", "r2") + "]");
        ((PullToRefreshScrollView) home.findViewById(R.id.pull_refresh_scrollview)).setRefreshing();
        host.settle();
        assertEquals(2, host.requests("action=GetGoodsTypeList&"));
    }

    @Test
    public void theShopTabShowsTheSameHome() {
        // A plain FragmentActivity hosts the fragment; commitNow creates its views before settle()
        // runs the portal requests.
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopFragment()).commitNow();
        host.settle();
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.viewpager_type)).getAdapter().getCount());
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.mGoodsTypeRv)).getAdapter().getItemCount());
        ListView list = tab.findViewById(R.id.goodsindex_xlistview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("g1", host.settle().get(0).getIntent().getStringExtra("goodsId"));
        // "More" opens the goods list with type "index", which loads all goods by area through its
        // own action.
        tab.findViewById(R.id.mMoreTv).performClick();
        List<Activity> started = host.settle();
        assertEquals("index", started.get(0).getIntent().getStringExtra("type"));
        assertTrue(host.portal.last("GetGoodsIndexListForAllGoodsByAreaAndShowOrders") != null);

        // started again with the categories unchanged, the tab shows them from its cache
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A second fragment instance sends no new category request, since the stored change number
        // is unchanged; it still shows one category page from the cache.
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopFragment()).commitNow();
        host.settle();
        assertEquals(1, host.requests("action=GetGoodsTypeList&"));
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager_type)).getAdapter().getCount());
    }
}
