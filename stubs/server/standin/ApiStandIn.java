/*
 * Stand-in for the app's own API server (the real one can't be had here). A small HTTP server on
 * 127.0.0.1 that the app reaches through the JVM's proxy setting (http.proxyHost/http.proxyPort), so
 * every host in the code stays as written. A request for a URL is answered with the file
 * <data dir>/<path of the URL> (".json" added where the path has no extension; "/" is "index") where there is one,
 * else with the app's success envelope with no data; a file <that path>.status next to it gives the
 * HTTP status to answer with instead of 200. Every request is recorded (method, URL, body).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiStandIn {
    public static final String EMPTY_SUCCESS = "{\"code\":200,\"msg\":\"success\",\"success\":true}";

    /** One request as it reached the server. */
    public static class Request {
        public final String method, url, body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + url + (body.isEmpty() ? "" : " " + body);
        }
    }

    private volatile Path dataDir;
    private final HttpServer server;
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public ApiStandIn(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on dataDir and points the JVM's HTTP proxy at it. */
    public static ApiStandIn startAsProxy(Path dataDir) throws IOException {
        ApiStandIn standIn = new ApiStandIn(dataDir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        return standIn;
    }

    /** Serves another data dir from now on and forgets the requests recorded so far. */
    public void use(Path dataDir) {
        this.dataDir = dataDir;
        requests.clear();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests whose URL path ends with the given path; where none has come yet, waits up to a second for one. */
    public List<Request> requestsTo(String path) {
        long end = System.currentTimeMillis() + 1000;
        List<Request> found = new CopyOnWriteArrayList<>();
        while (found.isEmpty() && System.currentTimeMillis() < end) {
            for (Request request : requests) {
                String p = java.net.URI.create(request.url).getPath();
                if (p != null && p.endsWith(path)) {
                    found.add(request);
                }
            }
            if (found.isEmpty()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String url = exchange.getRequestURI().toString();
        requests.add(new Request(exchange.getRequestMethod(), url, body));
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/$", "/index");
        Path file = dataDir.resolve(path.substring(1)).normalize();
        if (!file.getFileName().toString().contains(".")) {
            file = file.resolveSibling(file.getFileName() + ".json");
        }
        byte[] answer;
        String type;
        Path statusFile = file.resolveSibling(file.getFileName() + ".status");
        int status = Files.isRegularFile(statusFile) ? Integer.parseInt(Files.readString(statusFile).trim()) : 200;
        if (file.startsWith(dataDir) && Files.isRegularFile(file)) {
            answer = Files.readAllBytes(file);
            type = contentType(file.toString());
        } else {
            answer = EMPTY_SUCCESS.getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".pdf")) return "application/pdf";
        return "application/json; charset=utf-8";
    }
}
