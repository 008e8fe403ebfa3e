package com.fentera.comi.support.stat;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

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
}
