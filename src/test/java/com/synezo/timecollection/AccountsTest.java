/*
 * Drives the account screens end to end with Robolectric against the local backend from AppTest,
 * reaching each screen by following its startActivity and typing and tapping as a user would.
 * Server replies arrive on other threads, so each test waits on the main looper for a toast, a
 * label or a started activity before asserting. A successful login or registration is checked
 * through the saved user id, the chat user name and the push alias together.
 */
package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.ui.activity.CompanyLoginActivity;
import com.synezo.timecollection.ui.activity.LoginActivity;
import com.synezo.timecollection.ui.activity.MainActivity;
import com.synezo.timecollection.ui.activity.PayActivity;
import com.synezo.timecollection.ui.activity.RegisterActivity;
import com.synezo.timecollection.ui.activity.WebViewActivity;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/** Jobs J1-J6: splash and guide, log in, register, reset password, protocol page, company login. */
public class AccountsTest extends AppTest {

    /**
     * An 11-digit mobile; the 7-digit "1391234" used below is refused by the length checks of both
     * screens.
     */
    private static final String MOBILE = "13912345678";
    /**
     * The get-code button, which also shows the countdown label while it is not clickable.
     */
    private static final int CODE = R.id.tv_register_get_verification_code;

    @Test
    public void loginOpensMainWithUserChatAndPushAliasAndAWrongPasswordShowsTheServersMessage() throws Exception {
        int uid = backend.addUser(MOBILE, "secret1", "张三");
        LoginActivity login = toLogin();

        logIn(login, MOBILE, "wrong1");
        // The refusal text comes from the server reply, so the test waits for it rather than
        // reading the toast at once.
        waitUntil(() -> "密码错误".equals(toast()));
        assertEquals(-1, SynezoApplication.getUid());

        logIn(login, MOBILE, "secret1");
        // Peeking leaves the intent in place for follow(), which consumes it and builds
        // MainActivity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(uid, SharedPreferencesUtils.getInstance().getInt("user_id_2"));
        assertEquals(SynezoApplication.JIMUserName + uid, JMessageClient.getMyInfo().getUserName());
        assertEquals(String.valueOf(uid), JPushInterface.getAlias());
    }

    @Test
    public void registerWithTheSmsCodeCountsDownSixtySecondsAndOpensMainAsTheNewUser() throws Exception {
        RegisterActivity reg = register("1");
        assertEquals("注册", text(reg, R.id.tv_title_center));

        type(reg, R.id.ed_register_phone_num, MOBILE);
        askCode(reg);
        assertFalse(reg.findViewById(CODE).isClickable());
        // The countdown starts at 60 when the reply arrives; 59 seconds later the label reads 1
        // second left with the button still disabled, and one more second restores the idle label
        // and clickability.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals("1秒后重新获取", text(reg, CODE));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(reg, CODE));
        assertTrue(reg.findViewById(CODE).isClickable());

        submit(reg, backend.lastSmsCode(MOBILE), "secret1");
        waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        follow(reg, MainActivity.class);
        int uid = backend.uidOf(MOBILE);
        assertTrue(uid > 0);
        assertEquals(uid, SynezoApplication.getUid());
        // the chat account was registered and logged in, and pushes reach the new user
        assertEquals(SynezoApplication.JIMUserName + uid, JMessageClient.getMyInfo().getUserName());
        assertEquals(String.valueOf(uid), JPushInterface.getAlias());
        // A wrong password gives the chat client's refusal code, the value the next assertion also
        // expects when the user name is tried as the password.
        assertEquals(801004, chatLogin(SynezoApplication.JIMUserName + uid, "not-the-password"));
        // the chat password is not the user name, which anyone knowing the uid can make
        assertEquals(801004, chatLogin(SynezoApplication.JIMUserName + uid, SynezoApplication.JIMUserName + uid));
    }

