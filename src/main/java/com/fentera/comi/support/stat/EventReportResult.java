/*
 * Server reply to an event report: EventReportTask treats ret 0 as success.
 */
package com.fentera.comi.support.stat;

import com.fentera.comi.task.protocol.ProtocolResult;

public class EventReportResult extends ProtocolResult {
    public int ret;
    public String msg;
}
