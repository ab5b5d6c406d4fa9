// Stands in for the Gecko server: answers the Gecko client's check and serves its packages from a folder, on the local server.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The folder holds packages as <accessKey>/<channel>/<version>.zip. Route it under a prefix, e.g.
 * {@code server.route("/gecko/", new GeckoCheckHandler(folder))}: POST PREFIX/check answers, for each
 * access key in the body's "deployments", the newest package of each channel named in "target_channels"
 * (of every channel when none is named), and GET PREFIX/packages/<accessKey>/<channel>/<version>.zip
 * sends that package.
 */
public class GeckoCheckHandler implements HttpHandler {
    private final File root;

    public GeckoCheckHandler(File root) {
        this.root = root;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String prefix = exchange.getHttpContext().getPath().replaceAll("/+$", "");
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals(prefix + "/check")) {
                JSONObject answer = check(new JSONObject(new String(request, StandardCharsets.UTF_8)),
                        "http://" + exchange.getRequestHeaders().getFirst("Host") + prefix + "/packages/");
                LocalServer.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            String name = path.startsWith(prefix + "/packages/") ? path.substring((prefix + "/packages/").length()) : "";
            File file = new File(root, name).getCanonicalFile();
            if (!name.isEmpty() && file.getPath().startsWith(root.getCanonicalPath() + File.separator) && file.isFile()) {
                LocalServer.send(exchange, 200, Files.readAllBytes(file.toPath()), "application/zip");
                return;
            }
            LocalServer.send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        } catch (Exception e) {
            LocalServer.send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private JSONObject check(JSONObject body, String packagesUrl) throws Exception {
        JSONObject packages = new JSONObject();
        JSONObject deployments = body.getJSONObject("deployments");
        for (java.util.Iterator<String> keys = deployments.keys(); keys.hasNext(); ) {
            String accessKey = keys.next();
            JSONArray targets = deployments.getJSONObject(accessKey).optJSONArray("target_channels");
            String[] channels;
            if (targets != null && targets.length() > 0) {
                channels = new String[targets.length()];
                for (int i = 0; i < channels.length; i++) {
                    channels[i] = targets.getString(i);
                }
            } else {
                channels = new File(root, accessKey).list();
            }
            JSONArray list = new JSONArray();
            for (String channel : channels == null ? new String[0] : channels) {
                long newest = -1;
                String[] files = new File(new File(root, accessKey), channel).list();
                for (String file : files == null ? new String[0] : files) {
                    if (file.matches("\\d{1,18}\\.zip")) {
                        newest = Math.max(newest, Long.parseLong(file.substring(0, file.length() - 4)));
                    }
                }
                if (newest >= 0) {
                    list.put(new JSONObject().put("channel", channel).put("version", newest)
                            .put("url", packagesUrl + accessKey + "/" + channel + "/" + newest + ".zip"));
                }
            }
            packages.put(accessKey, list);
        }
        return new JSONObject().put("packages", packages);
    }
}
