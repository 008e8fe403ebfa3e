/*
 * Part of the server stand-in (see ComiServer): what clients post and read back as their own —
 * accounts and their favorites and bookmarks, comments, praise, duties, purchases (posts: Posts).
 */
package server;

import static server.ComiServer.error;
import static server.ComiServer.merge;
import static server.ComiServer.num;
import static server.ComiServer.ok;
import static server.ComiServer.str;
import static server.ComiServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers client requests by path from state held only in memory: answer sends each path to a
 * handler, and any path it does not name goes on to Posts. Accounts, comments, praise, orders,
 * duties, captchas, phone bindings, bets and themes live in the maps and sets below and last only
 * as long as this object does. Episodes, comments, votes and the other praise types all share the
 * epPraise map and are told apart by its string key, so praiseSync, extInfoSync, commentPraise,
 * vote and league read and write the same sets. Whether anything counts as bought depends only on
 * the paid set, which this class never adds to. Duties and VIP check-ins are keyed by account plus
 * the current date, so they reset each day.
 */
final class Readers {
    final ComiServer s;
    private final Posts posts = new Posts(this);
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, JsonObject> accounts = new HashMap<>();
    /** outside user (usertype:userid) -> ccid */
    private final Map<String, String> users = new HashMap<>();
    /** who praised an episode ("comicId_epId") or a comment ("comment_id"): ccids, or device ids */
    private final Map<String, Set<String>> epPraise = new HashMap<>();
    /** recharge order id -> ccid */
    private final Map<String, String> orders = new HashMap<>();
    /** ccid -> ids of the duties done */
    private final Map<String, Set<Long>> dutiesDone = new HashMap<>();
    /** phone ("country phone") -> captcha sent to it */
    private final Map<String, String> captchas = new HashMap<>();
    /** phone ("country phone") -> ccid it is bound to */
    private final Map<String, String> phones = new HashMap<>();
    /** "ccid@day" of the VIP check-ins done */
    private final Set<String> vipCheckins = new HashSet<>();
    /** "ccid comicId" -> bets placed */
    private final Map<String, Integer> bets = new HashMap<>();
    /** device id -> theme put on */
    private final Map<String, Long> themeOf = new HashMap<>();
    /** accounts a test marked paid */
    final Set<String> paid = new HashSet<>();
    private long nextCommentId = 1;
    private long nextAccount = 10001;

    Readers(ComiServer server) {
        s = server;
    }

