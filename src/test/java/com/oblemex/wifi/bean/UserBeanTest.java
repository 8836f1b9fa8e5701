/*
 * Checks that a saved user survives a restart. The user is saved, the static in-memory user is
 * cleared, and Application.onCreate is rerun as the next launch. The user, token and city are then
 * expected back in BaseApp's statics. After remove and another onCreate, the login is gone and the
 * token is empty.
 */
package com.oblemex.wifi.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belvebex.library.json.JSON;
import com.oblemex.wifi.base.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserBeanTest {

    @Test
    public void savedUserIsReadBackAtTheNextStartUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = JSON.parseObject(
                "{\"id\":\"7\",\"token\":\"tk7\",\"city_id\":\"383\",\"nickname\":\"小王\"}", UserBean.class);
        user.save(app);
        // Clearing the static first proves that the values seen after onCreate come from what save
        // stored, not from the object still in memory.
        BaseApp.mUserBean = null;
        app.onCreate(); // the next start
        assertTrue(UserBean.isLogin());
        assertEquals("7", BaseApp.mUserBean.getId());
        assertEquals("小王", BaseApp.mUserBean.getNickname());
        assertEquals("tk7", BaseApp.token);
        assertEquals("383", BaseApp.cityID);

        UserBean.remove(app); // logout
        app.onCreate();
        assertNull(BaseApp.mUserBean);
        assertFalse(UserBean.isLogin());
        assertEquals("", BaseApp.token);
    }
}
