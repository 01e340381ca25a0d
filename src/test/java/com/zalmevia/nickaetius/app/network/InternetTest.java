/*
 * Checks what Internet.getInputStreamFromUrl returns when it talks to an HTTP server on loopback.
 * The first test serves an error status with a short body and expects the Response to carry that
 * body and its length. The second makes the connection fail and expects a null stream and a zero
 * length.
 */
package com.zalmevia.nickaetius.app.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubs.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InternetTest {

    @Test
    public void anErrorStatusGivesTheErrorStream() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(500, 4);
                exchange.getResponseBody().write("oops".getBytes(StandardCharsets.UTF_8));
                exchange.close();
            }
        });
        server.start();
        try {
            Internet.Response response = Internet.getInputStreamFromUrl("http://localhost:" + server.getAddress().getPort() + "/feed.xml");
            assertEquals(4, response.contentLength);
            assertEquals("oops", new String(response.inputStream.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedConnectionGivesNoStream() throws Exception {
        // ContentServer.start points the JVM's http.proxyHost and http.proxyPort at its own port,
        // and stop(0) closes it at once, so the request below goes through a proxy that no longer
        // listens and cannot connect.
        ContentServer.start(new java.io.File(".")).stop(0);
        Internet.Response response = Internet.getInputStreamFromUrl("http://content.example/videos.xml");
        assertNull(response.inputStream);
        assertEquals(0, response.contentLength);
    }
}
