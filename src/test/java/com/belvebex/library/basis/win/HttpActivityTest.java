/*
 * Tests HttpActivity's request pipeline against real local sockets under Robolectric. TestActivity
 * overrides each callback to log it and check it runs on the main thread, and await drives the
 * main looper until enough entries exist. A GET to a server that echoes its query must log start,
 * handle, result, success and stop in that order and close the dialog. A POST to a port with no
 * listener must log start, error and stop and show the network error toast.
 */
package com.belvebex.library.basis.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belvebex.library.http.params.HttpParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The window request pipeline against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpActivityTest {

    /** Records each callback, checking it runs on the main thread. */
    public static class TestActivity extends HttpActivity {
        final List<String> calls = new ArrayList<String>();

        private void log(String call) {
            // A failed assertion here fails the test the moment the looper runs a callback from a
            // worker thread.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            calls.add(call);
        }

        @Override
        public boolean httpStart(int what) { log("start " + what); return super.httpStart(what); }
        @Override
        public Object httpHandleResult(String result, Class<?> asClass) {
            log("handle " + result);
            // The class's simple name is prefixed, so the logged result and success entries prove
            // this returned value is passed on: "n=41" becomes "String:n=41".
            return asClass.getSimpleName() + ":" + result;
        }
        @Override
        public boolean httpResult(int what, Object result) { log("result " + result); return super.httpResult(what, result); }
        @Override
        public void httpSuccess(int what, Object result) { log("success " + result); }
        @Override
        public void httpFailure(int what, Object result) { log("failure " + result); }
        @Override
        public void httpError(int what, Throwable e) { log("error " + what); super.httpError(what, e); }
        @Override
        public boolean httpStop(int what) { log("stop " + what); return super.httpStop(what); }
    }

    /**
     * Polls at most 1000 times with 10 ms sleeps, about ten seconds, idling the paused main looper
     * each time so posted callbacks run. It returns quietly on timeout and leaves the equality
     * assert to report the shortfall.
     */
    private static void await(TestActivity activity, int calls) throws InterruptedException {
        for (int i = 0; i < 1000 && activity.calls.size() < calls; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getReachesSuccessWithTheParsedResultThenStops() throws Exception {
        // Port 0 makes the system choose a free port, which the request URL reads back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // Echoing the raw query makes the response body equal the encoded params, here
                // "n=41".
                byte[] body = ex.getRequestURI().getRawQuery().getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
            HttpParams params = new HttpParams();
            params.put("n", "41");
            activity.httpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/x", params, String.class, 7);
            // The dialog is already showing when httpGet returns, before the looper has been
            // idled.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            await(activity, 5);
            assertEquals("[start 7, handle n=41, result String:n=41, success String:n=41, stop 7]",
                    activity.calls.toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refusedConnectionGoesToHttpErrorThenStops() throws Exception {
        // Binding and then closing a socket leaves a port with no listener, so the connection is
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.httpPost("http://127.0.0.1:" + port + "/x", null, String.class, 8);
        await(activity, 3);
        assertEquals("[start 8, error 8, stop 8]", activity.calls.toString());
        assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
