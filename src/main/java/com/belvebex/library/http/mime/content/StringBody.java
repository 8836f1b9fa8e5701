/*
 * Holds a text part as bytes encoded once at construction, using the given charset or MIME.CHARSET
 * when none is given. It serves the byte length, the charset name, a decoded copy of the text and
 * a chunked copy of the bytes written to a stream.
 */
package com.belvebex.library.http.mime.content;

import com.belvebex.library.http.mime.MIME;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StringBody extends ContentBody {

    private final Charset charset;
    private final byte[] content;

    public StringBody(String text) {
        this(text, "text/plain", null);
    }

    public StringBody(String text, Charset charset) {
        this(text, "text/plain", charset);
    }

    public StringBody(String text, String mimeType, Charset charset) {
        super(mimeType);
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        if (charset == null) {
            charset = MIME.CHARSET;
        }
        try {
            // The length reported later counts these encoded bytes, not characters; under UTF-8,
            // for instance, "日本" becomes six bytes.
            this.content = text.getBytes(charset.name());
        } catch (IOException e) {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, and it is rethrown here as IllegalArgumentException.
            throw new IllegalArgumentException("Text charset error");
        }
        this.charset = charset;
    }

    @Override
    public String getContent() {
        String s = null;
        try {
            s = new String(this.content, this.charset.name());
        } catch (IOException ignore) {
        }
        // Null when decoding with the stored charset name fails.
        return s;
    }

    @Override
    public long getContentLength() {
        return this.content.length;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getCharset() {
        return this.charset.name();
    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream in = new ByteArrayInputStream(this.content);
        // Copies in reads of up to 4,096 bytes, so 10,000 bytes go out as 4,096, 4,096 and 1,808;
        // the stream is flushed but left open for the caller.
        byte[] tmp = new byte[4096];
        int l;
        while ((l = in.read(tmp)) != -1) {
            out.write(tmp, 0, l);
        }
        out.flush();
    }
}