    JsonObject answer(String path, JsonObject body) {
        switch (path) {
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
            case "/vip/bind": return purchase(ccidOf(body)).get("ret").getAsInt() == 0 ? with(ok(), "user_info", vipUser(ccidOf(body))) : purchase(ccidOf(body));
            case "/vip/page": return vipPage(body);
            case "/recharge/page": return with(balance(ccidOf(body)), "cards", s.data.getAsJsonArray("recharge_cards"));
            case "/theme/page": return themes(str(body, "device_id"));
            case "/theme/apply": return applyTheme(body);
            case "/user/home": return userHome(num(body, "user_id"));
            case "/author/page": return authorPage(num(body, "author_id"));
            case "/user/captcha/request": return requestCaptcha(body);
            case "/user/captcha/check": return checkCaptcha(body);
            case "/user/bind": return bindPhone(body);
            case "/user/info/edit": return editUser(body);
            case "/user/info/query": return queryUser(body);
            case "/vip/checkin": return vipCheckin(body);
            case "/league": return league(str(body, "ccid"));
            case "/bet": return bet(body, (int) num(body, "bet_count"));
            case "/bet/state": return bet(body, 0);
            case "/praise/sync": return praiseSync(body);
            case "/praise/vote": return vote(body);
            case "/duty/list": return duties(str(body, "ccid"));
            case "/duty/finish": return finishDuty(body);
            case "/duty/wealth": return wealth(str(body, "ccid"));
            default: return posts.answer(path, body);
        }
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
        String author = str(s.comics.get(comicId), "author_ccid");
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

    JsonObject addComment(JsonObject posted) {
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
        if (s.comics.containsKey(comicId)) {
            for (JsonElement e : s.comics.get(comicId).getAsJsonArray("episodes")) {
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
     * bookmarks; the later time wins) and answers the whole merged lists with their s.comics.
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
            if (s.comics.containsKey(id)) {
                comicList.add(s.comicInfo(s.comics.get(id)));
                epList.addAll(s.episodes(s.comics.get(id)));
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
        JsonObject r = balance(ccid);
        r.addProperty("status", paid.contains(ccid) ? 1 : 0);
        return r;
    }

    private JsonObject purchase(String ccid) {
        return ccid != null && paid.contains(ccid) ? ok() : error("unpaid");
    }

    private int price(String productKey) {
        for (JsonObject c : s.comics.values()) {
            for (JsonElement e : c.getAsJsonArray("episodes")) {
                if (productKey != null && productKey.equals(ComiServer.productKey(c, e.getAsJsonObject()))) {
                    return (int) num(e.getAsJsonObject(), "price");
                }
            }
        }
        return 0;
    }

    /** Comments of a comic, oldest first; epId -1 takes every episode. */
    List<JsonObject> commentsOf(long comicId, long epId) {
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

    Set<String> praisers(String key) {
        return epPraise.computeIfAbsent(key, k -> new HashSet<>());
    }

    /** A reader's page: his name, the comics he writes and the comics he keeps as favorites. */
    private JsonObject userHome(long userId) {
        String ccid = String.valueOf(userId);
        JsonObject account = accounts.get(ccid);
        JsonArray written = written(ccid);
        if (account == null && written.size() == 0) {
            return error("no such user");
        }
        JsonObject r = ok();
        r.addProperty("ccid", userId);
        r.addProperty("user_name", account != null ? str(account, "nickname") : str(written.get(0).getAsJsonObject(), "comic_auth"));
        r.addProperty("icon", account != null ? str(account, "icon") : null);
        r.addProperty("usertype", num(account, "usertype"));
        r.addProperty("level", 1);
        r.add("comi_list", written);
        r.add("favor_list", favorites(account));
        for (String key : new String[] {"user_info_update_time", "comi_list_update_time", "favor_list_update_time"}) {
            r.addProperty(key, 1);
        }
        return r;
    }

    private JsonObject authorPage(long authorId) {
        String ccid = String.valueOf(authorId);
        JsonArray written = written(ccid);
        if (written.size() == 0) {
            return error("no such author");
        }
        JsonObject author = new JsonObject();
        author.addProperty("author_id", authorId);
        author.addProperty("author_name", str(written.get(0).getAsJsonObject(), "comic_auth"));
        author.addProperty("author_icon", "img/author_" + authorId + ".png?w=96&h=96");
        author.addProperty("author_intro", "Author of " + str(written.get(0).getAsJsonObject(), "comic_title"));
        JsonObject r = ok();
        r.add("author_base_info", author);
        r.add("comi_list", written);
        r.add("favor_list", favorites(accounts.get(ccid)));
        r.add("author_other_info", new JsonArray());
        for (String key : new String[] {"author_info_update_time", "comi_list_update_time", "favor_list_update_time"}) {
            r.addProperty(key, 1);
        }
        return r;
    }

    private JsonArray written(String ccid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.comics.values()) {
            if (ccid.equals(str(c, "author_ccid"))) {
                list.add(c);
            }
        }
        return s.ordered(list);
    }

    /** The comics an account keeps as favorites (favor_type 1) since its last sync. */
    private JsonArray favorites(JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject stored = account != null && account.has("favorites_list") ? account.getAsJsonObject("favorites_list") : new JsonObject();
        for (String key : stored.keySet()) {
            JsonObject c = s.comics.get(num(stored.getAsJsonObject(key), "comic_id"));
            if (c != null && num(stored.getAsJsonObject(key), "favor_type") == 1) {
                list.add(c);
            }
        }
        return s.ordered(list);
    }

    JsonObject user(String ccid) {
        JsonObject account = accounts.get(ccid);
        JsonObject u = new JsonObject();
        u.addProperty("ccid", ccid);
        u.addProperty("nickname", account != null ? str(account, "nickname") : "reader" + ccid);
        u.addProperty("icon", account != null ? str(account, "icon") : null);
        if (account != null && account.has("show_subscribe")) {
            u.add("show_subscribe", account.get("show_subscribe"));
        }
        return u;
    }

    /** Praise of comics, episodes, comments, posts, replies and votes: 1 gives it, anything else takes it back. */
    private JsonObject praiseSync(JsonObject body) {
        if (body.has("praise_list")) {
            for (JsonElement e : body.getAsJsonArray("praise_list")) {
                JsonObject p = e.getAsJsonObject();
                String type = String.valueOf(str(p, "praise_type"));
                long id;
                switch (type) {
                    case "posts": id = num(p, "post_id"); break;
                    case "reply": id = num(p, "reply_id"); break;
                    case "comment": id = num(p, "comment_id"); break;
                    default: id = num(p, "comic_id");
                }
                String key = type.equals("ep") || num(p, "ep_id") != 0 && type.equals("comic")
                        ? num(p, "comic_id") + "_" + num(p, "ep_id") : type + "_" + id;
                String who = str(p, "ccid") != null ? str(p, "ccid") : str(body, "device_id");
                if (num(p, "praise") == 1) {
                    praisers(key).add(who);
                } else {
                    praisers(key).remove(who);
                }
            }
        }
        return ok();
    }

    private JsonObject vote(JsonObject body) {
        Set<String> voters = praisers("vote_" + num(body, "comic_id"));
        JsonObject r = ok();
        r.addProperty("ccid", str(body, "ccid"));
        r.addProperty("comic_id", num(body, "comic_id"));
        r.addProperty("voted", voters.contains(str(body, "ccid")) ? 1 : 0);
        r.addProperty("vote_count", voters.size());
        return r;
    }

    /** The duties of the data file, "finished" once the account has done them (check-in: today). */
    private JsonObject duties(String ccid) {
        Set<Long> done = dutiesDone.getOrDefault(dutyKey(ccid), new HashSet<>());
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("duties")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("status", done.contains(num(d, "duty_id")) ? "finished" : "unfinished");
            d.addProperty("icon", "img/duty_" + num(d, "duty_id") + ".png?w=64&h=64");
            d.addProperty("detail_url", s.address() + "/page/duty?duty_id=" + num(d, "duty_id"));
            list.add(d);
        }
        JsonObject r = with(ok(), "duty_list", list);
        r.addProperty("vip", purchase(ccid).get("ret").getAsInt() == 0 ? 1 : 0);
        return r;
    }

    private JsonObject finishDuty(JsonObject body) {
        String ccid = str(body, "ccid");
        if (ccid == null || !accounts.containsKey(ccid)) {
            return error("a duty needs a signed-in account");
        }
        for (JsonElement e : s.data.getAsJsonArray("duties")) {
            if (num(e.getAsJsonObject(), "duty_id") == num(body, "duty_id")) {
                dutiesDone.computeIfAbsent(dutyKey(ccid), k -> new HashSet<>()).add(num(body, "duty_id"));
                return duties(ccid);
            }
        }
        return error("no such duty");
    }

    private JsonObject wealth(String ccid) {
        JsonArray wealth = new JsonArray();
        JsonArray rewards = new JsonArray();
        long total = 0;
        for (Map.Entry<String, Set<Long>> e : dutiesDone.entrySet()) {
            if (!e.getKey().startsWith(ccid + "@")) {
                continue;
            }
            for (JsonElement d : s.data.getAsJsonArray("duties")) {
                if (e.getValue().contains(num(d.getAsJsonObject(), "duty_id"))) {
                    long kubi = num(d.getAsJsonObject(), "award");
                    total += kubi;
                    JsonObject reward = new JsonObject();
                    reward.addProperty("date_time", System.currentTimeMillis() / 1000);
                    reward.addProperty("kubi", kubi);
                    reward.addProperty("desc", str(d.getAsJsonObject(), "title"));
                    rewards.add(reward);
                }
            }
        }
        if (total > 0) {
            JsonObject w = new JsonObject();
            w.addProperty("wealth", String.valueOf(total));
            w.addProperty("source", "duties");
            wealth.add(w);
        }
        JsonObject r = with(ok(), "wealth_list", wealth);
        r.add("reward_list", rewards);
        r.addProperty("wealth_avail", String.valueOf(total));
        return r;
    }

    private JsonObject balance(String ccid) {
        JsonObject r = ok();
        r.add("wealth_balance", wealth(ccid).get("wealth_avail"));
        return r;
    }

    /** Duties are kept per account and day, so the daily check-in opens again the next day. */
    private static String dutyKey(String ccid) {
        return ccid + "@" + java.time.LocalDate.now();
    }

    /** The account a body names by ccid, or by its password alone (the pages that send only ccpwd). */
    private String ccidOf(JsonObject body) {
        if (str(body, "ccid") != null) {
            return str(body, "ccid");
        }
        for (JsonObject account : accounts.values()) {
            if (str(account, "ccpwd").equals(str(body, "ccpwd"))) {
                return str(account, "ccid");
            }
        }
        return null;
    }

    private JsonObject vipPage(JsonObject body) {
        String ccid = ccidOf(body);
        JsonObject r = with(ok(), "cards", s.data.getAsJsonArray("recharge_cards"));
        r.add("privilege", s.data.getAsJsonArray("levels"));
        r.add("device", user(str(body, "device_id")));
        if (ccid != null) {
            r.add("user_info", vipUser(ccid));
        }
        return r;
    }

    /** The themes of the data file; free ones can be put on (status 2, one at a time per device). */
    private JsonObject themes(String device) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("themes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            boolean using = themeOf.getOrDefault(device, 1L) == num(t, "id");
            t.addProperty("status", using ? 2 : "free".equals(str(t, "type")) ? 1 : 0);
            t.addProperty("poster", "img/theme_" + num(t, "id") + ".png?w=240&h=400");
            if (t.has("price")) {
                JsonObject product = new JsonObject();
                product.addProperty("product_key", "theme_" + num(t, "id"));
                product.addProperty("price_kubi", num(t, "price"));
                t.add("kubi_product", product);
            }
            list.add(t);
        }
        return with(ok(), "theme_list", list);
    }

    private JsonObject applyTheme(JsonObject body) {
        for (JsonElement e : s.data.getAsJsonArray("themes")) {
            if (num(e.getAsJsonObject(), "id") == num(body, "theme_id")) {
                if (!"free".equals(str(e.getAsJsonObject(), "type"))) {
                    return with(with(error("not bought"), "ret", -13), "theme_list", themes(str(body, "device_id")).get("theme_list"));
                }
                themeOf.put(str(body, "device_id"), num(body, "theme_id"));
                return themes(str(body, "device_id"));
            }
        }
        return error("no such theme");
    }


    /** The league of the data file: its entries, each with its votes (praise_type "vote") and the reader's own. */
    private JsonObject league(String ccid) {
        JsonObject l = s.data.getAsJsonObject("league");
        JsonArray eps = new JsonArray();
        for (JsonElement e : l.getAsJsonArray("entries")) {
            JsonObject c = s.comics.get(num(e.getAsJsonObject(), "comic_id"));
            JsonObject ep = s.episode(num(c, "comic_id"), num(e.getAsJsonObject(), "ep_id"));
            Set<String> voters = praisers("vote_" + num(c, "comic_id"));
            JsonObject item = new JsonObject();
            item.addProperty("comic_id", num(c, "comic_id"));
            item.addProperty("ep_id", num(ep, "ep_id"));
            item.addProperty("ep_order", eps.size() + 1);
            item.addProperty("ep_title", str(ep, "ep_title"));
            item.addProperty("ep_poster", "img/ep_" + num(c, "comic_id") + "_" + num(ep, "ep_id") + ".png?w=200&h=120");
            item.addProperty("author_id", num(c, "author_ccid"));
            item.addProperty("author_name", str(c, "comic_auth"));
            item.addProperty("author_icon", "img/author_" + num(c, "author_ccid") + ".png?w=96&h=96");
            item.addProperty("ep_desc", str(c, "comic_desc"));
            item.addProperty("vote_count", voters.size());
            item.addProperty("voted", ccid != null && voters.contains(ccid) ? 1 : 0);
            item.addProperty("bet_state", bets.containsKey(ccid + " " + num(c, "comic_id")) ? 1 : 0);
            eps.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("league_id", num(l, "league_id"));
        info.addProperty("league_title", str(l, "league_title"));
        info.addProperty("end_time", num(l, "end_time"));
        info.addProperty("ep_list_title", "Entries");
        info.addProperty("comment_list_title", "Comments");
        info.addProperty("guide_cover", "img/league_" + num(l, "league_id") + ".png?w=720&h=240");
        JsonObject r = ok();
        r.addProperty("league_id", num(l, "league_id"));
        for (String key : new String[] {"league_info_update_time", "banner_list_update_time", "ep_list_update_time"}) {
            r.addProperty(key, 1);
        }
        r.add("league_info", info);
        r.add("banner_list", new JsonArray());
        r.add("ep_list", eps);
        r.add("ep_ext_list", eps);
        return r;
    }

    /** A signed-in reader backs a league entry (count > 0) or asks how he backed it (count 0). */
    private JsonObject bet(JsonObject body, int count) {
        String ccid = str(body, "ccid");
        if (ccid == null || "account_ccid_local".equals(ccid) || !s.comics.containsKey(num(body, "comic_id"))) {
            return error("a bet needs a signed-in account and a comic");
        }
        String key = ccid + " " + num(body, "comic_id");
        if (count > 0) {
            bets.put(key, bets.getOrDefault(key, 0) + count);
        }
        JsonObject r = ok();
        r.addProperty("ccid", ccid);
        r.addProperty("comic_id", num(body, "comic_id"));
        r.addProperty("bet_state", bets.containsKey(key) ? 1 : 0);
        r.addProperty("bet_count", bets.getOrDefault(key, 0));
        return r;
    }

    /**
     * Phone sign-up is a plain stand-in too: no message is sent, the captcha "sent" to a phone is
     * its last four digits.
     */
    private JsonObject requestCaptcha(JsonObject body) {
        String phone = String.valueOf(str(body, "phone_num")).trim();
        if (phone.length() < 4) {
            return error("no such phone number");
        }
        captchas.put(str(body, "country_code") + " " + phone, phone.substring(phone.length() - 4));
        return ok();
    }

    private JsonObject checkCaptcha(JsonObject body) {
        String sent = captchas.get(str(body, "country_code") + " " + String.valueOf(str(body, "phone_num")).trim());
        JsonObject r = sent != null && sent.equals(str(body, "captcha")) ? ok() : error("wrong captcha");
        if (r.get("ret").getAsInt() != 0) {
            r.addProperty("ret", -1);
        }
        return r;
    }

    /** Binds a phone to a known account: -2 when another account holds the phone. */
    private JsonObject bindPhone(JsonObject body) {
        String ccid = str(body, "ccid");
        String phone = str(body, "country_code") + " " + String.valueOf(str(body, "phone_num")).trim();
        if (ccid == null || !accounts.containsKey(ccid)) {
            return error("unknown account");
        }
        if (phones.containsKey(phone) && !phones.get(phone).equals(ccid)) {
            JsonObject r = error("the phone is bound to another account");
            r.addProperty("ret", -2);
            return r;
        }
        phones.put(phone, ccid);
        return ok();
    }

    /** The account the body signs with: its ccid and password (or its cctoken); null when they do not match. */
    private JsonObject signedIn(JsonObject body) {
        JsonObject account = accounts.get(str(body, "ccid"));
        if (account != null && (str(account, "ccpwd").equals(str(body, "ccpwd"))
                || str(account, "cctoken").equals(str(body, "cctoken")))) {
            return account;
        }
        return null;
    }

    /** The profile fields that the body carries replace the account's. */
    private JsonObject editUser(JsonObject body) {
        JsonObject account = signedIn(body);
        if (account == null) {
            return error("unknown account");
        }
        for (String key : new String[] {"nickname", "avatar", "icon", "gender", "birthday", "short_desc", "show_subscribe"}) {
            if (body.has(key)) {
                account.add(key, body.get(key));
            }
        }
        return ok();
    }

    /** The account as it stands, with its VIP state (paid accounts) and unread replies. */
    private JsonObject queryUser(JsonObject body) {
        JsonObject account = signedIn(body);
        if (account == null) {
            return error("unknown account");
        }
        JsonObject r = merge(ok(), account);
        r.remove("favorites_list");
        r.remove("bookmark_list");
        JsonObject vip = vipUser(str(account, "ccid")).getAsJsonObject("vip");
        if (vip != null) {
            r.add("vip", vip);
        }
        r.addProperty("unread_msg", num(msgCount(body), "new_replyme_count"));
        return r;
    }

    /** The user with the VIP of a paid account: valid for 30 days from now, checked in or not today. */
    private JsonObject vipUser(String ccid) {
        JsonObject u = user(ccid);
        if (purchase(ccid).get("ret").getAsInt() == 0) {
            JsonObject vip = new JsonObject();
            vip.addProperty("vip_type", 3);
            vip.addProperty("expire_state", 1);
            vip.addProperty("expire_time", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
            vip.addProperty("checkined", vipCheckins.contains(dutyKey(ccid)) ? 1 : 0);
            vip.addProperty("checkin_days", vipCheckins.contains(dutyKey(ccid)) ? 1 : 0);
            u.add("vip", vip);
        }
        return u;
    }

    /** A VIP (an account a test marked paid) checks in once a day for the award of the daily check-in duty. */
    private JsonObject vipCheckin(JsonObject body) {
        JsonObject account = signedIn(body);
        String ccid = str(account, "ccid");
        if (account == null || purchase(ccid).get("ret").getAsInt() != 0) {
            return error("not a vip");
        }
        if (!vipCheckins.add(dutyKey(ccid))) {
            return error("already checked in today");
        }
        for (JsonElement e : s.data.getAsJsonArray("duties")) {
            if ("checkin".equals(str(e.getAsJsonObject(), "duty_type"))) {
                return with(ok(), "reward_kubi", num(e.getAsJsonObject(), "award"));
            }
        }
        return with(ok(), "reward_kubi", 0);
    }
}
