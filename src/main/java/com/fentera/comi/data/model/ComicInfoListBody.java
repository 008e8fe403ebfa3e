/*
 * Request body listing comics by id, each with its local info and episode-list update times;
 * getBody signs the body and serializes the whole object to JSON bytes.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;

public class ComicInfoListBody extends ProtocolBody {
    public List<ComicInfo.ComicInfoLite> comi_list;
    public int contain_ep_list;

    /**
     * Creates comi_list on first use and appends without checking for an existing entry with the
     * same comic_id.
     */
    public void addComicItem(long comic_id, long comic_info_update_time, long ep_list_update_time) {
        if (this.comi_list == null)
            this.comi_list = new ArrayList<>();

        ComicInfo.ComicInfoLite tmp = new ComicInfo.ComicInfoLite();
        tmp.comic_id = comic_id;
        tmp.comic_info_update_time = comic_info_update_time;
        tmp.ep_list_update_time = ep_list_update_time;
        this.comi_list.add(tmp);
    }

    @Override
    public byte[] getBody() {
        // The sign is set before serialization so that the JSON bytes carry the new value; it
        // covers only the base sign, not the listed comics.
        sign = TextTool.md5(getBaseSign() + ";SIGN_SALT");
        return ComiParser.toJsonBytes(this);
    }
}
