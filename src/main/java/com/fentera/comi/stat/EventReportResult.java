/*
 * The response to an event report: a return code and a message.
 */
package com.fentera.comi.stat;

import com.fentera.comi.task.a.BaseResult;

public class EventReportResult extends BaseResult {
    public int     ret;
    public String  msg;
}
