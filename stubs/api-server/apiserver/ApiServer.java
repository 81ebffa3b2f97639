// Stand-in for the app's API server, which can't be had here. It serves the catalogue in
// catalogue.json beside it, filtering and paging as the app asks, and keeps the inquiries it is
// sent. Every reply is {"result": "success", "data": ...} or {"result": "failure", "message": ...}.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    static final int PAGE_SIZE = 30;

    private final JsonObject catalogue;
    private final HttpServer server;
    /** The inquiries received, in order. */
    public final List<JsonObject> inquiries = new CopyOnWriteArrayList<>();

    public ApiServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                ApiServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port given, 8080 by default. */
    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in at " + apiServer.baseUrl());
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject reply;
        int status = 200;
        try {
            switch (path) {
                case "brands":
                    reply = success("brands", brands(query.getOrDefault("search", ""), number(query, "brand_id")));
                    break;
                case "offers":
                    reply = success("offers", offers(number(query, "brand_id")));
                    break;
                case "categories":
                    reply = success("categories", categories(number(query, "brand_id")));
                    break;
                case "products":
                    reply = success("product", products(number(query, "brand_id"), number(query, "category_id"),
                            query.getOrDefault("search", ""), number(query, "start")));
                    break;
                case "company":
                    reply = success(catalogue.getAsJsonObject("company"));
                    break;
                case "inquiry":
                    try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                        reply = inquiry(JsonParser.parseReader(body).getAsJsonObject());
                    }
                    break;
                default:
                    status = 404;
                    reply = failure("Unknown path " + path);
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = failure("Bad request: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Brands whose name holds the search text, in any case; only brandId's when it is not 0. */
    private JsonArray brands(String search, int brandId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("brands")) {
            JsonObject brand = element.getAsJsonObject();
            if ((brandId == 0 || brand.get("id").getAsInt() == brandId) && contains(brand, "name", search)) {
                found.add(brand);
            }
        }
        return found;
    }

    private JsonArray offers(int brandId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (brandId == 0 || offer.get("brand_id").getAsInt() == brandId) {
                found.add(copyWithout(offer, "brand_id"));
            }
        }
        return found;
    }

    /** The categories that the brand's products fall in, in catalogue order. */
    private JsonArray categories(int brandId) {
        Set<Integer> used = new HashSet<>();
        for (JsonElement element : catalogue.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (brandId == 0 || product.get("brand_id").getAsInt() == brandId) {
                used.add(product.get("category_id").getAsInt());
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("categories")) {
            if (used.contains(element.getAsJsonObject().get("id").getAsInt())) {
                found.add(element);
            }
        }
        return found;
    }

    /**
     * At most PAGE_SIZE of the brand's products from index start, in the category (all for 0),
     * whose name or code holds the search text in any case.
     */
    private JsonArray products(int brandId, int categoryId, String search, int start) {
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement element : catalogue.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            boolean matches = (brandId == 0 || product.get("brand_id").getAsInt() == brandId)
                    && (categoryId == 0 || product.get("category_id").getAsInt() == categoryId)
                    && (contains(product, "name", search) || contains(product, "code", search));
            if (matches && index++ >= start && page.size() < PAGE_SIZE) {
                page.add(copyWithout(product, "brand_id", "category_id"));
            }
        }
        return page;
    }

    private JsonObject inquiry(JsonObject inquiry) {
        JsonElement products = inquiry.get("inquiry_product");
        if (text(inquiry, "name").isEmpty() || text(inquiry, "email").isEmpty()) {
            return failure("Name and email are required");
        }
        if (products == null || !products.isJsonArray() || products.getAsJsonArray().size() == 0) {
            return failure("No product in the inquiry");
        }
        inquiries.add(inquiry);
        JsonObject data = new JsonObject();
        data.addProperty("inquiry_id", inquiries.size());
        return success(data);
    }

    private static boolean contains(JsonObject object, String key, String search) {
        return text(object, key).toLowerCase().contains(search.toLowerCase());
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject copyWithout(JsonObject object, String... keys) {
        JsonObject copy = object.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    private static int number(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static JsonObject success(String key, JsonArray items) {
        JsonObject data = new JsonObject();
        data.add(key, items);
        return success(data);
    }

    private static JsonObject success(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "failure");
        reply.addProperty("message", message);
        return reply;
    }
}
