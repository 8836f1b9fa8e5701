/*
 * Robolectric tests drive the login and loading screens against a shared stub backend, then check
 * what each path leaves behind: the token, the stored user, the push alias, router logins and
 * saved preferences. setUp clears the static login state before each test. logIn and tap type into
 * the mobile and password fields and click login, and tap returns the toast. openId asks the
 * sign-in service for a platform's id and unbinds it from every server user, so a test can bind it
 * afresh. Steps that are posted or delayed run only when the main looper is idled.
 */
package com.oblemex.wifi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import cn.jpush.android.api.JPushInterface;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.LoadingActivity;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.user.login.ForgetActivity;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import social.SocialSignIn;

/** Start with auto login, log in with mobile and password or Weibo/QQ/WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Each test adds users under its own mobile number, so records on this server do not clash
     * between tests.
     */
    static final Backend server = Jobs.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private MySharedPreferences msp;

    @Before
    public void setUp() {
        // Clears the statics so a token or user from an earlier test cannot stand in for this
        // test's login; the token is reset to empty rather than null because the asserts compare
        // with "".
        BaseApp.mUserBean = null;
        BaseApp.token = "";
        // Used to seed and read the saved login keys that the loading and login screens share.
        msp = new MySharedPreferences(app);
    }

    /** Opens the login screen, types mobile and password, ticks "remember" and taps login. */
    static LoginActivity logIn(String mobile, String password) {
        LoginActivity a = Jobs.start(LoginActivity.class, null);
        Jobs.type(a, R.id.edit_mobile, mobile);
        Jobs.type(a, R.id.edit_vertify_code, password);
        ((CheckBox) a.findViewById(R.id.cb_login)).setChecked(true);
        Jobs.click(a, R.id.btn_login);
        return a;
    }

    /** The open id the sign-in service gives on this platform, bound to no user on the server. */
    static String openId(String platform) {
        // A one-element array lets the callback write the uid.
        final String[] id = new String[1];
        SocialSignIn.signIn(RuntimeEnvironment.getApplication(), platform, uid -> id[0] = uid);
        // The sign-in callback may be posted, so idling runs it before id[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the field on any user already holding this id leaves the id unbound; tests that
        // want it bound set it again afterwards.
        for (Backend.Rec u : server.list("user")) {
            if (u.s("sso_" + platform).equals(id[0])) {
                u.put("sso_" + platform, "");
            }
        }
        return id[0];
    }

    /**
     * Unlike logIn, this reuses the open screen and leaves "remember" alone, so several field
     * checks can run in a row; it returns the latest toast.
     */
    private static String tap(Activity a, String mobile, String password) {
        Jobs.type(a, R.id.edit_mobile, mobile);
        Jobs.type(a, R.id.edit_vertify_code, password);
        Jobs.click(a, R.id.btn_login);
        return Jobs.toast();
    }

    @Test
    public void startLogsInWithTheRememberedPasswordOrTheSavedSsoLogin() {
        Backend.Rec user = server.addUser("13911120002", "secret2");
        // The first login saves the credentials that the loading screen later logs in with.
        logIn("13911120002", "secret2");
        String before = BaseApp.token;
        msp.putBoolean("FristEnter", true);
        BaseApp.token = "";
        Activity a = Jobs.start(LoadingActivity.class, null);
        // The server's token differs from the first login's, which shows the loading screen logged
        // in again rather than keeping the old token.
        assertFalse(before.equals(user.s("token")));
        assertEquals(user.s("token"), BaseApp.token);
        assertEquals(user.s("id"), UserBean.read(app).getId());
        assertEquals(BaseApp.token, JPushInterface.getAlias());
        // Idling three seconds lets the delayed move to the home screen fire; Jobs.next reads the
        // intent that was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), Jobs.next(a).getComponent().getClassName());

        String login = Constants.URL_LOGIN;
        // Pointing the login URL at a page makes auto login fail with a non-API answer.
        Constants.URL_LOGIN = server.url() + "navigation.html"; // a web page answers, not the API
        BaseApp.token = "";
        try {
            a = Jobs.start(LoadingActivity.class, null);
        } finally {
            // Restored in finally so later starts use the real URL even if the start throws.
            Constants.URL_LOGIN = login;
        }
        // A failed auto login leaves the token empty, but the screen still goes on to home.
        assertEquals("", BaseApp.token);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), Jobs.next(a).getComponent().getClassName());

        Backend.Rec sso = server.addUser("13911120003", "secret3");
        // The saved flag, type and open id match this user's sso_qq, so the loading screen logs in
        // through the sign-in path instead of with a password.
        sso.put("sso_qq", "qq-13911120003");
        msp.putString("ssologin", "ssologin");
        msp.putString("sso_type", "qq");
        msp.putString("open_id", "qq-13911120003");
        BaseApp.token = "";
        Jobs.start(LoadingActivity.class, null);
        assertEquals(sso.s("token"), BaseApp.token);
        assertEquals(sso.s("id"), BaseApp.mUserBean.getId());
        assertEquals(BaseApp.token, JPushInterface.getAlias());
    }

    @Test
    public void logInWithMobileAndPasswordOnWifiAlsoLogsInAtTheRouter() {
        Backend.Rec user = server.addUser("13911120001", "secret1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network as the active network makes the login also post a router
        // login.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The count before the login, so get(routers) is the entry this login adds.
        int routers = server.routerLogins().size();
        LoginActivity a = logIn("13911120001", "secret1");
        assertEquals("登录成功", Jobs.toast());
        assertEquals(user.s("token"), BaseApp.token);
        assertEquals(user.s("id"), UserBean.read(app).getId());
        assertEquals(BaseApp.token, JPushInterface.getAlias());
        assertEquals("13911120001", server.routerLogins().get(routers));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // A new login screen shows the remembered mobile, password and ticked box.
        LoginActivity again = Jobs.start(LoginActivity.class, null);
        assertEquals("13911120001", Jobs.text(again, R.id.edit_mobile));
        assertEquals("secret1", Jobs.text(again, R.id.edit_vertify_code));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_login)).isChecked());
    }

    @Test
    public void logInWithWeixinKnownToTheServer() {
        // The id starts unbound and is bound here to a fresh user, so tapping the icon finds a
        // known account.
        String uid = openId("weixin");
        Backend.Rec user = server.addUser("13911120004", "secret4");
        user.put("sso_weixin", uid);
        int routers = server.routerLogins().size();
        LoginActivity a = Jobs.start(LoginActivity.class, null);
        Jobs.click(a, R.id.iv_weixin);
        assertEquals(user.s("token"), BaseApp.token);
        assertEquals("ssologin", msp.getString("ssologin"));
        assertEquals("weixin", msp.getString("sso_type"));
        assertEquals(uid, msp.getString("open_id"));
        // The router login this path records is "13800000000", not the user's mobile.
        assertEquals("13800000000", server.routerLogins().get(routers));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void weiboLoginUnknownToTheServerBindsAPhoneNumber() {
        // Unbound, so the server knows no user for this id.
        String uid = openId("weibo");
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        Jobs.click(login, R.id.iv_weibo);
        assertEquals("该账号还没有绑定手机号，请先绑定", Jobs.toast());
        assertTrue(login.isFinishing());
        Intent bind = Jobs.next(login);
        // FORWARD_RESULT lets the bind screen's result reach whoever started the login screen.
        assertTrue((bind.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        ForgetActivity a = Jobs.start(ForgetActivity.class, bind);
        // In bind mode the password row is hidden, and the check on the parent covers its label
        // too.
        assertEquals(View.GONE, ((View) a.findViewById(R.id.edit_password).getParent()).getVisibility()); // with its label
        Jobs.type(a, R.id.edit_mobile, "13911120005");
        Jobs.click(a, R.id.tv_get_verify_code);
        // The code comes from the stub's SMS record for this number.
        Jobs.type(a, R.id.edit_vertify_code, server.smsCode("13911120005"));
        Jobs.click(a, R.id.btn_login);
        Backend.Rec user = server.find("user", "mobile", "13911120005");
        // Binding creates the user with the weibo id and the mobile as nickname, then logs them
        // in.
        assertEquals(uid, user.s("sso_weibo"));
        assertEquals("13911120005", user.s("nickname"));
        assertEquals(user.s("token"), BaseApp.token);
        assertEquals("ssologin", msp.getString("ssologin"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void loginChecksItsFields() {
        LoginActivity a = Jobs.start(LoginActivity.class, null);
        // Each tap overwrites both fields; the checks run in this order: empty mobile, a
        // seven-digit mobile, empty password, a five-character password (the minimum is 6), then a
        // wrong password once the user exists.
        assertEquals("请输入手机号码", tap(a, "", ""));
        assertEquals("手机格式不正确哦！", tap(a, "1391112", "secret6"));
        assertEquals("密码不能为空哦！", tap(a, "13911120006", ""));
        assertEquals("请输入6位数以上的密码！", tap(a, "13911120006", "12345"));
        server.addUser("13911120006", "secret6");
        assertEquals("手机号或密码错误", tap(a, "13911120006", "secret7"));
        // A rejected login keeps the screen open and leaves no token.
        assertFalse(a.isFinishing());
        assertEquals("", BaseApp.token);
    }
}
