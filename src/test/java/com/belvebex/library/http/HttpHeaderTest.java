package com.belvebex.library.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpHeaderTest {

    @Test
    public void mergeOverwritesSameNamesAndKeepsTheRest() {
        HttpHeader a = new HttpHeader();
        a.addHeader("token", "old");
        a.addHeader("city", "382");
        HttpHeader b = new HttpHeader();
        b.addHeader("token", "new");
        a.addHeader(b);
        a.addHeader((HttpHeader) null);
        assertEquals("new", a.getHeader("token"));
        assertEquals("382", a.getHeader("city"));
    }
}
