/* Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
 * that answers the app's 42 Retrofit calls and takes its Baidu BOS uploads. Data and rules are in Store.
 *  - Every call is GET or POST /<ApiService method name>; parameters come from the query string and/or an urlencoded
 *    form body. The answer is always HTTP 200 with the envelope {"code":0|1,"message":"…","data":…,"messageType":0};
 *    an unknown path is a 404.
 *  - PUT /v1/<bucket>/<key> stores the body (ETag = hex MD5, body {}); GET /v1/<bucket>/<key> and GET /<bucket>/<key>
 *    serve it back. GET /download/<apk> serves the release file, GET /pages/<name> the about/privacy/article pages.
 * Start: BackendServer.start(port) (0 = a free port) in a test, or `java backend.BackendServer [port]`. */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        store.setBaseUrl(baseUrl());
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the seed data. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8080/ (with the trailing slash Retrofit needs). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The captcha last made for this phone by getCaptcha and not used yet (nothing sends SMS here), or null. */
    public String captchaOf(String phone) {
        return store.captchaOf(phone);
    }

    /** The SMS texts the server "sent" to this phone (captchas, sendSMS invitations), oldest first. */
    public List<String> smsOf(String phone) {
        return store.smsOf(phone);
    }

    /** Changes the release offered by getVersionInfo: its version code and whether it is forced (1) or not (0). */
    public void setRelease(int versionCode, int isForce) {
        store.setRelease(versionCode, isForce);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP side

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();   // decoded
            if (path.startsWith("/v1/") && method.equals("PUT")) {
                putObject(ex, path.substring(4));
                return;
            }
            if (path.startsWith("/v1/")) path = path.substring(3);
            String name = path.substring(1);
            if (!name.isEmpty() && name.indexOf('/') < 0 && (method.equals("GET") || method.equals("POST"))) {
                JsonObject answer = store.call(name, params(ex));
                if (answer != null) {
                    send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (method.equals("GET") && name.startsWith("pages/")) {
                String html = store.page(name.substring(6));
                if (html != null) {
                    send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (method.equals("GET") && name.startsWith("download/")) {
                Store.Obj apk = store.download(name.substring(9));
                if (apk != null) {
                    send(ex, 200, apk.type, apk.bytes);
                    return;
                }
            }
            int slash = name.indexOf('/');
            if (method.equals("GET") && slash > 0) {
                Store.Obj o = store.getObject(name.substring(0, slash), name.substring(slash + 1));
                if (o != null) {
                    send(ex, 200, o.type, o.bytes);
                    return;
                }
            }
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** BOS PutObject: PUT /v1/<bucket>/<key>; answers with the ETag the bce SDK reads. */
    private void putObject(HttpExchange ex, String bucketAndKey) throws IOException {
        int slash = bucketAndKey.indexOf('/');
        if (slash <= 0 || slash == bucketAndKey.length() - 1) {
            send(ex, 400, "application/json", "{\"code\":\"InvalidObjectName\",\"message\":\"no key\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        store.putObject(bucketAndKey.substring(0, slash), bucketAndKey.substring(slash + 1), body,
                ex.getRequestHeaders().getFirst("Content-Type"));
        ex.getResponseHeaders().set("ETag", md5Hex(body));
        send(ex, 200, "application/json;charset=UTF-8", "{}".getBytes(StandardCharsets.UTF_8));
    }

    /** The query parameters, merged with an urlencoded form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0 && (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            p.put(k, v);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5Hex(byte[] body) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
