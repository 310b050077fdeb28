/*
 * Drives the 问政 screens under Robolectric through the paths a user takes: the home tabs of
 * institutions and leaders by area, an institution's question and news lists, the area, field and
 * type pickers, an area's question list, and sending a question. Each test queues portal answers
 * with politics.answer or politics.result before the gesture that makes the request. It then reads
 * the request back with host.portal.last(action).param(name). The gestures politics.click, tap,
 * pull and back return or move between the activities they start, so each test continues on the
 * page just opened. The only shared state is the per-test host and politics pair, built in setUp
 * and closed in tearDown.
 */
package com.evnedor.dtpolitics;

import static com.drabetro.huaihua.Host.text;
import static com.evnedor.dtpolitics.Politics.API;
import static com.evnedor.dtpolitics.Politics.area;
import static com.evnedor.dtpolitics.Politics.list;
import static com.evnedor.dtpolitics.Politics.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.drabetro.huaihua.Host;
import com.drabetro.huaihua.fragment.FragmentPrimary;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtpolitics.activity.AskQuestionActivity;
import com.evnedor.dtpolitics.activity.InstitutionIndexActivity;
import com.evnedor.dtpolitics.activity.LeaderIndexActivity;
import com.evnedor.dtpolitics.activity.PoliticsMoreNews;
import com.evnedor.dtpolitics.activity.ProvinceAreaActivity;
import com.evnedor.dtpolitics.activity.ProvinceOrLeaderActivity;
import com.evnedor.dtpolitics.activity.WenZhengAreaActivity;
import com.evnedor.dtpolitics.activity.WenZhengDetailActivity;
import com.evnedor.dtpolitics.activity.WenZhengProgressActivity;
import com.evnedor.dtpolitics.fragment.InstitutionFragment;
import com.evnedor.dtpolitics.fragment.LeadershipFragment;
import com.evnedor.dtpolitics.model.ProvinceAreaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The 问政 channel: institutions and leaders by area, an institution's lists, areas, asking. */
@RunWith(RobolectricTestRunner.class)
public class PoliticsTest {

    /**
     * Gives each test a new folder that JUnit deletes afterwards; the host's portal folder and the
     * picture file of the last test are created under it, so nothing carries over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private Politics politics;

    @Before
    public void setUp() throws Exception {
        // The host is built first because the Politics helper is created on it; both are replaced
        // before every test.
        host = new Host(tmp.newFolder("portal"));
        politics = new Politics(host);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, because JUnit calls @After methods regardless of the
        // outcome.
        host.close();
    }

    /** An area with its institutions or leaders under key. */
    private static String group(String area, String key, String... rows) {
        // Builds one area object as {"PoliticsAreaName":"<encoded area>","<key>":[rows]}; only the
        // area name goes through Host.b64, and the rows are passed in already built. With no rows
        // the array is empty, as in group("洪江市", "PoliticsChild"), which gives the area that stays
        // closed.
        return "{\"PoliticsAreaName\":\"" + Host.b64(area) + "\",\"" + key + "\":[" + String.join(",", rows) + "]}";
    }

