/*
 * Tests the settings page and each page it opens under Robolectric: the push, video, font size and
 * reading mode switches stored in the "SETTING" preferences, cache clearing, the version check and
 * APK download, feedback, the about, privacy and guide pages, and logging out. Each test starts
 * SettingActivityNew on a fresh Host and takes the page it opens from host.settle(), using element
 * 0 as the new activity. Portal answers are queued with host.answer by path and action before the
 * click that fetches them. Asynchronous work is awaited with settle followed by settleUntil,
 * waiting for a visible result such as a toast, a dialog, an adapter or loaded WebView data.
 */
package com.evnedor.dtsetting;

import static com.drabetro.huaihua.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.model.UserScoreList;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.dtflash.activity.LeadActivity;
import com.evnedor.dtsetting.activity.AboutUsActivity;
import com.evnedor.dtsetting.activity.SetFeedback_Activity;
import com.evnedor.dtsetting.activity.SettingActivityNew;
import com.evnedor.dtsetting.activity.YinsiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import portal.Portal;

/** The settings page (opened from the user centre) and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The host is built over a folder new to this test.
        host = new Host(tmp.newFolder("portal"));
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones.
        host.close();
    }

    /**
     * Stores a user with GUID guid-7, which the feedback request is expected to carry; the
     * feedback and log-out tests need a stored user.
     */
    private void storeUser() {
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).create(
                new UserInfoModel("7", "guid-7", "13800000000", "", "", "", "", "", "", "30"));
    }

    private Activity openSettings() {
        return host.start(new Intent(host.app, SettingActivityNew.class));
    }

    private String about(String text) {
        // Wraps the HTML as the ID field of one encoded object in "Abouts"; the page is expected
        // to load exactly this HTML.
        return "{\"Abouts\":[" + Host.b64Object("ID", text) + "]}";
    }

    @Test
    public void pushVideoFontSizeAndReadingMode() {
        Activity settings = openSettings();
        // Mode 0 is Context.MODE_PRIVATE; the switches are checked both on screen and in these
        // preferences.
        SharedPreferences prefs = host.app.getSharedPreferences("SETTING", 0);
        // Push starts checked; one click stores IS_PUSH as false and clears the box.
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_setting_push)).isChecked());
        settings.findViewById(R.id.rl_setting_push).performClick();
        assertFalse(prefs.getBoolean("IS_PUSH", true));
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_setting_push)).isChecked());
        // The video switch stores IS_NET_TYPE as true and shows the 已开启 toast.
        settings.findViewById(R.id.rl_Video_push).performClick();
        assertTrue(prefs.getBoolean("IS_NET_TYPE", false));
        assertEquals("已开启", ShadowToast.getTextOfLatestToast());
        assertEquals("中", text(settings, R.id.tv_setting_fontsize));

        settings.findViewById(R.id.rl_setting_fontsize).performClick();
        // The font picker opens as a separate activity; font_size_da stores FONTSIZE 2, and its
        // label 大 is checked after the lifecycle pass.
        Activity font = host.settle().get(0);
        font.findViewById(R.id.font_size_da).performClick();
        assertEquals(2, prefs.getInt("FONTSIZE", 1));
        settings.findViewById(R.id.rl_setting_read).performClick();
        Activity read = host.settle().get(0);
        // Choosing text mode stores READTYPE 1 and also changes WutuSetting.getType() in memory.
        read.findViewById(R.id.read_type_text).performClick();
        assertEquals(1, prefs.getInt("READTYPE", 0));
        assertEquals(1, WutuSetting.getType());

        // Controller 0 is the settings page; running it through stop and restart to resume is what
        // refreshes the two labels to 大 and 文本.
        ActivityController<?> back = host.activities.get(0);
        back.pause().stop().restart().start().resume();
        assertEquals("大", text(settings, R.id.tv_setting_fontsize));
        assertEquals("文本", text(settings, R.id.tv_setting_readtype));
    }

    @Test
    public void clearTheCache() throws Exception {
        // A 100-byte file under the cache directory and a UserScoreList row are both removed by
        // the clean click, and the size label then reads 0KB.
        File cached = new File(host.app.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[100]);
        Assistant.getHelper(host.app).getMode(UserScoreList.class).create(new UserScoreList());
        Activity settings = openSettings();
        settings.findViewById(R.id.rl_setting_clean).performClick();
        assertFalse(cached.exists());
        assertEquals(0, Assistant.getHelper(host.app).getMode(UserScoreList.class).countOf());
        assertEquals("0KB", text(settings, R.id.setting_clean_cacheNum));
        assertEquals("清除完成！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForUpdatesAndDownload() throws Exception {
        // With VersionNo 1.0 the check reports 已经是最新的版本; the 1.1 answer below produces an update
        // offer instead.
        host.answer("Interface/VersionsAPI.ashx", "GetVersion", "{\"Version\":[" + Host.b64Object("ID", "3", "CreateTime", "2019-01-01",
                "VersionNo", "1.0", "VersionType", "Android", "DownLoadUrl", "http://portal.example/app/huaihua.apk",
                "IsForce", "False", "WhatsNew", "修复问题", "Status", "1", "ReMark", "") + "]}");
        Activity settings = openSettings();
        settings.findViewById(R.id.rlgengxin).performClick();
        host.settle();
        // The check runs asynchronously; settleUntil waits for its toast.
        host.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经是最新的版本", ShadowToast.getTextOfLatestToast());

        host.answer("Interface/VersionsAPI.ashx", "GetVersion", "{\"Version\":[" + Host.b64Object("ID", "4", "CreateTime", "2019-02-01",
                "VersionNo", "1.1", "VersionType", "Android", "DownLoadUrl", "http://portal.example/app/huaihua.apk",
                "IsForce", "False", "WhatsNew", "修复问题", "Status", "1", "ReMark", "") + "]}");
        // A null action serves these bytes for the DownLoadUrl path itself.
        host.answer("app/huaihua.apk", null, "APK-BYTES");
        settings.findViewById(R.id.rlgengxin).performClick();
        host.settle();
        host.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", shadowOf(offer).getMessage().toString());
        // Accepting the offer downloads the file and then asks to install it; no activity handles
        // the install intent, so it ends up in host.unresolved and the last one is taken.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        host.settleUntil(() -> !host.unresolved.isEmpty());
        Intent install = host.unresolved.get(host.unresolved.size() - 1);
        // The install intent names the APK type and a file in the external storage root holding
        // exactly the served bytes.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(Environment.getExternalStorageDirectory(), apk.getParentFile());
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sendFeedbackAndReadTheAnswers() {
        storeUser();
        // The list and insert answers are registered under the paths as spelled here; the insert
        // request is read back below by that same exact path.
        host.answer("interface/RegisterFeedBackAPI.ashx", "GetUserFeedBackByUserGUID", "{\"UserFeedBack\":["
                + "{\"ID\":\"1\",\"FeedBackContent\":\"" + Host.b64("字太小") + "\",\"Answer\":\"" + Host.b64("已调大") + "\"},"
                + "{\"ID\":\"2\",\"FeedBackContent\":\"" + Host.b64("希望加夜间模式") + "\",\"Answer\":\"\"}]}");
        host.answer("Interface/RegisterFeedBackAPI.ashx", "InsertUserFeedBack", "{\"Result\":\"Success\"}");
        Activity settings = openSettings();
        settings.findViewById(R.id.rlfankui).performClick();
        Activity feedback = host.settle().get(0);
        assertEquals(SetFeedback_Activity.class, feedback.getClass());
        ListView list = (ListView) feedback.findViewById(R.id.lv_feedback);
        host.settle();
        host.settleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is built through the adapter directly. Its question gets the prefix "2.", one more
        // than the position, and its empty Answer is shown as 暂无.
        android.view.View second = list.getAdapter().getView(1, null, list);
        assertEquals("2.希望加夜间模式", ((TextView) second.findViewById(R.id.tv_feedback_question)).getText().toString());
        assertEquals("暂无", ((TextView) second.findViewById(R.id.tv_feedback_answer)).getText().toString());

        // Sending with the text box empty only shows a dialog; no insert is expected until text is
        // entered.
        feedback.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ((EditText) feedback.findViewById(R.id.setFeedback_etText)).setText("能否 加大字号&行距");
        // The send runs asynchronously; settleUntil waits for the success toast before the request
        // is read.
        feedback.findViewById(R.id.title_bar_right_text).performClick();
        host.settle();
        host.settleUntil(() -> "您的反馈信息提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        Portal.Request sent = host.portal.last("Interface/RegisterFeedBackAPI.ashx");
        assertEquals("InsertUserFeedBack", sent.param("action"));
        // The text, with its space and ampersand, reaches the portal unchanged.
        assertEquals("能否 加大字号&行距", sent.param("FeedBackContent"));
        assertEquals("guid-7", sent.param("UserGUID"));
        assertTrue(sent.param("CellPhoneType").startsWith("Android:"));
        assertEquals("您的反馈信息提交成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsPrivacyAndTheGuide() {
        // The about page asks with AboutsType "1" and the privacy page with "2"; each loads its
        // HTML with loadDataWithBaseURL, and the data is checked byte for byte.
        host.answer("interface/VersionsAPI.ashx", "GetAbouts", about("<p>关于掌上怀化</p>"));
        Activity settings = openSettings();
        settings.findViewById(R.id.rlguanyu).performClick();
        Activity about = host.settle().get(0);
        assertEquals(AboutUsActivity.class, about.getClass());
        assertEquals("1", host.portal.last("GetAbouts").param("AboutsType"));
        WebView web = (WebView) about.findViewById(R.id.zoubian_webview);
        host.settle();
        host.settleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>关于掌上怀化</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        host.answer("interface/VersionsAPI.ashx", "GetAbouts", about("<p>隐私政策</p>"));
        settings.findViewById(R.id.rlyinsi).performClick();
        Activity privacy = host.settle().get(0);
        assertEquals(YinsiActivity.class, privacy.getClass());
        WebView privacyWeb = (WebView) privacy.findViewById(R.id.zoubian_webview);
        host.settle();
        host.settleUntil(() -> shadowOf(privacyWeb).getLastLoadDataWithBaseURL() != null);
        assertEquals("2", host.portal.last("GetAbouts").param("AboutsType"));
        assertEquals("<p>隐私政策</p>", shadowOf(privacyWeb).getLastLoadDataWithBaseURL().data);

        // The guide reopens LeadActivity with isSetting "True".
        settings.findViewById(R.id.rlzhiyin).performClick();
        Activity guide = host.settle().get(0);
        assertEquals(LeadActivity.class, guide.getClass());
        assertEquals("True", guide.getIntent().getStringExtra("isSetting"));
    }

    @Test
    public void logOutThenFeedbackAsksForTheLogin() {
        // The setup leaves three traces of the session to be cleared: the stored user, a collect
        // row and the userguid preference.
        storeUser();
        UserCollects collect = new UserCollects();
        collect.setCollectID("g1");
        Assistant.getHelper(host.app).getMode(UserCollects.class).create(collect);
        host.app.getSharedPreferences("UserInfo", 0).edit().putString("userguid", "guid-7").commit();
        Activity settings = openSettings();
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.login_out).getVisibility());
        // Logging out starts the login action, clears the stored user and the collects, sets
        // userguid to an empty string rather than removing it, and finishes the page.
        settings.findViewById(R.id.login_out).performClick();
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());
        assertEquals("注销完成！", ShadowToast.getTextOfLatestToast());
        assertNull(Assistant.getUserInfoByOrm(host.app));
        assertEquals(0, Assistant.getHelper(host.app).getMode(UserCollects.class).countOf());
        assertEquals("", host.app.getSharedPreferences("UserInfo", 0).getString("userguid", null));
        assertTrue(settings.isFinishing());

        // Reopened without a user, the page hides log-out, and feedback asks for login instead of
        // opening.
        Activity again = openSettings();
        assertEquals(android.view.View.GONE, again.findViewById(R.id.login_out).getVisibility());
        again.findViewById(R.id.rlfankui).performClick();
        assertEquals("com.drabetro.huaihua.login", shadowOf(host.app).getNextStartedActivity().getAction());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
    }
}
