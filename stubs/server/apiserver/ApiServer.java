/*
 * Stand-in for the app's web API (ApiService), which cannot be had here: a small HTTP server on
 * 127.0.0.1 that answers every call from the data file stubs/api-data.json. Its port and the
 * path of each call are those of the "urls" in stubs/firebase.json, where the app learns them.
 * State changes stay in memory while it runs.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static ApiServer running;
    private final JsonArray categories;
    private final JsonArray messages;
    private final JsonArray links;
    private final Map<String, String> calls = new HashMap<>();
    private final HttpServer server;

    /** Starts the server once for this process and returns it. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            running = new ApiServer();
        }
        return running;
    }

    private ApiServer() throws IOException {
        JsonObject data = read("stubs/api-data.json");
        categories = data.getAsJsonArray("categories");
        messages = data.getAsJsonArray("messages");
        links = data.getAsJsonArray("links");
        JsonObject urls = read("stubs/firebase.json").getAsJsonObject("urls");
        for (Map.Entry<String, JsonElement> url : urls.entrySet()) {
            calls.put(url.getValue().getAsString(), url.getKey());
        }
        URI base = URI.create(urls.get("base_url").getAsString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static JsonObject read(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The stored message with this id, or null. */
    public synchronized JsonObject message(String id) {
        for (JsonElement message : messages) {
            if (message.getAsJsonObject().get("id").getAsString().equals(id)) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        String call = calls.get(exchange.getRequestURI().getPath().substring(1));
        int status = 200;
        String body;
        synchronized (this) {
            try {
                body = answer(call, query, exchange.getRequestMethod());
            } catch (IllegalArgumentException e) {
                status = 400;
                body = e.getMessage();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("[") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String call, Map<String, String> query, String method) {
        if ("subcategory".equals(call)) {
            JsonArray reply = new JsonArray();
            for (JsonElement element : categories) {
                JsonObject category = element.getAsJsonObject().deepCopy();
                if (category.get("category_id").getAsString().equals(query.get("id"))) {
                    category.addProperty("msgs", String.valueOf(messagesOf("sub_cat_id", category.get("id").getAsString()).size()));
                    reply.add(category);
                }
            }
            return reply.toString();
        } else if ("group_sms".equals(call)) {
            List<JsonObject> found = messagesOf("sub_cat_id", query.get("cat_id"));
            found.sort(order(String.valueOf(query.get("filter"))));
            return toJson(found);
        } else if ("search_sms".equals(call)) {
            String term = String.valueOf(query.get("q")).toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : messages) {
                JsonObject message = element.getAsJsonObject();
                if ((message.get("cat_id").getAsString().equals(query.get("id")) || message.get("sub_cat_id").getAsString().equals(query.get("id")))
                        && message.get("content").getAsString().toLowerCase().contains(term)) {
                    found.add(message);
                }
            }
            return toJson(found);
        } else if ("sms_insert".equals(call)) {
            return insert(query);
        } else if ("sms_counter".equals(call)) {
            return react(query.get("type"), query.get("msg_id"));
        } else if ("more_apps".equals(call) && "POST".equals(method)) {
            JsonArray reply = new JsonArray();
            int limit = Integer.parseInt(query.getOrDefault("Limit", "0"));
            for (JsonElement link : links) {
                if (reply.size() < limit && !link.getAsJsonObject().get("link").getAsString().endsWith("id=" + query.get("Package"))) {
                    reply.add(link);
                }
            }
            return reply.toString();
        }
        throw new IllegalArgumentException("Unknown call");
    }

    private static Comparator<JsonObject> order(String filter) {
        switch (filter) {
            case "Newest":
                return Comparator.comparing((JsonObject message) -> message.get("date").getAsString()).reversed();
            case "Most Liked":
                return Comparator.comparingInt((JsonObject message) -> message.get("c_like").getAsInt()).reversed();
            case "Most Favorite":
                return Comparator.comparingInt((JsonObject message) -> message.get("c_favorite").getAsInt()).reversed();
            default:
                throw new IllegalArgumentException("Unknown filter: " + filter);
        }
    }

    private String insert(Map<String, String> query) {
        String author = query.getOrDefault("author", "");
        String content = query.getOrDefault("content", "");
        if (author.isEmpty() || content.isEmpty()) {
            throw new IllegalArgumentException("Author and content are required");
        }
        int id = 0;
        for (JsonElement message : messages) {
            id = Math.max(id, message.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(id + 1));
        message.addProperty("cat_id", query.get("cat_id"));
        message.addProperty("sub_cat_id", query.get("sub_cat_id"));
        message.addProperty("content", content);
        message.addProperty("author", author);
        message.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        message.addProperty("language", query.get("language"));
        for (String count : new String[]{"c_like", "c_unlike", "c_favorite"}) {
            message.addProperty(count, "0");
            message.addProperty(count + "_date", "");
        }
        messages.add(message);
        return "Message submitted";
    }

    private String react(String type, String id) {
        String count = "like".equals(type) ? "c_like" : "hate".equals(type) ? "c_unlike" : "favorite".equals(type) ? "c_favorite" : null;
        JsonObject message = message(id);
        if (count == null || message == null) {
            throw new IllegalArgumentException("Unknown message or reaction");
        }
        message.addProperty(count, String.valueOf(message.get(count).getAsInt() + 1));
        message.addProperty(count + "_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return "Message rated";
    }

    private List<JsonObject> messagesOf(String field, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement message : messages) {
            if (message.getAsJsonObject().get(field).getAsString().equals(id)) {
                found.add(message.getAsJsonObject());
            }
        }
        return found;
    }

    /** Messages as the app reads them, with their size and their sub-category's name. */
    private String toJson(List<JsonObject> found) {
        JsonArray reply = new JsonArray();
        for (JsonObject stored : found) {
            JsonObject message = stored.deepCopy();
            message.addProperty("size", String.valueOf(message.get("content").getAsString().length()));
            for (JsonElement category : categories) {
                if (category.getAsJsonObject().get("id").equals(message.get("sub_cat_id"))) {
                    message.add("name", category.getAsJsonObject().get("name"));
                }
            }
            reply.add(message);
        }
        return reply.toString();
    }
}
