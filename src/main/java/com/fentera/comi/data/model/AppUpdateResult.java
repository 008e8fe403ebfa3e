/*
 * Response of an app update check, filled from JSON: version details, package size, time and MD5,
 * an update_type and update_condition from the constants below, and update actions ordered by
 * priority.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class AppUpdateResult extends ProtocolResult {

    public static class UpdateActionItem  implements Comparable<UpdateActionItem>{
        public String action_url;
        public int action_priority;
        public String action_source;

        public final static String ACTION_TYPE_FENTERA = "fentera";
        public final static String ACTION_TYPE_MARKET = "market";

        /**
         * Sorting with this comparator puts the lowest action_priority first, e.g. priorities 3,
         * 1, 2 come out as 1, 2, 3.
         */
        @Override
        public int compareTo(UpdateActionItem other) {
            // Lower priority first; equal priorities compare as 0.
            return Integer.compare(this.action_priority, other.action_priority);
        }
    }

    public int ret;
    public String msg;

    public int version_code;
    public String version_name;
    public int update_type;
    public String update_log;
    public int update_condition;
    public long package_time;
    public long package_size;
    public String package_md5;
    public long update_time;
    public List<UpdateActionItem> update_action;

    /**
     * Values for update_type; the UPDATE_CONDITION_* constants below are the values for
     * update_condition.
     */
    public final static int UPDATE_TYPE_ALERT = 1;
    public final static int UPDATE_TYPE_SILENT = 2;
    public final static int UPDATE_TYPE_FORCE = 3;

    public final static int UPDATE_CONDITION_WIFIONLY = 1;
    public final static int UPDATE_CONDITION_ALLNET = 2;

    public AppUpdateResult() {
        super();
    }



}
