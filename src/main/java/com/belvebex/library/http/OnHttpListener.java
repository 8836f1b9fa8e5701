/*
 * Callback for a request's life cycle, each call carrying the what code given with the request;
 * subclasses must implement success and failure, while the other callbacks default to doing
 * nothing.
 */
package com.belvebex.library.http;

public abstract class OnHttpListener {

    public void onStart(int what){}

    public abstract void onSuccess(int what, String result);

    public abstract void onFailure(int what, Throwable e);

    public void onProgress(int what, ProgressType progressType, long totalSize, long progressSize){}

    public void onCancel(int what){}

    /**
     *
     *   DOWNLOAD  下载
     *   UPLOAD    上传
     */
    public enum ProgressType{
        DOWNLOAD, UPLOAD
    }

}
