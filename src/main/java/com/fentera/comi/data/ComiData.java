/*
 * Holds static helpers that parse content action keys and validate content, plus shared state.
 * That state is a blacklist of comic ids loaded from preferences when the class loads, a title
 * cache and a refresh timer. Keys look like "id#title|id#title" or "a_b". parseType reads the
 * number before '#' in the first segment, parseIdByType and parseSubId split "a_b" forms, and
 * parseLongByType reads a whole key as a number. Parse failures print a stack trace and yield 0 or
 * null instead of throwing, and isValid treats a 0 id as invalid. All state lives in static fields
 * shared by every caller.
 */
package com.fentera.comi.data;

import com.fentera.comi.data.model.BaseContent;
import com.fentera.comi.data.model.BlackListResult;
import com.fentera.comi.data.model.CategoryInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 漫画数据
 */
public class ComiData {

    /**
     * Stays null when no stored list was found, in which case isBlackListed always returns false.
     */
    private static Set<Long> blackListIds = null;
    private static boolean blackEnabled = false;

    public static void setBlackListIds(Set<Long> blackListIds) {
        ComiData.blackListIds = blackListIds;
    }

    public static void setBlackEnabled(boolean blackEnabled) {
        ComiData.blackEnabled = blackEnabled;
    }

    private static long lastRefreshTime = 0;

    private static final Map<Long, String> titleCache  = new HashMap<Long, String>();

    static {
        // 初始化黑名单数据
        BlackListResult blackListResult = ComiParser.fromJson(
                PreferenceTool.getString2("black_list_info"),
                BlackListResult.class
        );

        // Runs once at class load; only entries with black_type 1 become blocked ids, and later
        // preference changes take effect only through setBlackListIds and setBlackEnabled.
        if (blackListResult != null && blackListResult.black_list != null) {
            ComiData.blackListIds = new HashSet<Long>();

            for (BlackListResult.BlackList blackItem : blackListResult.black_list) {
                if (blackItem.black_type == 1) {
                    ComiData.blackListIds.add(blackItem.black_id);
                }
            }
        }

        // 初始化黑名单标志状态
        ComiData.blackEnabled = PreferenceTool.getInt2("black_enable") == 1;
    }

