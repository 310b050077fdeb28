/*
 * Robolectric tests drive the mutual-help screens against a local portal that Host serves. Each
 * test first registers canned answers for actions on the Cooperation endpoint. It then opens an
 * activity or a fragment, works its views, and checks both what the screen shows and the request
 * the portal last recorded for an action through host.portal.last. The helpers build Base64 rows
 * for posts, replies and experts, mount a fragment in a bare FragmentActivity, and fake a finger
 * dragging a pull-to-refresh layout upwards. login() stores the user whose GUID the request checks
 * expect, and tearDown undoes the global state one test sets.
 */
package com.evnedor.dtmutual;

import static com.drabetro.huaihua.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.drabetro.huaihua.fragment.FragmentMutual;
import com.evnedor.base.api.API;
import com.evnedor.base.model.BaoliaoFileModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.recorder.FFmpegRecorderActivity;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.userscore.UserScoreMode;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtmutual.activity.CooperationFragment;
import com.evnedor.dtmutual.activity.HotspotFragment;
import com.evnedor.dtmutual.activity.MutualActivity;
import com.evnedor.dtmutual.activity.MutualDetailActivity;
import com.evnedor.dtmutual.activity.MyMutualFragmentActivity;
import com.evnedor.dtmutual.activity.ProfessionerFragment;
import com.evnedor.dtmutual.activity.ProfessionerHelpListActivity;
import com.evnedor.dtmutual.activity.ProfessionerInfoActivity;
import com.evnedor.dtmutual.activity.PushMutual;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import portal.Portal;

/** The mutual-help hub, its lists, the experts, a post's page and publishing. */
@RunWith(RobolectricTestRunner.class)
public class MutualTest {

    /**
     * Every mutual-help action shares this endpoint, and the portal tells them apart by the action
     * name given to answer.
     */
    static final String CO = "interface/Cooperation.ashx";

