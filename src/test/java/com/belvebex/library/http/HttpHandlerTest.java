package com.belvebex.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvebex.library.http.params.HttpParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Requests through HttpHandler and HttpUrlStack to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

    private HttpServer server;
    /** method, query, Content-Type, token header and body of the last request */
    private volatile String[] got;

    private String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                for (int b; (b = in.read()) != -1; ) body.write(b);
                got = new String[]{ex.getRequestMethod(), ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestHeaders().getFirst("token"), body.toString("UTF-8")};
                // gzip as asked by the client's Accept-Encoding
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
                ex.sendResponseHeaders(200, 0);
                OutputStream out = new GZIPOutputStream(ex.getResponseBody());
                out.write("{\"statusCode\":\"200\",\"statusInfo\":\"成功\"}".getBytes("UTF-8"));
                out.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/x";
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Runs the request and returns what the listener got, in order. */
    private String run(HttpParams params) throws Exception {
        final StringBuilder events = new StringBuilder();
        final boolean[] done = {false};
        HttpHeader header = new HttpHeader();
        header.addHeader("token", "tk1");
        com.belvebex.library.http.HttpHandler.create().httpTask(params, header, 5, new OnHttpListener() {
            @Override
            public void onStart(int what) { events.append("start ").append(what).append(';'); }
            @Override
            public void onProgress(int what, ProgressType type, long total, long current) {
                if (total == current) events.append(type).append(' ').append(total).append(';');
            }
            @Override
            public void onSuccess(int what, String result) { events.append(what).append(' ').append(result); done[0] = true; }
            @Override
            public void onFailure(int what, Throwable e) { events.append("failure ").append(e.getClass().getSimpleName()); done[0] = true; }
        });
        for (long end = System.currentTimeMillis() + 20000; !done[0] && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.toString();
    }

    @Test
    public void getSendsQueryAndHeaderAndReadsGzipBody() throws Exception {
        HttpParams params = new HttpParams(start() + "?Function=list", HttpParams.HttpMethod.GET);
        params.put("page", "1");
        params.put("q", "中 文&");
        params.put("open_id", (String) null);
        assertEquals("start 5;5 {\"statusCode\":\"200\",\"statusInfo\":\"成功\"}", run(params));
        assertEquals("GET", got[0]);
        assertEquals("Function=list&page=1&q=%E4%B8%AD+%E6%96%87%26", got[1]);
        assertEquals("tk1", got[3]);
        assertEquals("", got[4]);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) // the debug log names headers, no values
            assertFalse(item.msg, item.msg.contains("tk1"));
    }

    @Test
    public void uploadSendsTextAndRepeatedFileParts() throws Exception {
        HttpParams params = new HttpParams(start(), HttpParams.HttpMethod.UPLOAD);
        params.put("title", "优惠券");
        params.put("file", file("a.jpg", "AAA"));
        params.put("file", file("b.jpg", "BBBB"));
        String events = run(params);
        assertEquals("POST", got[0]);
        String boundary = got[2].substring(got[2].indexOf("boundary=") + 9);
        assertTrue(got[2].startsWith("multipart/form-data; boundary="));
        String part = "Content-Transfer-Encoding: binary\r\n\r\n";
        assertEquals("--" + boundary + "\r\nContent-Disposition: form-data; name=\"title\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n优惠券\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                + "Content-Type: application/octet-stream\r\n" + part + "AAA\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"b.jpg\"\r\n"
                + "Content-Type: application/octet-stream\r\n" + part + "BBBB\r\n"
                + "--" + boundary + "--\r\n", got[4]);
        // the upload progress ends at the whole body's length
        assertTrue(events, events.startsWith("start 5;UPLOAD " + got[4].getBytes("UTF-8").length + ";"));
        assertTrue(events, events.endsWith(";5 {\"statusCode\":\"200\",\"statusInfo\":\"成功\"}"));
    }

    private File dir;

    private File file(String name, String content) throws Exception {
        if (dir == null) {
            dir = java.nio.file.Files.createTempDirectory("libhttp").toFile();
            dir.deleteOnExit();
        }
        File f = new File(dir, name);
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return f;
    }
}
