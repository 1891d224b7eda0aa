/*
 * Answers HTTP requests with JSON built from one catalogue file. handle tries the path patterns in
 * order, and the builder methods look titles up through find by references such as "movie/101";
 * list results are cut into pages by page. Collections are kept per token: a POST to /oauth/token
 * stores a deep copy of the catalogue collection under a new token, and /sync/collection calls
 * must send that token as a Bearer header, otherwise they get 401.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the two web services the app reads, which can't be reached here: a TMDB-style
 * movie API (/3/..., /4/list/...) and a Trakt-style list, collection and sign-in API (/users/...,
 * /sync/..., /oauth/token). It answers from a catalogue file (stubs/catalog.json, or the file the
 * setting "catalog" names) and keeps a collection per issued token, so a removed title is gone on
 * the next read. It listens on 127.0.0.1 on a free port; start it in-process.
 */
public class StandInServer implements Closeable {
    private static final Pattern GENRES = Pattern.compile("/3/genre/(movie|tv)/list");
    private static final Pattern TITLE = Pattern.compile("/3/(movie|tv)/(\\d+)(/external_ids|/images|/recommendations)?");
    private static final Pattern DISCOVER = Pattern.compile("/3/discover/(movie|tv)");
    private static final Pattern TMDB_LIST = Pattern.compile("/4/list/(\\d+)");
    private static final Pattern TRAKT_LIST = Pattern.compile("/users/([^/]+)/lists/([^/]+)/items(?:/([a-z,]+))?");
    private static final Pattern COLLECTION = Pattern.compile("/sync/collection/(movies|shows)");

    private final JsonObject catalog;
    private final int pageSize;
    private final Map<String, JsonObject> collections = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StandInServer() throws IOException {
        this(new File(System.getProperty("catalog", "stubs/catalog.json")));
    }

