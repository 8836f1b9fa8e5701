/*
 * Saves a response body to the file named by the request parameters, streaming it in reads of up
 * to 1,024 bytes while reporting progress, and returns the file's absolute path. Cancellation is
 * checked before the first read and after each read, and it makes the method return null.
 */
package com.belvebex.library.http.task;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.client.HttpStack;
import com.belvebex.library.http.params.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public final class DownloadTask extends HttpTask {

    private File mDownloadFile;

    public DownloadTask(HttpStack httpStack, HttpHeader httpHeader, HttpParams httpParams) {
        super(httpStack, httpHeader, httpParams);
        this.mDownloadFile = httpParams.getDownloadFile();
    }

    @Override
    public String httpResult(HttpEntity httpEntity, OnInnerListener listener) throws IOException {
        String result = null;
        if (httpEntity == null) return null;

        // Any existing file at this path is replaced, so each run starts from an empty file.
        if (mDownloadFile.exists()) mDownloadFile.delete();
        mDownloadFile.createNewFile();

        InputStream in = httpEntity.getContent();
        FileOutputStream out = new FileOutputStream(mDownloadFile);
        // Passed to the listener unchanged, including the negative value HttpEntity gives when the
        // length is unknown.
        final long count = httpEntity.getContentLength();
        long current = 0;
        try {
            if (isCancelled()) return null;

            byte[] data = new byte[1024];
            int length;
            while ((length = in.read(data)) > 0) {
                out.write(data, 0, length);

                current += length;
                // Calls inside the loop pass false; only the call after the loop passes true,
                // which lets a throttled listener emit the final total.
                listener.onProgress(count, current, false);

                // Returning here leaves the partly written file on disk, and the finally block
                // still closes both streams.
                if (isCancelled()) return null;
            }
            listener.onProgress(count, current, true);

            result = mDownloadFile.getAbsolutePath();
        } finally {
            try {
                out.close();
            } catch (Exception ignored) {
            }
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
