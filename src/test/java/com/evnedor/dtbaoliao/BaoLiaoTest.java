/*
 * Exercises the tip-off screens under Robolectric: the centre's category tabs and feeds, the
 * user's own list, the detail page with its media, likes, sharing, reports and comments, the
 * release form with location, voice, album and video attachments, the album picker, and the
 * live-post form. Each test registers canned portal answers on a per-test Host, then opens a
 * screen through the Home activity or an intent. It drives views with the click, type and pull
 * helpers, which settle the host after each action, and checks views, toasts and the parameters of
 * the newest matching request that sent() finds. setUp registers the two categories c1 and c2 for
 * every test and resets the album helper and the share record. tearDown clears the location, voice
 * and recorder properties that tests may set.
 */
package com.evnedor.dtbaoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Messenger;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.drabetro.huaihua.Host;
import com.drabetro.huaihua.fragment.FragmentIndexBaoLiao;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.Photos;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.recorder.FFmpegRecorderActivity;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.xunfei.VoiceToWord;
import com.evnedor.dtbaoliao.activity.BaoLiaoReleaseActivity;
import com.evnedor.dtbaoliao.activity.BaoliaoDetailActivity;
import com.evnedor.dtbaoliao.activity.BaoliaoMoreReplayActivity;
import com.evnedor.dtbaoliao.activity.ImageGridActivity;
import com.evnedor.dtbaoliao.activity.MyBaoLiaoFragment;
import com.evnedor.dtbaoliao.activity.ZhiboJianPublishActivity;
import com.evnedor.dtbaoliao.adapter.BaoliaoCommAdapter;
import com.evnedor.dtbaoliao.model.BaoLiaoCommModel;
import com.evnedor.dtbaoliao.model.RevelationClass;
import com.evnedor.dtbaoliao.tools.AlbumHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import portal.Portal;

/** The tip-off centre, my tip-offs, reading, commenting on and publishing a tip-off, the album picker and the live post. */
@RunWith(RobolectricTestRunner.class)
public class BaoLiaoTest {

