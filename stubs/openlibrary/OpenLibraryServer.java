// Stand-in for the Open Library HTTP API (https://openlibrary.org/), which can't be reached here: a small
// server on this machine's loopback address that really searches and looks up the books of books.json
// beside it. It answers the paths the app's OpenLibraryClient calls: search.json, works/{id}.json and
// books/{id}.json. Runs and tests start it and point the app's "openLibraryBaseUrl" setting at url().
package openlibrary;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class OpenLibraryServer {
    private final HttpServer server;
    private final JsonArray books;

    private OpenLibraryServer(JsonArray books) throws IOException {
        this.books = books;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server over the books that ship beside this class. */
    public static OpenLibraryServer start() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                OpenLibraryServer.class.getResourceAsStream("books.json"), StandardCharsets.UTF_8)) {
            return new OpenLibraryServer(new Gson().fromJson(in, JsonArray.class));
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        JsonElement answer = null;
        if (path.equals("/search.json")) {
            answer = search(query);
        } else if (path.startsWith("/works/") && path.endsWith(".json")) {
            // A work lookup answers with only description and subjects, whereas Open Library's
            // work records also carry the key, title and authors.
            JsonObject book = find("work", id(path));
            if (book != null) {
                answer = new JsonObject();
                answer.getAsJsonObject().add("description", book.get("description"));
                answer.getAsJsonObject().add("subjects", book.get("subjects"));
            }
        } else if (path.startsWith("/books/") && path.endsWith(".json")) {
            JsonObject book = find("edition", id(path));
            if (book != null) answer = edition(book);
        }
        byte[] body = (answer == null ? "{\"error\": \"notfound\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject search(Map<String, String> query) {
        JsonArray docs = new JsonArray();
        for (JsonElement element : books) {
            JsonObject book = element.getAsJsonObject();
            if (matches(query, book)) docs.add(searchDoc(book));
        }
        int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
        int offset = Integer.parseInt(query.getOrDefault("offset",
                String.valueOf((Integer.parseInt(query.getOrDefault("page", "1")) - 1) * limit)));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(docs.size(), offset + limit); i++) page.add(docs.get(i));
        JsonObject result = new JsonObject();
        result.addProperty("numFound", docs.size());
        result.addProperty("start", offset);
        result.addProperty("numFoundExact", true);
        result.addProperty("num_found", docs.size());
        result.addProperty("documentation_url", "https://openlibrary.org/dev/docs/api/search");
        result.addProperty("q", query.getOrDefault("q", ""));
        result.addProperty("offset", offset);
        result.add("docs", page);
        return result;
    }

    private static boolean matches(Map<String, String> query, JsonObject book) {
        if (query.containsKey("language") && !book.get("language").getAsString().equals(query.get("language"))) return false;
        boolean asked = false;
        if (query.containsKey("title")) {
            asked = true;
            if (!contains(book.get("title").getAsString(), query.get("title"))) return false;
        }
        if (query.containsKey("author")) {
            asked = true;
            if (!anyContains(book.getAsJsonArray("authors"), query.get("author"), false)) return false;
        }
        if (query.containsKey("subject")) {
            asked = true;
            if (!anyContains(book.getAsJsonArray("subjects"), query.get("subject"), true)) return false;
        }
        if (query.containsKey("q")) {
            asked = true;
            if (!contains(book.get("title").getAsString(), query.get("q"))
                    && !anyContains(book.getAsJsonArray("authors"), query.get("q"), false)) return false;
        }
        return asked;
    }

    private static boolean anyContains(JsonArray values, String wanted, boolean whole) {
        for (JsonElement value : values) {
            if (whole ? fold(value.getAsString()).equals(fold(wanted)) : contains(value.getAsString(), wanted)) return true;
        }
        return false;
    }

    /**
     * Matching is one plain substring test on accent-folded, lower-cased text, so "verne julio"
     * finds no book titled or written by "Julio Verne", unlike Open Library's word-based search,
     * which matches the words in any order.
     */
    private static boolean contains(String text, String wanted) {
        String folded = fold(wanted);
        return !folded.isEmpty() && fold(text).contains(folded);
    }

    /** Lower case without accents, the way Open Library's search treats "Julio Verne" and "julio verne". */
    private static String fold(String text) {
        return Normalizer.normalize(text.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static JsonObject searchDoc(JsonObject book) {
        JsonObject doc = new JsonObject();
        doc.addProperty("key", "/works/" + book.get("work").getAsString());
        doc.addProperty("title", book.get("title").getAsString());
        doc.add("author_name", book.get("authors"));
        JsonObject editionDoc = new JsonObject();
        editionDoc.addProperty("key", "/books/" + book.get("edition").getAsString());
        editionDoc.addProperty("title", book.get("title").getAsString());
        JsonArray editionDocs = new JsonArray();
        editionDocs.add(editionDoc);
        JsonObject editions = new JsonObject();
        editions.addProperty("numFound", 1);
        editions.addProperty("start", 0);
        editions.addProperty("numFoundExact", true);
        editions.add("docs", editionDocs);
        doc.add("editions", editions);
        return doc;
    }

    /**
     * An edition answer holds only key, title, page count, publish date, one work and an always
     * empty series, whereas Open Library's edition records also carry fields such as authors and
     * publishers.
     */
    private static JsonObject edition(JsonObject book) {
        JsonObject edition = new JsonObject();
        edition.addProperty("key", "/books/" + book.get("edition").getAsString());
        edition.addProperty("title", book.get("title").getAsString());
        edition.addProperty("number_of_pages", book.get("pages").getAsInt());
        edition.addProperty("publish_date", book.get("year").getAsString());
        JsonArray works = new JsonArray();
        JsonObject work = new JsonObject();
        work.addProperty("key", "/works/" + book.get("work").getAsString());
        works.add(work);
        edition.add("works", works);
        edition.add("series", new JsonArray());
        return edition;
    }

    private JsonObject find(String field, String id) {
        for (JsonElement element : books) {
            if (element.getAsJsonObject().get(field).getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private static String id(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.substring(0, last.length() - ".json".length());
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
