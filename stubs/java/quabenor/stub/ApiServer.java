package quabenor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's API server, which cannot be had here: a small HTTP server on loopback that
 * serves the routes the app calls from in-memory data loaded from api-data.json (stubs/resources).
 * Replies are JSON with "err" (0 success, 1 refused or not found, 2 unknown account or wrong
 * password, 404 unknown route). The signed-in account comes in the X-Uid, X-Login and X-Password
 * headers. Gender 1 is male, 2 female. An article's created_at is the server's start less its
 * "hours_ago"; the day, week and month rankings take the articles of that window by votes.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=quabenor.stub.ApiServer [-Dexec.args=PORT]
 */
public class ApiServer {

    private static final int ARTICLES_PER_PAGE = 20;
    private static final int HOT_COMMENTS_PER_PAGE = 30;
    private static final int USERS_PER_PAGE = 20;

    private final HttpServer server;
    private final JsonObject data;
    private final long now = System.currentTimeMillis() / 1000;
    private final List<String> reports = new ArrayList<String>();

    public ApiServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/api-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement article : data.getAsJsonArray("articles")) {
            JsonObject a = article.getAsJsonObject();
            a.addProperty("created_at", now - a.get("hours_ago").getAsLong() * 3600);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Avatars and tag images are named relative to this server.
        for (JsonElement user : data.getAsJsonArray("users")) {
            absolute(user.getAsJsonObject(), "avatar");
        }
        for (JsonElement tag : data.getAsJsonArray("tags")) {
            absolute(tag.getAsJsonObject(), "tag_image");
        }
        server.createContext("/", this::handle);
        server.start();
    }

    private void absolute(JsonObject row, String key) {
        row.addProperty(key, "http://127.0.0.1:" + getPort() + "/" + row.get(key).getAsString());
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The reports received, each "type:uid:reporter uid".
     */
    public synchronized List<String> getReports() {
        return new ArrayList<String>(reports);
    }

    public synchronized JsonObject getUser(int uid) {
        return find("users", u -> u.get("uid").getAsInt() == uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            synchronized (this) {
                reply = route(exchange);
            }
        } catch (RuntimeException e) {
            reply = err(1);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.get("err").getAsInt() == 404 ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(HttpExchange exchange) throws UnsupportedEncodingException {
        String[] p = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject me = signedIn(exchange);
        String route = p[0] + "/" + (p.length > 1 ? p[1] : "");
        switch (route) {
            case "article/get_tag_lists":
                return ok("data", data.getAsJsonArray("tags"));
            case "article/hot":
            case "article/day":
            case "article/week":
            case "article/month":
            case "article/help":
                return articleRanking(p[1], Integer.parseInt(p[4]), p.length > 5 ? p[5] : "");
            case "article/user": {
                int uid = Integer.parseInt(p[2]);
                List<JsonObject> articles = filter("articles", a -> a.get("uid").getAsInt() == uid);
                articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("created_at").getAsLong()).reversed());
                return page(articleRows(articles), Integer.parseInt(p[5]), ARTICLES_PER_PAGE);
            }
            case "attention/attention_users": {
                int uid = Integer.parseInt(p[2]);
                List<JsonObject> followers = new ArrayList<JsonObject>();
                for (JsonElement f : data.getAsJsonArray("follows")) {
                    if (f.getAsJsonArray().get(1).getAsInt() == uid) {
                        followers.add(userRow(getUser(f.getAsJsonArray().get(0).getAsInt())));
                    }
                }
                return page(followers, Integer.parseInt(p[3]), USERS_PER_PAGE);
            }
            case "user/change_bind":
                return changeBind(query);
            case "profile/partake_comment":
                return partakeComment(me, Integer.parseInt(p[2]), Integer.parseInt(p[3]));
            default:
                break;
        }
        if (!route.startsWith("article/") && !route.startsWith("attention/") && !route.startsWith("conversation/")
                && !route.startsWith("report/") && !route.startsWith("friend/")) {
            return err(404);
        }
        // The routes below act for the signed-in account.
        if (me == null) {
            return err(2);
        }
        int myUid = me.get("uid").getAsInt();
        switch (route) {
            case "article/feed_topics": {
                if (Integer.parseInt(p[2]) != myUid) {
                    return err(1);
                }
                JsonArray tags = new JsonArray();
                for (JsonElement tag : data.getAsJsonArray("tags")) {
                    if (hasPair("tag_follows", myUid, tag.getAsJsonObject().get("id").getAsInt())) {
                        tags.add(tag);
                    }
                }
                return ok("data", tags);
            }
            case "attention/hot_comment":
                return hotComments(myUid, Integer.parseInt(p[2]));
            case "attention/add":
            case "attention/cancel": {
                int uid = Integer.parseInt(p[2]);
                boolean add = p[1].equals("add");
                if (getUser(uid) == null || uid == myUid || hasPair("follows", myUid, uid) == add) {
                    return err(1);
                }
                setPair("follows", myUid, uid, add);
                return ok();
            }
            case "conversation/permission":
                return ok();
            case "friend/confirm": {
                int uid = Integer.parseInt(p[2]);
                if (!hasPair("friend_requests", uid, myUid)) {
                    return err(1);
                }
                setPair("friend_requests", uid, myUid, false);
                setPair("friends", uid, myUid, true);
                return ok();
            }
            default:
                if (p[0].equals("report") && p.length == 3 && getUser(Integer.parseInt(p[2])) != null) {
                    reports.add(p[1] + ":" + p[2] + ":" + myUid);
                    return ok();
                }
                return err(p[0].equals("report") ? 1 : 404);
        }
    }

    private JsonObject articleRanking(String kind, int pageNumber, String gender) {
        long window = kind.equals("day") ? 86400 : kind.equals("week") ? 7 * 86400 : kind.equals("month") ? 30 * 86400 : 0;
        int genderCode = gender.equals("male") ? 1 : gender.equals("female") ? 2 : 0;
        List<JsonObject> articles = filter("articles", a -> {
            boolean help = a.get("help").getAsInt() == 1;
            if (kind.equals("help") != help) {
                return false;
            }
            if (window > 0 && now - a.get("created_at").getAsLong() >= window) {
                return false;
            }
            return genderCode == 0 || getUser(a.get("uid").getAsInt()).get("gender").getAsInt() == genderCode;
        });
        if (kind.equals("help")) {
            articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("created_at").getAsLong()).reversed());
        } else {
            articles.sort(Comparator.comparingInt((JsonObject a) -> a.get("votes").getAsInt()).reversed());
        }
        return page(articleRows(articles), pageNumber, ARTICLES_PER_PAGE);
    }

    private List<JsonObject> articleRows(List<JsonObject> articles) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject article : articles) {
            JsonObject row = article.deepCopy();
            JsonObject author = getUser(article.get("uid").getAsInt());
            row.addProperty("login", author.get("login").getAsString());
            row.addProperty("gender", author.get("gender").getAsInt());
            row.addProperty("birthday", author.get("birthday").getAsInt());
            rows.add(row);
        }
        return rows;
    }

    private JsonObject hotComments(int myUid, int pageNumber) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject comment : filter("comments", c -> hasPair("follows", myUid, c.get("uid").getAsInt()))) {
            int articleId = comment.get("article_id").getAsInt();
            JsonObject article = find("articles", a -> a.get("id").getAsInt() == articleId);
            JsonObject row = new JsonObject();
            row.addProperty("comment_id", comment.get("id").getAsInt());
            row.addProperty("article_id", articleId);
            row.addProperty("comment_type", "评论了倾诉");
            row.addProperty("title", article.has("title") ? article.get("title").getAsString() : "");
            row.addProperty("content", article.get("content").getAsString());
            row.addProperty("desc", "");
            row.addProperty("comment_content", comment.get("content").getAsString());
            row.addProperty("score", String.valueOf(comment.get("score").getAsInt()));
            row.addProperty("avatar", getUser(comment.get("uid").getAsInt()).get("avatar").getAsString());
            rows.add(0, row);
        }
        return page(rows, pageNumber, HOT_COMMENTS_PER_PAGE);
    }

    private JsonObject changeBind(Map<String, String> query) {
        JsonObject user = find("users", u -> u.get("login").getAsString().equals(query.get("old_login"))
                && u.get("password").getAsString().equals(query.get("old_password")));
        if (user == null) {
            return err(2);
        }
        JsonObject holder = find("users", u -> u.get("login").getAsString().equals(query.get("login")));
        if (holder != null && holder != user) {
            return err(1);
        }
        user.addProperty("login", query.get("login"));
        user.addProperty("password", query.get("password"));
        user.addProperty("login_type", Integer.parseInt(query.get("login_type")));
        return ok();
    }

    private JsonObject partakeComment(JsonObject me, int uid, int pageNumber) {
        JsonObject user = getUser(uid);
        if (user == null) {
            return err(1);
        }
        JsonObject profile = userRow(user);
        profile.addProperty("attention_status", me != null && hasPair("follows", me.get("uid").getAsInt(), uid) ? 1 : 0);
        profile.addProperty("attention_user_number", countPairs(1, uid));
        profile.addProperty("my_attention_number", countPairs(0, uid));
        JsonObject reply = page(filter("comments", c -> c.get("uid").getAsInt() == uid), pageNumber, ARTICLES_PER_PAGE);
        reply.add("member_profile", profile);
        return reply;
    }

    private JsonObject signedIn(HttpExchange exchange) throws UnsupportedEncodingException {
        String uid = exchange.getRequestHeaders().getFirst("X-Uid");
        String login = exchange.getRequestHeaders().getFirst("X-Login");
        String password = exchange.getRequestHeaders().getFirst("X-Password");
        if (uid == null || login == null || password == null) {
            return null;
        }
        JsonObject user = getUser(Integer.parseInt(uid));
        if (user == null || !user.get("login").getAsString().equals(URLDecoder.decode(login, "UTF-8"))
                || !user.get("password").getAsString().equals(URLDecoder.decode(password, "UTF-8"))) {
            return null;
        }
        return user;
    }

    private static JsonObject userRow(JsonObject user) {
        JsonObject row = user.deepCopy();
        row.remove("password");
        return row;
    }

    private JsonObject find(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = filter(table, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (test.test(row.getAsJsonObject())) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    /**
     * Pair tables ("follows", "friends", "friend_requests", "tag_follows") hold [from, to] arrays.
     */
    private boolean hasPair(String table, int from, int to) {
        for (JsonElement pair : data.getAsJsonArray(table)) {
            if (pair.getAsJsonArray().get(0).getAsInt() == from && pair.getAsJsonArray().get(1).getAsInt() == to) {
                return true;
            }
        }
        return false;
    }

    private void setPair(String table, int from, int to, boolean present) {
        JsonArray pairs = data.getAsJsonArray(table);
        for (int i = pairs.size() - 1; i >= 0; i--) {
            if (pairs.get(i).getAsJsonArray().get(0).getAsInt() == from && pairs.get(i).getAsJsonArray().get(1).getAsInt() == to) {
                pairs.remove(i);
            }
        }
        if (present) {
            JsonArray pair = new JsonArray();
            pair.add(from);
            pair.add(to);
            pairs.add(pair);
        }
    }

    /**
     * How many follows have uid at index side (0 follower, 1 followed).
     */
    private int countPairs(int side, int uid) {
        int count = 0;
        for (JsonElement pair : data.getAsJsonArray("follows")) {
            if (pair.getAsJsonArray().get(side).getAsInt() == uid) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject page(List<JsonObject> items, int pageNumber, int size) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (pageNumber - 1) * size);
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            list.add(items.get(i));
        }
        JsonObject reply = ok("list", list);
        reply.addProperty("has_next_page", from + size < items.size() ? 1 : 0);
        return reply;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static JsonObject ok() {
        return err(0);
    }

    private static JsonObject ok(String key, JsonArray value) {
        JsonObject reply = ok();
        reply.add(key, value);
        return reply;
    }

    private static JsonObject err(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err", code);
        return reply;
    }
}
