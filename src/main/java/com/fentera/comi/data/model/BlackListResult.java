/*
 * Response carrying blocked entries, each a type and an id, plus an update_time; BLACK_TYPE_COMIC
 * is the only type value declared.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class BlackListResult extends ProtocolResult {

    public static class BlackList {
        public int black_type;
        public long black_id;
    }

    public int ret;
    public String msg;

    public List<BlackList> black_list;
    public long update_time;

    public final static int BLACK_TYPE_COMIC = 1;

    public BlackListResult() {
        super();
    }



}
