/*
 * Loads the label guide from its single ComiDB slot unless a refresh is forced, and falls back to
 * the server when no cached copy parses. A successful fetch is written back to that slot. Both
 * paths end in one event 502 whose extra tells onEvent whether to call onSuccess with the stored
 * result or onFail. reportOperation is a separate entry point that only queues a statistics
 * report.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.support.stat.EventReportBody;
import com.fentera.comi.support.stat.EventReportTask;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

/**
 * The reading-taste guide: labels for each gender and the comics behind each label. The last
 * guide is kept in ComiDB and reused unless a refresh is asked for.
 */
public class LabelGuideTask extends ComiTaskBase {

    /**
     * One fixed slot; the guide does not vary by any parameter, so every load shares it.
     */
    private static final int CACHE_JSON_ID = 40;

    private final boolean forceRefresh;
    private final TaskCallback callback;
    /**
     * Written in doWork and read in onEvent; it stays null after a failed fetch.
     */
    private LabelGuideResult result;

    private LabelGuideTask(boolean forceRefresh, TaskCallback callback) {
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    public static void loadGuide(boolean forceRefresh, TaskCallback callback) {
        ComiTaskExecutor.getInstance().submit(new LabelGuideTask(forceRefresh, callback));
    }

    /**
     * Queues an EventReportTask tagged "label_guide"; it does not touch the guide or its cache.
     */
    public static void reportOperation(EventReportBody.LabelGuideOperation operation) {
        ComiTaskExecutor.getInstance().submit(new EventReportTask<>("label_guide", operation));
    }

    @Override
    protected final void doWork() {
        if (!forceRefresh) {
            // With forceRefresh the cache is not read, but a successful fetch below still
            // overwrites it.
            result = ComiParser.fromJson(ComiDB.getJsonString(CACHE_JSON_ID), LabelGuideResult.class);
        }
        if (result == null) {
            ProtocolRequest.Builder<LabelGuideResult> builder = new ProtocolRequest.Builder<>(Configs.getLabelGuideUrl(), LabelGuideResult.class);
            builder.method = 1;
            builder.body = new LabelGuideBody();
            try {
                Response<LabelGuideResult> response = performVolley(builder.build());
                // A reply counts only when it is present and its ret is 0; anything else leaves
                // result null and the old cache untouched.
                result = response != null && response.result != null && response.result.ret == 0 ? response.result : null;
            } catch (VolleyError e) {
                e.printStackTrace();
            }
            if (result != null) {
                ComiDB.saveJsonString(CACHE_JSON_ID, ComiParser.toJson(result));
            }
        }
        // A cache hit also ends with extra 499, so the callback cannot tell cached data from fresh
        // data.
        sendEventWithExtra(502, result != null ? 499 : 498);
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (callback != null) {
            // Any extra other than 499 is reported as a failure.
            if (event.extra == 499) {
                callback.onSuccess(result);
            } else {
                callback.onFail();
            }
        }
    }

    public interface TaskCallback {
        void onSuccess(LabelGuideResult result);

        void onFail();
    }

    public static class LabelGuideBody extends ProtocolBody {
        @Override
        public byte[] getBody() {
            // The body has no fields of its own, so the sign covers only the base sign and a fixed
            // suffix.
            sign = TextTool.md5(getBaseSign() + ";fentera");
            return ComiParser.toJsonBytes(this);
        }
    }

    public static class LabelGuideResult extends ProtocolResult {
        public int ret;
        public String msg;
        public List<LabelInfoItem> label_list;
        /**
         * Each entry pairs a label_id with comic ids; comic_list carries the comic records.
         */
        public List<Label2CoimcItem> male_labels;
        public List<Label2CoimcItem> female_labels;
        public List<ComicItem> comic_list;
    }

    public static class LabelInfoItem implements IUnProguardComi {
        public long label_id;
        public String title;
    }

    public static class Label2CoimcItem implements IUnProguardComi {
        public long label_id;
        public List<Long> comic_ids;
    }

    public static class ComicItem extends ComicInfo {
    }
}
