/*
 * Defines the request body for the server-side event reports and the payload classes it carries. A
 * body holds an event name and a typed params object. EventReportTask fills both and sends the
 * body, and getBody signs it and turns the whole object into bytes through ComiParser. The nested
 * classes are plain public-field holders marked ComiGsonDataBase, so each one can be placed in
 * params and serialized along with the body.
 */
package com.fentera.comi.support.stat;

import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.ComiGsonDataBase;
import com.fentera.comi.data.model.StatInfo;
import java.util.List;

/**
 * T is the payload type. It has no bound, so any object ComiParser can serialize may be placed in
 * params.
 */
public class EventReportBody<T> extends ProtocolBody {

    // 漫画阅读结果统计
    public static final String EVENT_NAME_READ_RESULT = "read_result";

    // 章节分享统计
    public static final String EVENT_NAME_COMIC_SHARE = "comic_share";

    // 漫画收藏记录（单个用户）
    public static final String EVENT_NAME_COMIC_FAVORITES = "favorites";

    /**
     * The event name is part of both the signed string and the serialized body, so it must be set
     * before getBody is called.
     */
    public String event_name;
    public T      params;

    @Override
    public byte[] getBody() {

        // The sign joins the base sign from ProtocolBody, the event name and a fixed key with
        // semicolons and hashes them with TextTool.md5. It is assigned before serialization so the
        // bytes below are built after the new value is in place.
        sign = TextTool.md5(getBaseSign() + ";" + event_name + ";" + "SIGN_KEY_PLACEHOLDER");

        return ComiParser.toBytes(this);
    }

    /**
     * One favorited comic. ccid may be null, because ComiStat leaves it unset for empty or local
     * ids.
     */
    public static class ParamFavoritesRecord implements ComiGsonDataBase {
        public String ccid;
        public long comic_id;
    }

    /**
     * Share payload. Titles and platform may be null, since ComiStat copies them without checks.
     */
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
        // the newer reader's fields: read_finish 1 finished, 2 not, 0 not set
        public static final int READ_FINISHED = 1;
        public static final int READ_UNFINISHED = 2;
        /**
         * ComiStat.reportReadResult never sets this field, so its reports carry 0.
         */
        public int   read_finish;
        public StatInfo stat_info;
    }

    public static class ParamFavorites implements ComiGsonDataBase {
        public List<EventReportBody.ParamFavoritesRecord> favor_list;
    }

    // payloads of the newer classes' reports

    public static final String EVENT_NAME_VIDEO_PLAY_END = "video_ep_played";

    /**
     * Payload sent under EVENT_NAME_VIDEO_PLAY_END, with played_time and duration passed as given.
     */
    public static class VideoPlayEpEnd implements ComiGsonDataBase {
        public long   anime_id;
        public long   ep_id;
        public String end_type;
        public String end_status;
        public long   played_time;
        public long   duration;
        /**
         * Filled in together with an error status.
         */
        public VideoPlayErrorInfo error_info;
    }

    public static class VideoPlayErrorInfo implements ComiGsonDataBase {
        public int error_code;
        public String rom_version;
        public String device_model;
    }

    public static class ReadRewardReceive implements ComiGsonDataBase {
        public long     reward_id;
    }

    /**
     * ACTION_DOWNLOAD and ACTION_INSTALLED are the values defined here for action, but the field
     * itself accepts any string.
     */
    public static class GameCenterAction implements ComiGsonDataBase {
        public static final String ACTION_DOWNLOAD = "download";
        public static final String ACTION_INSTALLED = "installed";

        public long            ct;
        public String          cctoken;
        public String          package_name;
        public int             version_code;
        public String          action;
        public String          event_sign;
    }

    /**
     * The constants give the values defined for gender, from and operate_type; the fields
     * themselves are free strings.
     */
    public static class LabelGuideOperation implements ComiGsonDataBase {
        public static final String MALE                             = "male";               //性别 男
        public static final String FEMALE                           = "female";             //性别 女
        public static final String FROM_BOOKCASE_FAVORITE           = "bookcase_fav";       //来源 书架页面
        public static final String FROM_STARTUP_TIP                 = "startup_tip";        //来源 启动流程中的弹框提示
        public static final String OPERATE_ENTER                    = "enter";              //操作 进入
        public static final String OPERATE_CLOSE                    = "close";              //操作 点击了关闭按钮

        public String               gender;
        public List<Long>           label_ids;
        public List<Long>           comic_ids;
        public String               from;
        public String               operate_type;

        /**
         * Returns null when the cache holds no entry or an empty string; otherwise the stored JSON
         * is parsed back into this class.
         */
        public static LabelGuideOperation queryFromDB() {
            LabelGuideOperation statInfo = null;
            String statString = ComiDB.getJsonString(10);
            if (!TextTool.isEmpty(statString)) {
                // Whatever ComiParser.fromJson returns, including null, is passed back as is.
                statInfo = ComiParser.fromJson(statString, LabelGuideOperation.class);
            }
            return statInfo;
        }
    }
}
