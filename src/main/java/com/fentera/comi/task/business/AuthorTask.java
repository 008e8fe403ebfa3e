/*
 * Loads an author's home page in two stages and hands each stage to an AuthorPageCallback. doWork
 * first reads the cached page from DataCache and, if its base info is intact, announces it with a
 * cache event. It then posts a request carrying the cached update time of each section. A section
 * whose server time matches the sent positive time is rebuilt from the cache, and comics take
 * fresh praise counts from the server. Any other section is taken from the server. doWork stores
 * its results in localResult and remoteResult, and onEvent reads them to choose the callback, so
 * callback and statInfo must be set before the task runs.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.model.AuthorBaseInfo;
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

/**
 * 作者个人首页
 */
public final class AuthorTask extends ComiTaskBase {

    /**
     * Comic entry on the author page, adding a category and a praise count to ComicInfo.
     */
    public static class AuthorComicInfo extends ComicInfo {
        public String   category;
        public int      comic_praise_count;

        /**
         * Copies each listed field from the given entry. A null argument leaves a
         * default-constructed instance, which fails isIntectInfo because its id stays 0.
         */
        public AuthorComicInfo(AuthorComicInfo info) {
            super();

            if (null != info) {
                comic_id                = info.comic_id;
                comic_title             = info.comic_title;
                comic_auth              = info.comic_auth;
                comic_source            = info.comic_source;
                comic_desc              = info.comic_desc;
                comic_cover_url         = info.comic_cover_url;
                comic_info_update_time  = info.comic_info_update_time;
                ep_list_update_time     = info.ep_list_update_time;
                update_txt              = info.update_txt;

                ext_list_str            = info.ext_list_str;

                ext_list                = info.ext_list;

                comic_cover_large       = info.comic_cover_large;
                comic_auth_id           = info.comic_auth_id;
                comic_auth_icon         = info.comic_auth_icon;
                notice_icon             = info.notice_icon;
                notice                  = info.notice;
                rating                  = info.rating;
                comic_desc_lite         = info.comic_desc_lite;


                flag                    = info.flag;

                category                = info.category;
                comic_praise_count      = info.comic_praise_count;
            }
        }

        @Override
        public boolean isIntectInfo() {
            // Every list copy in this task uses this as its validity filter: an entry needs a
            // nonzero id and a non-empty title. For example, id 0 with title "A" is dropped, and
            // so is id 5 with an empty title.
            return comic_id != 0L && !TextTool.isEmpty(comic_title);
        }
    }

    /**
     * Extra profile block, such as a text section, shown on the author page; only entries passing
     * isIntectInfo reach the callback.
     */
    public static class AuthorOtherInfo implements IUnProguardComi {
        public AuthorOtherInfo(AuthorOtherInfo info) {
            super();
            if (null != info) {
                usage = info.usage;
                title = info.title;
                desc = info.desc;
            }
        }

        /**
         * The emptiness checks run before the switch, so the switch only sees a non-empty usage.
         */
        public boolean isIntectInfo() {
            if (TextTool.isEmpty(usage) ||
                TextTool.isEmpty(title) ||
                TextTool.isEmpty(desc))
                return false;

            // "single" and "multi" pass as they are, and "weibo" also needs a "|" in desc: "weibo"
            // with desc "a|b" is kept, "weibo" with "ab" is rejected, and any other usage such as
            // "list" is rejected.
            switch (usage) {
                case "single":
                case "multi":
                    break;
                case "weibo":
                    if (!desc.contains("|"))
                        return false;
                    break;
                default:
                    return false;
            }

            return true;
        }

        public String usage; // "single", "multi" or "weibo"
        public String title;
        public String desc;
    }

    /**
     * Request body; each update time is the cached version of one section, and 0 asks the server
     * for the section as if nothing were cached.
     */
    public static class AuthorPageBody extends ProtocolBody {
        public long author_id;
        public StatInfo stat_info;

        public long author_info_update_time;
        public long comi_list_update_time;
        public long favor_list_update_time;

        @Override
        public byte[] getBody() {
            // The sign binds the base sign to this author id, e.g. base sign "abc" and id 42 give
            // digest("abc;42;fentera"); it is set before serializing so the sign field is included
            // in the body.
            sign = TextTool.md5(getBaseSign() +
                    ";" +
                    author_id +
                    ";fentera");
            return ComiParser.toJsonBytes(this);
        }
    }

    /**
     * Server reply and the cached page share this shape; ret 0 marks success, and the three update
     * times decide per section whether cached data can be reused.
     */
    public static class AuthorPageResult extends ProtocolResult {
        public String       msg;
        public int          ret;

