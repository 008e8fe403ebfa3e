/*
 * Asks the server whether an episode hides an easter-egg reward and passes the answer to a
 * callback. launch fills in the comic id, episode id, password and callback and submits the task
 * to the shared executor. doWork posts the request and keeps the reply in rewardResult only if it
 * can be displayed, then sends one event. onEvent reports true with that reply only when it was
 * kept and its ret is 0, and false with null otherwise. reportRewardReceive separately submits a
 * statistics event when a reward is claimed.
 */
package com.fentera.comi.task.business;

import android.text.TextUtils;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.support.stat.EventReportBody;
import com.fentera.comi.support.stat.EventReportTask;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

/**
 * 彩蛋奖励Task
 */
public final class EggRewardTask extends ComiTaskBase {

    /**
     * Request body identifying the episode being read, plus the reading password.
     */
    public static class EggRewardBody extends ProtocolBody {
        public long     comic_id;
        public long     ep_id;

        // 看漫画密码
        public String   ccpwd;

        @Override
        public byte[] getBody() {
            // Unlike the author page, the sign covers only the base sign and a fixed suffix, e.g.
            // base sign "abc" gives the digest of "abc;fentera". It is assigned before
            // serialisation so the JSON includes it.
            sign = TextTool.md5(getBaseSign() +
                    ";" +
                    "fentera");

            return ComiParser.toJsonBytes(this);
        }
    }

    /**
     * Server reply describing the reward and how to draw it; only embed and float rewards that are
     * prized or already received get past doWork.
     */
    public static class EggRewardResult extends ProtocolResult {
        public static final String  TYPE_READ_EMBED = "read_embed"; // embed方式
        public static final String  TYPE_READ_FLOAT = "read_float"; // 悬浮窗

        public static final int     REWARD_STATUS_NOT_PRIZE = 0; // 未中奖
        public static final int     REWARD_STATUS_PRIZED    = 1; // 已中奖
        public static final int     REWARD_STATUS_RECEIVED  = 2; // 已被领走

        public int    ret;
        public String msg;

        // 标识ID, 根据此ID回传领取记录
        public int    reward_id;

        // 奖品URL, 点击奖品的链接地址
        public String reward_url;

        // 主图片数组
        public List<String>   normal_imgs;

        // 主图片切换间隔
        public int    normal_imgs_interval;

        // 图片宽度
        public int    img_width;

        // 图片高度
        public int    img_height;

        // 按下图片
        public String pressed_img;

        // 领取文案
        public String reward_txt;

        // 领取后文案图片
        public String reward_img;

        // 奖品类型, 用于显示方式
        public String reward_type;

        // 领奖状态, 0:未中奖,1:已中奖,2:已领取
        public int reward_status;

        // embed类型的位置
        public int embed_x;
        public int embed_y;

        // float类型的位置
        public float float_screen_x;    // 起始X位置
        public float float_screen_y;    // 起始Y位置
        public int float_when_y;        // 控制折返点

    }

    /**
     * isPrized is true only together with a non-null result; on false the result is always null.
     */
    public interface EggRewardCallback {
        void onResult(boolean isPrized, EggRewardResult result);
    }

    private long    comicId;
    private long    epId;
    private String  ccPassword;

    private EggRewardCallback callback;

    /**
     * The only way in the class to set the private callback and ids; the task then runs on the
     * shared ComiTaskExecutor.
     */
    public static void launch(long comicId, long epId, String ccPassword, EggRewardCallback callback) {
        EggRewardTask   eggRewardTask   = new EggRewardTask();

        eggRewardTask.comicId           = comicId;
        eggRewardTask.epId              = epId;
        eggRewardTask.ccPassword        = ccPassword;
        eggRewardTask.callback          = callback;

        ComiTaskExecutor.getInstance().submit(eggRewardTask);
    }

    /**
     * 奖励领取操作上报
     * @param reward_id 奖励ID
     */
    public static void reportRewardReceive(long reward_id) {
        // Runs independently of any EggRewardTask instance, as its own EventReportTask tagged
        // "read_reward_receive".
        EventReportBody.ReadRewardReceive rrrBody = new EventReportBody.ReadRewardReceive();
        rrrBody.reward_id   = reward_id;

        EventReportTask<EventReportBody.ReadRewardReceive> stat = new EventReportTask<>("read_reward_receive", rrrBody);
        ComiTaskExecutor.getInstance().submit(stat);
    }

    @Override
    protected final void doWork() {
        // 调用彩蛋获取接口
        EggRewardBody body = new EggRewardBody();
        body.comic_id   = comicId;
        body.ep_id      = epId;
        body.ccpwd      = ccPassword;

        // Stays null when the request throws, so nothing is kept and the callback gets false.
        EggRewardResult reward = null;

        ProtocolRequest.Builder<EggRewardResult> builder = new ProtocolRequest.Builder<>(Configs.getEggRewardUrl(), EggRewardResult.class);
        builder.method = 1;
        builder.body = body;
        ProtocolRequest request = builder.build();

        try {
            reward = (EggRewardResult) performVolley(request).result;
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        // 过滤一些错误或未中奖的情况
        if (null != reward) {
            // A reply is kept only if it has a reward URL, at least one main image, a supported
            // display type and a status of prized or received. For example, status 2 with
            // "read_float" passes, while status 0, or the type "banner", is dropped.
            if (!TextTool.isEmpty(reward.reward_url)
                && null != reward.normal_imgs && reward.normal_imgs.size() > 0
                // 只支持embed和float两种方式
                && (TextUtils.equals(reward.reward_type, EggRewardResult.TYPE_READ_EMBED) || TextUtils.equals(reward.reward_type, EggRewardResult.TYPE_READ_FLOAT))
                && (reward.reward_status == EggRewardResult.REWARD_STATUS_RECEIVED || reward.reward_status == EggRewardResult.REWARD_STATUS_PRIZED))
            {
                rewardResult = reward;
            }
        }

        // Any message code would do: onTaskMessage ignores msg.type and handles every message as
        // completion.
        sendEvent(499); // 完成
    }

    /**
     * Set only by doWork when the display checks pass, and read by onEvent; null means there is no
     * reward to show.
     */
    private EggRewardResult rewardResult;

    @Override
    protected final void onEvent(ComiTaskEvent msg) {
        // Without a callback nothing is reported, and the fetched result is simply discarded.
        if (null == callback || null == msg)
            return;

        // ret is checked here rather than in doWork's filter, so a displayable reply with a
        // nonzero ret is still reported as no prize.
        if (null != rewardResult && rewardResult.ret == 0) {
            callback.onResult(true, rewardResult);
        } else {
            callback.onResult(false, null);
        }
    }
}
