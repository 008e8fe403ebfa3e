/*
 * Data parsed from the frame list reply. ret and msg give the outcome, frame_list with effect_info
 * serves a comic episode, web_ep_data serves a web episode, and update_time dates the list for
 * later requests.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * Response to a frame list request: the frames and effects of a comic episode, or web_ep_data for
 * an episode that is shown as a web page. It is also the JSON kept in FrameData.
 */
public class FrameListResult extends ProtocolResult {
    public int ret;
    public String msg;

    public long update_time;
    public ExtendInfo extend_info;
    public List<FrameInfo> frame_list;
    public EpisodeEffectInfo effect_info;
    public WebEpData web_ep_data;

    /**
     * Episode details delivered with the frames: title, share url, total size and praise count.
     */
    public static class ExtendInfo {
        public String ep_title;
        public String ep_share_url;
        public long ep_total_size;
        public int ep_praise;
    }

    /**
     * Web episode: the page url and a script url to inject.
     */
    public static class WebEpData {
        public String source_url;
        public String inject_js_url;
    }
}
