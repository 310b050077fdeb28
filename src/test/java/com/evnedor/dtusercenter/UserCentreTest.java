/*
 * Robolectric tests that drive the user-centre fragment and the pages it launches against answers
 * registered on a per-test Host, then check views, toasts, the requests the portal received, the
 * ORM-stored user and the "UserInfo" preferences. Each test gets a fresh Host in setUp, built on a
 * temporary folder, and closes it in tearDown, so answers and stored rows do not carry over
 * between tests. Most tests first store a user with storeUser, because the pages read the
 * logged-in user from the ORM store, and they register answers before starting the page that asks
 * for them. Work that finishes later is run with settle, settleUntil or advance before anything is
 * asserted.
 */
package com.evnedor.dtusercenter;

import static com.drabetro.huaihua.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtsetting.activity.SettingActivityNew;
import com.evnedor.dtusercenter.activity.ActivityMyInvitationCode;
import com.evnedor.dtusercenter.activity.ActivityUserCenter;
import com.evnedor.dtusercenter.activity.ChangePwdActivity;
import com.evnedor.dtusercenter.activity.CollectsActivity;
import com.evnedor.dtusercenter.activity.Edit_UserInfoActivity;
import com.evnedor.dtusercenter.activity.RegisterUserScoreTask;
import com.evnedor.dtusercenter.activity.StoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;
import portal.Portal;

