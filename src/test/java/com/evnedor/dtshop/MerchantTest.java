/*
 * Checks the merchant's flows with a logged-in user whose ProducerID is set to 8 and saved through
 * Assistant's helper before each test. The orders test reads the second page of the order pager.
 * That page's first load fails because no answer is queued and shows a reload tip, then succeeds
 * after a reload and opens an order. The scanning tests write a QR code as a grayscale PGM image,
 * point the scanner.picture system property at it and start the scan action. The code's text
 * decides where the scanner leads, and tearDown clears the JVM-wide property so it does not carry
 * into the next test.
 */
package com.evnedor.dtshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtscan.activity.CaptureResultActivity;
import com.evnedor.dtshop.activity.CaptureActivity;
import com.evnedor.dtshop.activity.ConsumerCouponActivity;
import com.evnedor.dtshop.activity.OrderBusinessActivity;
import com.evnedor.dtshop.activity.OrderDetailNewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The merchant's side: the shop's orders (OrderBusinessActivity) and redeeming a scanned code (CaptureActivity, ConsumerCouponActivity). */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // The order list is then queried with this producer ID, 8.
        UserInfoModel merchant = host.login();
        merchant.setProducerID("8");
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).update(merchant);
    }

    @After
    public void tearDown() {
        System.clearProperty("scanner.picture");
        host.close();
    }

    @Test
    public void theShopsOrdersAreListedReloadedAndOpened() {
        Activity orders = host.start(new Intent(host.app, OrderBusinessActivity.class));
        host.settle();
        // Item 1 of the pager holds the shop's order list; its view is read straight from the
        // fragment.
        View page = ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.ordermanager_viewpager)).getAdapter()).getItem(1).getView();
        // No GetGoodsOrdersListByProducerID answer is queued yet, so the first load fails and the
        // reload tip shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.reload_tips).getVisibility());
        assertEquals("8", host.portal.last("GetGoodsOrdersListByProducerID").param("producerID"));

        host.answer("interface/GoodsOrdersAPI.ashx", "GetGoodsOrdersListByProducerID", Shop.orders(Shop.order("o1", "1", "True")));
        page.findViewById(R.id.reload_btn).performClick();
        host.settle();
        assertEquals(View.GONE, page.findViewById(R.id.reload_tips).getVisibility());
        // The reload asks again from the top, dtop 0, with PayStatus 1.
        assertEquals("1", host.portal.last("GetGoodsOrdersListByProducerID").param("PayStatus"));
        assertEquals("0", host.portal.last("GetGoodsOrdersListByProducerID").param("dtop"));
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.ordermanager_lv)).getRefreshableView();
        // The order is read at child 1 of the refreshable list, showing 已支付 and the buyer's
        // nickname.
        assertEquals("已支付", ((TextView) rows.getChildAt(1).findViewById(R.id.orderstatus)).getText().toString());
        assertEquals("下单用户：小李", ((TextView) rows.getChildAt(1).findViewById(R.id.orderno)).getText().toString());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity detail = host.settle().get(0);
        assertEquals(OrderDetailNewActivity.class, detail.getClass());
        assertEquals(View.GONE, detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_refund).getVisibility());
        // For this order the detail page hides both the refund and the delete buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.dt_standard_goods_goodsorderdetail_delorder).getVisibility());
    }

    /** A picture of the QR code of the text, as the camera stand-in takes it: a grayscale PGM. */
    private void picture(String text) throws Exception {
        // QRCodeWriter scales the code to a 240 by 240 BitMatrix, one entry per pixel of the
        // picture.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // P5 header: binary grayscale, width and height 240, maximum value 255; the pixels
            // follow as one byte each, row by row, top to bottom.
            out.write(("P5\n240 240\n255\n").getBytes(StandardCharsets.US_ASCII));
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    // A set module is written black (0), every other pixel white (255).
                    out.write(code.get(x, y) ? 0 : 255);
                }
            }
        }
        System.setProperty("scanner.picture", file.getPath());
    }

    @Test
    public void aScannedCouponIsReadAndRedeemed() throws Exception {
        host.answer("interface/GoodsOrdersAPI.ashx", "ReadQrCode", Shop.orders(Shop.order("o3", "1", "False")));
        host.answer("interface/GoodsOrdersAPI.ashx", "UseCard", "{\"Result\":\"Succ\",\"Msg\":\"使用成功\"}");
        // After the IsCard: prefix comes the Base64 of comma-separated fields; the first two go
        // out as UserGUID and OrderID in ReadQrCode.
        String data = "guid-9,NO-o3,k1,false";
        picture("IsCard:" + Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8)));
        // The scanner finishes itself and opens ConsumerCouponActivity, which shows the order as
        // 未消费.
        Activity scanner = host.start(new Intent("com.drabetro.huaihua.scan"));
        Activity coupon = host.settle().get(0);
        assertTrue(scanner.isFinishing());
        assertEquals(ConsumerCouponActivity.class, coupon.getClass());
        assertEquals("guid-9", host.portal.last("ReadQrCode").param("UserGUID"));
        assertEquals("NO-o3", host.portal.last("ReadQrCode").param("OrderID"));
        assertEquals("未消费", ((TextView) coupon.findViewById(R.id.orderstatus)).getText().toString());

        coupon.findViewById(R.id.confirm).performClick();
        // Shop.confirm accepts the confirmation the button asks for; UseCard then goes out with
        // type sell and a non-empty from.
        Shop.confirm();
        host.settle();
        assertEquals("sell", host.portal.last("UseCard").param("type"));
        assertFalse(host.portal.last("UseCard").param("from").isEmpty());
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
        // The Succ result updates the page in place: the status becomes 已消费 and the confirm button
        // is hidden.
        assertEquals("已消费", ((TextView) coupon.findViewById(R.id.orderstatus)).getText().toString());
        assertEquals(View.GONE, coupon.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void anyOtherCodeShowsAsTheScanResultAndNoCodeLeavesTheScannerOpen() throws Exception {
        // Text without the IsCard: prefix is shown as it stands in CaptureResultActivity.
        picture("HH-2018-0601");
        host.start(new Intent("com.drabetro.huaihua.scan"));
        Activity result = host.settle().get(0);
        assertEquals(CaptureResultActivity.class, result.getClass());
        assertEquals("HH-2018-0601", ((TextView) result.findViewById(com.evnedor.dtscan.R.id.goods_capture_tv1)).getText().toString());

        File blank = tmp.newFile();
        // 64 bytes of one gray value make an 8 by 8 picture with no code in it.
        java.nio.file.Files.write(blank.toPath(), "P5\n8 8\n255\n".concat(new String(new char[64]).replace('\0', 'x')).getBytes(StandardCharsets.US_ASCII));
        System.setProperty("scanner.picture", blank.getPath());
        Activity scanner = host.start(new Intent("com.drabetro.huaihua.scan"));
        assertEquals(CaptureActivity.class, scanner.getClass());
        assertFalse(scanner.isFinishing());
        // With nothing decoded, the scanner stays open and shows its tip.
        assertEquals("未识别到二维码", ((TextView) scanner.findViewById(R.id.capture_tips)).getText().toString());
    }
}
