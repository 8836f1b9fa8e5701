package com.belvebex.library.core;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步任务：onPreExecute在调用线程执行，doInBackground在ThreadExecutor的线程执行，
 * onProgress、onPostExecute、onCancelled在主线程执行
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Delivers progress and results on the main thread.
     */
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Used by execute(); built on first use.
     */
    private static ThreadExecutor mDefaultExecutor;

    Params[] mParams;

    private volatile boolean isCancelled = false;
    private volatile boolean isFinished = false;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onProgress(Progress... values) {
    }

    protected void onCancelled(Result result) {
    }

    protected void onPostExecute(Result result) {
    }

    /**
     * Posts the values to onProgress on the main thread. Nothing is posted once cancelled.
     */
    protected final void publishProgress(final Progress... values) {
        if (!isCancelled) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onProgress(values);
                }
            });
        }
    }

    /**
     * Only sets the flag; a running doInBackground is not interrupted. The result then goes to
     * onCancelled instead of onPostExecute.
     */
    public void cancel() {
        isCancelled = true;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isFinished() {
        return isFinished;
    }

    /**
     * Called by TaskExecutor on the worker thread just before doInBackground. Nothing reads the
     * running state, so there is nothing to mark.
     */
    void publishStart() {
    }

    /**
     * Main thread, posted by ThreadExecutor.finish.
     */
    void finish(Result result) {
        if (isCancelled) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        isFinished = true;
    }

    public final AsyncTask execute(Params... params) {
        synchronized (AsyncTask.class) {
            if (mDefaultExecutor == null) {
                mDefaultExecutor = ThreadExecutor.newFixedThreadPool(1, 2);
            }
        }
        return executeOnExecutor(mDefaultExecutor, params);
    }

    public final AsyncTask executeOnExecutor(ThreadExecutor executor, Params... params) {
        onPreExecute();
        mParams = params;
        executor.execute(this);
        return this;
    }
}
