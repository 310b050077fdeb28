/*
 * Drives GoodsCommentActivity against canned portal answers for GoodsCommentAPI.ashx, then checks
 * both the requests it sent and what it showed. setUp queues one comment, c1, that carries one
 * reply, before any test opens the page. Each test then queues answers for the actions it triggers
 * and calls open. After every click, host.settle lets the queued work finish before anything is
 * asserted. The send helper fills and submits the popup that both the post button and a row's
 * reply button open, so it serves top-level comments and replies alike.
 */
package com.evnedor.dtshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.dtshop.activity.GoodsCommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Reading, posting, replying to and liking the comments of a goods item (GoodsCommentActivity). */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // Host.b64Object takes alternating keys and values; this reply is nested into comment c1
        // so that its row has a reply floor to show.
        String reply = Host.b64Object("ID", "r1", "CommentContent", "同意", "CommentTime", "2024-01-03 09:00:00", "GetGoodPoint", "0",
                "UserGUID", "u2", "UserName", "wang", "UserIcon", "", "UserNickName", "小王");
        host.answer("interface/GoodsCommentAPI.ashx", "GetGoodsCommentListShangla", "{\"GoodsComment\":[" + Shop.comment("c1", "好吃", reply) + "]}");
    }

    @After
    public void tearDown() {
        host.close();
    }

    private Activity open() {
        // The order list opens it so that the buyer may comment ("isComment" 1).
        Activity comments = host.start(new Intent(host.app, GoodsCommentActivity.class).putExtra("GID", "g1").putExtra("TotalStar", "4.5")
                .putExtra("GoodsName", "腊肉").putExtra("isComment", "1"));
        host.settle();
        return comments;
    }

    /**
     * Wraps the result in the list shape these actions answer with: answer("DingGoodsComment",
     * "comments", "Success") queues {"comments":[{"Result":"Success"}]}.
     */
    private void answer(String action, String key, String result) {
        host.answer("interface/GoodsCommentAPI.ashx", action, "{\"" + key + "\":[{\"Result\":\"" + result + "\"}]}");
    }

    /** Writes the text in the comment popup and sends it. */
    private void send(String text) {
        // The latest popup is the one the preceding click opened, so send must come right after a
        // press of the post button or of a row's reply button.
        View popup = shadowOf(host.app).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.goodscomm_pop_edt)).setText(text);
        ((RatingBar) popup.findViewById(R.id.goodscomm_rating)).setRating(5);
        popup.findViewById(R.id.goodscomm_pop_submit).performClick();
        host.settle();
    }

    @Test
    public void commentsAreReadPostedRepliedToAndLiked() {
        host.login();
        answer("InsertGoodsComment", "comments", "Success");
        answer("InsertGoodsSubComment", "Subcomments", "Success");
        answer("DingGoodsComment", "comments", "Success");
        Activity page = open();
        // The first load asks for a page of 10 comments.
        assertEquals("10", host.portal.last("GetGoodsCommentListShangla").param("top"));
        ListView list = page.findViewById(R.id.lvFood);
        View row = list.getChildAt(0);
        assertEquals("好吃", ((TextView) row.findViewById(R.id.item_textView)).getText().toString());
        assertEquals("小李", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        ViewGroup floors = row.findViewById(R.id.item_linearLayout);
        assertEquals("同意", ((TextView) floors.findViewById(R.id.tv_add_reply_content)).getText().toString());

        // Liking relies on the host.login above; the second test, which skips it, lands on the
        // login screen instead.
        row.findViewById(R.id.iv_ding).performClick();
        host.settle();
        assertEquals("c1", host.portal.last("DingGoodsComment").param("ID"));
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_ding)).getText().toString());
        // A second like of c1 is met by a toast instead of the count changing.
        row.findViewById(R.id.iv_ding).performClick();
        host.settle();
        assertEquals("评论已经赞过了！", ShadowToast.getTextOfLatestToast());

        Shop.press(page.findViewById(R.id.txt_pinglun));
        send("很好吃");
        assertEquals("很好吃", host.portal.last("InsertGoodsComment").param("commentContent"));
        assertEquals("5", host.portal.last("InsertGoodsComment").param("StarLevel"));
        assertEquals("guid-1", host.portal.last("InsertGoodsComment").param("userGUID"));
        // One load on open plus one after the post succeeds gives 2 list requests; the trailing &
        // keeps longer action names out of the count.
        assertEquals(2, host.requests("action=GetGoodsCommentListShangla&"));

        // The first row's reply button opens the same popup, and the reply goes out with GCID set
        // to the comment's ID, c1.
        list.getChildAt(0).findViewById(R.id.iv_ping).performClick();
        send("谢谢");
        assertEquals("c1", host.portal.last("InsertGoodsSubComment").param("GCID"));
        assertEquals("回复成功，请稍后！", ShadowToast.getTextOfLatestToast());
        // The latest dialog must be closed again once the reply's answer has come back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failuresEmptyTextAndAPullThatFails() {
        Activity page = open();
        // With nobody logged in, the like starts the login action instead of calling the portal.
        page.findViewById(R.id.lvFood).findViewById(R.id.iv_ding).performClick();
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());

        answer("InsertGoodsComment", "comments", "Fail");
        Shop.press(page.findViewById(R.id.txt_pinglun));
        // An empty text is stopped with the 请先输入内容！ toast.
        send("");
        assertEquals("请先输入内容！", ShadowToast.getTextOfLatestToast());
        Shop.press(page.findViewById(R.id.txt_pinglun));
        // The queued Fail result gives the failure toast, and the dialog shown while sending is
        // closed again.
        send("差评");
        assertEquals("评论失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An answer that is not JSON makes the next pull fail; advancing 3 seconds lets the pull's
        // work run to its end.
        host.answer("interface/GoodsCommentAPI.ashx", "GetGoodsCommentListShangla", "not json");
        PullToRefreshScrollView pull = page.findViewById(R.id.baoliao_detail_scrollview);
        pull.setRefreshing();
        host.advance(Duration.ofSeconds(3));
        assertEquals("抱歉，出错了...", ShadowToast.getTextOfLatestToast());
        // The pull is over: a new one starts a new request.
        pull.setRefreshing();
        host.advance(Duration.ofSeconds(3));
        // 3 requests in all: the load on open and the two pulls.
        assertEquals(3, host.requests("action=GetGoodsCommentListShangla&"));
    }
}
