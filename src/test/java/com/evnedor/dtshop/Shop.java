package com.evnedor.dtshop;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drabetro.huaihua.Host;

/** Test data of the shop as the portal sends it, and the user's gestures the tests need. */
class Shop {

    static String goods(String id, String name) {
        return Host.b64Object("ID", id, "GoodsName", name, "SellPrice", "30", "GoodsFakePrice", "40", "Summary", "湘西特产", "Latitude", "27.5",
                "Longitude", "110.0", "GoodsFlag", "3", "SmallPicUrl", "", "Address", "鹤城区迎丰路", "BeginDate", "", "EndDate", "2099-01-01 00:00:00",
                "GoodsNo", "5", "GoodsTag", "", "GoodsType", "t1", "ProducterName", "老王腊味", "PayOrders", "12", "AreaName", "鹤城区");
    }

    static String goodsList(String... goods) {
        return Host.list("goods", goods);
    }

    static String comment(String id, String text, String replies) {
        return Host.b64Object("ID", id, "GID", "g1", "CommentContent", text, "CommentStatus", "1", "CommentTime", "2024-01-02 10:00:00",
                "GetGoodPoint", "2", "StarLevel", "4", "TotalStar", "4.5", "UserGUID", "u1", "UserName", "li", "UserIcon", "",
                "UserNickName", "小李").replace("}", ",\"Replys\":[" + replies + "]}");
    }

    /** An order as the portal's order lists send it. */
    static String order(String id, String payStatus, String isRealObject) {
        return Host.b64Object("ID", id, "OrderID", "NO-" + id, "GoodsID", "g1", "GoodsName", "腊肉", "BuyNum", "2", "SinglePrice", "30",
                "TotalPrice", "60", "OrderStatus", "1", "PayStatus", payStatus, "IsRealObject", isRealObject, "DispatchingAddress", "迎丰路1号",
                "DispatchingTime", "2", "ReMark", "", "CreateTime", "2024-05-01 10:00:00", "GoodsFakePrice", "40", "Summary", "湘西特产",
                "SmallPicUrl", "", "CommentCount", "0", "TotalStar", "0", "ConsumptionStatus", "0", "UserName", "小李");
    }

    static String orders(String... orders) {
        return Host.list("Orders", orders);
    }

    /** The positive button of the dialog shown last. */
    static void confirm() {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A finger drags the view up from its lower part and lets go (pull to load more). */
    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        int[] y = {300, 100, 60, 60};
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < y.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action[i], 50, y[i], 0));
        }
    }

    /** A finger touches the view (the screens that act on the press, not the click). */
    static void press(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }
}
