// Stands in for the servers the plug-in talks to (pages, APIs, Gecko): a small HTTP server on 127.0.0.1 only.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the files of a folder by path, for any method: GET /a/b.json answers the file a/b.json.
 * Other handlers can be added under a path prefix with {@link #route}.
 */
public class LocalServer {
    private final HttpServer server;
    private final File root;

    public LocalServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serveFile);
    }

    public LocalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL, without a trailing slash: http://127.0.0.1:PORT */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void route(String prefix, HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            send(exchange, 404, "not found".getBytes(), "text/plain");
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json"
                : name.endsWith(".html") ? "text/html" : "application/octet-stream";
        send(exchange, 200, Files.readAllBytes(file.toPath()), type);
    }

    public static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
