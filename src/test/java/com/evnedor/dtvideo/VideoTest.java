/*
 * Robolectric tests for the video module: channel tabs with pull-down and pull-up paging, inline
 * playback that depends on the network type, sharing, favourites, the channel editor, search with
 * history, uploading a file to a media server, and the user's upload lists. Helpers build the
 * portal's answers with Host.b64Object and Host.list and register them on the per-test Host before
 * the screen that requests them starts. field reads private members by reflection, so tests can
 * call refresh listeners and handlers directly. storedUser logs in and sets the "username"
 * preference; wifi marks the connection as Wi-Fi. Tests start screens through Host, then settle,
 * advance or await before checking views, toasts, the ORM store and the last request for an
 * action.
 */
package com.evnedor.dtvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.share.ShareDialog;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.MyAdGallery;
import com.evnedor.base.view.MyGridView;
import com.evnedor.base.view.MyListView;
import com.evnedor.base.view.VideoPlayView;
import com.evnedor.dtvideo.activity.DuliVideoActivity;
import com.evnedor.dtvideo.activity.MyUploadActivity;
import com.evnedor.dtvideo.activity.MyUploadVideo;
import com.evnedor.dtvideo.activity.UploadMain;
import com.evnedor.dtvideo.activity.UploadVideoFile;
import com.evnedor.dtvideo.activity.VideoPinDaoActivity;
import com.evnedor.dtvideo.activity.VideoSearchActivity;
import com.evnedor.dtvideo.activity.VideoSearchListActivity;
import com.evnedor.dtvideo.activity.VideoTabActivity;
import com.evnedor.dtvideo.activity.VideoTabActivity01;
import com.evnedor.dtvideo.activity.XieGao_ChuanShuActivity;
import com.evnedor.dtvideo.model.VideoSearchHostoryModel;
import com.evnedor.dtvoc.activity.VideoCommentActivity;
import com.evnedor.dtvoc.activity.VideoPlay6;
import com.evnedor.dtvideo.model.VideoMoreChannelModel;
import com.evnedor.dtvideo.model.VideoUserChannelModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