/** The user centre and the pages it opens: password, profile, portrait, collects, score tasks, invitation code. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so each Host gets an
     * empty directory of its own.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new Host rooted in a "portal" subfolder, so answers and stored data
        // always start empty.
        host = new Host(tmp.newFolder("portal"));
    }

    @After
    public void tearDown() {
        // Releases the host after every test; setUp builds the next one from scratch.
        host.close();
    }

    /**
     * Creates the logged-in user and writes it through the ORM helper. Later assertions rest on
     * these values: nickname 小李 and score 30 on the centre, ABC123 as the invite-code extra,
     * guid-7 in every request. editProfile changes the returned object and writes it back.
     */
    private UserInfoModel storeUser() {
        // The tests show which arguments matter: the second is sent as UserGUID, the third is
        // shown as the login name on the profile page, and the last is the score shown as 积分：30.
        UserInfoModel user = new UserInfoModel("7", "guid-7", "13800000000", "", "", "", "", "", "", "30");
        user.setUserNickName("小李");
        user.setInviteCode("ABC123");
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).create(user);
        return user;
    }

    /** CommonActivity hosts the centre (its page "我的"); a plain fragment activity does the same here. */
    private View openCentre() {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a live activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityUserCenter centre = new ActivityUserCenter();
        // commitNow adds the fragment synchronously, so getView() returns its view right away; a
        // plain commit() would only queue the transaction and the view could still be null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        return centre.getView();
    }

    /**
     * Returns the next intent the application recorded as started, or null when the click started
     * nothing. Each call consumes that intent, so consecutive clicks each read their own.
     */
    private Intent click(View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    public void theCentreShowsTheUserOpensItsPagesAndLogsOut() {
        storeUser();
        View centre = openCentre();
        assertEquals("小李", text(centre, R.id.uc_name));
        // The score label is the stored score "30" with the 积分： prefix.
        assertEquals("积分：30", text(centre, R.id.uc_score));

        // The portrait opens an implicit action rather than a class, so the test compares the
        // action string.
        assertEquals("com.drabetro.huaihua.uploadHeadImg", click(centre, R.id.uc_head).getAction());
        assertEquals(CollectsActivity.class.getName(), click(centre, R.id.uc_collects).getComponent().getClassName());
        assertEquals(Edit_UserInfoActivity.class.getName(), click(centre, R.id.uc_edit_info).getComponent().getClassName());
        assertEquals(ChangePwdActivity.class.getName(), click(centre, R.id.uc_change_pwd).getComponent().getClassName());
        assertEquals(RegisterUserScoreTask.class.getName(), click(centre, R.id.uc_score_task).getComponent().getClassName());
        Intent code = click(centre, R.id.uc_invite_code);
        assertEquals(ActivityMyInvitationCode.class.getName(), code.getComponent().getClassName());
        // The invite-code page receives the stored user's code as the "code" extra.
        assertEquals("ABC123", code.getStringExtra("code"));
        // These two pages are matched by class-name string only.
        assertEquals("com.drabetro.huaihua.activity.InputInviteCodeActivity", click(centre, R.id.uc_input_invite).getComponent().getClassName());
        assertEquals("com.drabetro.huaihua.activity.MyInvitePeople", click(centre, R.id.uc_invite_people).getComponent().getClassName());
        assertEquals(StoreActivity.class.getName(), click(centre, R.id.uc_store).getComponent().getClassName());
        assertEquals(SettingActivityNew.class.getName(), click(centre, R.id.uc_setting).getComponent().getClassName());

        // Logging out starts no activity, so click returns null.
        assertNull(click(centre, R.id.uc_logout));
        assertEquals("注销完成！", ShadowToast.getTextOfLatestToast());
        // Logging out removes the user from the ORM store, and the centre redraws as logged out.
        assertNull(Assistant.getUserInfoByOrm(host.app));
        assertEquals("点击登录", text(centre, R.id.uc_name));
        assertEquals(View.GONE, centre.findViewById(R.id.uc_logout).getVisibility());
        // Once logged out, collects sends the user to the login action and shows a toast instead
        // of opening the page.
        assertEquals("com.drabetro.huaihua.login", click(centre, R.id.uc_collects).getAction());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.drabetro.huaihua.login", click(centre, R.id.uc_head).getAction());
    }

    @Test
    public void thePointsStore() {
        storeUser();
        // The store shows the score from this GetUserInfo answer (30) as 积分 30.
        host.answer("Interface/RegisterAPI.ashx", "GetUserInfo", Host.b64Object("UserGUID", "guid-7", "UserScore", "30"));
        // A single prize entry, so the prize grid's adapter must count exactly 1.
        host.answer("Interface/TVYaoYaoLe.ashx", "GetPrize", "{\"ScoreExchange\":[" + Host.b64Object("ID", "p1", "ExchangeName", "电饭煲",
                "ExchangeScore", "200", "ExchangeNum", "5", "ExchangePeoples", "3", "ExchangeStatus", "1",
                "ExchangeBigPic", "http://portal.example/p1.png") + "]}");
        // the web pages' points link (action ttoreActivity) opens the store that the centre opens
        FragmentActivity store = (FragmentActivity) host.start(new Intent("com.drabetro.huaihua.ttoreActivity"));
        // Moves the app's clock on two seconds before the views are read.
        host.advance(Duration.ofSeconds(2));
        assertEquals("积分商城", text(store.getWindow().getDecorView(), R.id.title_bar_center));
        // The mall's views come from the store's first fragment.
        View mall = store.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("积分 30", text(mall, R.id.tv_jifen));
        assertEquals(1, ((android.widget.AdapterView<?>) mall.findViewById(R.id.gv_prize)).getAdapter().getCount());
    }

    @Test
    public void changePassword() {
        storeUser();
        // The stored password is a digest of "old123". The typed old password is compared with it,
        // so "wrong1" produces the wrong-password toast.
        host.app.getSharedPreferences("UserInfo", 0).edit().putString("UserPassWord", Assistant.passwordDigest("old123")).commit();
        host.answer("Interface/RegisterUserupdateAPI.ashx", "RegisterUserUpdatePSW", "{\"RegisterUser\":[" + Host.b64Object("Result", "Success") + "]}");
        Activity page = host.start(new Intent(host.app, ChangePwdActivity.class));
        ((EditText) page.findViewById(R.id.changePWD_et1)).setText("wrong1");
        ((EditText) page.findViewById(R.id.changePWD_et2)).setText("new4567");
        ((EditText) page.findViewById(R.id.changePWD_et3)).setText("new4567");
        page.findViewById(R.id.send_change_pwd).performClick();
        // The first attempt fails on the old password; the second fails because the two new
        // passwords differ.
        assertEquals("原密码密码错误！", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.changePWD_et1)).setText("old123");
        ((EditText) page.findViewById(R.id.changePWD_et3)).setText("new4568");
        page.findViewById(R.id.send_change_pwd).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt reached the portal.
        assertTrue(host.portal.requests().isEmpty());

        ((EditText) page.findViewById(R.id.changePWD_et3)).setText("new4567");
        page.findViewById(R.id.send_change_pwd).performClick();
        // Runs the change request and its answer before the results are read.
        host.settle();
        Portal.Request sent = host.portal.last("RegisterUserUpdatePSW");
        assertEquals("guid-7", sent.param("UserGUID"));
        // The old password travels as typed, not as its digest.
        assertEquals("old123", sent.param("UserOldPassWord"));
        assertEquals("new4567", sent.param("UserNewPassWord"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // On success the preference is replaced by the digest of the new password.
        assertEquals(Assistant.passwordDigest("new4567"), host.app.getSharedPreferences("UserInfo", 0).getString("UserPassWord", ""));
        assertTrue(page.isFinishing());
    }

    @Test
    public void editProfile() {
        UserInfoModel user = storeUser();
        // a portal login often stores no email
        user.setUserEmail(null);
        // Writes the changed user back so the page reads the null email.
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).update(user);
        host.answer("Interface/RegisterUserupdateAPI.ashx", "RegisterUserUpdateInfo", "{\"RegisterUser\":[" + Host.b64Object("Result", "Success",
                "ID", "7", "UserGUID", "guid-7", "UserName", "13800000000", "UserNickName", "李 四", "UserPhone", "13912345678") + "]}");
        Activity page = host.start(new Intent(host.app, Edit_UserInfoActivity.class));
        assertEquals("13800000000", text(page.getWindow().getDecorView(), R.id.editInfo_et1));
        EditText nick = (EditText) page.findViewById(R.id.editInfo_et2);
        EditText phone = (EditText) page.findViewById(R.id.editInfo_et3);
        assertEquals("小李", nick.getText().toString());
        nick.setText("李 四");
        // "12345" fails the phone-format check, so no request is sent.
        phone.setText("12345");
        page.findViewById(R.id.send_userinfo).performClick();
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        // The spaced number passes, and the request carries it without spaces: 139 1234 5678
        // becomes 13912345678.
        phone.setText("139 1234 5678");
        page.findViewById(R.id.send_userinfo).performClick();
        host.settle();

        Portal.Request sent = host.portal.last("RegisterUserUpdateInfo");
        assertEquals("李 四", sent.param("UserNickName"));
        assertEquals("guid-7", sent.param("UserGUID"));
        assertEquals("13912345678", sent.param("UserPhone"));
        assertEquals("修改信息成功！", ShadowToast.getTextOfLatestToast());
        // The stored nickname now holds the value from the answer.
        assertEquals("李 四", Assistant.getUserInfoByOrm(host.app).getUserNickName());
        assertTrue(page.isFinishing());
    }

    /** In the start command's graphics mode, where the picked picture's file is read for real. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void uploadAPortraitAndChooseTheSex() throws Exception {
        storeUser();
        // The portrait upload is answered under this path.
        host.answer("Interface/RegisterUserUpdateAPI.ashx", "UpdateUserIcon", "{\"RegisterUser\":[" + Host.b64Object("Result", "Success") + "]}");
        // The icon URL in this GetUserInfo answer is what ends up on the stored user.
        host.answer("Interface/RegisterAPI.ashx", "GetUserInfo", Host.b64Object(
                "UserGUID", "guid-7", "UserIcon", "http://portal.example/Upload/head/7.jpg", "UserScore", "30"));
        // the page the registration opens next, as the centre opens it
        Activity page = host.start(new Intent("com.drabetro.huaihua.uploadHeadImg"));
        // The complete button stays hidden until a portrait has been picked.
        assertEquals(View.GONE, page.findViewById(R.id.upload_headimg_comple).getVisibility());
        page.findViewById(R.id.sex_image_girl).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 1 leads to a picture-pick intent that no installed activity resolves, so
        // host.unresolved records it.
        shadowOf(choose).clickOnItem(1);
        host.settle();
        Intent pick = host.unresolved.get(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a content URI as the picked picture; the page then asks to crop it.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        host.settle();
        Intent crop = host.unresolved.get(1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop asks for 81 pixels of width; the returned bitmap is 81 by 66.
        assertEquals(81, crop.getIntExtra("outputX", 0));
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(81, 66, Bitmap.Config.ARGB_8888)));
        // the upload and the sex update run on the page's own threads, which the host does not see
        host.settle();
        // Waits until the page is finishing; the assertions below read what the portal had
        // received by then.
        host.settleUntil(page::isFinishing);

        Portal.Request upload = host.portal.last("UpdateUserIcon");
        assertEquals("guid-7", upload.param("UserGUID"));
        assertTrue(upload.contentType.startsWith("multipart/form-data"));
        // A multipart body of more than 100 bytes shows that the cropped bitmap was encoded and
        // sent.
        assertTrue(upload.body.length > 100);
        assertEquals("http://portal.example/Upload/head/7.jpg", Assistant.getUserInfoByOrm(host.app).getUserIcon());
        // The sex update is looked up by path, with its action carried as a parameter.
        Portal.Request sex = host.portal.last("interface/RegisterUserUpdateAPI.ashx");
        assertEquals("RegisterUserUpdateSex", sex.param("action"));
        // After item 1 was chosen in the dialog, the sex update carries "0".
        assertEquals("0", sex.param("UserSex"));
        assertEquals("guid-7", sex.param("UserGUID"));
        assertEquals("上传头像成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theLastRegistrationStepOffersCompleteOnlyOnceAPortraitIsPicked() {
        // Opened with a password extra; before a portrait is picked, complete is hidden and cancel
        // is shown.
        Activity page = host.start(new Intent("com.drabetro.huaihua.uploadHeadImg").putExtra("UserPassWord", "pass123"));
        assertEquals(View.GONE, page.findViewById(R.id.upload_headimg_comple).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.upload_headimg_candle).getVisibility());
    }

    @Test
    public void myCollectsOpenAnItemAndDelete() {
        storeUser();
        // Two collects: a type 1 item (flag 6) and a type 2 item (flag 2).
        host.answer("interface/RegisterUserCollectAPI.ashx", "GetCollectByUserGUID", "{\"UserCollect\":["
                + Host.b64Object("ID", "c1", "ResourceGUID", "g1", "Title", "城区新闻", "ResourceType", "1", "ResourceFlag", "6", "Summary", "简介一") + ","
                + Host.b64Object("ID", "c2", "ResourceGUID", "g2", "Title", "网页专题", "ResourceType", "2", "ResourceFlag", "2", "Summary", "简介二") + "]}");
        host.answer("interface/RegisterUserCollectAPI.ashx", "DelUserCollect", "{\"RegisterUser\":[" + Host.b64Object("Result", "Success") + "]}");
        Activity page = host.start(new Intent(host.app, CollectsActivity.class));
        host.settle();
        assertEquals("guid-7", host.portal.last("GetCollectByUserGUID").param("UserGUID"));
        ListView list = (ListView) page.findViewById(R.id.collects_lv);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The first row's type 1 item is labelled [本地].
        assertEquals("[本地]", text(row, R.id.collects_type));
        assertEquals("城区新闻", text(row, R.id.collects_title));

        // Clicking the type 2 row opens NewsWeb with the resource GUID g2 as the ID extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent web = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.drabetro.huaihua.NewsWeb", web.getAction());
        assertEquals("g2", web.getStringExtra("ID"));

        // The right title-bar text is pressed first, then row 1 is selected and the delete button
        // is pressed.
        page.findViewById(R.id.title_bar_right_text).performClick();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        page.findViewById(R.id.collects_delcollects).performClick();
        host.settle();
        // The delete sends the collect's own ID c2, not its resource GUID.
        assertEquals("c2", host.portal.last("DelUserCollect").param("ID"));
        assertEquals(1, list.getAdapter().getCount());
        // The local ORM table loses the deleted row too, leaving one.
        assertEquals(1, Assistant.getHelper(host.app).getMode(UserCollects.class).countOf());
    }

    @Test
    public void scoreTasks() {
        storeUser();
        // Two tasks: one allowed once, and one allowed three times with one already done.
        host.answer("Interface/RegisterUserScoreAPI.ashx", "GetScoreTaskList", "{\"UserScoreList\":["
                + Host.b64Object("TaskCode", "100101", "TaskName", "新注册用户", "TaskScore", "20", "TaskWorkCount", "1", "UserTaskDoneNum", "0") + ","
                + Host.b64Object("TaskCode", "100102", "TaskName", "登录", "TaskScore", "2", "TaskWorkCount", "3", "UserTaskDoneNum", "1") + "]}");
        Activity page = host.start(new Intent(host.app, RegisterUserScoreTask.class));
        host.settle();
        assertEquals("guid-7", host.portal.last("GetScoreTaskList").param("UserGUID"));
        ListView list = (ListView) page.findViewById(R.id.user_score_list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("新注册用户+20分/次", text(first, R.id.user_score_task1));
        // A task with a work count above one gets the daily limit appended.
        assertEquals("登录+2分/次，每天允许3次", text(second, R.id.user_score_task1));
        assertEquals("当天已完成1次", text(second, R.id.user_score_task2));
        // The done-count line gets its own text colour, compared here as an ARGB int.
        assertEquals(0xFF31C37C, ((TextView) second.findViewById(R.id.user_score_task2)).getCurrentTextColor());
    }

    @Test
    public void shareMyInvitationCode() {
        // ShareSDK.sent is static, so it is cleared; otherwise earlier shares would break the
        // size-1 check.
        ShareSDK.sent.clear();
        // The code comes with surrounding spaces, and the clipboard receives it trimmed.
        Activity page = host.start(new Intent(host.app, ActivityMyInvitationCode.class).putExtra("code", " ABC123 "));
        page.findViewById(R.id.bt_invitation_copy).performClick();
        ClipboardManager clip = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clip.getText().toString());
        assertEquals("复制完成！", ShadowToast.getTextOfLatestToast());
        android.widget.GridView grid = (android.widget.GridView) page.findViewById(R.id.gvShare);
        // Picks the share platform at position 1; exactly one share is recorded, and its text
        // contains the code.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        host.settle();
        assertEquals(1, ShareSDK.sent.size());
        assertTrue(ShareSDK.sent.get(0).getText().contains("ABC123"));
    }
}
