/*
 * Builds and launches HTTP requests through one shared instance made by create, which pairs it
 * with an HttpUrlStack. Each request merges the instance's default headers into the per-request
 * header and fills in UTF-8 when the params carry no encoding. It then picks a DownloadTask for
 * DOWNLOAD and an HttpTask otherwise, and attaches the listener with its what code. The httpTask
 * overloads run that task at once on the static executor, while the httpTaskSync overloads only
 * wrap it in an HttpSyncTask and hand it back.
 */
package com.belvebex.library.http;

import com.belvebex.library.core.ThreadExecutor;
import com.belvebex.library.http.client.HttpStack;
import com.belvebex.library.http.client.HttpUrlStack;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.http.task.DownloadTask;
import com.belvebex.library.http.task.HttpAsyncTask;
import com.belvebex.library.http.task.HttpSyncTask;
import com.belvebex.library.http.task.HttpTask;

public class HttpHandler {

    /**
     * Default headers copied into every request's header; setHeader replaces the whole object
     * rather than merging into it.
     */
    private HttpHeader mHttpHeader = new HttpHeader();
    private String ENCODE = "UTF-8";
    private static HttpHandler INSTANCE;
    private HttpStack mHttpStack;

    /**
     *   default FixedThreadExecutor
     */
    private static ThreadExecutor mThreadExecutor = ThreadExecutor.newFixedThreadPool(3, 10);

    /**
     * Lazily builds the single instance; synchronized so two threads calling at once cannot make
     * two, and the stack is assigned only on that first call.
     */
    public static synchronized HttpHandler create(){
        if (INSTANCE == null) {
            INSTANCE = new HttpHandler();
            INSTANCE.mHttpStack = new HttpUrlStack();
        }
        return INSTANCE;
    }

    public static void configDebug(boolean debug){
        Log.isDebug = debug;
    }

    /**
     * The field is static, so this changes the executor for every instance; only tasks launched
     * after the call use it, because httpTask reads the field at launch time.
     */
    public static void setThreadExecutor(ThreadExecutor threadExecutor) {
        mThreadExecutor = threadExecutor;
    }

    public static ThreadExecutor getThreadExecutor(){return mThreadExecutor;}

    public void setHeader(HttpHeader header){
        mHttpHeader = header;
    }

    public HttpHeader getHeader(){
        return mHttpHeader;
    }

    /**
     * The shorter overloads fill the gaps with no extra header, a what code of -1 and no listener.
     */
    public HttpAsyncTask httpTask(HttpParams httpParams){
        return httpTask(httpParams, null, -1, null);
    }

    public HttpAsyncTask httpTask(HttpParams httpParams, HttpHeader httpHeader){
        return httpTask(httpParams, httpHeader, -1, null);
    }

    public HttpAsyncTask httpTask(HttpParams httpParams, OnHttpListener onHttpListener){
        return httpTask(httpParams, null, -1, onHttpListener);
    }


    public HttpAsyncTask httpTask(HttpParams httpParams, int what, OnHttpListener onHttpListener){
        return httpTask(httpParams, null, what, onHttpListener);
    }


    public HttpAsyncTask httpTask(HttpParams httpParams, HttpHeader httpHeader, int what, OnHttpListener onHttpListener){

        // Defaults are merged after the caller's entries and putAll replaces equal names, so a
        // default wins: with default Accept: xml and per-request Accept: json, xml is sent. The
        // caller's header object is changed in place.
        httpHeader = httpHeader != null ? httpHeader : new HttpHeader();
        httpHeader.addHeader(mHttpHeader);
        // The caller's params object is also changed here when it has no encoding.
        if (httpParams.getEncode() == null) { httpParams.setEncode(ENCODE); }

        HttpTask httpTask
                = httpParams.getHttpMethod() == HttpParams.HttpMethod.DOWNLOAD
                ? new DownloadTask(mHttpStack, httpHeader, httpParams)
                : new HttpTask(mHttpStack, httpHeader, httpParams);

        httpTask.setOnHttpListener(what, onHttpListener);

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(httpTask);
        // executeOnExecutor queues or starts the task right away, so the returned task is already
        // in flight.
        httpAsyncTask.executeOnExecutor(mThreadExecutor);

        return httpAsyncTask;
    }



    public HttpSyncTask httpTaskSync(HttpParams httpParams){
        return httpTaskSync(httpParams,null,-1,null);
    }

    public HttpSyncTask httpTaskSync(HttpParams httpParams, HttpHeader httpHeader){
        return httpTaskSync(httpParams,httpHeader,-1, null);
    }

    public HttpSyncTask httpTaskSync(HttpParams httpParams, OnHttpListener onHttpListener){
        return httpTaskSync(httpParams, null, -1, onHttpListener);
    }


    public HttpSyncTask httpTaskSync(HttpParams httpParams, int what, OnHttpListener onHttpListener){
        return httpTaskSync(httpParams,null,what,onHttpListener);
    }


    public HttpSyncTask httpTaskSync(HttpParams httpParams, HttpHeader httpHeader, int what, OnHttpListener onHttpListener){

        httpHeader = httpHeader != null ? httpHeader : new HttpHeader();
        httpHeader.addHeader(mHttpHeader);
        if (httpParams.getEncode() == null) { httpParams.setEncode(ENCODE); }

        HttpTask httpTask
                = httpParams.getHttpMethod() == HttpParams.HttpMethod.DOWNLOAD
                ? new DownloadTask(mHttpStack, httpHeader, httpParams)
                : new HttpTask(mHttpStack,httpHeader, httpParams);

        httpTask.setOnHttpListener(what, onHttpListener);

        // Nothing in this method sends the request; it only hands back the wrapped task.
        return new HttpSyncTask(httpTask);
    }

}