    private static View page(FragmentPrimary home, Class<?> type) {
        // Returns the root view of the first child fragment of the home page that is an instance
        // of type, or null when none is attached; the callers hand the result straight to list().
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void theHomeShowsInstitutionsAndLeadersByAreaAndOpensTheirPages() {
        // Two areas: the first holds one institution with ChildID d7, and the second holds none,
        // which the click on row 1 relies on.
        politics.answer(API, "GetPoliticsArea", group("鹤城区", "PoliticsChild", Host.b64Object("ChildID", "d7",
                "ChildSmallPicUrl", "http://portal.example/d7.png", "ChildPoliticsAreaName", "区住建局", "ChildReMark", "住房和城乡建设")),
                group("洪江市", "PoliticsChild"));
        politics.answer(API, "GetPoliticsAreaByLeader", group("鹤城区", "AreaByLeader", Host.b64Object("LeaderID", "l1",
                "LeaderIcon", "http://portal.example/l1.png", "LeaderName", "王五", "LeaderOffice", "区长")));
        // This answer is served when the leader page opens; its LeaderOffice value is what the
        // grid row is checked for below.
        politics.answer(API, "GetLeaderIndex", Host.b64Object("LeaderID", "l1", "LeaderIcon", "", "LeaderName", "王五", "LeaderOffice", "区长"));
        FragmentPrimary home = politics.home();

        ListView areas = list(page(home, InstitutionFragment.class), R.id.lv_goverment);
        assertEquals(2, areas.getAdapter().getCount());
        assertEquals("鹤城区", text(areas.getChildAt(0), R.id.tv_area));
        // The first area is open; an area with no institution stays closed.
        areas.getChildAt(1).findViewById(R.id.rl_group).performClick();
        // Clicking an area without institutions shows this toast and does not open it.
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // Tapping cell 0 of the first area's grid opens the institution page; its DeptID extra
        // carries the ChildID of that row, d7.
        Activity institution = politics.tap((GridView) areas.getChildAt(0).findViewById(R.id.goverment_gallery), 0);
        assertTrue(institution instanceof InstitutionIndexActivity);
        assertEquals("d7", institution.getIntent().getStringExtra("DeptID"));
        assertEquals("区住建局", text(institution.getWindow().getDecorView(), R.id.institution_tv));

        // The leader tab has to be selected first so that LeadershipFragment's page is shown and
        // filled from the GetPoliticsAreaByLeader answer.
        home.getView().findViewById(R.id.tv_leader).performClick();
        ListView leaders = list(page(home, LeadershipFragment.class), R.id.lv_goverment);
        Activity leader = politics.tap((GridView) leaders.getChildAt(0).findViewById(R.id.goverment_gallery), 0);
        assertTrue(leader instanceof LeaderIndexActivity);
        // The leader page fetches its data with the LeaderID of the tapped cell.
        assertEquals("l1", host.portal.last("GetLeaderIndex").param("LeaderID"));
        // The title bar shows the name of the area the leader is grouped under.
        assertEquals("鹤城区", text(leader.getWindow().getDecorView(), R.id.titlebar_title));
        GridView entry = leader.findViewById(R.id.gv_leader);
        // Row 0 is built through the adapter directly rather than read from a laid-out child of
        // the grid.
        assertEquals("区长", text(entry.getAdapter().getView(0, null, entry), R.id.tv_office));
    }

    @Test
    public void anInstitutionsQuestionsAndNewsArePagedAndOpened() {
        // The institution page is started directly with the four extras it reads, which skips the
        // home screen; the extra keys are spelled as the activity expects them.
        Activity institution = host.start(new Intent(host.app, InstitutionIndexActivity.class).putExtra("DeptID", "d7")
                .putExtra("aredNanme", "区住建局").putExtra("reMark", "住房和城乡建设").putExtra("aredIcon", ""));
        // The second question is marked as replied and has a CommentCount of 3; rows 0 and 1 are
        // checked against these values.
        politics.answer(API, "GetDownQuestionList", question("q1"), question("q2", "IsReply", "True", "ReplyDepartment", "区住建局", "CommentCount", "3"));
        PoliticsMoreNews questions = (PoliticsMoreNews) politics.click(institution.findViewById(R.id.tv_question));
        // The question list asks for the institution's questions under deptId, using the DeptID
        // the page was started with.
        assertEquals("d7", host.portal.last("GetDownQuestionList").param("deptId"));
        assertEquals("区住建局", text(questions.getWindow().getDecorView(), R.id.institution_tv));
        ListView rows = list(questions.getWindow().getDecorView(), R.id.lv_more);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("已回复", text(rows.getChildAt(1), R.id.repley_tv));
        // The comment count is shown with a leading space.
        assertEquals(" 3", text(rows.getChildAt(1), R.id.txtComments));

        politics.answer(API, "GetUpQuestionList", question("q3"));
        // Pulling in this direction asks for the next page; dtop is the number of rows already
        // shown. With 2 rows on screen the request carries "2", and the one new row brings the
        // count to 3.
        politics.pull(questions.findViewById(R.id.pull_refresh_scrollview), true);
        assertEquals("2", host.portal.last("GetUpQuestionList").param("dtop"));
        assertEquals(3, rows.getAdapter().getCount());
        // An empty page answer only raises the toast and leaves the 3 rows in place.
        politics.answer(API, "GetUpQuestionList");
        politics.pull(questions.findViewById(R.id.pull_refresh_scrollview), true);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows.getAdapter().getCount());

        // A question opens with its read counted.
        Activity detail = politics.click(rows.getChildAt(0).findViewById(R.id.ll_item));
        assertTrue(detail instanceof WenZhengDetailActivity);
        assertEquals("q1", detail.getIntent().getStringExtra("ID"));
        // Opening a question also sends AddReadNo with the question's ID.
        assertEquals("q1", host.portal.last("AddReadNo").param("ID"));

        // The news row carries both an ID (n1) and a ResourceGUID (g1); the detail page started
        // below receives g1.
        politics.answer(API, "GetDownNewsByDeptID", Host.b64Object("ID", "n1", "ResourceGUID", "g1", "ResourceType", "2",
                "Title", "政务公开一", "CreateTime", "2024-05-01", "SmallPicUrl", ""));
        PoliticsMoreNews news = (PoliticsMoreNews) politics.click(institution.findViewById(R.id.tv_news));
        assertEquals("d7", host.portal.last("GetDownNewsByDeptID").param("deptId"));
        // Tapping a news row starts the shared news detail page by its action, not by class, so
        // the test reads it from host.lastStarted().
        politics.tap(list(news.getWindow().getDecorView(), R.id.lv_more), 0);
        assertEquals("com.drabetro.huaihua.NewsDetail", host.lastStarted().getAction());
        assertEquals("g1", host.lastStarted().getStringExtra("ID"));
    }

