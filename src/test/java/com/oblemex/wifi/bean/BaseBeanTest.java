/*
 * Joins the answers of BaseBean's three status predicates into one string for each code. This
 * checks that 200, 401 and 402 each select exactly one predicate and that 500 selects none.
 */
package com.oblemex.wifi.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseBeanTest {

    /** "ok|timer out|sso" as the three predicates answer for one status code. */
    private static String outcome(String statusCode) {
        BaseBean bean = new BaseBean();
        bean.setStatusCode(statusCode);
        bean.setStatusInfo("信息");
        // The toString check asserts only that the text opens with a brace.
        assertTrue(bean.toString().startsWith("{"));
        return bean.isCodeOk() + "|" + bean.isCodeTimerOut() + "|" + bean.isSsoCode();
    }

    @Test
    public void eachStatusCodeSelectsOneOutcome() {
        assertEquals("true|false|false", outcome("200"));
        assertEquals("false|true|false", outcome("401"));
        assertEquals("false|false|true", outcome("402"));
        assertEquals("false|false|false", outcome("500"));
    }
}
