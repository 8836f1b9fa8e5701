package com.belvebex.library.core;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 线程池：任务进入队列，由TaskExecutor线程取出执行；结果回到主线程<br/>
 * Threads start as work arrives, up to maxThreads. A thread above the core count ends after
 * staying idle for the alive time.
 */
public class ThreadExecutor {

    private static final long ALIVE_TIME = 30;

    private final int mCoreThreads;
    private final int mMaxThreads;
    private final BlockingQueue<AsyncTask<?, ?, ?>> mTaskQueue = new LinkedBlockingQueue<AsyncTask<?, ?, ?>>();
    private final ArrayList<TaskExecutor> mThreads = new ArrayList<TaskExecutor>();
    /**
     * Tasks queued or running; more of them than threads starts another thread.
     */
    private int mPending = 0;

    private ThreadExecutor(int coreThreads, int maxThreads) {
        mCoreThreads = coreThreads;
        mMaxThreads = maxThreads;
    }

    public static ThreadExecutor newFixedThreadPool(int coreThreads, int maxThreads) {
        return new ThreadExecutor(coreThreads, maxThreads);
    }

    synchronized void execute(AsyncTask<?, ?, ?> task) {
        mPending++;
        mTaskQueue.offer(task);
        if (mPending > mThreads.size() && mThreads.size() < mMaxThreads) {
            TaskExecutor thread = new TaskExecutor(this, mTaskQueue);
            mThreads.add(thread);
            thread.start();
        }
    }

    long getAliveTime() {
        return ALIVE_TIME;
    }

    TimeUnit getTimeUnit() {
        return TimeUnit.SECONDS;
    }

    /**
     * Only threads above the core count end, so the core threads keep serving the queue.
     */
    synchronized boolean threadTimeOut(TaskExecutor thread) {
        if (mThreads.size() > mCoreThreads) {
            mThreads.remove(thread);
            return true;
        }
        return false;
    }

    void finish(final AsyncTask task, final Object result) {
        synchronized (this) {
            mPending--;
        }
        AsyncTask.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                task.finish(result);
            }
        });
    }
}
