/*
 * Stand-in for the program's server, which no machine here can reach: a small working replacement on a
 * free localhost port (the JDK's com.sun.net.httpserver). It answers the JSON protocol of the tasks
 * (ProtocolBody posted, ProtocolResult answered) from its own data file (stubs/server/comics.json:
 * comics, episodes, anime, categories, ranks, home and anime areas, events, duties, themes, games, ...)
 * and serves generated PNG images and package files; what clients post (accounts, favorites and
 * bookmark sync, comments, praise, posts) is kept by Readers. The program finds it through the system property "comi.server".
 * Sign-in is a plain stand-in (any account is accepted); a purchase answers unpaid unless a test's
 * own call to setPaid() says otherwise.
 * Run alone: java server.ComiServer [port] (prints its address; -Dcomi.server.data=FILE for other data).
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
    final JsonObject data;
    final Map<Long, JsonObject> comics = new HashMap<>();
    final Map<Long, JsonObject> animes = new HashMap<>();
    /** what clients post */
    private final Readers readers = new Readers(this);
    private static final String[] WEEKDAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    public ComiServer(int port) throws IOException {
        String path = System.getProperty(DATA_PROPERTY, "stubs/server/comics.json");
        try (Reader reader = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("comics")) {
            comics.put(e.getAsJsonObject().get("comic_id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("animes")) {
            animes.put(e.getAsJsonObject().get("anime_id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            readers.addComment(e.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on a free port and points the program at it. The program keeps the hosts a
     * handshake gave it, so a server started again in the same run takes the port of the last one
     * when it is free.
     */
    public static ComiServer start() throws IOException {
        String last = System.getProperty("comi.server", "");
        ComiServer server = null;
        if (last.startsWith("http://127.0.0.1:")) {
            try {
                server = new ComiServer(Integer.parseInt(last.substring(last.lastIndexOf(':') + 1)));
            } catch (IOException | NumberFormatException e) {
                server = null;
            }
        }
        if (server == null) {
            server = new ComiServer(0);
        }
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
        readers.paid.add(ccid);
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
            if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive", download(path));
                return;
            }
            if (path.startsWith("/page/") || path.startsWith("/share/")) {
                String html = page(path, query(ex));
                send(ex, html != null ? 200 : 404, "text/html; charset=utf-8", (html != null ? html : "no such page").getBytes(StandardCharsets.UTF_8));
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

    /** The web pages the program opens: an event's page, a duty's page, the terms page and the share pages of a comic, an episode or an anime. */
    private String page(String path, Map<String, String> query) {
        String title = null;
        String text = null;
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (path.equals(str(e.getAsJsonObject(), "event_url"))) {
                title = str(e.getAsJsonObject(), "event_title");
                text = str(e.getAsJsonObject(), "event_desc");
            }
        }
        for (JsonElement e : data.getAsJsonArray("duties")) {
            if (path.equals("/page/duty") && num(e.getAsJsonObject(), "duty_id") == parse(query.get("duty_id"), 0)) {
                title = str(e.getAsJsonObject(), "title");
                text = str(e.getAsJsonObject(), "subtitle");
            }
        }
        if (path.equals("/page/legacy.html")) {
            title = "Terms of use";
            text = "Comics and anime on Comi are for your own reading; do not copy or share them further.";
        }
        JsonObject c = comics.get((long) parse(query.get("comic_id"), 0));
        if (path.startsWith("/share/") && c != null) {
            JsonObject ep = episode(num(c, "comic_id"), parse(query.get("ep_id"), 0));
            title = str(c, "comic_title") + (ep != null ? " - " + str(ep, "ep_title") : "");
            text = str(c, "comic_desc");
        }
        JsonObject anime = animes.get((long) parse(query.get("anime_id"), 0));
        if (path.startsWith("/share/") && anime != null) {
            title = str(anime, "anime_title");
            text = str(anime, "anime_desc");
        }
        return title == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "/handshake": return handshake();
            case "/splash/info": return splash();
            case "/blacklist": return blacklist();
            case "/stat/report": return ok();
            case "/app/update": return update(body);
            case "/home/page": return homePage(body, "home_areas");
            case "/timeline": return timeline();
            case "/rank/list": return ranks();
            case "/category": return categories();
            case "/search": return search(str(body, "keyword"));
            case "/list/page": return listPage(num(body, "listpage_id"), num(body, "listpage_type") == 2);
            case "/event/list": return events();
            case "/comic/details":
            case "/comic/details2": return details(num(body, "comic_id"));
            case "/comic/infolist": return comicInfoList(body);
            case "/comic/frames": return frames(num(body, "comic_id"), num(body, "ep_id"));
            case "/home/rec": return homePage(body, num(body, "rec_type") == 2 ? "anime_areas" : "home_areas");
            case "/rank/ranks": return rankInfos();
            case "/home/newrec": return newRec(body);
            case "/home/labelguide": return labelGuide();
            case "/content/list": return contentList(body);
            case "/anime/details": return animeDetails(num(body, "anime_id"));
            case "/level/config": return levels();
            case "/gamecenter": return games(num(body, "update_time"));
            default: return readers.answer(path, body);
        }
    }

    private JsonObject handshake() {
        JsonObject r = ok();
        r.addProperty("base_img_host", address());
        r.addProperty("base_protocol_host", address());
        r.addProperty("base_protocol_bak", address());
        for (String key : new String[] {"dbclear_update_time", "splash_update_time", "blacklist_update_time"}) {
            r.addProperty(key, num(data, key));
        }
        r.addProperty("version_update_time", num(data.getAsJsonObject("app_version"), "update_time"));
        r.addProperty("blacklist_switch", data.getAsJsonArray("blacklist").size() > 0 ? 1 : 0);
        JsonArray sentences = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("danmaku_sentences")) {
            JsonObject s = new JsonObject();
            s.add("sentence", e);
            sentences.add(s);
        }
        JsonObject danmaku = new JsonObject();
        danmaku.addProperty("quick_danmaku_update_time", num(data, "danmaku_update_time"));
        danmaku.add("sentence_list", sentences);
        r.add("danmaku_quick_sentence", danmaku);
        return r;
    }

    private JsonObject splash() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("splash")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("start_time", 1);
            s.addProperty("end_time", 4102444800L);
            list.add(s);
        }
        JsonObject r = with(ok(), "splash_list", list);
        r.addProperty("update_time", num(data, "splash_update_time"));
        return r;
    }

    private JsonObject blacklist() {
        JsonArray list = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("blacklist")) {
            JsonObject b = new JsonObject();
            b.addProperty("black_type", 1);
            b.add("black_id", id);
            list.add(b);
        }
        JsonObject r = with(ok(), "black_list", list);
        r.addProperty("update_time", num(data, "blacklist_update_time"));
        return r;
    }

    private JsonObject update(JsonObject body) {
        JsonObject v = data.getAsJsonObject("app_version");
        JsonObject r = ok();
        for (String key : v.keySet()) {
            r.add(key, v.get(key));
        }
        // update_type 0 and no update_action: no newer version than the one asking
        boolean newer = v.get("version_code").getAsInt() > num(body, "version_code");
        r.addProperty("update_type", newer ? 1 : 0);
        JsonArray actions = new JsonArray();
        if (newer) {
            JsonObject action = new JsonObject();
            action.addProperty("action_url", address() + "/download/app.apk");
            action.addProperty("action_priority", 1);
            action.addProperty("action_source", "fentera");
            actions.add(action);
        }
        r.add("update_action", actions);
        return r;
    }

    /**
     * Areas (home_areas of comics, anime_areas of anime) the client already holds at the same update
     * time come back without their content.
     */
    private JsonObject homePage(JsonObject body, String areasKey) {
        Map<Long, Long> held = new HashMap<>();
        if (body.has("area_list")) {
            for (JsonElement e : body.getAsJsonArray("area_list")) {
                held.put(num(e.getAsJsonObject(), "area_id"), num(e.getAsJsonObject(), "update_time"));
            }
        }
        JsonArray areas = new JsonArray();
        int order = 0;
        for (JsonElement e : data.getAsJsonArray(areasKey)) {
            JsonObject a = e.getAsJsonObject();
            long areaId = a.get("area_id").getAsLong();
            long updateTime = num(a, "update_time") > 0 ? num(a, "update_time") : 1;
            JsonObject area = new JsonObject();
            area.addProperty("area_id", areaId);
            area.addProperty("area_order", order++);
            area.addProperty("area_type", a.get("area_type").getAsInt());
            area.addProperty("update_time", updateTime);
            JsonObject info = new JsonObject();
            info.addProperty("area_title", a.get("area_title").getAsString());
            info.addProperty("area_action", num(a, "area_action"));
            area.add("area_info", info);
            JsonArray content = new JsonArray();
            if (!Long.valueOf(updateTime).equals(held.get(areaId))) {
                for (JsonElement id : a.has("animes") ? a.getAsJsonArray("animes") : new JsonArray()) {
                    JsonObject an = animes.get(id.getAsLong());
                    JsonObject last = an.getAsJsonArray("episodes").get(an.getAsJsonArray("episodes").size() - 1).getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("content_id", content.size() + 1);
                    item.addProperty("content_type", 15);
                    item.addProperty("content_action", an.get("anime_id").getAsString());
                    item.addProperty("content_title", str(an, "anime_title"));
                    item.addProperty("content_subtitle", str(last, "ep_title"));
                    item.addProperty("content_category", categoryTitle(num(an, "category")));
                    item.addProperty("content_poster", "img/anime_" + num(an, "anime_id") + ".png?w=300&h=400");
                    item.addProperty("content_rating", str(an, "rating"));
                    item.addProperty("update", str(last, "update_data"));
                    item.addProperty("update_time", 1);
                    item.add("content_style", a.get("content_style"));
                    content.add(item);
                }
                for (JsonElement id : a.has("comics") ? a.getAsJsonArray("comics") : new JsonArray()) {
                    JsonObject c = comics.get(id.getAsLong());
                    JsonObject item = new JsonObject();
                    item.addProperty("content_id", content.size() + 1);
                    item.addProperty("content_type", 1);
                    item.addProperty("content_action", c.get("comic_id").getAsString());
                    item.addProperty("content_title", str(c, "comic_title"));
                    item.addProperty("content_subtitle", str(c, "comic_auth"));
                    item.addProperty("content_category", categoryTitle(num(c, "category")));
                    item.addProperty("content_poster", cover(c, 300, 400));
                    item.addProperty("content_rating", str(c, "rating"));
                    item.addProperty("praise_count", num(c, "praise_count"));
                    item.addProperty("comment_count", readers.commentsOf(c.get("comic_id").getAsLong(), -1).size());
                    item.addProperty("update", str(c, "update_txt"));
                    item.addProperty("update_time", 1);
                    item.add("content_style", a.get("content_style"));
                    content.add(item);
                }
            }
            area.add("area_content", content);
            areas.add(area);
        }
        return with(ok(), "area_list", areas);
    }

    private JsonObject timeline() {
        JsonArray list = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            List<JsonObject> ofDay = new ArrayList<>();
            for (JsonObject c : comics.values()) {
                if (c.get("weekday").getAsInt() == day) {
                    ofDay.add(c);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("timeline_id", day);
            item.addProperty("timeline_value", day);
            item.addProperty("timeline_name", WEEKDAYS[day - 1]);
            item.addProperty("update_time", 1);
            item.add("comi_list", ordered(ofDay));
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
            JsonObject item = new JsonObject();
            item.addProperty("rank_id", rank.get("rank_id").getAsLong());
            item.addProperty("type", rank.get("rank_id").getAsInt());
            item.addProperty("name", rank.get("name").getAsString());
            item.addProperty("update_time", 1);
            item.add("comi_list", ordered(sorted));
            list.add(item);
        }
        return with(ok(), "rank_list", list);
    }

    /** The ranks as lists of the content list (list_type "rank", ordered by the rank's field). */
    private JsonObject rankInfos() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ranks")) {
            JsonObject info = new JsonObject();
            info.addProperty("list_type", "rank");
            info.addProperty("rank_name", str(e.getAsJsonObject(), "name"));
            info.addProperty("order_type", str(e.getAsJsonObject(), "order_by"));
            list.add(info);
        }
        return with(ok(), "ranks", list);
    }

    /**
     * A page of comics: a category's or a home area's (req_id) or all, ordered by order_type
     * (praise_count, rating, else newest first), after the comic comic_id when paging down.
     */
    private JsonObject contentList(JsonObject body) {
        String type = String.valueOf(str(body, "list_type"));
        final String order = String.valueOf(str(body, "order_type"));
        long reqId = num(body, "req_id");
        List<JsonObject> list = new ArrayList<>();
        if (type.endsWith("category")) {
            list.addAll(comicsOf(reqId));
        } else if (type.equals("area")) {
            for (JsonElement e : data.getAsJsonArray("home_areas")) {
                if (num(e.getAsJsonObject(), "area_id") == reqId) {
                    for (JsonElement id : e.getAsJsonObject().getAsJsonArray("comics")) {
                        list.add(comics.get(id.getAsLong()));
                    }
                }
            }
        } else if (!type.contains("anime")) { // the data holds no anime
            list.addAll(comics.values());
        }
        if (order.equals("praise_count") || order.equals("rating")) {
            list.sort((a, b) -> Double.compare(b.get(order).getAsDouble(), a.get(order).getAsDouble()));
        } else if (!type.equals("area")) {
            list.sort((a, b) -> Long.compare(num(b, "comic_id"), num(a, "comic_id")));
        }
        long anchor = num(body, "comic_id");
        int start = 0;
        for (int i = 0; anchor != 0 && i < list.size(); i++) {
            if (num(list.get(i), "comic_id") == anchor) {
                start = num(body, "page_direction") == 1 ? 0 : i + 1;
            }
        }
        int size = num(body, "page_size") > 0 ? (int) num(body, "page_size") : 20;
        JsonArray out = new JsonArray();
        for (JsonObject c : list.subList(Math.min(start, list.size()), Math.min(start + size, list.size()))) {
            out.add(content(c));
        }
        return with(ok(), "content_list", out);
    }

    /**
     * The recommendation feed: comics newest first that the client has not shown yet, below
     * last_content_id; the first page also carries the home banner.
     */
    private JsonObject newRec(JsonObject body) {
        Set<Long> shown = new HashSet<>();
        if (body.has("shown_ids")) {
            for (JsonElement e : body.getAsJsonArray("shown_ids")) {
                shown.add(e.getAsLong());
            }
        }
        long last = num(body, "last_content_id");
        List<JsonObject> list = new ArrayList<>(comics.values());
        list.sort((a, b) -> Long.compare(num(b, "comic_id"), num(a, "comic_id")));
        JsonArray out = new JsonArray();
        int size = num(body, "page_size") > 0 ? (int) num(body, "page_size") : 10;
        for (JsonObject c : list) {
            long id = num(c, "comic_id");
            if (out.size() < size && !shown.contains(id) && (last == 0 || id < last)) {
                JsonObject item = content(c);
                item.addProperty("content_style", 1);
                item.addProperty("index", num(body, "start") + out.size());
                out.add(item);
            }
        }
        JsonObject r = with(ok(), "content_list", out);
        JsonArray banner = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home_areas")) {
            if (last == 0 && num(e.getAsJsonObject(), "area_type") == 1) {
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("comics")) {
                    banner.add(content(comics.get(id.getAsLong())));
                }
            }
        }
        r.add("banner_list", banner);
        r.addProperty("banner_updatetime", 1);
        return r;
    }

    /** Categories as labels, each with its comics. */
    private JsonObject labelGuide() {
        JsonArray labels = new JsonArray();
        JsonArray comicsOfLabel = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            long id = num(e.getAsJsonObject(), "id");
            JsonObject label = new JsonObject();
            label.addProperty("label_id", id);
            label.addProperty("title", str(e.getAsJsonObject(), "title"));
            labels.add(label);
            JsonArray ids = new JsonArray();
            for (JsonObject c : comicsOf(id)) {
                ids.add(num(c, "comic_id"));
            }
            JsonObject of = new JsonObject();
            of.addProperty("label_id", id);
            of.add("comic_ids", ids);
            comicsOfLabel.add(of);
        }
        JsonObject r = with(ok(), "label_list", labels);
        r.add("male_labels", comicsOfLabel);
        r.add("female_labels", comicsOfLabel);
        r.add("comic_list", ordered(new ArrayList<>(comics.values())));
        return r;
    }

    private JsonObject content(JsonObject c) {
        JsonObject item = new JsonObject();
        item.addProperty("content_id", num(c, "comic_id"));
        item.addProperty("content_type", 1);
        item.addProperty("content_action", String.valueOf(num(c, "comic_id")));
        item.addProperty("content_title", str(c, "comic_title"));
        item.addProperty("content_subtitle", str(c, "comic_auth"));
        item.addProperty("content_category", categoryTitle(num(c, "category")));
        item.addProperty("content_poster", cover(c, 300, 400));
        item.addProperty("content_poster_v", cover(c, 300, 400));
        item.addProperty("content_poster_large", cover(c, 720, 400));
        item.addProperty("content_desc_lite", str(c, "comic_desc"));
        item.addProperty("content_praise_count", num(c, "praise_count"));
        item.addProperty("content_update_time", 1);
        item.addProperty("score", str(c, "rating"));
        return item;
    }

    private JsonObject levels() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("levels")) {
            JsonObject level = e.getAsJsonObject().deepCopy();
            level.addProperty("small_img_url", "img/level_" + num(level, "level") + ".png?w=48&h=48");
            level.addProperty("url", "img/" + str(level, "function") + "_" + num(level, "level") + ".png?w=96&h=96");
            list.add(level);
        }
        JsonObject r = with(ok(), "privilege", list);
        r.addProperty("update_time", 1);
        return r;
    }

    /** The games of the data file, left out when the client holds the list of the same update time. */
    private JsonObject games(long heldTime) {
        JsonObject r = ok();
        r.addProperty("update_time", num(data, "games_update_time"));
        r.addProperty("show_migu_game", 0);
        if (heldTime < num(data, "games_update_time")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("games")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("poster", "img/game_" + str(g, "package_name") + ".png?w=128&h=128");
                g.addProperty("package_url", address() + "/download/" + str(g, "package_name") + ".apk");
                list.add(g);
            }
            r.add("games_list", list);
        }
        return r;
    }

    private JsonObject categories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("category_id", num(cat, "id"));
            item.addProperty("category_order", list.size() + 1);
            item.addProperty("category_title", str(cat, "title"));
            item.addProperty("category_cover_url", "img/category_" + num(cat, "id") + ".png?w=200&h=200");
            item.addProperty("category_comic_count", comicsOf(num(cat, "id")).size());
            list.add(item);
        }
        JsonObject r = with(ok(), "category_list", list);
        r.addProperty("update_time", 1);
        return r;
    }

    private JsonObject search(String keyword) {
        List<JsonObject> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        for (JsonObject c : comics.values()) {
            String text = (str(c, "comic_title") + " " + str(c, "comic_auth") + " " + str(c, "comic_desc")).toLowerCase();
            if (!k.isEmpty() && text.contains(k)) {
                found.add(c);
            }
        }
        return with(ok(), "comi_list", ordered(found));
    }

    private JsonObject listPage(long id, boolean area) {
        for (JsonElement e : data.getAsJsonArray(area ? "home_areas" : "categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (num(cat, area ? "area_id" : "id") == id) {
                List<JsonObject> list = area ? new ArrayList<>() : comicsOf(id);
                for (JsonElement c : area ? cat.getAsJsonArray("comics") : new JsonArray()) {
                    list.add(comics.get(c.getAsLong()));
                }
                JsonObject header = new JsonObject();
                header.addProperty("listpage_title", str(cat, area ? "area_title" : "title"));
                header.addProperty("listpage_desc", str(cat, "desc"));
                header.addProperty("listpage_poster", "img/" + (area ? "area_" : "category_") + id + ".png?w=720&h=240");
                JsonObject r = with(ok(), "comi_list", ordered(list));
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
            ev.addProperty("event_order", list.size() + 1);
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
        ext.addProperty("comment_count", readers.commentsOf(comicId, -1).size());
        ext.addProperty("comic_ext_info_update_time", 1);
        r.add("comic_ext_info", ext);
        r.add("ep_list", episodes(c));
        r.addProperty("comic_info_update_time", 1);
        r.addProperty("ep_list_update_time", 1);
        return r;
    }

    /** An anime, its category as an ext entry, and its episodes in order, each with its play url. */
    private JsonObject animeDetails(long animeId) {
        JsonObject a = animes.get(animeId);
        if (a == null) {
            return error("no such anime");
        }
        JsonObject info = new JsonObject();
        info.addProperty("anime_id", animeId);
        info.addProperty("anime_title", str(a, "anime_title"));
        info.addProperty("anime_desc", str(a, "anime_desc"));
        info.addProperty("anime_cover_url", "img/anime_" + animeId + ".png?w=720&h=400");
        info.add("rating", a.get("rating"));
        info.addProperty("share_url", address() + "/share/anime?anime_id=" + animeId + "&ch=adr");
        JsonObject category = new JsonObject();
        category.addProperty("usage", "category");
        category.addProperty("title", "category");
        category.addProperty("desc", num(a, "category") + "#" + categoryTitle(num(a, "category")));
        JsonArray ext = new JsonArray();
        ext.add(category);
        info.add("ext_list", ext);
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("anime_id", animeId);
            item.addProperty("ep_id", num(ep, "ep_id"));
            item.addProperty("ep_title", str(ep, "ep_title"));
            item.addProperty("ep_order", list.size() + 1);
            item.addProperty("update_data", str(ep, "update_data"));
            item.addProperty("update_time", 1);
            item.addProperty("play_url", address() + "/video/anime_" + animeId + "_" + num(ep, "ep_id") + ".mp4");
            list.add(item);
        }
        JsonObject r = with(ok(), "anime_info", info);
        r.addProperty("anime_info_update_time", 1);
        r.addProperty("ep_list_update_time", 1);
        r.add("ep_list", list);
        return r;
    }

    private JsonObject comicInfoList(JsonObject body) {
        JsonArray list = new JsonArray();
        if (body.has("comi_list")) {
            for (JsonElement e : body.getAsJsonArray("comi_list")) {
                JsonObject c = comics.get(num(e.getAsJsonObject(), "comic_id"));
                if (c != null) {
                    JsonObject info = comicInfo(c);
                    if (num(body, "contain_ep_list") == 1) {
                        info.add("ep_list", episodes(c));
                    }
                    list.add(info);
                }
            }
        }
        return with(ok(), "comi_list", list);
    }

    private JsonObject frames(long comicId, long epId) {
        JsonObject ep = episode(comicId, epId);
        if (ep == null) {
            return error("no such episode");
        }
        JsonArray list = new JsonArray();
        for (int i = 1; i <= ep.get("frames").getAsInt(); i++) {
            JsonObject f = new JsonObject();
            f.addProperty("frame_id", (long) i);
            f.addProperty("frame_url", address() + "/img/frame_" + comicId + "_" + epId + "_" + i + ".png?w=720&h=960");
            f.addProperty("frame_width", 720);
            f.addProperty("frame_height", 960);
            list.add(f);
        }
        JsonObject info = new JsonObject();
        info.addProperty("ep_title", str(ep, "ep_title"));
        info.addProperty("ep_share_url", address() + "/share/episode?comic_id=" + comicId + "&ep_id=" + epId + "&ch=adr");
        info.addProperty("ep_praise", readers.praisers(comicId + "_" + epId).size());
        JsonObject r = with(ok(), "frame_list", list);
        r.addProperty("update_time", 1);
        r.add("extend_info", info);
        return r;
    }

    static String productKey(JsonObject comic, JsonObject ep) {
        return "ep_" + num(comic, "comic_id") + "_" + num(ep, "ep_id");
    }

    JsonObject comicInfo(JsonObject c) {
        long id = c.get("comic_id").getAsLong();
        JsonObject info = new JsonObject();
        for (String key : new String[] {"comic_id", "comic_title", "comic_auth", "comic_desc", "rating", "update_txt",
                "praise_count", "is_end"}) {
            if (c.has(key)) {
                info.add(key, c.get(key));
            }
        }
        info.addProperty("comic_desc_lite", str(c, "comic_desc"));
        info.addProperty("comic_auth_id", num(c, "author_ccid"));
        info.addProperty("category", categoryTitle(num(c, "category")));
        info.addProperty("comic_cover_url", cover(c, 300, 400));
        info.addProperty("comic_cover_large", cover(c, 720, 400));
        info.addProperty("comic_info_update_time", 1);
        info.addProperty("ep_list_update_time", 1);
        info.addProperty("max_article_num", c.getAsJsonArray("episodes").size());
        return info;
    }

    /** Comic infos numbered in the order given (comic_order 1, 2, ...). */
    JsonArray ordered(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            JsonObject info = comicInfo(c);
            info.addProperty("comic_order", out.size() + 1);
            out.add(info);
        }
        return out;
    }

    JsonArray episodes(JsonObject c) {
        JsonArray list = new JsonArray();
        int order = 1;
        for (JsonElement e : c.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            long comicId = c.get("comic_id").getAsLong();
            JsonObject info = new JsonObject();
            info.addProperty("ep_id", ep.get("ep_id").getAsLong());
            info.addProperty("comic_id", comicId);
            info.addProperty("ep_title", str(ep, "ep_title"));
            info.addProperty("ep_order", order++);
            info.addProperty("ep_poster", "img/ep_" + comicId + "_" + ep.get("ep_id").getAsLong() + ".png?w=200&h=120");
            info.addProperty("update_time", 1);
            if (num(ep, "price") > 0) {
                JsonObject product = new JsonObject();
                product.addProperty("product_key", productKey(c, ep));
                product.addProperty("price_kubi", num(ep, "price"));
                product.addProperty("paid_state", 0);
                info.add("product_info", product);
            }
            if (num(ep, "vip") > 0) {
                info.add("vip", with(new JsonObject(), "vip_type", num(ep, "vip")));
            }
            list.add(info);
        }
        return list;
    }

    JsonObject episode(long comicId, long epId) {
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

    List<JsonObject> comicsOf(long categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comics.values()) {
            if (num(c, "category") == categoryId) {
                list.add(c);
            }
        }
        return list;
    }

    private String categoryTitle(long id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return str(e.getAsJsonObject(), "title");
            }
        }
        return null;
    }

    private static String cover(JsonObject c, int w, int h) {
        return "img/cover_" + num(c, "comic_id") + ".png?w=" + w + "&h=" + h;
    }

    /** A package file of a game (as many bytes as its listed size) or of the app; the bytes are no real package. */
    private byte[] download(String path) {
        long size = 1024;
        for (JsonElement e : data.getAsJsonArray("games")) {
            if (path.equals("/download/" + str(e.getAsJsonObject(), "package_name") + ".apk")) {
                size = num(e.getAsJsonObject(), "size");
            }
        }
        return new byte[(int) size];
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

    static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("ret", 0);
        r.addProperty("msg", "ok");
        return r;
    }

    static JsonObject error(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", 1);
        r.addProperty("msg", msg);
        return r;
    }

    static JsonObject with(JsonObject r, String key, JsonElement value) {
        r.add(key, value);
        return r;
    }

    static JsonObject with(JsonObject r, String key, Number value) {
        r.addProperty(key, value);
        return r;
    }

    static JsonObject merge(JsonObject r, JsonObject extra) {
        for (String key : extra.keySet()) {
            r.add(key, extra.get(key));
        }
        return r;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static long num(JsonObject o, String key) {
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