    @Test
    public void anAreaIsPickedThroughItsLevelsAndAFieldAndATypeFromTheirLists() {
        // The test signs in before opening the asking page.
        host.login();
        AskQuestionActivity ask = (AskQuestionActivity) host.start(new Intent(host.app, AskQuestionActivity.class));
        // In this test, rows whose third field is "False" open a further level, while the "True"
        // row c1 further down is the one that gets chosen.
        politics.answer(API, "GetLeaderInfo", area("a1", "怀化市", "False"), area("a2", "鹤城区", "True"));
        ProvinceAreaActivity top = (ProvinceAreaActivity) politics.click(ask.findViewById(R.id.tv_area));
        // The top level asks for the children of ParentID "0".
        assertEquals("0", host.portal.last("GetLeaderInfo").param("ParentID"));
        ListView areas = list(top.getWindow().getDecorView(), R.id.country_lvcountry);
        // The filter box narrows the list by pinyin; the row tapped is the one shown.
        ((EditText) top.findViewById(R.id.filter_edit)).setText("hecheng");
        assertEquals(1, areas.getAdapter().getCount());
        ((EditText) top.findViewById(R.id.filter_edit)).setText("");

        // Clearing the filter restores both rows, so position 0 in the tap below is a1 again.
        politics.answer(API, "GetLeaderInfo", area("b1", "鹤城区", "False"));
        // Each further level asks for the children of the row that was tapped: first a1, then b1.
        ProvinceOrLeaderActivity second = (ProvinceOrLeaderActivity) politics.tap(areas, 0);
        assertEquals("a1", host.portal.last("GetLeaderInfo").param("ParentID"));
        politics.answer(API, "GetLeaderInfo", area("c1", "迎丰街道", "True"));
        ProvinceOrLeaderActivity third = (ProvinceOrLeaderActivity) politics.tap(list(second.getWindow().getDecorView(), R.id.wenzheng_leader_list), 0);
        assertEquals("b1", host.portal.last("GetLeaderInfo").param("ParentID"));
        // Tapping c1 ends the chain; the choice then travels back up through the calls to
        // politics.back.
        politics.tap(list(third.getWindow().getDecorView(), R.id.wenzheng_leader_list), 0);
        // The choice made three levels down is handed up to the asking page.
        politics.back(third, second, 3);
        politics.back(second, top, 3);
        politics.back(top, ask, 3);
        assertEquals("迎丰街道", text(ask.getWindow().getDecorView(), R.id.tv_area));
        // Each level is kept under its parent, for the next time.
        assertEquals("迎丰街道", Assistant.getHelper(host.app).getMode(ProvinceAreaModel.class)
                .queryForEq("ParentID", "b1").get(0).getPoliticsAreaName());

        // The same list activity serves the field picker, titled 领域.
        ProvinceOrLeaderActivity fields = (ProvinceOrLeaderActivity) politics.click(ask.findViewById(R.id.tv_field));
        assertEquals("领域", text(fields.getWindow().getDecorView(), R.id.wenzheng_city_title));
        // No portal answer is queued for the field and type lists, so their rows here do not come
        // from a request; position 2 of the field list is 教育.
        politics.tap(list(fields.getWindow().getDecorView(), R.id.wenzheng_leader_list), 2);
        politics.back(fields, ask, 1);
        assertEquals("教育", text(ask.getWindow().getDecorView(), R.id.tv_field));
        ProvinceOrLeaderActivity types = (ProvinceOrLeaderActivity) politics.click(ask.findViewById(R.id.tv_type));
        assertEquals("类型", text(types.getWindow().getDecorView(), R.id.wenzheng_city_title));
        politics.tap(list(types.getWindow().getDecorView(), R.id.wenzheng_leader_list), 1);
        // The type picker returns the chosen row's PoliticsType with result code 2, while the
        // field picker is handed back with code 1; these match the two calls to
        // callOnActivityResult in the last test.
        assertEquals("1", shadowOf(types).getResultIntent().getStringExtra("PoliticsType"));
        assertEquals(2, shadowOf(types).getResultCode());
    }

