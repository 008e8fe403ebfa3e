/*
 * Defines the extra keys that screens pass to each other, with two matching sides: Builder writes
 * extras onto one Intent, and the static getters read them back, returning 0, false or null when a
 * key is absent. Most Builder methods are aliases that forward to a few core setters (setComicId,
 * setComicEpisode, setArea, putStatFrom, setListPage, setBrowser and some others), so the keys
 * really written are decided there. Some keys carry different meanings for different screens, for
 * example setPostList stores a league id under the user-id key, so the receiver must read what the
 * sending method wrote. Because putExtra overwrites, the last call for a key wins.
 */
package com.fentera.comi;

import android.content.Context;
import android.content.Intent;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.event.AppUpdateEvent;

import java.util.Arrays;
import java.util.List;

/**
 * The extras that screens pass each other: Builder puts them, the static getters read them back
 * under the same keys. A (long, String) "area" pair is the stat area id and page name; the String
 * after an id is the "from" tag of the starting page.
 */
public class Intents {

    /**
     * Package-private keys shared by writers and readers; changing one string makes its getter
     * silently return the default, since a missing extra is not an error.
     */
    static final String KEY_COMIC_ID = "ikey_comic_id";
    static final String KEY_EP_ID = "ikey_ep_id";
    static final String KEY_EP_ID_LIST = "ikey_ep_id_list";
    static final String KEY_FROM = "ikey_from";
    static final String KEY_SOURCE = "ikey_source";
    static final String KEY_AREA_ID = "ikey_area_id";
    static final String KEY_AREA_TITLE = "ikey_area_title";
    static final String KEY_COMIC_TITLE = "ikey_comic_title";
    static final String KEY_COVER = "ikey_cover";
    static final String KEY_MARK_POS = "ikey_mark_pos";
    static final String KEY_BOOKMARK = "ikey_bookmark";
    static final String KEY_PRAISE_CLICK = "ikey_praise_click";
    static final String KEY_LOGIN_BOX = "ikey_login_box";
    static final String KEY_SKIP_SPLASH = "ikey_skip_splash";
    static final String KEY_TAB_NAME = "ikey_main_tab_name";
    static final String KEY_PAGE_ID = "ikey_page_id";
    static final String KEY_PAGE_TYPE = "ikey_page_type";
    static final String KEY_PAGE_TITLE = "ikey_page_title";
    static final String KEY_BROWSER_URL = "ikey_browser_url";
    static final String KEY_TITLE = "ikey_title";
    static final String KEY_SEARCH_KEYWORD = "ikey_search_keyword";
    static final String KEY_FROM_BHO = "ikey_is_from_bho";
    static final String KEY_PUSH_OPERATE = "ikey_push_operate";
    static final String KEY_UPDATE_EVENT = "ikey_update_event";
    static final String KEY_ANIME_ID = "ikey_anime_id";
    static final String KEY_AUTHOR_ID = "ikey_author_id";
    static final String KEY_POST_ID = "ikey_post_id";
    static final String KEY_USER_ID = "ikey_user_id";
    static final String KEY_REGISTER_TYPE = "ikey_register_type";
    static final String KEY_USER_NAME = "ikey_user_name";
    static final String KEY_USER_TYPE = "ikey_user_type";
    static final String KEY_REPLY_ID = "ikey_post_reply_id";
    static final String KEY_POST_INFO = "ikey_post_info";
    static final String KEY_POST_USER = "ikey_post_user";
    static final String KEY_FILTER_ID = "ikey_filter_id";
    static final String KEY_HONOR = "ikey_honor";
    static final String KEY_LIST_TYPE = "ikey_list_type";
    static final String KEY_FILE = "ikey_file";
    static final String KEY_STAT_ID = "ikey_stat_id";
    static final String KEY_STAT_TYPE = "ikey_stat_type";
    static final String KEY_CATEGORY_ID = "ikey_category_id";
    static final String KEY_COUNTRY_ISO = "ikey_country_iso";
    static final String KEY_AVATAR = "ikey_avatar";
    static final String KEY_SOURCE_KEY = "ikey_source_key";
    static final String KEY_SOURCE_ID = "ikey_source_id";
    static final String KEY_SOURCE_PARENT = "ikey_source_parent";
    static final String KEY_SOURCE_EXTRA = "ikey_source_extra";

