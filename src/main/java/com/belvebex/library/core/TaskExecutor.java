/*
 * Worker thread that repeatedly takes AsyncTasks from a queue shared with its ThreadExecutor, runs
 * them at background priority and hands each result back through finish. Idle waits are bounded by
 * the executor's alive time, and on timeout the executor decides through threadTimeOut whether
 * this thread should end.
 */
package com.belvebex.library.core;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * 线程池真正的执行队列消息，即异步消息<br/>
 * 
 */
public final class TaskExecutor extends Thread {
    private ThreadExecutor  mExecutor;
    private BlockingQueue<AsyncTask<?, ?, ?>>   mTaskQueue;

    private boolean         isDestory = false;

    TaskExecutor(ThreadExecutor executor, BlockingQueue<AsyncTask<?, ?, ?>> taskQueue) {
        this.mExecutor = executor;
        this.mTaskQueue = taskQueue;
    }

    /**
     * The flag is set before interrupting so that a thread blocked in poll sees it when the
     * InterruptedException arrives and exits; an interrupt without the flag is ignored and the
     * loop continues.
     */
    protected void destory() {
        isDestory = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                AsyncTask task = mTaskQueue.poll(mExecutor.getAliveTime(),
                        mExecutor.getTimeUnit());
                if (task == null) {
                    // An idle timeout ends the loop only if the executor agrees or destory was
                    // called.
                    if (mExecutor.threadTimeOut(this) || isDestory) {
                        break;
                    }
                    continue;
                }
                task.publishStart();
                // Cancelled tasks skip doInBackground but are still passed to finish, with a null
                // result.
                if (task.isCancelled()) {
                    mExecutor.finish(task, null);
                } else {
                    mExecutor.finish(task, task.doInBackground(task.mParams));
                }
            } catch (InterruptedException e) {
                if (isDestory) {
                    break;
                }
            }
        }
    }
}