    @Test
    public void anAreasQuestionsArePagedAndOpened() {
        FragmentPrimary home = politics.home();
        politics.answer(API, "GetLeaderInfo", area("a2", "鹤城区", "True"));
        // The area button on the home page opens the same area picker as the asking page.
        ProvinceAreaActivity areas = (ProvinceAreaActivity) politics.click(home.getView().findViewById(R.id.tv_area));
        politics.answer(API, "GetPoliticsListForAreaXiaLa", question("q1", "IsPublic", "False", "PicCount", "2",
                "PicSmallUrl", "http://portal.example/1.jpg,http://portal.example/2.jpg", "CommentCount", "4"));
        // Tapping a final area opens that area's question list and finishes the picker.
        WenZhengAreaActivity list = (WenZhengAreaActivity) politics.tap(list(areas.getWindow().getDecorView(), R.id.country_lvcountry), 0);
        assertTrue(areas.isFinishing());
        // The area list is fetched under PoliticsAreaCode, using the tapped row's id.
        assertEquals("a2", host.portal.last("GetPoliticsListForAreaXiaLa").param("PoliticsAreaCode"));
        assertEquals("鹤城区", text(list.getWindow().getDecorView(), R.id.titlebar_title));
        ListView rows = ((com.evnedor.base.pullrefresh.PullToRefreshListView) list.findViewById(R.id.wenzheng_area_pulltoreshlistview)).getRefreshableView();
        // The question rows start at child 1: q1 is at 1, and the paged q2 lands at position 2
        // below.
        View row = rows.getChildAt(1);
        // IsPublic "False" is shown as 未审核.
        assertEquals("未审核", text(row, R.id.release_status));
        assertEquals("2图", text(row, R.id.baoliao_picture_num));
        assertEquals("4回复", text(row, R.id.baoliao_comment_num));
        // Expanding the row fills the gallery with one child for each comma-separated PicSmallUrl;
        // the two URLs give 2 children.
        row.findViewById(R.id.baoliao_more).performClick();
        com.evnedor.base.view.MyGallery gallery = row.findViewById(R.id.baoliao_gallery);
        assertEquals(2, gallery.getChildCount());
        gallery.getChildAt(1).performClick();
        // Settling lets the tap finish before the started intent is read; the intent carries all
        // of the row's pictures, not just the one tapped.
        host.settle();
        assertEquals("com.drabetro.huaihua.tuji", host.lastStarted().getAction());
        assertEquals(2, host.lastStarted().getParcelableArrayListExtra("tuji").size());

        politics.answer(API, "GetPoliticsListForAreaShangLa", question("q2"));
        politics.pull(list.findViewById(R.id.wenzheng_area_pulltoreshlistview), true);
        // As on the institution page, dtop is the count already shown; here there is one question,
        // so dtop is "1".
        assertEquals("1", host.portal.last("GetPoliticsListForAreaShangLa").param("dtop"));
        politics.answer(API, "GetPoliticsListForAreaShangLa");
        politics.pull(list.findViewById(R.id.wenzheng_area_pulltoreshlistview), true);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        Activity detail = politics.tap(rows, 2);
        assertEquals("q2", detail.getIntent().getStringExtra("ID"));
    }

