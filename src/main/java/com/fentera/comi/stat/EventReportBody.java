/*
 * Builds the request body for one analytics event: an event name plus a typed params object, sent
 * as JSON together with a sign. getBody computes the sign from the base sign and the event name,
 * then serializes the whole object. The nested classes are the params shapes used for the
 * different events, and their constants are the allowed values for some of their string and int
 * fields. LabelGuideOperation can also be rebuilt from a JSON string held in DataCache.
 */
package com.fentera.comi.stat;

import com.fentera.comi.d.JsonUtils;
import com.fentera.comi.d.StringUtils;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.task.a.BaseRequestBody;

import java.util.List;

public class EventReportBody<T> extends BaseRequestBody {

    /**
     * Each of these strings is sent as event_name and is also part of the sign.
     */
    public static final String EVENT_NAME_LABEL_GUIDE_OPERATION     = "userlabel_guide";    //标签引导点击操作
    public static final String EVENT_NAME_KUBI_CHARGE               = "kubi_charge";        //Kubi充值
    public static final String EVENT_NAME_VIP_PAID                  = "vip_paid";           //开通vip
    public static final String EVENT_NAME_DOWNLOAD_USE              = "download_use";       //下载使用
    public static final String EVENT_NAME_COMIC_SHARE               = "comic_share";        //作品分享统计
    public static final String EVENT_NAME_GAME_PACKAGE              = "game_package";       //游戏平台包名
    public static final String EVENT_NAME_READ_RESULT               = "read_result";        //阅读结果统计
    public static final String EVENT_NAME_EGG_REWARD_RECEIVE        = "read_reward_receive";//阅读彩蛋奖励领取
    public static final String EVENT_NAME_VIDEO_PLAY_END            = "video_ep_played";        //断点时长




    /**
     * Must be set before getBody runs, because getBody puts it into the sign.
     */
    public String       event_name;
    /**
     * Serialized as a nested JSON object under "params". Nothing here checks that its type fits
     * event_name.
     */
    public T            params;


    @Override
    public byte[] getBody() {
        // The sign is assigned before toJson so the serialized JSON carries the new value. Its
        // input is the base sign, the event name and a fixed suffix, joined with ";". A null
        // event_name becomes the text "null" under Java string concatenation.
        sign = StringUtils.buildSign(getBaseSign() + ";" + event_name + ";fentera");
        return JsonUtils.toJson(this);
    }




    /**
     * end_type takes one of the END_TYPE_* values and end_status one of the END_STATUS_* values.
     */
    public static class VideoPlayEpEnd implements IUnProguardComi {
        public static final String END_TYPE_PAGE_EXIT                 = "exit";
        public static final String END_TYPE_CHANGE_EP                 = "change_ep";

        public static final String END_STATUS_ADLOADING             = "start_loading";
        public static final String END_STATUS_AD                    = "ad";
        public static final String END_STATUS_PLAYING               = "playing";
        public static final String END_STATUS_ERROR                 = "error";

        public long   anime_id;
        public long   ep_id;
        public String end_type;
        public String end_status;
        public long   played_time;
        public long   duration;
        /**
         * Serialized as a nested object holding the error code and device details.
         */
        public VideoPlayErrorInfo error_info;
    }




    public static class VideoPlayErrorInfo implements IUnProguardComi {
        public int error_code;
        public String rom_version;
        public String device_model;
    }



    public static class ReadRewardReceive implements IUnProguardComi {
        public long     reward_id;
    }




    /**
     * action takes ACTION_DOWNLOAD or ACTION_INSTALLED.
     */
    public static class GameCenterAction implements IUnProguardComi {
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
     * gender, from and operate_type take the matching constants below. label_ids and comic_ids are
     * serialized as JSON arrays.
     */
    public static class LabelGuideOperation implements IUnProguardComi {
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
         * Reads the string stored under cache key 10. It returns null when that string is null or
         * empty; otherwise it returns whatever JsonUtils parses from it.
         */
        public static LabelGuideOperation queryFromDB() {
            LabelGuideOperation statInfo = null;
            String statString = DataCache.get(10);
            if (!StringUtils.isEmpty(statString)) {
                statInfo = JsonUtils.fromJson(statString, LabelGuideOperation.class);
            }
            return statInfo;
        }
    }




    public static class ParamKubiCharge implements IUnProguardComi {
        /**
         * charge_type takes one of these five codes, 0 to 4.
         */
        public static final int CHARGE_TYPE_MINE                = 0;        //用户自己充值，非购买使用
        public static final int CHARGE_TYPE_COMIC               = 1;        //充值为了购买付费漫画
        public static final int CHARGE_TYPE_POST_BUY            = 2;        //充值为了购买付费帖子
        public static final int CHARGE_TYPE_POST_REWARD         = 3;        //充值为了打赏大触
        public static final int CHARGE_TYPE_THEME               = 4;        //充值为了购买主题


        public int      charge_type;
        public String   card_id;
        public String   source_info;
    }




    public static class ParamVipPaid implements IUnProguardComi {
        public long     comic_id;
        public long     ep_id;
    }




    public static class ParamDownloadUse implements IUnProguardComi {
        public long     comic_id;
        public int      ep_count;
        public String   from;
    }




    public static class ParamComiShare implements IUnProguardComi {
        public String platform;
        public long   comic_id;
        public long   ep_id;
        public String comic_title;
        public String ep_title;
    }



    public static class ParamReadResult implements IUnProguardComi {
        /**
         * read_finish takes READ_FINISHED (1) or READ_UNFINISHED (2).
         */
        public static final int READ_FINISHED = 1;
        public static final int READ_UNFINISHED = 2;

        public long comic_id;
        public long ep_id;
        public long frame_id;
        public int  read_finish;
        public StatInfo stat_info;


    }
}
