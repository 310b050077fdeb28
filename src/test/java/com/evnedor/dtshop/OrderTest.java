/*
 * Drives ordering one goods item from the submit form through confirmation and web payment,
 * against a portal served from a temporary folder. setUp logs in and answers InsertOrders with
 * order NO-7 (two items, 60.0). form starts the submit screen for goods g1 at 30 with stock 2, and
 * phone enters a number through the phone dialog. The form's state carries from one step to the
 * next, so each test's order of clicks matters. follow plays the payment web view by fetching its
 * page and handing the page's first link to the web view's client, as a tap would.
 */
package com.evnedor.dtshop;

import static com.drabetro.huaihua.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.drabetro.huaihua.Host;
import com.evnedor.dtshop.activity.GoodsAddressActivity;
import com.evnedor.dtshop.activity.GoodsDetailActivity;
import com.evnedor.dtshop.activity.OrderConfirmActivity;
import com.evnedor.dtshop.activity.OrderManagerActivity;
import com.evnedor.dtshop.activity.OrderPayActivity;
import com.evnedor.dtshop.activity.OrderSuccessActivity;
import com.evnedor.dtshop.activity.SubmitOrderActivity;
import com.evnedor.dtshop.model.GoodsOrderModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Ordering a goods item (SubmitOrderActivity), confirming and paying it (OrderConfirmActivity, OrderPayActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        host.login();
        // Empty fields are still sent, since the confirm screen reads this order back as a whole.
        host.answer("interface/GoodsOrdersAPI.ashx", "InsertOrders", "{\"Orders\":[" + Host.b64Object("OrderID", "NO-7", "BuyNum", "2",
                "TotalPrice", "60.0", "GoodsID", "g1", "ContactsPerson", "", "ContactsPhone", "", "IsRealObject", "False",
                "DispatchingAddress", "", "DispatchingTime", "", "CreateTime", "2024-05-01 10:00:00", "ReMark", "") + "]}");
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * goodsNo is the stock the form may sell and goodsPrice the unit price; isObject "False" gives
     * the phone form and "True" the address form.
     */
    private Activity form(String isObject) {
        Activity form = host.start(new Intent(host.app, SubmitOrderActivity.class).putExtra("goodsId", "g1").putExtra("goodsNo", "2")
                .putExtra("goodsName", "腊肉").putExtra("isObject", isObject).putExtra("UserGUID", "guid-1").putExtra("goodsPrice", "30"));
        host.settle();
        return form;
    }

    /**
     * The phone is set only through this dialog; the dialog checks the number's format before the
     * form keeps it.
     */
    private void phone(Activity form, String number) {
        form.findViewById(R.id.submit_order1_updatephone).performClick();
        host.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_number)).setText(number);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void virtualGoodsAreOrderedWithAPhoneAndGoOnToBeConfirmed() {
        Activity form = form("False");
        form.findViewById(R.id.submit_order1_goodssubmit).performClick();
        // A submit without a phone is refused with the toast asking for one.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A five-digit number fails the format check.
        phone(form, "12345");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // The refused number is not kept: the form still has no phone.
        form.findViewById(R.id.submit_order1_goodssubmit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone(form, "13812345678");
        assertEquals("13812345678", text(form, R.id.submit_order1_phonenum));

        // The count starts at 1: the first add makes 2, and the second is refused because the
        // stock is 2, leaving the total at 2 × 30 = 60.0.
        form.findViewById(R.id.submit_order1_goodsadd).performClick();
        form.findViewById(R.id.submit_order1_goodsadd).performClick();
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("￥60.0", text(form, R.id.submit_order1_goodstotalprice));
        form.findViewById(R.id.submit_order1_goodssubmit).performClick();
        host.settle();
        // BuyNum 2, the phone entered, and IsRealObject "0" for the intent's "False".
        assertEquals("2", host.portal.last("InsertOrders").param("BuyNum"));
        assertEquals("13812345678", host.portal.last("InsertOrders").param("ContactsPhone"));
        assertEquals("0", host.portal.last("InsertOrders").param("IsRealObject"));
        // A dialog follows the submit; its positive button opens the confirm screen for NO-7 and
        // finishes the form.
        Shop.confirm();
        Activity confirm = host.settle().get(0);
        assertEquals(OrderConfirmActivity.class, confirm.getClass());
        assertEquals("订单号　：NO-7", text(confirm, R.id.order_confirm_orderno));
        assertEquals("腊肉", text(confirm, R.id.order_confirm_goodsname));
        assertTrue(form.isFinishing());
    }

    @Test
    public void theOrderSendsTheTotalItShows() {
        // Stock 5 and a price of 19.9, whose triple is not exact in binary floating point.
        Activity form = host.start(new Intent(host.app, SubmitOrderActivity.class).putExtra("goodsId", "g1").putExtra("goodsNo", "5")
                .putExtra("goodsName", "腊肉").putExtra("isObject", "False").putExtra("UserGUID", "guid-1").putExtra("goodsPrice", "19.9"));
        host.settle();
        phone(form, "13812345678");
        form.findViewById(R.id.submit_order1_goodsadd).performClick();
        form.findViewById(R.id.submit_order1_goodsadd).performClick();
        // Two adds give 3 × 19.9, shown as 59.7.
        assertEquals("￥59.7", text(form, R.id.submit_order1_goodstotalprice));
        form.findViewById(R.id.submit_order1_goodssubmit).performClick();
        host.settle();
        // The sent total must match the shown one, not the raw product.
        assertEquals("59.7", host.portal.last("InsertOrders").param("TotalPrice"));
    }

    @Test
    public void aFailedSubmitFreesTheFormForAnotherTry() {
        // A body that is not JSON makes the submit fail.
        host.answer("interface/GoodsOrdersAPI.ashx", "InsertOrders", "not json");
        Activity form = form("False");
        phone(form, "13812345678");
        form.findViewById(R.id.submit_order1_goodssubmit).performClick();
        host.settle();
        // After the failure the progress dialog is gone, so the form can be used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.submit_order1_goodssubmit).performClick();
        host.settle();
        // The trailing "&" keeps the count to InsertOrders requests alone; one request per submit
        // gives 2.
        assertEquals(2, host.requests("action=InsertOrders&"));
    }

    @Test
    public void physicalGoodsAreOrderedWithTheDefaultAddressAndADeliveryTime() {
        // "-1" in place of a list means the user has no addresses.
        host.answer("Interface/RegisterUserContactsAPI.ashx", "GetContactsDataByUserGUID", "{\"RegisterUserContacts\":\"-1\"}");
        Activity form = form("True");
        assertEquals("guid-1", host.portal.last("GetContactsDataByUserGUID").param("UserGUID"));
        form.findViewById(R.id.submit_order2_submit).performClick();
        // Without an address the physical-goods submit is refused with a toast.
        assertEquals("请完善收获地址", ShadowToast.getTextOfLatestToast());

        // Now one default address exists; the form picks it up when it returns from the address
        // screen.
        host.answer("Interface/RegisterUserContactsAPI.ashx", "GetContactsDataByUserGUID", "{\"RegisterUserContacts\":["
                + Host.b64Object("ID", "a1", "ContactsName", "王五", "ContactsPhone", "13900000000", "ContactsAddress", "迎丰路1号",
                "IsDefault", "True") + "]}");
        form.findViewById(R.id.submit_order2_updateaddress).performClick();
        Activity addresses = host.settle().get(0);
        assertEquals(GoodsAddressActivity.class, addresses.getClass());
        // Even a cancelled address screen makes the form reload and show the default contact.
        shadowOf(form).receiveResult(addresses.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("王五", text(form, R.id.submit_order2_address_uname));

        form.findViewById(R.id.submit_order2_dspatchingtime).performClick();
        AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing row 1 selects weekend delivery, which is then sent as DispatchingTime "2".
        times.getListView().performItemClick(null, 1, 1);
        times.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("周末配送", text(form, R.id.submit_order2_dspatchingtime_type));
        form.findViewById(R.id.submit_order2_submit).performClick();
        host.settle();
        // Contact name and address come from the default address, and IsRealObject is "1".
        assertEquals("王五", host.portal.last("InsertOrders").param("ContactsPerson"));
        assertEquals("迎丰路1号", host.portal.last("InsertOrders").param("DispatchingAddress"));
        assertEquals("2", host.portal.last("InsertOrders").param("DispatchingTime"));
        assertEquals("1", host.portal.last("InsertOrders").param("IsRealObject"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertEquals("在我的订单中可以继续付款！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    /** Plays the web view: reads the page it shows from the portal and follows the page's link. */
    private void follow(WebView web) throws Exception {
        String page;
        // The loaded URL is the portal's own HTTP address, so the page can be read straight from
        // it.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first href on the page is followed.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        // A page without a link fails the test here.
        assertTrue(link.find());
        // The link is resolved against the page URL, so a relative link like "smile.html" becomes
        // a full portal URL before the client sees it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(new URL(shadowOf(web).getLastLoadedUrl()), link.group(1)).toString());
    }

    @Test
    public void anOrderIsPaidOnThePortalsPayPageThenTheSuccessPageShows() throws Exception {
        // Empty Comments and OtherGoods lists are added, and the encoded GoodsNo value is
        // rewritten. The goods screen is opened before payment so its stock can be checked
        // afterwards.
        host.answer("interface/GoodsIndexAPI.ashx", "GetGoodsDetail", Shop.goods("g1", "腊肉").replace("}", ",\"Comments\":[],\"OtherGoods\":[]}")
                .replace("\"GoodsNo\":\"NQ==\"", "\"GoodsNo\":\"Mg==\""));
        Activity goods = host.start(new Intent(host.app, GoodsDetailActivity.class).putExtra("goodsId", "g1"));
        // The order is built directly, so the confirm screen is tested without the submit form.
        GoodsOrderModel order = new GoodsOrderModel();
        order.setOrderID("NO-7");
        order.setBuyNum("2");
        order.setIsRealObject("False");
        order.setDispatchingTime("");
        Activity confirm = host.start(new Intent(host.app, OrderConfirmActivity.class).putExtra("order", order));
        host.settle();

        // The portal stand-in's own pay page: the order stays unpaid.
        host.answer("Pay/Paychannel.aspx", null, new String(Files.readAllBytes(Paths.get("stubs/portal-data/pay/paychannel.aspx")), StandardCharsets.UTF_8));
        // Pay opens the web pay screen for the order.
        confirm.findViewById(R.id.order_confirm_pay).performClick();
        Activity pay = host.settle().get(0);
        assertEquals(OrderPayActivity.class, pay.getClass());
        WebView web = pay.findViewById(R.id.zoubian_webview);
        // The pay page is asked for with the order number as trader_no.
        assertEquals("http://portal.example/Pay/Paychannel.aspx?trader_no=NO-7", shadowOf(web).getLastLoadedUrl());
        // The portal's own page leads elsewhere: the pay screen finishes, nothing new starts, and
        // the order stays on its confirm screen.
        follow(web);
        assertTrue(pay.isFinishing());
        assertTrue(host.settle().isEmpty());
        assertFalse(confirm.isFinishing());

        // Paid, as only a test may make it: the pay page leads to the portal's success page.
        host.answer("Pay/Paychannel.aspx", null, "<html><body><a href=\"smile.html\">支付成功</a></body></html>");
        // A second attempt, now with a page whose link goes to smile.html.
        confirm.findViewById(R.id.order_confirm_pay).performClick();
        web = host.settle().get(0).findViewById(R.id.zoubian_webview);
        follow(web);
        java.util.List<Activity> shown = host.settle();
        // Success starts the order list for the user and then the success screen, in that order.
        assertEquals(OrderManagerActivity.class, shown.get(0).getClass());
        assertEquals("guid-1", shown.get(0).getIntent().getStringExtra("UserGUID"));
        assertEquals(OrderSuccessActivity.class, shown.get(1).getClass());
        assertEquals("订单号　：NO-7", text(shown.get(1), R.id.order_success_orderno));
        // The confirm screen finishes with RESULT_OK once the order is paid.
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The goods item has taken the two bought off its stock.
        goods.findViewById(R.id.dt_standard_goods_goodsdetail_buyid).performClick();
        // The goods screen now refuses to buy, with the stock-shortage toast.
        assertEquals("商品库存不足!", ShadowToast.getTextOfLatestToast());
    }
}
