/*
 * Checks the MD5 helper and the signed header that MyParamsUtil builds from BaseApp's token and
 * city and the pairs added so far.
 */
package com.oblemex.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvebex.library.http.HttpHeader;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void passwordsTravelAsMd5Hex() {
        // The well-known lowercase hex MD5 of "123456".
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
        // The timestamp is in seconds and must be within five seconds of now.
        assertTrue(Math.abs(Long.parseLong(timestamp) - System.currentTimeMillis() / 1000) < 5);
        assertEquals("tk1", header.getHeader("token"));
        assertEquals("382", header.getHeader("city_id"));
        // The sign is the MD5 of the pairs sorted by name ("keyword" before "page", though added
        // the other way round) and joined as name=value with "&", followed by the timestamp and
        // the auth key.
        assertEquals(MD5.getMD5ofStr("keyword=茶&page=1" + timestamp + Constants.HTTP_AUTHKEY),
                header.getHeader("sign"));

        BaseApp.token = null; // logged out
        // A null token is sent as an empty header, not as "null".
        assertEquals("", myparams.GetSignHttpHeader().getHeader("token"));
    }
}
