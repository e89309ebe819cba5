/*
 * Stand-in for the app's backend server (not to be had here): a small HTTP server, on the JDK's
 * own server and Gson, that serves under /hotel the calls of interfaces.RetrofitServiceInteface
 * that the app makes. It keeps everything in memory, starting from a JSON data file; what only
 * customers or the system create (merchant accounts, cities, hotel types, amenities, bids,
 * bookings, notifications) comes from that file.
 *
 * Run: java -cp <classes>:<gson.jar> backend.Backend <port> <data.json>
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Backend {

    /** One call: its query and form fields, its JSON body if any, and the merchant it signs in as. */
    public static class Call {
        public final Map<String, String> fields = new HashMap<>();
        public JsonObject body;
        public JsonObject merchant;
        public String baseUrl;

        public String get(String name) {
            return fields.get(name);
        }
    }

    /** An answer other than 200. */
    public static class Refusal extends RuntimeException {
        final int status;
        final JsonObject answer;

        Refusal(int status, JsonObject answer) {
            super(answer.toString());
            this.status = status;
            this.answer = answer;
        }
    }

    public interface Route {
        Object answer(Call call);
    }

    public static final Gson GSON = new Gson();
    public final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final HttpServer server;

    public Backend(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/hotel", this::handle);
        Accounts.routes(this);
        Properties.routes(this);
        Bids.routes(this);
        Bookings.routes(this);
        PropertyDetails.routes(this);
        Money.routes(this);
        Rooms.routes(this);
        History.routes(this);
    }

    public static void main(String[] args) throws IOException {
        new Backend(Integer.parseInt(args[0]), args[1]).start();
        System.out.println("backend: serving http://127.0.0.1:" + args[0] + "/hotel from " + args[1]);
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** A call that needs the Authorization token of a signed-in merchant. */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** A call that anyone may make. */
    public void openRoute(String method, String path, Route route) {
        route(method, path, route);
        open.put(method + " " + path, true);
    }

    public static Refusal refuse(String field, String message) {
        JsonObject errors = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        errors.add(field, messages);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return new Refusal(422, answer);
    }

    /** Refuses the call when a field is missing or empty, as the server's validation does. */
    public static String required(Call call, String field) {
        String value = call.get(field);
        if (value == null || value.trim().isEmpty()) {
            throw refuse(field, "The " + field.replaceAll("([A-Z])", " $1").toLowerCase() + " field is required.");
        }
        return value;
    }

    public static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The element of a list whose key holds the value, or null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The next free numeric id of a list, as a string. */
    public String nextId(String name) {
        int max = 0;
        for (JsonElement e : list(name)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return String.valueOf(max + 1);
    }

    public String signIn(JsonObject merchant) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, merchant);
        return token;
    }

    public void signOut(String token) {
        tokens.remove(token);
    }

    /** Keeps a Base64 image and gives the URL it is served back at. */
    public String keepImage(Call call, String base64) {
        String name = "image" + (images.size() + 1) + ".png";
        images.put(name, java.util.Base64.getMimeDecoder().decode(base64));
        return call.baseUrl + "/images/" + name;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath().substring("/hotel".length());
            if (path.startsWith("/images/") && images.containsKey(path.substring(8))) {
                out = images.get(path.substring(8));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
                return;
            }
            String key = exchange.getRequestMethod() + " " + path;
            Route route = routes.get(key);
            Call call = new Call();
            call.baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/hotel";
            parse(exchange.getRequestURI().getRawQuery(), call.fields);
            String body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
                call.body = JsonParser.parseString(body).getAsJsonObject();
            } else {
                parse(body, call.fields);
            }
            if (route == null) {
                throw new Refusal(404, message("Not found."));
            }
            if (!open.containsKey(key)) {
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                call.merchant = token == null ? null : tokens.get(token);
                if (call.merchant == null) {
                    throw new Refusal(401, message("Unauthenticated."));
                }
                call.fields.put("token", token);
            }
            Object answer;
            synchronized (this) {
                answer = route.answer(call);
            }
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } catch (Refusal r) {
            status = r.status;
            out = r.answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = message("Server error.").toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parse(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
