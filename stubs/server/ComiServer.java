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
    /** outside user (usertype:userid) -> ccid */
    private final Map<String, String> users = new HashMap<>();
    /** who praised an episode ("comicId_epId") or a comment ("comment_id"): ccids, or device ids */
    private final Map<String, Set<String>> epPraise = new HashMap<>();
    /** recharge order id -> ccid */
    private final Map<String, String> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private static final String[] WEEKDAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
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
        for (JsonElement e : data.getAsJsonArray("comments")) {
            addComment(e.getAsJsonObject());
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
            case "/splash/info": return splash();
            case "/blacklist": return blacklist();
            case "/stat/report": return ok();
            case "/app/update": return update(body);
            case "/home/page": return homePage(body);
            case "/timeline": return timeline();
            case "/rank/list": return ranks();
            case "/category": return categories();
            case "/search": return search(str(body, "keyword"));
            case "/list/page": return listPage(num(body, "listpage_id"));
            case "/event/list": return events();
            case "/comic/details":
            case "/comic/details2": return details(num(body, "comic_id"));
            case "/comic/infolist": return comicInfoList(body);
            case "/comic/frames": return frames(num(body, "comic_id"), num(body, "ep_id"));
            case "/comment/obtain": return commentObtain(body);
            case "/comment/submit": return commentSubmit(body);
            case "/comment/praise": return commentPraise(body);
            case "/comment/msgcount": return msgCount(body);
            case "/extinfo/obtain": return extInfoObtain(num(body, "comic_id"));
            case "/extinfo/sync": return extInfoSync(body);
            case "/account/reg": return register(body);
            case "/account/login": return login(body);
            case "/account/sync": return sync(body);
            case "/product/buy": return productBuy(body);
            case "/recharge/pay": return rechargePay(body);
            case "/recharge/query": return rechargeQuery(body);
            case "/vip/bind": return purchase(str(body, "ccid"));
            default: return null;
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

    /** Areas the client already holds at the same update time come back without their content. */
    private JsonObject homePage(JsonObject body) {
        Map<Long, Long> held = new HashMap<>();
        if (body.has("area_list")) {
            for (JsonElement e : body.getAsJsonArray("area_list")) {
                held.put(num(e.getAsJsonObject(), "area_id"), num(e.getAsJsonObject(), "update_time"));
            }
        }
        JsonArray areas = new JsonArray();
        int order = 0;
        for (JsonElement e : data.getAsJsonArray("home_areas")) {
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
                for (JsonElement id : a.getAsJsonArray("comics")) {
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
                    item.addProperty("comment_count", commentsOf(c.get("comic_id").getAsLong(), -1).size());
                    item.addProperty("update", str(c, "update_txt"));
                    item.addProperty("update_time", 1);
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

    private JsonObject listPage(long id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (cat.get("id").getAsLong() == id) {
                JsonObject header = new JsonObject();
                header.addProperty("listpage_title", cat.get("title").getAsString());
                header.addProperty("listpage_desc", cat.get("desc").getAsString());
                header.addProperty("listpage_poster", "img/category_" + id + ".png?w=720&h=240");
                JsonObject r = with(ok(), "comi_list", ordered(comicsOf(id)));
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
        ext.addProperty("comment_count", commentsOf(comicId, -1).size());
        ext.addProperty("comic_ext_info_update_time", 1);
        r.add("comic_ext_info", ext);
        r.add("ep_list", episodes(c));
        r.addProperty("comic_info_update_time", 1);
        r.addProperty("ep_list_update_time", 1);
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
            f.addProperty("frame_id", epId * 100 + i);
            f.addProperty("frame_url", "img/frame_" + comicId + "_" + epId + "_" + i + ".png?w=720&h=960");
            f.addProperty("frame_width", 720);
            f.addProperty("frame_height", 960);
            list.add(f);
        }
        JsonObject info = new JsonObject();
        info.addProperty("ep_title", str(ep, "ep_title"));
        info.addProperty("ep_share_url", address() + "/share/episode?comic_id=" + comicId + "&ep_id=" + epId + "&ch=adr");
        info.addProperty("ep_praise", praisers(comicId + "_" + epId).size());
        JsonObject r = with(ok(), "frame_list", list);
        r.addProperty("update_time", 1);
        r.add("extend_info", info);
        return r;
    }

    /**
     * One page for each list asked for in "include", every entry tagged with its list; comment_list
     * holds the page's comments and the comments they answer.
     */
    private JsonObject commentObtain(JsonObject body) {
        long comicId = num(body, "comic_id");
        long epId = num(body, "ep_id");
        long anchor = num(body, "comment_id");
        boolean older = num(body, "page_direction") != 1;
        int size = num(body, "page_size") > 0 ? (int) num(body, "page_size") : 10;
        String ccid = str(body, "ccid");
        JsonArray page = new JsonArray();
        Map<Long, JsonObject> all = new HashMap<>();
        JsonArray includes = body.has("include") ? body.getAsJsonArray("include") : new JsonArray();
        String author = str(comics.get(comicId), "author_ccid");
        for (JsonElement inc : includes) {
            String include = inc.getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : comments) {
                boolean danmaku = num(c, "comment_type") == 3;
                boolean ofComic = num(c, "comic_id") == comicId && (epId == 0 || num(c, "ep_id") == epId);
                boolean match;
                switch (include) {
                    case "comic": case "episode": match = ofComic && !danmaku; break;
                    case "hot": match = ofComic && !danmaku && praisers(c).size() > 0; break;
                    case "author": match = ofComic && !danmaku && author != null && author.equals(str(c, "ccid")); break;
                    case "danmaku": match = ofComic && danmaku; break;
                    case "outbox": match = ccid != null && ccid.equals(str(c, "ccid")); break;
                    case "inbox": match = ccid != null && !ccid.equals(str(c, "ccid")) && ccid.equals(str(comment(num(c, "comment_ref_id")), "ccid")); break;
                    default: match = false;
                }
                long id = num(c, "comment_id");
                boolean inPage = include.equals("hot") || include.equals("author") || anchor == 0 || (older ? id < anchor : id > anchor);
                if (match && inPage) {
                    list.add(c);
                }
            }
            if (include.equals("hot")) {
                list.sort((a, b) -> praisers(b).size() - praisers(a).size());
            } else {
                list.sort((a, b) -> Long.compare(num(b, "comment_id"), num(a, "comment_id")));
            }
            for (JsonObject c : list.subList(0, Math.min(size, list.size()))) {
                JsonObject entry = out(c, ccid);
                entry.addProperty("include", include);
                page.add(entry);
                for (JsonObject ref = c; ref != null; ref = comment(num(ref, "comment_ref_id"))) {
                    all.put(num(ref, "comment_id"), ref);
                }
            }
        }
        JsonArray map = new JsonArray();
        for (JsonObject c : all.values()) {
            map.add(out(c, ccid));
        }
        JsonObject r = with(ok(), "comment_page_list", page);
        r.add("comment_list", map);
        int count = 0;
        for (JsonObject c : commentsOf(comicId, epId == 0 ? -1 : epId)) {
            count += num(c, "comment_type") == 3 ? 0 : 1;
        }
        r.addProperty("comment_count", count);
        return r;
    }

    /** Adds the comments posted (operate_type 1) and removes the poster's own ones (operate_type 2). */
    private JsonObject commentSubmit(JsonObject body) {
        JsonArray saved = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("comment_list")) {
            JsonObject c = e.getAsJsonObject();
            String ccid = str(c, "ccid");
            if (ccid == null || ccid.isEmpty() || "account_ccid_local".equals(ccid)) {
                return error("a comment needs a signed-in account");
            }
            if (num(c, "operate_type") == 2 || num(c, "comment_status") == 3) {
                JsonObject old = comment(num(c, "comment_id"));
                if (old != null && ccid.equals(str(old, "ccid"))) {
                    comments.remove(old);
                }
                saved.add(c);
                continue;
            }
            String text = str(c, "comment_txt");
            if (text == null || text.trim().isEmpty()) {
                return error("a comment needs text");
            }
            saved.add(out(addComment(c), ccid));
        }
        return with(ok(), "comment_list", saved);
    }

    private JsonObject addComment(JsonObject posted) {
        JsonObject c = new JsonObject();
        for (String key : new String[] {"comic_id", "ep_id", "comment_type", "comment_txt", "ccid", "user_type",
                "nickname", "icon", "comment_ref_id", "mark_pos", "color"}) {
            if (posted.has(key)) {
                c.add(key, posted.get(key));
            }
        }
        long id = nextCommentId++;
        c.addProperty("comment_id", id);
        c.addProperty("comment_order", id);
        c.addProperty("comment_time", System.currentTimeMillis() / 1000);
        c.addProperty("comment_status", 0);
        JsonObject account = accounts.get(str(c, "ccid"));
        if (str(c, "nickname") == null) {
            c.addProperty("nickname", account != null ? str(account, "nickname") : "reader" + str(c, "ccid"));
        }
        comments.add(c);
        return c;
    }

    /** comment_praise 1 adds the reader's praise, 2 takes it back. */
    private JsonObject commentPraise(JsonObject body) {
        for (JsonElement e : body.getAsJsonArray("comment_praise_list")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject c = comment(num(p, "comment_id"));
            String who = str(p, "ccid") != null ? str(p, "ccid") : str(body, "device_id");
            if (c != null) {
                if (num(p, "comment_praise") == 2) {
                    praisers(c).remove(who);
                } else {
                    praisers(c).add(who);
                }
            }
        }
        return ok();
    }

    /** Replies to the reader's comments newer than the last one read. */
    private JsonObject msgCount(JsonObject body) {
        String ccid = str(body, "ccid");
        long last = num(body, "last_replyme_commentid");
        int count = 0;
        for (JsonObject c : comments) {
            JsonObject ref = comment(num(c, "comment_ref_id"));
            if (ref != null && ccid != null && ccid.equals(str(ref, "ccid")) && !ccid.equals(str(c, "ccid"))
                    && num(c, "comment_id") > last) {
                count++;
                last = num(c, "comment_id");
            }
        }
        JsonObject r = with(ok(), "new_replyme_count", count);
        r.addProperty("last_replyme_commentid", last);
        return r;
    }

    private JsonObject extInfoObtain(long comicId) {
        JsonArray list = new JsonArray();
        if (comics.containsKey(comicId)) {
            for (JsonElement e : comics.get(comicId).getAsJsonArray("episodes")) {
                long epId = e.getAsJsonObject().get("ep_id").getAsLong();
                list.add(extInfo(comicId, epId, null));
            }
        }
        return with(ok(), "ep_ext_list", list);
    }

    /**
     * operate 1 records the reader's praise of each listed episode (praise 1) or takes it back;
     * operate 2 answers the episodes the reader has praised.
     */
    private JsonObject extInfoSync(JsonObject body) {
        String who = str(body, "ccid") != null ? str(body, "ccid") : str(body, "device_id");
        JsonArray list = new JsonArray();
        if (num(body, "operate") == 2) {
            for (Map.Entry<String, Set<String>> e : epPraise.entrySet()) {
                if (!e.getKey().startsWith("comment_") && e.getValue().contains(who)) {
                    String[] ids = e.getKey().split("_");
                    list.add(extInfo(Long.parseLong(ids[0]), Long.parseLong(ids[1]), who));
                }
            }
        } else if (body.has("ep_ext_list")) {
            for (JsonElement e : body.getAsJsonArray("ep_ext_list")) {
                JsonObject item = e.getAsJsonObject();
                Set<String> set = praisers(num(item, "comic_id") + "_" + num(item, "ep_id"));
                if (num(item, "praise") == 1) {
                    set.add(who);
                } else {
                    set.remove(who);
                }
                list.add(extInfo(num(item, "comic_id"), num(item, "ep_id"), who));
            }
        }
        return with(ok(), "ep_ext_list", list);
    }

    private JsonObject extInfo(long comicId, long epId, String who) {
        Set<String> set = praisers(comicId + "_" + epId);
        JsonObject item = new JsonObject();
        item.addProperty("ccid", who);
        item.addProperty("comic_id", comicId);
        item.addProperty("ep_id", epId);
        item.addProperty("praise", who != null && set.contains(who) ? 1 : 0);
        item.addProperty("praise_count", set.size());
        return item;
    }

    /** Any sign-in is accepted: the same outside user (usertype, userid) always gets the same account. */
    private JsonObject register(JsonObject body) {
        String key = num(body, "usertype") + ":" + str(body, "userid");
        JsonObject account = accounts.get(users.get(key));
        if (account == null) {
            String ccid = String.valueOf(nextAccount++);
            String pwd = str(body, "ccpwd");
            account = newAccount(ccid, pwd != null && !pwd.isEmpty() ? pwd : Integer.toHexString((key + ccid).hashCode()),
                    (int) num(body, "usertype"), str(body, "nickname"));
            account.addProperty("icon", str(body, "icon"));
            users.put(key, ccid);
        }
        return merge(ok(), account);
    }

    /** A stored account signs in again; one this server never saw is taken as it is. */
    private JsonObject login(JsonObject body) {
        String ccid = str(body, "ccid");
        if (ccid == null || str(body, "ccpwd") == null) {
            return error("no account");
        }
        JsonObject account = accounts.get(ccid);
        if (account == null) {
            account = newAccount(ccid, str(body, "ccpwd"), (int) num(body, "usertype"), null);
        } else if (!str(account, "ccpwd").equals(str(body, "ccpwd"))) {
            return error("wrong password");
        }
        return merge(ok(), account);
    }

    private JsonObject newAccount(String ccid, String ccpwd, int usertype, String nickname) {
        JsonObject account = new JsonObject();
        account.addProperty("ccid", ccid);
        account.addProperty("ccpwd", ccpwd);
        account.addProperty("token", Integer.toHexString((ccid + ccpwd).hashCode()));
        account.addProperty("cctoken", account.get("token").getAsString());
        account.addProperty("usertype", usertype);
        account.addProperty("nickname", nickname != null && !nickname.isEmpty() ? nickname : "reader" + ccid);
        accounts.put(ccid, account);
        return account;
    }

    /**
     * Merges the client's favorites and bookmarks into the account's (per comic, per episode for
     * bookmarks; the later time wins) and answers the whole merged lists with their comics.
     */
    private JsonObject sync(JsonObject body) {
        JsonObject account = accounts.get(str(body, "ccid"));
        if (account == null || !str(account, "ccpwd").equals(str(body, "ccpwd"))) {
            return error("unknown account");
        }
        JsonObject r = ok();
        r.addProperty("ccid", str(account, "ccid"));
        r.addProperty("usertype", num(account, "usertype"));
        Set<Long> ids = new HashSet<>();
        String[][] kinds = {{"favorites", "favor_time"}, {"bookmark", "mark_time"}};
        for (String[] kind : kinds) {
            String list = kind[0] + "_list";
            JsonObject stored = account.has(list) ? account.getAsJsonObject(list) : new JsonObject();
            if (body.has(list)) {
                for (JsonElement e : body.getAsJsonArray(list)) {
                    JsonObject item = e.getAsJsonObject();
                    String key = num(item, "comic_id") + (kind[0].equals("bookmark") ? "_" + num(item, "ep_id") : "");
                    if (!stored.has(key) || num(stored.getAsJsonObject(key), kind[1]) <= num(item, kind[1])) {
                        stored.add(key, item);
                        account.addProperty(kind[0] + "_time", System.currentTimeMillis());
                    }
                }
            }
            account.add(list, stored);
            JsonArray out = new JsonArray();
            for (String key : stored.keySet()) {
                out.add(stored.get(key));
                ids.add(num(stored.getAsJsonObject(key), "comic_id"));
            }
            r.add(list, out);
            r.addProperty(kind[0] + "_time", num(account, kind[0] + "_time"));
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

    /** A product is bought only by an account a test marked paid; any other answer is unpaid. */
    private JsonObject productBuy(JsonObject body) {
        JsonObject r = purchase(str(body, "ccid"));
        JsonObject info = new JsonObject();
        info.addProperty("product_key", str(body, "product_key"));
        info.addProperty("paid_state", num(r, "ret") == 0 ? 1 : 0);
        info.addProperty("price_kubi", price(str(body, "product_key")));
        r.add("product_info", info);
        return r;
    }

    /** An order is made; the payment service stand-in does not pay it. */
    private JsonObject rechargePay(JsonObject body) {
        String id = "R" + (orders.size() + 1);
        orders.put(id, str(body, "ccid"));
        JsonObject r = ok();
        r.addProperty("recharge_id", id);
        JsonObject channel = new JsonObject();
        String type = str(body, "pay_type");
        if ("wechat".equals(type)) {
            channel.addProperty("partnerid", "local");
            channel.addProperty("prepayid", id);
            channel.addProperty("noncestr", Integer.toHexString(id.hashCode()));
        } else if ("qqpay".equals(type)) {
            channel.addProperty("tokenId", id);
        } else {
            channel.addProperty("payinfo", "order=" + id + "&card=" + str(body, "card_id"));
            type = "alipay";
        }
        r.add(type, channel);
        return r;
    }

    private JsonObject rechargeQuery(JsonObject body) {
        String ccid = orders.get(str(body, "recharge_id"));
        if (ccid == null) {
            return error("no such order");
        }
        JsonObject r = ok();
        r.addProperty("status", paid.contains(ccid) ? 1 : 0);
        r.addProperty("wealth_balance", "0");
        return r;
    }

    private JsonObject purchase(String ccid) {
        return ccid != null && paid.contains(ccid) ? ok() : error("unpaid");
    }

    private int price(String productKey) {
        for (JsonObject c : comics.values()) {
            for (JsonElement e : c.getAsJsonArray("episodes")) {
                if (productKey != null && productKey.equals(productKey(c, e.getAsJsonObject()))) {
                    return (int) num(e.getAsJsonObject(), "price");
                }
            }
        }
        return 0;
    }

    private static String productKey(JsonObject comic, JsonObject ep) {
        return "ep_" + num(comic, "comic_id") + "_" + num(ep, "ep_id");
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
        info.addProperty("comic_desc_lite", str(c, "comic_desc"));
        info.addProperty("comic_cover_url", cover(c, 300, 400));
        info.addProperty("comic_cover_large", cover(c, 720, 400));
        info.addProperty("comic_info_update_time", 1);
        info.addProperty("ep_list_update_time", 1);
        info.addProperty("max_article_num", c.getAsJsonArray("episodes").size());
        return info;
    }

    /** Comic infos numbered in the order given (comic_order 1, 2, ...). */
    private JsonArray ordered(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            JsonObject info = comicInfo(c);
            info.addProperty("comic_order", out.size() + 1);
            out.add(info);
        }
        return out;
    }

    private JsonArray episodes(JsonObject c) {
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

    private List<JsonObject> comicsOf(long categoryId) {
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

    private JsonObject comment(long id) {
        for (JsonObject c : comments) {
            if (id != 0 && num(c, "comment_id") == id) {
                return c;
            }
        }
        return null;
    }

    /** A comment as the given reader sees it: with its praise count and whether he praised it. */
    private JsonObject out(JsonObject c, String ccid) {
        JsonObject o = c.deepCopy();
        o.addProperty("comment_praise_count", praisers(c).size());
        o.addProperty("comment_praise", ccid != null && praisers(c).contains(ccid) ? 1 : 0);
        o.addProperty("include", "comic");
        return o;
    }

    private Set<String> praisers(JsonObject comment) {
        return praisers("comment_" + num(comment, "comment_id"));
    }

    private Set<String> praisers(String key) {
        return epPraise.computeIfAbsent(key, k -> new HashSet<>());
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
