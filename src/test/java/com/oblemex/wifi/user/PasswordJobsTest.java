/*
 * Robolectric tests cover registration, resetting a forgotten password, the bind mode of
 * ForgetActivity and changing the password, all against the shared stub backend. fromLogin opens a
 * screen through the login screen's link, code asks for an SMS code, and submit fills the field
 * ids these screens share and returns the toast. ChangePasswordActivity uses the same ids, with
 * edit_mobile holding the old password and no code field. Saved passwords are checked on the
 * server as MD5 hex, compared ignoring case.
 */
package com.oblemex.wifi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.user.login.ChangePasswordActivity;
import com.oblemex.wifi.user.login.ForgetActivity;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.user.login.RegiestActivity;
import com.oblemex.wifi.utils.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Register with an SMS code, reset a forgotten password, change the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    static final Backend server = Jobs.server();

    @Before
    public void setUp() {
        BaseApp.mUserBean = null;
        BaseApp.token = "";
    }

    /** The screen the login screen opens from the link with this id. */
    private static <T extends Activity> T fromLogin(int link, Class<T> cls) {
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        Jobs.click(login, link);
        // Starts the target with the intent the login screen started, as the link would.
        return Jobs.start(cls, Jobs.next(login));
    }

    /**
     * Types mobile (the old password when changing it), code (unless null) and the two passwords,
     * taps the submit button and returns the toast.
     */
    private static String submit(Activity a, String mobile, String code, String password, String again) {
        Jobs.type(a, R.id.edit_mobile, mobile);
        // Null skips the code field, for the change-password screen.
        if (code != null) {
            Jobs.type(a, R.id.edit_vertify_code, code);
        }
        Jobs.type(a, R.id.edit_password, password);
        Jobs.type(a, R.id.edit_passwordtwo, again);
        Jobs.click(a, R.id.btn_login);
        return Jobs.toast();
    }

    private static String code(Activity a, String mobile) {
        Jobs.type(a, R.id.edit_mobile, mobile);
        Jobs.click(a, R.id.tv_get_verify_code);
        return Jobs.toast();
    }

    @Test
    public void registerWithAnSmsCode() {
        RegiestActivity a = fromLogin(R.id.tv_regiest, RegiestActivity.class);
        String sent = code(a, "13911130001");
        // The stub's toast shows the code it sent, which the later submit reads back from the
        // server.
        assertEquals("验证码已发送：" + server.smsCode("13911130001"), sent);
        // The countdown starts at 59 seconds with the button disabled.
        assertEquals("59秒后重新获取", Jobs.text(a, R.id.tv_get_verify_code));
        assertFalse(a.findViewById(R.id.tv_get_verify_code).isEnabled());
        // After sixty seconds the countdown has run out and the button is usable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", Jobs.text(a, R.id.tv_get_verify_code));
        assertTrue(a.findViewById(R.id.tv_get_verify_code).isEnabled());

        assertEquals("注册成功", submit(a, "13911130001", server.smsCode("13911130001"), "newpass1", "newpass1"));
        Backend.Rec user = server.find("user", "mobile", "13911130001");
        assertTrue(Backend.md5("newpass1").equalsIgnoreCase(user.s("password")));
        // Registering also logs the user in and turns on auto login.
        assertEquals(user.s("token"), BaseApp.token);
        assertEquals(user.s("id"), UserBean.read(a).getId());
        assertTrue(new MySharedPreferences(a).getAutoLogin());
    }

    @Test
    public void resetAForgottenPasswordWithAnSmsCode() {
        Backend.Rec user = server.addUser("13911130002", "oldpass2");
        ForgetActivity a = fromLogin(R.id.tv_forgetpassword, ForgetActivity.class);
        code(a, "13911130002");
        assertEquals("密码重置成功", submit(a, "13911130002", server.smsCode("13911130002"), "newpass2", "newpass2"));
        assertTrue(Backend.md5("newpass2").equalsIgnoreCase(user.s("password")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeThePassword() {
        // Jobs.login's user has the password "123456", which the unchanged hash in
        // changePasswordChecksItsFields confirms.
        Backend.Rec user = Jobs.login("13911130003");
        ChangePasswordActivity a = Jobs.start(ChangePasswordActivity.class, null);
        assertEquals("密码修改成功", submit(a, "123456", null, "newpass3", "newpass3"));
        assertTrue(Backend.md5("newpass3").equalsIgnoreCase(user.s("password")));
        // The saved password follows the change, so a remembered login keeps working.
        assertEquals("newpass3", new MySharedPreferences(a).getPassword());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerChecksItsFields() {
        RegiestActivity a = Jobs.start(RegiestActivity.class, null);
        assertEquals("请输入手机号码", code(a, ""));
        // Checks run in this order: a ten-digit mobile, an empty code, empty passwords, a
        // mismatch, then "pass4" below the 6-to-12 range.
        assertEquals("请输入正确的手机号！", submit(a, "1391113000", "123456", "newpass4", "newpass4"));
        assertEquals("请输入验证码", submit(a, "13911130004", "", "newpass4", "newpass4"));
        assertEquals("密码不能为空！", submit(a, "13911130004", "123456", "", ""));
        assertEquals("两次输入的密码不一致！", submit(a, "13911130004", "123456", "newpass4", "newpass5"));
        assertEquals("请输入6位至12位的密码！", submit(a, "13911130004", "123456", "pass4", "pass4"));
        // Local checks pass here, but no code was requested for this number, so the server rejects
        // "123456" and creates no user.
        assertEquals("验证码不正确或已过期", submit(a, "13911130004", "123456", "newpass4", "newpass4"));
        assertNull(server.find("user", "mobile", "13911130004"));
    }

    @Test
    public void forgetAndBindChecksTheirFields() {
        Backend.Rec user = server.addUser("13911130005", "oldpass5");
        ForgetActivity a = Jobs.start(ForgetActivity.class, null);
        // A code is refused for a number with no account.
        assertEquals("该手机号还没有注册", code(a, "13911130006"));
        assertEquals("请输入正确的手机号！", submit(a, "1391113000", "123456", "newpass5", "newpass5"));
        assertEquals("请输入验证码", submit(a, "13911130005", "", "newpass5", "newpass5"));
        // Unlike registration, empty passwords here get the length message.
        assertEquals("请输入6位至12位的密码！", submit(a, "13911130005", "123456", "", ""));
        assertEquals("两次输入的密码不一致！", submit(a, "13911130005", "123456", "newpass5", "newpass6"));
        assertEquals("验证码不正确或已过期", submit(a, "13911130005", "123456", "newpass5", "newpass5"));
        // No rejected submit changed the stored hash.
        assertTrue(Backend.md5("oldpass5").equalsIgnoreCase(user.s("password")));

        // The "sso" extra opens the bind mode, where empty mobile gets the format message and the
        // hidden passwords are not checked before the code.
        ForgetActivity bind = Jobs.start(ForgetActivity.class, new Intent().putExtra("sso", "sso"));
        assertEquals("请输入正确的手机号！", submit(bind, "", "123456", "", ""));
        assertEquals("请输入验证码", submit(bind, "13911130005", "", "", ""));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void changePasswordChecksItsFields() {
        Backend.Rec user = Jobs.login("13911130007");
        ChangePasswordActivity a = Jobs.start(ChangePasswordActivity.class, null);
        // The old password is checked first, then length, then the match, and finally the server
        // compares the old password.
        assertEquals("原密码不能为空！", submit(a, "", null, "newpass7", "newpass7"));
        assertEquals("请输入6位至12位的密码！", submit(a, "123456", null, "pass7", "pass7"));
        assertEquals("两次输入的密码不一致！", submit(a, "123456", null, "newpass7", "newpass8"));
        assertEquals("原密码不正确", submit(a, "654321", null, "newpass7", "newpass7"));
        assertTrue(Backend.md5("123456").equalsIgnoreCase(user.s("password")));
    }
}
