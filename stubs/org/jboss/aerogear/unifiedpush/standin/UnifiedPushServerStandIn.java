/*
 * Stand-in for a UnifiedPush server (a server that commands other devices, not rebuilt here). It
 * listens on 127.0.0.1 only, accepts aerogear's device registration and push metrics requests for
 * one variant id and secret, records them and answers as the registrar expects. Point the app at
 * it with the system property unifiedpush.url (see MainContext).
 */
package org.jboss.aerogear.unifiedpush.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class UnifiedPushServerStandIn {

    /** One request the server accepted. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final String authorization;
    /**
     * Requests are kept in memory only and are lost with this object, unlike a UnifiedPush server,
     * which stores the installations it registers.
     */
    private final List<Request> registrations = new ArrayList<>();
    private final List<Request> metrics = new ArrayList<>();

    public UnifiedPushServerStandIn(String variantId, String secret) throws IOException {
        authorization = "Basic " + Base64.getEncoder()
                .encodeToString((variantId + ":" + secret).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/unifiedpush-server/rest/registry/device", this::handle);
        server.start();
    }

    /** The URL to give the app as unifiedpush.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/unifiedpush-server/";
    }

    public synchronized List<Request> getRegistrations() {
        return new ArrayList<>(registrations);
    }

    public synchronized List<Request> getMetrics() {
        return new ArrayList<>(metrics);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        int status;
        if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
        } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/rest/registry/device")) {
            synchronized (this) {
                registrations.add(new Request("POST", path, body));
            }
            status = 200;
        } else if ("PUT".equals(exchange.getRequestMethod()) && path.contains("/rest/registry/device/pushMessage/")) {
            synchronized (this) {
                metrics.add(new Request("PUT", path, body));
            }
            status = 200;
        } else {
            // Any other request gets 404, including the DELETE of a device token that aerogear
            // sends to unregister and a UnifiedPush server accepts.
            status = 404;
        }
        byte[] answer = (status == 200 ? body : "").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
