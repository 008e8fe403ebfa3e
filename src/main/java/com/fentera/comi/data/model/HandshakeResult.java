/*
 * Parsed handshake reply: the image host, the protocol host and a second protocol host, the update
 * times of the data kinds the client caches, a blacklist switch and the quick danmaku sentences.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * Start-up handshake response: server hosts and the update times of the data the client caches.
 */
public class HandshakeResult extends ProtocolResult {
    public int ret;
    public String msg;

    public String base_img_host;
    public String base_protocol_host;
    public String base_protocol_bak;

    public long dbclear_update_time;
    public long splash_update_time;
    public long version_update_time;
    public long blacklist_update_time;
    public int blacklist_switch;

    public DanmakuQuickSentence danmaku_quick_sentence;

    /**
     * Quick danmaku sentences; kept as JSON in the cache under id 4.
     */
    public static class DanmakuQuickSentence {
        /**
         * The update time travels with the list, so the cached copy keeps its own date.
         */
        public long quick_danmaku_update_time;
        public List<DanmakuQuickItem> sentence_list;
    }

    public static class DanmakuQuickItem {
        /**
         * One ready-made danmaku sentence.
         */
        public String sentence;
    }
}
