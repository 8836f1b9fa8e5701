package com.belvebex.library.http.mime;

import java.nio.charset.Charset;

public final class MIME {

    /**
     * The charset of text parts and of part headers when none is given.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");
}