/** The video module's jobs, opened as the app opens them, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Lists, deletes and inserts of media all share this path and are told apart by action.
     */
    private static final String MEDIA = "interface/MediaAPI.ashx";
    /**
     * Adding and removing favourites both go to this path.
     */
    private static final String COLLECT = "interface/RegisterUserCollectAPI.ashx";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // ShareSDK.sent is static; clearing it lets share assertions read index 0 as this test's
        // share.
        ShareSDK.sent.clear();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Takes id/name pairs and builds {"MediaChannels":[...]} with a comma before every item after
     * the first. For example, ("c1","推荐","c2","搞笑") gives two channel objects. An odd count would
     * throw ArrayIndexOutOfBoundsException when it reads idNames[i + 1].
     */
    private void channels(String... idNames) {
        StringBuilder json = new StringBuilder("{\"MediaChannels\":[");
        for (int i = 0; i < idNames.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(Host.b64Object("ID", idNames[i], "Name", idNames[i + 1]));
        }
        // Registered for GetMediaChannelsList, which every tab screen asks for first.
        host.answer("interface/MediaChannels.ashx", "GetMediaChannelsList", json.append("]}").toString());
    }

    /** Stores the user's channels, as the channel editor keeps them. */
    private void subscribed(String... idNames) {
        // One model object is given each pair's id and name in turn and created once per pair.
        VideoUserChannelModel kept = new VideoUserChannelModel();
        for (int i = 0; i < idNames.length; i += 2) {
            kept.setID(idNames[i]);
            kept.setName(idNames[i + 1]);
            Assistant.getHelper(host.app).getMode(VideoUserChannelModel.class).create(kept);
        }
    }

    /** A video of the MediaAPI's lists; its GUID is "g" + id, its file v + id + .mp4. */
    private static String video(String id, String... more) {
        // Default fields of one video, keyed to its id. ID2 is "g" + id, which is the GUID the
        // tests look for in share URLs, favourites and extras (g1, g2, g3). MediaUrl is the file
        // the player is given.
        List<String> fields = new ArrayList<>(Arrays.asList("ID", id, "ID2", "g" + id, "Name", "视频" + id,
                "MediaUrl", "http://portal.example/v" + id + ".mp4", "ImageUrl", "", "Detail", "简介" + id,
                "CommentNum", "3", "UploadDate", "2024-05-0" + id));
        // Extra pairs go after the defaults; for example, video("1", "UserTop", "True") adds a
        // flag that the older home uses to sort the video.
        fields.addAll(Arrays.asList(more));
        return Host.b64Object(fields.toArray(new String[0]));
    }

    private void videos(String action, String... items) {
        // Wraps the given videos under "MediaList"; with no items it answers an empty list.
        host.answer(MEDIA, action, Host.list("MediaList", items));
    }

    private UserInfoModel storedUser() {
        // The logged-in user's GUID is the "guid-1" the upload list sends.
        UserInfoModel user = host.login();
        // The old upload manager sends this "username" preference ("li") to Getinfo.ashx.
        host.app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("username", "li").commit();
        return user;
    }

    /**
     * Sets a connected Wi-Fi network. Tests that skip this reach the branch where a row asks
     * before playing.
     */
    private void wifi() {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Searches the runtime class and then each superclass for the first declared field with this
     * name, so inherited private fields are found too. It throws NoSuchFieldException if no class
     * in the chain declares one.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f.get(owner);
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    @SuppressWarnings("unchecked")
    private void pull(PullToRefreshListView view, boolean up) throws Exception {
        // Calls the view's refresh listener directly instead of simulating a drag, then moves the
        // clock on one second so the load can answer.
        PullToRefreshBase.OnRefreshListener2<ListView> listener =
                (PullToRefreshBase.OnRefreshListener2<ListView>) field(view, "mOnRefreshListener2");
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
        host.advance(java.time.Duration.ofSeconds(1));
    }

    /**
     * A ListView adapter counts its headers and footers too, so these are subtracted; grids
     * subtract nothing. For example, two videos plus one header and one footer give an adapter
     * count of 4, and items returns 2.
     */
    private static int items(AbsListView list) {
        int headers = list instanceof ListView
                ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
        return list.getAdapter().getCount() - headers;
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the app until the condition holds (background threads answer in their own time). */
    private void await(java.util.function.BooleanSupplier condition) {
        // Asserts afterwards, so the test fails if settling stopped before the condition held.
        host.settleUntil(condition);
        assertTrue(condition.getAsBoolean());
    }

    /** Runs a tab's activity, as the tab host would (the test's TabHost only records its tabs). */
    private Activity tab(TabActivity tabs, String tag) {
        // Takes the intent stored in the tab spec with this tag and starts it through host.
        return host.start(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
    }

    private VideoTabActivity videoTabs() {
        VideoTabActivity tab = (VideoTabActivity) host.start(new Intent(host.app, VideoTabActivity.class));
        host.settle();
        return tab;
    }

    private PullToRefreshListView page(Activity tab) {
        // Takes the view pager's first child and finds the PullToRefreshListView inside it.
        return (PullToRefreshListView) host.find(((ViewPager) tab.findViewById(R.id.viewpager)).getChildAt(0),
                PullToRefreshListView.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void channelsAndTheirVideosPullDownAndUp() throws Exception {
        channels("c1", "推荐", "c2", "搞笑");
        videos("GetDataByChannelIDXiaLa", video("1"), video("2"));
        videos("GetDataByChannelIDShangLa", video("3"));
        VideoTabActivity tab = videoTabs();

        assertEquals("00000000-0000-0000-0000-000000000000", host.portal.last("GetMediaChannelsList").param("ParentID"));
        // One tab per answered channel, so two here.
        assertEquals(2, ((ViewGroup) tab.findViewById(R.id.tab_content)).getChildCount());
        // With no channels kept beforehand, both server channels end up stored as the user's
        // channels.
        assertEquals(2, Assistant.getHelper(host.app).getMode(VideoUserChannelModel.class).countOf());
        // The first tab loads channel c1.
        assertEquals("c1", host.portal.last("GetDataByChannelIDXiaLa").param("ChannelID"));
        PullToRefreshListView pull = page(tab);
        ListView list = pull.getRefreshableView();
        assertEquals(2, items(list));

        // Pulling up asks for more with dtop "2", the count already shown, and adds video 3,
        // giving 3 items.
        pull(pull, true);
        assertEquals("2", host.portal.last("GetDataByChannelIDShangLa").param("dtop"));
        assertEquals(3, items(list));
        // Pulling down reloads the first page, which replaces the list and brings it back to 2
        // items.
        pull(pull, false);
        assertEquals(2, items(list));

        // The request count is taken before a pull-down starts. Pressing back and destroying the
        // activity must then keep that refresh from ever sending its request, even after a second
        // has passed.
        int asked = host.requests("GetDataByChannelIDXiaLa");
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field(pull, "mOnRefreshListener2")).onPullDownToRefresh(pull);
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(tab.isFinishing());
        // The last controller in host.activities belongs to the tab screen, which is destroyed
        // here.
        host.activities.get(host.activities.size() - 1).pause().stop().destroy();
        host.advance(java.time.Duration.ofSeconds(1));
        assertEquals(asked, host.requests("GetDataByChannelIDXiaLa"));
    }

    @Test
    public void aRowPlaysInPlaceSharesAndOpensItsComments() throws Exception {
        // Wi-Fi makes a tap play straight away instead of asking first.
        wifi();
        channels("c1", "推荐");
        videos("GetDataByChannelIDXiaLa", video("1"), video("2"));
        // Gives the shadow MediaPlayer a 5000 ms clip for v1.mp4, so the player can prepare that
        // URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://portal.example/v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoTabActivity tab = videoTabs();
        ListView list = page(tab).getRefreshableView();
        // Child 1 is video 1's row, as the g1 share URL below confirms.
        View row = list.getChildAt(1);

        row.findViewById(R.id.layout).performClick();
        // Runs the work posted by the tap, so the player is in place and playing before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayView player = (VideoPlayView) host.find(row.findViewById(R.id.layout_video), VideoPlayView.class);
        assertNotNull(player);
        assertTrue(player.isPlay());

        row.findViewById(R.id.video_list_share_night).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        GridView platforms = (GridView) host.find(share.getWindow().getDecorView(), GridView.class);
        platforms.performItemClick(platforms, 1, 1);
        // The share URL is API.ICON_URL plus the MediaShares page with the video's GUID g1.
        assertEquals(API.ICON_URL + "Share/MediaShares.aspx?GUID=g1&STid=0", ShareSDK.sent.get(0).getUrl());
        assertEquals("视频1", ShareSDK.sent.get(0).getTitle());

        row.findViewById(R.id.video_comment_night).performClick();
        Intent comment = shadowOf(host.app).getNextStartedActivity();
        // The comment button opens the VideoMainActivity action, which resolves to VideoPlay6
        // below.
        assertEquals("com.drabetro.huaihua.VideoMainActivity", comment.getAction());
        Activity detail = host.start(comment);
        assertTrue(detail instanceof VideoPlay6);
        assertEquals("视频1", ((TextView) detail.findViewById(R.id.title_bar_center)).getText().toString());
        detail.findViewById(R.id.iv_Comment).performClick();
        // The comment icon on the detail page opens VideoCommentActivity, and the comment list is
        // requested with MID g1.
        assertTrue(host.settle().get(0) instanceof VideoCommentActivity);
        assertEquals("g1", host.portal.last("GetMediaCommentList").param("MID"));
    }

    @Test
    public void theOlderHomeSplitsBannerRecommendedAndGridAndTogglesFavourites() throws Exception {
        storedUser();
        channels("c1", "推荐");
        // Four videos: 1 is flagged UserTop, 2 is flagged IsBest, 3 and 4 are plain. The asserts
        // below find one item in the banner, one in the recommended list and two in the grid.
        videos("GetDataByChannelIDXiaLa", video("1", "UserTop", "True"), video("2", "IsBest", "True"), video("3"), video("4"));
        host.answer(COLLECT, "InsertUserCollect", Host.b64Object("Result", "Success", "ID", "col-9"));
        host.answer(COLLECT, "DelUserCollect", Host.b64Object("Result", "Success"));
        Activity home = host.start(new Intent(host.app, VideoTabActivity01.class));
        host.settle();

        assertEquals("视频", ((TextView) home.findViewById(R.id.title_bar_center)).getText().toString());
        // The older home asks for a page size of "16".
        assertEquals("16", host.portal.last("GetDataByChannelIDXiaLa").param("top"));
        View page = ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(1, ((MyAdGallery) host.find(page, MyAdGallery.class)).getAdapter().getCount());
        assertEquals(1, items((MyListView) host.find(page, MyListView.class)));
        GridView grid = (MyGridView) host.find(page, MyGridView.class);
        assertEquals(2, items(grid));

        // The first grid cell is video 3, so favouriting sends CollectID g3 with CollectType 2.
        grid.getChildAt(0).findViewById(R.id.video_collec).performClick();
        host.settle();
        assertEquals("g3", host.portal.last("InsertUserCollect").param("CollectID"));
        assertEquals("2", host.portal.last("InsertUserCollect").param("CollectType"));
        assertEquals("成功收藏！", toast());
        // The favourite is stored under the resource GUID with the server's ID col-9, and the
        // second tap deletes by that ID.
        assertEquals("col-9", Assistant.getHelper(host.app).getMode(UserCollects.class).queryForId("g3").getID());

        grid.getChildAt(0).findViewById(R.id.video_collec).performClick();
        host.settle();
        assertEquals("col-9", host.portal.last("DelUserCollect").param("ID"));
        assertEquals("已取消该收藏！", toast());
        assertEquals(0, Assistant.getHelper(host.app).getMode(UserCollects.class).countOf());
        ((android.os.Handler) field(home, "handler")).sendEmptyMessage(1111);
        host.settle();
        // After the handler has processed message 1111, fragmentnames holds one entry, the same as
        // the single channel.
        assertEquals(1, ((List<?>) field(home, "fragmentnames")).size());
        host.activities.get(host.activities.size() - 1).pause().stop().destroy();
        // Destroying the activity must leave no NetstateReceiver registered with the application.
        assertTrue(shadowOf(host.app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof NetstateReceiver));
    }

    @Test
    public void theChannelEditorMovesChannelsAndTheTabsFollow() throws Exception {
        // The server has three channels and the user keeps two, so only 体育 is left in the "more"
        // grid.
        channels("c1", "推荐", "c2", "搞笑", "c3", "体育");
        videos("GetDataByChannelIDXiaLa");
        subscribed("c1", "推荐", "c2", "搞笑");
        VideoTabActivity tab = videoTabs();
        tab.findViewById(R.id.rel_lanmu).performClick();
        VideoPinDaoActivity editor = (VideoPinDaoActivity) host.settle().get(0);
        GridView mine = (GridView) editor.findViewById(R.id.mGridView);
        GridView more = (GridView) editor.findViewById(R.id.listView);
        assertEquals(2, items(mine));
        assertEquals(1, items(more));

        // Adds 体育 from "more", then removes the user's channel at position 1 (搞笑), which leaves 推荐
        // and 体育.
        more.performItemClick(more.getChildAt(0), 0, 0);
        host.settle();
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        host.settle();
        assertEquals(2, items(mine));
        assertEquals("体育", ((VideoUserChannelModel) mine.getAdapter().getItem(1)).getName());

        editor.findViewById(R.id.titl_back).performClick();
        assertTrue(editor.isFinishing());
        // Going back finishes the editor with result code 20.
        assertEquals(20, shadowOf(editor).getResultCode());
        // Passing code 20 to the tab screen makes it rebuild its tabs in the edited order.
        shadowOf(tab).receiveResult(editor.getIntent(), 20, null);
        ViewGroup tabs = (ViewGroup) tab.findViewById(R.id.tab_content);
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("体育", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void aSearchIsKeptInTheHistoryAndListsItsVideos() throws Exception {
        videos("GetVideoListbySearch", video("1"), video("2"));
        Activity search = host.start(new Intent(host.app, VideoSearchActivity.class));
        ((EditText) search.findViewById(R.id.goodssearch_et)).setText("怀化 新闻");
        search.findViewById(R.id.goodssearch_go).performClick();
        VideoSearchListActivity results = (VideoSearchListActivity) host.settle().get(0);

        // The query is sent as typed, inner space included.
        assertEquals("怀化 新闻", host.portal.last("GetVideoListbySearch").param("Search"));
        GridView grid = (GridView) results.findViewById(R.id.video_search_grid);
        assertEquals(2, items(grid));
        // The second grid cell opens video 2 with ID2 g2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.drabetro.huaihua.VideoMainActivity", open.getAction());
        assertEquals("g2", open.getStringExtra("ID2"));

        Activity again = host.start(new Intent(host.app, VideoSearchActivity.class));
        ListView history = (ListView) again.findViewById(R.id.goodssearch_list);
        // A new search screen lists the earlier query as its first history row.
        assertEquals("怀化 新闻", ((TextView) history.getChildAt(0).findViewById(R.id.text2)).getText().toString());
        // Clicking position 1, the row after the single history entry, empties both the list and
        // the stored history.
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertEquals(0, items(history));
        assertEquals(0, Assistant.getHelper(host.app).getMode(VideoSearchHostoryModel.class).countOf());
    }

    @Test
    public void myUploadsShowTheirStatesAndALongPressDeletes() throws Exception {
        storedUser();
        // Video 1 is unapproved and still converting ("2"); video 2 is approved, with conversion
        // state "3".
        videos("GetVideoListbyUserGUID", video("1", "IsApproved", "False", "IsConverted", "2"),
                video("2", "IsApproved", "True", "IsConverted", "3"));
        host.answer(MEDIA, "DelMedia", "{\"Result\":\"Success\"}");
        final Activity mine = host.start(new Intent(host.app, MyUploadVideo.class));
        host.settle();

        assertEquals("guid-1", host.portal.last("GetVideoListbyUserGUID").param("UserGUID"));
        final ListView list = (ListView) mine.findViewById(R.id.video_myupload_list);
        assertEquals(2, items(list));
        assertEquals("未审核", ((TextView) list.getChildAt(0).findViewById(R.id.myvideo_item_state)).getText().toString());
        assertEquals("转换中", ((TextView) list.getChildAt(0).findViewById(R.id.myvideo_zhuanghua_state)).getText().toString());
        assertEquals("已审核", ((TextView) list.getChildAt(1).findViewById(R.id.myvideo_item_state)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("g2", shadowOf(host.app).getNextStartedActivity().getStringExtra("ID2"));

        // A long press asks for confirmation; the delete runs off the main thread, so the test
        // waits for the success toast.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "删除成功！".equals(toast()));
        // The delete is sent by the video's GUID g1.
        assertEquals("g1", host.portal.last("DelMedia").param("MediaGUID"));
        assertEquals(1, items(list));
    }

    @Test
    public void aVideoIsUploadedToTheMediaServerAndShowsInTheTransferTab() throws Exception {
        UserInfoModel user = storedUser();
        File received = tmp.newFolder("media");
        // From here the portal also accepts file uploads and writes them into the received folder.
        host.portal.startUpload(received);
        File clip = tmp.newFile("clip.mp4");
        // A 64 KiB file, so the upload can be checked by the size that arrives.
        Files.write(clip.toPath(), new byte[64 * 1024]);
        host.answer(MEDIA, "InsertMediaInfo", Host.b64Object("Result", "Success", "ID", "m9"));
        Activity upload = host.start(new Intent(host.app, UploadVideoFile.class));

        upload.findViewById(R.id.upload_pick).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        // Picking a file goes through ACTION_GET_CONTENT, and a file URI to the clip comes back as
        // the result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        ((EditText) upload.findViewById(R.id.upload_title)).setText("我的视频");
        upload.findViewById(R.id.upload_submit).performClick();
        await(upload::isFinishing);

        String sent = host.portal.uploadedFiles().get(0);
        // The server stores the file under a name made of digits plus .mp4, and the same name is
        // sent as MediaUrl in InsertMediaInfo.
        assertTrue(sent.matches("\\d+\\.mp4"));
        assertEquals(64 * 1024, new File(received, sent).length());
        assertEquals(sent, host.portal.last("InsertMediaInfo").param("MediaUrl"));
        assertEquals("我的视频", host.portal.last("InsertMediaInfo").param("Name"));
        assertEquals(user.getUserGUID(), host.portal.last("InsertMediaInfo").param("UserGUID"));
        assertEquals("上传成功！", toast());

        TabActivity tabs = (TabActivity) host.start(new Intent(host.app, UploadMain.class));
        host.settle();
        // After an upload, the manager opens on its transfer tab TWO, which lists the title just
        // uploaded.
        assertEquals("TWO", tabs.getTabHost().getCurrentTabTag());
        Activity transfer = tab(tabs, "TWO");
        assertTrue(transfer instanceof XieGao_ChuanShuActivity);
        ListView list = (ListView) transfer.findViewById(R.id.transfer_list);
        assertEquals(1, items(list));
        assertEquals("我的视频", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void theUploadManagerSwitchesToMyVideos() throws Exception {
        storedUser();
        // Getinfo.ashx answers plain JSON without encoding, and it is registered with no action.
        // The time part of fileSize is shown in minutes: 01:05:09 becomes 65分9秒.
        host.answer("Interface/Getinfo.ashx", null, "[{\"ID\":\"7\",\"data\":\"\",\"Detail\":\"\",\"UploadDate\":\"2024/05/01\","
                + "\"Name\":\"旧视频\",\"ImageUrl\":\"\",\"mediourl\":\"\",\"fileSize\":\"1900/01/01 01:05:09\","
                + "\"videourl\":\"http://portal.example/old.mp4\",\"digCount\":\"4\",\"PaiCount\":\"1\",\"TotalView\":\"20\",\"channelName\":\"本地\"}]");
        UploadMain main = (UploadMain) host.start(new Intent(host.app, UploadMain.class));
        // The title area opens a popup whose 我的视频 entry switches the manager to tab ONE.
        main.findViewById(R.id.rela_).performClick();
        TextView offer = (TextView) shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.myship);
        assertEquals("我的视频", offer.getText().toString());
        offer.performClick();
        assertEquals("ONE", main.getTabHost().getCurrentTabTag());
        final Activity videos = tab(main, "ONE");
        assertTrue(videos instanceof MyUploadActivity);
        final ListView list = (ListView) videos.findViewById(R.id.listvew);
        // The list loads off the main thread, so the test waits until the adapter holds the one
        // video.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        assertEquals("li", host.portal.last("Getinfo.ashx").param("username"));
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("65分9秒", ((TextView) row.findViewById(R.id.text_time)).getText().toString());
        assertEquals("20次播放", ((TextView) row.findViewById(R.id.num_play)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.shangchuan_button11).getVisibility());
        main.findViewById(R.id.titlebar_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theStandaloneVideoPageShowsItsChannel() {
        videos("GetDataByChannelIDXiaLa", video("1"));
        // DuliID becomes the requested ChannelID, and lanmuName becomes the title.
        Activity page = host.start(new Intent(host.app, DuliVideoActivity.class).putExtra("DuliID", "c9").putExtra("lanmuName", "本地视频"));
        host.settle();

        assertEquals("本地视频", ((TextView) page.findViewById(R.id.title_bar_center)).getText().toString());
        assertEquals("c9", host.portal.last("GetDataByChannelIDXiaLa").param("ChannelID"));
        assertEquals(1, items(((PullToRefreshListView) host.find(page.findViewById(R.id.duli_content), PullToRefreshListView.class))
                .getRefreshableView()));
    }
    @Test
    public void aFailedChannelRequestOffersARetryAndAFailedListSaysSo() throws Exception {
        // No channel list is answered here, so the screen shows the reload image and no tabs.
        VideoTabActivity tab = videoTabs();
        android.widget.ImageView reload = (android.widget.ImageView) tab.findViewById(R.id.reload_btn);
        assertEquals(R.drawable.dt_standard_index_news_bg, shadowOf(reload.getDrawable()).getCreatedFromResId());
        assertEquals(0, ((ViewGroup) tab.findViewById(R.id.tab_content)).getChildCount());
        Configuration landscape = new Configuration(tab.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Turning the screen to landscape must leave the full-screen container hidden when nothing
        // is playing.
        host.activities.get(host.activities.size() - 1).configurationChange(landscape);
        assertEquals(View.GONE, tab.findViewById(R.id.full_screen).getVisibility());

        int asked = host.requests("GetMediaChannelsList");
        // A channel answer is registered only after the failure, so the reload can succeed.
        channels("c1", "推荐");
        ((View) reload.getParent()).performClick();
        host.settle();
        assertEquals(asked + 1, host.requests("GetMediaChannelsList"));
        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.tab_content)).getChildCount());
        // The reload builds one tab; its video list has no answer, so the failure toast appears.
        assertEquals("获取视频列表失败", toast());
    }

    @Test
    public void onMobileDataARowAsksBeforePlaying() throws Exception {
        // Without wifi(), a tap on a row asks before playing.
        channels("c1", "推荐");
        videos("GetDataByChannelIDXiaLa", video("1"), video("2"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://portal.example/v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoTabActivity tab = videoTabs();
        View row = page(tab).getRefreshableView().getChildAt(1);

        row.findViewById(R.id.layout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the question is open, no player has been added to the row.
        assertNull(host.find(row.findViewById(R.id.layout_video), VideoPlayView.class));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting stores IS_NET_TYPE in the SETTING preferences, so later taps skip the
        // question.
        assertTrue(host.app.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getBoolean("IS_NET_TYPE", false));

        row.findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap shows no new dialog, and the row plays.
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertTrue(((VideoPlayView) host.find(row.findViewById(R.id.layout_video), VideoPlayView.class)).isPlay());
    }

    @Test
    public void theEditorKeepsOneChannelAndLocksMusic() throws Exception {
        channels("c1", "音乐", "c2", "推荐");
        subscribed("c1", "音乐", "c2", "推荐");
        Activity editor = host.start(new Intent(host.app, VideoPinDaoActivity.class));
        host.settle();
        GridView mine = (GridView) editor.findViewById(R.id.mGridView);

        // The 音乐 channel cannot be removed, and tapping it only shows a toast.
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        host.settle();
        assertEquals("该频道不能取消", toast());
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        host.settle();
        assertEquals(1, items(mine));
        // With one channel left, removing it is refused, and the stored count stays 1.
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        assertEquals("至少保留一个栏目", toast());
        assertEquals(1, Assistant.getHelper(host.app).getMode(VideoUserChannelModel.class).countOf());
    }

    @Test
    public void theEditorDropsAChannelWithoutTheServerList() throws Exception {
        // No channel list is answered, yet dropping c2 still works and stores it as a "more"
        // channel.
        subscribed("c1", "推荐", "c2", "搞笑");
        Activity editor = host.start(new Intent(host.app, VideoPinDaoActivity.class));
        host.settle();
        GridView mine = (GridView) editor.findViewById(R.id.mGridView);

        mine.performItemClick(mine.getChildAt(1), 1, 1);
        host.settle();
        assertEquals(1, items(mine));
        assertEquals("推荐", ((VideoUserChannelModel) mine.getAdapter().getItem(0)).getName());
        assertEquals("搞笑", Assistant.getHelper(host.app).getMode(VideoMoreChannelModel.class).queryForId("c2").getName());
    }

    @Test
    public void aScrolledInUploadShowsOnlyItsOwnConversionState() throws Exception {
        storedUser();
        String[] uploads = new String[8];
        for (int i = 0; i < uploads.length; i++) {
            // Eight uploads: the first seven are still converting ("2"), the eighth has state "1".
            uploads[i] = video(String.valueOf(i + 1), "IsConverted", i < 7 ? "2" : "1");
        }
        videos("GetVideoListbyUserGUID", uploads);
        Activity mine = host.start(new Intent(host.app, MyUploadVideo.class));
        host.settle();
        ListView list = (ListView) mine.findViewById(R.id.video_myupload_list);
        assertEquals("转换中", Host.text(list.getChildAt(0), R.id.myvideo_zhuanghua_state));

        // Two scrolls of a full list height bring the list to its end, so the last visible
        // position is 7.
        list.scrollListBy(list.getHeight());
        list.scrollListBy(list.getHeight());
        assertEquals(7, list.getLastVisiblePosition());
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("视频8", Host.text(last, R.id.myvideo_item_title));
        // The eighth row must show an empty conversion state rather than the 转换中 of a row whose
        // view it reuses.
        assertEquals("", Host.text(last, R.id.myvideo_zhuanghua_state));
    }

    @Test
    public void searchesThatFindNothingOrFailSaySo() {
        Activity search = host.start(new Intent(host.app, VideoSearchActivity.class));
        search.findViewById(R.id.goodssearch_go).performClick();
        // Searching with an empty box opens no screen.
        assertTrue(host.settle().isEmpty());

        // An empty list shows one toast, and a body that is not JSON ("Not found") shows another.
        videos("GetVideoListbySearch");
        host.start(new Intent(host.app, VideoSearchListActivity.class).putExtra("search_et", "无"));
        host.settle();
        assertEquals("没有搜到数据", toast());
        host.answer(MEDIA, "GetVideoListbySearch", "Not found");
        host.start(new Intent(host.app, VideoSearchListActivity.class).putExtra("search_et", "无"));
        host.settle();
        assertEquals("没有搜素到视频", toast());
    }

    @Test
    public void deletesUploadsAndFavouritesFailOrNeedALogin() throws Exception {
        Activity upload = host.start(new Intent(host.app, UploadVideoFile.class));
        // Submitting without a login shows a toast and opens the login action.
        upload.findViewById(R.id.upload_submit).performClick();
        assertEquals("请先登录", toast());
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());

        channels("c1", "推荐");
        videos("GetDataByChannelIDXiaLa", video("3"));
        Activity home = host.start(new Intent(host.app, VideoTabActivity01.class));
        host.settle();
        GridView grid = (MyGridView) host.find(((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(0), MyGridView.class);
        // Favouriting while logged out also leads to the login action.
        grid.getChildAt(0).findViewById(R.id.video_collec).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", toast());
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());

        storedUser();
        videos("GetVideoListbyUserGUID", video("1"));
        // The delete is answered with Failed, so the row stays after the failure toast.
        host.answer(MEDIA, "DelMedia", "{\"Result\":\"Failed\"}");
        Activity mine = host.start(new Intent(host.app, MyUploadVideo.class));
        host.settle();
        ListView list = (ListView) mine.findViewById(R.id.video_myupload_list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "删除失败！".equals(toast()));
        assertEquals(1, items(list));

        // No upload server was started in this test, so uploading the empty file fails, the submit
        // button is enabled again and the page stays open.
        File clip = tmp.newFile("clip.mp4");
        upload.findViewById(R.id.upload_pick).performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        ((EditText) upload.findViewById(R.id.upload_title)).setText("无服务器");
        upload.findViewById(R.id.upload_submit).performClick();
        await(() -> "上传失败！".equals(toast()));
        assertTrue(upload.findViewById(R.id.upload_submit).isEnabled());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void theMoreMenuOpensTheUploadScreensForAUserOnly() {
        channels("c1", "推荐");
        VideoTabActivity tab = videoTabs();
        tab.findViewById(R.id.rela_more_menu).performClick();
        // Logged out, the second menu entry leads to login, while the fourth opens search without
        // a login.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.video_popu_2).performClick();
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());
        tab.findViewById(R.id.rela_more_menu).performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.video_popu_4).performClick();
        assertEquals(VideoSearchActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());

        storedUser();
        // Once logged in, each of the three upload entries opens its own screen in order; the menu
        // is reopened for each one.
        int[] items = {R.id.video_popu_1, R.id.video_popu_2, R.id.video_popu_3};
        Class<?>[] screens = {UploadVideoFile.class, MyUploadVideo.class, UploadMain.class};
        for (int i = 0; i < items.length; i++) {
            tab.findViewById(R.id.rela_more_menu).performClick();
            shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
