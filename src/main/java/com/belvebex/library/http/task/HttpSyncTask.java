/*
 * Runs the same request, response and body pipeline as the asynchronous variant, but
 * doInBackground executes on whatever thread calls it. Progress, success and failure values are
 * wrapped with their task in an AsyncTaskResult. They are posted to one static Handler on the main
 * looper, which hands the array back to that task's onProgress. This class never calls
 * onPreExecute or onCancelled, so the caller decides when they run. Cancellation sets a local flag
 * that stops new posts and makes already queued messages be ignored.
 */
package com.belvebex.library.http.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.belvebex.library.http.Log;
import com.belvebex.library.http.OnHttpListener;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Http同步任务，回调经主线程Handler派发
 */
public class HttpSyncTask {
    private static final String TAG = HttpSyncTask.class.getCanonicalName();

    private static final int UPDATE_DOWNLOAD = 1;
    private static final int UPDATE_UPLOAD = 2;
    private static final int UPDATE_SUCCESS = 3;
    private static final int UPDATE_FAILURE = 4;

    /**
     * Set only by cancel(). publishProgress and onProgress both read it, while doInBackground
     * reads the HttpTask's own flag instead.
     */
    private boolean isCancelled = false;
    private HttpTask mHttpTask;
    private OnInnerListener downloadListener = new OnInnerListener() {
        private long time;

        @Override
        public void onProgress(long count, long current, boolean finish) {
            final long nowTime = SystemClock.uptimeMillis();
            // Throttled to about one publish per second, but a finishing call always passes. For
            // example, after a publish at 5,000 ms a call at 5,900 is dropped and one at 6,200 is
            // posted.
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

    /**
     * Shared by all instances; each message carries its own task reference, so one handler serves
     * every task.
     */
    private static final InternalHandler mHandler = new InternalHandler();

    public HttpSyncTask(HttpTask httpTask) {
        this.mHttpTask = httpTask;
        // Registered before any request so that the HttpTask can report upload bytes through it.
        this.mHttpTask.setOnUploadListener(this.uploadListener);
    }

    public void onPreExecute() {
        Log.i(TAG, "onStart # httpWhat = " + mHttpTask.getHttpWhat());
        mHttpTask.getOnHttpListener().onStart(mHttpTask.getHttpWhat());
    }

    /**
     * Returns the result string on success and null otherwise. A null from the request, the
     * response check or the body read is reported as an IOException failure unless the HttpTask
     * was cancelled.
     */
    public Object doInBackground(Object... params) {
        try {
            HttpResponse httpResponse = mHttpTask.httpRequest();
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
            // Only IOException becomes a failure message; other exceptions propagate to the
            // caller.
            publishProgress(UPDATE_FAILURE, e);
        }

        return null;
    }

    public void onCancelled(Object result) {
        OnHttpListener onHttpListener = mHttpTask.getOnHttpListener();
        if (onHttpListener != null) onHttpListener.onCancel(mHttpTask.getHttpWhat());
    }

    public void cancel() {
        mHttpTask.cancel();
        isCancelled = true;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    private final void publishProgress(Object... values) {
        // Nothing is posted after cancel. onProgress checks again because a message posted earlier
        // may still be queued when cancel runs.
        if (!isCancelled()) {
            // The what code is unused, because the handler reads only obj.
            mHandler.obtainMessage(0, new AsyncTaskResult(this, values)).sendToTarget();
        }
    }

    protected void onProgress(Object... values) {
        if (!isCancelled()) {
            // Same layout as the asynchronous task: the code comes first, then count and current
            // for progress, the result for success, or a Throwable for failure.
            final int update = Integer.valueOf(String.valueOf(values[0]));
            final int httpWhat = mHttpTask.getHttpWhat();
            OnHttpListener listener = mHttpTask.getOnHttpListener();
            if (listener != null) {
                switch (update) {
                    case UPDATE_DOWNLOAD:
                        Log.i(TAG, "onProgress # httpWhat = " + httpWhat + ", downloadProgress = " + values[2] + "/" + values[1]);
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
                        Throwable throwable = (Throwable) values[1];
                        Log.e(TAG, "onFailure # httpWhat = " + httpWhat, throwable);
                        listener.onFailure(httpWhat, throwable);
                        break;
                }
            }
        }
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            // Bound to the main looper, so listener callbacks run on the main thread whichever
            // thread ran doInBackground.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            result.mTask.onProgress(result.mData);
        }
    }

    private static class AsyncTaskResult {
        final HttpSyncTask mTask;
        final Object[] mData;

        /**
         * The varargs array is stored by reference, so the handler sees exactly the published
         * values.
         */
        AsyncTaskResult(HttpSyncTask task, Object... data) {
            mTask = task;
            mData = data;
        }
    }
}
