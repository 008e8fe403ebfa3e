/*
 * Loads a user's home page: any cached copy is sent first, then fresh data is fetched from the
 * server. The cached copy is cleaned before it is emitted, and its update times go into the
 * request body. A successful ret-0 response is saved back to DataCache. Cached and network results
 * arrive as events 501 and 502, which onEvent turns into onCachedUserInfo and onUserInfoLoaded.
 * The public callback and statInfo fields must be set before the task runs, because onEvent reads
 * callback and doWork reads statInfo.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UserHomePageTask extends ComiTaskBase {

    /**
     * A value of 0 makes doWork report failure right away, without a cache lookup or a request.
     */
    private long userId = 0;
    public UserHomePageCallback callback = null;
    private UserInfoPageResult cachedInfo = null;
    private UserInfoPageResult freshInfo  = null;
    private int userType;
    public StatInfo statInfo = null;
    /**
     * Always 1; doWork has only this branch.
     */
    private int mode = 1;


    public UserHomePageTask(long userId, int userType) {
        this.userId = userId;
        this.userType = userType;
    }

    // keeps only complete entries, drops duplicate comic ids and copies each entry
    private static List<UserComicInfo> buildCleanComicInfoList(List<UserComicInfo> source) {
        List<UserComicInfo> cleanList = new ArrayList<>();
        Set<Long> comicIds = new HashSet<>();
        for (UserComicInfo info : source) {
            if (info.isIntectInfo() && !comicIds.contains(info.comic_id)) {
                cleanList.add(new UserComicInfo(info));
                comicIds.add(info.comic_id);
            }
        }
        return cleanList;
    }

    @Override
    protected final void doWork() {
        if(mode == 1) {
            if (userId == 0) {
                // onEvent then finds freshInfo null and calls onUserInfoLoaded(498, null).
                sendEventWithExtra(502,498);
                return;
            }

            cachedInfo = DataCache.getUserPageCache(userType, userId);
            if (null != cachedInfo) {
                // An empty list becomes null, so the request below sends 0 for
                // comi_list_update_time.
                cachedInfo.comi_list = null != cachedInfo.comi_list && cachedInfo.comi_list.size() > 0 ? buildCleanComicInfoList(cachedInfo.comi_list) : null;
                // The favor list is removed before the cached copy is emitted, and the request
                // always sends 0 for its update time.
                cachedInfo.favor_list = null;
                // The cached data is sent before the network call, so the callback can see it
                // first.
                sendEvent(501);
            }

            UesrInfoPageBody infoPageBody = new UesrInfoPageBody();
            infoPageBody.user_id = userId;
            infoPageBody.user_type = userType;
            infoPageBody.stat_info = statInfo;
            // Without a cache, all three update times stay at their default of 0.
            if (null != cachedInfo) {
                infoPageBody.user_info_update_time = null != cachedInfo ? cachedInfo.user_info_update_time : 0;
                infoPageBody.comi_list_update_time = null != cachedInfo.comi_list ? cachedInfo.comi_list_update_time : 0;
                infoPageBody.favor_list_update_time = 0;
            }


            ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getUserHomePageUrl(), UserInfoPageResult.class);
            builder.method = 1;
            builder.body = infoPageBody;
            ProtocolRequest request = builder.build();

            try {
                Response response = performVolley(request);
                freshInfo = (UserInfoPageResult) response.result;
            } catch (VolleyError volleyError) {
                volleyError.printStackTrace();
            }

            // A non-zero ret skips the cache save and sends 498 as the extra value.
            if (null != freshInfo && freshInfo.ret == 0) {
                // When the server reports favor_list_update_time 0 and a cache exists, the favor
                // fields are taken from cachedInfo.
                if (freshInfo.favor_list_update_time == 0 && null != cachedInfo) {
                    freshInfo.favor_list = cachedInfo.favor_list;
                    freshInfo.favor_list_update_time = cachedInfo.favor_list_update_time;
                }
                sendEventWithExtra(502,499);
                DataCache.saveUserPageCache(userType, userId, freshInfo);
            } else {
                sendEventWithExtra(502, 498);
            }
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent taskResult) {
        if (null != taskResult && null != callback) {
            switch (taskResult.type) {
                case 501:
                    if (null != cachedInfo) {
                        callback.onCachedUserInfo(cachedInfo);
                    }
                    break;
                case 502:
                    // This checks only that a result was parsed, so 499 is passed even when
                    // freshInfo.ret was non-zero.
                    if (null != freshInfo) {
                        callback.onUserInfoLoaded(499, freshInfo);
                    } else {
                        callback.onUserInfoLoaded(498, null);
                    }
                    break;
            }
        }
    }

    //region IUnProguardComi
    public static class UserInfoPageResult extends ProtocolResult {
        public int ret;
        public String msg;
        public String icon;
        public String user_name;
        public long ccid;
        public String gender;
        public long birthday;
        public String weibo;
        public String avatar;
        public String desc;
        public long user_info_update_time;
        public long comi_list_update_time;
        public List<UserComicInfo> comi_list;
        public long favor_list_update_time;
        public List<UserComicInfo> favor_list;
        public int level;
        public int usertype;
        public String background;
        public String short_desc;
    }

    public static class UserComicInfo extends ComicInfo {
        public String category;
        public int                          comic_praise_count ;

        @Override
        public boolean isIntectInfo() {
            // An entry counts as complete when its id is non-zero and its title is non-empty.
            return 0 != comic_id && !TextTool.isEmpty(comic_title);
        }

        /**
         * Copies field by field: object fields are shared, not cloned, and a null argument leaves
         * every field at its default.
         */
        public UserComicInfo(UserComicInfo userComicInfo) {
            if (null != userComicInfo) {
                this.comic_id = userComicInfo.comic_id;
                this.comic_title = userComicInfo.comic_title;
                this.comic_auth = userComicInfo.comic_auth;
                this.comic_source = userComicInfo.comic_source;
                this.comic_desc = userComicInfo.comic_desc;
                this.comic_cover_url = userComicInfo.comic_cover_url;
                this.comic_info_update_time = userComicInfo.comic_info_update_time;
                this.ep_list_update_time = userComicInfo.ep_list_update_time;
                this.update_txt = userComicInfo.update_txt;
                this.ext_list_str = userComicInfo.ext_list_str;
                this.ext_list = userComicInfo.ext_list;
                this.comic_cover_large = userComicInfo.comic_cover_large;
                this.comic_auth_id = userComicInfo.comic_auth_id;
                this.comic_auth_icon = userComicInfo.comic_auth_icon;
                this.notice_icon = userComicInfo.notice_icon;
                this.notice = userComicInfo.notice;
                this.rating = userComicInfo.rating;
                this.comic_desc_lite = userComicInfo.comic_desc_lite;
                this.flag = userComicInfo.flag;
                this.category = userComicInfo.category;
                this.comic_praise_count = userComicInfo.comic_praise_count;
            }
        }
    }

    public static class UserOtherInfo implements IUnProguardComi {
        public String usage;
        public String title;
        public String desc;

        public UserOtherInfo(String usage, String title, String desc) {
            this.usage = usage;
            this.title = title;
            this.desc = desc;
        }

        public boolean isIntectInfo() {
            // The empty checks also keep a null usage out of the string switch, which would
            // otherwise throw a NullPointerException.
            if (TextTool.isEmpty(usage) || TextTool.isEmpty(title) || TextTool.isEmpty(desc)) {
                return false;
            }

            // Example: ("weibo", "t", "a|b") is true, ("weibo", "t", "ab") is false, and any usage
            // other than weibo, level or single is false.
            switch (usage) {
                case "weibo":
                    return desc.contains("|");
                case "level":
                case "single":
                    return true;
                default:
                    return false;
            }
        }
    }

    //endregion

    //region 数据请求和返回
    public static class UesrInfoPageBody extends ProtocolBody {
        public long user_id;
        public int user_type;
        public long user_info_update_time;
        public long comi_list_update_time;
        public long favor_list_update_time;
        public StatInfo stat_info;

        @Override
        public byte[] getBody() {
            // Signs by taking the MD5 of the base signature with a fixed suffix appended.
            sign = TextTool.md5(getBaseSign() + ";sign_salt_placeholder");
            return ComiParser.toJsonBytes(this);
        }
    }

    //endregion

    //region callback
    public interface UserHomePageCallback {
        /***
         * 网络拿到
         * @param userInfo
         */
        void onUserInfoLoaded(int ret, UserInfoPageResult userInfo);

        /***
         * 缓存拿到
         * @param userInfo
         */
        void onCachedUserInfo(UserInfoPageResult userInfo);
    }
    //endregion
}
