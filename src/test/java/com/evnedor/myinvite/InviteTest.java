/*
 * Robolectric tests of the invite pages: the invited-people and gift pages of MyInvitePeople, the
 * prize-exchange confirmations, and entering another user's invite code, each against portal
 * answers stubbed in a Host. setUp stores a user whose GUID guid-7 the tests then find in
 * requests. Pages inside a ViewPager are reached through the pager's adapter, and pull gestures
 * are fed straight to a refresh layout's onTouchEvent. Each test gets a fresh Host in a temporary
 * folder, closed afterwards.
 */
package com.evnedor.myinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.myinvite.activity.MyExchangeCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Invites: the people I invited and the gifts, the prize exchanges, entering someone's invite code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // This stored user record supplies guid-7, which the requests carry as UserGUID or
        // UserGuid depending on the action.
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).create(
                new UserInfoModel("7", "guid-7", "13800000000", "", "", "", "", "", "", "30"));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Reads the root view of the fragment that the pager's adapter returns for the index. The
     * tests use it as the live page and find its list and refresh layout inside it.
     */
    private static View page(FragmentActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Sends DOWN at y 600, MOVE to y 100 and UP directly to the layout's onTouchEvent, a 500 px
     * upward drag that asks for the next page. Calling onTouchEvent directly skips child dispatch
     * and interception.
     */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * Invited people load on start with their count, gifts are fetched at the same time, a gift's
     * status decides what a click does, and the title bar opens the exchange list.
     */
    @Test
    public void thePeopleIInvitedAndTheGifts() {
        host.answer("interface/RegisterAPI.ashx", "MyInvitations", "{\"RegisterUser\":["
                + Host.b64Object("ID", "1", "UserGUID", "u1", "UserNickName", "阿明", "UserIcon", "") + ","
                + Host.b64Object("ID", "2", "UserGUID", "u2", "UserNickName", "小芳", "UserIcon", "") + ","
                + Host.b64Object("ID", "3", "UserGUID", "u3", "UserNickName", "老王", "UserIcon", "")
                + "],\"UserCount\":[" + Host.b64Object("UserCount", "3") + "]}");
        host.answer("interface/RegisterAPI.ashx", "GetPrice", Host.list("RegisterUser",
                Host.b64Object("ID", "p1", "PrizeName", "雨伞", "PrizePrice", "1", "PrizeIsChange", "0", "Remark", "1人", "PrizeLogo", ""),
                Host.b64Object("ID", "p2", "PrizeName", "电饭煲", "PrizePrice", "5", "PrizeIsChange", "2", "PrizeLogo", ""),
                Host.b64Object("ID", "p3", "PrizeName", "水杯", "PrizePrice", "1", "PrizeIsChange", "1", "PrizeLogo", "")));
        // the user centre opens the app's page
        FragmentActivity invite = (FragmentActivity) host.start(new Intent().setClassName(host.app, "com.drabetro.huaihua.activity.MyInvitePeople"));
        host.settle();
        assertEquals("guid-7", host.portal.last("MyInvitations").param("UserGUID"));
        assertEquals("0", host.portal.last("MyInvitations").param("dtop"));
        ListView people = (ListView) page(invite, 0).findViewById(R.id.lv_myinvite);
        assertEquals(3, people.getAdapter().getCount());
        assertEquals("小芳", ((TextView) people.getAdapter().getView(1, null, people).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3", ((TextView) invite.findViewById(R.id.tv_count)).getText().toString());
        // The gift count is saved under priceSize in the PriceSize preferences and equals the
        // three GetPrice rows, so gifts are fetched before the gift tab is opened.
        assertEquals(3, host.app.getSharedPreferences("PriceSize", 0).getInt("priceSize", 0));

        // loading more after a short first page appends the next rows
        pullUp(page(invite, 0).findViewById(R.id.pull_refresh));
        host.settle();
        // dtop is the number of rows already held: 0 for the first page and 3 after it. The same
        // stubbed answer comes back, so three more rows make 6.
        assertEquals("3", host.portal.last("MyInvitations").param("dtop"));
        assertEquals(6, people.getAdapter().getCount());

        invite.findViewById(R.id.ll_gift).performClick();
        assertEquals(1, ((ViewPager) invite.findViewById(R.id.viewpager)).getCurrentItem());
        AdapterView<?> gifts = (AdapterView<?>) page(invite, 1).findViewById(R.id.lv_myinvite);
        assertEquals(3, gifts.getAdapter().getCount());
        View second = gifts.getAdapter().getView(1, null, gifts);
        // PrizeIsChange selects the row's behaviour. Status 2 shows the unmet state, and a click
        // toasts that there are too few invites. Status 1 toasts that the prize was already
        // exchanged. Status 0 opens the commodity details for p1 with type 1.
        assertEquals("邀请人数：5人", ((TextView) second.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("未达条件", ((TextView) second.findViewById(R.id.tv_status)).getText().toString());
        gifts.performItemClick(second, 1, 1);
        assertEquals("邀请人数不够，不能兑换", ShadowToast.getTextOfLatestToast());
        gifts.performItemClick(gifts.getAdapter().getView(2, null, gifts), 2, 2);
        assertEquals("您已兑换该奖品!", ShadowToast.getTextOfLatestToast());
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        Intent detail = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.drabetro.huaihua.commodityDetails", detail.getAction());
        assertEquals("p1", detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("type", 0));

        // The title bar's right text opens MyExchangeCodeActivity.
        invite.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals(MyExchangeCodeActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With no GetPrice answer every request fails. Each downward pull on the gift page must still
     * send a new request and leave the list's translationY at 0. This is checked twice, so a
     * failed refresh does not block the next pull.
     */
    @Test
    public void aFailedGiftRefreshCanBePulledAgain() {
        // no GetPrice answer: the portal answers 404
        FragmentActivity invite = (FragmentActivity) host.start(new Intent().setClassName(host.app, "com.drabetro.huaihua.activity.MyInvitePeople"));
        host.settle();
        invite.findViewById(R.id.ll_gift).performClick();
        View refresh = page(invite, 1).findViewById(R.id.pull_refresh);
        int asked = host.requests("action=GetPrice");
        for (int pull = 1; pull <= 2; pull++) {
            long t = SystemClock.uptimeMillis();
            // This pull goes downward, DOWN at y 100 and MOVE to y 600, the opposite of pullUp.
            refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            refresh.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
            refresh.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
            host.settle();
            assertEquals(asked + pull, host.requests("action=GetPrice"));
            assertEquals(0f, page(invite, 1).findViewById(R.id.lv_myinvite).getTranslationY(), 0f);
        }
    }

    /**
     * Rows with ClientIsChange False go to the waiting page 0, and rows with True go to page 1,
     * whose rows hide the confirm button. Confirming sends UpdateClientIsChange with the MTMID
     * rather than the ID. On Success the row moves across, so the counts become 0 and 2.
     */
    @Test
    public void confirmAPrizeExchange() {
        host.answer("interface/RegisterAPI.ashx", "MyPrice", Host.list("RegisterUser",
                Host.b64Object("ID", "e1", "MTMID", "m1", "PrizeName", "雨伞", "PrizeCode", "X1", "ClientIsChange", "False", "PrizeLogo", ""),
                Host.b64Object("ID", "e2", "MTMID", "m2", "PrizeName", "水杯", "PrizeCode", "X2", "ClientIsChange", "True", "PrizeLogo", "")));
        host.answer("interface/RegisterAPI.ashx", "UpdateClientIsChange", Host.list("RegisterUser", Host.b64Object("Result", "Success")));
        // the shake module's confirm page opens it by its action
        FragmentActivity prizes = (FragmentActivity) host.start(new Intent("com.drabetro.huaihua.MyExchangeCodeActivity"));
        host.settle();
        ListView waiting = (ListView) page(prizes, 0).findViewById(R.id.lv_noexchange);
        ListView mine = (ListView) page(prizes, 1).findViewById(R.id.lv_noexchange);
        assertEquals(1, waiting.getAdapter().getCount());
        assertEquals(1, mine.getAdapter().getCount());
        View row = waiting.getAdapter().getView(0, null, waiting);
        assertEquals("兑换码：X1", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());
        assertEquals(View.GONE, mine.getAdapter().getView(0, null, mine).findViewById(R.id.btn_confirm).getVisibility());

        row.findViewById(R.id.btn_confirm).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("m1", host.portal.last("UpdateClientIsChange").param("ID"));
        assertEquals(0, waiting.getAdapter().getCount());
        assertEquals(2, mine.getAdapter().getCount());
    }

    /**
     * First visit: a Fail from GetInviteCode leaves the field empty, an empty submit is refused
     * with a toast, a padded code is trimmed before InsertOtherInvite, and success finishes the
     * page. Second visit: Succ with a code pre-fills the field and toasts that a code was already
     * submitted, and a Fail result toasts the update failure and keeps the page open.
     */
    @Test
    public void enterSomeonesInviteCode() {
        host.answer("Interface/RegisterAPI.ashx", "GetInviteCode", Host.list("RegisterUser", Host.b64Object("Result", "Fail", "InviteCode", "")));
        host.answer("Interface/RegisterAPI.ashx", "InsertOtherInvite", Host.list("RegisterUser", Host.b64Object("Result", "Succ", "Msg", "提交成功")));
        Activity page = host.start(new Intent().setClassName(host.app, "com.drabetro.huaihua.activity.InputInviteCodeActivity"));
        host.settle();
        // This action names the parameter UserGuid, unlike UserGUID in MyInvitations.
        assertEquals("guid-7", host.portal.last("GetInviteCode").param("UserGuid"));
        EditText code = (EditText) page.findViewById(R.id.mInviteEt);
        assertEquals("", code.getText().toString());
        page.findViewById(R.id.mComfirmBtn).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        // The surrounding spaces are removed before sending, so the request carries K9X2.
        code.setText(" K9X2 ");
        page.findViewById(R.id.mComfirmBtn).performClick();
        host.settle();
        assertEquals("K9X2", host.portal.last("InsertOtherInvite").param("otherInviteCode"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        host.answer("Interface/RegisterAPI.ashx", "GetInviteCode", Host.list("RegisterUser", Host.b64Object("Result", "Succ", "InviteCode", "K9X2")));
        host.answer("Interface/RegisterAPI.ashx", "InsertOtherInvite", Host.list("RegisterUser", Host.b64Object("Result", "Fail", "Msg", "")));
        Activity again = host.start(new Intent().setClassName(host.app, "com.drabetro.huaihua.activity.InputInviteCodeActivity"));
        host.settle();
        assertEquals("已提交过邀请码", ShadowToast.getTextOfLatestToast());
        assertEquals("K9X2", ((EditText) again.findViewById(R.id.mInviteEt)).getText().toString());
        again.findViewById(R.id.mComfirmBtn).performClick();
        host.settle();
        assertEquals("邀请码更新失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!again.isFinishing());
    }
}
