// Stand-in for the network layer's call engine (the part under retrofit): runs one request over HttpURLConnection.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A status outside 2xx throws HttpResponseException; a host that cannot be reached throws
 * NetworkNotAvailabeException; any other I/O failure throws CronetIOException. The body is a String,
 * or with {@code stream} a TypedByteArray holding the raw bytes.
 * The system property "ttnet.hosts" ("host=ip:port;host2=ip:port") points named hosts at this machine.
 */
public final class SsHttpCall<T> implements Call<T> {
    public static final String HOSTS_PROPERTY = "ttnet.hosts";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ttnet-call");
        t.setDaemon(true);
        return t;
    });

    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;
    private final int timeoutMs;
    private final boolean stream;

    public SsHttpCall(String method, String url, List<Header> headers, TypedOutput body, long timeoutMs, boolean stream) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.timeoutMs = timeoutMs > 0 ? (int) timeoutMs : 15000;
        this.stream = stream;
    }

    @SuppressWarnings("unchecked")
    public SsResponse<T> execute() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(redirect(url)).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        boolean hasType = false;
        if (headers != null) {
            for (Header header : headers) {
                connection.addRequestProperty(header.getName(), header.getValue());
                hasType |= "content-type".equalsIgnoreCase(header.getName());
            }
        }
        int code;
        try {
            if (body != null) {
                if (!hasType) {
                    connection.setRequestProperty("Content-Type", body.mimeType());
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            code = connection.getResponseCode();
        } catch (ConnectException | UnknownHostException | NoRouteToHostException e) {
            throw new NetworkNotAvailabeException(e.getMessage() + ", url: " + url);
        } catch (IOException e) {
            throw new CronetIOException(e, 0);
        }
        String message = connection.getResponseMessage();
        String type = connection.getContentType();
        List<Header> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                responseHeaders.add(new Header(entry.getKey(), value));
            }
        }
        byte[] bytes;
        try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            bytes = readAll(in);
        } catch (IOException e) {
            throw new CronetIOException(e, code);
        } finally {
            connection.disconnect();
        }
        if (code < 200 || code >= 300) {
            throw new HttpResponseException(code, message);
        }
        Object result = stream ? new TypedByteArray(type, bytes) : new String(bytes, charset(type));
        return new SsResponse<>(code, responseHeaders, (T) result);
    }

    public void enqueue(Callback<T> callback) {
        EXECUTOR.execute(() -> {
            SsResponse<T> response;
            try {
                response = execute();
            } catch (Throwable t) {
                callback.onFailure(this, t);
                return;
            }
            callback.onResponse(this, response);
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).trim());
                    } catch (RuntimeException ignored) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    /** Rewrites scheme://host[:port] to http://ip:port for a host named in the "ttnet.hosts" property. */
    static String redirect(String url) {
        String hosts = System.getProperty(HOSTS_PROPERTY);
        if (hosts == null || hosts.isEmpty()) {
            return url;
        }
        URL parsed;
        try {
            parsed = new URL(url);
        } catch (IOException e) {
            return url;
        }
        for (String entry : hosts.split(";")) {
            int eq = entry.indexOf('=');
            if (eq > 0 && entry.substring(0, eq).trim().equalsIgnoreCase(parsed.getHost())) {
                String file = parsed.getFile().isEmpty() ? "/" : parsed.getFile();
                return "http://" + entry.substring(eq + 1).trim() + file;
            }
        }
        return url;
    }
}
