package com.zenlato.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session cookie the server sets is handed back to the caller, and sent with later GETs and
 * POSTs; gzip bodies are unpacked.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private HttpServer server;
    private String base;
    // what the server last received: cookie and body
    private String receivedCookie;
    private String receivedBody;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                receivedCookie = exchange.getRequestHeaders().getFirst("Cookie");
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                for (int b = in.read(); b >= 0; b = in.read()) {
                    body.write(b);
                }
                receivedBody = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/login")) {
                    exchange.getResponseHeaders().add("Set-Cookie", "sessionid=s42; Path=/; HttpOnly");
                }
                byte[] reply = ("0~" + path.substring(1)).getBytes("UTF-8");
                if (path.startsWith("/zip")) {
                    exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream gzip = new GZIPOutputStream(zipped);
                    gzip.write(reply);
                    gzip.close();
                    reply = zipped.toByteArray();
                }
                exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void sessionCookieIsKeptAndSentBack() throws IOException {
        Map login = HttpUtil.get(base + "login?user=a", null);
        assertEquals("0~login", login.get("content"));
        assertEquals("sessionid=s42", login.get("cookie"));
        assertNull(receivedCookie);

        String cookie = (String) login.get("cookie");
        Map zipped = HttpUtil.get(base + "zip?x=1", cookie);
        assertEquals("0~zip", zipped.get("content"));
        assertEquals("sessionid=s42", receivedCookie);

        Map params = new HashMap();
        params.put("params", "{\"id\":\"7\"}");
        Map posted = HttpUtil.post(base + "del_alarm?", params, cookie);
        assertEquals("0~del_alarm", posted.get("content"));
        assertEquals("sessionid=s42", receivedCookie);
        assertEquals("params={\"id\":\"7\"}", receivedBody);

        assertNull(HttpUtil.get(base + "missing?", cookie).get("content"));
    }
}
