/*
 * Sends an HTTP request over HttpURLConnection and turns the reply into an Apache HttpResponse.
 * openConnection sets timeouts, copies the headers plus Accept-Encoding: gzip, and picks the
 * method from the params. For POST and UPLOAD it writes the body immediately. httpRequest must
 * then be called with the returned connection to read the status, headers and body. Outgoing
 * bodies are wrapped in GZIPEntity, and replies whose Content-Encoding lists gzip are wrapped in
 * it as well.
 */
package com.belvebex.library.http.client;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.Log;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.http.task.OnInnerListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpUrlStack implements HttpStack{

    private static final String ACCEPT_ENCODING = "Accept-Encoding";
    private static final String ENCODING_GZIP = "gzip";

    private static final String TAG="com.belvebex.library.http.client.HttpUrlStack";
    /**
     * Used as both the connect and the read timeout, in milliseconds, so each is one minute.
     */
    private static final int SOCKET_OPERATION_TIMEOUT = 60000;

    @Override
    public HttpConnection openConnection(HttpHeader httpHeader, HttpParams httpParams, OnInnerListener uploadListener) throws IOException {

        // openConnection on the URL only builds the connection object; no network traffic happens
        // until the body is written or the response code is read.
        HttpURLConnection httpURLConnection =
                (HttpURLConnection) new URL(httpParams.getConnectUrl()).openConnection();

        httpURLConnection.setConnectTimeout(SOCKET_OPERATION_TIMEOUT);
        httpURLConnection.setReadTimeout(SOCKET_OPERATION_TIMEOUT);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoInput(true);
        // Chunked streaming is set in addBodyIfExists, only when a body is sent.
        // HTTPS connections use the platform's default certificate and hostname checks

        httpHeader.addHeader(ACCEPT_ENCODING, ENCODING_GZIP);
        // Accept-Encoding: gzip was just added to the caller's header object, so it is sent with
        // the rest. Only the names are passed to Log, so no credential is written there.
        Iterator iterator  = httpHeader.nameSet().iterator();
        while (iterator.hasNext()) {
            String name = (String)iterator.next();
            String value = httpHeader.getHeader(name);

            httpURLConnection.addRequestProperty(name, value);
            Log.i(TAG ,"Header # " + name);
        }

        // Headers and method must be set here, before addBodyIfExists calls getOutputStream,
        // because once the connection is made they can no longer be changed. A null method makes
        // this switch throw NullPointerException.
        switch(httpParams.getHttpMethod()) {
            case DOWNLOAD:
                httpURLConnection.setRequestMethod("GET");
                break;
            case UPLOAD:
                httpURLConnection.setRequestMethod("POST");
                addBodyIfExists(httpURLConnection, httpParams.getMultipartEntity(uploadListener));
                break;
            case POST:
                httpURLConnection.setRequestMethod("POST");
                addBodyIfExists(httpURLConnection, httpParams.getEncodedFormEntity());
                break;
            case GET:
                httpURLConnection.setRequestMethod("GET");
        }

        return new HttpUrlConnection(httpURLConnection);
    }

    /**
     * A null entity, as when the params supply no body, leaves the request bodiless and
     * unconnected. Otherwise a chunk length of 0 makes the platform use its default chunk size, so
     * the body length need not be known first.
     */
    private void addBodyIfExists(HttpURLConnection connection, HttpEntity httpEntity) throws IOException {

        if (httpEntity != null) {
            httpEntity = new GZIPEntity(httpEntity);
            connection.setChunkedStreamingMode(0);
            connection.setDoOutput(true);
            // The Content-Type header is added before getOutputStream, because that call connects
            // and sends the headers.
            connection.addRequestProperty(httpEntity.getContentType().getName(),
                    httpEntity.getContentType().getValue());

            OutputStream out = connection.getOutputStream();
            // The whole entity is written and the stream closed here, inside openConnection,
            // before any response is read.
            httpEntity.writeTo(out);
            out.close();
        }
    }

    @Override
    public HttpResponse httpRequest(HttpConnection httpConnection) throws IOException {
        HttpURLConnection connection = httpConnection.getHttpURLConnection();
        int code = -1;
        try {
            // getResponseCode sends the request if it was not sent yet and waits for the status
            // line. Any exception is dropped and the code stays -1, the same value
            // HttpURLConnection returns for a reply that is not valid HTTP; both cases end in the
            // IOException below.
            code = connection.getResponseCode();
        }catch (Exception e){}

        if (code == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }else {
            // The status line is always labelled HTTP/1.1, whatever version the server answered
            // with.
            StatusLine responseStatus = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage());
            HttpResponse httpResponse = new BasicHttpResponse(responseStatus);
            httpResponse.setEntity(entityFromConnection(connection));
            if (connection.getHeaderFields() != null) {
                Iterator iterator = connection.getHeaderFields().entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    // HttpURLConnection lists the status line under a null key, which is skipped
                    // here. Only element 0 of each value list is kept, so a name sent twice, such
                    // as two Set-Cookie lines, becomes a single header.
                    if (entry != null && entry.getKey() != null) {
                        Header header = new BasicHeader((String)entry.getKey(), (String)((List)entry.getValue()).get(0));
                        httpResponse.addHeader(header);
                    }
                }
            }

            return httpResponse;

        }
    }

    private HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity basicHttpEntity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // getInputStream throws IOException for error statuses such as 404, and the error
            // stream is then used so the error body can still be read; that stream may be null.
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            inputStream = connection.getErrorStream();
        }

        basicHttpEntity.setContent(inputStream);
        // getContentLength reports -1 when the server sends no length.
        basicHttpEntity.setContentLength(connection.getContentLength());
        basicHttpEntity.setContentEncoding(connection.getContentEncoding());
        basicHttpEntity.setContentType(connection.getContentType());
        HttpEntity entity = basicHttpEntity;
        Header contentEncoding = basicHttpEntity.getContentEncoding();
        // Each comma-separated Content-Encoding element is compared to gzip ignoring case, and the
        // entity is wrapped once at the first match: "deflate, gzip" matches on its second
        // element.
        if(contentEncoding != null) {
            HeaderElement[] headerElements = contentEncoding.getElements();

            for(int i = 0; i < headerElements.length; ++i) {
                HeaderElement headerElement = headerElements[i];
                if(headerElement.getName().equalsIgnoreCase(ENCODING_GZIP)) {
                    entity = new GZIPEntity(entity);
                    break;
                }
            }
        }

        return entity;
    }


    public class IgnoreCertificationTrustManger implements X509TrustManager{

        private X509Certificate[] certificates;

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            if(this.certificates == null) {
                this.certificates = x509Certificates;
            }

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            if(certificates == null) {
                certificates = x509Certificates;
            }

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }


    public class IgnoreHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            return true;
        }
    }

}
