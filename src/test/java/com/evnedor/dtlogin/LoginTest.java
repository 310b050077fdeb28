/*
 * Robolectric tests that drive the login, SMS registration and password reset screens and check
 * what they send and store. Each test first gives `Host` canned bodies for portal endpoint and
 * method pairs, then starts a screen, types into its fields and clicks. It then reads back the
 * requests recorded by `host.portal`, the user row from `Assistant`, the "UserInfo" shared
 * preferences and the finishing state or result of each activity. A test answers an endpoint
 * before the click that uses it, and it may answer again to change the reply for a later click.
 * The static `ScoreMap` and the score endpoints are reset in `setUp`, so tests do not share award
 * rules.
 */
package com.evnedor.dtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.userscore.UserScoreMode;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtlogin.activity.ActivityForgetPwd;
import com.evnedor.dtlogin.activity.ActivityMsgYanzheng;
import com.evnedor.dtlogin.activity.InvitationCodeActivity;
import com.evnedor.dtlogin.activity.LoginActivity;
import com.evnedor.dtlogin.activity.UserProActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;

/** Logging in (password, third party), registering by SMS with the invitation step, resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Gives each test a fresh directory, so portal data written by one test never reaches the
     * next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own `Host`, rooted in a new "portal" subfolder of the temporary
        // directory.
        host = new Host(tmp.newFolder("portal"));
        // `ScoreMap` is static and outlives a test, so entries put by an earlier test would
        // otherwise still award points here.
        UserScoreConstant.ScoreMap.clear();
        // Any flow that awards a task is answered with TaskNum 0 and a successful insert, so award
        // requests succeed unless a test overrides them.
        host.answer("Interface/RegisterUserScoreAPI.ashx", "GetTaskNumByUserGUID", Host.b64Object("TaskNum", "0"));
        host.answer("Interface/RegisterUserScoreAPI.ashx", "InsertUserScore", Host.b64Object("Result", "Success", "ErrorMessage", ""));
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the `Host` built in `setUp` is released
        // each time.
        host.close();
    }

    /**
     * Wraps one encoded object in a "RegisterUser" array, which is the body shape every login and
     * register answer here uses; every call passes row as alternating keys and values.
     */
    private static String users(String... row) {
        return "{\"RegisterUser\":[" + Host.b64Object(row) + "]}";
    }

    /**
     * Answers a successful login for phone 13800000001 with score 10 and the given GUID, so later
     * assertions can tell this user apart from any stored earlier.
     */
    private void loginAnswer(String guid) {
        host.answer("Interface/RegisterUserLoginAPI.ashx", "RegisterUserLoginFunction", users("Result", "Success",
                "ID", "7", "UserGUID", guid, "UserName", "13800000001", "UserNickName", "小李", "UserPhone", "13800000001", "UserScore", "10"));
    }

    /**
     * Opens the login screen through its intent action rather than its class, so the action itself
     * is also tested.
     */
    private Activity loginScreen() {
        return host.start(new Intent("com.drabetro.huaihua.login"));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Replaces the active network on the shadow connectivity manager; passing null makes the
     * device look offline.
     */
    private void online(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    @Test
    public void aPasswordLoginStoresTheUserAwardsTheTaskAndReturns() {
        // Task 100102 has 2 as its second argument, and the expected score of 12 at the end equals
        // the answered 10 plus that 2.
        UserScoreConstant.ScoreMap.put("100102", new UserScoreMode("登录", 2, 3, "100102"));
        loginAnswer("guid-7");
        host.answer("interface/RegisterUserCollectAPI.ashx", "GetCollectByUserGUID",
                "{\"UserCollect\":[" + Host.b64Object("ID", "c1", "ResourceGUID", "news-1", "Title", "标题") + "]}");
        Activity login = loginScreen();
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.login_username_et, "13800000001");
        // The password holds a space and an ampersand, and the check below needs it to reach the
        // request parameter unchanged.
        type(login, R.id.login_userpwd_et, "pa ss&1");
        host.click(login, R.id.login_login);

        Portal.Request sent = host.portal.last("RegisterUserLoginFunction");
        assertEquals("pa ss&1", sent.param("UserPassWord"));
        assertEquals("13800000001", sent.param("UserName"));
        assertEquals("guid-7", Assistant.getUserInfoByOrm(host.app).getUserGUID());
        // Only a task present in `ScoreMap` is expected here, which is why the map was seeded
        // above.
        assertEquals("100102", host.portal.last("InsertUserScore").param("TaskCode"));
        assertEquals("12", Assistant.getUserInfoByOrm(host.app).getUserScore());
        // A `TreeSet` removes repeats and sorts its entries, so the check below does not depend on
        // the order of the requests; each entry joins the collect type and the GUID, for example
        // "1" plus "guid-7".
        java.util.Set<String> types = new java.util.TreeSet<>();
        for (Portal.Request r : host.portal.requests()) {
            if (r.url.contains("GetCollectByUserGUID")) {
                types.add(r.param("CollectType") + r.param("UserGUID"));
            }
        }
        // Exactly two distinct collect lookups must have gone out, for types 1 and 2, and both
        // must use the GUID from the login answer.
        assertEquals("[1guid-7, 2guid-7]", types.toString());
        // The one collect answered above must be saved in the local table.
        assertEquals("news-1", Assistant.getHelper(host.app).getMode(UserCollects.class).queryForAll().get(0).getResourceGUID());
        assertEquals("guid-7", host.app.getSharedPreferences("UserInfo", 0).getString("userguid", null));
        assertTrue(login.isFinishing());
        // The screen must finish with result code 200, which is the value its caller receives.
        assertEquals(200, shadowOf(login).getResultCode());
    }

    @Test
    public void theLoginFormsChecksAndAWrongPassword() {
        Activity login = loginScreen();
        // The checks run in a set order: empty user name, then empty password, then the network,
        // and only then the server.
        assertEquals("用户名不能为空！", host.click(login, R.id.login_login));
        type(login, R.id.login_username_et, "13800000001");
        assertEquals("密码不能为空！", host.click(login, R.id.login_login));
        type(login, R.id.login_userpwd_et, "wrong1");
        // Keeps the current active network so it can be put back after the offline check.
        NetworkInfo network = ((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        online(null);
        assertEquals("网络连接不可用！", host.click(login, R.id.login_login));
        // While offline, not one request may reach the portal.
        assertTrue(host.portal.requests().isEmpty());

        online(network);
        host.answer("Interface/RegisterUserLoginAPI.ashx", "RegisterUserLoginFunction",
                users("Result", "Failed", "ErrorMessage", "密码错误"));
        // The server's own error text is not shown; the screen shows a fixed message instead.
        assertEquals("密码错误，或用户名不存在！", host.click(login, R.id.login_login));
        assertNull(Assistant.getUserInfoByOrm(host.app));
        // After a failed login the most recent dialog must be closed, and the screen stays open
        // for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqWeiboAndWechatLoginsReportTheRefusedAuthorisation() {
        Activity login = loginScreen();
        for (int id : new int[]{R.id.login_qqimg, R.id.login_sinaimg, R.id.login_weixinimg}) {
            // Clears toasts from the previous button, so each loop pass sees only the message from
            // its own click.
            ShadowToast.reset();
            assertEquals("授权失败", host.click(login, id));
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        // A refused third-party authorisation must not lead to any portal request.
        assertTrue(host.portal.requests().isEmpty());
    }

    @Test
    public void registerByPhoneAndSmsCodeThenWithAnInvitationCode() {
        UserScoreConstant.ScoreMap.put("100101", new UserScoreMode("注册", 5, 1, "100101"));
        // The SMS code answered here, 4321, is the one typed below; a different code is refused,
        // as the next test shows with 1111.
        host.answer("Interface/PhoneRegisterNewAPI.ashx", "PhoneRegisterAd", users("Result", "Success", "Code", "4321"));
        host.answer("Interface/PhoneRegisterAPI.ashx", "PhoneInsertRegister", users("Result", "Success",
                "ID", "9", "UserGUID", "guid-9", "UserName", "13800000002", "UserNickName", "138****0002", "UserScore", "0"));
        Activity login = loginScreen();
        login.findViewById(R.id.login_register).performClick();
        // The first activity returned by `settle` is taken to be the screen that the click opened.
        Activity register = host.settle().get(0);
        assertTrue(register instanceof ActivityMsgYanzheng);
        type(register, R.id.etphone, "13800000002");
        host.click(register, R.id.tvhuoqu);
        assertEquals("13800000002", host.portal.last("PhoneRegisterAd").param("Phone"));
        type(register, R.id.etyanzheng, "4321");
        type(register, R.id.etpassword, "abc123");
        type(register, R.id.etrespassword, "abc123");
        register.findViewById(R.id.tvok).performClick();
        Activity invitation = host.settle().get(0);
        assertTrue(invitation instanceof InvitationCodeActivity);
        // Going on to the invitation step must finish the registration form.
        assertTrue(register.isFinishing());

        // On this screen an empty invitation code is refused, although the registration form
        // accepts an empty one.
        assertEquals("请输入邀请码", host.click(invitation, R.id.ok));
        type(invitation, R.id.et_invitationcode, "2024");
        host.click(invitation, R.id.ok);
        Portal.Request sent = host.portal.last("PhoneInsertRegister");
        assertEquals("POST", sent.method);
        // The registration must go out as a POST to the portal host that the test expects.
        assertTrue(sent.url.startsWith("http://slb.portal.example/"));
        assertEquals("4321", sent.param("Code"));
        assertEquals("abc123", sent.param("UserPassWord"));
        assertEquals("2024", sent.param("OthersInviteCode"));
        assertEquals("guid-9", Assistant.getUserInfoByOrm(host.app).getUserGUID());
        // The stored password must equal the value from `passwordDigest`, not the typed text.
        assertEquals(Assistant.passwordDigest("abc123"), host.app.getSharedPreferences("UserInfo", 0).getString("UserPassWord", null));
        assertEquals("100101", host.portal.last("InsertUserScore").param("TaskCode"));
        // After a successful registration, the last activity started must carry the
        // upload-head-image action.
        assertEquals("com.drabetro.huaihua.uploadHeadImg", host.lastStarted().getAction());
        assertTrue(invitation.isFinishing());
    }

    @Test
    public void theRegistrationRulesTheTermsAndARefusedRegistrationWithoutCode() {
        Activity register = host.start(new Intent(host.app, ActivityMsgYanzheng.class));
        // The phone checks run in order: empty first, then the number format (a 5-digit number
        // fails), then the server's answer.
        assertEquals("请先输入手机号.", host.click(register, R.id.tvhuoqu));
        type(register, R.id.etphone, "12345");
        assertEquals("手机号码格式不对.", host.click(register, R.id.tvhuoqu));
        type(register, R.id.etphone, "13800000002");
        host.answer("Interface/PhoneRegisterNewAPI.ashx", "PhoneRegisterAd", users("Result", "Failed", "ErrorMessage", "该号码已注册"));
        assertEquals("该号码已注册", host.click(register, R.id.tvhuoqu));
        // After a refused code request, the button text must change to the retry label.
        assertEquals("重新获取", ((TextView) register.findViewById(R.id.tvhuoqu)).getText().toString());
        host.answer("Interface/PhoneRegisterNewAPI.ashx", "PhoneRegisterAd", users("Result", "Success", "Code", "4321"));
        host.click(register, R.id.tvhuoqu);

        type(register, R.id.etyanzheng, "1111");
        type(register, R.id.etpassword, "abc");
        // A 3-character password is refused by the length rule named in the message, before the
        // passwords are compared.
        assertEquals("密码不能低于六位,高于十六位", host.click(register, R.id.tvok));
        type(register, R.id.etpassword, "abc123");
        type(register, R.id.etrespassword, "abc124");
        assertEquals("密码和确认密码不相同", host.click(register, R.id.tvok));
        type(register, R.id.etrespassword, "abc123");
        // With matching passwords, the typed code 1111 does not match the answered 4321 and is
        // refused.
        assertEquals("请输入正确的验证码", host.click(register, R.id.tvok));
        type(register, R.id.etyanzheng, "4321");
        type(register, R.id.invitecode, "ab");
        // The invitation code field on this form must hold digits only when it is filled in.
        assertEquals("请输入数字邀请码", host.click(register, R.id.tvok));
        assertTrue(host.unresolved.isEmpty());

        // The test expects the "ID" value of the first Abouts entry to be what the terms web view
        // loads.
        host.answer("interface/VersionsAPI.ashx", "GetAbouts", "{\"Abouts\":[" + Host.b64Object("ID", "<p>服务条款</p>") + "]}");
        register.findViewById(R.id.tvUserProtorl).performClick();
        Activity terms = host.settle().get(0);
        assertTrue(terms instanceof UserProActivity);
        assertEquals("<p>服务条款</p>", shadowOf((WebView) terms.findViewById(R.id.userpro_webview)).getLastLoadDataWithBaseURL().data);

        // Clearing the invitation code lets the form go on to the invitation screen without one.
        type(register, R.id.invitecode, "");
        register.findViewById(R.id.tvok).performClick();
        Activity invitation = host.settle().get(0);
        host.answer("Interface/PhoneRegisterAPI.ashx", "PhoneInsertRegister", users("Result", "Failed", "ErrorMessage", "验证码已过期"));
        // Cancelling still sends the registration, with an empty invitation code, and a server
        // refusal leaves no user stored and keeps the screen open.
        assertEquals("验证码已过期", host.click(invitation, R.id.cancel));
        assertEquals("", host.portal.last("PhoneInsertRegister").param("OthersInviteCode"));
        assertNull(Assistant.getUserInfoByOrm(host.app));
        assertFalse(invitation.isFinishing());
    }

    @Test
    public void resetAForgottenPasswordBySmsAndLogInAgain() {
        // Adds an existing user row; the count of 1 checked later means the login after the reset
        // must replace this row, not add a second one.
        Assistant.getHelper(host.app).getMode(UserInfoModel.class).create(new UserInfoModel("1", "guid-old", "li", "", "", "", "", "", "", "0"));
        // The reset screen takes this saved phone number for the code request, so no phone is
        // typed below.
        host.app.getSharedPreferences("UserInfo", 0).edit().putString("userphone", "13800000001").commit();
        host.answer("Interface/PhoneRegisterNewAPI.ashx", "PhoneRegisterWdAd", users("Result", "Success", "Code", "5678"));
        host.answer("Interface/PhoneRegisterAPI.ashx", "PhoneUserUpdateWjPSW", users("Result", "Success"));
        loginAnswer("guid-7");
        Activity login = loginScreen();
        login.findViewById(R.id.login_forget_pwd).performClick();
        Activity reset = host.settle().get(0);
        assertTrue(reset instanceof ActivityForgetPwd);
        assertEquals("忘记密码", ((TextView) reset.findViewById(R.id.command_title)).getText().toString());
        // The click must report the answered code 5678.
        assertEquals("5678", host.click(reset, R.id.tv_forget_huoqu));
        assertEquals("13800000001", host.portal.last("PhoneRegisterWdAd").param("Phone"));

        type(reset, R.id.et_forget_code, "5678");
        type(reset, R.id.et_forget_pwd, "newpass1");
        type(reset, R.id.et_forget_pwd2, "newpass1");
        host.click(reset, R.id.tv_forget_ok);
        assertEquals("newpass1", host.portal.last("PhoneUserUpdateWjPSW").param("UserNewPassWord"));
        // After the reset, the screen must log in again with the new password.
        assertEquals("newpass1", host.portal.last("RegisterUserLoginFunction").param("UserPassWord"));
        assertEquals("guid-7", Assistant.getUserInfoByOrm(host.app).getUserGUID());
        assertEquals(1, Assistant.getHelper(host.app).getMode(UserInfoModel.class).countOf());
        assertEquals(Assistant.passwordDigest("newpass1"), host.app.getSharedPreferences("UserInfo", 0).getString("UserPassWord", null));
        assertTrue(reset.isFinishing());
        assertEquals(200, shadowOf(reset).getResultCode());
    }

    @Test
    public void changingThePasswordFromTheUserCentreWithACodeFromEarlier() {
        // The "xiugai" extra turns the same screen into the change-password form: its title
        // changes and the phone number must be typed.
        Activity change = host.start(new Intent(host.app, ActivityForgetPwd.class).putExtra("xiugai", "修改密码"));
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.command_title)).getText().toString());
        assertEquals("号码不能为空！", host.click(change, R.id.tv_forget_ok));
        type(change, R.id.et_forget_phone, "13800000001");
        assertEquals("验证码不能为空！", host.click(change, R.id.tv_forget_ok));
        type(change, R.id.et_forget_code, "5678");
        type(change, R.id.et_forget_pwd, "newpass1");
        type(change, R.id.et_forget_pwd2, "newpass2");
        // Two different new passwords are refused before any request is sent.
        assertEquals("两次密码不一致", host.click(change, R.id.tv_forget_ok));
        type(change, R.id.et_forget_pwd2, "newpass1");
        host.answer("Interface/PhoneRegisterAPI.ashx", "PhoneUserUpdateWjPSW", users("Result", "Failed", "ErrorMessage", "验证码错误"));
        // A refusal from the server passes its error message through unchanged, unlike a failed
        // login.
        assertEquals("验证码错误", host.click(change, R.id.tv_forget_ok));

        // Answering again changes the reply for the next click, so the same form that was refused
        // now succeeds and goes on to log in.
        host.answer("Interface/PhoneRegisterAPI.ashx", "PhoneUserUpdateWjPSW", users("Result", "Success"));
        loginAnswer("guid-7");
        host.click(change, R.id.tv_forget_ok);
        assertEquals("guid-7", Assistant.getUserInfoByOrm(host.app).getUserGUID());
        assertTrue(change.isFinishing());
    }
}
