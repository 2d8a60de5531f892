// Stand-in for the outside servers (their start-up and HTTP plumbing), not part of the app: see the class comment and the README.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in plumbing: a small HTTP server on 127.0.0.1 (the JDK's HttpServer) that hands each
 * request path to the handler registered for it. Part of the server stand-ins, not of the app.
 */
public class StubHttp {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** One request: its verb, path, query (and form) parameters, headers and body. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Req(String method, String path, String rawQuery, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers.putAll(headers);
            this.body = body;
            parse(rawQuery);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (Exception e) {
                    params.put(key, value);
                }
            }
        }

        /** A query or form parameter, "" when it was not sent. */
        public String q(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A header, matched without regard to case; null when it was not sent. */
        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** An answer: status, content type and body. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final String body;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8",
                    value instanceof String ? (String) value : GSON.toJson(value));
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text);
        }

        /** An HTTP error whose body is {"Message": message}, as the app reads error bodies. */
        public static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("Message", message);
            return new Reply(status, "application/json; charset=utf-8", o.toString());
        }
    }

    /** Paths whose requests are dropped unanswered, as a broken network would drop them; set by the tests. */
    public static final Set<String> DROPPED = ConcurrentHashMap.newKeySet();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Registers the handler of one path, e.g. "/Login" (paths are matched exactly). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (DROPPED.contains(exchange.getRequestURI().getPath())) {
            exchange.close();
            return;
        }
        Reply reply;
        try {
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
            Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), headers, read(exchange.getRequestBody()));
            Handler handler = routes.get(req.path);
            reply = handler == null ? Reply.error(404, "No HTTP resource was found that matches the request URI")
                    : handler.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "An error has occurred: " + e);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
