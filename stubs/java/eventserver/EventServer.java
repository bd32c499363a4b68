// Replacement for the app's backend, for the start and the tests: a small server that answers the
// app's REST calls (POST /api/<endpoint>, JSON in and out) from the data it keeps (DataStore, seeded
// from event.json), and runs the socket.io server on the next port.
package eventserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static eventserver.DataStore.text;

public class EventServer {

    private static final int PAGE_SIZE = 10;

    /** Answers one endpoint: the request body in, the reply out. */
    public interface Endpoint {
        JsonObject handle(JsonObject body);
    }

    /** A group of endpoints (and socket events); each registers itself in register(). */
    public interface Area {
        void register(EventServer server);
    }

    private static Area[] areas() {
        return new Area[]{
                new EventArea(),
                new AccountArea(),
                new MainArea(),
                new FeedArea(),
                new ScheduleArea(),
                new PeopleArea(),
                new ChatArea(),
        };
    }

    /** The endpoints that record an action of their caller's: each success adds one to the caller's activity score. */
    private static final Set<String> ACTIONS = new HashSet<>(Arrays.asList(
            "create_feed", "create_commnent", "like_feed", "vote_poll", "add_note", "send_meeting", "accept_meeting"));

    private final DataStore store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final SocketIOServer socket;

    public EventServer(DataStore store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::serve);
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port + 1);
        socket = new SocketIOServer(configuration);
        for (Area area : areas()) {
            area.register(this);
        }
    }

    public DataStore store() {
        return store;
    }

    public SocketIOServer socket() {
        return socket;
    }

    /** The endpoint registered so far under a name, for an area that shares the name with another. */
    public Endpoint endpoint(String name) {
        return endpoints.get(name);
    }

    public void endpoint(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Serves a path with a raw HTTP handler (S3 PUTs, form posts); the longest matching path wins. */
    public void context(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** A reply in the app's shape: {"status": 200, "message": "..."}; add "data" as needed. */
    public static JsonObject reply(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    public static JsonObject reply(int status, String message, JsonElement data) {
        JsonObject reply = reply(status, message);
        reply.add("data", data);
        return reply;
    }

    /**
     * One zero-based page (current_page, PAGE_SIZE a page) of the items, or all of them when paged
     * is false; the page count goes into data.totalPages.
     */
    public static <T> List<T> page(List<T> items, JsonObject body, boolean paged, JsonObject data) {
        int size = paged ? PAGE_SIZE : Math.max(1, items.size());
        int page = 0;
        try {
            page = paged ? Math.max(0, Integer.parseInt(text(body, "current_page", "0"))) : 0;
        } catch (NumberFormatException e) {
            // the first page
        }
        data.addProperty("totalPages", (items.size() + size - 1) / size);
        int from = (int) Math.min(items.size(), (long) page * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    /** A reply whose data holds the items under name, one page of them when isPaginate is "1". */
    public static JsonObject pageReply(JsonObject body, List<? extends JsonElement> items, String name) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement item : page(items, body, text(body, "isPaginate", "").equals("1"), data)) {
            list.add(item);
        }
        data.add(name, list);
        return reply(200, "", data);
    }

    public void start() {
        socket.start();
        http.start();
    }

    public void stop() {
        http.stop(0);
        socket.stop();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Endpoint endpoint = endpoints.get(name);
        JsonObject reply;
        int code = 200;
        try {
            if (endpoint == null) {
                code = 404;
                reply = reply(404, "Unknown endpoint " + name);
            } else {
                String text = read(exchange.getRequestBody());
                JsonObject body = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
                reply = call(name, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = reply(500, String.valueOf(e));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs a registered endpoint on the data; a successful action (ACTIONS) is scored for its
     * caller, but for an unlike, which takes a like back.
     */
    public JsonObject call(String name, JsonObject body) {
        synchronized (store) {
            JsonObject reply = endpoints.get(name).handle(body);
            if (ACTIONS.contains(name) && reply.get("status").getAsInt() == 200 && !text(body, "isLike", "").equalsIgnoreCase("NO")) {
                store.act(store.userByToken(text(body, "access_token", null)));
            }
            return reply;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Usage: EventServer [port]; the socket.io server takes port + 1. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        EventServer server = new EventServer(DataStore.load(), port);
        server.start();
        System.out.println("EventServer ready on http://127.0.0.1:" + port + " (socket.io on " + (port + 1) + ")");
    }
}
