/*
 * Reply fields filled from JSON: ret and msg as the server sends them, and ep_ext_list with one
 * lite record per episode.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * Response to ExtInfoObtainBody: one entry per episode of the comic.
 */
public class ExtInfoObtainResult extends ProtocolResult {
    public int ret;
    public String msg;

    public List<EpisodeExtInfo.EpisodeExtendInfoLite> ep_ext_list;
}
