/*
 * Progress callback: total bytes, bytes so far, and whether the transfer finished.
 */
package com.belvebex.library.http.task;

public interface OnInnerListener {

    void onProgress(long total, long current, boolean isCompleted);

}
