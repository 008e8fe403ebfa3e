/*
 * Sends one event report to the server as a task. The constructor wraps the event name and payload
 * in an EventReportBody. doWork then posts that body to Configs.getEventReportUrl() and records in
 * success whether the reply signaled success.
 */
package com.fentera.comi.support.stat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;

public class EventReportTask<T> extends ComiTaskBase {

    private EventReportBody<T> body;
    /** The newer callers' flags: skip the bad-message check; success is set after the report. */
    public boolean skipBadMsgCheck = false;
    /**
     * success stays false on a network error, a null result or any non-zero ret; only a reply with
     * ret 0 sets it to true.
     */
    public boolean success = false;

    public EventReportTask(String event_name, T params) {

        super();
        body = new EventReportBody<>();
        body.event_name = event_name;
        body.params = params;

    }

    @Override
    protected final void doWork() {

        ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(
                Configs.getEventReportUrl(), EventReportResult.class);
        builder.method = Request.Method.POST;
        builder.body = body;

        ProtocolRequest request = builder.build();
        try {
            EventReportResult result = (EventReportResult) performVolley(request).result;
            success = result != null && result.ret == 0;
        } catch (VolleyError error) {
            // Volley errors are only printed. The report is not retried here, and success keeps
            // its earlier value.
            error.printStackTrace();
        }
    }
}