    /**
     * Reads the type from the first '|' segment, so "3#Foo|7#Bar" gives 3. "3#" splits to a single
     * part because Java drops trailing empty strings, so it gives 0, and "x#Foo" fails to parse
     * and also gives 0.
     */
    public static int parseType(String key) {
        int ret = 0;

        if (!TextTool.isEmpty(key)) {
            String[] segment = key.split("\\|");

            if (segment.length > 0) {
                String first = segment[0];

                if (!TextTool.isEmpty(first)) {
                    if (first.contains("#")) {
                        String[] parts = first.split("#");

                        if (parts.length == 2) {
                            try {
                                ret = Integer.valueOf(parts[0]);
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Only type 2 has a sub id: "1234_456" gives 456, "1234_456_7" also gives 456, and a key
     * without '_' gives 0.
     */
    public static long parseSubId(int parsedType, String key) {
        long ret = 0;

        switch (parsedType) {
            case 2: {
                if (!TextTool.isEmpty(key)) {
                    // 类型如 1234_456
                    String[] parts = key.split("_");

                    if (parts.length > 1) {
                        try {
                            ret = Long.parseLong(parts[1]);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Type 1 parses the whole key, and a null or non-numeric key gives 0 via
     * NumberFormatException. Type 2 takes the part before '_', so "1234_456" gives 1234; every
     * other type gives 0.
     */
    public static long parseIdByType(int parsedType, String key) {
        long ret = 0;

        switch (parsedType) {
            case 1:
                try {
                    ret = Long.parseLong(key);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                break;
            case 2: {
                if (!TextTool.isEmpty(key)) {
                    // 类型如 1234_456
                    String[] parts = key.split("_");

                    try {
                        ret = Long.parseLong(parts[0]);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Only type 4 parses the key as a whole number; the author, league, post and anime helpers
     * pass 4 so that their keys parse this way.
     */
    public static long parseLongByType(int parsedType, String key) {
        long ret = 0;

        switch (parsedType) {
            case 4: {
                try {
                    ret = Long.parseLong(key);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Passes the key through unchanged only for type 3 and returns null for every other type.
     */
    public static String filterByType(int type, String key) {
        String ret = null;

        switch (type) {
            case 3: {
                ret = key;
            }break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Types 5 (author), 6 (league), 9 (post) and 15 (anime) carry the id as the whole action;
     * any other type gives 0.
     */
    public static long parseAuthorId(int type, String key) {
        return type == 5 ? parseLongByType(4, key) : 0;
    }

    public static long parseLeagueId(int type, String key) {
        return type == 6 ? parseLongByType(4, key) : 0;
    }

    public static long parsePostId(int type, String key) {
        return type == 9 ? parseLongByType(4, key) : 0;
    }

    public static long parseAnimeId(int type, String key) {
        return type == 15 ? parseLongByType(4, key) : 0;
    }

    /**
     * A content needs a title and an action, and what isValid asks of its type.
     */
    public static boolean isValidContent(BaseContent content) {
        return content != null && !TextTool.isEmpty(content.content_title)
                && !TextTool.isEmpty(content.content_action) && isValid(content);
    }

    /**
     * Comic and episode actions need their ids (and a comic not blacklisted), url and topic
     * actions are taken as they are, author, league, post and anime actions need their id; other
     * types are invalid.
     */
    public static boolean isValid(ContentAction action) {
        switch (action.getActionType()) {
            case 1:
                return action.getComicID() != 0 && !isBlackListed(action.getComicID());
            case 2:
                return action.getComicID() != 0 && action.getEpisodeID() != 0 && !isBlackListed(action.getComicID());
            case 3:
            case 4:
                return true;
            case 5:
                return action.getAuthorID() != 0;
            case 6:
                return action.getLeagueID() != 0;
            case 9:
                return action.getPostID() != 0;
            case 15:
                return action.getAnimeID() != 0;
            default:
                return false;
        }
    }

    /**
     * "12#Title|13#Other" gives the categories 12 and 13 with their titles; segments without
     * exactly one '#' or with a non-numeric id are skipped. Returns null for an empty key.
     */
    public static List<CategoryInfo> parseCategories(String key) {
        // A non-empty key in which no segment parses still returns an empty list rather than null,
        // so callers must check both cases.
        List<CategoryInfo> ret = null;

        if (!TextTool.isEmpty(key)) {
            ret = new ArrayList<CategoryInfo>();
            for (String part : key.split("\\|")) {
                String[] parts = part.split("#");
                if (parts.length == 2) {
                    try {
                        CategoryInfo info = new CategoryInfo();
                        info.category_id = Long.parseLong(parts[0]);
                        info.category_title = parts[1];
                        ret.add(info);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return ret;
    }

    /**
     * The category ids of a key in the parseCategories form.
     */
    public static List<Long> parseIdList(String key) {
        List<Long> ret = null;
        List<CategoryInfo> categories = parseCategories(key);
        // Keeps parseCategories' distinction: null for an empty key, an empty list when nothing
        // parses.
        if (categories != null) {
            ret = new ArrayList<Long>();
            for (CategoryInfo info : categories) {
                ret.add(info.category_id);
            }
        }
        return ret;
    }

    /**
     * A post honor of "extract" marks a selected (精华) post.
     */
    public static boolean isExtract(String honor) {
        return "extract".equals(honor);
    }

    /**
     * Joins the titles of "id#title" segments with spaces: "1#A|2#B" gives "A B", or just "A" when
     * first is true. Segments without '#' or without exactly two parts are skipped, and null is
     * returned if none qualify.
     */
    public static String findTitle(String key, boolean first) {
        String ret = null;

        if (!TextTool.isEmpty(key)) {
            String[] segment = key.split("\\|");
            int maxSegment = segment.length;

            for (int i = 0; i < maxSegment; ++i) {
                String part = segment[i];

                if (TextTool.isEmpty(part)) {
                    continue;
                }

                if (part.contains("#")) {
                    String[] parts = part.split("#");

                    if (parts.length == 2) {
                        if (TextTool.isEmpty(ret)) {
                            ret = parts[1];
                        } else {
                            ret = ret + " " + parts[1];
                        }

                        if (first) {
                            break;
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Resetting lastRefreshTime to 0 makes the next shouldRefresh call return true.
     */
    public static void clearCache() {
        ComiData.titleCache.clear();
        lastRefreshTime = 0;
    }

    /**
     * Mutates the non-null list in place so that favourites with unread episodes come first, each
     * group in its natural order. An entry counts as read when it has no episodes, or when its
     * mark is on the last episode: 10 episodes with mMarkEPIndex 9 is read, while an index of 5 or
     * -1 is unread.
     */
    public static void sortFavorites(List<Favorites> toSort){
        if (toSort.size() > 0) {
            List<Favorites> listNew = new ArrayList<Favorites>();
            List<Favorites> listOld = new ArrayList<Favorites>();

            for (Favorites favorites : toSort) {
                if (favorites.mEPList == null
                        || favorites.mEPList.size() == 0
                        || (favorites.mMarkEPIndex >= 0 && favorites.mEPList.size() == favorites.mMarkEPIndex + 1)) {
                    listOld.add(favorites);
                } else {
                    listNew.add(favorites);
                }
            }

            toSort.clear();

            if (listNew.size() > 0) {
                Collections.sort(listNew);
                toSort.addAll(listNew);
            }

            if (listOld.size() > 0) {
                Collections.sort(listOld);
                toSort.addAll(listOld);
            }
        }
    }

    /**
     * Blocks an id only when a list is loaded, the flag is on and the id is in the list; a
     * disabled flag keeps every comic visible.
     */
    public static boolean isBlackListed(long comic_id) {
        return blackListIds != null && ComiData.blackEnabled && blackListIds.contains(comic_id);
    }

    public static boolean isBlackEnabled() {
        return ComiData.blackEnabled;
    }

    /**
     * Returns true at most once per 60 seconds and restarts the window when it does. Calls at t,
     * t+30s and t+61s give true, false, true, and the first call after class load or clearCache
     * gives true.
     */
    public static boolean shouldRefresh() {
        long currTime = System.currentTimeMillis();

        if (currTime -  lastRefreshTime > 60*1000) {
            lastRefreshTime = currTime;
            return true;
        }else{
            return false;
        }
    }


}
