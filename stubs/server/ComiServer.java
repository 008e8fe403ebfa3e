/*
 * Stand-in for the program's server, which no machine here can reach: a small working replacement on a
 * free localhost port (the JDK's com.sun.net.httpserver). It answers the JSON protocol of the tasks
 * (ProtocolBody posted, ProtocolResult answered) from its own data file (stubs/server/comics.json) and
 * from what clients post (comments, praise, accounts, favorites and bookmark sync), and serves
 * generated PNG images. The program finds it through the system property "comi.server".
 * Sign-in is a plain stand-in (any account is accepted); a purchase answers unpaid unless a test's
 * own call to setPaid() says otherwise.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class ComiServer {
    public static final String DATA_PROPERTY = "comi.server.data";

    private final HttpServer http;
    private final JsonObject data;
    private final Map<Long, JsonObject> comics = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, Integer> praise = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private long nextCommentId = 1;
    private long nextAccount = 10001;

    public ComiServer(int port) throws IOException {
        String path = System.getProperty(DATA_PROPERTY, "stubs/server/comics.json");
        try (Reader reader = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("comics")) {
            comics.put(e.getAsJsonObject().get("comic_id").getAsLong(), e.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port and points the program at it. */
    public static ComiServer start() throws IOException {
        ComiServer server = new ComiServer(0);
        System.setProperty("comi.server", server.address());
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Marks an account as paid; only a test calls this. */
    public synchronized void setPaid(String ccid) {
        paid.add(ccid);
    }

    public static void main(String[] args) throws IOException {
        ComiServer server = new ComiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("comi server at " + server.address());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path, query(ex)));
                return;
            }
            JsonObject body = body(ex);
            JsonObject result = answer(path, body);
            if (result == null) {
                send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "/handshake": return handshake();
            case "/splash/info": return with(ok(), "splash_list", new JsonArray());
            case "/blacklist": return with(ok(), "black_list", new JsonArray());
            case "/stat/report": return ok();
            case "/app/update": return update(body);
            case "/home/page": return homePage();
            case "/timeline": return timeline();
            case "/rank/list": return ranks();
            case "/search": return search(str(body, "keyword"));
            case "/list/page": return listPage(body.has("listpage_id") ? body.get("listpage_id").getAsLong() : 0);
            case "/event/list": return events();
            case "/comic/details": return details(num(body, "comic_id"));
            case "/comic/frames": return frames(num(body, "comic_id"), num(body, "ep_id"));
            case "/comment/obtain": return commentObtain(body);
            case "/comment/submit": return commentSubmit(body);
            case "/comment/praise": return commentPraise(body);
            case "/comment/msgcount": return with(ok(), "new_replyme_count", 0);
            case "/extinfo/obtain": return extInfo(num(body, "comic_id"), null);
            case "/extinfo/sync": return extInfo(0, body.getAsJsonArray("ep_ext_list"));
            case "/account/reg": return register(body);
            case "/account/login": return login(body);
            case "/account/sync": return sync(body);
            case "/product/buy":
            case "/recharge/pay":
            case "/recharge/query":
            case "/vip/bind": return purchase(str(body, "ccid"));
            default: return null;
        }
    }

    private JsonObject handshake() {
        JsonObject r = ok();
        r.addProperty("base_img_host", address());
        r.addProperty("base_protocol_host", address());
        r.addProperty("base_protocol_bak", address());
        return r;
    }

    private JsonObject update(JsonObject body) {
        JsonObject v = data.getAsJsonObject("app_version");
        JsonObject r = ok();
        for (String key : v.keySet()) {
            r.add(key, v.get(key));
        }
        // update_type 0: no newer version than the one asking
        r.addProperty("update_type", v.get("version_code").getAsInt() > num(body, "version_code") ? 1 : 0);
        return r;
    }

    private JsonObject homePage() {
        JsonArray areas = new JsonArray();
        int order = 0;
        for (JsonElement e : data.getAsJsonArray("home_areas")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject area = new JsonObject();
            area.addProperty("area_id", a.get("area_id").getAsLong());
            area.addProperty("area_order", order++);
            area.addProperty("area_type", a.get("area_type").getAsInt());
            area.addProperty("update_time", 1);
            JsonObject info = new JsonObject();
            info.addProperty("area_title", a.get("area_title").getAsString());
            info.addProperty("area_action", a.has("area_action") ? a.get("area_action").getAsInt() : 0);
            area.add("area_info", info);
            JsonArray content = new JsonArray();
            for (JsonElement id : a.getAsJsonArray("comics")) {
                JsonObject c = comics.get(id.getAsLong());
                JsonObject item = new JsonObject();
                item.addProperty("content_id", c.get("comic_id").getAsLong());
                item.addProperty("content_type", 1);
                item.addProperty("content_action", c.get("comic_id").getAsString());
                item.addProperty("content_title", c.get("comic_title").getAsString());
                item.addProperty("content_subtitle", c.get("comic_auth").getAsString());
                item.addProperty("content_poster", "img/cover_" + c.get("comic_id").getAsLong() + ".png?w=300&h=400");
                item.addProperty("content_rating", c.get("rating").getAsString());
                item.addProperty("praise_count", c.get("praise_count").getAsInt());
                item.addProperty("update", c.get("update_txt").getAsString());
                item.addProperty("update_time", 1);
                content.add(item);
            }
            area.add("area_content", content);
            areas.add(area);
        }
        return with(ok(), "area_list", areas);
    }

    private JsonObject timeline() {
        JsonArray list = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject item = new JsonObject();
            item.addProperty("timeline_id", day);
            item.addProperty("timeline_value", day);
            item.addProperty("timeline_name", "Day " + day);
            item.addProperty("update_time", 1);
            JsonArray comiList = new JsonArray();
            for (JsonObject c : comics.values()) {
                if (c.get("weekday").getAsInt() == day) {
                    comiList.add(comicInfo(c));
                }
            }
            item.add("comi_list", comiList);
            list.add(item);
        }
        return with(ok(), "timeline_list", list);
    }

    private JsonObject ranks() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ranks")) {
            JsonObject rank = e.getAsJsonObject();
            final String key = rank.get("order_by").getAsString();
            List<JsonObject> sorted = new ArrayList<>(comics.values());
            sorted.sort((a, b) -> Double.compare(b.get(key).getAsDouble(), a.get(key).getAsDouble()));
            JsonArray comiList = new JsonArray();
            for (int i = 0; i < sorted.size(); i++) {
                JsonObject info = comicInfo(sorted.get(i));
                info.addProperty("comic_order", i + 1);
                comiList.add(info);
            }
            JsonObject item = new JsonObject();
            item.addProperty("rank_id", rank.get("rank_id").getAsLong());
            item.addProperty("name", rank.get("name").getAsString());
            item.addProperty("update_time", 1);
            item.add("comi_list", comiList);
            list.add(item);
        }
        return with(ok(), "rank_list", list);
    }

    private JsonObject search(String keyword) {
        JsonArray list = new JsonArray();
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        for (JsonObject c : comics.values()) {
            String text = (str(c, "comic_title") + " " + str(c, "comic_auth") + " " + str(c, "comic_desc")).toLowerCase();
            if (!k.isEmpty() && text.contains(k)) {
                list.add(comicInfo(c));
            }
        }
        return with(ok(), "comi_list", list);
    }

    private JsonObject listPage(long id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (cat.get("id").getAsLong() == id) {
                JsonObject header = new JsonObject();
                header.addProperty("listpage_title", cat.get("title").getAsString());
                header.addProperty("listpage_desc", cat.get("desc").getAsString());
                JsonArray list = new JsonArray();
                for (JsonObject c : comics.values()) {
                    if (c.get("category").getAsLong() == id) {
                        list.add(comicInfo(c));
                    }
                }
                JsonObject r = with(ok(), "comi_list", list);
                r.addProperty("listpage_id", id);
                r.addProperty("update_time", 1);
                r.add("listpage_info", header);
                return r;
            }
        }
        return error("no such list page");
    }

    private JsonObject events() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject().deepCopy();
            ev.addProperty("event_url", address() + ev.get("event_url").getAsString());
            ev.addProperty("event_poster", "img/event_" + ev.get("event_id").getAsLong() + ".png?w=640&h=240");
            ev.addProperty("event_start_time", 1);
            ev.addProperty("event_end_time", 4102444800000L);
            list.add(ev);
        }
        JsonObject r = with(ok(), "event_list", list);
        r.addProperty("update_time", 1);
        return r;
    }

    private JsonObject details(long comicId) {
        JsonObject c = comics.get(comicId);
        if (c == null) {
            return error("no such comic");
        }
        JsonObject r = ok();
        r.add("comic_info", comicInfo(c));
        JsonObject ext = new JsonObject();
        ext.addProperty("comic_id", comicId);
        ext.addProperty("rating", str(c, "rating"));
        ext.addProperty("comment_count", commentsOf(comicId, -1).size());
        ext.addProperty("comic_ext_info_update_time", 1);
        r.add("comic_ext_info", ext);
        r.add("ep_list", episodes(c));
        r.addProperty("comic_info_update_time", 1);
        r.addProperty("ep_list_update_time", 1);
        return r;
    }

    private JsonObject frames(long comicId, long epId) {
        JsonObject ep = episode(comicId, epId);
        if (ep == null) {
            return error("no such episode");
        }
        JsonArray list = new JsonArray();
        for (int i = 1; i <= ep.get("frames").getAsInt(); i++) {
            JsonObject f = new JsonObject();
            f.addProperty("frame_id", epId * 100 + i);
            f.addProperty("frame_url", "img/frame_" + comicId + "_" + epId + "_" + i + ".png?w=720&h=960");
            f.addProperty("frame_width", 720);
            f.addProperty("frame_height", 960);
            list.add(f);
        }
        JsonObject info = new JsonObject();
        info.addProperty("ep_title", str(ep, "ep_title"));
        info.addProperty("ep_praise", praise.getOrDefault(comicId + "_" + epId, 0));
        JsonObject r = with(ok(), "frame_list", list);
        r.addProperty("update_time", 1);
        r.add("extend_info", info);
        return r;
    }

    private JsonObject commentObtain(JsonObject body) {
        long comicId = num(body, "comic_id");
        long anchor = num(body, "comment_id");
        int size = body.has("page_size") && num(body, "page_size") > 0 ? (int) num(body, "page_size") : 10;
        List<JsonObject> all = commentsOf(comicId, num(body, "ep_id"));
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            if (anchor == 0 || all.get(i).get("comment_id").getAsLong() < anchor) {
                page.add(all.get(i));
            }
        }
        JsonObject r = with(ok(), "comment_page_list", page);
        r.addProperty("comment_count", all.size());
        return r;
    }

    private JsonObject commentSubmit(JsonObject body) {
        JsonArray saved = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("comment_list")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String text = str(c, "comment_txt");
            if (text == null || text.trim().isEmpty() || !accounts.containsKey(str(c, "ccid"))) {
                return error("a comment needs text and a signed-in account");
            }
            c.addProperty("comment_id", nextCommentId++);
            c.addProperty("comment_time", System.currentTimeMillis());
            c.addProperty("comment_status", 0);
            c.addProperty("nickname", str(accounts.get(str(c, "ccid")), "nickname"));
            comments.add(c);
            saved.add(c);
        }
        return with(ok(), "comment_list", saved);
    }

    private JsonObject commentPraise(JsonObject body) {
        for (JsonElement e : body.getAsJsonArray("comment_praise_list")) {
            long id = num(e.getAsJsonObject(), "comment_id");
            for (JsonObject c : comments) {
                if (c.get("comment_id").getAsLong() == id) {
                    int count = c.has("comment_praise_count") ? c.get("comment_praise_count").getAsInt() : 0;
                    c.addProperty("comment_praise_count", count + 1);
                }
            }
        }
        return ok();
    }

    private JsonObject extInfo(long comicId, JsonArray synced) {
        JsonArray list = new JsonArray();
        if (synced != null) {
            for (JsonElement e : synced) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                String key = num(item, "comic_id") + "_" + num(item, "ep_id");
                int count = praise.getOrDefault(key, 0) + (num(item, "praise") > 0 ? 1 : 0);
                praise.put(key, count);
                item.addProperty("praise_count", count);
                list.add(item);
            }
        } else if (comics.containsKey(comicId)) {
            for (JsonElement e : comics.get(comicId).getAsJsonArray("episodes")) {
                JsonObject item = new JsonObject();
                long epId = e.getAsJsonObject().get("ep_id").getAsLong();
                item.addProperty("comic_id", comicId);
                item.addProperty("ep_id", epId);
                item.addProperty("praise_count", praise.getOrDefault(comicId + "_" + epId, 0));
                list.add(item);
            }
        }
        return with(ok(), "ep_ext_list", list);
    }

    private JsonObject register(JsonObject body) {
        JsonObject account = new JsonObject();
        String ccid = String.valueOf(nextAccount++);
        account.addProperty("ccid", ccid);
        account.addProperty("ccpwd", Integer.toHexString((ccid + str(body, "userid")).hashCode()));
        account.addProperty("token", Integer.toHexString((str(body, "token") + ccid).hashCode()));
        account.addProperty("cctoken", account.get("token").getAsString());
        account.addProperty("usertype", num(body, "usertype"));
        account.addProperty("nickname", str(body, "nickname") != null ? str(body, "nickname") : "reader" + ccid);
        account.addProperty("icon", str(body, "icon"));
        accounts.put(ccid, account);
        return merge(ok(), account);
    }

    private JsonObject login(JsonObject body) {
        JsonObject account = accounts.get(str(body, "ccid"));
        if (account == null || !account.get("ccpwd").getAsString().equals(str(body, "ccpwd"))) {
            return error("unknown account");
        }
        return merge(ok(), account);
    }

    private JsonObject sync(JsonObject body) {
        JsonObject account = accounts.get(str(body, "ccid"));
        if (account == null) {
            return error("unknown account");
        }
        JsonObject r = ok();
        r.addProperty("ccid", account.get("ccid").getAsString());
        r.addProperty("usertype", account.get("usertype").getAsInt());
        Set<Long> ids = new HashSet<>();
        for (String kind : new String[] {"favorites", "bookmark"}) {
            String time = kind + "_time";
            String list = kind + "_list";
            // the newer side wins: the client's list replaces the stored one when it is newer
            if (num(body, time) > num(account, time) && body.has(list)) {
                account.addProperty(time, num(body, time));
                account.add(list, body.get(list));
            }
            r.addProperty(time, num(account, time));
            JsonArray stored = account.has(list) ? account.getAsJsonArray(list) : new JsonArray();
            r.add(list, stored);
            for (JsonElement e : stored) {
                ids.add(num(e.getAsJsonObject(), "comic_id"));
            }
        }
        JsonArray comicList = new JsonArray();
        JsonArray epList = new JsonArray();
        for (long id : ids) {
            if (comics.containsKey(id)) {
                comicList.add(comicInfo(comics.get(id)));
                epList.addAll(episodes(comics.get(id)));
            }
        }
        r.add("comic_list", comicList);
        r.add("ep_list", epList);
        return r;
    }

    private JsonObject purchase(String ccid) {
        return ccid != null && paid.contains(ccid) ? ok() : error("unpaid");
    }

    private JsonObject comicInfo(JsonObject c) {
        long id = c.get("comic_id").getAsLong();
        JsonObject info = new JsonObject();
        for (String key : new String[] {"comic_id", "comic_title", "comic_auth", "comic_desc", "rating", "update_txt",
                "praise_count", "is_end"}) {
            if (c.has(key)) {
                info.add(key, c.get(key));
            }
        }
        info.addProperty("comic_cover_url", "img/cover_" + id + ".png?w=300&h=400");
        info.addProperty("comic_cover_large", "img/cover_" + id + ".png?w=720&h=400");
        info.addProperty("comic_info_update_time", 1);
        info.addProperty("ep_list_update_time", 1);
        info.addProperty("max_article_num", c.getAsJsonArray("episodes").size());
        return info;
    }

    private JsonArray episodes(JsonObject c) {
        JsonArray list = new JsonArray();
        int order = 1;
        for (JsonElement e : c.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("ep_id", ep.get("ep_id").getAsLong());
            info.addProperty("comic_id", c.get("comic_id").getAsLong());
            info.addProperty("ep_title", str(ep, "ep_title"));
            info.addProperty("ep_order", order++);
            info.addProperty("ep_poster", "img/ep_" + c.get("comic_id").getAsLong() + "_" + ep.get("ep_id").getAsLong() + ".png?w=200&h=120");
            info.addProperty("update_time", 1);
            list.add(info);
        }
        return list;
    }

    private JsonObject episode(long comicId, long epId) {
        JsonObject c = comics.get(comicId);
        if (c != null) {
            for (JsonElement e : c.getAsJsonArray("episodes")) {
                if (e.getAsJsonObject().get("ep_id").getAsLong() == epId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Comments of a comic, oldest first; epId -1 takes every episode. */
    private List<JsonObject> commentsOf(long comicId, long epId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (num(c, "comic_id") == comicId && (epId < 0 || num(c, "ep_id") == epId)) {
                list.add(c);
            }
        }
        return list;
    }

    private static byte[] image(String path, Map<String, String> query) throws IOException {
        int w = Math.max(1, Math.min(2048, parse(query.get("w"), 64)));
        int h = Math.max(1, Math.min(2048, parse(query.get("h"), 64)));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            byte[] bytes = readAll(in);
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            for (Map.Entry<String, String> e : query(ex).entrySet()) {
                body.addProperty(e.getKey(), e.getValue());
            }
            return body;
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("ret", 0);
        r.addProperty("msg", "ok");
        return r;
    }

    private static JsonObject error(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", 1);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject with(JsonObject r, String key, JsonElement value) {
        r.add(key, value);
        return r;
    }

    private static JsonObject with(JsonObject r, String key, Number value) {
        r.addProperty(key, value);
        return r;
    }

    private static JsonObject merge(JsonObject r, JsonObject extra) {
        for (String key : extra.keySet()) {
            r.add(key, extra.get(key));
        }
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static long num(JsonObject o, String key) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
