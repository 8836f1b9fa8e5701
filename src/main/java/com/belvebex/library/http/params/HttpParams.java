package com.belvebex.library.http.params;

import com.belvebex.library.http.mime.UploadEntity;
import com.belvebex.library.http.mime.content.ContentBody;
import com.belvebex.library.http.mime.content.FileBody;
import com.belvebex.library.http.mime.content.StringBody;
import com.belvebex.library.http.task.OnInnerListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * The URL, the method and the parameters of one request. GET and DOWNLOAD send the text
 * parameters in the query; POST sends them as a form body; UPLOAD sends them with the files as a
 * multipart body.
 */
public class HttpParams {

    public enum HttpMethod {
        GET, POST, UPLOAD, DOWNLOAD
    }

    private String httpUrl;
    private HttpMethod httpMethod = HttpMethod.GET;
    /**
     * Null until HttpHandler sets its default.
     */
    private String encode;
    private File downloadFile;

    /**
     * Text parameters in the order they were put; putting a name again replaces its value.
     */
    protected Map<String, ContentBody> urlParams = new LinkedHashMap<String, ContentBody>();
    /**
     * File parameters; a name may repeat, each file is its own part.
     */
    private ArrayList<String> fileNames = new ArrayList<String>();
    private ArrayList<File> files = new ArrayList<File>();

    public HttpParams() {
    }

    public HttpParams(String url, HttpMethod method) {
        httpUrl = url;
        httpMethod = method;
    }

    /**
     * A null value leaves the parameter out.
     */
    public void put(String name, String value) {
        if (value != null) urlParams.put(name, new StringBody(value));
    }

    public void put(String name, File file) {
        fileNames.add(name);
        files.add(file);
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public File getDownloadFile() {
        return downloadFile;
    }

    /**
     * For GET and DOWNLOAD the URL with the text parameters added to its query; otherwise the URL.
     */
    public String getConnectUrl() {
        if ((httpMethod == HttpMethod.GET || httpMethod == HttpMethod.DOWNLOAD) && !urlParams.isEmpty()) {
            return httpUrl + (httpUrl.contains("?") ? "&" : "?") + getQuery();
        }
        return httpUrl;
    }

    /**
     * name=value pairs joined by "&", both URL-encoded in getEncode().
     */
    private String getQuery() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, ContentBody> entry : urlParams.entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(entry.getKey(), encode)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue().getContent()), encode));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return query.toString();
    }

    /**
     * The text parameters as an application/x-www-form-urlencoded body; null, so no body is sent,
     * when there are none.
     */
    public HttpEntity getEncodedFormEntity() {
        if (urlParams.isEmpty()) return null;
        StringEntity entity = new StringEntity(getQuery(), encode);
        entity.setContentType("application/x-www-form-urlencoded; charset=" + encode);
        return entity;
    }

    /**
     * Text parts then file parts; writing it reports the upload progress to the listener.
     */
    public HttpEntity getMultipartEntity(OnInnerListener onInnerListener) {
        UploadEntity entity = new UploadEntity(onInnerListener);
        for (Map.Entry<String, ContentBody> entry : urlParams.entrySet()) {
            entity.addPart(entry.getKey(), entry.getValue());
        }
        for (int i = 0; i < files.size(); i++) {
            entity.addPart(fileNames.get(i), new FileBody(files.get(i)));
        }
        return entity;
    }
}
