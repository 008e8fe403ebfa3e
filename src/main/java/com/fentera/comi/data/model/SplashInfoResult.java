/*
 * Splash response: an update time and a list of splash entries. Each entry has an id, start and
 * end times, image and action URLs, a text color, a show time and a logo flag.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class SplashInfoResult extends ProtocolResult {
    public int ret;
    public String msg;
    public long update_time;

    public List<SplashInfoResult.SplashItem> splash_list;

    public static class SplashItem {
        public long splash_id;
        public long start_time;
        public long end_time;
        public String splash_url;
        public String splash_text_color;
        public String splash_action_url;
        public long splash_show_time;
        /**
         * Starts false unless assigned.
         */
        public boolean show_client_logo = false;
    }
}
