/*
 * Robolectric tests cover the profile screen, binding and unbinding a sign-in service, logging out
 * from the Me tab and from the profile, and the Me tab's summary. signIn adds a user and logs in
 * through LoginJobsTest.logIn, so credentials are saved as a remembered login. Each test checks
 * the server record and the local state: the BaseApp statics, the stored UserBean and
 * MySharedPreferences. Dialogs are reached through ShadowDialog's latest dialog.
 */
package com.oblemex.wifi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.user.info.UserInfoActivity;
import com.oblemex.wifi.utils.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The profile, binding Weibo/QQ/WeChat, logging out, the Me tab's summary. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    static final Backend server = Jobs.server();

    @Before
    public void setUp() {
        BaseApp.mUserBean = null;
        BaseApp.token = "";
    }

    /** A user on the server, logged in through the login screen with "remember" ticked. */
    private static Backend.Rec signIn(String mobile) {
        // Every profile user has the same password; only the mobile differs.
        Backend.Rec user = server.addUser(mobile, "secret1");
        LoginJobsTest.logIn(mobile, "secret1");
        return user;
    }

    @Test
    public void editNicknameSexEmailAndHeadImage() throws Exception {
        Backend.Rec user = signIn("13911140001");
        UserInfoActivity a = Jobs.start(UserInfoActivity.class, null);
        Jobs.type(a, R.id.edit_name, "小明");
        Jobs.click(a, R.id.rl_sex);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        assertEquals("女", Jobs.text(a, R.id.tv_sex));
        Jobs.type(a, R.id.edit_email, "xm@example.com");
        Jobs.type(a, R.id.edit_address, "昭阳区一号");
        Jobs.click(a, R.id.iv_avatar);
        // The picked photo is uploaded, so head_url points under the stub's upload path.
        Jobs.pickPhoto(a);
        // On this screen the button saves the profile and finishes.
        Jobs.click(a, R.id.btn_login_out);
        assertEquals("保存成功", Jobs.toast());
        assertEquals("小明", user.s("nickname"));
        assertEquals("2", user.s("sex"));
        assertEquals("xm@example.com", user.s("email"));
        assertEquals("昭阳区一号", user.s("address"));
        assertTrue(user.s("head_url").startsWith(server.url() + "upload/"));
        assertEquals("小明", UserBean.read(a).getNickname());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindAndUnbindQq() {
        // Fetched unbound before login, so the bind below attaches it to this user.
        String uid = LoginJobsTest.openId("qq");
        Backend.Rec user = signIn("13911140002");
        UserInfoActivity a = Jobs.start(UserInfoActivity.class, null);
        assertEquals("点击绑定", Jobs.text(a, R.id.tv_qq));
        Jobs.click(a, R.id.bind_qq);
        assertEquals("绑定成功", Jobs.toast());
        assertEquals("已绑定", Jobs.text(a, R.id.tv_qq));
        assertEquals(uid, user.s("sso_qq"));
        // RESULT_OK tells the caller the profile changed.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The same control toggles, so a second tap unbinds.
        Jobs.click(a, R.id.bind_qq);
        assertEquals("解绑成功", Jobs.toast());
        assertEquals("点击绑定", Jobs.text(a, R.id.tv_qq));
        assertEquals("", user.s("sso_qq"));
    }

    @Test
    public void logOutFromTheMeTab() {
        signIn("13911140003");
        HomeActivity home = Jobs.start(HomeActivity.class, null);
        // Switches to the Me tab, where the logout button sits.
        Jobs.click(home, R.id.ll_person);
        Jobs.click(home, R.id.btn_out_out);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确认退出当前账号？", ((TextView) d.findViewById(R.id.dlg_message)).getText().toString());
        // Confirming clears the statics, the stored user, auto login and the saved user name.
        d.findViewById(R.id.positiveButton).performClick();
        assertEquals("未登录", Jobs.text(home, R.id.tv_user_id));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_out_out).getVisibility());
        assertNull(BaseApp.mUserBean);
        assertEquals("", BaseApp.token);
        assertNull(UserBean.read(home));
        MySharedPreferences msp = new MySharedPreferences(home);
        assertFalse(msp.getAutoLogin());
        assertEquals("", msp.getUser());
    }

    @Test
    public void logOutFromTheProfileStaysLoggedOut() {
        signIn("13911140004");
        // The controller is kept so the home screen can be paused and resumed later.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        Jobs.settle();
        Jobs.click(home, R.id.ll_person);
        Jobs.click(home, R.id.rl_user);
        Intent edit = Jobs.next(home);
        UserInfoActivity a = Jobs.start(UserInfoActivity.class, edit);
        Jobs.click(a, R.id.btn_out_out);
        assertTrue(a.isFinishing());
        // Delivers the profile screen's result to home by hand, as returning from it would.
        shadowOf(home).receiveResult(edit, shadowOf(a).getResultCode(), null);
        Jobs.settle();
        // Resuming runs home's refresh; it must start nothing and still show the logged-out state.
        c.pause().resume();
        assertNull(Jobs.next(home));
        assertEquals("未登录", Jobs.text(home, R.id.tv_user_id));
        assertNull(BaseApp.mUserBean);
        assertNull(UserBean.read(home));
        assertFalse(new MySharedPreferences(home).getAutoLogin());
    }

    @Test
    public void meTabShowsTheSummaryAndTheUnreadBadge() {
        Backend.Rec user = server.addUser("13911140005", "secret5");
        // A shop with status "0" shows as "审核中", and the message counts as unread for the badge.
        server.add("shop", "user_id", user.s("id"), "title", "小店", "status", "0");
        server.add("message", "user_id", user.s("id"), "title", "通知", "content", "欢迎");
        LoginJobsTest.logIn("13911140005", "secret5");
        HomeActivity home = Jobs.start(HomeActivity.class, null);
        Jobs.click(home, R.id.ll_person);
        assertEquals("13911140005", Jobs.text(home, R.id.tv_user_id));
        assertEquals("欢迎回来", Jobs.text(home, R.id.tv_user_Prompt));
        assertEquals("审核中", Jobs.text(home, R.id.tv_store_submanagement));
        // The right-hand drawable (index 2) is the unread marker.
        assertNotNull(((TextView) home.findViewById(R.id.tv_message)).getCompoundDrawables()[2]);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_reminder).getVisibility());
        // one message receiver of the home screen's and one of the Me tab's, though the tab resumed
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("api.4wifi.79.suncco.com.jpush")).size());
    }

    @Test
    public void profileChecksItsFields() {
        signIn("13911140006");
        UserInfoActivity a = Jobs.start(UserInfoActivity.class, null);
        // An empty nickname is checked before the email; "xh@" fails the email check and the
        // screen stays open.
        Jobs.type(a, R.id.edit_name, "");
        Jobs.click(a, R.id.btn_login_out);
        assertEquals("请填写用户昵称", Jobs.toast());
        Jobs.type(a, R.id.edit_name, "小红");
        Jobs.type(a, R.id.edit_email, "xh@");
        Jobs.click(a, R.id.btn_login_out);
        assertEquals("请填写正确的电子邮箱", Jobs.toast());
        assertFalse(a.isFinishing());
    }
}
