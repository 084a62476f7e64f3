/*
 * Runs NetworkCalls.networkCall under Robolectric against a local HttpServer that echoes each
 * request back as JSON, so the tests can check what was actually sent. setUp starts a fresh server
 * before each test and tearDown stops it. The call helper fixes the body and headers, so each test
 * varies only the method code, the path and the login flag. One test covers the four method codes
 * and the two ways a call yields null; the other covers how a code-3 reply affects the stored
 * preferences and LoginActivity.
 */
package com.brivotra.clubapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brivotra.clubapp.activities.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetworkCalls' rules: the method codes, the JSON body and headers, null on failure, the log-out on code 3. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCallsTest {

    private HttpServer echo;
    private String url;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Answers {"code": ?code, "method", "body", "auth"}; path /text answers plain text. */
    @Before
    public void setUp() throws Exception {
        // Binding to port 0 lets the system pick a free port, which is read back into url once the
        // server has started.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            String query = ex.getRequestURI().getQuery();
            JSONObject reply = new JSONObject();
            try {
                // The code is the query minus its leading code=, so x?code=3 gives "3", and a URL
                // without a query gives "10".
                reply.put("code", query == null ? "10" : query.substring("code=".length()));
                reply.put("method", ex.getRequestMethod());
                reply.put("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply.put("auth", ex.getRequestHeaders().getFirst("Authorization"));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            // Path /text still answers status 200, but with a body that is not JSON, which the
            // not-JSON case expects to come back as null.
            byte[] bytes = (ex.getRequestURI().getPath().equals("/text") ? "Bad gateway" : reply.toString()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        echo.start();
        url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        echo.stop(0);
    }

    /**
     * Every call sends the body {"FamilyId":"1"} and the header Authorization: Bearer t1, so the
     * echoed values can be compared with these fixed ones.
     */
    private JSONObject call(int method, String path, boolean loginCall) throws Exception {
        return new NetworkCalls().networkCall(method, url + path, new JSONObject().put("FamilyId", "1"),
                Map.of("Authorization", "Bearer t1"), null, context, null, loginCall);
    }

    @Test
    public void methodCodesSendTheJsonBodyAndHeadersAndFailuresGiveNull() throws Exception {
        String[] verbs = {"GET", "POST", "PUT", "DELETE"};
        for (int method = 0; method < 4; method++) {
            JSONObject reply = call(method, "x", false);
            assertEquals(verbs[method], reply.getString("method"));
            assertEquals("Bearer t1", reply.getString("auth"));
            // A GET carries no body, so the echo reads an empty string; the other verbs must carry
            // the JSON body unchanged.
            assertEquals(verbs[method], method == 0 ? "" : "{\"FamilyId\":\"1\"}", reply.getString("body"));
        }
        assertNull("not JSON", call(0, "text", false));
        int closed;
        // Opening and closing a socket on port 0 gives a port that was just free and now has no
        // listener, so the request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        url = "http://127.0.0.1:" + closed + "/";
        assertNull("closed port", call(0, "x", false));
    }

    @Test
    public void codeThreeLogsOutExceptOnTheLoginCall() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        prefs.edit().putString("token", "t1").putString("familyId", "1").commit();

        // A code 3 on a login call must keep the stored token and start no activity; it runs first
        // so the later log-out cannot hide a wrong result here.
        assertEquals("3", call(1, "x?code=3", true).getString("code"));
        assertEquals("t1", prefs.getString("token", ""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertEquals("6", call(0, "x?code=6", false).getString("code"));
        assertEquals("t1", prefs.getString("token", ""));

        // Only a code 3 on a non-login call empties the stored preferences and starts
        // LoginActivity.
        assertEquals("3", call(0, "x?code=3", false).getString("code"));
        assertEquals(0, prefs.getAll().size());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
