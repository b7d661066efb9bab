package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in plumbing for the apps' servers (which can't be had here): a plain HTTP server on
 * 127.0.0.1 that takes form and multipart posts, hands their fields to a handler per path and
 * writes the handler's answer as JSON. Uploaded files are kept in memory and served back by GET.
 */
public class FormServer {

    /** Answers one path; the result is written as JSON (a String is written as it is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** The fields and files of one post. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            return fields.get(name);
        }

        public String get(String name, String fallback) {
            String value = fields.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public long getLong(String name, long fallback) {
            try {
                return Long.parseLong(fields.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private static final String UPLOADS = "/uploads/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String prefix;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();

    /** @param prefix the path all API paths stand under, such as "/api/" */
    public FormServer(int port, String prefix) throws IOException {
        this.prefix = prefix;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's address, ending in its API prefix. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + prefix;
    }

    /** Keeps an uploaded file and gives the relative path it is served under. */
    public String keepUpload(byte[] data, String name) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = UPLOADS.substring(1) + uploadCount.incrementAndGet() + ext;
        uploads.put(path, data);
        return path;
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith(UPLOADS) && uploads.containsKey(path.substring(1))) {
                body = uploads.get(path.substring(1));
                type = "image/jpeg";
            } else {
                String key = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
                Handler handler = routes.get(key);
                if (handler == null) {
                    status = 404;
                    body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    Request request = new Request(key);
                    parse(exchange, request);
                    Object answer = handler.handle(request);
                    String text = answer instanceof String ? (String) answer : toJson(answer);
                    body = text.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(HttpExchange exchange, Request request) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request.fields);
        }
        byte[] data = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(data, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else if (data.length > 0) {
            parseForm(new String(data, StandardCharsets.UTF_8), request.fields);
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] data, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(data, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(data, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
            System.arraycopy(data, headerEnd + 4, content, 0, content.length);
            Map<String, String> disposition = disposition(headers);
            String name = disposition.get("name");
            if (name != null && disposition.containsKey("filename")) {
                request.files.put(name, content);
                request.fields.put(name, disposition.get("filename"));
            } else if (name != null) {
                request.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static Map<String, String> disposition(String headers) {
        Map<String, String> values = new HashMap<>();
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String part : line.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    values.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
                }
            }
        }
        return values;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
