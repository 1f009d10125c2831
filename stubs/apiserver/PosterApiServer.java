/* Stand-in for the poster API server (its host is not reachable here). It serves the app's
   endpoints under /NGMPoster/ on 127.0.0.1 from the data folder beside it (catalog.json and the
   files in files/), computing each answer from the request and writing absolute URLs with its own
   address. A missing key answers 400, an unknown id 404. */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PosterApiServer {
    private static final String PREFIX = "/NGMPoster/";
    private final Path dataDir;
    private final JsonObject catalog;
    private HttpServer server;
    private String base;

    public PosterApiServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader reader = Files.newBufferedReader(dataDir.resolve("catalog.json"))) {
            catalog = new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** Starts on 127.0.0.1 at the port (0 for a free one) and returns the base address to give the app. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PosterApiServer apiServer = new PosterApiServer(Paths.get(args.length > 1 ? args[1] : "stubs/apiserver/data"));
        System.out.println(apiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length()).replaceFirst("^/+", "");
            Map<String, String> form = "POST".equals(exchange.getRequestMethod()) ? readForm(exchange) : new HashMap<>();
            switch (path) {
                case "poster/PosterDataDetail":
                    requireKey(form);
                    sendJson(exchange, posterList(intField(form, "cat_id"), form.getOrDefault("ratio", "0")));
                    break;
                case "poster":
                    requireKey(form);
                    sendJson(exchange, posterDetails(intField(form, "post_id")));
                    break;
                case "StikerData":
                    requireKey(form);
                    sendJson(exchange, answer(catalog.getAsJsonArray("sticker_categories")));
                    break;
                case "BackgroundData":
                    requireKey(form);
                    sendJson(exchange, answer(catalog.getAsJsonArray("background_categories")));
                    break;
                case "font":
                    sendJson(exchange, answer(catalog.getAsJsonArray("fonts")));
                    break;
                default:
                    sendFile(exchange, path.startsWith("upload/font/") ? path.substring("upload/font/".length()) : path);
            }
        } catch (ApiException e) {
            send(exchange, e.status, "application/json", ("{\"error\":\"true\",\"message\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject posterList(int catId, String ratio) throws ApiException {
        JsonArray data = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (catId != 0 && catId != category.get("cat_id").getAsInt()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("cat_id", category.get("cat_id").getAsString());
            row.addProperty("cat_name", category.get("cat_name").getAsString());
            row.addProperty("thumb_img", url(category.get("thumb_img").getAsString()));
            if (category.has("index")) {
                row.addProperty("index", category.get("index").getAsInt());
            }
            JsonArray posters = new JsonArray();
            for (JsonElement id : category.getAsJsonArray("posters")) {
                JsonObject poster = findPoster(id.getAsInt());
                if (!"0".equals(ratio) && !ratio.equals(poster.get("ratio").getAsString())) {
                    continue;
                }
                JsonObject thumb = new JsonObject();
                thumb.addProperty("post_id", poster.get("post_id").getAsInt());
                thumb.addProperty("post_thumb", url(poster.get("thumb").getAsString()));
                thumb.addProperty("ratio", poster.get("ratio").getAsString());
                thumb.addProperty("is_paid", poster.get("is_paid").getAsString());
                posters.add(thumb);
            }
            row.add("poster_list", posters);
            data.add(row);
        }
        if (data.size() == 0 && catId != 0) {
            throw new ApiException(404, "Unknown category");
        }
        return answer(data);
    }

    private JsonObject posterDetails(int postId) throws ApiException {
        JsonObject poster = findPoster(postId);
        JsonObject template = new JsonObject();
        template.addProperty("id", String.valueOf(postId));
        template.addProperty("image", url(poster.get("image").getAsString()));
        template.addProperty("ratio", poster.get("ratio").getAsString());
        template.add("text_info", poster.get("text_info"));
        template.add("sticker_info", poster.get("sticker_info"));
        JsonArray data = new JsonArray();
        data.add(template);
        return answer(data);
    }

    private JsonObject findPoster(int postId) throws ApiException {
        for (JsonElement element : catalog.getAsJsonArray("posters")) {
            if (element.getAsJsonObject().get("post_id").getAsInt() == postId) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiException(404, "Unknown poster");
    }

    private String url(String file) {
        return base + "NGMPoster/" + file;
    }

    private static JsonObject answer(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", "false");
        answer.addProperty("message", "Success");
        answer.add("data", data);
        return answer;
    }

    private static void requireKey(Map<String, String> form) throws ApiException {
        if (form.getOrDefault("key", "").isEmpty()) {
            throw new ApiException(400, "Missing key");
        }
    }

    private static int intField(Map<String, String> form, String name) throws ApiException {
        try {
            return Integer.parseInt(form.getOrDefault(name, "0"));
        } catch (NumberFormatException e) {
            throw new ApiException(400, "Bad " + name);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        Path file = dataDir.resolve("files").resolve(name).normalize();
        if (!file.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class ApiException extends Exception {
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
