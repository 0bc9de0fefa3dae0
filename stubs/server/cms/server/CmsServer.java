/*
 * Stand-in for the CMS server the app talks to (which can't be had): a small HTTP server on
 * loopback, JDK com.sun.net.httpserver, state in memory (CmsStore), seeded from cms-seed.json.
 * Tests and the app's start run it in-process (start()/stop()); main() runs it by hand.
 */
package cms.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Wire format: one POST path per client method, named after it ("/requestPaoQuanHome"; only the
 * last path segment counts, so "/v2/upload" is "upload"), form fields (or query / multipart
 * fields) named after the method's parameters; the answer is {"state":true,"message":"",
 * "data":…} or {"state":false,"message":"why"}. GET /files/NAME serves an uploaded file, GET
 * /content/ID an item's page (its url and share_url).
 */
public final class CmsServer {

    /** The system property naming another seed file. */
    public static final String SEED_PROPERTY = "cms.seed";
    private static final String DEFAULT_SEED = "stubs/server/cms-seed.json";

    private static HttpServer server;
    private static CmsStore store;

    private CmsServer() {
    }

    /** Starts the server on an ephemeral loopback port, sets cms.base.url to it and returns it. */
    public static String start() {
        return start(0);
    }

    /** Starts (or restarts) the server on port with fresh seed data; returns its base URL. */
    public static synchronized String start(int port) {
        stop();
        try {
            store = new CmsStore(JSON.parseObject(new String(java.nio.file.Files.readAllBytes(seedFile()), StandardCharsets.UTF_8)));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("CMS server stand-in could not start", e);
        }
        server.createContext("/", CmsServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "cms-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        store.setBaseUrl(url);
        System.setProperty("cms.base.url", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty("cms.base.url");
        }
    }

    /** The running server's data, for tests to read (e.g. logBatches()). */
    public static CmsStore store() {
        return store;
    }

    public static void main(String[] args) {
        System.out.println("CMS server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
    }

    private static java.nio.file.Path seedFile() {
        java.nio.file.Path path = java.nio.file.Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
        if (!path.isAbsolute() && !java.nio.file.Files.exists(path)) {
            // Run from elsewhere: look beside the project that holds the compiled server.
            try {
                java.nio.file.Path classes = java.nio.file.Paths.get(CmsServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                path = classes.getParent().getParent().resolve(path);
            } catch (Exception ignored) {
                // keep the relative path; reading it reports the problem
            }
        }
        return path;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = store.file(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            if (path.startsWith("/content/")) {
                String html = store.contentPage(path.substring("/content/".length()));
                send(exchange, html == null ? 404 : 200, html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> fileNames = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, files, fileNames);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            JSONObject answer = new JSONObject(true);
            try {
                Object data = store.call(path.substring(path.lastIndexOf('/') + 1), new CmsStore.Req(fields, files, fileNames));
                answer.put("state", true);
                answer.put("message", "");
                answer.put("data", data);
            } catch (CmsStore.Refused refused) {
                answer.put("state", false);
                answer.put("message", refused.getMessage());
            }
            send(exchange, 200, JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect,
                    SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body into its text fields and its files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, byte[]> files, Map<String, String> fileNames) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name != null && fileName != null) {
                files.put(name, content);
                fileNames.put(name, fileName);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
