/*
 * Feeds XG push results to the app as broadcasts and checks what the receiver does with them. A
 * shown push is posted as notification 110 and saved through the ORM helper. Its PendingIntent
 * opens a screen chosen from the push's activity name or, failing that, its JSON type. A tapped
 * push starts its screen directly. deliver() idles the main looper so the receiver runs before the
 * asserts.
 */
package com.evnedor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evnedor.base.utils.Assistant;
import com.evnedor.base.xinge.XGNotification;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushShowedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes reach the manifest's MessageReceiver as the XG service delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(String action, java.io.Serializable result) {
        app.sendBroadcast(new Intent(action).putExtra(XGPushBaseReceiver.EXTRA_RESULT, result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent shownIntent() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every shown push uses the same id, so this reads the content intent of the push shown
        // last.
        Notification n = shadowOf(nm).getNotification(110);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aShownPushIsNotifiedStoredAndOpensItsScreen() {
        deliver(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, new XGPushShowedResult("爆料", "新的爆料",
                "{\"type\":\"5\",\"ID\":\"b-1\"}", "com.evnedor.dtbaoliao.activity.BaoliaoDetailActivity", 1));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("爆料", shadowOf(nm).getNotification(110).extras.getString(Notification.EXTRA_TITLE));
        Intent open = shownIntent();
        // Type 5 with the BaoliaoDetailActivity name opens the baoliaoDetail action, carrying the
        // JSON ID and the isPush flag.
        assertEquals("com.drabetro.huaihua.baoliaoDetail", open.getAction());
        assertEquals("b-1", open.getStringExtra("ID"));
        assertTrue(open.getBooleanExtra("isPush", false));

        XGNotification saved = Assistant.getHelper(app).getMode(XGNotification.class).queryForAll().get(0);
        assertEquals("{\"type\":\"5\",\"ID\":\"b-1\"}", saved.getCustomContent());
        // Broadcast 0 is the push this test sent, so the receiver's list-update broadcast sits at
        // index 1.
        assertEquals("com.qq.xgdemo.activity.UPDATE_LISTVIEW",
                shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void pushesChooseTheirScreenByActivityThenType() {
        deliver(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, new XGPushShowedResult("订单", "已发货",
                "{\"orderID\":\"o-9\"}", "com.evnedor.dtshop.activity.OrderDetailNewActivity", 1));
        Intent order = shownIntent();
        // The activity name decides here: orderID from the JSON arrives as OrderID, with isSj set.
        assertEquals("com.drabetro.huaihua.OrderDetailNew", order.getAction());
        assertEquals("o-9", order.getStringExtra("OrderID"));
        assertTrue(order.getBooleanExtra("isSj", false));

        deliver(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, new XGPushShowedResult("直播", "开始了",
                "{\"type\":\"6\"}", "", 1));
        // An empty activity name falls back to the JSON type, and 6 gives the live screen.
        assertEquals("com.drabetro.huaihua.liveVideo", shownIntent().getAction());

        deliver(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, new XGPushShowedResult("新闻", "要闻",
                "not json", null, 1));
        // Content that isn't JSON, with a null activity name, still opens NewsDetail.
        assertEquals("com.drabetro.huaihua.NewsDetail", shownIntent().getAction());
    }

    @Test
    public void aTappedPushOpensTheScreenItsTypeNames() {
        deliver(XGPushBaseReceiver.ACTION_FEEDBACK, new XGPushClickedResult(0L, "{\"type\":\"3\",\"ID\":\"p-2\"}"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.drabetro.huaihua.images", open.getAction());
        assertEquals("p-2", open.getStringExtra("ID"));
        // The screen is started from the receiver's context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        deliver(XGPushBaseReceiver.ACTION_FEEDBACK, new XGPushClickedResult(0L, ""));
        deliver(XGPushBaseReceiver.ACTION_FEEDBACK, new XGPushClickedResult(0L, "{broken"));
        // cleared, not tapped; and a type that names no screen
        deliver(XGPushBaseReceiver.ACTION_FEEDBACK, new XGPushClickedResult(2L, "{\"type\":\"3\",\"ID\":\"p-2\"}"));
        deliver(XGPushBaseReceiver.ACTION_FEEDBACK, new XGPushClickedResult(0L, "{\"type\":\"9\"}"));
        // getNextStartedActivity pops the queue, so null here means none of the four deliveries
        // above started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