        public String       background;

        public AuthorBaseInfo   author_base_info;
        public List<AuthorComicInfo>    comi_list;
        public List<AuthorComicInfo>    favor_list;
        public List<AuthorOtherInfo>    author_other_info;

        public long         author_info_update_time;
        public long         comi_list_update_time;
        public long         favor_list_update_time;
    }

    /**
     * onCachedResult is called at most once per run and only before onResult; onResult is called
     * once per run whenever a callback is set, because every branch of doWork sends exactly one
     * finish event.
     */
    public interface AuthorPageCallback {
        void onResult(int taskRet,
                      String background,
                      AuthorBaseInfo author,
                      List<AuthorComicInfo> comicList,
                      List<AuthorComicInfo> favorList,
                      List<AuthorOtherInfo> authorOtherInfoList);
        void onCachedResult(String background,
                            AuthorBaseInfo author,
                            List<AuthorComicInfo> comicList,
                            List<AuthorComicInfo> favorList,
                            List<AuthorOtherInfo> authorOtherInfoList);
    }

    /**
     * doWork handles only this state, and nothing here changes it.
     */
    private static final int STATE_REQUEST_AUTHOR_PAGE  = 1;    // 请求作者主页

    /**
     * 501 and 502 are event types for sendEvent; 499 and 498 ride along as extras, but onEvent
     * picks the taskRet it reports from whether remoteResult is null, not from the extra.
     */
    private static final int TASK_FINISH_RET_CACHE_RESULT   = 501;  // 本地结果已获取(回调回一个临时结果)
    private static final int TASK_FINISH_RET_SUCCEED        = 502;  // 请求结束
    private static final int TASK_FINISH_RET_SUCC_SERVER    = 499;  // 从服务器获得rsp值
    private static final int TASK_FINISH_RET_ERR_SERVER     = 498;  // 服务器请求失败

    /**
     * A value of 0 makes doWork skip both the cache and the network and report failure.
     */
    private long        authorId    = 0L;

    /**
     * Read in onEvent; if it is still null when an event arrives, that event is dropped.
     */
    public AuthorPageCallback   callback    = null;

    /**
     * Written by doWork and read by onEvent to build the callback arguments; remoteResult ends up
     * holding the merged page, not the raw reply.
     */
    private AuthorPageResult    localResult  = null;
    private AuthorPageResult    remoteResult = null;

    /**
     * Copied into the request body when doWork builds it, so it has to be assigned before the task
     * runs.
     */
    public StatInfo             statInfo    = null;

    private int                 state       = STATE_REQUEST_AUTHOR_PAGE;

    public AuthorTask(long authorId) {
        super();
        this.authorId = authorId;
    }

