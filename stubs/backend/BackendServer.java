// Stand-in for the app's own backend server (calls A1-A20): a small HTTP server on the loopback
// address that answers each call from the data files in stubs/backend/data and from what the app
// has posted to it (points, reports, ratings, messages, users, preferences), kept in memory.
// Start: BackendServer.start(port) from a test, or `java backend.BackendServer [port]`
// (port default: system property backend.port, else 8089, the port of the app's base_url).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final int SURPRISE_SIZE = 10;
    private static final int POPULAR_SIZE = 20;
    private static final int RELATED_VIDEOS = 10;

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendData data;

    // what the app has posted
    private final Map<Long, int[]> points = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> preferences = new HashMap<>();
    private long lastUserId;

    private BackendServer(int port) throws IOException {
        data = new BackendData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 and the given port (0: any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8089);
        BackendServer backend = start(port);
        System.out.println("Backend listening on http://127.0.0.1:" + backend.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            boolean post = "POST".equals(exchange.getRequestMethod());
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            if (parts.length == 2 && parts[0].equals("images") && !post) {
                type = "image/png";
                body = PlaceholderImage.png(PlaceholderImage.colourOf(parts[1]));
            } else {
                JsonElement answer = post ? post(parts, read(exchange), base) : get(parts, base);
                if (answer == null) {
                    status = 404;
                    answer = message("no such call: " + exchange.getRequestMethod() + " " + path);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (NumberFormatException | JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            status = 400;
            body = message("bad request: " + e).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = message(e.toString()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("erro", text);
        return object;
    }

    private JsonElement get(String[] p, String base) {
        if (p.length < 3 || !p[0].equals("api")) {
            return null;
        }
        switch (p[1]) {
            case "contents":
                int appId = Integer.parseInt(p[2]);
                if (p.length == 3) return surprise(appId, base);
                if (p.length == 4) return promosOfScreen(appId, Integer.parseInt(p[3]), base);
                if (p.length == 6) return page(appId, Integer.parseInt(p[3]), Integer.parseInt(p[4]), Long.parseLong(p[5]), base);
                return null;
            case "exclusive-contents":
                return exclusive(Integer.parseInt(p[2]), base);
            case "popular-contents":
                return popular(Integer.parseInt(p[2]), base);
            case "more-apps":
                return moreApps(Integer.parseInt(p[2]), base);
            case "social-networks":
                return socialNetworks(Integer.parseInt(p[2]), base);
            case "videos":
                if (p.length == 3) return videos(Integer.parseInt(p[2]), base);
                if (p.length == 6 && p[2].equals("popular")) return popularVideos(Integer.parseInt(p[3]), Long.parseLong(p[4]), p[5], base);
                return null;
            case "video":
                return videoById(Long.parseLong(p[2]), base);
            case "preferences":
                return readPreferences(p[2]);
            case "points":
                return readPoints(Long.parseLong(p[2]));
            case "reports":
                return stored(reports, Integer.parseInt(p[2]));
            case "ratings":
                return stored(ratings, Integer.parseInt(p[2]));
            case "feedback":
                return stored(feedback, Integer.parseInt(p[2]));
            default:
                return null;
        }
    }

    private JsonElement post(String[] p, JsonObject body, String base) {
        String call = String.join("/", p);
        switch (call) {
            case "api/search": return search(body, base);
            case "api/points": return addPoints(body);
            case "api/reports": return report(body);
            case "api/ratings": return rate(body);
            case "api/feedback": return sendFeedback(body);
            case "api/users/check": return checkUser(body);
            case "api/users": return createUser(body);
            case "api/preferences": return savePreferences(body);
            default: return null;
        }
    }

    // ---- content (A1-A6, A9) ----

    /** Contents of an app, newest first. */
    private List<JsonObject> feed(int appId) {
        List<JsonObject> items = BackendData.ofApp(data.contents, appId);
        items.sort(Comparator.comparing((JsonObject c) -> c.get("data").getAsString())
                .thenComparing(c -> c.get("id").getAsLong()).reversed());
        return items;
    }

    /**
     * A1: up to limit contents after the one whose id is the cursor (0: from the start; an id the
     * feed does not hold: none). The first page also carries the promotional cards of the screen,
     * each ordered just after the content of its position.
     */
    private JsonArray page(int appId, int screen, int limit, long cursor, String base) {
        List<JsonObject> items = feed(appId);
        int from = 0;
        if (cursor != 0) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get("id").getAsLong() == cursor) {
                    from = i + 1;
                }
            }
        }
        List<JsonObject> pageItems = items.subList(from, Math.min(items.size(), from + Math.max(limit, 0)));
        int language = data.language(appId);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < pageItems.size(); i++) {
            rows.addAll(data.contentRows(pageItems.get(i), language, (i + 1) * 10, base));
        }
        if (cursor == 0 && !pageItems.isEmpty()) {
            for (JsonObject promo : screenPromos(appId, screen)) {
                int position = Math.min(promo.get("posicao").getAsInt(), pageItems.size() - 1);
                rows.add(data.promoRow(promo, Math.max(position, 0) * 10 + 5, base));
            }
        }
        return BackendData.array(rows);
    }

    private List<JsonObject> screenPromos(int appId, int screen) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject promo : BackendData.ofApp(data.promos, appId)) {
            if (promo.get("local").getAsInt() == screen) {
                result.add(promo);
            }
        }
        return result;
    }

    /** A4, A6: the promotional cards of one screen of the app, ordered by their position. */
    private JsonArray promosOfScreen(int appId, int screen, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject promo : screenPromos(appId, screen)) {
            rows.add(data.promoRow(promo, promo.get("posicao").getAsInt(), base));
        }
        return BackendData.array(rows);
    }

    /** A2: a random draw of contents of the app, without repeats. */
    private JsonArray surprise(int appId, String base) {
        List<JsonObject> items = feed(appId);
        Collections.shuffle(items);
        return rowsOf(items.subList(0, Math.min(SURPRISE_SIZE, items.size())), data.language(appId), base);
    }

    /** A3: the exclusive contents of the app. */
    private JsonArray exclusive(int appId, String base) {
        return rowsOf(BackendData.ofApp(data.exclusive, appId), data.language(appId), base);
    }

    /** A5: the contents with the most points: their own plus those the app has posted (A10). */
    private synchronized JsonArray popular(int appId, String base) {
        List<JsonObject> items = feed(appId);
        items.sort(Comparator.comparingInt((JsonObject c) -> -score(c)));
        return rowsOf(items.subList(0, Math.min(POPULAR_SIZE, items.size())), data.language(appId), base);
    }

    private int score(JsonObject content) {
        int[] posted = points.get(content.get("id").getAsLong());
        int own = content.has("pontos") ? content.get("pontos").getAsInt() : 0;
        return posted == null ? own : own + posted[0] + posted[1];
    }

    private JsonArray rowsOf(List<JsonObject> items, int language, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            rows.addAll(data.contentRows(items.get(i), language, i + 1, base));
        }
        return BackendData.array(rows);
    }

    /**
     * A9: contents of the app whose text, title or extra text in the asked language holds the
     * term ("_" stands for a space; case and accents are ignored). An empty term finds nothing.
     */
    private JsonArray search(JsonObject body, String base) {
        int appId = body.get("idApp").getAsInt();
        int language = body.has("idIdioma") ? body.get("idIdioma").getAsInt() : 1;
        int index = language >= 1 && language <= 4 ? language - 1 : 0;
        String term = body.has("termoPesquisado") && !body.get("termoPesquisado").isJsonNull()
                ? plain(body.get("termoPesquisado").getAsString().replace('_', ' ')) : "";
        List<JsonObject> found = new ArrayList<>();
        if (!term.isEmpty()) {
            for (JsonObject item : feed(appId)) {
                for (String key : new String[]{"texto", "titulo", "extra"}) {
                    String text = BackendData.text(item, key, index);
                    if (text != null && plain(text).contains(term)) {
                        found.add(item);
                        break;
                    }
                }
            }
        }
        return rowsOf(found, language, base);
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private boolean contentExists(long id) {
        for (List<JsonObject> list : List.of(data.contents, data.exclusive, data.videos)) {
            for (JsonObject item : list) {
                if (item.get("id").getAsLong() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- posted points, reports, ratings, messages (A10-A13) ----

    /** A10: adds the points to a content the data holds. */
    private synchronized JsonObject addPoints(JsonObject body) {
        long id = body.get("idConteudo").getAsLong();
        boolean known = contentExists(id);
        if (known) {
            int[] total = points.computeIfAbsent(id, k -> new int[2]);
            total[0] += body.has("pontosFavoritar") ? body.get("pontosFavoritar").getAsInt() : 0;
            total[1] += body.has("pontosCompartilhar") ? body.get("pontosCompartilhar").getAsInt() : 0;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", known);
        return answer;
    }

    private synchronized JsonObject readPoints(long id) {
        int[] total = points.getOrDefault(id, new int[2]);
        JsonObject answer = new JsonObject();
        answer.addProperty("idConteudo", id);
        answer.addProperty("pontosFavoritar", total[0]);
        answer.addProperty("pontosCompartilhar", total[1]);
        return answer;
    }

    /** A11: a report of a content or a video of the data, with a message. */
    private JsonObject report(JsonObject body) {
        boolean accepted = contentExists(body.get("idConteudo").getAsLong()) && hasText(body, "mensagem");
        return keep(reports, body, accepted);
    }

    /** A12: a rating of a known app, 0 to 5 stars. */
    private JsonObject rate(JsonObject body) {
        int stars = body.has("notaAvaliacao") ? body.get("notaAvaliacao").getAsInt() : -1;
        boolean accepted = data.app(body.get("idApp").getAsInt()) != null && stars >= 0 && stars <= 5;
        return keep(ratings, body, accepted);
    }

    /** A13: a contact message (mensagemContato) or a problem report (mensagemErro) of a known app. */
    private JsonObject sendFeedback(JsonObject body) {
        boolean accepted = data.app(body.get("idApp").getAsInt()) != null
                && (hasText(body, "mensagemContato") || hasText(body, "mensagemErro"));
        return keep(feedback, body, accepted);
    }

    private static boolean hasText(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() && !body.get(key).getAsString().trim().isEmpty();
    }

    private synchronized JsonObject keep(List<JsonObject> list, JsonObject body, boolean accepted) {
        if (accepted) {
            body.addProperty("recebidoEm", System.currentTimeMillis());
            list.add(body);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resposta", accepted);
        return answer;
    }

    /** What was stored by A11, A12 or A13 for one app, oldest first. */
    private synchronized JsonArray stored(List<JsonObject> list, int appId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : list) {
            if (row.has("idApp") && row.get("idApp").getAsInt() == appId) {
                rows.add(row);
            }
        }
        return BackendData.array(rows);
    }

    // ---- videos (A14-A16) ----

    /** A14: the videos of the app, newest first. */
    private JsonArray videos(int appId, String base) {
        List<JsonObject> items = BackendData.ofApp(data.videos, appId);
        items.sort(Comparator.comparingLong((JsonObject v) -> -v.get("id").getAsLong()));
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject video : items) {
            records.add(data.videoRecord(video, base));
        }
        return BackendData.array(records);
    }

    /**
     * A15: the other videos of the app, most viewed first; those the user (by hash) has already
     * watched among the most popular, as stored with their preferences, come last.
     */
    private synchronized JsonArray popularVideos(int appId, long contentId, String hash, String base) {
        List<Long> watched = new ArrayList<>();
        JsonObject stored = preferences.get(hash);
        if (stored != null && stored.has("MostPopularVideoViewed") && stored.get("MostPopularVideoViewed").isJsonObject()) {
            JsonElement ids = stored.getAsJsonObject("MostPopularVideoViewed").get("videos");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    watched.add(id.getAsLong());
                }
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject video : BackendData.ofApp(data.videos, appId)) {
            if (video.get("id").getAsLong() != contentId) {
                items.add(video);
            }
        }
        items.sort(Comparator.comparing((JsonObject v) -> watched.contains(v.get("id").getAsLong()))
                .thenComparingInt(v -> -v.get("views").getAsInt()));
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject video : items.subList(0, Math.min(RELATED_VIDEOS, items.size()))) {
            records.add(data.videoRecord(video, base));
        }
        return BackendData.array(records);
    }

    /** A16: the records of one video (none when the id is unknown). */
    private JsonArray videoById(long id, String base) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject video : data.videos) {
            if (video.get("id").getAsLong() == id) {
                records.add(data.videoRecord(video, base));
            }
        }
        return BackendData.array(records);
    }

    // ---- more apps, social networks (A7, A8) ----

    /** A7: the other apps, described in the language of the app that asks. */
    private JsonArray moreApps(int appId, String base) {
        int language = data.language(appId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : data.apps) {
            if (app.get("idApp").getAsInt() != appId) {
                rows.add(data.appEntry(app, language, base));
            }
        }
        return BackendData.array(rows);
    }

    /** A8: the social networks, in their order, for an app the data knows. */
    private JsonArray socialNetworks(int appId, String base) {
        List<JsonObject> rows = new ArrayList<>();
        if (data.app(appId) != null) {
            for (JsonObject network : data.social) {
                rows.add(data.socialEntry(network, base));
            }
            rows.sort(Comparator.comparingInt(n -> n.get("ordem").getAsInt()));
        }
        return BackendData.array(rows);
    }

    // ---- anonymous users and their preferences (A17-A20) ----

    /** A17: {} without a hash; else the hash when that user exists, "" when not. */
    private synchronized JsonObject checkUser(JsonObject body) {
        JsonObject answer = new JsonObject();
        if (hasText(body, "hash")) {
            String hash = body.get("hash").getAsString();
            answer.addProperty("hash", users.containsKey(hash) ? hash : "");
        }
        return answer;
    }

    /** A18: creates the user of appHash (a user created before keeps its id). */
    private synchronized JsonObject createUser(JsonObject body) {
        JsonObject answer = new JsonObject();
        if (!hasText(body, "appHash")) {
            answer.addProperty("success", false);
            return answer;
        }
        String hash = body.get("appHash").getAsString();
        JsonObject user = users.get(hash);
        if (user == null) {
            user = body.deepCopy();
            user.addProperty("userId", ++lastUserId);
            users.put(hash, user);
        }
        answer.addProperty("success", true);
        answer.addProperty("userId", user.get("userId").getAsLong());
        return answer;
    }

    /** A20: stores the preferences of an existing user (by appHash) and answers the user's id. */
    private synchronized JsonObject savePreferences(JsonObject body) {
        JsonObject answer = new JsonObject();
        JsonObject user = hasText(body, "appHash") ? users.get(body.get("appHash").getAsString()) : null;
        answer.addProperty("success", user != null);
        if (user != null) {
            long userId = user.get("userId").getAsLong();
            JsonObject stored = body.deepCopy();
            stored.addProperty("UserId", userId);
            preferences.put(body.get("appHash").getAsString(), stored);
            answer.addProperty("userId", userId);
        }
        return answer;
    }

    /** A19: the preferences stored for the hash; UserId 0 when none are. */
    private synchronized JsonObject readPreferences(String hash) {
        JsonObject stored = preferences.get(hash);
        if (stored != null) {
            return stored.deepCopy();
        }
        JsonObject none = new JsonObject();
        none.addProperty("UserId", 0);
        return none;
    }
}
