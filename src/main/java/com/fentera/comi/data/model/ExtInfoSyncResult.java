/*
 * Data holder for the reply to an extension info sync, carrying the outcome code with its message
 * and the returned episode extension entries.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * Response to ExtInfoSyncBody; ret 0 is success, ep_ext_list is filled for operate 2.
 */
public class ExtInfoSyncResult extends ProtocolResult {
    public int ret;
    public String msg;

    public List<EpisodeExtInfo.EpisodeExtendInfoLite> ep_ext_list;
}
