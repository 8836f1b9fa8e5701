package com.oblemex.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvebex.library.http.HttpHeader;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void passwordsTravelAsMd5Hex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMD5ofStr("123456"));
    }

    @Test
    public void signedHeaderCarriesTokenCityAndSignOfThePairsAddedSoFar() {
        BaseApp.token = "tk1";
        BaseApp.cityID = "382";
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("page", "1");
        myparams.addNameAndValue("keyword", "茶");
        HttpHeader header = myparams.GetSignHttpHeader();
        String timestamp = header.getHeader("timestamp");
        assertTrue(Math.abs(Long.parseLong(timestamp) - System.currentTimeMillis() / 1000) < 5);
        assertEquals("tk1", header.getHeader("token"));
        assertEquals("382", header.getHeader("city_id"));
        assertEquals(MD5.getMD5ofStr("keyword=茶&page=1" + timestamp + Constants.HTTP_AUTHKEY),
                header.getHeader("sign"));

        BaseApp.token = null; // logged out
        assertEquals("", myparams.GetSignHttpHeader().getHeader("token"));
    }

    @Test
    public void rememberedLoginReachesAutoLoginAndLogoutClearsIt() {
        // LoginActivity with "remember password" ticked
        MySharedPreferences msp = new MySharedPreferences(RuntimeEnvironment.getApplication());
        msp.putIsLocus(true);
        msp.putString("zhanghao", "13900000001");
        msp.putString("mima", "secret1");
        msp.putAutoLogin(true);

        // LoadingActivity at the next start
        MySharedPreferences start = new MySharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(start.getAutoLogin());
        assertEquals("13900000001", start.getUser());
        assertEquals("secret1", start.getPassword());

        // ChangePasswordActivity, then the login form's prefill
        start.putPassword("secret2");
        assertEquals("secret2", msp.getString("mima"));

        // PersonFragment logout
        msp.putUser("");
        msp.putPassword("");
        assertEquals("", start.getString("zhanghao"));
        assertEquals("", start.getPassword());
        assertEquals("", start.getString("shopId")); // never set: "" rather than null
    }
}
