/*
 * Runs HTTPRequest against a local HttpServer that acts as both the discovery service and the API.
 * The request paths resolve through the server list the app loads from the discovery context, and
 * then reach one of the API contexts. The echo context reflects the method, the raw query and the
 * body, so each assertion sees how the parameters were sent. The other contexts return a
 * non-success code, code 200 with string data, and an HTTP 502. send turns the asynchronous
 * callback into a comparable string.
 */
package com.xh.acldlib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.xh.acldstu.StandInRig;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests to the homework API host (SA103001, from the app's server list) and its {code, message, data} envelope. */
@RunWith(RobolectricTestRunner.class)
public class HTTPRequestTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free loopback port. The user file and the server list read the real port
        // back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with the method, the query and the body it got
        server.createContext("/api/echo", exchange -> {
            String body = read(exchange.getRequestBody());
            // An empty body is written as JSON null, and a missing query is concatenated as the
            // text "null". This is why GET expects "body":null and the others expect
            // "query":"null".
            String data = "{\"method\":\"" + exchange.getRequestMethod() + "\",\"query\":\""
                    + exchange.getRequestURI().getRawQuery() + "\",\"body\":" + (body.isEmpty() ? "null" : body) + "}";
            reply(exchange, 200, "{\"code\":0,\"message\":\"ok\",\"success\":true,\"data\":" + data + "}");
        });
        server.createContext("/api/session", exchange -> reply(exchange, 200,
                "{\"code\":107000401,\"message\":\"登录信息已过期\",\"success\":false,\"data\":null}"));
        server.createContext("/api/text", exchange -> reply(exchange, 200,
                "{\"code\":200,\"message\":\"ok\",\"success\":true,\"data\":\"plain\"}"));
        // The body is plain text, not the envelope. The failure assertion expects the HTTP status
        // as the code and this text as the message.
        server.createContext("/api/broken", exchange -> reply(exchange, 502, "Bad Gateway"));
        // the discovery server: the codes the app asks for are on this server
        server.createContext("/api/v1/pub/microServer/", exchange -> reply(exchange, 200,
                StandInRig.serverList(read(exchange.getRequestBody()), "127.0.0.1:" + server.getAddress().getPort(), "")));
        server.start();
        // the platform's user file points discovery at it; the app loads its server list
        CPVDUser user = new CPVDUser();
        // The saved user carries an id, login status 1 and a discovery URL that points at this
        // server's discovery context.
        user.setUserId(7L);
        user.setLoginStatus(1);
        user.setMicroRestfulArray(new String[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/pub/microServer/"});
        CPVDUserData.saveUser(RuntimeEnvironment.getApplication(), user);
        // Runs after saveUser and server.start, because loading queries the discovery context
        // through the saved URL.
        StandInRig.loadServerList();
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Drops the loaded list, so the next test's setup, with its own port, loads a fresh one.
        StandInRig.forgetServerList();
        try {
            // The failure test has already stopped the server, so a second stop throws
            // IllegalStateException, which is caught here.
            server.stop(0);
        } catch (IllegalStateException alreadyStopped) {
            // the failure test stops it itself
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies until read reports the end of the stream (-1).
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length header is the UTF-8 byte count, not the character count, so the Chinese
        // message arrives whole.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "ok:data" or "failed:code:msg" */
    private static String send(HTTPRequest request) throws Exception {
        // Completed by whichever callback fires first. get waits at most 10 s and throws
        // TimeoutException if neither fires.
        CompletableFuture<String> result = new CompletableFuture<>();
        request.sendRequest(new HTTPRequest.ICallback() {
            @Override
            public void onSuccess(String str) {
                result.complete("ok:" + str);
            }

            @Override
            public void onFailed(int code, String msg, String httpMsg) {
                result.complete("failed:" + code + ":" + msg);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getSendsParamsInTheQueryAndOthersAsJsonBodyAndHandOverData() throws Exception {
        // GET puts the parameters in the query in the order they were added, and the Long 5L
        // prints as plain 5.
        assertEquals("ok:{\"method\":\"GET\",\"query\":\"studentId=5&schoolId=9\",\"body\":null}",
                send(HTTPRequest.of("/api/echo", HTTPRequest.RequestMethod.GET)
                        .putParams("studentId", 5L).putParams("schoolId", 9)));
        // For POST the parameters become one JSON object in the body, a List becomes a JSON array,
        // and there is no query.
        assertEquals("ok:{\"method\":\"POST\",\"query\":\"null\",\"body\":{\"schoolId\":9,\"dicTypes\":[\"a\",\"b\"]}}",
                send(HTTPRequest.Companion.of("/api/echo", HTTPRequest.RequestMethod.POST)
                        .putParams("schoolId", 9).putParams("dicTypes", Arrays.asList("a", "b"))));
        // A String passed to setParams is sent as the raw JSON body.
        assertEquals("ok:{\"method\":\"PUT\",\"query\":\"null\",\"body\":{\"raw\":true}}",
                send(HTTPRequest.of("/api/echo", HTTPRequest.RequestMethod.PUT).setParams("{\"raw\":true}")));
        // A Map passed to setParams is serialised as the JSON body.
        assertEquals("ok:{\"method\":\"PATCH\",\"query\":\"null\",\"body\":{\"ids\":[\"q1\"]}}",
                send(HTTPRequest.of("/api/echo", HTTPRequest.RequestMethod.PATCH)
                        .setParams(Collections.singletonMap("ids", Collections.singletonList("q1")))));
        // code 200 also counts as success; a string data is handed over as it is
        assertEquals("ok:plain", send(HTTPRequest.of("/api/text", HTTPRequest.RequestMethod.GET)));
    }

    @Test
    public void otherCodesAndHttpErrorsAreFailures() throws Exception {
        // A code that is neither 0 nor 200 fails with the server's own code and message, even
        // though the HTTP status is 200.
        assertEquals("failed:107000401:登录信息已过期",
                send(HTTPRequest.of("/api/session", HTTPRequest.RequestMethod.GET)));
        assertEquals("failed:502:Bad Gateway",
                send(HTTPRequest.of("/api/broken", HTTPRequest.RequestMethod.DELETE).setParams("[]")));
        // With the server gone the connection fails, and the callback gets
        // ErrorCode.NETWORK_NOT_CONNECTED; only the prefix is checked, since the message varies.
        server.stop(0);
        assertTrue(send(HTTPRequest.of("/api/echo", HTTPRequest.RequestMethod.GET))
                .startsWith("failed:" + ErrorCode.NETWORK_NOT_CONNECTED + ":"));
    }
}