    /**
     * Each test gets a fresh directory, which is removed afterwards; it holds the portal's folder,
     * the picture, the video clip and the upload folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A new Host is made for each test in setUp and closed in tearDown, so answers and recorded
     * requests never carry over between tests.
     */
    Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
    }

    @After
    public void tearDown() {
        host.close();
        // The publishing test sets the recorder's property and adds score code 100110; both are
        // global, so they are cleared here or the next test in the same JVM would see them.
        System.clearProperty(FFmpegRecorderActivity.PROPERTY);
        UserScoreConstant.ScoreMap.remove("100110");
    }

    /**
     * The stored user has GUID "guid-1" and phone 13800000001, which the UserGUID and UserGuid
     * request checks compare against; before this call the screens treat the user as logged out.
     */
    void login() {
        Assistant.getHelper(host.app).getMode(UserInfoModel.class)
                .create(new UserInfoModel("1", "guid-1", "li", "", "", "", "13800000001", "", "", "10"));
    }

    /** A post as the portal lists it; the keys given replace the defaults. */
    static String post(String id, String... more) {
        // A LinkedHashMap keeps the defaults in their order and lets an override replace a value
        // in place, so post("h1", "PicUrl", x) keeps PicUrl in its usual slot with the new value;
        // a key that is not a default goes at the end.
        Map<String, String> kv = new LinkedHashMap<>();
        String[] defaults = {"ID", id, "CooperationContent", "问题" + id, "ProfessionerName", "张医生", "IsAnswer", "1",
                "CommentNum", "3", "ReadNo", "9", "ConcernNum", "5", "IsConcern", "0", "IsComment", "True",
                "CooperationType", "1", "PicUrl", "", "VideoUrl", "", "VideoImageUrl", "", "VideoCount", "0",
                "CooperationStatus", "1", "IsRec", "0", "AuditStatus", "1", "CreateTime", "2024-05-01 10:00:00",
                "UserNickName", "小李", "UserName", "13800000002", "CID", id};
        for (int i = 0; i < defaults.length; i += 2) {
            kv.put(defaults[i], defaults[i + 1]);
        }
        // The extra arguments are read as key, value pairs, so their count must be even or the
        // loop reads past the end of the array.
        for (int i = 0; i < more.length; i += 2) {
            kv.put(more[i], more[i + 1]);
        }
        // The merged map is flattened back into alternating keys and values, the form
        // Host.b64Object takes.
        String[] flat = new String[kv.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> e : kv.entrySet()) {
            flat[i++] = e.getKey();
            flat[i++] = e.getValue();
        }
        return Host.b64Object(flat);
    }

    /**
     * Wraps the rows in a list under the given key for one action on the Cooperation endpoint;
     * with no rows, as in aFailedRequestEndsThePull, that list is empty.
     */
    void answer(String action, String key, String... rows) {
        host.answer(CO, action, Host.list(key, rows));
    }

    /**
     * CooperNum "12" is the number the profile shows as "12人次", and ProfessionerInfo becomes the
     * name plus "的简介".
     */
    static String expert(String id, String name) {
        return Host.b64Object("ID", id, "ProfessionerName", name, "ProfessionerInfo", name + "的简介", "CooperNum", "12",
                "ProfessionerLogo", "");
    }

    /** Shows a page in an activity of its own, as the hub's pager does. */
    View open(Fragment page) {
        // The page goes into a bare FragmentActivity, and commitNow makes its view exist before
        // the method returns; the two-second advance then lets the page's first load come back.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.advance(Duration.ofSeconds(2));
        return page.getView();
    }

    /**
     * The pull layout wraps the actual ListView, and getRefreshableView unwraps it.
     */
    static ListView rows(View pull) {
        return (ListView) ((PullToRefreshBase<?>) pull).getRefreshableView();
    }

    /** Scrolls to the list's end, drags it up and lets go, as a finger asks for more. */
    void pullUp(View layout) {
        // The layout only treats an upward drag as "load more" once its content is at the end, so
        // a list jumps to its last row and a scroll view scrolls to its bottom first.
        View scroll = ((PullToRefreshBase<?>) layout).getRefreshableView();
        if (scroll instanceof ListView) {
            ((ListView) scroll).setSelection(((ListView) scroll).getCount() - 1);
        } else {
            ((ScrollView) scroll).fullScroll(View.FOCUS_DOWN);
        }
        // Settling lets the scroll take effect before the touches arrive.
        host.settle();
        // The gesture starts 10 px above the bottom edge and makes ten moves of 40 px each, 10 ms
        // apart, so it goes 400 px up in 100 ms; it lifts at 120 ms at the 400 px mark.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Two seconds covers the load-more request and its answer.
        host.advance(Duration.ofSeconds(2));
    }

    /** Whether the pull header still shows its spinner. */
    static boolean spinning(View pull) {
        // Takes the layout's first child to be the header; if it is still visible, the refresh has
        // not ended.
        return ((ViewGroup) pull).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /**
     * A tab shows that it is selected by its text colour, so the tests compare this value with
     * R.color.common_color.
     */
    int color(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void theHubShowsItsPagesAndComesBackToMyQuestionsAfterAPost() throws Exception {
        // Both answers are registered before the hub exists, because its pages load as soon as
        // they are set up.
        answer("GetProfessioner", "ProfessionerList", expert("e1", "张医生"));
        answer("GetDownList", "CooperationList", post("p1"));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentMutual hub = new FragmentMutual();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();
        // Only inite() starts the hub's loading, as when the home tab selects it, so it is called
        // after the commit has created the view.
        hub.inite();
        host.advance(Duration.ofSeconds(2));
        View v = hub.getView();
        int common = home.getResources().getColor(R.color.common_color);
        assertEquals(common, color(v, R.id.tv_moving));
        // The first page asks for ten rows.
        assertEquals("10", host.portal.last("GetDownList").param("top"));
        assertNotNull(host.portal.last("GetHotDownList"));
        // With no user stored, the hub shows its logged-out bar.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_NoLogin).getVisibility());
        host.click(v.findViewById(R.id.tv_expert));
        // The experts tab is page 2 of the pager, and the hub moves the highlight from the default
        // tab to it.
        assertEquals(2, ((ViewPager) v.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(common, color(v, R.id.tv_expert));
        assertFalse(common == color(v, R.id.tv_moving));

        // Publishing needs a user, so without one the button opens the login screen; that screen
        // is finished before the user is stored.
        host.click(v.findViewById(R.id.iv_mokuai));
        assertEquals("com.drabetro.huaihua.login", host.current().getIntent().getAction());
        host.current().finish();
        login();
        host.click(v.findViewById(R.id.iv_mokuai));
        Activity push = host.current();
        assertTrue(push instanceof PushMutual);
        // With no expert given, the publish screen preselects the first expert in the list, e1.
        assertEquals("互助 · 张医生", text(push, R.id.pinglunshu));
        ((EditText) push.findViewById(R.id.baoliao_release_content)).setText("小区路灯坏了怎么办");
        // The insert answer must be registered before the send tap, because the tap sends the
        // request.
        host.answer(CO, "InsertCooperation", "{\"Cooperation\":[{\"Result\":\"Success\",\"ID\":\"cDk=\"}]}");
        // host.click gives back the message the tap produces, which must be the success text.
        assertEquals("互助提交成功", host.click(push.findViewById(R.id.title_bar_right_img)));
        Portal.Request sent = host.portal.last("InsertCooperation");
        assertEquals("POST", sent.method);
        // The content is sent URL-encoded as UTF-8, so the expected value is encoded the same way.
        assertEquals(URLEncoder.encode("小区路灯坏了怎么办", "utf-8"), sent.param("CooperationContent"));
        // Type "1" is sent when nothing is attached; the test with a picture and a video expects
        // "4".
        assertEquals("1", sent.param("CooperationType"));
        assertEquals("e1", sent.param("ProfessionerID"));
        assertEquals("guid-1", sent.param("UserGUID"));
        assertTrue(push.isFinishing());

        // Robolectric does not hand a finished activity's result back on its own, so the result of
        // the publish screen is given to the home activity here.
        shadowOf(home).receiveResult(push.getIntent(), shadowOf(push).getResultCode(), shadowOf(push).getResultIntent());
        host.settle();
        // After a post, the hub switches to page 3, "my mutual help".
        assertEquals(3, ((ViewPager) v.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(common, color(v, R.id.tv_my));
        // my questions, the third page of my mutual help
        View mine = (View) v.findViewById(R.id.tv_guanzhu).getParent().getParent();
        // Inside that page, index 2 is "my questions", and its tab is highlighted.
        assertEquals(2, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(common, color(v, R.id.tv_qiuzhu));
    }

    @Test
    public void theHubActivityTitlesItsTabs() {
        // Unlike the fragment hub, this activity loads on start, so GetDownList has been sent by
        // the time it settles.
        Activity hub = host.start(new Intent(host.app, MutualActivity.class));
        host.settle();
        // The centre title follows the selected tab: 全部 at first, then 热点 on page 1, then 我的互助.
        assertEquals("全部", text(hub, R.id.title_bar_center));
        assertNotNull(host.portal.last("GetDownList"));
        host.click(hub.findViewById(R.id.tv_hot));
        assertEquals("热点", text(hub, R.id.title_bar_center));
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());
        host.click(hub.findViewById(R.id.tv_my));
        assertEquals("我的互助", text(hub, R.id.title_bar_center));
    }

    @Test
    public void theHotAndTheAllListsLoadMoreAndOpenAPost() {
        // h1 has one picture URL, so its row's gallery gets one child; h2 has none.
        answer("GetHotDownList", "CooperationList", post("h1", "PicUrl", "http://portal.example/a.jpg"), post("h2"));
        answer("GetHotUpList", "CooperationList", post("h3"));
        View hot = open(new HotspotFragment());
        Portal.Request first = host.portal.last("GetHotDownList");
        // The first hot-list request asks for ten rows and carries the site ID from API.STID.
        assertEquals("10", first.param("top"));
        assertEquals(API.STID, first.param("StID"));
        ListView list = rows(hot.findViewById(R.id.mutual_listview));
        // The adapter also counts header views, so every row position and count here is offset by
        // the header count.
        int head = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - head);
        View row = list.getAdapter().getView(head, null, list);
        // The expert's name is wrapped in # marks in each row.
        assertEquals("#张医生#", text(row, R.id.mutual_prof_name));
        assertEquals("问题h1", text(row, R.id.mutual_content));
        assertEquals("小李", text(row, R.id.mutual_user_name));
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.mutual_gallery)).getChildCount());
        pullUp(hot.findViewById(R.id.mutual_listview));
        // dtop is the number of rows already shown, 2 here, so the next page starts after them;
        // the all list below has one row and sends "1".
        assertEquals("2", host.portal.last("GetHotUpList").param("dtop"));
        assertEquals(3, list.getAdapter().getCount() - head);
        // head + 2 is the third row, h3, which was appended by the load-more; tapping it opens its
        // detail screen with id "h3".
        list.performItemClick(null, head + 2, 0);
        host.settle();
        assertTrue(host.current() instanceof MutualDetailActivity);
        assertEquals("h3", host.current().getIntent().getStringExtra("id"));

        answer("GetDownList", "CooperationList", post("a1"));
        answer("GetUpList", "CooperationList", post("a2"));
        // The all list is opened in an activity of its own; head from the hot list is reused for
        // it, which assumes both lists have the same number of headers.
        View all = open(new CooperationFragment());
        assertEquals("10", host.portal.last("GetDownList").param("top"));
        pullUp(all.findViewById(R.id.mutual_listview));
        assertEquals("1", host.portal.last("GetUpList").param("dtop"));
        assertEquals(2, rows(all.findViewById(R.id.mutual_listview)).getAdapter().getCount() - head);
    }

    @Test
    public void anExpertShowsHisProfileHisAnswersAndTakesAQuestion() {
        answer("GetProfessioner", "ProfessionerList", expert("e1", "张医生"), expert("e2", "王律师"));
        View page = open(new ProfessionerFragment());
        ListView list = rows(page.findViewById(R.id.mutual_listview));
        int head = list.getHeaderViewsCount();
        // head + 1 is the second expert, e2 王律师, whose profile then shows the name, the help count
        // and the introduction.
        list.performItemClick(null, head + 1, 0);
        host.settle();
        Activity info = host.current();
        assertTrue(info instanceof ProfessionerInfoActivity);
        assertEquals("王律师", text(info, R.id.professioner_name));
        assertEquals("12人次", text(info, R.id.professioner_help_num));
        assertEquals("王律师的简介", text(info, R.id.professioner_content));

        // The row shows the question with "问：" in front and the Reply field with "答：" in front.
        answer("GetDownQuestionByProID", "CooperationList", post("q1", "Reply", "可以起诉"));
        host.click(info.findViewById(R.id.professioner_show_help));
        Activity answers = host.current();
        assertTrue(answers instanceof ProfessionerHelpListActivity);
        // The list of answers is asked for by the expert's ID in Pid.
        assertEquals("e2", host.portal.last("GetDownQuestionByProID").param("Pid"));
        ListView help = rows(answers.findViewById(R.id.mutual_listview));
        View row = help.getAdapter().getView(head, null, help);
        assertEquals("问：问题q1", text(row, R.id.professioner_help_cooperationcontent));
        assertEquals("答：可以起诉", text(row, R.id.professioner_help_reply));
        assertEquals("王律师", text(row, R.id.professioner_help_name));
        // fewer than a page shown: nothing more to ask for
        pullUp(answers.findViewById(R.id.mutual_listview));
        assertEquals("暂无数据...", ShadowToast.getTextOfLatestToast());
        assertNull(host.portal.last("GetUpQuestionByProID"));
        help.performItemClick(null, head, 0);
        host.settle();
        assertEquals("q1", host.current().getIntent().getStringExtra("id"));

        // The detail and answer screens are closed so that the profile is on top again; only after
        // login does professioner_help open the publish screen.
        host.current().finish();
        answers.finish();
        login();
        host.click(info.findViewById(R.id.professioner_help));
        Activity push = host.current();
        assertTrue(push instanceof PushMutual);
        assertEquals("互助 · 王律师", text(push, R.id.pinglunshu));
        // When the expert comes from a profile, the expert field is disabled and cannot be
        // changed.
        assertFalse(push.findViewById(R.id.pinglunshu).isEnabled());
    }

    /** A picture file as the device's camera would leave it. */
    File picture() throws Exception {
        // A real 40×30 JPEG at quality 90 is written, so the publish screen gets a file that
        // decodes as a picture.
        File jpg = tmp.newFile("IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return jpg;
    }

    /** Android's part: the frames and size its decoder reads from the video file. */
    static void decodable(String video) {
        // The shadow retriever reports an 80×60 video of 2000 ms for this path, with one frame at
        // 1,000,000 µs, one second in, which the publish screen can read when it takes the clip.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "80");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "60");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video, 1000000,
                Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
    }

    /** Picks a row of the dialog the screen shows last; the screen it asks for. */
    Intent choose(int item) {
        // Taps a row of the newest alert dialog and returns the next intent the app started, or
        // null if the tap started nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    public void aQuestionIsPublishedWithAPictureAndAVideoToTheChosenExpert() throws Exception {
        // Publishing reports score task 100110; the entry is added for this test only and removed
        // in tearDown.
        UserScoreConstant.ScoreMap.put("100110",
                new UserScoreMode("互助", 2, 3, "100110"));
        // The score service answers that zero tasks are done for the user.
        host.answer("Interface/RegisterUserScoreAPI.ashx", "GetTaskNumByUserGUID", Host.b64Object("TaskNum", "0"));
        answer("GetProfessioner", "ProfessionerList", expert("e1", "张医生"), expert("e2", "王律师"));
        login();
        // Type "1" with no expert extra leaves the expert to be chosen from the popup list.
        Activity push = host.start(new Intent(host.app, PushMutual.class).putExtra("type", "1"));
        host.settle();
        host.click(push.findViewById(R.id.pinglunshu));
        ListView experts = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
        // Row 1 of the popup is e2, 王律师, and the expert field changes to that name.
        experts.performItemClick(null, 1, 1);
        assertEquals("互助 · 王律师", text(push, R.id.pinglunshu));

        host.click(push.findViewById(R.id.baoliao_release_picture));
        // Row 0 of the media dialog opens the album picker with DataType 1.
        Intent albums = choose(0);
        assertEquals("com.drabetro.huaihua.ImageBucket", albums.getAction());
        assertEquals(1, albums.getIntExtra("DataType", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture().getPath());
        // The picker's result is faked with one path in selected_list.
        shadowOf(push).receiveResult(albums, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_list", picked));

        File clip = tmp.newFile("clip.mp4");
        // The clip is 64 KiB of zero bytes, and the property points the recorder at that file;
        // tearDown clears the property.
        Files.write(clip.toPath(), new byte[64 * 1024]);
        System.setProperty(FFmpegRecorderActivity.PROPERTY, clip.getPath());
        host.click(push.findViewById(R.id.baoliao_release_video));
        // Row 1 of the video dialog starts the recorder, which host.start brings up.
        Activity recorder = host.start(choose(1));
        ((ViewGroup) ((ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1))
                .getChildAt(1).performClick();
        String video = shadowOf(recorder).getResultIntent().getStringExtra("path");
        // The shadow metadata is registered for the returned path before the result reaches the
        // publish screen, so that screen can read the video when it gets it.
        decodable(video);
        shadowOf(push).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        host.settle();
        // The media strip holds the picture and the video.
        assertEquals(2, ((AdapterView<?>) push.findViewById(R.id.baoliao_release_media)).getAdapter().getCount());

        File received = tmp.newFolder("media");
        // From here on the portal takes uploads and stores them in the received folder.
        host.portal.startUpload(received);
        ((EditText) push.findViewById(R.id.baoliao_release_content)).setText("这份合同有效吗？");
        host.answer(CO, "InsertCooperation", "{\"Cooperation\":[{\"Result\":\"Success\",\"ID\":\"cDk=\"}]}");
        push.findViewById(R.id.title_bar_right_img).performClick();
        // Sending waits for the uploads, so the test settles until the screen is finishing instead
        // of settling only once.
        host.settleUntil(push::isFinishing);
        assertEquals(2, host.portal.uploadedFiles().size());
        Portal.Request sent = host.portal.last("InsertCooperation");
        assertEquals("4", sent.param("CooperationType"));
        assertEquals("e2", sent.param("ProfessionerID"));
        // PicUrl is a slash, eight digits, a slash and a numeric .jpg name, and it ends with the
        // first uploaded name; that name starts with the current yyyyMMddHH, so the date and hour
        // are part of the file name.
        assertTrue(sent.param("PicUrl").matches("/\\d{8}/\\d+\\.jpg"));
        assertTrue(sent.param("PicUrl").endsWith(host.portal.uploadedFiles().get(0)));
        assertTrue(host.portal.uploadedFiles().get(0).startsWith(new java.text.SimpleDateFormat("yyyyMMddHH").format(new java.util.Date())));
        // VideoUrl is exactly the second uploaded name, so the picture is uploaded before the
        // video.
        assertEquals(host.portal.uploadedFiles().get(1), sent.param("VideoUrl"));
        assertEquals("100110", host.portal.last("GetTaskNumByUserGUID").param("TaskCode"));
        // On success the publish screen finishes with result code 200.
        assertEquals(200, shadowOf(push).getResultCode());
    }

    @Test
    public void publishingChecksTheTextTheAttachmentsTheUserAndTheAnswer() {
        // Expert e1 comes with the intent, so no expert list is fetched, as the last line of the
        // test checks; no user is stored yet.
        Activity push = host.start(new Intent(host.app, PushMutual.class).putExtra("type", "0").putExtra("ID", "e1")
                .putExtra("Name", "张医生"));
        View send = push.findViewById(R.id.title_bar_right_img);
        ((EditText) push.findViewById(R.id.baoliao_release_content)).setText("短");
        // "短" is shorter than five characters, so the length check fails first.
        assertEquals("请输入不少于5个字的内容", host.click(send));
        ((EditText) push.findViewById(R.id.baoliao_release_content)).setText("这份合同有效吗？");
        List<BaoliaoFileModel> files = ((PushMutual) push).getFileList();
        // Four video entries go past the limit of three.
        for (int i = 0; i < 4; i++) {
            BaoliaoFileModel f = new BaoliaoFileModel();
            f.setFileType("video");
            files.add(f);
        }
        // counted on the first attempt already
        assertEquals("上传视频最多不能超过3个", host.click(send));
        // With the list empty, the checks pass, but there is no user, so the send opens the login
        // screen.
        files.clear();
        host.click(send);
        assertEquals("com.drabetro.huaihua.login", host.current().getIntent().getAction());
        host.current().finish();

        login();
        // On a Failed result the screen shows the failure text, keeps the send button enabled and
        // stays open.
        host.answer(CO, "InsertCooperation", "{\"Cooperation\":[{\"Result\":\"Failed\",\"ID\":\"\"}]}");
        assertEquals("互动提交失败", host.click(send));
        assertTrue(send.isEnabled());
        assertFalse(push.isFinishing());
        assertNull(host.portal.last("GetProfessioner"));
    }

    static String comment(String id, String... more) {
        // Unlike post, the extra pairs are appended after the twelve defaults and not merged, so a
        // repeated key such as CID appears twice in the array handed to Host.b64Object.
        String[] kv = new String[more.length + 12];
        System.arraycopy(new String[]{"ID", id, "CID", "p1", "CommentContent", "回复" + id, "GetGoodPoint", "7",
                "UserNickName", "老王", "CommentTime", "2024-05-02 09:00:00"}, 0, kv, 0, 12);
        System.arraycopy(more, 0, kv, 12, more.length);
        return Host.b64Object(kv);
    }

    Activity detail(String id) {
        // Opens the detail screen for one post ID and settles, so its detail and reply requests
        // have been answered.
        Activity page = host.start(new Intent(host.app, MutualDetailActivity.class).putExtra("id", id));
        host.settle();
        return page;
    }

    View popup() {
        // The comment box opens as a popup window, so its fields are found from the newest popup's
        // content.
        return shadowOf(host.app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aPostShowsItsTextMediaAndReplies() {
        // Type 4 with a picture URL and a video URL gives two media rows: the picture, then the
        // video.
        answer("GetCooperationDetail", "CooperationList", post("p1", "CooperationType", "4", "PicUrl",
                "http://portal.example/a.jpg", "VideoUrl", "http://portal.example/v.mp4", "VideoImageUrl",
                "http://portal.example/v.jpg", "VideoCount", "1"));
        // c1 comes from an expert with a 20-second wait; c2 has neither field.
        answer("GetCommentDownList", "CommentList", comment("c1", "IsProfession", "True", "LimitTime", "20"), comment("c2"));
        Activity page = detail("p1");
        Portal.Request asked = host.portal.last("GetCooperationDetail");
        assertEquals("p1", asked.param("ID"));
        // Without a user, the detail request sends an empty UserGUID.
        assertEquals("", asked.param("UserGUID"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_top).getVisibility());
        // The content starts with the expert's name in # marks, then a full-width space.
        assertEquals("#张医生#　问题p1", text(page, R.id.tv_content));
        assertEquals("3人回复", text(page, R.id.tv_replay));
        assertEquals("5人关注", text(page, R.id.tv_attention));
        ListView media = (ListView) page.findViewById(R.id.video_listview);
        assertEquals(2, media.getAdapter().getCount());
        // Row 0 opens the gallery with one picture, and row 1 opens the player with the video URL.
        media.performItemClick(null, 0, 0);
        Intent gallery = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.drabetro.huaihua.tuji", gallery.getAction());
        assertEquals(1, gallery.getParcelableArrayListExtra("tuji").size());
        media.performItemClick(null, 1, 1);
        Intent play = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.drabetro.huaihua.videoplay", play.getAction());
        assertEquals("http://portal.example/v.mp4", play.getStringExtra("video_url"));

        ListView replies = (ListView) page.findViewById(R.id.lv_replay);
        assertEquals(2, replies.getAdapter().getCount());
        View expert = replies.getAdapter().getView(0, null, replies);
        // Only the reply marked IsProfession shows the expert flag.
        assertEquals(View.VISIBLE, expert.findViewById(R.id.iv_flag).getVisibility());
        assertEquals("回复c1", text(expert, R.id.tv_content));
        assertEquals(View.GONE, replies.getAdapter().getView(1, null, replies).findViewById(R.id.iv_flag).getVisibility());
        answer("GetCommentUpList", "CommentList", comment("c3"));
        pullUp(page.findViewById(R.id.pullrefresh));
        // Two replies are already shown, so dtop is "2", and the third reply is appended.
        assertEquals("2", host.portal.last("GetCommentUpList").param("dtop"));
        assertEquals(3, replies.getAdapter().getCount());
    }

    /**
     * Follow, comment and like all answer with this nested Success object.
     */
    static final String SUCCESS = "{\"Cooperation\":{\"Result\":\"Success\"}}";

    @Test
    public void aUserFollowsAPostRepliesAndLikesAReply() throws Exception {
        login();
        answer("GetCooperationDetail", "CooperationList", post("p1"));
        answer("GetCommentDownList", "CommentList", comment("c1", "LimitTime", "20"));
        Activity page = detail("p1");
        assertEquals("guid-1", host.portal.last("GetCooperationDetail").param("UserGUID"));

        // Both answers are registered up front because the same view toggles between following and
        // unfollowing.
        answer("InsertMTM", "CooperAndUserMTM", "{\"Result\":\"Success\"}");
        answer("DeleteMTM", "CooperAndUserMTM", "{\"Result\":\"Success\"}");
        // Following raises the shown count from 5 to 6, and the second tap unfollows and brings it
        // back to 5.
        assertEquals("关注成功!", host.click(page.findViewById(R.id.tv_attention_)));
        assertEquals("p1", host.portal.last("InsertMTM").param("Cid"));
        assertEquals("6人关注", text(page, R.id.tv_attention));
        assertEquals("取消关注成功!", host.click(page.findViewById(R.id.tv_attention_)));
        assertEquals("guid-1", host.portal.last("DeleteMTM").param("UserGUID"));
        assertEquals("5人关注", text(page, R.id.tv_attention));

        // The action name InserComment is used as the portal spells it.
        host.answer(CO, "InserComment", SUCCESS);
        host.click(page.findViewById(R.id.tv_comment));
        ((EditText) popup().findViewById(R.id.et_edit_content)).setText("换个灯泡 & 试试");
        assertEquals("您的评论回复正在审核中，稍候可见", host.click(popup().findViewById(R.id.btn_ok)));
        Portal.Request reply = host.portal.last("InserComment");
        // The reply text, including &, arrives as typed in CommentCotent.
        assertEquals("换个灯泡 & 试试", reply.param("CommentCotent"));
        assertEquals("p1", reply.param("CID"));
        assertEquals("guid-1", reply.param("UserGuid"));
        // the wait the replies gave (20 s), counting down
        assertTrue(host.click(page.findViewById(R.id.tv_comment)).matches("请在(19|20)秒后评论"));

        host.answer(CO, "GetGoodPointComment", SUCCESS);
        ListView replies = (ListView) page.findViewById(R.id.lv_replay);
        // getChildAt(0) is the row on screen, so the like tap and the updated count are those of
        // the live row and not of a freshly built one.
        View row = replies.getChildAt(0);
        host.click(row.findViewById(R.id.tv_zan));
        assertEquals("c1", host.portal.last("GetGoodPointComment").param("ID"));
        // A like raises the count from 7 to 8; a second like is refused with a message.
        assertEquals("8", text(row, R.id.tv_zan));
        assertEquals("评论已经赞过了！", host.click(row.findViewById(R.id.tv_zan)));
    }

    @Test
    public void myMutualHelpListsWhatIFollowAnsweredAndAsked() {
        Activity mine = host.start(new Intent(host.app, MyMutualFragmentActivity.class));
        host.settle();
        // Without a user, none of the three lists is requested and the logged-out bar is shown.
        assertNull(host.portal.last("Myfollow"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_NoLogin).getVisibility());
        host.click(mine.findViewById(R.id.login_login));
        assertEquals("com.drabetro.huaihua.login", host.current().getIntent().getAction());
        host.current().finish();
        mine.finish();

        login();
        // f1 has an empty nickname, so its row shows UserPhone instead.
        answer("Myfollow", "CooperationList", post("f1", "UserNickName", "", "UserPhone", "13800000003"));
        // The answers list is built from comment rows; its CID p7 is where a tap leads.
        answer("MyAnswer", "CommentList", comment("r1", "CID", "p7", "IsAnswer", "0", "CommentNum", "2", "ReadNo", "4"));
        // AuditStatus 0 shows the pending-review mark on the question.
        answer("MyQuestion", "CooperationList", post("q1", "AuditStatus", "0"));
        mine = host.start(new Intent(host.app, MyMutualFragmentActivity.class));
        host.settle();
        assertEquals(View.GONE, mine.findViewById(R.id.ll_NoLogin).getVisibility());
        assertEquals("guid-1", host.portal.last("Myfollow").param("UserGUID"));
        assertEquals("guid-1", host.portal.last("MyQuestion").param("UserGUID"));
        assertEquals("guid-1", host.portal.last("MyAnswer").param("UserGUID"));
        assertNotNull(host.portal.last("MyAnswer").param("StID"));
        // The pager's children are taken in order as follow, answered and asked, so this depends
        // on all three pages being attached.
        ViewGroup pages = (ViewGroup) mine.findViewById(R.id.viewpager);
        ListView follow = rows(pages.getChildAt(0).findViewById(R.id.lv_myconcern));
        ListView answered = rows(pages.getChildAt(1).findViewById(R.id.lv_myconcern));
        ListView asked = rows(pages.getChildAt(2).findViewById(R.id.lv_myconcern));
        int head = follow.getHeaderViewsCount();
        assertEquals("13800000003", text(follow.getAdapter().getView(head, null, follow), R.id.tv_tvName));
        assertEquals("回复r1", text(answered.getAdapter().getView(head, null, answered), R.id.tv_tvContent));
        View question = asked.getAdapter().getView(head, null, asked);
        assertEquals(View.VISIBLE, question.findViewById(R.id.mutual_is_pass).getVisibility());
        answered.performItemClick(null, head, 0);
        host.settle();
        assertEquals("p7", host.current().getIntent().getStringExtra("id"));
    }

    @Test
    public void aFailedRequestEndsThePull() {
        login();
        // A non-JSON body makes the follow request fail, while the other two lists come back
        // empty.
        host.answer(CO, "Myfollow", "<html>busy</html>");
        answer("MyAnswer", "CommentList");
        answer("MyQuestion", "CooperationList");
        Activity mine = host.start(new Intent(host.app, MyMutualFragmentActivity.class));
        host.settle();
        View follow = ((ViewGroup) mine.findViewById(R.id.viewpager)).getChildAt(0);
        ((PullToRefreshBase<?>) follow.findViewById(R.id.lv_myconcern)).setRefreshing();
        host.advance(Duration.ofSeconds(1));
        assertFalse(spinning(follow.findViewById(R.id.lv_myconcern)));
        assertEquals(View.VISIBLE, follow.findViewById(R.id.iv_noContent).getVisibility());

        answer("GetCooperationDetail", "CooperationList", post("p1"));
        Activity page = detail("p1");
        // the portal is gone: the connection is refused
        host.portal.stop();
        ((PullToRefreshBase<?>) page.findViewById(R.id.pullrefresh)).setRefreshing();
        host.settle();
        assertFalse(spinning(page.findViewById(R.id.pullrefresh)));
    }
}
