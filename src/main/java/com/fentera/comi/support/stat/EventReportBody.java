package com.fentera.comi.support.stat;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.model.ComiGsonDataBase;
import java.util.List;

public class EventReportBody<T> extends ProtocolBody {

    // 漫画阅读结果统计
    public static final String EVENT_NAME_READ_RESULT = "read_result";

    // 章节分享统计
    public static final String EVENT_NAME_COMIC_SHARE = "comic_share";

    // 漫画收藏记录（单个用户）
    public static final String EVENT_NAME_COMIC_FAVORITES = "favorites";

    public String event_name;
    public T      params;

    @Override
    public byte[] getBody() {

        sign = TextTool.md5(getBaseSign() + ";" + event_name + ";" + "SIGN_KEY_PLACEHOLDER");

        return ComiParser.toBytes(this);
    }

    public static class ParamFavoritesRecord implements ComiGsonDataBase {
        public String ccid;
        public long comic_id;
    }

    public static class ParamComiShare implements ComiGsonDataBase {
        public long comic_id;
        public String comic_title;
        public long ep_id;
        public String ep_title;
        public String platform;
    }

    public static class ParamReadResult implements ComiGsonDataBase {
        public long  comic_id;
        public long  ep_id;
        public long  frame_id;   // frame_id,mark_position
        public int   mark_pos;
    }

    public static class ParamFavorites implements ComiGsonDataBase {
        public List<EventReportBody.ParamFavoritesRecord> favor_list;
    }
}