    public static long getComicId(Intent intent) {
        // Accepts the Long that setComicId writes and also a String id; any other type, such as an
        // Integer, yields 0.
        Object id = intent.getExtras() != null ? intent.getExtras().get(KEY_COMIC_ID) : null;
        if (id instanceof String) {
            try {
                // Example: "123" gives 123, while "abc" gives 0 instead of throwing.
                return Long.parseLong((String) id);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return id instanceof Long ? (Long) id : 0;
    }

    public static String getComicIdString(Intent intent) {
        Object id = intent.getExtras() != null ? intent.getExtras().get(KEY_COMIC_ID) : null;
        // Gives the id as text whichever type was stored, e.g. Long 123 becomes "123"; absent
        // gives null.
        return id != null ? String.valueOf(id) : null;
    }

    public static long getEpId(Intent intent) {
        // 0 means no episode was passed; callers cannot tell it apart from an id of 0.
        return intent.getLongExtra(KEY_EP_ID, 0);
    }

    public static long getEpisodeId(Intent intent) {
        return getEpId(intent);
    }

    public static long[] getEpIds(Intent intent) {
        // Null when setEpisodeIds was never called; when it was, the array is sorted ascending.
        return intent.getLongArrayExtra(KEY_EP_ID_LIST);
    }

    public static long getAreaId(Intent intent) {
        return intent.getLongExtra(KEY_AREA_ID, 0);
    }

    public static long getStatAreaId(Intent intent) {
        return getAreaId(intent);
    }

    public static String getAreaTitle(Intent intent) {
        return intent.getStringExtra(KEY_AREA_TITLE);
    }

    public static String getStatPage(Intent intent) {
        return getAreaTitle(intent);
    }

    public static String getPageSource(Intent intent) {
        return getAreaTitle(intent);
    }

    public static String getAreaName(Intent intent) {
        return getAreaTitle(intent);
    }

    public static String getFrom(Intent intent) {
        return intent.getStringExtra(KEY_FROM);
    }

    public static String getStatFrom(Intent intent) {
        return getFrom(intent);
    }

    public static String getStartFrom(Intent intent) {
        return getFrom(intent);
    }

    public static String getFromTag(Intent intent) {
        return getFrom(intent);
    }

    public static String getSource(Intent intent) {
        return intent.getStringExtra(KEY_SOURCE);
    }

    public static String getComicTitle(Intent intent) {
        return intent.getStringExtra(KEY_COMIC_TITLE);
    }

    public static String getCover(Intent intent) {
        return intent.getStringExtra(KEY_COVER);
    }

    public static int getMarkPos(Intent intent) {
        return intent.getIntExtra(KEY_MARK_POS, 0);
    }

    public static Bookmark getBookmark(Intent intent) {
        // Null when absent; a value of another type fails the cast with ClassCastException.
        return (Bookmark) intent.getSerializableExtra(KEY_BOOKMARK);
    }

    public static boolean needReloadExtInfo(Intent intent) {
        // The only getter here that accepts a null intent; it returns false in that case.
        return intent != null && intent.getBooleanExtra(KEY_PRAISE_CLICK, false);
    }

    public static boolean isLoginBox(Intent intent) {
        return intent.getBooleanExtra(KEY_LOGIN_BOX, false);
    }

    public static boolean shouldSkipSplash(Intent intent) {
        return intent.getBooleanExtra(KEY_SKIP_SPLASH, false);
    }

    public static String getTabName(Intent intent) {
        return intent.getStringExtra(KEY_TAB_NAME);
    }

    public static long getPageId(Intent intent) {
        return intent.getLongExtra(KEY_PAGE_ID, 0);
    }

    public static long getTopicId(Intent intent) {
        return getPageId(intent);
    }

    public static int getPageType(Intent intent) {
        return intent.getIntExtra(KEY_PAGE_TYPE, 0);
    }

    public static String getPageTitle(Intent intent) {
        return intent.getStringExtra(KEY_PAGE_TITLE);
    }

    public static String getBrowserUrl(Intent intent) {
        return intent.getStringExtra(KEY_BROWSER_URL);
    }

    public static String getUrl(Intent intent) {
        return getBrowserUrl(intent);
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra(KEY_TITLE);
    }

    public static String getSearchKeyword(Intent intent) {
        return intent.getStringExtra(KEY_SEARCH_KEYWORD);
    }

    public static boolean isReturnMain(Intent intent) {
        // Reads the same key as isFromBho, so the two always agree.
        return intent.getBooleanExtra(KEY_FROM_BHO, false);
    }

    public static boolean isFromBho(Intent intent) {
        return intent.getBooleanExtra(KEY_FROM_BHO, false);
    }

    public static String getPushOperate(Intent intent) {
        return intent.getStringExtra(KEY_PUSH_OPERATE);
    }

    public static AppUpdateEvent getUpdateEvent(Intent intent) {
        // Typed by the target of the assignment; null when no update event was put.
        return intent.getParcelableExtra(KEY_UPDATE_EVENT);
    }

    public static long getAnimeId(Intent intent) {
        return intent.getLongExtra(KEY_ANIME_ID, 0);
    }

    public static long getAuthorId(Intent intent) {
        return intent.getLongExtra(KEY_AUTHOR_ID, 0);
    }

    public static long getPostId(Intent intent) {
        return intent.getLongExtra(KEY_POST_ID, 0);
    }

    public static long getUserId(Intent intent) {
        return intent.getLongExtra(KEY_USER_ID, 0);
    }

    /** 1 register, 3 bind a phone, 4 bind again. */
    public static int getRegisterType(Intent intent) {
        // 0 is returned when the type was never set, which matches none of 1, 3 or 4.
        return intent.getIntExtra(KEY_REGISTER_TYPE, 0);
    }

    public static String getCountryIso(Intent intent) {
        return intent.getStringExtra(KEY_COUNTRY_ISO);
    }

    public static String getAvatar(Intent intent) {
        return intent.getStringExtra(KEY_AVATAR);
    }

    /** What a new post belongs to: its type key and up to three ids (comic, league, anime). */
    public static String getSourceKey(Intent intent) {
        return intent.getStringExtra(KEY_SOURCE_KEY);
    }

    public static long getSourceId(Intent intent) {
        return intent.getLongExtra(KEY_SOURCE_ID, 0);
    }

    public static long getSourceParent(Intent intent) {
        return intent.getLongExtra(KEY_SOURCE_PARENT, 0);
    }

    public static long getSourceExtra(Intent intent) {
        return intent.getLongExtra(KEY_SOURCE_EXTRA, 0);
    }

    public static String getUserName(Intent intent) {
        return intent.getStringExtra(KEY_USER_NAME);
    }

    public static int getUserType(Intent intent) {
        return intent.getIntExtra(KEY_USER_TYPE, 0);
    }

    public static PostInfo getPostInfo(Intent intent) {
        return intent.getParcelableExtra(KEY_POST_INFO);
    }

    public static UserInfo getPostUser(Intent intent) {
        return intent.getParcelableExtra(KEY_POST_USER);
    }

    public static long getFilterId(Intent intent) {
        return intent.getLongExtra(KEY_FILTER_ID, 0);
    }

    public static String getFile(Intent intent) {
        return intent.getStringExtra(KEY_FILE);
    }

    /** The content a VIP or recharge page was opened for (stat id and type). */
    public static long getStatId(Intent intent) {
        return intent.getLongExtra(KEY_STAT_ID, 0);
    }

    public static long getStatType(Intent intent) {
        return intent.getLongExtra(KEY_STAT_TYPE, 0);
    }

    /** The comic (work) a recharge is for. */
    public static long getWorkId(Intent intent) {
        // Same key and the same Long/String handling as getComicId.
        return getComicId(intent);
    }

    public static int getCategoryId(Intent intent) {
        return intent.getIntExtra(KEY_CATEGORY_ID, 0);
    }

    /** The stat extras as one StatInfo: area id, from tag and page name. */
    public static StatInfo getStatInfo(Intent intent) {
        // Missing extras give an area id of 0 and null strings; a new StatInfo is built on every
        // call.
        StatInfo info = new StatInfo();
        info.stat_area_id = getAreaId(intent);
        info.stat_from = getFrom(intent);
        info.stat_from_name = getAreaTitle(intent);
        return info;
    }

    /**
     * Builds the Intent that starts a screen; every setter returns the builder, the result is
     * {@link #intent} (also {@link #mIntent}, {@link #build()}).
     */
    public static class Builder {
        /**
         * intent and mIntent are one object, and build returns it without copying, so changes made
         * after build still alter the Intent already handed out.
         */
        public final Intent intent;
        public final Intent mIntent;

        public Builder() {
            // No component is set; the caller must give the intent a target or action before
            // starting it.
            this(new Intent());
        }

        public Builder(Context context, Class<?> cls) {
            this(new Intent(context, cls));
        }

        private Builder(Intent intent) {
            this.intent = intent;
            this.mIntent = intent;
        }

        public Intent build() {
            return intent;
        }

        // region comic / episode

        public Builder setComicId(long comicId) {
            // Stored as a long (boxed Long), the type getComicId expects.
            intent.putExtra(KEY_COMIC_ID, comicId);
            return this;
        }

        public Builder setComicId(long comicId, String from) {
            // Puts the comic id, then the from tag; either can be overwritten by a later call.
            return setComicId(comicId).setStatFrom(from);
        }

        public Builder setComic(long comicId, String from) {
            return setComicId(comicId, from);
        }

        public Builder setComicFrom(long comicId, String from) {
            return setComicId(comicId, from);
        }

        public Builder setComicInfo(long comicId, String from) {
            return setComicId(comicId, from);
        }

        public Builder withComic(long comicId, String from) {
            return setComicId(comicId, from);
        }

        public Builder withComi(long comicId, String from) {
            return setComicId(comicId, from);
        }

        public Builder putComiId(long comicId, String from) {
            return setComicId(comicId, from);
        }

        public Builder withComicId(long comicId) {
            return setComicId(comicId);
        }

        public Builder putComicId(long comicId) {
            return setComicId(comicId);
        }

        public Builder setComicEpisode(long comicId, long epId, String from) {
            // Puts the episode id first, then the comic id and from tag through setComicId.
            intent.putExtra(KEY_EP_ID, epId);
            return setComicId(comicId, from);
        }

        public Builder setComicEp(long comicId, long epId, String from) {
            return setComicEpisode(comicId, epId, from);
        }

        public Builder setEpisode(long comicId, long epId, String from) {
            return setComicEpisode(comicId, epId, from);
        }

        public Builder setEpisodeInfo(long comicId, long epId, String from) {
            return setComicEpisode(comicId, epId, from);
        }

        public Builder setComicInfo(long comicId, long epId, String from) {
            return setComicEpisode(comicId, epId, from);
        }

        public Builder setComicAndEpId(long comicId, long epId, String from) {
            return setComicEpisode(comicId, epId, from);
        }

        public Builder setReader(long comicId, long epId, String from) {
            return setComicEpisode(comicId, epId, from);
        }

        public Builder withEpisode(long comicId, long epId, String from) {
            return setComicEpisode(comicId, epId, from);
        }

        public Builder putComic(long comicId, long epId) {
            // Like setComicEpisode but with no from tag, so an earlier setStatFrom value stays.
            intent.putExtra(KEY_EP_ID, epId);
            return setComicId(comicId);
        }

        /** Comment screen of an episode: ids and the title it shows. */
        public Builder setComicTitleAndEp(long comicId, long epId, String comicTitle) {
            // The title goes in first; putComic then adds the episode and comic ids.
            intent.putExtra(KEY_COMIC_TITLE, comicTitle);
            return putComic(comicId, epId);
        }

        public Builder putEpisode(long comicId, long epId, String comicTitle) {
            return setComicTitleAndEp(comicId, epId, comicTitle);
        }

        public Builder setCommentTarget(long comicId, int markPos, String comicTitle) {
            // Puts a mark position instead of an episode id, so getEpId on the receiver stays 0
            // unless set elsewhere.
            intent.putExtra(KEY_MARK_POS, markPos);
            intent.putExtra(KEY_COMIC_TITLE, comicTitle);
            return setComicId(comicId);
        }

        public Builder setCover(String cover) {
            intent.putExtra(KEY_COVER, cover);
            return this;
        }

        public Builder putPoster(String cover) {
            return setCover(cover);
        }

        public Builder setEpisodeIds(List<Long> epIds) {
            // A null list becomes an empty array, so getEpIds then returns an empty array rather
            // than null.
            long[] ids = new long[epIds != null ? epIds.size() : 0];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = epIds.get(i);
            }
            // Example: [30, 10, 20] is stored as [10, 20, 30], so readers always get ascending
            // ids.
            Arrays.sort(ids);
            intent.putExtra(KEY_EP_ID_LIST, ids);
            return this;
        }

        public Builder setEpIdList(List<Long> epIds) {
            return setEpisodeIds(epIds);
        }

        public Builder setBookmark(Bookmark bookmark) {
            // Bookmark must be Serializable, since getBookmark reads it with getSerializableExtra.
            intent.putExtra(KEY_BOOKMARK, bookmark);
            return this;
        }

        public Builder setPraiseClick(boolean praiseClicked) {
            intent.putExtra(KEY_PRAISE_CLICK, praiseClicked);
            return this;
        }

        public Builder setAnimeId(long animeId, long epId) {
            // Shares the episode key with the comic methods, so an anime episode id is read back
            // with getEpId.
            intent.putExtra(KEY_ANIME_ID, animeId);
            intent.putExtra(KEY_EP_ID, epId);
            return this;
        }

        // endregion

        // region stat: from tag, area id and page name

        public Builder setStatFrom(String from) {
            // A null from still writes the key; getFrom returns null either way.
            intent.putExtra(KEY_FROM, from);
            return this;
        }

        public Builder withSource(String from) {
            // Despite the name, the one-String form writes the from tag; the source key is written
            // only by setSource(String).
            return setStatFrom(from);
        }

        public Builder setSource(String source) {
            // The only writer of KEY_SOURCE besides setPostList; read back by getSource.
            intent.putExtra(KEY_SOURCE, source);
            return this;
        }

        public Builder setArea(long areaId, String areaTitle) {
            // The title shares its key with putStatFrom's page and setPostList's title, so
            // whichever writes last wins.
            intent.putExtra(KEY_AREA_ID, areaId);
            intent.putExtra(KEY_AREA_TITLE, areaTitle);
            return this;
        }

        public Builder withArea(long areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        public Builder setStatArea(long areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        public Builder setSource(long areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        public Builder withSource(long areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        public Builder setSourceInfo(long areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        public Builder setSourcePage(long areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        public Builder setStatInfo(long areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        public Builder setPageInfo(int areaId, String areaTitle) {
            // The int id is widened to long, so getAreaId reads it normally.
            return setArea(areaId, areaTitle);
        }

        public Builder withPageInfo(int areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        public Builder setCategory(long areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        public Builder putLabel(long areaId, String areaTitle) {
            return setArea(areaId, areaTitle);
        }

        /** (from tag, page name) pair of the newer screens. */
        public Builder putStatFrom(String from, String page) {
            // Leaves the area id untouched, so it stays 0 unless setArea or addStatInfo also ran.
            intent.putExtra(KEY_FROM, from);
            intent.putExtra(KEY_AREA_TITLE, page);
            return this;
        }

        public Builder setStatFrom(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder setStat(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder withStat(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder setStatInfo(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder setSource(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder withSource(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder setFrom(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder withFrom(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder withExtra(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder putExtra(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder put(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder param(String from, String page) {
            return putStatFrom(from, page);
        }

        public Builder addStatInfo(String from, long areaId, String page) {
            // Writes all three stat extras: area id here, then from tag and page name through
            // putStatFrom.
            intent.putExtra(KEY_AREA_ID, areaId);
            return putStatFrom(from, page);
        }

        public Builder putStartFrom(long comicId, int markPos) {
            // Mark position plus comic id; no from tag is written.
            intent.putExtra(KEY_MARK_POS, markPos);
            return setComicId(comicId);
        }

        public Builder param(long comicId, int markPos) {
            return putStartFrom(comicId, markPos);
        }

        // endregion

        // region list page, web page, main tab, login

        public Builder setListPage(long pageId, int pageType, CharSequence title, String from) {
            intent.putExtra(KEY_PAGE_ID, pageId);
            intent.putExtra(KEY_PAGE_TYPE, pageType);
            // The title is stored as a plain String, so styling spans are dropped; a null title
            // stays null.
            intent.putExtra(KEY_PAGE_TITLE, title != null ? title.toString() : null);
            return setStatFrom(from);
        }

        public Builder putListPageParams(long pageId, int pageType, CharSequence title, String from) {
            return setListPage(pageId, pageType, title, from);
        }

        public Builder setListInfo(long pageId, int pageType, CharSequence title, String from) {
            return setListPage(pageId, pageType, title, from);
        }

        public Builder setTopic(long pageId, int pageType, CharSequence title, String from) {
            return setListPage(pageId, pageType, title, from);
        }

        public Builder withTopicList(long pageId, int pageType, CharSequence title, String from) {
            return setListPage(pageId, pageType, title, from);
        }

        public Builder setBrowser(String url, CharSequence title, String from) {
            intent.putExtra(KEY_BROWSER_URL, url);
            // Read back by getBrowserUrl (or getUrl) and getTitle.
            intent.putExtra(KEY_TITLE, title != null ? title.toString() : null);
            return setStatFrom(from);
        }

        public Builder setWebPage(String url, CharSequence title, String from) {
            return setBrowser(url, title, from);
        }

        public Builder withWebPage(String url, CharSequence title, String from) {
            return setBrowser(url, title, from);
        }

        public Builder setWebInfo(String url, CharSequence title, String from) {
            return setBrowser(url, title, from);
        }

        public Builder setUrlAndTitle(String url, CharSequence title) {
            // Passes a null from, which overwrites any from tag set before this call.
            return setBrowser(url, title, null);
        }

        public Builder withUrlAndTitle(String url, CharSequence title) {
            return setUrlAndTitle(url, title);
        }

        public Builder setUrl(String url, CharSequence title) {
            return setUrlAndTitle(url, title);
        }

        public Builder withTitle(CharSequence title) {
            // Writes only the title key, leaving the URL and from tag as they are.
            intent.putExtra(KEY_TITLE, title != null ? title.toString() : null);
            return this;
        }

        public Builder setTab(String tabName) {
            intent.putExtra(KEY_TAB_NAME, tabName);
            return this;
        }

        /** Back to the main screen after a deep link: its splash shows. */
        public Builder setMainShowSplash() {
            // shouldSkipSplash already defaults to false, so this matters only when it overrides
            // an earlier true.
            intent.putExtra(KEY_SKIP_SPLASH, false);
            return this;
        }

        /** Back to the main screen from inside the app: no splash. */
        public Builder withDefaults() {
            intent.putExtra(KEY_SKIP_SPLASH, true);
            return this;
        }

        /** Login screen: true shows it as a box over the calling screen. */
        public Builder setFlag(boolean loginBox) {
            // Read by isLoginBox; false, or no call at all, means a normal full screen.
            intent.putExtra(KEY_LOGIN_BOX, loginBox);
            return this;
        }

        public Builder withFlag(boolean loginBox) {
            return setFlag(loginBox);
        }

        public Builder setLoginFlag(boolean loginBox) {
            return setFlag(loginBox);
        }

        public Builder setNeedLogin(boolean loginBox) {
            return setFlag(loginBox);
        }

        public Builder setLoginBackIcon(boolean loginBox) {
            return setFlag(loginBox);
        }

        public Builder setRegisterType(int type) {
            // Read by getRegisterType; see that method for the known values.
            intent.putExtra(KEY_REGISTER_TYPE, type);
            return this;
        }

        public Builder withType(int type) {
            return setRegisterType(type);
        }

        public Builder setMode(int type) {
            return setRegisterType(type);
        }

        public Builder setCountryIso(String iso) {
            intent.putExtra(KEY_COUNTRY_ISO, iso);
            return this;
        }

        public Builder setAvatar(String avatar) {
            intent.putExtra(KEY_AVATAR, avatar);
            return this;
        }

        public Builder withSource(String key, long id, long parent, long extra) {
            // All four are always written, so ids not given as 0 still overwrite earlier values;
            // read by getSourceKey, getSourceId, getSourceParent and getSourceExtra.
            intent.putExtra(KEY_SOURCE_KEY, key);
            intent.putExtra(KEY_SOURCE_ID, id);
            intent.putExtra(KEY_SOURCE_PARENT, parent);
            intent.putExtra(KEY_SOURCE_EXTRA, extra);
            return this;
        }

        public Builder withParams(String key, long id, long parent, long extra) {
            return withSource(key, id, parent, extra);
        }

        /** A user's page: id, name and identity type. */
        public Builder setUser(long userId, String name, int type) {
            intent.putExtra(KEY_USER_ID, userId);
            // Read by getUserId, getUserName and getUserType, with defaults 0, null and 0.
            intent.putExtra(KEY_USER_NAME, name);
            intent.putExtra(KEY_USER_TYPE, type);
            return this;
        }

        public Builder withUser(long userId, String name, int type) {
            return setUser(userId, name, type);
        }

        public Builder withUserId(long userId, String name, int type) {
            return setUser(userId, name, type);
        }

        /** The post (and reply) a report is about. */
        public Builder withReport(long postId, long replyId) {
            // The post id goes under the same key that withPost uses.
            intent.putExtra(KEY_POST_ID, postId);
            intent.putExtra(KEY_REPLY_ID, replyId);
            return this;
        }

        public Builder withPost(PostInfo post, UserInfo user, long replyId) {
            // A null post stores a post id of 0 and a null PostInfo extra; the reply id is always
            // written.
            intent.putExtra(KEY_POST_ID, post != null ? post.post_id : 0L);
            intent.putExtra(KEY_POST_INFO, post);
            intent.putExtra(KEY_POST_USER, user);
            intent.putExtra(KEY_REPLY_ID, replyId);
            return this;
        }

        /**
         * A post list: its key (getSource), comic id (getAreaId), league id (getUserId), topic id
         * (getFilterId), anime id (getTopicId), title (getAreaName) and honor filter, as
         * PostListActivity reads them.
         */
        public Builder setPostList(String key, long comicId, long leagueId, long topicId, long animeId,
                                   String title, String honor) {
            // Reuses generic keys for post-list fields: the league id goes under the user-id key
            // and the anime id under the page-id key, so the receiver must read them through the
            // getters named in the doc comment.
            intent.putExtra(KEY_SOURCE, key);
            intent.putExtra(KEY_AREA_ID, comicId);
            intent.putExtra(KEY_USER_ID, leagueId);
            intent.putExtra(KEY_FILTER_ID, topicId);
            intent.putExtra(KEY_PAGE_ID, animeId);
            intent.putExtra(KEY_AREA_TITLE, title);
            // The honor filter has no getter here; the receiver reads KEY_HONOR directly.
            intent.putExtra(KEY_HONOR, honor);
            return this;
        }

        public Builder withListParams(String key, long comicId, long filterId, long topicId, long animeId,
                                      String title, String honor) {
            // Forwards the arguments in the same positions, so filterId lands in the league-id
            // slot (the user-id key).
            return setPostList(key, comicId, filterId, topicId, animeId, title, honor);
        }

        public Builder withDefaultExtras() {
            return withDefaults();
        }

        public Builder setFile(java.io.File file) {
            // Only the path text is passed; getFile returns that string, or null for a null file.
            intent.putExtra(KEY_FILE, file != null ? file.getPath() : null);
            return this;
        }

        public Builder setContentIds(long statId, long statType) {
            // Both are longs; read back by getStatId and getStatType.
            intent.putExtra(KEY_STAT_ID, statId);
            intent.putExtra(KEY_STAT_TYPE, statType);
            return this;
        }

        /** A category page: its id, title (page name) and the kind of content it lists. */
        public Builder setCategory(int categoryId, String title, int categoryFor) {
            intent.putExtra(KEY_CATEGORY_ID, categoryId);
            // The kind of content goes under the page-type key and is read with getPageType; the
            // id is an int read by getCategoryId.
            intent.putExtra(KEY_PAGE_TYPE, categoryFor);
            intent.putExtra(KEY_AREA_TITLE, title);
            return this;
        }

        public Builder withListType(String listType) {
            intent.putExtra(KEY_LIST_TYPE, listType);
            return this;
        }

        public Builder withTitle(CharSequence from, String title) {
            // The from tag is stored as a String taken from the CharSequence; then withTitle adds
            // the title.
            intent.putExtra(KEY_FROM, from != null ? from.toString() : null);
            return withTitle(title);
        }

        public Builder setIds(long comicId, long epId) {
            // Same as putComic: comic and episode ids, with no from tag.
            return putComic(comicId, epId);
        }

        public Builder setAnime(long animeId, long epId) {
            return setAnimeId(animeId, epId);
        }

        public Builder setAnimeParams(long animeId, int markPos) {
            // Anime id plus mark position; no episode id is written, unlike setAnimeId.
            intent.putExtra(KEY_ANIME_ID, animeId);
            intent.putExtra(KEY_MARK_POS, markPos);
            return this;
        }

        public Builder setComicParams(long comicId, long epId, String cover, String title, String from) {
            // Cover and title go in first; setComicEpisode then adds the episode id, comic id and
            // from tag.
            intent.putExtra(KEY_COVER, cover);
            intent.putExtra(KEY_COMIC_TITLE, title);
            return setComicEpisode(comicId, epId, from);
        }

        // endregion
    }
}
