/*
 * Drives the comment pages under Robolectric against a Host built in a temporary folder, which
 * serves canned portal answers and records each request. Each test first registers answers with
 * host.answer, then starts a page, taps views and calls host.settle() before it reads results.
 * Assertions check the parameters of the last recorded request via host.portal.last, the rows the
 * adapters build, the latest toast and the next started intent. The popup helpers find dialogs
 * through WindowManagerGlobal rather than through the activity.
 */
package com.evnedor.dtvoc;

import static com.drabetro.huaihua.Host.list;
import static com.drabetro.huaihua.Host.text;
import static com.evnedor.dtvoc.VodTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import com.drabetro.huaihua.Host;
import com.evnedor.dtvoc.activity.CommentActivity;
import com.evnedor.dtvoc.activity.DianBoMoreReplayActivity;
import com.evnedor.dtvoc.activity.VideoCommentActivity;
import com.evnedor.dtvoc.activity.VideoPlay6;
import com.evnedor.dtvoc.model.CommentModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Comments on a programme, one comment with its replies, and a short video's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * A new char[60] holds sixty '\0' characters, so the replace gives sixty copies of 长; the
     * second comment needs text this long for its row to show tv_show.
     */
    private static final String LONG = new String(new char[60]).replace('\0', '长');

    /**
     * JUnit creates the folder before setUp runs and deletes it after the test, so each Host
     * starts from an empty directory.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        // A fresh Host per test keeps one test's answers and recorded requests from leaking into
        // the next.
        host = new Host(tmp.newFolder("portal"));
    }

    @After
    public void tearDown() {
        // Closed after every test, including failed ones, because @After runs regardless of the
        // outcome.
        host.close();
    }

    /**
     * Builds one reply record from alternating key and value arguments; the tests assert only the
     * nickname and content.
     */
    private static String reply(String name, String content) {
        return Host.b64Object("UserSubNickName", name, "UserName", "u", "CommentContent", content,
                "CommentTime", "2018-06-07 11:00", "UserLOGO", "");
    }

    /**
     * Comment m1 has an empty nickname, a phone-number user name, four likes and three replies
     * under CommentSub; comment m2 has the sixty-character text and zero likes.
     */
    private void comments() {
        host.answer("Interface/VodAPI.ashx", "GetVodComment", list("Comments",
                with(Host.b64Object("ID", "m1", "CommentContent", "好节目", "CommentTime", "2018-06-07 10:00",
                        "GetGoodPoint", "4", "UserName", "13812345678", "UserNickName", "", "UserLOGO", ""),
                        "CommentSub", reply("小王", "同意"), reply("小张", "支持"), reply("小赵", "赞")),
                Host.b64Object("ID", "m2", "CommentContent", LONG, "CommentTime", "2018-06-07 09:00",
                        "GetGoodPoint", "0", "UserName", "li", "UserNickName", "小李", "UserLOGO", "")));
    }

    /**
     * For example, answered(host, "AddComment", "Comments", "Success") registers
     * {"Comments":[{"Result":"Success","ID":"1"}]} for that action.
     */
    private static void answered(Host host, String action, String key, String result) {
        host.answer("Interface/VodAPI.ashx", action, "{\"" + key + "\":[{\"Result\":\"" + result + "\",\"ID\":\"1\"}]}");
    }

    /** The window the app showed last (a popup). */
    private static View popup() {
        // The last root name is taken as the newest window; an empty names array would throw
        // ArrayIndexOutOfBoundsException.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /**
     * popup() is looked up again before the click, so the edit box and the OK button must belong
     * to the same newest window.
     */
    private static void write(String text) {
        ((EditText) popup().findViewById(R.id.et_edit_content)).setText(text);
        popup().findViewById(R.id.btn_ok).performClick();
    }

    /**
     * These shadows give the player's SurfaceView a holder whose canvas draws on a 16 by 9 bitmap,
     * and make getDuration return 0 when the MediaPlayer has no media info.
     */
    @Test
    @Config(shadows = {AndroidParts.Surface.class, AndroidParts.Player.class})
    public void aProgrammesCommentsAreListedPostedRepliedLikedAndReadInFull() {
        comments();
        answered(host, "AddComment", "Comments", "Success");
        answered(host, "AddSubComment", "Comments", "Success");
        answered(host, "AddGoodPoint", "Comments", "Success");
        VideoPlay6 player = (VideoPlay6) host.start(new Intent("com.drabetro.huaihua.videoplay").putExtra("id", "v1"));
        player.findViewById(R.id.iv_Comment).performClick();
        // settle() returns the activities that were started, and the first of them is the comment
        // page opened by the tap.
        CommentActivity page = (CommentActivity) host.settle().get(0);
        assertEquals("v1", host.portal.last("GetVodComment").param("VodID"));
        ListView list = page.findViewById(R.id.lv_comment);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The nickname is empty, so the row masks 13812345678 to 138****5678; tv_user_name2 shows
        // 小张, the second of the three replies, and tv_more counts all three.
        assertEquals("138****5678", text(first, R.id.tv_user_name));
        assertEquals("小张", text(first, R.id.tv_user_name2));
        assertEquals("查看全部3回复", text(first, R.id.tv_more));

        // Before login the tap shows a toast and starts the login action; after host.login() the
        // same tap opens the input popup.
        page.findViewById(R.id.txt_pinglun).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());
        host.login();
        page.findViewById(R.id.txt_pinglun).performClick();
        write("不错");
        host.settle();
        assertEquals("不错", host.portal.last("AddComment").param("CommentContent"));
        // guid-1 is the user GUID that host.login() sets up.
        assertEquals("guid-1", host.portal.last("AddComment").param("UserGUID"));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.iv_ping).performClick();
        // Settling after the reply tap lets its popup appear before write looks for the newest
        // window.
        host.settle();
        write("我也觉得");
        host.settle();
        assertEquals("m1", host.portal.last("AddSubComment").param("LCID"));
        assertEquals("我也觉得", host.portal.last("AddSubComment").param("CommentContent"));

        first.findViewById(R.id.iv_ding).performClick();
        host.settle();
        assertEquals("m1", host.portal.last("AddGoodPoint").param("ID"));
        // The like count goes from 4 to 5 after Success; the second tap needs no settle because it
        // only shows a toast and sends nothing.
        assertEquals("5", text(first, R.id.tv_ding));
        first.findViewById(R.id.iv_ding).performClick();
        assertEquals("评论已经赞过了！", ShadowToast.getTextOfLatestToast());

        View second = list.getAdapter().getView(1, null, list);
        // Only the long second comment shows tv_show, and tapping it opens a popup that holds the
        // full sixty characters.
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_show).getVisibility());
        second.findViewById(R.id.tv_show).performClick();
        assertEquals(LONG, text(popup(), R.id.tv_show_content));

        first.findViewById(R.id.tv_more).performClick();
        // tv_more starts DianBoMoreReplayActivity with comment m1 as a Serializable extra and
        // isComment set to the string "True".
        Intent more = shadowOf(host.app).getNextStartedActivity();
        assertEquals(DianBoMoreReplayActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("m1", ((CommentModel) more.getSerializableExtra("comment")).getID());
        assertEquals("True", more.getStringExtra("isComment"));
    }

    /**
     * Runs without the AndroidParts shadows because it opens CommentActivity directly and never
     * builds the player.
     */
    @Test
    public void oneCommentShowsAllItsRepliesAndTakesAnother() {
        comments();
        answered(host, "AddSubComment", "Comments", "Success");
        host.start(new Intent(host.app, CommentActivity.class).putExtra("id", "v1"));
        host.settle();
        ListView comments = host.current().findViewById(R.id.lv_comment);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_more).performClick();
        Activity page = host.settle().get(0);
        assertEquals("评论详情", text(page.getWindow().getDecorView(), R.id.title_bar_center));
        assertEquals("好节目", text(page.getWindow().getDecorView(), R.id.tv_content));
        ListView replies = page.findViewById(R.id.lv_comment);
        // The detail page lists m1's three replies in order, so row 2 is 赞.
        assertEquals(3, replies.getAdapter().getCount());
        assertEquals("赞", text(replies.getAdapter().getView(2, null, replies), R.id.tv_content));

        host.login();
        page.findViewById(R.id.txt_pinglun).performClick();
        // Even after login, this first tap still starts the login action; the tap only opens the
        // popup after the last activity is paused and resumed.
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());
        host.activities.get(host.activities.size() - 1).pause().resume();
        page.findViewById(R.id.txt_pinglun).performClick();
        write("");
        // An empty comment is rejected with a toast and no settle is needed, since nothing is
        // sent.
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        write("说得好");
        host.settle();
        assertEquals("m1", host.portal.last("AddSubComment").param("LCID"));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLikeThatFailedCanBeGivenAgainAndCountsFromNothing() {
        host.answer("Interface/VodAPI.ashx", "GetVodComment", list("Comments",
                with(Host.b64Object("ID", "m1", "CommentContent", "好节目", "CommentTime", "2018-06-07 10:00",
                        "UserName", "li", "UserNickName", "小李", "UserLOGO", ""), "CommentSub", reply("小王", "同意")),
                with(Host.b64Object("ID", "m2", "CommentContent", "不错", "CommentTime", "2018-06-07 09:00",
                        "UserName", "li", "UserNickName", "小李", "UserLOGO", ""),
                        "CommentSub", reply("小王", "同意"), reply("小张", "支持"), reply("小赵", "赞"))));
        // With Failed, the like is refused and the row stays unliked, so a second tap must send a
        // second request.
        answered(host, "AddGoodPoint", "Comments", "Failed");
        host.login();
        host.start(new Intent(host.app, CommentActivity.class).putExtra("id", "v1"));
        host.settle();
        ListView list = host.current().findViewById(R.id.lv_comment);
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.iv_ding).performClick();
        host.settle();
        assertEquals("赞失败！", ShadowToast.getTextOfLatestToast());
        answered(host, "AddGoodPoint", "Comments", "Success");
        first.findViewById(R.id.iv_ding).performClick();
        host.settle();
        // Two requests in total, and the count reads 1 because these comments carry no
        // GetGoodPoint value, so it starts from nothing.
        assertEquals(2, host.requests("AddGoodPoint"));
        assertEquals("1", text(first, R.id.tv_ding));

        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_more).performClick();
        Activity page = host.settle().get(0);
        page.findViewById(R.id.iv_ding).performClick();
        host.settle();
        assertEquals("m2", host.portal.last("AddGoodPoint").param("ID"));
        // Liking m2 on its detail page also starts from nothing and reads 1.
        assertEquals("1", text(page.getWindow().getDecorView(), R.id.tv_ding));
    }

    @Test
    public void aShortVideosCommentsLoadPageByPageAndTakeANewOne() {
        String comment = Host.b64Object("UserNickName", "小李", "UserName", "li", "CommentContent", "好看", "UserIcon", "");
        host.answer("interface/MediaCommentAPI.ashx", "GetMediaCommentList", list("MediaComment", comment, comment));
        host.answer("interface/MediaCommentAPI.ashx", "GetMediaCommentListShangla", list("MediaComment", comment));
        host.answer("interface/MediaCommentAPI.ashx", "InsertMediaComment", "{\"MediaComment\":[{\"Result\":\"Success\"}]}");
        host.login();
        Activity page = host.start(new Intent(host.app, VideoCommentActivity.class).putExtra("id", "mv1"));
        host.settle();
        assertEquals("mv1", host.portal.last("GetMediaCommentList").param("MID"));
        // The first load asks for 10 comments for MID mv1.
        assertEquals("10", host.portal.last("GetMediaCommentList").param("num"));
        ListView list = page.findViewById(R.id.lv_comment);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("好看", text(list.getAdapter().getView(0, null, list), R.id.tv_comment));

        // Dragging the scroll view by -400 pulls for more; dtop is "2", the number of rows already
        // loaded, and the one extra comment brings the list to 3.
        PlayTest.drag(page.findViewById(R.id.comment_scrollview), -400);
        host.settle();
        assertEquals("2", host.portal.last("GetMediaCommentListShangla").param("dtop"));
        assertEquals(3, list.getAdapter().getCount());

        page.findViewById(R.id.ll_comment).performClick();
        write("");
        assertEquals("输入内容不能为空!", ShadowToast.getTextOfLatestToast());
        // last returns null here because the empty text sent no InsertMediaComment request.
        assertNull(host.portal.last("InsertMediaComment"));
        page.findViewById(R.id.ll_comment).performClick();
        write("真不错");
        host.settle();
        assertEquals("真不错", host.portal.last("InsertMediaComment").param("CommentContent"));
        assertEquals("mv1", host.portal.last("InsertMediaComment").param("MID"));
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
    }
}
