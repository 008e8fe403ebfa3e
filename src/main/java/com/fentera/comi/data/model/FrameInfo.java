/*
 * Holds a frame's server url and size plus the display size the client computes. The copy
 * constructor and compareTo let lists of frames be cloned and sorted.
 */
package com.fentera.comi.data.model;

/**
 * One frame (page image) of an episode, as listed in FrameListResult.frame_list. The fixed sizes
 * are not in the protocol: they are the display size worked out on the client.
 */
public class FrameInfo implements Comparable<FrameInfo> {
    public long frame_id;
    public String frame_url;
    public int frame_width;
    public int frame_height;

    public int fixed_frame_width;
    public int fixed_frame_height;

    public FrameInfo() {
    }

    /**
     * A null source gives a frame with zero sizes and a null url.
     */
    public FrameInfo(FrameInfo from) {
        if (from != null) {
            this.frame_id = from.frame_id;
            this.frame_url = from.frame_url;
            this.frame_width = from.frame_width;
            this.frame_height = from.frame_height;
            this.fixed_frame_width = from.fixed_frame_width;
            this.fixed_frame_height = from.fixed_frame_height;
        }
    }

    /**
     * Frames are shown in frame_id order.
     */
    @Override
    public int compareTo(FrameInfo another) {
        // Ids are compared rather than subtracted, so large longs cannot overflow. Equal ids
        // compare as 0.
        return frame_id < another.frame_id ? -1 : (frame_id == another.frame_id ? 0 : 1);
    }
}
