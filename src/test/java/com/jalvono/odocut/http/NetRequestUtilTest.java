/*
 * Tests NetRequestUtil against a local MockWebServer that is started before each test and shut
 * down after it. Each test queues canned replies, calls the GET, POST or PUT helpers, and checks
 * either the returned NetRequestResult, flattened by describe, or the requests the server
 * recorded. Together the tests cover how a reply body is split into code, msg and result; which
 * failures are retried and how each is classified; what body and headers go out; and that the
 * async variants give their listener the same result as the sync calls.
 */
package com.jalvono.odocut.http;

import static org.junit.Assert.assertEquals;

import com.jalvono.odocut.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Robolectric supplies the Android framework classes on the plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestUtilTest {
    /**
     * JUnit 4 creates a new test instance per test method, so each test gets its own server and
     * request count.
     */
    private final MockWebServer mServer = new MockWebServer();
    private String mUrl;

    @Before
    public void setUp() throws Exception {
        mServer.start();
        // The url is read after start() so that it carries the port the server actually bound.
        mUrl = mServer.url("/api").toString();
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    /**
     * Flattens a result to its error code, followed by " code msg json" only when a server
     * response exists. A parsed envelope gives "Ok 7 busy {\"a\":1}", and a result with no server
     * response gives just the code, such as "Unknown".
     */
    private static String describe(NetRequestResult r) {
        ResponseResult s = r.mServerResponse;
        return r.mNetErrorCode + (s == null ? "" : " " + s.mCode + " " + s.mMsg + " " + s.mJsonResult);
    }

    @Test
    public void replyIsSplitIntoTheEnvelopeOrKeptAsText() {
        // Each row is a reply body and the describe string the test expects for it. A full
        // envelope is split into code 7, msg busy and the result as JSON text. A body without
        // "result", or one that is not JSON, is expected back whole, with code 0 and msg null.
        String[][] cases = {
                {"{\"code\":7,\"msg\":\"busy\",\"result\":{\"a\":1}}", "Ok 7 busy {\"a\":1}"},
                {"{\"code\":7,\"msg\":\"busy\"}", "Ok 0 null {\"code\":7,\"msg\":\"busy\"}"},
                {"not json", "Ok 0 null not json"},
        };
        for (String[] c : cases) {
            mServer.enqueue(new MockResponse().setBody(c[0]));
            assertEquals(c[1], describe(NetRequestUtil.executeGetRequest(mUrl, null, 3, false, false)));
        }
        // Every reply was a 200, so none was retried, even when the body was not an envelope:
        // three calls make exactly three requests.
        assertEquals(3, mServer.getRequestCount());
    }

    @Test
    public void httpErrorIsNotRetriedButExceptionsAre() throws Exception {
        mServer.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        // A 500 yields no server response, only "Unknown", and the count stays at one despite the
        // 3 passed.
        assertEquals("Unknown", describe(NetRequestUtil.executeGetRequest(mUrl, null, 3, false, false)));
        assertEquals(1, mServer.getRequestCount());

        for (int i = 0; i < 3; i++) {
            mServer.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        }
        // NO_RESPONSE keeps the socket open without answering, so each try ends only by waiting
        // out. With 3 passed, all three queued stalls are used: the count goes from 1 to 4.
        assertEquals("ServerNetworkFailed", describe(NetRequestUtil.executeGetRequest(mUrl, null, 3, false, false, 100)));
        assertEquals(4, mServer.getRequestCount());

        // The JDK's HttpURLConnection itself sends a request once more after the connection drops.
        mServer.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // Two disconnects are queued for a call allowed one try, covering that try plus the JDK's
        // own resend. The test expects ClientNetworkFailed here rather than the timeout's
        // ServerNetworkFailed.
        mServer.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertEquals("ClientNetworkFailed", describe(NetRequestUtil.executeGetRequest(mUrl, null, 1, false, false)));

        mServer.shutdown();
        // Once the server is shut down nothing listens on the port, and the test expects
        // ServerClosed whatever the count passed.
        assertEquals("ServerClosed", describe(NetRequestUtil.executeGetRequest(mUrl, null, 2, false, false)));
    }

    @Test
    public void postAndPutSendTheBodyWithItsContentType() throws Exception {
        // Four replies for four calls; their results are not checked, only what the server
        // received.
        for (int i = 0; i < 4; i++) {
            mServer.enqueue(new MockResponse().setBody("ok"));
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Token", "t");
        NetRequestUtil.executePostRequest(mUrl, headers, "{\"a\":1}", ContentType.App_Json, 1, false, false);
        NetRequestUtil.executePutRequest(mUrl, null, "plain", ContentType.Text_Plain, 1, false, false);
        // Given "abcd" with 1 and 3, the server is expected to see "bcd": three bytes starting at
        // index 1, sent as application/binary.
        NetRequestUtil.executePutRequest(mUrl, null, "abcd".getBytes(), 1, 3, 1, false, false);
        // Even with the last flag set, the body is expected to arrive unchanged as "sealed" with
        // text/plain.
        NetRequestUtil.executePostRequest(mUrl, null, "sealed", ContentType.Text_Plain, 1, false, true);

        // Each line is method, body, Content-type, Charset and X-Token. Only the JSON POST shows
        // Charset UTF-8, and only it was given the X-Token header, so the other lines read null
        // for both.
        String[] expected = {
                "POST {\"a\":1} application/json UTF-8 t",
                "PUT plain text/plain null null",
                "PUT bcd application/binary null null",
                "POST sealed text/plain null null",
        };
        for (String e : expected) {
            // takeRequest hands back requests in arrival order; the calls above ran one after
            // another, so that order matches the expected lines.
            RecordedRequest r = mServer.takeRequest();
            assertEquals(e, r.getMethod() + " " + r.getBody().readUtf8() + " " + r.getHeader("Content-type")
                    + " " + r.getHeader("Charset") + " " + r.getHeader("X-Token"));
        }
    }

    @Test
    public void asyncVariantsCallTheListener() throws Exception {
        for (int i = 0; i < 5; i++) {
            mServer.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"m\",\"result\":\"r\"}"));
        }
        final List<String> results = new ArrayList<>();
        // The listener may run on another thread, so the adds and the size check below both take
        // the list's lock.
        NetRequestListener listener = r -> {
            synchronized (results) {
                results.add(describe(r));
            }
        };
        byte[] bytes = "abc".getBytes();
        NetRequestUtil.executeGetRequestAsync(mUrl, null, 1, false, false, listener);
        NetRequestUtil.executePostRequestAsync(mUrl, null, "s", ContentType.Text_Plain, 1, false, false, listener);
        // The byte variants take their numbers in different orders: this POST passes 1, 0, 3,
        // while the PUT below passes 0, 3, 1.
        NetRequestUtil.executePostRequestAsync(mUrl, null, bytes, 1, 0, 3, false, false, listener);
        NetRequestUtil.executePutRequestAsync(mUrl, null, "s", ContentType.Text_Plain, 1, false, false, listener);
        NetRequestUtil.executePutRequestAsync(mUrl, null, bytes, 0, 3, 1, false, false, listener);
        TestSupport.await(() -> {
            synchronized (results) {
                return results.size() == 5;
            }
        });
        for (String r : results) {
            // All five replies carry the same envelope. The JSON string result "r" is expected
            // back as r, without quotes.
            assertEquals("Ok 1 m r", r);
        }
        // Exactly five requests means no async call was retried or sent twice.
        assertEquals(5, mServer.getRequestCount());
    }
}
