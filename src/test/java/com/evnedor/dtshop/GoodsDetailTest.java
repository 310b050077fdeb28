/*
 * Opens GoodsDetailActivity on a canned GetGoodsDetail answer and follows the ways out of it:
 * buying after a login, sharing, dialing, the comments, another item, the store and its map. open
 * builds that answer from Shop.goods, swapping in the stock and adding a phone, two pictures, a
 * contact, IsObject, the given comments and one other item, g2. Tests click through and take the
 * activity that host.settle reports as just started. The last test also checks the out-of-stock
 * buy and the toast for an answer that holds no item.
 */
package com.evnedor.dtshop;

import static com.drabetro.huaihua.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.drabetro.huaihua.Host;
import com.evnedor.base.share.ShareDialog;
import com.evnedor.dtshop.activity.GoodsCommentActivity;
import com.evnedor.dtshop.activity.GoodsDetailActivity;
import com.evnedor.dtshop.activity.GoodsStoreActivity;
import com.evnedor.dtshop.activity.GoodsStoreMap;
import com.evnedor.dtshop.activity.SubmitOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import cn.sharesdk.framework.ShareSDK;

/** A goods item (GoodsDetailActivity), its store (GoodsStoreActivity) and the store's map (GoodsStoreMap). */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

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

    /**
     * Quotes the Base64 of the value's UTF-8 bytes, the form the item's fields take in this JSON;
     * the stock swap in open only matches if Shop.goods wrote GoodsNo as b64("5").
     */
    private static String b64(String value) {
        return "\"" + Base64.getEncoder().encodeToString(value.getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "\"";
    }

    private Activity open(String stock, String comments) {
        // String.replace changes every match: GoodsNo is swapped only where it equals b64("5"),
        // and the extra fields go in before each '}' of the item JSON, closing it with the
        // Comments and OtherGoods arrays; an empty comments string leaves Comments as [].
        host.answer("interface/GoodsIndexAPI.ashx", "GetGoodsDetail", Shop.goods("g1", "腊肉").replace("\"GoodsNo\":" + b64("5"), "\"GoodsNo\":" + b64(stock))
                .replace("}", ",\"Phone\":" + b64("0745-2345678") + ",\"Pictures\":" + b64("http://portal.example/1.png,http://portal.example/2.png")
                + ",\"LinkMan\":" + b64("王师傅") + ",\"IsObject\":" + b64("False") + ",\"Comments\":[" + comments + "],\"OtherGoods\":["
                + Shop.goods("g2", "腊鱼") + "]}"));
        Activity detail = host.start(new Intent(host.app, GoodsDetailActivity.class).putExtra("goodsId", "g1"));
        host.settle();
        return detail;
    }

    @Test
    public void theItemShowsItsDetailsAndLeadsToBuyingSharingCallingAndItsComments() {
        Activity detail = open("5", Shop.comment("c1", "好吃", ""));
        assertEquals("g1", host.portal.last("GetGoodsDetail").param("GID"));
        assertEquals("腊肉", text(detail, R.id.dt_standard_goods_goodsdetail_goodsname));
        assertEquals("￥30", text(detail, R.id.dt_standard_goods_goodsdetail_goodsprice));
        assertEquals("￥40", text(detail, R.id.dt_standard_goods_goodsdetail_goodsoldprice));
        assertEquals("4.5分", text(detail, R.id.goodsdetail_ratingscore));
        assertEquals("1条评论", text(detail, R.id.goodsdetail_pinglunnum));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_othergoods).getVisibility());
        // The picture views sit in the first child of the image list; the two comma-separated URLs
        // in Pictures give 2 views.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.dt_standard_goods_goodsdetail_imglist)).getChildAt(0);
        assertEquals(2, pictures.getChildCount());
        // Tapping the second picture opens the gallery at index 1 with both pictures passed in the
        // tuji list.
        pictures.getChildAt(1).performClick();
        Intent photos = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.drabetro.huaihua.tuji", photos.getAction());
        assertEquals(1, photos.getIntExtra("current", 0));
        assertEquals(2, photos.getParcelableArrayListExtra("tuji").size());

        // Buying first sends the user to login; after host.login the same button opens
        // SubmitOrderActivity with the user's GUID, IsObject and the price.
        detail.findViewById(R.id.dt_standard_goods_goodsdetail_buyid).performClick();
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());
        host.login();
        detail.findViewById(R.id.dt_standard_goods_goodsdetail_buyid).performClick();
        Activity order = host.settle().get(0);
        assertEquals(SubmitOrderActivity.class, order.getClass());
        assertEquals("guid-1", order.getIntent().getStringExtra("UserGUID"));
        assertEquals("False", order.getIntent().getStringExtra("isObject"));
        assertEquals("30", order.getIntent().getStringExtra("goodsPrice"));

        // ShareSDK.sent is cleared so that index 0 is the share made here; item 1 of the dialog's
        // grid is the platform tapped.
        ShareSDK.sent.clear();
        detail.findViewById(R.id.command_more).performClick();
        GridView platforms = (GridView) host.find(((ShareDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView(), GridView.class);
        platforms.performItemClick(platforms, 1, 1);
        // The shared link is built from the item ID, g1, and the title is the goods name.
        assertEquals("http://portal.example/Share/GoodsShare.aspx?id=g1", ShareSDK.sent.get(0).getUrl());
        assertEquals("腊肉", ShareSDK.sent.get(0).getTitle());

        detail.findViewById(R.id.dt_standard_goods_goodsdetail_shopcall).performClick();
        Intent dial = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0745-2345678", dial.getDataString());

        // Opened from the detail page, the comments page gets isComment 0.
        detail.findViewById(R.id.pinglunid_rela).performClick();
        Activity comments = host.settle().get(0);
        assertEquals(GoodsCommentActivity.class, comments.getClass());
        assertEquals("g1", comments.getIntent().getStringExtra("GID"));
        assertEquals("0", comments.getIntent().getStringExtra("isComment"));

        ListView others = detail.findViewById(R.id.dt_standard_goods_goodsdetail_othergoodslist);
        // Opening another item replaces this page: the detail is finishing once g2 has started.
        others.performItemClick(others.getChildAt(0), 0, 0);
        assertEquals("g2", host.settle().get(0).getIntent().getStringExtra("goodsId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theStoreShowsItsGoodsAndItsPlaceOnTheMap() {
        Activity detail = open("5", "");
        // The seller link opens GoodsStoreActivity, expected to show the store's name and address
        // and list 2 goods.
        detail.findViewById(R.id.dt_standard_goods_goodsdetail_seller).performClick();
        Activity store = host.settle().get(0);
        assertEquals(GoodsStoreActivity.class, store.getClass());
        assertEquals("老王腊味", text(store, R.id.dt_standard_goods_store_name));
        assertEquals("鹤城区迎丰路", text(store, R.id.dt_standard_goods_store_address));
        ListView goods = store.findViewById(R.id.dt_standard_goods_goodsstore_othergoodslist);
        assertEquals(2, goods.getCount());

        // Tapping the address opens the map, titled with the store name and centred on latitude
        // 27.5, longitude 110.0.
        store.findViewById(R.id.dt_standard_goods_store_address).performClick();
        Activity map = host.settle().get(0);
        assertEquals(GoodsStoreMap.class, map.getClass());
        assertEquals("老王腊味", text(map, R.id.command_title));
        MapStatus shown = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus();
        assertEquals(27.5, shown.target.latitude, 1e-9);
        assertEquals(110.0, shown.target.longitude, 1e-9);

        goods.performItemClick(goods.getChildAt(0), 0, 0);
        assertEquals("g2", host.settle().get(0).getIntent().getStringExtra("goodsId"));
    }

    @Test
    public void noStockNoCommentsAndAMissingItem() {
        Activity detail = open("0", "");
        // With an empty Comments array the comments entry is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.pinglunid_rela).getVisibility());
        host.login();
        // Stock 0: even logged in, the top buy button only toasts and starts no activity.
        detail.findViewById(R.id.dt_standard_goods_goodsdetail_buyid_top).performClick();
        assertEquals("商品库存不足!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.settle().isEmpty());

        // "{[]}" holds no item, so opening the detail again ends in the 商品已下架或者移出 toast.
        host.answer("interface/GoodsIndexAPI.ashx", "GetGoodsDetail", "{[]}");
        host.start(new Intent(host.app, GoodsDetailActivity.class).putExtra("goodsId", "g1"));
        host.settle();
        assertEquals("商品已下架或者移出", ShadowToast.getTextOfLatestToast());
    }
}