    public StandInServer(File catalogFile) throws IOException {
        catalog = JsonParser.parseString(Files.readString(catalogFile.toPath())).getAsJsonObject();
        // A page_size in the catalogue sets the page length. TMDB itself always gives 20 results a
        // page, so a small value here, such as four, shows paging with only a few titles.
        pageSize = catalog.has("page_size") ? catalog.get("page_size").getAsInt() : 20;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement answer;
        Matcher m;
        try {
            if ((m = GENRES.matcher(path)).matches()) {
                JsonObject genres = new JsonObject();
                genres.add("genres", catalog.getAsJsonObject("genres").get(m.group(1)));
                answer = genres;
            } else if ((m = TITLE.matcher(path)).matches()) {
                answer = title(m.group(1), m.group(2), m.group(3), query);
            } else if ((m = DISCOVER.matcher(path)).matches()) {
                answer = page(discover(m.group(1), query), query);
            } else if ((m = TMDB_LIST.matcher(path)).matches() && catalog.getAsJsonObject("tmdb_lists").has(m.group(1))) {
                JsonArray items = new JsonArray();
                for (JsonElement ref : catalog.getAsJsonObject("tmdb_lists").getAsJsonArray(m.group(1))) {
                    items.add(find(ref.getAsString()));
                }
                answer = page(items, query);
            } else if ((m = TRAKT_LIST.matcher(path)).matches()) {
                answer = traktList(m.group(1) + "/" + m.group(2), m.group(3));
            } else if (path.equals("/oauth/token") && exchange.getRequestMethod().equals("POST")) {
                String token = UUID.randomUUID().toString().replace("-", "");
                collections.put(token, catalog.getAsJsonObject("collection").deepCopy());
                JsonObject grant = new JsonObject();
                grant.addProperty("access_token", token);
                grant.addProperty("token_type", "bearer");
                answer = grant;
            } else if ((m = COLLECTION.matcher(path)).matches() || path.equals("/sync/collection/remove")) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                JsonObject collection = auth == null ? null : collections.get(auth.replaceFirst("^Bearer ", ""));
                if (collection == null) {
                    send(exchange, 401, error("invalid token"));
                    return;
                }
                answer = m.matches() ? collection(collection, m.group(1))
                        : remove(collection, JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
            } else {
                answer = null;
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e)));
            return;
        }
        if (answer == null) {
            send(exchange, 404, error("not found: " + path));
        } else {
            send(exchange, 200, answer);
        }
    }

    /** Details, external ids, images or related titles of one title; null when there is none. */
    private JsonElement title(String type, String id, String part, Map<String, String> query) {
        JsonObject title = find(type + "/" + id);
        if (title == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        if (part == null) {
            answer = title.deepCopy();
            JsonArray genres = new JsonArray();
            for (JsonElement genre : catalog.getAsJsonObject("genres").getAsJsonArray(type)) {
                if (title.getAsJsonArray("genre_ids").contains(genre.getAsJsonObject().get("id"))) {
                    genres.add(genre);
                }
            }
            answer.add("genres", genres);
        } else if (part.equals("/external_ids")) {
            answer.addProperty("id", title.get("id").getAsLong());
            answer.add("imdb_id", title.get("imdb_id"));
        } else if (part.equals("/images")) {
            answer.add("posters", images(title.get("poster_path")));
            answer.add("backdrops", images(title.get("backdrop_path")));
        } else {
            JsonArray related = new JsonArray();
            for (JsonElement other : catalog.getAsJsonArray("titles")) {
                if (!other.equals(title) && type.equals(media(other)) && sharesGenre(title, other.getAsJsonObject())) {
                    related.add(other);
                }
            }
            return page(related, query);
        }
        return answer;
    }

    /** Titles of one type in the genres of with_genres, of one year when the year is set. */
    private JsonArray discover(String type, Map<String, String> query) {
        String year = query.getOrDefault(type.equals("movie") ? "primary_release_year" : "first_air_date_year", "");
        JsonArray found = new JsonArray();
        for (JsonElement title : catalog.getAsJsonArray("titles")) {
            JsonObject t = title.getAsJsonObject();
            boolean inGenre = !query.containsKey("with_genres")
                    || t.getAsJsonArray("genre_ids").contains(JsonParser.parseString(query.get("with_genres")));
            if (type.equals(media(t)) && inGenre && date(t).startsWith(year)) {
                found.add(t);
            }
        }
        return found;
    }

    private JsonArray traktList(String key, String types) {
        JsonArray refs = catalog.getAsJsonObject("trakt_lists").getAsJsonArray(key);
        if (refs == null) {
            return null;
        }
        JsonArray items = new JsonArray();
        for (JsonElement ref : refs) {
            JsonObject title = find(ref.getAsString());
            String type = media(title).equals("movie") ? "movie" : "show";
            if (types == null || (types + ",").contains(type + ",") || (types + ",").contains(type + "s,")) {
                JsonObject item = new JsonObject();
                item.addProperty("rank", items.size() + 1);
                item.addProperty("type", type);
                item.add(type, traktTitle(title));
                items.add(item);
            }
        }
        return items;
    }

    private JsonArray collection(JsonObject collection, String type) {
        JsonArray items = new JsonArray();
        for (JsonElement entry : collection.getAsJsonArray(type)) {
            JsonObject item = new JsonObject();
            item.add("updated_at", entry.getAsJsonObject().get("updated_at"));
            item.add(type.equals("movies") ? "movie" : "show", traktTitle(find(entry.getAsJsonObject().get("title").getAsString())));
            items.add(item);
        }
        return items;
    }

    /** Takes out each title of the request whose TMDB id (a number or a string) matches. */
    private JsonObject remove(JsonObject collection, JsonObject request) {
        JsonObject deleted = new JsonObject();
        JsonObject notFound = new JsonObject();
        for (String type : new String[]{"movies", "shows"}) {
            int count = 0;
            JsonArray missing = new JsonArray();
            if (request.has(type)) {
                for (JsonElement wanted : request.getAsJsonArray(type)) {
                    String id = wanted.getAsJsonObject().getAsJsonObject("ids").get("tmdb").getAsString();
                    String ref = (type.equals("movies") ? "movie/" : "tv/") + id;
                    JsonArray entries = collection.getAsJsonArray(type);
                    int before = entries.size();
                    entries.asList().removeIf(e -> e.getAsJsonObject().get("title").getAsString().equals(ref));
                    count += before - entries.size();
                    if (before == entries.size()) {
                        missing.add(wanted);
                    }
                }
            }
            deleted.addProperty(type, count);
            notFound.add(type, missing);
        }
        JsonObject answer = new JsonObject();
        answer.add("deleted", deleted);
        answer.add("not_found", notFound);
        return answer;
    }

    /** One page (query "page", from 1) of results, TMDB style. */
    private JsonObject page(JsonArray all, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            results.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("total_pages", (all.size() + pageSize - 1) / pageSize);
        answer.addProperty("total_results", all.size());
        answer.add("results", results);
        return answer;
    }

    /** A title by its reference "movie/101" or "tv/201", or null. */
    private JsonObject find(String ref) {
        for (JsonElement title : catalog.getAsJsonArray("titles")) {
            if (ref.equals(media(title) + "/" + title.getAsJsonObject().get("id").getAsString())) {
                return title.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject traktTitle(JsonObject title) {
        JsonObject ids = new JsonObject();
        ids.add("tmdb", title.get("id"));
        ids.add("imdb", title.get("imdb_id"));
        JsonObject trakt = new JsonObject();
        trakt.add("title", title.has("title") ? title.get("title") : title.get("name"));
        trakt.addProperty("year", Integer.parseInt(date(title).substring(0, 4)));
        trakt.add("ids", ids);
        return trakt;
    }

    private static JsonArray images(JsonElement path) {
        JsonArray images = new JsonArray();
        if (!path.isJsonNull()) {
            JsonObject image = new JsonObject();
            image.add("file_path", path);
            images.add(image);
        }
        return images;
    }

    private static boolean sharesGenre(JsonObject a, JsonObject b) {
        for (JsonElement genre : a.getAsJsonArray("genre_ids")) {
            if (b.getAsJsonArray("genre_ids").contains(genre)) {
                return true;
            }
        }
        return false;
    }

    private static String media(JsonElement title) {
        return title.getAsJsonObject().get("media_type").getAsString();
    }

    private static String date(JsonObject title) {
        return title.has("release_date") ? title.get("release_date").getAsString() : title.get("first_air_date").getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status_message", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
