/*
 * Runs one HTTP request through an HttpStack, follows 301 and 302 redirects, and reads the
 * response body into a string while reporting progress. Callers call httpRequest, pass its
 * response to httpResponse, then hand the entity to httpResult. The volatile cancel flag is
 * checked between these steps and inside the read loop, so cancel() from another thread stops
 * further work and also cancels the connection currently held.
 */
package com.belvebex.library.http.task;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.Log;
import com.belvebex.library.http.OnHttpListener;
import com.belvebex.library.http.client.HttpConnection;
import com.belvebex.library.http.client.HttpStack;
import com.belvebex.library.http.params.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

public class HttpTask {

    private static final String TAG = HttpTask.class.getName();

    /**
     * Stays -1 until setOnHttpListener stores an id; it is only returned by the getter and written
     * to the log.
     */
    private int mHttpWhat = -1;

    /**
     * Volatile so a cancel() made on another thread is seen by the request steps and the read
     * loop.
     */
    private volatile boolean isCancelled = false;

    private HttpStack mHttpStack;
    private HttpHeader mHttpHeader;
    private HttpParams mHttpParams;
    private OnInnerListener mOnUploadListener;
    private OnHttpListener mOnHttpListener;
    /**
     * Replaced on every httpRequest call, including each redirect, so cancel() reaches only the
     * latest connection.
     */
    private HttpConnection mHttpConnection;

    public HttpTask(HttpStack httpStack, HttpHeader httpHeader, HttpParams httpParams) {
        mHttpStack = httpStack;
        mHttpHeader = httpHeader;
        mHttpParams = httpParams;
    }

    public void setOnHttpListener(int httpWhat, OnHttpListener onHttpListener) {
        mHttpWhat = httpWhat;
        mOnHttpListener = onHttpListener;
    }

    public int getHttpWhat() {
        return mHttpWhat;
    }

    public OnHttpListener getOnHttpListener() {
        return mOnHttpListener;
    }

    void setOnUploadListener(OnInnerListener onUploadListener) {
        mOnUploadListener = onUploadListener;
    }

    /**
     * The flag is set before the connection check, so a cancel that comes before any connection
     * exists still stops httpRequest later.
     */
    public void cancel() {
        isCancelled = true;
        if (mHttpConnection != null)
            mHttpConnection.cancel();
        Log.i(TAG, "cancel # httpWhat = " + mHttpWhat);
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Returns null when the task is cancelled, either before the connection is opened or after
     * opening but before sending.
     */
    public final HttpResponse httpRequest() throws IOException {
        HttpResponse httpResponse = null;
        if (!isCancelled()) {
            mHttpConnection = mHttpStack.openConnection(mHttpHeader, mHttpParams, mOnUploadListener);
            if (!isCancelled()) {
                httpResponse = mHttpStack.httpRequest(mHttpConnection);
            }
        }
        return httpResponse;
    }

    /**
     * A status below 300 returns the entity. A 301 or 302 with Location stores the new URL in the
     * params, copies Set-Cookie into a Cookie header, then requests again and recurses, so a 302
     * followed by 200 yields the second response's entity. Any other status throws IOException
     * carrying the status line.
     */
    public final HttpEntity httpResponse(HttpResponse response) throws IOException {
        HttpEntity httpEntity;
        StatusLine statusLine = response.getStatusLine();
        Log.i(TAG, "httpResponse # statusLine = " + statusLine.toString());
        int statusCode = statusLine.getStatusCode();
        // 检测请求执行情况
        if (statusCode < 300) {
            httpEntity = response.getEntity();
        } else if (statusCode == 301 || statusCode == 302) {// 301 302
            if (response.containsHeader("Location")) {
                String location = response.getFirstHeader("Location").getValue();
                // This changes the shared params, so any later httpRequest on this task goes to
                // the redirected URL.
                mHttpParams.setHttpUrl(location);
                if (response.containsHeader("Set-Cookie")) {
                    mHttpHeader.addHeader("Cookie", response.getFirstHeader("Set-Cookie").getValue());
                }
                HttpResponse redirect = httpRequest();
                // null when the task was cancelled while following the redirect
                httpEntity = redirect == null ? null : httpResponse(redirect);
            } else {
                throw new IOException(statusLine.toString());
            }
        } else {
            throw new IOException(statusLine.toString());
        }
        return httpEntity;
    }

    /**
     * Copies the body in 1024-byte chunks into memory. After each chunk it calls onProgress with
     * completed false, then calls it once more with true before decoding with the params'
     * encoding. Returns null for a null entity or for a cancel made before or during reading. The
     * total comes from getContentLength and may be negative when the length is unknown.
     */
    public String httpResult(HttpEntity httpEntity, OnInnerListener onDownloadListener) throws IOException {
        String httpResult = null;
        if (httpEntity != null) {
            long current = 0;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            InputStream inputStream = httpEntity.getContent();
            long total = httpEntity.getContentLength();
            try {
                if (!isCancelled()) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                        current += len;
                        onDownloadListener.onProgress(total, current, false);
                        // a cancelled download yields no result
                        if (isCancelled()) {
                            return null;
                        }
                    }
                    onDownloadListener.onProgress(total, current, true);
                    httpResult = new String(outputStream.toByteArray(), mHttpParams.getEncode());
                }
            } finally {
                // Both streams are closed on every exit, including the early return on cancel;
                // close errors are swallowed so they cannot hide the read result.
                try {
                    outputStream.close();
                } catch (Exception e) {
                    // ignore
                }
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return httpResult;
    }

}
