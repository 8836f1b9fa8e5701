package com.belvebex.library.http.mime.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One part of a multipart body. The getters give the part's headers.
 */
public abstract class ContentBody {

    private final String mimeType;

    protected ContentBody(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public abstract Object getContent();

    /**
     * The byte count writeTo writes.
     */
    public abstract long getContentLength();

    /**
     * Null for a part that is not a file.
     */
    public abstract String getFileName();

    /**
     * Null when the part has no charset.
     */
    public abstract String getCharset();

    public abstract String getTransferEncoding();

    public abstract void writeTo(OutputStream out) throws IOException;
}
