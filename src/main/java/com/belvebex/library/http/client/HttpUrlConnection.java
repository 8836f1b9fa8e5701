/*
 * Adapts a java.net HttpURLConnection to HttpConnection, exposing it to HttpUrlStack.httpRequest
 * and closing it when cancelled.
 */
package com.belvebex.library.http.client;

import java.net.HttpURLConnection;

public class HttpUrlConnection extends HttpConnection {

    private HttpURLConnection mHttpURLConnection;

    public HttpUrlConnection(HttpURLConnection httpURLConnection){
        mHttpURLConnection = httpURLConnection;
    }

    @Override
    public HttpURLConnection getHttpURLConnection() {
        return mHttpURLConnection;
    }

    @Override
    public void disconnect() {
        // A null connection makes this a no-op, and any exception from closing or disconnecting is
        // swallowed, so cancel never throws.
        if (mHttpURLConnection != null) {
            try {
                mHttpURLConnection.getInputStream().close();
                mHttpURLConnection.disconnect();
            } catch (Exception e) {}

        }
    }
}
