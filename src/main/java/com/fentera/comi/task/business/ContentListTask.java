/*
 * Fetches one page of a comic or anime content list on the task executor and reports it to a
 * listener in up to two steps. For a first page whose type is not multi_category, doWork first
 * reads the stored JSON from ComiDB and sends event 501 with its valid entries. It then requests
 * the page, sends event 502 with extra 499 holding the valid entries of a successful reply, or 498
 * on failure. A successful first-page reply is written back as the new cached JSON, and every
 * successful reply's network time goes to UmengStat; onEvent maps the two event types to the two
 * listener callbacks.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.ComicContent;
import com.fentera.comi.stat.NetworkTimeFormatter;
import com.fentera.comi.support.stat.UmengEventParams;
import com.fentera.comi.support.stat.UmengStat;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;

public final class ContentListTask extends ComiTaskBase {

    /**
     * onListLoaded receives the event extra (499 or 498), the id that paged the list, whether the
     * page was empty, and the filtered items, which are null on failure.
     */
    public static interface ContentListListener {

        public void onCachedListLoaded(List<ComicContent> cachedList);

        public void onListLoaded(int resultId, long checkId, boolean hasNoMoreData, List<ComicContent> resultList);
    }

    /**
     * Comic lists use the default page size of 20 and no filter.
     */
    public static void startComicList(String listType, String orderType, long reqId, long targetComicId, int totalShownCount,
                                      String extra, ContentListListener listener) {
        startPagedList(listType, orderType, reqId, targetComicId, DEFAULT_PAGE_SIZE, totalShownCount, null, extra, listener);
    }
    /**
     * Sets animeId instead of comicId and builds no filter. An empty extra is left unset.
     */
    public static void startAnimeList(String listType, String orderType, long reqId, long targetAnimeId, int totalShownCount,
                                      String extra, ContentListListener listener) {
        ContentListTask task = new ContentListTask();
        task.listType = listType;
        task.orderType = orderType;
        task.reqId = reqId;
        task.animeId = targetAnimeId;
        task.pageSize = DEFAULT_PAGE_SIZE;
        task.pageDirection = PAGE_BOTTOM;
        task.totalShowCount = totalShownCount;
        if(!TextTool.isEmpty(extra)) {
            task.extra = extra;
        }
        task.listener = listener;

        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * Filter ids are joined with the spacer, and null entries are skipped. For example, [3, null,
     * 9] gives "3|9", while [3, 9, null] gives "3|9|" because the spacer is added based on
     * position before the null is seen.
     */
    public static void startPagedList(String listType, String orderType, long reqId, long targetComicId, int pageSize, int totalShownCount,
                                      List<Long> filterReqParam, String extra, ContentListListener listener) {
        ContentListTask task = new ContentListTask();
        task.listType = listType;
        task.orderType = orderType;
        task.reqId = reqId;
        task.comicId = targetComicId;
        task.pageSize = pageSize;
        task.pageDirection = PAGE_BOTTOM;
        task.totalShowCount = totalShownCount;
        if(filterReqParam != null && filterReqParam.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < filterReqParam.size(); ++i) {
                Long param = filterReqParam.get(i);
                if(param != null) {
                    builder.append(param);
                    if (filterReqParam.size() > 1) {
                        if(i < filterReqParam.size() - 1) {
                            builder.append(REQ_PARAM_SPACER);
                        }
                    }
                }
            }
            task.reqParam = builder.toString();
        }

        if(!TextTool.isEmpty(extra)) {
            task.extra = extra;
        }
        task.listener = listener;

        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * Returns a new list holding only entries that passed isValid. Null or empty input is returned
     * as is, so callers may receive null.
     */
    private static List<ComicContent> filterValid(List<ComicContent> resultList) {
        if(resultList != null) {
            if(resultList.size() > 0) {
                List<ComicContent> filteredList = new ArrayList<ComicContent>();

                for (ComicContent comic_content : resultList) {
                    if (comic_content.isValid()) {
                        filteredList.add(comic_content);
                    }
                }

                return filteredList;
            }
        }
        return resultList;
    }

    public static final int PAGE_BOTTOM = 2;

    private static final int DEFAULT_PAGE_SIZE = 20;

    private static final String REQ_PARAM_SPACER = "|";

    private String listType = "all";

    private String orderType = "update_time";

    private long reqId;

    private long comicId = 0;

    private long animeId = 0;

    private String reqParam;

    private String extra;

    private int pageSize;

    private int pageDirection;

    private int totalShowCount;

    /**
     * True after a successful reply with no valid entries. It stays false when the request fails.
     */
    private boolean noMoreData = false;

    private List<ComicContent> cachedList = null;
    private List<ComicContent> resultList = null;

    private ContentListListener listener = null;

    public ContentListTask() {
    }

    @Override
    protected final void doWork() {
        FullComiResult resultData;
        // only the first page of a list is read from and written to the local cache
        boolean isFirstPage = comicId == 0 && animeId == 0 && pageDirection == PAGE_BOTTOM;
        // The cache is keyed by list type, order type and request id. A cached list is reported
        // only when it has entries; it is filtered but not written back.
        if(!"multi_category".equals(listType) && isFirstPage) {
            String list_json = ComiDB.getContentListCache(listType, orderType, reqId);
            resultData = ComiParser.fromJson(list_json, FullComiResult.class);
            if (resultData != null && resultData.content_list != null
                    && resultData.content_list.size() > 0) {
                cachedList = filterValid(resultData.content_list);
                sendEvent(501);
            }
        }

        FullComiBody body = new FullComiBody();
        body.comic_id = comicId;
        body.anime_id = animeId;
        body.page_size = pageSize;
        body.page_direction = pageDirection;
        body.list_type = listType;
        body.order_type = orderType;
        body.req_id = reqId;
        body.req_param = reqParam;
        body.total_show_count = totalShowCount;

        ProtocolRequest.Builder<FullComiResult> request_builder = new ProtocolRequest.Builder<FullComiResult>
                (Configs.contentListUrl(), FullComiResult.class);

        request_builder.method = 1;
        request_builder.body = body;
        ProtocolRequest request = request_builder.build();
        // Cleared so that a failed request is not mistaken for the cached data parsed above.
        resultData = null;
        try {
            resultData = (FullComiResult) performVolley(request).result;
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        if(resultData != null && resultData.ret == 0) {
            String list_content = null;
            // The raw reply, before filtering, is serialized for the cache. Later pages are never
            // stored.
            if(isFirstPage) {
                list_content = ComiParser.toJson(resultData);
            }
            resultList = filterValid(resultData.content_list);
            noMoreData = resultList == null || resultList.size() <= 0;
            // The event is sent before the reply is written to the cache and before the time is
            // reported.
            sendEventWithExtra(502, 499);
            if(!TextTool.isEmpty(list_content)) {
                ComiDB.saveContentListCache(listType, orderType, reqId, list_content);
            }
            reportComicListNetworkTime(listType, orderType, resultData.mNetworkTimeMs);
        } else {
            resultList = null;
            sendEventWithExtra(502, 498);
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent result) {
        do {
            if (result == null || listener == null) {
                break;
            }
            // Dispatch is by event type, so a first-page load can call onCachedListLoaded and then
            // onListLoaded.
            switch (result.type) {
                case 501: {
                    listener.onCachedListLoaded(cachedList);
                }
                break;
                case 502: {
                    long dest_id = checkListDestId(listType, comicId, animeId);
                    listener.onListLoaded(result.extra, dest_id, noMoreData, resultList);
                }
                break;
            }
        } while(false);
    }

    // anime lists are paged by anime id, all other lists by comic id
    private static long checkListDestId(String listType, long comicId, long animeId) {
        long dest_id = comicId;
        // A null or empty listType keeps comicId.
        if(!TextTool.isEmpty(listType)) {
            switch (listType) {
                case "area_anime":
                case "category_anime":
                    dest_id = animeId;
                    break;
                default:
                    dest_id = comicId;
                    break;
            }
        }
        return dest_id;
    }

    private static final String FIELD_KEY_SPLITTER = "_";

    /**
     * The delay is cast to int both for the speed level and for the reported value. Nothing is
     * reported if any key part is empty. For example, listType hot and orderType update_time give
     * key network_time_hot and value update_time followed by _ and the level.
     */
    private static void reportComicListNetworkTime(String listType, String orderType, long delayMs) {
        int net_time = (int)delayMs;
        String speed_level = NetworkTimeFormatter.getTimeLevel(net_time);
        if(!TextTool.isEmpty(listType) && !TextTool.isEmpty(orderType)
                && !TextTool.isEmpty(speed_level)) {
            int totalMs = (int)(delayMs);
            String field_key = "network_time" + FIELD_KEY_SPLITTER + listType;
            String field_value = orderType + FIELD_KEY_SPLITTER + speed_level;

            UmengEventParams stat_event = new UmengEventParams();
            stat_event.put(field_key, field_value);
            new StringBuilder("func reportComicListNetworkTime , time = ").append(net_time).append(" , timeKey = ")
                    .append(field_key).append(" , timeValue = ").append(field_value);
            UmengStat.report("all_comic_time_use",
                    stat_event.values, totalMs);
        }
    }

    /**
     * Serialized as the list request. sign is recomputed from getBaseSign plus a fixed suffix on
     * every call to getBody.
     */
    public static class FullComiBody extends ProtocolBody {

        public long anime_id;

        public long comic_id;

        public int page_size;

        public int page_direction;

        public String list_type;

        public String order_type;

        public long req_id;

        public String req_param;

        public int total_show_count;

        @Override
        public byte[] getBody() {
            sign = TextTool.md5(getBaseSign() + ";SIGN_SALT_PLACEHOLDER");
            return ComiParser.toJsonBytes(this);
        }
    }

    /**
     * The mNetworkTimeMs read in doWork is not declared here, so it is inherited from
     * ProtocolResult.
     */
    public static class FullComiResult extends ProtocolResult {

        public int ret;

        public String msg;

        public List<ComicContent> content_list;
    }
}
