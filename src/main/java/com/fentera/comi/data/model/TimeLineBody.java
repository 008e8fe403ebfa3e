/*
 * Request body for timelines. addTimeLineListItem creates timeline_list on first use and appends a
 * timeline id with its update time; duplicates are kept. getBody hashes only the base signature
 * and a fixed key joined by ';' into sign, so the list entries do not enter the signature. The
 * object is then converted to JSON bytes.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;

public class TimeLineBody extends ProtocolBody {
    public List<TimeLineBody.TimeLineListItem> timeline_list;

    public void addTimeLineListItem(long timelineID, long updateTime) {
        if (timeline_list == null) {
            timeline_list = new ArrayList<TimeLineBody.TimeLineListItem>();
        }

        TimeLineBody.TimeLineListItem item = new TimeLineBody.TimeLineListItem();
        item.timeline_id = timelineID;
        item.update_time = updateTime;
        timeline_list.add(item);
    }

    @Override
    public byte[] getBody() {
        String unsignStr = getBaseSign() + ";" + "SIGN_KEY_PLACEHOLDER";
        sign = TextTool.md5(unsignStr);

        return ComiParser.toJsonBytes(this);
    }

    public static class TimeLineListItem {
        public long timeline_id;
        public long update_time;
    }
}