    @Override
    protected final void doWork() {
        switch (state) {
            case STATE_REQUEST_AUTHOR_PAGE: {
                // With no author id there is no cache lookup and no request; remoteResult stays
                // null, so the callback gets the 498 failure code with null data.
                if (0 == authorId) {
                    sendEventWithExtra(TASK_FINISH_RET_SUCCEED, TASK_FINISH_RET_ERR_SERVER);
                } else {
                    localResult = DataCache.loadAuthorPage(authorId);

                    // The cache event fires only when cached base info is intact. Comic and
                    // other-info lists are normalised first, so onCachedResult sees deduplicated,
                    // valid copies; favor_list is passed on as loaded.
                    if (null != localResult &&
                        null != localResult.author_base_info &&
                        localResult.author_base_info.isIntectInfo()) {
                        // 本地结果缓存
                        localResult.comi_list                   = copyUniqueComicList(localResult.comi_list);
                        localResult.author_other_info           = copyValidOtherInfoList(localResult.author_other_info);

                        sendEvent(TASK_FINISH_RET_CACHE_RESULT);
                    }

                    AuthorPageBody body = new AuthorPageBody();
                    body.author_id      = authorId;
                    body.stat_info      = statInfo;

                    if (null != localResult) {
                        // Base info and other info share one update time, so it is sent only when
                        // both are cached. A cache holding base info but a null author_other_info
                        // sends 0, and the server then treats the whole section as absent.
                        body.author_info_update_time    = (null != localResult.author_base_info && null != localResult.author_other_info) ? localResult.author_info_update_time : 0;
                        // A missing list sends 0 so the server cannot report it unchanged; this
                        // also ensures that a positive sent time means the matching local list is
                        // non-null.
                        body.comi_list_update_time      = (null != localResult.comi_list) ? localResult.comi_list_update_time : 0;
                        body.favor_list_update_time     = (null != localResult.favor_list) ? localResult.favor_list_update_time : 0;
                    }

                    ProtocolRequest.Builder<AuthorPageResult> builder = new ProtocolRequest.Builder<>(Configs.getAuthorPageUrl(), AuthorPageResult.class);
                    builder.method = 1;
                    builder.body = body;

                    ProtocolRequest request = builder.build();

                    try {
                        // On a VolleyError remoteResult stays null, which leads to the 498 branch
                        // below.
                        remoteResult = (AuthorPageResult) performVolley(request).result;
                    } catch (VolleyError e) {
                        e.printStackTrace();
                    }

                    // Only a ret of 0 with intact base info is merged; any other reply sends the
                    // finish event without touching the cache.
                    if (null != remoteResult && remoteResult.ret == 0 &&
                        null != remoteResult.author_base_info &&
                        remoteResult.author_base_info.isIntectInfo()) {
                        // 服务器的结果处理

                        AuthorPageResult mergedResult = new AuthorPageResult();
                        mergedResult.background                 = remoteResult.background;
                        mergedResult.author_info_update_time    = remoteResult.author_info_update_time;
                        mergedResult.comi_list_update_time      = remoteResult.comi_list_update_time;
                        mergedResult.favor_list_update_time     = remoteResult.favor_list_update_time;

                        // >>>>>>>>>>>>>>>>>>> Author Base Info <<<<<<<<<<<<<<<<<<<
                        if (remoteResult.author_info_update_time == body.author_info_update_time && body.author_info_update_time > 0) {
                            mergedResult.author_base_info   = new AuthorBaseInfo(localResult.author_base_info);
                            mergedResult.author_other_info  = null;
                            if (null != localResult.author_other_info && localResult.author_other_info.size() > 0) {
                                mergedResult.author_other_info = new ArrayList<>();
                                for (AuthorOtherInfo info : localResult.author_other_info) {
                                    if (info.isIntectInfo())
                                        mergedResult.author_other_info.add(new AuthorOtherInfo(info));
                                }
                            }
                        } else {
                            // Server data is normalised first, then copied again into the merged
                            // page, so the page never shares objects with the reply.
                            remoteResult.author_other_info  = copyValidOtherInfoList(remoteResult.author_other_info);

                            mergedResult.author_base_info   = new AuthorBaseInfo(remoteResult.author_base_info);
                            mergedResult.author_other_info  = null;
                            if (null != remoteResult.author_other_info && remoteResult.author_other_info.size() > 0) {
                                mergedResult.author_other_info = new ArrayList<>();
                                for (AuthorOtherInfo info : remoteResult.author_other_info) {
                                    if (info.isIntectInfo())
                                        mergedResult.author_other_info.add(new AuthorOtherInfo(info));
                                }
                            }
                        }

                        // >>>>>>>>>>>>>>>>>>> Comic <<<<<<<<<<<<<<<<<<<
                        if (remoteResult.comi_list_update_time == body.comi_list_update_time && body.comi_list_update_time > 0) {
                            mergedResult.comi_list = null;
                            if (null != localResult.comi_list && localResult.comi_list.size() > 0) {
                                mergedResult.comi_list = new ArrayList<>();
                                for (AuthorComicInfo info : localResult.comi_list) {
                                    if (info.isIntectInfo()) {
                                        AuthorComicInfo tmpInfo = new AuthorComicInfo(info);

                                        // 赞数从服务器更新
                                        if (null != remoteResult.comi_list && remoteResult.comi_list.size() > 0) {
                                            for (AuthorComicInfo caInfo : remoteResult.comi_list) {
                                                if (tmpInfo.comic_id == caInfo.comic_id) {
                                                    tmpInfo.comic_praise_count = caInfo.comic_praise_count;
                                                    break;
                                                }
                                            }
                                        }

                                        mergedResult.comi_list.add(tmpInfo);
                                    }
                                }
                            }
                        } else {
                            // Drops invalid entries and later duplicates of a comic id before
                            // copying.
                            remoteResult.comi_list  = copyUniqueComicList(remoteResult.comi_list);
                            mergedResult.comi_list  = null;
                            if (null != remoteResult.comi_list && remoteResult.comi_list.size() > 0) {
                                mergedResult.comi_list = new ArrayList<>();
                                for (AuthorComicInfo info : remoteResult.comi_list) {
                                    if (info.isIntectInfo())
                                        mergedResult.comi_list.add(new AuthorComicInfo(info));
                                }
                            }
                        }

                        // >>>>>>>>>>>>>>>>>>> Favor <<<<<<<<<<<<<<<<<<<
                        if (remoteResult.favor_list_update_time == body.favor_list_update_time && body.favor_list_update_time > 0) {
                            mergedResult.favor_list = null;
                            if (null != localResult.favor_list && localResult.favor_list.size() > 0) {
                                mergedResult.favor_list = new ArrayList<>();
                                for (AuthorComicInfo info : localResult.favor_list) {
                                    if (info.isIntectInfo()) {
                                        AuthorComicInfo tmpInfo = new AuthorComicInfo(info);

                                        // 赞数从服务器更新
                                        if (null != remoteResult.favor_list && remoteResult.favor_list.size() > 0) {
                                            for (AuthorComicInfo caInfo : remoteResult.favor_list) {
                                                if (tmpInfo.comic_id == caInfo.comic_id) {
                                                    tmpInfo.comic_praise_count = caInfo.comic_praise_count;
                                                    break;
                                                }
                                            }
                                        }

                                        mergedResult.favor_list.add(tmpInfo);
                                    }
                                }
                            }
                        } else {
                            remoteResult.favor_list = copyUniqueComicList(remoteResult.favor_list);
                            mergedResult.favor_list = null;
                            if (null != remoteResult.favor_list && remoteResult.favor_list.size() > 0) {
                                mergedResult.favor_list = new ArrayList<>();
                                for (AuthorComicInfo info : remoteResult.favor_list) {
                                    if (info.isIntectInfo())
                                        mergedResult.favor_list.add(new AuthorComicInfo(info));
                                }
                            }
                        }

                        // The callback receives the merged page, the same page that is cached,
                        // so sections reused from the cache are delivered as well.
                        remoteResult = mergedResult;
                        sendEventWithExtra(TASK_FINISH_RET_SUCCEED, TASK_FINISH_RET_SUCC_SERVER);

                        // Persists the merged page with the server's update times, which the next
                        // run sends so unchanged sections can be reused.
                        DataCache.saveAuthorPage(mergedResult);
                    } else {
                        sendEventWithExtra(TASK_FINISH_RET_SUCCEED, TASK_FINISH_RET_ERR_SERVER);
                    }
                }
            } break;
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent msg) {
        if (null == msg)
            return;

        switch (msg.type) {
            // Fired only from doWork's cache branch, where localResult was checked for intact base
            // info.
            case TASK_FINISH_RET_CACHE_RESULT: {
                if (null != localResult && null != callback) {
                    callback.onCachedResult(localResult.background, localResult.author_base_info, localResult.comi_list, localResult.favor_list, localResult.author_other_info);
                }
            } break;
            case TASK_FINISH_RET_SUCCEED: {
                if (null != remoteResult && null != callback) {
                    // Non-null remoteResult is reported as success with the merged page.
                    callback.onResult(TASK_FINISH_RET_SUCC_SERVER, remoteResult.background, remoteResult.author_base_info, remoteResult.comi_list, remoteResult.favor_list, remoteResult.author_other_info);
                } else if (null != callback) {
                    callback.onResult(TASK_FINISH_RET_ERR_SERVER, null, null, null, null, null);
                }
            } break;
        }
    }

    /**
     * Returns null for null or empty input; otherwise returns a new list of copies of valid
     * entries where the first entry per comic id wins. For example, [(5,"A"), (5,"B"), (0,"C")]
     * gives [(5,"A")], and a list with only invalid entries gives an empty list rather than null.
     */
    private static List<AuthorComicInfo> copyUniqueComicList(List<AuthorComicInfo> remoteComiList) {
        List<AuthorComicInfo>	localComiList	= null;

        if (null != remoteComiList && remoteComiList.size() > 0) {
            localComiList	= new ArrayList<>();

            Set<Long>	uniqueSet	= new HashSet<>();
            for (AuthorComicInfo info : remoteComiList) {
                if (!info.isIntectInfo() || uniqueSet.contains(info.comic_id))
                    continue;

                localComiList.add(new AuthorComicInfo(info));
                uniqueSet.add(info.comic_id);
            }
        }

        return localComiList;
    }

    /**
     * Same null-on-null-or-empty behaviour as copyUniqueComicList, keeping every valid entry with
     * no duplicate check.
     */
    private static List<AuthorOtherInfo> copyValidOtherInfoList(List<AuthorOtherInfo> remoteOtherInfoList) {
        List<AuthorOtherInfo>	localOtherInfoList	= null;

        if (null != remoteOtherInfoList && remoteOtherInfoList.size() > 0) {
            localOtherInfoList	= new ArrayList<>();

            for (AuthorOtherInfo info : remoteOtherInfoList) {
                if (info.isIntectInfo())
                    localOtherInfoList.add(new AuthorOtherInfo(info));
            }
        }

        return localOtherInfoList;
    }

}