    @Test
    public void aQuestionIsCheckedSentWithItsPicturesAndItsProgressShown() throws Exception {
        FragmentPrimary home = politics.home();
        // A guest tapping the ask button is sent to the login action instead of the asking page.
        politics.click(home.getView().findViewById(R.id.tv_ask));
        assertEquals("com.drabetro.huaihua.login", host.lastStarted().getAction());
        host.login();
        AskQuestionActivity ask = (AskQuestionActivity) politics.click(home.getView().findViewById(R.id.tv_ask));
        View submit = ask.findViewById(R.id.btn_submit);
        // Validation runs in a fixed order, one toast per press: title, then content, then area,
        // then field. "路灯" is 2 characters and fails the 5-character minimum, while the
        // 10-character text below passes.
        submit.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_title)).setText("路灯不亮");
        ((EditText) ask.findViewById(R.id.et_content)).setText("路灯");
        submit.performClick();
        assertEquals("请输入不少于5个字的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_content)).setText("迎丰路的路灯坏了一周");
        submit.performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // The area result is delivered as the picker would deliver it, with request and result
        // code 3 and the extras cityParentId and cityName.
        shadowOf(ask).callOnActivityResult(3, 3, new Intent().putExtra("cityParentId", "c1").putExtra("cityName", "迎丰街道"));
        submit.performClick();
        assertEquals("请选择领域", ShadowToast.getTextOfLatestToast());
        // Code 1 sets the field and code 2 sets the type; their PoliticsType values become
        // PoliticsTypeOne and PoliticsTypeTwo in the request.
        shadowOf(ask).callOnActivityResult(1, 1, new Intent().putExtra("PoliticsType", "1").putExtra("PoliticsTypeName", "城乡建设"));
        shadowOf(ask).callOnActivityResult(2, 2, new Intent().putExtra("PoliticsType", "2").putExtra("PoliticsTypeName", "建议"));

        // The pictures button starts the image bucket by action; the selection comes back as
        // request 100 with RESULT_OK and a selected_list of paths.
        politics.click(ask.findViewById(R.id.tv_pics));
        assertEquals("com.drabetro.huaihua.ImageBucket", host.lastStarted().getAction());
        File picture = tmp.newFile("lamp.jpg");
        // The file is given content so that it can be uploaded; its path is the one put into
        // selected_list.
        Files.write(picture.toPath(), "jpeg".getBytes());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(ask).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_list", picked));
        assertEquals("已选1张图片", text(ask.getWindow().getDecorView(), R.id.tv_pics));

        host.portal.startUpload(tmp.newFolder("media"));
        // Both answers are queued before submitting: one for the insert, and one for the progress
        // page that opens after it succeeds.
        politics.result(API, "InsertPolitics", "Success");
        politics.answer(API, "GetPoliticsListByUserGUID", question("q9", "Progress", "1", "ReplyTime", ""));
        submit.performClick();
        // Sending runs asynchronously; the test waits until the insert request has been recorded,
        // then settles the work that follows, namely the toast, finishing the page and starting
        // the progress page.
        host.settleUntil(() -> host.portal.last("InsertPolitics") != null);
        host.settle();
        assertEquals(1, host.portal.uploadedFiles().size());
        portal.Portal.Request insert = host.portal.last("InsertPolitics");
        assertEquals("guid-1", insert.param("UserGUID"));
        assertEquals("路灯不亮", insert.param("PoliticsTitle"));
        assertEquals("c1", insert.param("PoliticsAreaCode"));
        assertEquals("1", insert.param("PoliticsTypeOne"));
        assertEquals("2", insert.param("PoliticsTypeTwo"));
        // IsNoName is "False" because the anonymity option is never touched.
        assertEquals("False", insert.param("IsNoName"));
        // PicUrl ends with the name of the uploaded file, so the upload has finished before the
        // insert request is built.
        assertTrue(insert.param("PicUrl").endsWith("/" + host.portal.uploadedFiles().get(0)));
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        assertTrue(host.current() instanceof WenZhengProgressActivity);
        // A question not answered yet shows in the progress list.
        ListView progress = list(host.current().getWindow().getDecorView(), R.id.wenzheng_progress_listview);
        // The spacing and the trailing tab are part of the expected text; the asker's name and the
        // time come from the signed-in user and from the defaults of the question helper, because
        // q9 sets only Progress and ReplyTime.
        assertEquals("张三 对  鹤城区 提问    2024-05-01 09:30\t", text(progress.getChildAt(0), R.id.txtContentAskTime));
    }
}
