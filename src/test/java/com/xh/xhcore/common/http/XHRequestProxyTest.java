/*
 * Drives XHRequestProxy synchronously against a local server and checks how the response envelope
 * of code, message, success and data reaches an HttpCallBack. send() builds a POST with one query
 * parameter and a map body, and Recorder keeps whatever success or failed received. Each call
 * passes an anonymous Recorder subclass with an empty body. That keeps its type argument readable
 * at runtime, so data can arrive as List<Item> in one case and as raw JSON text in another.
 */
package com.xh.xhcore.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XHRequestProxyTest {

    /**
     * Fields are filled from the JSON by name, giving "x" and 3 in the first test.
     */
    static class Item {
        String name;
        int count;
    }

    /** Records the outcome; success keeps the data, failure "code:message". */
    static class Recorder<T> extends XHRequestCallBack.HttpCallBack<T> {
        Object outcome;

        @Override
        public void success(T t) {
            outcome = t;
        }

        @Override
        public void failed(int code, String msg) {
            outcome = code + ":" + msg;
        }
    }

    /**
     * setIsAsync(false) makes request() run the call and the callback before it returns, so
     * outcome is already set when send() returns.
     */
    private static <T> Recorder<T> send(String url, Recorder<T> recorder) {
        XHRequestProxy.createOkHttp().setUrl(url).setMethod("POST").setIsAsync(false)
                .addQueryParam("id", "5")
                .setRequestBody(Collections.singletonMap("a", 1))
                .setCallback(recorder).request();
        return recorder;
    }

    @Test
    public void handsTheEnvelopesDataToTheCallbackAsItsType() throws Exception {
        try (LocalServer server = new LocalServer(r -> LocalServer.Answer.json(
                "{\"code\":0,\"message\":\"ok\",\"success\":true,\"data\":[{\"name\":\"x\",\"count\":3}]}"))) {
            Recorder<List<Item>> typed = send(server.url("/api/list"), new Recorder<List<Item>>() {
            });
            List<Item> items = (List<Item>) typed.outcome;
            assertEquals("x", items.get(0).name);
            assertEquals(3, items.get(0).count);
            // The query parameter is appended to the path, and the map is serialised as the JSON
            // object {"a":1}.
            assertEquals("/api/list?id=5", server.received.get(0).uri);
            assertEquals("{\"a\":1}", server.received.get(0).text());

            Recorder<String> text = send(server.url("/api/list"), new Recorder<String>() {
            });
            // With String as the type, data arrives as its JSON text instead of being parsed.
            assertEquals("[{\"name\":\"x\",\"count\":3}]", text.outcome);
        }
    }

    @Test
    public void failsWithTheEnvelopesCodeTheHttpStatusOrMinusOne() throws Exception {
        String body = "{\"code\":107000401,\"message\":\"会话失效\",\"success\":false}";
        try (LocalServer server = new LocalServer(r -> r.uri.startsWith("/down")
                ? new LocalServer.Answer(503, "text/plain", "busy".getBytes(StandardCharsets.UTF_8))
                : LocalServer.Answer.json(body))) {
            Recorder<String> business = send(server.url("/api"), new Recorder<String>() {
            });
            // success false in the envelope gives failed(code, message), and businessErrorMsg
            // keeps the whole response body.
            assertEquals("107000401:会话失效", business.outcome);
            assertEquals(body, business.businessErrorMsg);

            Recorder<String> http = send(server.url("/down"), new Recorder<String>() {
            });
            // A 503 with a non-JSON body fails with the HTTP status as its code, and the proxy
            // reports the same status.
            assertTrue(String.valueOf(http.outcome).startsWith("503:"));
            assertEquals(503, http.xhBaseRequestProxy.getResponseStatusCode());
        }
        // Nothing listens on loopback port 1, so the connection fails and the code is -1.
        Recorder<String> network = send("http://127.0.0.1:1/none", new Recorder<String>() {
        });
        assertTrue(String.valueOf(network.outcome).startsWith("-1:"));
    }
}
