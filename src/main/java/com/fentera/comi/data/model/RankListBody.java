/*
 * Request body for rank lists. addRankListItem creates rank_list on first use and appends a rank
 * id with its update time, without checking for duplicates. getBody hashes only the base signature
 * and a fixed key joined by ';', so the rank_list entries do not enter sign. The object is then
 * converted to JSON bytes.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;

public class RankListBody extends ProtocolBody {
    public List<RankListBody.RankListItem> rank_list;

    public void addRankListItem(long rankID, long updateTime) {
        if (rank_list == null) {
            rank_list = new ArrayList<RankListBody.RankListItem>();
        }

        RankListBody.RankListItem item = new RankListBody.RankListItem();
        item.rank_id = rankID;
        item.update_time = updateTime;
        rank_list.add(item);
    }

    @Override
    public byte[] getBody() {
        String unsignStr = getBaseSign()+ ";" + "SIGN_KEY_PLACEHOLDER";
        sign = TextTool.md5(unsignStr);

        return ComiParser.toJsonBytes(this);
    }

    public static class RankListItem {
        public long rank_id;
        public long update_time;
    }
}
