/*
 * Checks HttpUtil.postRequest against a local server. A 200 reply returns the body, any other
 * status returns the literal PostErr, and a cookie set by one reply is sent on the next request.
 */
package com.lanlenex.weitopin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void keepsCookiesAndAnswersPostErrUnlessOk() throws Exception {
        List<String> cookiesSent = new ArrayList<>();
        // Port 0 lets the system pick a free port on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            cookiesSent.add(exchange.getRequestHeaders().getFirst("cookie"));
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc; path=/");
            // Only /missing answers 404, and every reply also sets a session cookie.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, 4);
            exchange.getResponseBody().write("body".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            assertEquals("body", HttpUtil.postRequest(base + "/first"));
            assertEquals("PostErr", HttpUtil.postRequest(base + "/missing"));
            // Index 1 is the second request, so the cookie from the first reply was kept between
            // calls.
            assertTrue(cookiesSent.get(1).contains("session=abc;"));
        } finally {
            server.stop(0);
        }
    }
}