    @Test
    public void registerReplyNamingAPageOpensItAndItsBackLeadsToMain() throws Exception {
        // The flag is static on the server class, so the finally block turns it off again for the
        // tests that follow.
        BackendServer.setRegisterPushPage(true);
        try {
            RegisterActivity reg = register("1");
            type(reg, R.id.ed_register_phone_num, MOBILE);
            askCode(reg);
            submit(reg, backend.lastSmsCode(MOBILE), "secret1");
            waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
            WebViewActivity page = follow(reg, WebViewActivity.class);
            assertEquals("递推页面", text(page, R.id.tv_title_center));
            // The page named by the reply is loaded from the local server's port.
            assertEquals("http://127.0.0.1:" + backend.getPort() + "/push.html",
                    shadowOf((WebView) page.findViewById(R.id.wv_activity_webview)).getLastLoadedUrl());
            click(page, R.id.rl_title_back);
            follow(page, MainActivity.class);
            assertTrue(page.isFinishing());
        } finally {
            BackendServer.setRegisterPushPage(false);
        }
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenLogInWithTheNewOne() throws Exception {
        backend.addUser(MOBILE, "oldpwd1", "张三");
        // Mode "2" taps the forgot-password link, so the same RegisterActivity shows the reset
        // title and hides the protocol row.
        RegisterActivity reset = register("2");
        assertEquals("忘记密码", text(reset, R.id.tv_title_center));
        assertEquals(View.GONE, reset.findViewById(R.id.layout_protocol).getVisibility());

        type(reset, R.id.ed_register_phone_num, MOBILE);
        askCode(reset);
        submit(reset, backend.lastSmsCode(MOBILE), "newpwd1");
        waitUntil(() -> shadowOf(reset).peekNextStartedActivity() != null);
        follow(reset, MainActivity.class);
        assertEquals(String.valueOf(backend.uidOf(MOBILE)), JPushInterface.getAlias());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(again, MOBILE, "oldpwd1");
        waitUntil(() -> "密码错误".equals(toast()));
        logIn(again, MOBILE, "newpwd1");
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        follow(again, MainActivity.class);
    }

    @Test
    public void protocolPageOpensInTheWebViewAndAfterItTheNextReplyStillReachesRegister() throws Exception {
        LoginActivity login = toLogin();
        click(login, R.id.tv_login_registe_user);
        ActivityController<RegisterActivity> regC = open(login, RegisterActivity.class);
        RegisterActivity reg = regC.get();
        click(reg, R.id.tv_synezo_protocol);
        // openOver pauses the register screen before the web screen starts, and the next line
        // stops it, as Android does to a screen covered by another.
        ActivityController<WebViewActivity> webC = openOver(regC, WebViewActivity.class);
        regC.stop();
        WebViewActivity web = webC.get();
        assertEquals("云谷协议", text(web, R.id.tv_title_center));
        assertEquals("http://www.agreement-host.example/ag/agreement.html",
                shadowOf((WebView) web.findViewById(R.id.wv_activity_webview)).getLastLoadedUrl());

        click(web, R.id.rl_title_back);
        assertTrue(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());
        // The lifecycle is driven as Android returns to the register screen: the page pauses, the
        // register screen restarts and resumes, then the page stops and is destroyed.
        webC.pause();
        regC.restart().resume();
        webC.stop().destroy();

        // After the page is destroyed, the code request must still move the register screen's
        // button into its countdown, which askCode waits for.
        type(reg, R.id.ed_register_phone_num, MOBILE);
        askCode(reg);
    }

    @Test
    public void companyAccountLogsInWithItsPasswordAndOpensPayAndThePersonalLinkOpensPayToo() throws Exception {
        loggedIn(MOBILE, "secret1", "张三");
        CompanyLoginActivity company = Robolectric.buildActivity(CompanyLoginActivity.class).setup().get();
        // Opening the company login sets employerFlag to 2, and the personal link below sets it to
        // 1.
        assertEquals(2, SynezoApplication.getInstance().employerFlag);
        type(company, R.id.et_company_login_number, "synezo_corp");
        type(company, R.id.et_company_login_psw, "000000");
        click(company, R.id.tv_company_login);
        waitUntil(() -> "企业账号或密码错误".equals(toast()));
        assertNull(shadowOf(company).peekNextStartedActivity());

        type(company, R.id.et_company_login_psw, "123456");
        click(company, R.id.tv_company_login);
        waitUntil(() -> shadowOf(company).peekNextStartedActivity() != null);
        // started() consumes the intent, so the one read after the personal link is a new one.
        Intent pay = started(company, PayActivity.class);
        assertEquals("登录成功", toast());
        assertEquals(5000f, pay.getFloatExtra("company_balance", -1), 0.001);
        assertEquals(9001, pay.getIntExtra("company_id", -1));
        assertTrue(pay.getStringExtra("session_id").matches("[0-9a-f]{32}"));

        click(company, R.id.tv_company_person);
        pay = started(company, PayActivity.class);
        // The personal link passes no extras, so PayActivity gets no company balance, id or
        // session.
        assertNull(pay.getExtras());
        assertEquals(1, SynezoApplication.getInstance().employerFlag);
    }

    @Test
    public void loginRefusesEmptyPhoneShortPhoneAndEmptyPasswordBeforeSending() throws Exception {
        backend.addUser(MOBILE, "secret1", "张三");
        LoginActivity login = toLogin();
        // Each refusal is read right after the tap without waiting, since these checks run before
        // any request is sent: empty phone first, then its length, then the password.
        logIn(login, "", "secret1");
        assertEquals("请输入手机号码", toast());
        logIn(login, "1391234", "secret1");
        assertEquals("手机号码格式不正确", toast());
        logIn(login, MOBILE, "");
        assertEquals("请输入密码", toast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals(-1, SynezoApplication.getUid());
    }

    @Test
    public void registerRefusesMissingInputsUntickedProtocolAndAWrongOrExpiredCode() throws Exception {
        RegisterActivity reg = register("1");
        // The code button checks only the phone: empty first, then the length of the 7-digit
        // number.
        click(reg, CODE);
        assertEquals("请先输入手机号码", toast());
        type(reg, R.id.ed_register_phone_num, "1391234");
        click(reg, CODE);
        assertEquals("手机号码长度不正确", toast());

        // Submit checks the phone format first, so with the short number still typed the empty
        // code and password go unreported; then come empty phone, empty code, empty password, a
        // password under 6 characters and an unticked protocol.
        submit(reg, "", "");
        assertEquals("手机号码格式不正确", toast());
        type(reg, R.id.ed_register_phone_num, "");
        submit(reg, "", "");
        assertEquals("请输入手机号码", toast());
        type(reg, R.id.ed_register_phone_num, MOBILE);
        submit(reg, "", "secret1");
        assertEquals("请输入验证码", toast());
        submit(reg, "123456", "");
        assertEquals("请输入密码", toast());
        submit(reg, "123456", "12345");
        assertEquals("密码不能少于6位", toast());
        // The protocol box starts ticked, so this click unticks it and the click after the refusal
        // ticks it again.
        reg.findViewById(R.id.cb_synezo_protocol).performClick();
        submit(reg, "123456", "secret1");
        assertEquals("请先阅读并同意用户协议", toast());
        reg.findViewById(R.id.cb_synezo_protocol).performClick();

        askCode(reg);
        String code = backend.lastSmsCode(MOBILE);
        // Chooses a six-digit code that differs from the one the server sent, so the server
        // refuses it.
        submit(reg, code.equals("111111") ? "222222" : "111111", "secret1");
        waitUntil(() -> "验证码错误".equals(toast()));
        assertEquals("获取验证码", text(reg, CODE));
        // Once the code has expired, even the right code is refused, and no account exists for the
        // number.
        backend.expireSmsCode(MOBILE);
        submit(reg, code, "secret1");
        waitUntil(() -> "验证码已过期，请重新获取".equals(toast()));
        assertEquals(-1, backend.uidOf(MOBILE));
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    /** RegisterActivity as the login screen opens it. */
    private RegisterActivity register(String mode) throws Exception {
        // toLogin goes through the launcher and splash; mode "1" taps the register link and any
        // other value the forgot-password link.
        LoginActivity login = toLogin();
        click(login, "1".equals(mode) ? R.id.tv_login_registe_user : R.id.tv_login_forget_password);
        return follow(login, RegisterActivity.class);
    }

    /** Asks for the SMS code; the reply starts the 60 s countdown on the button. */
    private void askCode(RegisterActivity reg) {
        click(reg, CODE);
        // The countdown label appears only after the server's reply reaches the screen, so it
        // marks that the request finished.
        waitUntil(() -> "60秒后重新获取".equals(text(reg, CODE)));
        assertTrue(backend.lastSmsCode(text(reg, R.id.ed_register_phone_num)) != null);
    }

    /**
     * Fills the code and password fields and taps finish; the phone field keeps whatever was typed
     * before.
     */
    private static void submit(RegisterActivity reg, String code, String pwd) {
        type(reg, R.id.ed_register_verification_code, code);
        type(reg, R.id.ed_register_set_pwd, pwd);
        click(reg, R.id.tv_register_finish_register);
    }
}
