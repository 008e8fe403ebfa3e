/*
 * Response to ComicInfoListBody: a status code, a message, and each comic with its episodes.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class ComicInfoListResult extends ProtocolResult {
    public int ret;
    public String msg;

    public List<ComicInfo.ComicInfoWithEP> comi_list;
}
