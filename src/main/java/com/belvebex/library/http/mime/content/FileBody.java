/*
 * Sends one file from disk as a multipart part. The headers come from the file itself, with a
 * fixed octet-stream type, no charset and binary transfer encoding, and writeTo copies the file's
 * bytes.
 */
package com.belvebex.library.http.mime.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file part, sent as it is on disk under its own name.
 */
public class FileBody extends ContentBody {

    private final File file;

    public FileBody(File file) {
        super("application/octet-stream");
        this.file = file;
    }

    @Override
    public File getContent() {
        return file;
    }

    @Override
    public long getContentLength() {
        return file.length();
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    @Override
    public String getCharset() {
        return null;
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Copies in 4096-byte chunks and writes only the l bytes each read returned, so a
            // 10,000-byte file goes out as 4096, 4096 and 1808. The finally closes the file even
            // when a write throws; out is left open for its owner.
            byte[] tmp = new byte[4096];
            int l;
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            in.close();
        }
    }
}
