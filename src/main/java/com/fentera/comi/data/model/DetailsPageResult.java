/*
 * Details page response: the comic, its ext info, its episodes, and the server's info and
 * episode-list update times.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class DetailsPageResult extends ProtocolResult {
    public int ret;
    public String msg;
    public ComicInfo comic_info;
    public ComicExtInfo comic_ext_info;
    public List<EpisodeInfo> ep_list;
    public long comic_info_update_time;
    public long ep_list_update_time;
}
