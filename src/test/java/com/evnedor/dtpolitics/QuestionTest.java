/*
 * Exercises the page of a single question and the user's own question lists under Robolectric.
 * open() starts WenZhengDetailActivity with the question ID and FLAG "0", then settles, so answers
 * are queued before it or before a reload click. comment() builds a comment with its nested
 * replies in the shape the detail page reads. The tests check follow toggling against Success and
 * Failed results, comment paging offsets, posting, replying and liking, and the progress page
 * falling back to stored rows when the portal answer cannot be parsed. Each test gets its own Host
 * and Politics over a temporary folder.
 */
package com.evnedor.dtpolitics;

import static com.drabetro.huaihua.Host.text;
import static com.evnedor.dtpolitics.Politics.COMMENTS;
import static com.evnedor.dtpolitics.Politics.API;
import static com.evnedor.dtpolitics.Politics.list;
import static com.evnedor.dtpolitics.Politics.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.drabetro.huaihua.fragment.FragmentPrimary;
import com.evnedor.dtpolitics.activity.WenZhengDetailActivity;
import com.evnedor.dtpolitics.activity.WenZhengProgressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One question: its reply, media, comments and follow state; and the user's own questions. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private Politics politics;

    @Before
    public void setUp() throws Exception {
        // The host is built over a folder new to this test, and Politics is created on that host.
        host = new Host(tmp.newFolder("portal"));
        politics = new Politics(host);
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones.
        host.close();
    }

    private WenZhengDetailActivity open(String id) {
        // The page is started directly with the question ID; settling lets its first requests
        // finish before anything is checked.
        WenZhengDetailActivity detail = (WenZhengDetailActivity) host.start(
                new Intent(host.app, WenZhengDetailActivity.class).putExtra("ID", id).putExtra("FLAG", "0"));
        host.settle();
        return detail;
    }

    /** A comment and its replies (as the portal nests them). */
    private static String comment(String id, String likes, String... replies) {
        // Politics.row builds the comment object; the substring drops its closing brace so that a
        // "Replys" array can be appended. This relies on row ending with "}". With no replies the
        // result ends in "Replys":[]}, as for comment("c3", "0").
        String c = Politics.row(new String[]{"ID", id, "CommentContent", "评论" + id, "CommentTime", "2024-05-02 08:00",
                "UserName", "13812345678", "UserNickName", "", "UserIcon", "", "GetGoodPoint", likes});
        StringBuilder r = new StringBuilder();
        for (String reply : replies) {
            // A comma is written only before the second and later replies, so the joined list has
            // no leading separator.
            r.append(r.length() == 0 ? "" : ",").append(Host.b64Object("ID", reply, "CommentContent", "回复" + reply,
                    "UserName", "u", "UserNickName", "小" + reply));
        }
        return c.substring(0, c.length() - 1) + ",\"Replys\":[" + r + "]}";
    }

    @Test
    public void aQuestionShowsItsOfficialReplyAndMediaAndIsFollowedAndUnfollowed() {
        host.login();
        // With ExistMyfollow answering "False", the follow button starts as 关注.
        politics.result(API, "ExistMyfollow", "False");
        // No GetPoliticsInfoByID answer is queued yet, which is why the loading cover is still
        // shown after opening.
        WenZhengDetailActivity detail = open("q1");
        // Without an answer the loading cover stays, with a button that asks again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dt_standard_goodstype_goodslist_bgloading).getVisibility());
        politics.answer(API, "GetPoliticsInfoByID", question("q1", "IsReply", "True", "CommentPosition", "True", "Reply", "已修复",
                "ReplyDepartment", "区住建局", "IsNoName", "True", "PoliticsTypeCombine", "三农 - 咨询", "PicCount", "1",
                "PicUrl", "http://portal.example/1.jpg", "VideoCount", "1", "VideoUrl", "http://portal.example/v.mp4",
                "VideoImageUrl", "http://portal.example/v.jpg"));
        // The reload button repeats the request, now that an answer is queued, and the cover goes
        // away.
        politics.click(detail.findViewById(R.id.reload_btn));
        assertEquals("q1", host.portal.last("GetPoliticsInfoByID").param("ID"));
        assertEquals(View.GONE, detail.findViewById(R.id.dt_standard_goodstype_goodslist_bgloading).getVisibility());
        View page = detail.getWindow().getDecorView();
        assertEquals("问题q1", text(page, R.id.baoliao_name));
        // IsNoName "True" replaces the asker with 匿名用户.
        assertEquals("匿名用户 对 鹤城区 提问     ", text(page, R.id.baoliao_tiwen));
        assertEquals("-", text(page, R.id.baoliao_lz));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.top_replay).getVisibility());
        assertEquals("已修复", text(page, R.id.tv_guangfang_content));
        // With a reply present, the top reply block is shown and the other reply section is
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.wenzheng_detail_guangfang_content).getVisibility());
        ListView media = list(page, R.id.baoliao_image_listview);
        // One picture and one video give two media rows; the flag is visible on row 1, the video.
        assertEquals(2, media.getAdapter().getCount());
        assertEquals(View.VISIBLE, media.getChildAt(1).findViewById(R.id.baoliao_detail_item_img_flag).getVisibility());

        // The follow check was sent with the signed-in user's GUID while the page opened.
        assertEquals("guid-1", host.portal.last("ExistMyfollow").param("UserGUID"));
        TextView follow = detail.findViewById(R.id.tv_guanzhu);
        assertEquals("关注", follow.getText().toString());
        politics.result(API, "InserMyfollow", "Success");
        // A Success answer flips the label, a Failed answer leaves it as it was, and a second
        // Success flips it back.
        politics.click(follow);
        assertEquals("q1", host.portal.last("InserMyfollow").param("ID"));
        assertEquals("已关注", follow.getText().toString());
        politics.result(API, "DeleteMyfollow", "Failed");
        politics.click(follow);
        assertEquals("已关注", follow.getText().toString());
        politics.result(API, "DeleteMyfollow", "Success");
        politics.click(follow);
        assertEquals("关注", follow.getText().toString());
    }

    @Test
    public void aQuestionsCommentsArePagedPostedRepliedLikedAndUnfolded() {
        politics.answer(API, "GetPoliticsInfoByID", question("q1"));
        // Comments come from a separate endpoint. c1 has 4 likes and one reply, and c2 has eight
        // replies, enough to be folded.
        politics.answer(COMMENTS, "GetCommentList", comment("c1", "4", "r1"), comment("c2", "0", "r1", "r2", "r3", "r4", "r5", "r6", "r7", "r8"));
        WenZhengDetailActivity detail = open("q1");
        // The first load starts at offset "0".
        assertEquals("0", host.portal.last("GetCommentList").param("drop"));
        ListView comments = list(detail.getWindow().getDecorView(), R.id.baoliao_xlistview);
        assertEquals(2, comments.getAdapter().getCount());
        View first = comments.getChildAt(0);
        // With an empty nickname, the user name shows the phone number with its middle four digits
        // masked: 13812345678 becomes 138****5678.
        assertEquals("138****5678", text(first, R.id.tv_user_name));
        assertEquals("小r1", text(((LinearLayout) first.findViewById(R.id.item_linearLayout)).getChildAt(0), R.id.tv_add_user_name));
        // A long thread shows its first replies until unfolded.
        LinearLayout floors = comments.getChildAt(1).findViewById(R.id.item_linearLayout);
        // Six children are shown, the last of which unfolds; after the click there are 8, all
        // eight replies, so the unfolding child is gone rather than kept as a ninth.
        assertEquals(6, floors.getChildCount());
        politics.click(floors.getChildAt(5));
        assertEquals(8, ((LinearLayout) comments.getChildAt(1).findViewById(R.id.item_linearLayout)).getChildCount());

        // Each page asks for the comments after those shown.
        politics.answer(COMMENTS, "GetUp", comment("c3", "0"));
        // Each pull passes the number of comments shown as drop: 2 for the first page, then 3
        // after c3 arrives, leaving 4 rows.
        politics.pull(detail.findViewById(R.id.baoliao_detail_scrollview), true);
        assertEquals("2", host.portal.last("GetUp").param("drop"));
        politics.answer(COMMENTS, "GetUp", comment("c4", "0"));
        politics.pull(detail.findViewById(R.id.baoliao_detail_scrollview), true);
        assertEquals("3", host.portal.last("GetUp").param("drop"));
        assertEquals(4, comments.getAdapter().getCount());

        // A guest gets a toast and the login action, and no comment box opens.
        detail.findViewById(R.id.txt_pinglun).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());
        host.login();
        politics.result(COMMENTS, "InsertContent", "Success");
        detail.findViewById(R.id.txt_pinglun).performClick();
        // write supplies the comment text; the request it produces is read back right after.
        politics.write("说得好");
        portal.Portal.Request posted = host.portal.last("InsertContent");
        assertEquals("说得好", posted.param("commentContent"));
        assertEquals("q1", posted.param("rid"));
        assertEquals("guid-1", posted.param("userGUID"));
        // A comment on the question itself has an empty pid, while the reply to c1 below carries
        // pid "c1".
        assertEquals("", posted.param("pid"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // After posting, the list holds two rows, the size of the GetCommentList answer, rather
        // than the four paged in before.
        assertEquals(2, comments.getAdapter().getCount());

        // The row is looked up again because the list was refilled after the post.
        first = comments.getChildAt(0);
        first.findViewById(R.id.iv_ping).performClick();
        host.settle();
        politics.write("同意");
        assertEquals("c1", host.portal.last("InsertContent").param("pid"));

        // The like answer is given as raw JSON through host.answer rather than built by the
        // Politics helpers.
        host.answer(COMMENTS, "DingPoliticsComment", "{\"comments\":[{\"Result\":\"Success\",\"ID\":\"c1\"}]}");
        first = comments.getChildAt(0);
        politics.click(first.findViewById(R.id.iv_ding));
        assertEquals("c1", host.portal.last("DingPoliticsComment").param("ID"));
        // The like count goes from 4 to 5.
        assertEquals("5", text(first, R.id.tv_ding));
        // The second like is stopped on the device: a toast appears and the portal still has only
        // one DingPoliticsComment request.
        politics.click(first.findViewById(R.id.iv_ding));
        assertEquals("评论已经赞过了！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.requests("DingPoliticsComment"));
    }

    @Test
    public void theUserFollowsQuestionsAndSeesTheProgressOfTheirOwn() {
        host.login();
        // One followed question, plus two of the user's own: m1 at progress 3, and m0 at progress
        // 4 with an older CreateTime.
        politics.answer(API, "MyfollowDown", question("f1", "UserLOGO", ""));
        politics.answer(API, "GetPoliticsListByUserGUID", question("m1", "Progress", "3"), question("m0", "CreateTime", "2024-04-01 08:00:00", "Progress", "4"));
        FragmentPrimary home = politics.home();
        // Switching to the user's tab loads both lists; settling lets the followed-question
        // request finish.
        home.getView().findViewById(R.id.tv_mine).performClick();
        host.settle();
        assertEquals("guid-1", host.portal.last("MyfollowDown").param("UserGUID"));
        ListView followed = list(home.getView(), R.id.lv_concern);
        assertEquals("问题f1", text(followed.getChildAt(0), R.id.txtTitle));
        ListView mine = list(home.getView(), R.id.lv_question);
        assertEquals(2, mine.getAdapter().getCount());
        View row = mine.getChildAt(0);
        // At progress 3, state 3 is drawn in common_color and state 4 is not.
        int done = host.app.getResources().getColor(R.color.common_color);
        assertEquals(done, ((TextView) row.findViewById(R.id.txtState3)).getCurrentTextColor());
        assertTrue(done != ((TextView) row.findViewById(R.id.txtState4)).getCurrentTextColor());
        Activity detail = politics.tap(mine, 0);
        assertEquals("m1", detail.getIntent().getStringExtra("ID"));

        // The progress page shows the rows kept from before, newest first, when the portal fails.
        host.answer(API, "GetPoliticsListByUserGUID", "not json");
        // The answer is not valid JSON, so the page shows an error toast and falls back to the
        // rows stored by the earlier load, with m1 ahead of the older m0.
        WenZhengProgressActivity progress = (WenZhengProgressActivity) host.start(new Intent(host.app, WenZhengProgressActivity.class));
        host.settle();
        assertEquals("获取数据异常，请重试", ShadowToast.getTextOfLatestToast());
        ListView rows = list(progress.getWindow().getDecorView(), R.id.wenzheng_progress_listview);
        assertEquals("问题m1", text(rows.getChildAt(0), R.id.txtContent));
        assertEquals(2, rows.getAdapter().getCount());
        // Offline, a pull only says so.
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next pull report the lost connection with only a
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        politics.pull(progress.findViewById(R.id.pull_refresh_scrollview), false);
        assertEquals("请检查网络连接！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProgressPageSendsAGuestToLogin() {
        // A guest opening the progress page gets a toast and the login action, and the page
        // finishes.
        Activity progress = host.start(new Intent(host.app, WenZhengProgressActivity.class));
        host.settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("com.drabetro.huaihua.login", host.lastStarted().getAction());
        assertTrue(progress.isFinishing());
    }
}
