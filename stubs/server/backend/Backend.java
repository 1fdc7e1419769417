/*
 * Stand-in for the shop's backend web service, which can't be had here: a small working server on the JDK's
 * HTTP server and Gson. It answers the paths the app calls, keeps its state in memory, seeded from
 * stubs/server/seed.json, and computes every answer from that state and the requests.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** A route's work: the request in, the answer out (a String is sent as is, a Reply with its status, else JSON). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with an HTTP status other than 200. */
    public static class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Query, form and JSON body fields of one request, merged by name. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonElement json;

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            if (value == null && json != null && json.isJsonObject() && json.getAsJsonObject().has(name)
                    && !json.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement element = json.getAsJsonObject().get(name);
                value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
            return value == null ? "" : value;
        }

        public int getInt(String name) {
            String value = get(name);
            return value.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(value));
        }

        public double getDouble(String name) {
            String value = get(name);
            return value.isEmpty() ? 0 : Double.parseDouble(value);
        }
    }

    public static final Gson GSON = new Gson();

    public final JsonObject seed;
    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;

    public Backend(String host, int port, String seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        store = new Store(seed);
        Routes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on 127.0.0.1 with the seed file of this folder; port 0 takes a free one. */
    public static Backend start(int port) throws IOException {
        return new Backend("127.0.0.1", port, seedFile());
    }

    static String seedFile() {
        return Files.exists(Paths.get("stubs/server/seed.json")) ? "stubs/server/seed.json" : "../stubs/server/seed.json";
    }

    /** Scheme, host and port, the value of the app's squareloyalty.server setting. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * Routes are keyed by the path below /api/ (or below the root), plus "?command=NAME" where the
     * request names a command; a key ending in "/" takes every path below it.
     */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(api/)?", "");
        Request request = new Request(path);
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.contains("json") && !text.isEmpty()) {
            request.json = JsonParser.parseString(text);
        } else if (type != null && type.contains("form-urlencoded")) {
            parse(text, request.params);
        } else if (type != null && type.contains("multipart/form-data")) {
            parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), request.params);
        }
        String command = request.params.get("command");
        Handler handler = routes.get(command == null ? path : path + "?command=" + command);
        for (String key : routes.keySet()) {
            if (handler == null && key.endsWith("/") && path.startsWith(key)) handler = routes.get(key);
        }
        Object answer;
        try {
            answer = handler == null ? new Reply(404, "no route " + path) : handler.handle(request);
        } catch (Exception e) {
            answer = new Reply(500, String.valueOf(e));
        }
        int status = 200;
        if (answer instanceof Reply) {
            status = ((Reply) answer).status;
            answer = ((Reply) answer).body;
        }
        boolean html = answer instanceof String && ((String) answer).startsWith("<");
        byte[] out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            // A repeated field (a list the app sends, one pair an element) keeps every value, comma-joined.
            into.merge(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
        }
    }

    /** The text parts of a multipart/form-data body, by their names; file parts (with a filename) are left out. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) continue;
            String headers = part.substring(0, start);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            if (!name.find() || headers.contains("filename=")) continue;
            // The part ends with the CRLF that comes before the next boundary.
            String value = part.substring(start + 4, Math.max(start + 4, part.length() - 2));
            into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** java backend.Backend [port]: serves on 127.0.0.1 until stopped. */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url() + " (set squareloyalty.server to it)");
    }
}
