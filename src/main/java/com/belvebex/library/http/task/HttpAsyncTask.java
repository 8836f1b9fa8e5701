/*
 * Runs an HttpTask through request, response check and body reading, and turns each outcome into a
 * numbered progress message that onProgress maps onto OnHttpListener calls. Download and upload
 * byte counts arrive through two throttled inner listeners. The upload listener is registered on
 * the HttpTask at construction, and the download listener is passed into httpResult. Each
 * published array starts with an update code: progress adds count and then current, success adds
 * the result string, and failure adds a Throwable. Once the HttpTask is cancelled, no failure or
 * success message is published.
 */
package com.belvebex.library.http.task;

import android.os.SystemClock;

import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.Log;
import com.belvebex.library.http.OnHttpListener;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Http异步线程
 */
public class HttpAsyncTask extends AsyncTask<Object, Object, Object> {
    private static final String TAG = HttpAsyncTask.class.getCanonicalName();

    /**
     * Update codes placed in values[0]; they must match the cases in onProgress.
     */
    private static final int UPDATE_DOWNLOAD = 1;
    private static final int UPDATE_UPLOAD = 2;
    private static final int UPDATE_SUCCESS = 3;
    private static final int UPDATE_FAILURE = 4;

    private HttpTask mHttpTask;
    /**
     * Each listener keeps its own timestamp, so download and upload throttling do not interfere
     * with each other.
     */
    private OnInnerListener downloadListener = new OnInnerListener() {
        private long time;

        @Override
        public void onProgress(long count, long current, boolean finish) {
            final long nowTime = SystemClock.uptimeMillis();
            // Publishes at most about once per second unless finish is set. With the last publish
            // at 5,000 ms, a call at 5,400 is dropped, one at 6,001 goes through, and a finishing
            // call goes through regardless.
            if (nowTime - time > 1000 || finish) {
                time = nowTime;
                publishProgress(UPDATE_DOWNLOAD, count, current);
            }
        }
    };
    protected OnInnerListener uploadListener = new OnInnerListener() {
        private long time;

        @Override
        public void onProgress(long count, long current, boolean finish) {
            final long nowTime = SystemClock.uptimeMillis();
            if (nowTime - time > 1000 || finish) {
                time = nowTime;
                publishProgress(UPDATE_UPLOAD, count, current);
            }
        }
    };

    public HttpAsyncTask(HttpTask httpTask) {
        this.mHttpTask = httpTask;
        // Registered before execution so that the HttpTask can report bytes sent through it.
        this.mHttpTask.setOnUploadListener(this.uploadListener);
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onStart # httpWhat = " + mHttpTask.getHttpWhat());
        mHttpTask.getOnHttpListener().onStart(mHttpTask.getHttpWhat());
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            HttpResponse httpResponse = mHttpTask.httpRequest();
            // Each stage checks cancellation before treating a null as a failure, so a cancelled
            // run returns null without a failure message.
            if (mHttpTask.isCancelled() || httpResponse == null) {
                if (!mHttpTask.isCancelled()) {
                    publishProgress(UPDATE_FAILURE, new IOException("数据读取失败"));
                }
                return null;
            }

            HttpEntity httpEntity = mHttpTask.httpResponse(httpResponse);
            if (mHttpTask.isCancelled() || httpEntity == null) {
                if (!mHttpTask.isCancelled()) {
                    publishProgress(UPDATE_FAILURE, new IOException("数据读取失败"));
                }
                return null;
            }

            String result = mHttpTask.httpResult(httpEntity, this.downloadListener);
            if (mHttpTask.isCancelled() || result == null) {
                if (!mHttpTask.isCancelled()) {
                    publishProgress(UPDATE_FAILURE, new IOException("数据读取失败"));
                }
                return null;
            }

            publishProgress(UPDATE_SUCCESS, result);
            return result;
        } catch (IOException e) {
            publishProgress(UPDATE_FAILURE, e);
        }

        return null;
    }

    @Override
    public void cancel() {
        // Both are cancelled because doInBackground tests the HttpTask's flag while onProgress
        // tests this task's own flag.
        mHttpTask.cancel();
        super.cancel();
    }

    @Override
    protected void onCancelled(Object result) {
        OnHttpListener onHttpListener = mHttpTask.getOnHttpListener();
        if (onHttpListener != null) onHttpListener.onCancel(mHttpTask.getHttpWhat());
    }

    @Override
    protected void onProgress(Object... values) {
        if (!isCancelled()) {
            // values[0] is turned into text and then back into an int, so it accepts the boxed
            // Integer codes published above.
            final int update = Integer.valueOf(String.valueOf(values[0]));
            final int httpWhat = mHttpTask.getHttpWhat();
            OnHttpListener listener = mHttpTask.getOnHttpListener();
            if (listener != null) {
                switch (update) {
                    case UPDATE_DOWNLOAD:
                        Log.i(TAG, "onProgress # httpWhat = " + httpWhat + ", downloadProgress = " + values[2] + "/" + values[1]);
                        // values[1] is the total and values[2] the running count, so the log
                        // prints current/total, for example 3072/10240.
                        listener.onProgress(httpWhat, OnHttpListener.ProgressType.DOWNLOAD, Long.valueOf(String.valueOf(values[1])), Long.valueOf(String.valueOf(values[2])));
                        break;
                    case UPDATE_UPLOAD:
                        Log.i(TAG, "onProgress # httpWhat = " + httpWhat + ", uploadProgress = " + values[2] + "/" + values[1]);
                        listener.onProgress(httpWhat, OnHttpListener.ProgressType.UPLOAD, Long.valueOf(String.valueOf(values[1])), Long.valueOf(String.valueOf(values[2])));
                        break;
                    case UPDATE_SUCCESS:
                        Log.i(TAG, "onSuccess # httpWhat = " + httpWhat + ", result = " + values[1]);
                        listener.onSuccess(httpWhat, String.valueOf(values[1]));
                        break;
                    case UPDATE_FAILURE:
                        // Only failure messages put a Throwable at index 1, and the cast relies on
                        // that.
                        Throwable throwable = (Throwable) values[1];
                        Log.e(TAG, "onFailure # httpWhat = " + httpWhat, throwable);
                        listener.onFailure(httpWhat, throwable);
                        break;
                }
            }
        }
    }
}
