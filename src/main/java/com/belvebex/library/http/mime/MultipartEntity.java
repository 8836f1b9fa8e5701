/*
 * Builds a multipart/form-data request body from name and ContentBody pairs kept in two parallel
 * lists. writeTo emits each part as a boundary line with headers, then the body and a CRLF, and
 * finishes with the closing boundary. getContentLength arrives at the same byte count by
 * rebuilding every part head, so the two methods must stay in step.
 */
package com.belvebex.library.http.mime;

import com.belvebex.library.http.mime.content.ContentBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * multipart/form-data body. Parts are written in the order they were added; a name may repeat.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private static final String CRLF = "\r\n";
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String boundary;
    /**
     * Charset of the part headers, so that names and file names may be Chinese.
     */
    private final Charset charset;
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<ContentBody> bodies = new ArrayList<ContentBody>();

    public MultipartEntity() {
        this(null, null);
    }

    /**
     * A null boundary is generated, a null charset is MIME.CHARSET.
     */
    public MultipartEntity(String boundary, Charset charset) {
        if (boundary == null) {
            StringBuilder buffer = new StringBuilder();
            Random rand = new Random();
            // Thirty characters drawn from the 64 in BOUNDARY_CHARS, using a fresh Random for each
            // entity.
            for (int i = 0; i < 30; i++) {
                buffer.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
            }
            boundary = buffer.toString();
        }
        this.boundary = boundary;
        this.charset = charset != null ? charset : MIME.CHARSET;
        // The boundary goes into the Content-Type header so the receiver can split the parts.
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, ContentBody body) {
        // names and bodies are appended together, so index i in both lists always refers to the
        // same part.
        names.add(name);
        bodies.add(body);
    }

    /**
     * The boundary line and the headers of part i, up to and with the blank line.
     */
    private byte[] partHead(int i) {
        ContentBody body = bodies.get(i);
        StringBuilder head = new StringBuilder("--").append(boundary).append(CRLF);
        head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
        if (body.getFileName() != null) {
            head.append("; filename=\"").append(body.getFileName()).append('"');
        }
        head.append(CRLF).append("Content-Type: ").append(body.getMimeType());
        if (body.getCharset() != null) {
            head.append("; charset=").append(body.getCharset());
        }
        head.append(CRLF).append("Content-Transfer-Encoding: ").append(body.getTransferEncoding());
        head.append(CRLF).append(CRLF);
        // Encoded in the entity's charset, so a non-ASCII name adds more bytes than characters,
        // and getContentLength counts those bytes.
        return head.toString().getBytes(charset);
    }

    private byte[] tail() {
        // With a generated 30-character boundary this is 2 + 30 + 2 + 2 = 36 bytes.
        return ("--" + boundary + "--" + CRLF).getBytes(charset);
    }

    @Override
    public long getContentLength() {
        long length = tail().length;
        for (int i = 0; i < bodies.size(); i++) {
            // CRLF.length() counts characters, which matches its two bytes in charsets where CR
            // and LF are single bytes, as in UTF-8.
            length += partHead(i).length + bodies.get(i).getContentLength() + CRLF.length();
        }
        return length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(partHead(i));
            bodies.get(i).writeTo(out);
            out.write(CRLF.getBytes(charset));
        }
        out.write(tail());
        out.flush();
    }

    @Override
    public InputStream getContent() {
        // Content is produced only by streaming through writeTo.
        throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
