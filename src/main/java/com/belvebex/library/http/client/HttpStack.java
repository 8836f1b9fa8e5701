package com.belvebex.library.http.client;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.http.task.OnInnerListener;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Opens a connection with the headers and the body of the params, then reads its response.
 */
public interface HttpStack {

    HttpConnection openConnection(HttpHeader httpHeader, HttpParams httpParams, OnInnerListener uploadListener) throws IOException;

    HttpResponse httpRequest(HttpConnection httpConnection) throws IOException;
}
