/*
 * Stand-in for the SDK's server, which cannot be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on the address the settings give (127.0.0.1). It answers each
 * endpoint the code calls, and the ad stand-in's images, and records every request it receives.
 */
package com.zeus.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zeus.core.utils.IoUtils;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ZeusServerStub {

    /** One request as received: method, path, query and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static ZeusServerStub instance;

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    private ZeusServerStub(String host, int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once, on the host and port of the settings' server address. */
    public static synchronized ZeusServerStub start(String serverHost) throws Exception {
        if (instance == null) {
            URI uri = URI.create(serverHost);
            instance = new ZeusServerStub(uri.getHost(), uri.getPort());
        }
        return instance;
    }

    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String body = IoUtils.readString(exchange.getRequestBody());
        URI uri = exchange.getRequestURI();
        Request request = new Request(exchange.getRequestMethod(), uri.getPath(), uri.getQuery(), body);
        requests.add(request);
        Object answer = answer(request);
        int status = answer == null ? 404 : 200;
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : String.valueOf(answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The body for this request (text or bytes), or null (404) for a path the server does not serve. */
    private Object answer(Request request) throws java.io.IOException {
        if (request.path.startsWith("/nga/")) {
            return adImage(request.path);
        }
        switch (request.path) {
            case "/zeus/privacy":
                return "<html><body><h1>Privacy policy</h1><p>alphab collects no personal data.</p></body></html>";
            case "/zeus/info/upload":
                return "{\"code\":1}";
            case "/zeus/config/condition":
                return RemoteConfigServerData.answer("remote_config_conditions.json");
            case "/zeus/config/final":
                return RemoteConfigServerData.answer("remote_config_key_values.json");
            case "/zeus/analytics/log":
                return "{\"code\":1}";
            case "/zeus/cdkey/use":
                return PayServerData.useCdKey(request.body);
            case "/zeus/cashout/apply":
                return PayServerData.applyCashOut(request.body);
            case "/yunsdk/api/v5/direct/appstore/categorywhithitems":
                return GameCenterServerData.categories();
            case "/yunsdk/api/v5/direct/appstore/recoheader":
                return GameCenterServerData.banner();
            case "/yunsdk/api/v5/direct/appstore/category/items":
                return GameCenterServerData.categoryItems(request);
            case "/yunsdk/api/v5/direct/appstore/recoentry":
                return GameCenterServerData.recommend();
            case "/gamecenter/image":
                return GameCenterServerData.image(request);
            case "/gamecenter/apk":
                return GameCenterServerData.apk(request);
            default:
                return null;
        }
    }

    /** The ad stand-in's images, /nga/<posId>/img.png (320x180), icon.png and logo.png (96x96), else null. */
    private static byte[] adImage(String path) throws java.io.IOException {
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "img.png":
                return GameCenterServerData.png(path, 320, 180);
            case "icon.png":
            case "logo.png":
                return GameCenterServerData.png(path, 96, 96);
            default:
                return null;
        }
    }

    /** Stops the server, as if it were down; the next start brings it up again. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }
}
