/*
 * Wraps an open connection so it can be cancelled; a subclass supplies disconnect and overrides
 * whichever getter matches its underlying connection, the other returning null.
 */
package com.belvebex.library.http.client;

import android.os.Looper;

import java.net.HttpURLConnection;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class HttpConnection {

    /**
     * Disconnects; on the main thread this is done on a separate thread.
     */
    public void cancel(){
        // Android rejects network work on the main thread, so there the blocking close runs on a
        // new CancelThread; on any other thread it runs inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new CancelThread().start();
        }else {
            disconnect();
        }
    }

    public HttpUriRequest getHttpUriRequest(){
        return null;
    }

    public HttpURLConnection getHttpURLConnection(){
        return null;
    }

    public abstract void disconnect();


    class CancelThread extends Thread{
        @Override
        public void run() {
            disconnect();
        }
    }

}