    /** The home screen's part: its tip-off tab holds FragmentIndexBaoLiao, set up when the tab is first chosen. */
    public static class Home extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment transaction needs a container id, so the plain root gets a generated one.
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            FragmentIndexBaoLiao tab = new FragmentIndexBaoLiao();
            // commitNow attaches the tab right away, so inite() runs on a fragment whose view
            // already exists and the tests see the loaded tab as soon as setup() returns.
            getSupportFragmentManager().beginTransaction().add(root.getId(), tab).commitNow();
            tab.inite();
        }
    }

    /**
     * The two endpoints are written with different case ("Interface" and "interface"), and each
     * answer must use the same path that the screen requests.
     */
    private static final String API = "Interface/RevelationManagementAPI.ashx";
    private static final String COMMENTS = "interface/RevelationCommentAPI.ashx";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // Clears the static instance so album rows are read from this test's media provider and
        // not reused from an earlier test.
        ReflectionHelpers.setStaticField(AlbumHelper.class, "instance", null);
        // Shares are recorded in this static list, so a test's get(0) is its own share only after
        // this clear.
        ShareSDK.sent.clear();
        // Every test starts with the two categories c1 and c2 answered.
        host.answer(API, "GetClassName", Host.list("RevelationClassList", Host.b64Object("ID", "c1", "ClassName", "社会"),
                Host.b64Object("ID", "c2", "ClassName", "交通")));
    }

    @After
    public void tearDown() {
        // The tests that set these properties would otherwise leak them into later tests in the
        // same JVM.
        System.clearProperty(LocationClient.PROPERTY);
        System.clearProperty(VoiceToWord.PROPERTY);
        System.clearProperty(FFmpegRecorderActivity.PROPERTY);
        host.close();
    }

    private static String ok(String key) {
        // A one-row list under the given key, reporting Success with an empty ErrorMessage.
        return Host.list(key, Host.b64Object("Result", "Success", "ErrorMessage", ""));
    }

    /** A tip-off row as the portal sends it; later key/value pairs replace the defaults. */
    private static String tipOff(String id, String... fields) {
        // The LinkedHashMap keeps the defaults' key order, and putting a key that already exists
        // keeps its first slot.
        Map<String, String> row = new LinkedHashMap<>();
        String[] defaults = {"ID", id, "RevelationTitle", "标题" + id, "RevelationContent", "内容" + id, "UserNickName", "老王",
                "UserName", "13800000001", "UserIcon", "", "CreateTime", "2024-05-01 10:00:00", "CommentCount", "2",
                "ReadNo", "5", "PicCount", "0", "VideoCount", "0", "AudioCount", "0", "ClassName", "社会", "AuditStatus", "1",
                "IsAccept", "False", "IsComment", "True", "GoodPoint", "3", "IsExsitPoint", "0"};
        // Defaults go in first and the caller's fields second, so a field such as "PicCount", "1"
        // replaces the default "0".
        for (String[] kv : Arrays.asList(defaults, fields)) {
            for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        }
        List<String> flat = new ArrayList<>();
        // Flattens the map back into alternating key and value entries, the form that b64Object
        // takes.
        row.forEach((k, v) -> { flat.add(k); flat.add(v); });
        return Host.b64Object(flat.toArray(new String[0]));
    }

    /** The last request of the portal action, sent in the query or as a form. */
    private Portal.Request sent(String action) {
        List<Portal.Request> all = host.portal.requests();
        // Walks from the newest request backwards, so a repeated action yields its latest
        // parameters. It returns null when the action was never sent.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (action.equals(all.get(i).param("action"))) return all.get(i);
        }
        return null;
    }

    private void logIn() {
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).create(
                new UserInfoModel("1", "guid-1", "13800000001", "老王", "", "", "13800000001", "", "", "0"));
    }

    private Activity home() {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        // Settling lets the requests fired while the screen is created get their answers before
        // the test looks at it.
        host.settle();
        return home;
    }

    private String click(View view) {
        // Clearing toasts first means the returned text is one this click produced, not one left
        // from an earlier step.
        ShadowToast.reset();
        view.performClick();
        host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String click(Activity a, int id) {
        return click(a.findViewById(id));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    private View popup() {
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        // Fails the test at once if the latest popup has already been dismissed, instead of typing
        // into a hidden view.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Drags the view by dy pixels and lets go, as a finger pulls a list down (dy > 0) or up. */
    private void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at y=400 in the view's coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves of a quarter of dy each. For dy = -400 they reach y 300, 200, 100 and 0,
            // and the finger lifts at 0.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400 + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
        host.settle();
    }

    /** The result the callee set goes back to the activity that started it for a result. */
    private void back(Activity caller, Activity callee) {
        // The result is matched by the intent that started the callee, so the caller sees the
        // request it made.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        host.settle();
    }

    private File photo(String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // Writes a real 16x16 JPEG, so code that decodes the picked file has a valid image to
        // read.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** What the device's video decoder reads from the recorded file: an 80x60 second with its middle frame. */
    private static void videoFrames(String path) {
        // Keys are registered per path, so this must use the exact path the recorder returned.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "80");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "60");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The frame sits at 500000 microseconds, half of the 1000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(path, 500000, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
    }

    /** The device's media store: its pictures, as the last album() call gave them. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so album() can replace the rows that the provider instance Robolectric creates
         * will return.
         */
        static MatrixCursor pictures;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the external images URI returns rows. Any other URI, such as the video store,
            // gets null.
            return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? pictures : null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's picture albums: each row is a photo's path and its album. */
    private void album(String... pathAndBucket) {
        // Two columns, the file path and the bucket name, match the pairs the caller gives.
        MediaProvider.pictures = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        // Takes the arguments two at a time. album(a, "Camera", b, "Camera", c, "WeiXin") gives
        // three rows in two buckets.
        for (int i = 0; i < pathAndBucket.length; i += 2) MediaProvider.pictures.addRow(new Object[]{pathAndBucket[i], pathAndBucket[i + 1]});
        // Registers the provider under the media store authority, so the app's queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void theCentreShowsTheCategoriesWithAFeedEachThatPullsAndLoadsMore() {
        host.answer(API, "GetRevelationListXiaLa", Host.list("RevelationList", tipOff("1"), tipOff("2")));
        // The first-page action and the load-more action are answered separately, with two rows
        // and one row.
        host.answer(API, "GetRevelationListShangLa", Host.list("RevelationList", tipOff("3")));
        Activity home = home();

        ViewGroup tabs = home.findViewById(R.id.tab_content);
        // The all-categories tab comes first, followed by one tab for each category.
        assertEquals(3, tabs.getChildCount());
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("交通", ((TextView) tabs.getChildAt(2)).getText().toString());
        // The categories from GetClassName are also kept in the local RevelationClass table.
        assertEquals(2, Assistant.getHelper(host.app).getMode(RevelationClass.class).countOf());
        List<String> classes = new ArrayList<>();
        // One feed request per tab: an empty ClassID for the all tab, and c1 and c2.
        for (Portal.Request r : host.portal.requests()) {
            if (r.url.contains("XiaLa")) classes.add(r.param("ClassID"));
        }
        // Sorted so the check does not depend on the order in which pages load.
        classes.sort(null);
        assertEquals("[, c1, c2]", classes.toString());

        ViewPager pager = home.findViewById(R.id.viewpager);
        View page = pager.getChildAt(0);
        ListView feed = (ListView) host.find(page, ListView.class);
        // The adapter holds one extra row beside the data, so each count subtracts one.
        assertEquals(2, feed.getAdapter().getCount() - 1);
        // Pulling up loads more, asking from drop 2 because two rows are shown.
        pull(page, -400);
        assertEquals("2", sent("GetRevelationListShangLa").param("drop"));
        assertEquals(3, feed.getAdapter().getCount() - 1);
        // Pulling down reloads the first page, which replaces the list and brings it back to two
        // rows.
        pull(page, 400);
        assertEquals(2, feed.getAdapter().getCount() - 1);

        // Position 2 is the second tip-off, because the extra row sits at 0.
        feed.performItemClick(null, 2, 2);
        Activity detail = host.settle().get(0);
        assertTrue(detail instanceof BaoliaoDetailActivity);
        assertEquals("2", detail.getIntent().getStringExtra("ID"));
        // isComment carries the row's IsComment field, which tipOff() sets to "True" by default.
        assertEquals("True", detail.getIntent().getStringExtra("isComment"));
    }

    @Test
    public void theCentreSendsAGuestToLogInAndKeepsItsStoredCategoriesWhenThePortalFails() {
        // A category stored before the portal fails. The empty JSON reply makes the centre show
        // the failure toast.
        Assistant.getHelper(host.app).getMode(RevelationClass.class).create(new RevelationClass() {{
            setID("c9");
            setClassName("民生");
        }});
        host.answer(API, "GetClassName", "{}");
        Activity home = home();
        assertEquals("数据请求失败", ShadowToast.getTextOfLatestToast());
        ViewGroup tabs = home.findViewById(R.id.tab_content);
        // Position 1 follows the all tab. The stored category fills it even though the reply
        // failed.
        assertEquals("民生", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Neither my tip-offs nor the release button open anything but the login screen when no
        // user is stored.
        home.findViewById(R.id.title_bar_right_text).performClick();
        home.findViewById(R.id.baoliao_release).performClick();
        List<Activity> started = host.settle();
        assertEquals("com.drabetro.huaihua.login", started.get(0).getIntent().getAction());
        assertEquals("com.drabetro.huaihua.login", started.get(1).getIntent().getAction());
    }

    @Test
    public void aFailedCategoryReplyAfterTheCentreIsClosedIsDropped() {
        Assistant.getHelper(host.app).getMode(RevelationClass.class).create(new RevelationClass() {{
            setID("c9");
        }});
        host.answer(API, "GetClassName", "{}");
        // The activity is destroyed before the failing reply is settled.
        Robolectric.buildActivity(Home.class).setup().pause().stop().destroy();
        host.settle();
        // The category request is sent only once. Handling the failed reply after destruction
        // sends no further request.
        assertEquals(1, host.requests("GetClassName"));
    }

    @Test
    public void myTipOffsAreListedOpenedAndDeleted() {
        logIn();
        // AuditStatus 0 with IsAccept True and one picture drive the row's badge and picture
        // count.
        host.answer(API, "GetRevelationListByUserGUID", Host.list("RevelationList", tipOff("7", "PicCount", "1", "PicUrl", "http://img.example/7.jpg",
                "AuditStatus", "0", "IsAccept", "True")));
        host.answer(API, "DelRevelation", ok("RevelationList"));
        Activity home = home();
        home.findViewById(R.id.title_bar_right_text).performClick();
        Activity mine = host.settle().get(0);
        assertTrue(mine instanceof MyBaoLiaoFragment);
        // The list is requested with the stored user's GUID.
        assertEquals("guid-1", sent("GetRevelationListByUserGUID").param("UserGUID"));
        ListView list = (ListView) host.find(mine.findViewById(R.id.baoliao_list), ListView.class);
        assertEquals(1, list.getAdapter().getCount() - 1);
        // Position 1 is the tip-off row after the extra row at 0.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1图", ((TextView) row.findViewById(R.id.baoliao_picture_count)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.release_accept).getVisibility());
        // With rows present, the retry block stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.reload_tips).getVisibility());

        list.performItemClick(null, 1, 1);
        Activity detail = host.settle().get(0);
        assertEquals("7", detail.getIntent().getStringExtra("ID"));
        assertEquals("true", detail.getIntent().getStringExtra("isBigPic"));

        row.findViewById(R.id.my_baoliao_delete).performClick();
        // The delete goes through a confirm dialog. Only its positive button sends DelRevelation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("7", sent("DelRevelation").param("ID"));
        // After a successful delete the list is requested again, which makes two list requests in
        // all.
        assertEquals(2, host.requests("GetRevelationListByUserGUID"));
    }

    @Test
    public void myTipOffsShowTheEmptyViewAndOfferARetryWhenThePortalIsDown() {
        logIn();
        // A list with no rows shows the empty view, not the retry block.
        host.answer(API, "GetRevelationListByUserGUID", Host.list("RevelationList"));
        Activity mine = host.start(new Intent("com.drabetro.huaihua.mybaoliao"));
        host.settle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.no_mybaoliao_baoliao).getVisibility());

        // Deleting the answer file makes the next list request fail. The path uses the endpoint in
        // lower case and keeps the action name as it is.
        new File(tmp.getRoot(), "portal/interface/revelationmanagementapi.ashx/GetRevelationListByUserGUID.json").delete();
        mine = host.start(new Intent("com.drabetro.huaihua.mybaoliao"));
        host.settle();
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.reload_tips).getVisibility());
        host.answer(API, "GetRevelationListByUserGUID", Host.list("RevelationList", tipOff("7")));
        // Clicking retry with a good answer in place loads the list and hides the retry block
        // again.
        click(mine, R.id.reload_btn);
        assertEquals(View.GONE, mine.findViewById(R.id.reload_tips).getVisibility());
    }

    private String detailAnswer(String... fields) {
        // A detail row with two mid-size pictures, one audio clip and one video with its cover.
        List<String> all = new ArrayList<>(Arrays.asList("RevelationTitle", "桥下积水", "RevelationContent", "<p>水很深</p>",
                "PicCount", "2", "PicMidUrl", "http://img.example/a.jpg,http://img.example/b.jpg",
                "AudioCount", "1", "AudioUrl", "http://img.example/v.mp3",
                "VideoCount", "1", "VideoUrl", "http://img.example/v.mp4", "VideoImageUrl", "http://img.example/v.jpg"));
        // Caller fields come after the media fields, and tipOff() gives later keys the final
        // value.
        all.addAll(Arrays.asList(fields));
        return Host.list("RevelationList", tipOff("9", all.toArray(new String[0])));
    }

    @Test
    public void aPushedTipOffIsReadWithItsMediaLikedUnlikedSharedAndReported() throws Exception {
        logIn();
        host.answer(API, "GetRevelationInfoByID", detailAnswer());
        host.answer(API, "AddGoodPointMTM", ok("RevelationList"));
        host.answer(API, "DelGoodPointMTM", ok("RevelationList"));
        host.answer("interface/AccusationInfoAPI.ashx", "InsertAccusationInfo", ok("AccusationInfo"));
        Activity detail = host.start(new Intent("com.drabetro.huaihua.baoliaoDetail").putExtra("ID", "9"));
        host.settle();
        // The detail is requested with the logged-in user's GUID.
        assertEquals("guid-1", sent("GetRevelationInfoByID").param("UserGUID"));
        assertEquals("桥下积水", ((TextView) detail.findViewById(R.id.baoliao_title)).getText().toString());
        // The content arrives as HTML, and only its text is shown, which is why the test trims it.
        assertEquals("水很深", ((TextView) detail.findViewById(R.id.baoliao_content)).getText().toString().trim());
        assertEquals("老王", ((TextView) detail.findViewById(R.id.baoliao_name)).getText().toString());
        // The loading view is gone once the detail has loaded.
        assertEquals(View.GONE, detail.findViewById(R.id.dt_standard_goodstype_goodslist_bgloading).getVisibility());

        ListView media = detail.findViewById(R.id.baoliao_image_listview);
        // Four media rows. Positions 0 and 1 are the pictures and position 3 is the video, as the
        // intents started below show.
        assertEquals(4, media.getAdapter().getCount());
        media.performItemClick(null, 1, 1);
        media.performItemClick(null, 3, 3);
        host.settle();
        // Intents are recorded in start order: the gallery first, then the video player.
        Intent gallery = host.started.get(0);
        assertEquals("com.drabetro.huaihua.tuji", gallery.getAction());
        // The gallery gets every picture in order, each with the same album title.
        List<Photos> photos = gallery.getParcelableArrayListExtra("tuji");
        assertEquals("http://img.example/b.jpg", photos.get(1).getPicturePath());
        assertEquals("爆料图集", photos.get(0).getPhotoTitle());
        assertEquals("com.drabetro.huaihua.videoplay", host.started.get(1).getAction());
        assertEquals("http://img.example/v.mp4", host.started.get(1).getStringExtra("video_url"));

        TextView zan = detail.findViewById(R.id.baoiao_zan);
        // A first like sends AddGoodPointMTM and raises the default GoodPoint of 3 to 4.
        click(zan);
        assertEquals("guid-1", sent("AddGoodPointMTM").param("UserGUID"));
        assertEquals("4", zan.getText().toString());
        // A second click right after is refused by the rate check before any request is sent.
        assertEquals("您点赞频率过快！", click(zan));
        // Real sleeps of 600 ms separate the clicks that must pass the rate check.
        Thread.sleep(600);
        click(zan);
        // The next click removes the like, so DelGoodPointMTM is sent and the count drops back to
        // 3.
        assertEquals("9", sent("DelGoodPointMTM").param("ID"));
        assertEquals("3", zan.getText().toString());
        Thread.sleep(600);
        // A Failed result shows the portal's ErrorMessage as the toast and leaves the count as it
        // was.
        host.answer(API, "AddGoodPointMTM", Host.list("RevelationList", Host.b64Object("Result", "Failed", "ErrorMessage", "操作太频繁")));
        assertEquals("操作太频繁", click(zan));
        assertEquals("3", zan.getText().toString());
        host.answer(API, "GetRevelationInfoByID", detailAnswer("GoodPoint", "8", "IsExsitPoint", "1"));
        // Pausing and resuming fetches the detail again, which now reports GoodPoint 8 and an
        // existing like.
        host.activities.get(0).pause().resume();
        host.settle();
        assertEquals("8", zan.getText().toString());

        click(detail, R.id.baoiao_share);
        GridView platforms = (GridView) host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // Grid item 4 is the platform the test shares to. The recorded share carries the tip-off's
        // title and a share page URL ending with its ID.
        platforms.performItemClick(platforms, 4, 4);
        assertTrue(ShareSDK.sent.get(0).getUrl().endsWith("Share/RevelationShare1.aspx?ID=9"));
        assertEquals("桥下积水", ShareSDK.sent.get(0).getTitle());

        click(detail, R.id.tv_acc);
        Dialog report = ShadowAlertDialog.getLatestAlertDialog();
        // The second report reason gives AccusationType 2 in the request.
        report.findViewById(R.id.radBtn_acc2).performClick();
        type(report.getWindow().getDecorView(), R.id.et_acc_content, "不实");
        assertEquals("举报成功", click(report.findViewById(R.id.btn_acc)));
        Portal.Request sent = sent("InsertAccusationInfo");
        assertEquals("2", sent.param("AccusationType"));
        assertEquals("9", sent.param("ObjectID"));
        assertEquals("不实", sent.param("AccusationContent"));
        // The report is sent under the user's name, with IsNoName "False" and sign "1".
        assertEquals("False", sent.param("IsNoName"));
        assertEquals("1", sent.param("sign"));
    }

    private String comments() {
        // A reply used three times as the first comment's sub-replies.
        String reply = Host.b64Object("ID", "r", "CommentContent", "同意", "UserNickName", "小张");
        // Built by hand so the first comment can hold a SubCommentList array next to its
        // b64-encoded fields. LimitTime "10" sets the wait before it can be replied to.
        String first = "{\"ID\":\"" + Host.b64("c1") + "\",\"CommentContent\":\"" + Host.b64("路口太堵") + "\",\"UserNickName\":\"" + Host.b64("小李")
                + "\",\"GetGoodPoint\":\"" + Host.b64("5") + "\",\"LimitTime\":\"" + Host.b64("10") + "\",\"SubCommentList\":[" + reply + "," + reply + "," + reply + "]}";
        // The second comment has no replies and zero likes.
        return Host.list("comments", first, Host.b64Object("ID", "c2", "CommentContent", "早该修了", "GetGoodPoint", "0"));
    }

    private Activity commentedTipOff() {
        logIn();
        host.answer(API, "GetRevelationInfoByID", detailAnswer());
        host.answer(COMMENTS, "GetUp", comments());
        host.answer(COMMENTS, "InsertContent", ok("comments"));
        // isComment "True" lets the detail page show and load comments.
        Activity detail = host.start(new Intent(host.app, BaoliaoDetailActivity.class).putExtra("ID", "9").putExtra("isComment", "True"));
        host.settle();
        return detail;
    }

    @Test
    public void commentOnATipOffThenReplyAfterTheWaitAndPageThroughTheComments() {
        Activity detail = commentedTipOff();
        ListView list = detail.findViewById(R.id.baoliao_xlistview);
        assertEquals(2, list.getAdapter().getCount());
        // The first comment page starts at drop 0.
        assertEquals("0", sent("GetUp").param("drop"));

        click(detail, R.id.txt_pinglun);
        type(popup(), R.id.et_edit_content, "该修路了");
        // A top-level comment goes out with an empty pid and rid 9, and the toast says it awaits
        // review.
        assertEquals("您的评论回复正在审核中，稍候可见", click(popup().findViewById(R.id.btn_ok)));
        Portal.Request sent = sent("InsertContent");
        assertEquals("该修路了", sent.param("commentContent"));
        assertEquals("9", sent.param("rid"));
        assertEquals("", sent.param("pid"));
        assertEquals("guid-1", sent.param("userGUID"));

        View first = list.getAdapter().getView(0, null, list);
        // The first comment's LimitTime still blocks a reply, and the toast names the seconds
        // left.
        assertEquals("请在9秒后评论", click(first.findViewById(R.id.iv_ping)));
        // Eleven simulated seconds pass the ten-second LimitTime, so the next reply goes through.
        host.advance(Duration.ofSeconds(11));
        click(first.findViewById(R.id.iv_ping));
        type(popup(), R.id.et_edit_content, "同感");
        click(popup().findViewById(R.id.btn_ok));
        // A reply to a comment carries that comment's ID as pid.
        assertEquals("c1", sent("InsertContent").param("pid"));

        PullToRefreshScrollView scroll = detail.findViewById(R.id.baoliao_detail_scrollview);
        // The list only loads more from its bottom, so the scroll view is moved to the end before
        // each pull.
        scroll.getRefreshableView().scrollTo(0, 100000);
        pull(scroll, -400);
        // drop counts the comments loaded so far: 2 after the first page and 4 after the second.
        assertEquals("2", sent("GetUp").param("drop"));
        scroll.getRefreshableView().scrollTo(0, 100000);
        pull(scroll, -400);
        assertEquals("4", sent("GetUp").param("drop"));
        // Three pages of two comments each.
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void likeCommentsOnceEachAndReadAndAnswerAWholeThread() {
        Activity detail = commentedTipOff();
        ListView list = detail.findViewById(R.id.baoliao_xlistview);
        // The like answer is raw JSON with plain values, not b64-encoded ones.
        host.answer(COMMENTS, "DingRevelationComment", "{\"comments\":[{\"Result\":\"Success\",\"ID\":\"c1\"}]}");
        View first = list.getAdapter().getView(0, null, list);
        TextView count = first.findViewById(R.id.tv_ding);
        click(first.findViewById(R.id.iv_ding));
        assertEquals("c1", sent("DingRevelationComment").param("ID"));
        // A successful like raises the first comment's count from 5 to 6.
        assertEquals("6", count.getText().toString());
        assertEquals("评论已经赞过了！", click(first.findViewById(R.id.iv_ding)));
        // The like is kept in the local DigPai table under the comment ID with the user's GUID,
        // which is what blocks a second like.
        assertEquals("guid-1", Assistant.getHelper(host.app).getMode(DigPai.class).queryForId("c1").getUserGuid());

        host.answer(COMMENTS, "DingRevelationComment", "{\"comments\":[{\"Result\":\"Failed\",\"ID\":\"c2\"}]}");
        View second = list.getAdapter().getView(1, null, list);
        // A Failed result shows the failure toast and leaves the count at 0.
        assertEquals("赞失败！", click(second.findViewById(R.id.iv_ding)));
        assertEquals("0", ((TextView) second.findViewById(R.id.tv_ding)).getText().toString());
        BaoLiaoCommModel row = new BaoLiaoCommModel();
        ReflectionHelpers.setField(row, "ID", "c3");
        // An adapter built outside the page, with one row c3 and wired to the detail's handler
        // through a Messenger, meets the same failed answer.
        View floor = new BaoliaoCommAdapter(detail, Arrays.asList(Arrays.asList(row)),
                new Messenger(((BaoliaoDetailActivity) detail).mHandler), "false").getView(0, null, list);
        assertEquals("赞失败！", click(floor.findViewById(R.id.iv_ding)));

        TextView more = first.findViewById(R.id.tv_more);
        // The link names the number of sub-replies, here three.
        assertEquals("查看全部3回复", more.getText().toString());
        more.performClick();
        Activity thread = host.settle().get(0);
        assertTrue(thread instanceof BaoliaoMoreReplayActivity);
        assertEquals("路口太堵", ((TextView) thread.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(3, ((ListView) thread.findViewById(R.id.lv_comment)).getAdapter().getCount());
        // The thread page's like button shows the already-liked toast, because c1 is stored in
        // DigPai.
        assertEquals("评论已经赞过了！", click(thread, R.id.iv_ding));
        click(thread, R.id.txt_pinglun);
        type(popup(), R.id.et_edit_content, "我也看到了");
        assertEquals("评论成功", click(popup().findViewById(R.id.btn_ok)));
        Portal.Request sent = sent("InsertContent");
        // A comment on the thread page is sent as a reply to c1, on tip-off 9.
        assertEquals("c1", sent.param("pid"));
        assertEquals("9", sent.param("rid"));
    }

    @Test
    public void publishATipOffWithLocationPhotosAVideoAndVoiceUploadedToTheMediaServer() throws Exception {
        logIn();
        // Comma-separated location fields. The last one is the address the form shows, and
        // latitude 27.55 is sent.
        System.setProperty(LocationClient.PROPERTY, "27.55,109.99,湖南省,怀化市,鹤城区,湖南省怀化市鹤城区迎丰路");
        // Text that voice input appends to whatever the content field already holds.
        System.setProperty(VoiceToWord.PROPERTY, "，水已没过膝盖");
        File picture = photo("IMG_1.jpg");
        album(picture.getPath(), "Camera");
        File video = new File(tmp.getRoot(), "VID_1.mp4");
        // 5000 zero bytes are enough to count as a recorded file that can be uploaded.
        java.nio.file.Files.write(video.toPath(), new byte[5000]);
        System.setProperty(FFmpegRecorderActivity.PROPERTY, video.getPath());
        // Uploads go to this media folder, and each upload is recorded with its file name.
        host.portal.startUpload(tmp.newFolder("media"));
        host.answer(API, "InsertRevelation", ok("RevelationList"));
        Activity home = home();
        home.findViewById(R.id.baoliao_release).performClick();
        Activity release = host.settle().get(0);
        assertTrue(release instanceof BaoLiaoReleaseActivity);
        assertEquals("湖南省怀化市鹤城区迎丰路", ((TextView) release.findViewById(R.id.baoliao_release_position)).getText().toString());
        assertEquals("13800000001", ((TextView) release.findViewById(R.id.baoliao_release_phone)).getText().toString());
        // The form's title bar starts on the first category, whose ID c1 is sent with the post.
        assertEquals("社会", ((TextView) release.findViewById(R.id.title_bar_center)).getText().toString());

        type(release, R.id.baoliao_release_title, "桥下积水");
        type(release, R.id.baoliao_release_content, "迎丰桥下积水");
        click(release, R.id.baoliao_release_voice);
        assertEquals("迎丰桥下积水，水已没过膝盖", ((TextView) release.findViewById(R.id.baoliao_release_content)).getText().toString());

        click(release, R.id.baoliao_release_picture);
        // Dialog item 0 opens the album list for pictures.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity buckets = host.settle().get(0);
        ((ListView) buckets.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        Activity grid = host.settle().get(0);
        ((GridView) grid.findViewById(R.id.gridview)).performItemClick(grid.findViewById(R.id.gridview), 0, 0);
        // Confirming the grid closes it first, then confirming the album list returns the
        // selection, which back() hands to the release form.
        click(grid, R.id.title_queren);
        click(buckets, R.id.title_queren);
        back(release, buckets);

        click(release, R.id.baoliao_release_video);
        // Dialog item 1 opens the recorder for video.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity recorder = host.settle().get(0);
        ((ViewGroup) host.find(recorder.getWindow().getDecorView(), Button.class).getParent()).getChildAt(1).performClick();
        // The frames are registered under the path that the recorder returns.
        videoFrames(shadowOf(recorder).getResultIntent().getStringExtra("path"));
        back(release, recorder);
        GridView attachments = release.findViewById(R.id.baoliao_release_media);
        // One photo and one video attachment.
        assertEquals(2, attachments.getAdapter().getCount());

        assertEquals("匿名爆料提交成", click(release, R.id.title_bar_right_text));
        // The upload toast is checked with showedToast, because the submit toast came later.
        assertTrue(ShadowToast.showedToast("爆料文件上传成功"));
        assertEquals(2, host.portal.uploads().size());
        Portal.Request sent = sent("InsertRevelation");
        // Type "4" here with a photo and a video, against "1" for a post with no media.
        assertEquals("4", sent.param("RevelationType"));
        assertEquals("桥下积水", sent.param("RevelationTitle"));
        assertEquals("c1", sent.param("ClassID"));
        assertEquals("27.55", sent.param("Latitude"));
        // Each media URL uses the uploaded file names, in upload order: the photo first, then the
        // video.
        assertTrue(sent.param("PicUrl").endsWith(host.portal.uploads().get(0).fileName));
        assertEquals(host.portal.uploads().get(1).fileName, sent.param("VideoUrl"));
        assertTrue(release.isFinishing());
        // The form closes with result code 1 once the post succeeds.
        assertEquals(1, shadowOf(release).getResultCode());
    }

    @Test
    public void theReleaseFormIsCheckedInOrderAndAFailedPostKeepsItOpen() {
        logIn();
        Activity release = host.start(new Intent(host.app, BaoLiaoReleaseActivity.class));
        host.settle();
        // Checks run in order: content first, then title, then phone, and each failing check
        // returns before the next one.
        assertEquals("请输入不少于5个字的爆料内容", click(release, R.id.title_bar_right_text));
        // Six characters pass the five-character minimum.
        type(release, R.id.baoliao_release_content, "迎丰桥下积水");
        assertEquals("请输入爆料标题", click(release, R.id.title_bar_right_text));
        type(release, R.id.baoliao_release_title, "积水");
        type(release, R.id.baoliao_release_phone, "");
        assertEquals("请输入手机号码", click(release, R.id.title_bar_right_text));
        // Ten digits fail the phone check.
        type(release, R.id.baoliao_release_phone, "1280000000");
        assertEquals("手机号码不正确", click(release, R.id.title_bar_right_text));
        // No failed check sends anything to the portal.
        assertTrue(host.portal.requests().stream().noneMatch(r -> r.url.contains("InsertRevelation")));

        type(release, R.id.baoliao_release_phone, "13900000002");
        // With no InsertRevelation answer the post fails and the form stays open for another try.
        assertEquals("爆料提交失败", click(release, R.id.title_bar_right_text));
        assertFalse(release.isFinishing());
        host.answer(API, "InsertRevelation", ok("RevelationList"));
        click(release, R.id.title_bar_right_text);
        Portal.Request sent = sent("InsertRevelation");
        assertEquals("1", sent.param("RevelationType"));
        assertEquals("13900000002", sent.param("UserPhone"));
        // A post without attachments sends an empty PicUrl.
        assertEquals("", sent.param("PicUrl"));
        assertTrue(release.isFinishing());
    }

    @Test
    public void theNewsPagePicksOnePhotoFromAnAlbum() throws Exception {
        File a = photo("a.jpg"), b = photo("b.jpg"), c = photo("c.jpg");
        album(a.getPath(), "Camera", b.getPath(), "Camera", c.getPath(), "WeiXin");
        // DataType 1 asks for photo albums, and limit 1 allows one picked photo.
        Activity buckets = host.start(new Intent("com.drabetro.huaihua.ImageBucket").putExtra("DataType", 1).putExtra("limit", 1));
        host.settle();
        ListView albums = buckets.findViewById(R.id.gridview);
        assertEquals(2, albums.getAdapter().getCount());
        View camera = albums.getAdapter().getView(0, null, albums);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.name)).getText().toString());
        // The Camera album shows its two photos.
        assertEquals("2", ((TextView) camera.findViewById(R.id.count)).getText().toString());

        albums.performItemClick(null, 0, 0);
        Activity grid = host.settle().get(0);
        assertTrue(grid instanceof ImageGridActivity);
        GridView photos = grid.findViewById(R.id.gridview);
        View cell = photos.getAdapter().getView(0, null, photos);
        photos.performItemClick(cell, 0, 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.isselected).getVisibility());
        ShadowToast.reset();
        // Picking a second photo over the limit shows a toast instead of selecting it.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        assertEquals("当次选择文件不能超过1个", ShadowToast.getTextOfLatestToast());
        // Clicking the first cell again deselects it, so the next pick is within the limit.
        photos.performItemClick(cell, 0, 0);
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        click(grid, R.id.title_queren);
        assertTrue(grid.isFinishing());

        click(buckets, R.id.title_queren);
        assertEquals(Activity.RESULT_OK, shadowOf(buckets).getResultCode());
        // The album list returns the selected paths under "selected_list" with RESULT_OK.
        assertEquals(Arrays.asList(a.getPath()), shadowOf(buckets).getResultIntent().getStringArrayListExtra("selected_list"));
    }

    @Test
    public void theVideoAlbumsAreReadAfreshAfterThePhotoAlbums() throws Exception {
        album(photo("a.jpg").getPath(), "Camera");
        Activity photos = host.start(new Intent("com.drabetro.huaihua.ImageBucket").putExtra("DataType", 1));
        host.settle();
        assertEquals(1, ((ListView) photos.findViewById(R.id.gridview)).getAdapter().getCount());
        // DataType 2 queries the video store, which the provider answers with null, so no album
        // appears even though a photo album was just listed.
        Activity videos = host.start(new Intent("com.drabetro.huaihua.ImageBucket").putExtra("DataType", 2));
        host.settle();
        assertEquals(0, ((ListView) videos.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void aLivePostWithAPhotoGoesToTheChosenEventAndARetriedUploadSendsItOnce() throws Exception {
        logIn();
        File picture = photo("IMG_2.jpg");
        // The event list is answered on "Interface", and the post below on "interface".
        host.answer("Interface/NewsLiveEventsAPI.ashx", "GetLiveDownEventList", Host.list("EventList",
                Host.b64Object("ID", "e1", "EventName", "两会直播"), Host.b64Object("ID", "e2", "EventName", "马拉松")));
        host.answer("interface/NewsLiveEventsAPI.ashx", "InserNewsContent", Host.list("NewsContent", Host.b64Object("Result", "Success", "ID", "n1")));
        Intent intent = new Intent(host.app, ZhiboJianPublishActivity.class)
                .putStringArrayListExtra("img", new ArrayList<>(Arrays.asList(picture.getPath())));
        Activity live = host.start(intent);
        host.settle();
        // Events are requested with stid "0".
        assertEquals("0", sent("GetLiveDownEventList").param("stid"));
        // The picture passed in the "img" extra appears as the one attachment.
        assertEquals(1, ((GridView) live.findViewById(R.id.baoliao_release_media)).getAdapter().getCount());
        click(live, R.id.title_bar_center);
        ListView events = popup().findViewById(R.id.lvGroup);
        // Position 1 chooses the second event, e2.
        events.performItemClick(null, 1, 1);
        type(live, R.id.baoliao_release_content, "马拉松开跑了");

        // No upload folder has been started yet, so the first submit fails. The submit button is
        // enabled again for a retry.
        assertEquals("图文直播提交失败", click(live, R.id.title_bar_right_text));
        assertTrue(live.findViewById(R.id.title_bar_right_text).isEnabled());
        host.portal.startUpload(tmp.newFolder("media"));
        click(live, R.id.title_bar_right_text);
        Portal.Request sent = sent("InserNewsContent");
        assertEquals("e2", sent.param("EventID"));
        assertEquals("2", sent.param("LiveType"));
        assertEquals("马拉松开跑了", sent.param("Content"));
        // No comma in PicUrl means the retried submit sends a single picture URL, not one left
        // over from the failed try as well.
        assertFalse(sent.param("PicUrl").contains(","));
        assertTrue(live.isFinishing());
    }
}
