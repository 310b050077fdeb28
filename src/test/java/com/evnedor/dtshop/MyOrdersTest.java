/*
 * Robolectric tests of the order list and order detail screens, driven against a portal served
 * from each test's temporary folder. Each test registers canned answers on the Host per API
 * action, starts an activity, lets pending work run with settle(), and then checks the requests
 * the portal recorded and the views and toasts shown. setUp logs in and answers DelOrders with
 * success for every test, and tearDown closes the host. The list helper reaches through the order
 * pager to one tab's list, so tests can click rows as a user would.
 */
package com.evnedor.dtshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.dtshop.activity.ApplyRefundActivity;
import com.evnedor.dtshop.activity.OrderConfirmActivity;
import com.evnedor.dtshop.activity.OrderDetailNewActivity;
import com.evnedor.dtshop.activity.OrderManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

import portal.Portal;

/** My orders (OrderManagerActivity, four tabs of OrderManagerFragment) and one order's detail (OrderDetailNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * A fresh folder per test, removed afterwards, so portal files and answers never leak between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Built anew in setUp for every test; the tests use its app, its portal's request log and its
     * settle/start helpers.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The host needs its folder before login, and login must come before any screen that reads
        // the user.
        host = new Host(tmp.newFolder("portal"));
        host.login();
        // Both of the first two tests delete order o1, so the DelOrders answer, an Orders list
        // holding one object with Result "Success", is set once here.
        host.answer("interface/GoodsOrdersAPI.ashx", "DelOrders", Shop.orders(Host.b64Object("Result", "Success")));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * The pager's adapter hands back the fragment at the tab index and its already created view,
     * so this must be called after settle(); the pull-to-refresh wrapper is then unwrapped to its
     * inner ListView.
     */
    private ListView list(Activity orders, int tab) {
        View page = ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.ordermanager_viewpager)).getAdapter()).getItem(tab).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.ordermanager_lv)).getRefreshableView();
    }

    @Test
    public void myOrdersListEachPayStatusAndAnUnpaidOrderIsPaidOrCancelled() {
        // The same answer serves all four tabs: one unpaid order (PayStatus "0") of non-physical
        // goods.
        host.answer("interface/GoodsOrdersAPI.ashx", "GetGoodsOrdersListByUserGUID", Shop.orders(Shop.order("o1", "0", "False")));
        Activity orders = host.start(new Intent(host.app, OrderManagerActivity.class).putExtra("UserGUID", "guid-1"));
        host.settle();
        // A TreeSet sorts and drops repeats, so the check does not depend on the order or count of
        // the tab loads.
        Set<String> asked = new TreeSet<>();
        for (Portal.Request r : host.portal.requests()) {
            if (r.url.contains("GetGoodsOrdersListByUserGUID")) {
                // An absent parameter comes back as null and is printed as "null" in the joined
                // string.
                asked.add(r.param("userGUID") + " " + r.param("PayStatus") + " " + r.param("OrderStatus"));
            }
        }
        // The four tabs ask with PayStatus 0 to 3, and only the fourth also sends OrderStatus 91.
        assertEquals("[guid-1 0 null, guid-1 1 null, guid-1 2 null, guid-1 3 91]", asked.toString());
        ListView unpaid = list(orders, 0);
        // The order's row is child 1 of the list, the same index the item clicks in the next test
        // use.
        View row = unpaid.getChildAt(1);
        assertEquals("腊肉", ((TextView) row.findViewById(R.id.dt_standard_order_manager_goodsname)).getText().toString());

        // Pay opens the confirm screen, which shows "NO-" plus the record ID as the order number.
        row.findViewById(R.id.dt_standard_order_manager_pay).performClick();
        Activity confirm = host.settle().get(0);
        assertEquals(OrderConfirmActivity.class, confirm.getClass());
        assertEquals("订单号　：NO-o1", ((TextView) confirm.findViewById(R.id.order_confirm_orderno)).getText().toString());

        // Cancel asks for confirmation first; Shop.confirm presses the dialog's positive button
        // before the request is sent.
        row.findViewById(R.id.dt_standard_order_manager_cancel).performClick();
        Shop.confirm();
        host.settle();
        // DelOrders carries the record ID "o1", not the order number "NO-o1".
        assertEquals("o1", host.portal.last("DelOrders").param("ID"));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrdersDetailPaysDeletesOrAppliesForARefund() {
        // PayStatus "1" with physical goods, answered for every tab, so the same order can be
        // opened from the unpaid and the paid tab.
        host.answer("interface/GoodsOrdersAPI.ashx", "GetGoodsOrdersListByUserGUID", Shop.orders(Shop.order("o1", "1", "True")));
        Activity orders = host.start(new Intent(host.app, OrderManagerActivity.class).putExtra("UserGUID", "guid-1"));
        host.settle();
        ListView unpaid = list(orders, 0);
        unpaid.performItemClick(unpaid.getChildAt(1), 1, 1);
        Activity detail = host.settle().get(0);
        assertEquals(OrderDetailNewActivity.class, detail.getClass());
        assertEquals("配送地址：迎丰路1号", ((TextView) detail.findViewById(R.id.dt_standard_goods_order_orderadd)).getText().toString());
        // Opened from the unpaid tab, the detail hides the refund button.
        assertEquals(View.GONE, detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_refund).getVisibility());
        detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_pay).performClick();
        assertEquals(OrderConfirmActivity.class, host.settle().get(0).getClass());
        // Deleting from the detail sends DelOrders for o1 and then finishes the detail screen.
        detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_delorder).performClick();
        Shop.confirm();
        host.settle();
        assertEquals("o1", host.portal.last("DelOrders").param("ID"));
        assertTrue(detail.isFinishing());

        // Set before opening the paid tab's detail: GetGoodsDetail supplies the refund notes the
        // refund screen shows.
        host.answer("interface/GoodsIndexAPI.ashx", "GetGoodsDetail", Host.b64Object("Notes", "七日内可退", "Phone", "0745-1234567"));
        // Registered under a capital "Interface" path, unlike the others; the answer is one object
        // with an empty ErrorMessage, and Result "Success" is spliced in by replacing its closing
        // brace.
        host.answer("Interface/GoodsOrdersAPI.ashx", "ReturnGoods", Shop.orders(Host.b64Object("ErrorMessage", "").replace("}", ",\"Result\":\"Success\"}")));
        // Tab 1 lists the same order, so the detail opened here is the paid view.
        ListView paid = list(orders, 1);
        paid.performItemClick(paid.getChildAt(1), 1, 1);
        detail = host.settle().get(0);
        assertEquals(View.GONE, detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_pay).getVisibility());
        detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_refund).performClick();
        Activity refund = host.settle().get(0);
        assertEquals(ApplyRefundActivity.class, refund.getClass());
        assertEquals("七日内可退", ((TextView) refund.findViewById(R.id.tv_content)).getText().toString());
        // The refund screen's submit button uses this id; it opens an agreement dialog instead of
        // sending the request.
        refund.findViewById(R.id.dt_standard_order_manager_del).performClick();
        AlertDialog agree = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without the box ticked, the positive button only shows the toast asking the user to tick
        // the agreement.
        agree.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请勾选我已同意并阅读退款须知", ShadowToast.getTextOfLatestToast());
        ((CheckBox) agree.findViewById(R.id.checkbox)).setChecked(true);
        agree.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        // ReturnGoods carries the record ID and the UserGUID passed to the order list.
        assertEquals("o1", host.portal.last("ReturnGoods").param("ID"));
        assertEquals("guid-1", host.portal.last("ReturnGoods").param("UserGuid"));
        assertEquals("申请退款成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not deliver activity results by itself, so the refund's result code is
        // handed to the detail, matched by the intent that started the refund.
        shadowOf(detail).receiveResult(refund.getIntent(), shadowOf(refund).getResultCode(), null);
        assertEquals(View.GONE, detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_refund).getVisibility());
        // After a refund the detail hides its refund button and reports RESULT_OK to whatever
        // opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void aPushAboutAnOrderOpensItsDetailForTheMerchant() {
        // The detail for a pushed order loads the order through ReadQrCode by its order number.
        host.answer("interface/GoodsOrdersAPI.ashx", "ReadQrCode", Shop.orders(Shop.order("o5", "0", "False")));
        // Started by an action name rather than a class; isSj marks the merchant's view.
        Activity detail = host.start(new Intent("com.drabetro.huaihua.OrderDetailNew").putExtra("isSj", true).putExtra("OrderID", "NO-o5"));
        host.settle();
        assertEquals(OrderDetailNewActivity.class, detail.getClass());
        assertEquals("NO-o5", host.portal.last("ReadQrCode").param("OrderID"));
        assertEquals("订单号　：NO-o5", ((TextView) detail.findViewById(R.id.dt_standard_goods_order_orderno)).getText().toString());
        // In the merchant's view both the pay and the delete buttons are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_pay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_delorder).getVisibility());
    }
}
