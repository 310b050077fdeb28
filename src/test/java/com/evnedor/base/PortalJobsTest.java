/*
 * Runs the base library's portal-facing jobs against Host's recorded portal. The host answers
 * named methods with set JSON. Each test starts a job and lets host.settle() or settleUntil() run
 * it. It then reads the recorded request parameters, toasts, the stored user, or the Messages
 * caught by handler. Score awards depend on the static UserScoreConstant.ScoreMap, which setUp
 * empties. Uploads go to a server the portal starts into a temporary folder.
 */
package com.evnedor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.baselibrary.R;
import com.evnedor.base.model.BaoliaoFileModel;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.share.ShareDialog;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.userscore.UserScoreMode;
import com.evnedor.base.utils.AppUploadUtil;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.FileUpload;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.UploadFileConn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** The base library's jobs that talk to the portal: score awards, sharing, the version check, the upload. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private final List<Message> messages = new ArrayList<>();
    /**
     * The handler runs on the main looper, which the host settles. It keeps a copy of each Message
     * because the looper recycles the original once handleMessage returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        // ScoreMap is static, so without this a task put by one test would remain for the next.
        UserScoreConstant.ScoreMap.clear();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * done answers GetTaskNumByUserGUID as TaskNum and result answers InsertUserScore as Result;
     * both are registered together so each ShowJiFen round sees a matching pair.
     */
    private void scoreAnswers(String done, String result) {
        host.answer("Interface/RegisterUserScoreAPI.ashx", "GetTaskNumByUserGUID", Host.b64Object("TaskNum", done));
        host.answer("Interface/RegisterUserScoreAPI.ashx", "InsertUserScore", Host.b64Object("Result", result, "ErrorMessage", ""));
    }

    @Test
    public void scoreIsAwardedWhileTheTaskHasTurnsLeft() {
        // In this trace 3 is the points added and 2 the turn limit: a TaskNum of 2 stops before
        // InsertUserScore, while a TaskNum of 1 goes on to it.
        UserScoreConstant.ScoreMap.put("100302", new UserScoreMode("评论", 3, 2, "100302"));
        scoreAnswers("2", "Success");
        new ShowJiFen(host.app, "100302", "1", "1", host.login(), "n-1");
        host.settle();
        assertEquals("100302", host.portal.last("GetTaskNumByUserGUID").param("TaskCode"));
        assertNull(host.portal.last("InsertUserScore"));

        scoreAnswers("1", "Failed");
        // The user is read back from storage so each round starts from the score the previous
        // round saved.
        new ShowJiFen(host.app, "100302", "1", "1", Assistant.getUserInfoByOrm(host.app), "n-1");
        host.settle();
        assertEquals("n-1", host.portal.last("InsertUserScore").param("TaskContentID"));
        // A Failed insert leaves the score at 10, the same as before the round.
        assertEquals("10", Assistant.getUserInfoByOrm(host.app).getUserScore());

        scoreAnswers("1", "Success");
        new ShowJiFen(host.app, "100302", "1", "1", Assistant.getUserInfoByOrm(host.app), "n-1");
        host.settle();
        assertEquals("+3", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_money)).getText().toString());
        // Success adds the 3 points (10 + 3 = 13), and the toast's tv_money shows +3.
        assertEquals("13", Assistant.getUserInfoByOrm(host.app).getUserScore());
    }

    @Test
    public void aShareGoesToThePlatformPickedInTheDialogAndEarnsItsScore() {
        host.login();
        UserScoreConstant.ScoreMap.put("100103", new UserScoreMode("分享", 2, 5, "100103"));
        scoreAnswers("0", "Success");
        // sent and sentTo are static lists, cleared so the indexes below count only this test's
        // shares.
        ShareSDK.sent.clear();
        ShareSDK.sentTo.clear();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        new BaseShare(page, "怀化新闻", "x", "http://other/page", "", "1", "guid-9").oneShare();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = (GridView) host.find(dialog.getWindow().getDecorView(), GridView.class);
        // Clicks each of the six grid positions in turn, so sent indexes 0 to 5 follow the
        // platform order asserted next.
        for (int position = 0; position < 6; position++) {
            grid.performItemClick(grid, position, position);
        }
        assertEquals(Arrays.asList("WechatMoments", "Wechat", "SinaWeibo", "QZone", "QQ", "ShortMessage"), ShareSDK.sentTo);
        Platform.ShareParams weibo = ShareSDK.sent.get(2);
        // The Weibo text is a fixed line rather than the given content x, and the link becomes the
        // portal share page for guid-9 in place of the given url.
        assertEquals("掌上怀化，主流媒体，权威发声", weibo.getText());
        assertEquals("http://portal.example/Share/Shares.aspx?guid=guid-9", weibo.getUrl());
        assertEquals("怀化新闻", ShareSDK.sent.get(0).getTitle());
        // Picking a platform closes the dialog.
        assertFalse(dialog.isShowing());

        host.settle();
        // The share earns its task: TaskNum 0 is under the limit of 5, so InsertUserScore runs
        // with code 100103 and the toast shows the 2 points.
        assertEquals("100103", host.portal.last("InsertUserScore").param("TaskCode"));
        assertEquals("+2", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_money)).getText().toString());

        // Index 6 is this direct QQ share, coming after the six dialog shares; its empty title
        // falls back to 掌上怀化新闻 and its url is kept as given.
        new BaseShare(page, "", "", "http://portal.example/app.html", "", "99", "").ShareQQ();
        assertEquals("掌上怀化新闻", ShareSDK.sent.get(6).getTitle());
        assertEquals("http://portal.example/app.html", ShareSDK.sent.get(6).getUrl());
    }

    @Test
    public void theVersionCheckTellsWhetherTheServerHasANewerOne() {
        host.answer("Interface/VersionsAPI.ashx", "GetVersion", "{\"Version\":[" + Host.b64Object("ID", "1", "VersionNo", "1.2",
                "DownLoadUrl", "http://portal.example/huaihua.apk", "VersionType", "Android") + "]}");
        new AppUploadUtil(host.app, handler).updateVersion();
        host.settle();
        // Each updateVersion posts one Message. When a version is listed, obj is TRUE and the
        // listed download url is kept in the static model.
        assertEquals(100, messages.get(0).what);
        assertEquals(Boolean.TRUE, messages.get(0).obj);
        assertEquals("http://portal.example/huaihua.apk", AppUploadUtil.getVersionModel().getDownLoadUrl());

        host.answer("Interface/VersionsAPI.ashx", "GetVersion", "{\"Version\":[]}");
        new AppUploadUtil(host.app, handler).updateVersion();
        host.settle();
        // An empty Version array gives FALSE, and the request carries StID 0.
        assertEquals(Boolean.FALSE, messages.get(1).obj);
        assertEquals("0", host.portal.last("GetVersion").param("StID"));
    }

    /**
     * Writes the bytes to a new temporary file and returns a model with that path, name and type,
     * and the byte count as its size.
     */
    private BaoliaoFileModel file(String name, String type, byte[] content) throws Exception {
        File local = tmp.newFile(name);
        Files.write(local.toPath(), content);
        BaoliaoFileModel model = new BaoliaoFileModel();
        model.setFileName(name);
        model.setFileUrl(local.getPath());
        model.setFileType(type);
        model.setFileSize(content.length);
        return model;
    }

    @Test
    public void pickedFilesAreUploadedToTheMediaServer() throws Exception {
        File received = tmp.newFolder("media");
        host.portal.startUpload(received);
        // 400 × 1024 = 409,600 bytes, all set to 7, so the byte-for-byte check below covers a file
        // far larger than the four-byte image.
        byte[] video = new byte[400 * 1024];
        Arrays.fill(video, (byte) 7);
        List<BaoliaoFileModel> files = Arrays.asList(file("a.jpg", "image", "jpeg".getBytes()), file("b.mp4", "video", video));
        new UploadFileConn(files, handler);
        // The upload finishes outside the test's direct call, so the host settles until the
        // handler has caught its first Message.
        host.settleUntil(() -> !messages.isEmpty());
        assertEquals(1000, messages.get(0).what);
        assertEquals(Arrays.asList("a.jpg", "b.mp4"), host.portal.uploadedFiles());
        assertTrue(Arrays.equals(video, Files.readAllBytes(new File(received, "b.mp4").toPath())));
        // addSplit joins the names with commas after an eight-digit folder wrapped in slashes.
        assertTrue(StringOper.addSplit(files).matches("/\\d{8}/a\\.jpg,b\\.mp4"));
    }

    @Test
    public void aFileUploadSaysWhetherItWentThrough() throws Exception {
        host.portal.startUpload(tmp.newFolder("media"));
        FileUpload upload = new FileUpload("127.0.0.1", 8888);
        assertTrue(upload.connServer());
        upload.loginServer();
        assertTrue(upload.upload("a.jpg", file("a.jpg", "image", "jpeg".getBytes()).getFileUrl()));
        // A path with no file behind it makes upload return false rather than throw.
        assertFalse(upload.upload("b.jpg", new File(tmp.getRoot(), "missing.jpg").getPath()));
    }

    @Test
    public void twoUploadsStartedTogetherEachSendTheirOwnFiles() throws Exception {
        File received = tmp.newFolder("media");
        host.portal.startUpload(received);
        new UploadFileConn(Arrays.asList(file("a.jpg", "image", "a".getBytes())), handler);
        new UploadFileConn(Arrays.asList(file("b.jpg", "image", "b".getBytes()), file("c.jpg", "image", "c".getBytes())), handler);
        // Two connections of each upload class run at once. Each file holds only its own letter,
        // so a mix-up between connections fails the content check.
        new com.evnedor.dtbaoliao.model.UploadFileConn(Arrays.asList(file("d.jpg", "image", "d".getBytes())), handler);
        new com.evnedor.dtbaoliao.model.UploadFileConn(Arrays.asList(file("e.jpg", "image", "e".getBytes()), file("f.jpg", "image", "f".getBytes())), handler);
        // Waits for all six files and for one Message per connection, four in all.
        host.settleUntil(() -> host.portal.uploadedFiles().size() == 6 && messages.size() == 4);
        for (Message m : messages) assertEquals(1000, m.what);
        for (String name : Arrays.asList("a", "b", "c", "d", "e", "f"))
            assertEquals(name, new String(Files.readAllBytes(new File(received, name + ".jpg").toPath())));
    }
}
