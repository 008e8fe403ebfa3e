/*
 * Part of the server stand-in (see ComiServer): the community posts readers send, their replies,
 * and the moments (praise and replies) of a reader's posts.
 */
package server;

import static server.ComiServer.error;
import static server.ComiServer.num;
import static server.ComiServer.ok;
import static server.ComiServer.str;
import static server.ComiServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Posts {
    private final Readers readers;
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> replies = new ArrayList<>();
    private long nextPostId = 1;
    private long nextReplyId = 1;

    Posts(Readers readers) {
        this.readers = readers;
    }

    JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "/post/list": return postList(body);
            case "/post/single": return postSingle(num(body, "post_id"), str(body, "ccid"));
            case "/post/send": return postSend(body);
            case "/post/report": return post(num(body, "post_id")) != null ? ok() : error("no such post");
            case "/post/reply": return replies(body);
            case "/post/reply/send": return sendReply(body);
            case "/post/reply/delete": return deleteReply(body);
            case "/post/moment": return moments(body);
            default: return null;
        }
    }

    /**
     * Posts of a comic, league, anime or user (or author), the reader's own ("send") or replied to
     * ("discuss"), all ("hot", "community") or of one board (post_type); newest first or most
     * praised first ("hot"), after the post post_id.
     */
    private JsonObject postList(JsonObject body) {
        final String ccid = str(body, "ccid");
        String include = String.valueOf(str(body, "include"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : posts) {
            boolean match;
            switch (include) {
                case "comic": match = num(p, "comic_id") == num(body, "comic_id"); break;
                case "league": match = num(p, "league_id") == num(body, "league_id"); break;
                case "anime": match = num(p, "anime_id") == num(body, "anime_id"); break;
                case "user": case "author": case "user_send": match = String.valueOf(str(body, "user_id")).equals(str(p, "ccid")); break;
                case "send": match = ccid != null && ccid.equals(str(p, "ccid")); break;
                case "discuss": match = ccid != null && repliedBy(p, ccid); break;
                case "hot": case "community": match = true; break;
                default: match = include.equals(str(p, "post_type"));
            }
            if (match) {
                list.add(p);
            }
        }
        if ("hot".equals(str(body, "order_type"))) {
            list.sort((a, b) -> praisers(b, "posts").size() - praisers(a, "posts").size());
        } else {
            list.sort((a, b) -> Long.compare(num(b, "post_id"), num(a, "post_id")));
        }
        int start = 0;
        for (int i = 0; num(body, "post_id") != 0 && i < list.size(); i++) {
            if (num(list.get(i), "post_id") == num(body, "post_id")) {
                start = i + 1;
            }
        }
        int size = num(body, "page_size") > 0 ? (int) num(body, "page_size") : 20;
        JsonArray out = new JsonArray();
        JsonArray users = new JsonArray();
        Set<String> authors = new HashSet<>();
        for (JsonObject p : list.subList(Math.min(start, list.size()), Math.min(start + size, list.size()))) {
            out.add(postOut(p, ccid));
            if (authors.add(str(p, "ccid"))) {
                users.add(readers.user(str(p, "ccid")));
            }
        }
        JsonObject r = with(ok(), "post_list", out);
        r.add("user_list", users);
        r.addProperty("post_count", list.size());
        r.addProperty("extract_count", 0);
        return r;
    }

    private JsonObject postSingle(long postId, String ccid) {
        JsonObject p = post(postId);
        if (p == null) {
            return error("no such post");
        }
        JsonObject r = with(ok(), "post_info", postOut(p, ccid));
        r.add("user_info", readers.user(str(p, "ccid")));
        return r;
    }

    /** operate_type 1 posts (a signed-in reader only), 2 deletes the poster's own post. */
    private JsonObject postSend(JsonObject body) {
        JsonArray out = new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("post_list")) {
            JsonObject sent = e.getAsJsonObject();
            String ccid = str(sent, "ccid");
            if (ccid == null || ccid.isEmpty() || "account_ccid_local".equals(ccid)) {
                return error("a post needs a signed-in account");
            }
            if (num(sent, "operate_type") == 2) {
                JsonObject old = post(num(sent, "post_id"));
                if (old == null || !ccid.equals(str(old, "ccid"))) {
                    return error("no such post of this account");
                }
                posts.remove(old);
                out.add(old);
                continue;
            }
            if (!sent.has("post_rich") && str(sent, "post_title") == null) {
                return error("a post needs a title or content");
            }
            JsonObject p = new JsonObject();
            for (String key : new String[] {"post_type", "ccid", "comic_id", "league_id", "anime_id", "post_title", "post_rich"}) {
                if (sent.has(key)) {
                    p.add(key, sent.get(key));
                }
            }
            JsonObject c = readers.s.comics.get(num(sent, "comic_id"));
            if (c != null) {
                p.addProperty("comic_title", str(c, "comic_title"));
                p.addProperty("comic_subtitle", str(c, "comic_auth"));
                p.addProperty("comic_poster", "img/cover_" + num(c, "comic_id") + ".png?w=300&h=400");
            }
            p.addProperty("post_id", nextPostId++);
            p.addProperty("post_time", System.currentTimeMillis() / 1000);
            p.addProperty("update_time", System.currentTimeMillis() / 1000);
            posts.add(p);
            out.add(postOut(p, ccid));
            users.add(readers.user(ccid));
        }
        JsonObject r = with(ok(), "post_list", out);
        r.add("user_list", users);
        r.addProperty("review_status", 0);
        return r;
    }

    private JsonObject post(long id) {
        for (JsonObject p : posts) {
            if (num(p, "post_id") == id) {
                return p;
            }
        }
        return null;
    }

    private JsonObject postOut(JsonObject p, String ccid) {
        JsonObject o = p.deepCopy();
        o.addProperty("praise_count", praisers(p, "posts").size());
        o.addProperty("praise", ccid != null && praisers(p, "posts").contains(ccid) ? 1 : 0);
        return o;
    }

    /** Whether the reader replied to the post. */
    private boolean repliedBy(JsonObject post, String ccid) {
        for (JsonObject reply : replies) {
            if (num(reply, "post_id") == num(post, "post_id") && ccid.equals(str(reply, "ccid"))) {
                return true;
            }
        }
        return false;
    }

    /** Who praised a post ("posts") or a reply ("reply"). */
    private Set<String> praisers(JsonObject item, String type) {
        return readers.praisers(type + "_" + num(item, type.equals("reply") ? "reply_id" : "post_id"));
    }

    /** A post's replies, oldest or newest first or most praised first, after the reply reply_id. */
    private JsonObject replies(JsonObject body) {
        String ccid = str(body, "ccid");
        final String sort = String.valueOf(str(body, "sort"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reply : replies) {
            if (num(reply, "post_id") == num(body, "post_id")) {
                list.add(reply);
            }
        }
        list.sort((a, b) -> sort.equals("praise_count") ? praisers(b, "reply").size() - praisers(a, "reply").size()
                : Long.compare(num(a, "reply_id"), num(b, "reply_id")) * (sort.equals("time_desc") ? -1 : 1));
        int start = 0;
        for (int i = 0; num(body, "reply_id") != 0 && i < list.size(); i++) {
            if (num(list.get(i), "reply_id") == num(body, "reply_id")) {
                start = i + 1;
            }
        }
        JsonArray out = new JsonArray();
        JsonArray users = new JsonArray();
        Set<String> authors = new HashSet<>();
        for (JsonObject reply : list.subList(Math.min(start, list.size()), Math.min(start + 20, list.size()))) {
            out.add(replyOut(reply, ccid));
            if (authors.add(str(reply, "ccid"))) {
                users.add(readers.user(str(reply, "ccid")));
            }
        }
        JsonObject r = with(ok(), "reply_list", out);
        r.add("user_list", users);
        r.addProperty("has_more", start + 20 < list.size() ? 1 : 0);
        return r;
    }

    /** A signed-in reader answers a post (reply_id 0) or one of its replies. */
    private JsonObject sendReply(JsonObject body) {
        String ccid = str(body, "ccid");
        String text = str(body, "text");
        if (ccid == null || "account_ccid_local".equals(ccid) || post(num(body, "post_id")) == null) {
            return error("a reply needs a signed-in account and a post");
        }
        if (text == null || text.trim().isEmpty()) {
            return error("a reply needs text");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("reply_id", nextReplyId++);
        reply.addProperty("post_id", num(body, "post_id"));
        reply.addProperty("ref_id", num(body, "reply_id"));
        reply.addProperty("ccid", ccid);
        reply.addProperty("type", 1);
        reply.addProperty("time", System.currentTimeMillis() / 1000);
        JsonArray rich = new JsonArray();
        JsonObject part = new JsonObject();
        part.addProperty("content_type", "text");
        part.addProperty("text", text);
        rich.add(part);
        reply.add("reply_rich", rich);
        replies.add(reply);
        JsonObject post = post(num(body, "post_id"));
        post.addProperty("reply_count", num(post, "reply_count") + 1);
        return with(ok(), "reply", replyOut(reply, ccid));
    }

    private JsonObject deleteReply(JsonObject body) {
        for (JsonObject reply : replies) {
            if (num(reply, "reply_id") == num(body, "reply_id") && String.valueOf(str(reply, "ccid")).equals(str(body, "ccid"))) {
                replies.remove(reply);
                JsonObject post = post(num(reply, "post_id"));
                if (post != null) {
                    post.addProperty("reply_count", num(post, "reply_count") - 1);
                }
                return ok();
            }
        }
        return error("no such reply of this account");
    }

    private JsonObject replyOut(JsonObject reply, String ccid) {
        JsonObject o = reply.deepCopy();
        o.addProperty("praise_count", praisers(reply, "reply").size());
        o.addProperty("praise", ccid != null && praisers(reply, "reply").contains(ccid) ? 1 : 0);
        return o;
    }

    /**
     * What others did to the reader's posts: praise (moment_type "praise") or replies (any other
     * type), newest first.
     */
    private JsonObject moments(JsonObject body) {
        String ccid = str(body, "ccid");
        boolean praise = "praise".equals(str(body, "moment_type"));
        JsonArray moments = new JsonArray();
        JsonArray postList = new JsonArray();
        JsonArray replyList = new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonObject p : posts) {
            if (ccid == null || !ccid.equals(str(p, "ccid"))) {
                continue;
            }
            boolean any = false;
            if (praise) {
                for (String who : praisers(p, "posts")) {
                    moments.add(moment(who, moments.size(), num(p, "post_id"), 0, "praise"));
                    users.add(readers.user(who));
                    any = true;
                }
            } else {
                for (JsonObject reply : replies) {
                    if (num(reply, "post_id") == num(p, "post_id") && !ccid.equals(str(reply, "ccid"))) {
                        moments.add(moment(str(reply, "ccid"), moments.size(), num(p, "post_id"), num(reply, "reply_id"), "reply"));
                        replyList.add(replyOut(reply, ccid));
                        users.add(readers.user(str(reply, "ccid")));
                        any = true;
                    }
                }
            }
            if (any) {
                postList.add(postOut(p, ccid));
            }
        }
        JsonObject r = with(ok(), "moment_list", moments);
        r.add("post_list", postList);
        r.add("reply_list", replyList);
        r.add("user_list", users);
        r.addProperty("is_end", 1);
        r.addProperty("count_unread", 0);
        return r;
    }

    private static JsonObject moment(String ccid, int idx, long postId, long replyId, String type) {
        JsonObject m = new JsonObject();
        m.addProperty("ccid", ccid);
        m.addProperty("idx", idx);
        m.addProperty("post_id", postId);
        m.addProperty("reply_id", replyId);
        m.addProperty("type", type);
        return m;
    }
}
