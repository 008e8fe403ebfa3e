/*
 * Collects playback statistics for one viewing session and turns them into a single report. Player
 * callbacks reach onPrepare with a status code, which starts, pauses and stops a set of DACWatch
 * timers and counts seeks and stalls; addSeekNum and onSeekComplete bracket each seek so that
 * buffering can be told apart. Public fields set by callers carry request timings and identifiers.
 * finishDac, reached on play finish, error or reset, copies everything into dacPlaybackInfo, hands
 * it to DACService and clears the session state, so a report is sent only if status 0 created
 * dacPlaybackInfo and init supplied a context.
 */
package com.zalnera.videoplayer.statistics;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zalnera.sdk.BipHelper;
import com.zalnera.videoplayer.BaseMediaPlayer;
import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.NetworkUtils;
import com.zalnera.videoplayer.utils.UnicomConfig;
import com.zalnera.videoplayer.utils.UtilMethod;

public class DACHelper {

    /**
     * Values callers can pass to setPhase; whichever one is current is copied to the report's
     * playStopPhase when finishDac builds it.
     */
    public static final int PHASE_INIT = 10;
    public static final int PHASE_DETAIL = 20;
    public static final int PHASE_BOXPLAY = 30;
    public static final int PHASE_M3U8SDK = 40;
    public static final int PHASE_PLAY = 60;
    public static final int PHASE_AD_FINISH = 50;

    /**
     * Threshold in elapsedRealtime milliseconds: a buffering spell longer than this counts as a
     * stall, and one that starts within this long after a seek completes is counted as seek
     * buffering.
     */
    public static final int BUFFER_BLOCK_TIME = 500;

    private int seekCount;
    private boolean playSucceed;

    public DacPlayBackInfo dacPlaybackInfo;
    private Context context;
    DownloadSpeedWatch speedWatch;

    private DACWatch viewVideoWatch;
    private DACWatch bufferWatch;
    private DACWatch seekBufferWatch;
    private DACWatch jumpUrlWatch;
    public DACWatch playerPrepareDacWatch;
    public DACWatch playStartDacWatch;
    /**
     * elapsedRealtime when the current buffering began; 0 when no buffering is in progress.
     */
    private long bufferStartTime;
    private int blockCount;
    /**
     * Nonzero only between addSeekNum and onSeekComplete, marking a seek in flight.
     */
    private long seekStartTime;
    /**
     * Time the last seek completed; set back to 0 when a new seek begins or the session is reset.
     */
    private long seekCompleteTime;
    /**
     * Whether the current or last buffering spell was put down to a seek; this decides whether its
     * end can count as a stall.
     */
    private boolean seekBuffer;

    public DACWatch uiInitDacWatch;
    public long uiInitDuration;
    public long requestDetailDuration;
    public long requestAdInfoDuration;
    public long downloadAdMaterialDuration;
    public long timeBetweenPlayAndStart;
    public long timeBetweenStartAndPrepared;
    public long displayAdDuration;

    public String pt;
    public String pp;
    public String ac;
    public String lh;
    public String f1;
    public String f2;
    public String g1;
    public String channelId;
    public String videoId;
    public String videoType;
    public String ft;
    public String bitrate;
    public String videoSecond;
    public String channelName;
    public String viewFrom;
    public String pw;
    public String ks;
    public boolean sdkruning;
    public String channelcatid;
    public DACParam dacParam;

    public String ph;   //服务端地址
    public String uh;     //用户地址

    /**
     * Int reason that resetAllDac passes to finishDac; set back to 1 by init, by prepare finish
     * and by every reset.
     */
    private int resetErrorCode = 1;

    private int phase; //当前位置
    /**
     * Text error code from onError, copied to the report's errorcode; kept apart from the int
     * reason passed to finishDac.
     */
    private String errorCode = "0";

    /**
     * Launch time in elapsedRealtime ms; when positive, the report's stopTime is the whole seconds
     * elapsed since it.
     */
    public long playLaunchTime; // ms

    private BaseMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new BufferingUpdateHandler(this);

    public DACHelper() {
    }

    public BaseMediaPlayer.OnBufferingUpdateListener getBufferingUpdateListener() {
        return bufferingUpdateListener;
    }

    public DACWatch getDacViewVideo() {
        return viewVideoWatch;
    }

    public int getPhase() {
        return phase;
    }

    /**
     * Marks a seek in flight by setting its start time and clearing the completion time, so
     * buffering that begins before onSeekComplete is treated as seek buffering.
     */
    public void addSeekNum() {
        seekStartTime = SystemClock.elapsedRealtime();
        seekCompleteTime = 0;
        seekCount++;
        LogUtils.debug("seekNum:" + seekCount);
    }

    /**
     * Clears the in-flight mark and records the completion time, which opens a BUFFER_BLOCK_TIME
     * window for putting buffering down to this seek.
     */
    public void onSeekComplete() {
        seekCompleteTime = SystemClock.elapsedRealtime();
        seekStartTime = 0;
    }

    public long getSeekBufferTime() {
        Log.e("tag-hw", "dacSeekBuffer =" + seekBufferWatch);
        // Returns 0 when no session has created the seek-buffer watch yet.
        return seekBufferWatch == null ? 0 : seekBufferWatch.getDurationNoStop();
    }

    public int getSeekCount() {
        return this.seekCount;
    }

    public boolean isSeekBuffer() {
        return this.seekBuffer;
    }

    /**
     * Must run before a report can be sent, since finishDac skips building one without a context;
     * counters and watches are left as they are.
     */
    public void init(Context ctx) {
        this.context = ctx;
        playSucceed = false;
        resetErrorCode = 1;
    }

    /**
     * Drops the context and any pending report info, so a later finishDac sends nothing and skips
     * the play-time update.
     */
    public void uninit() {
        context = null;
        dacPlaybackInfo = null;
    }

    public void setPhase(int phase) {
        LogUtils.error("~~~set phase-->" + phase);
        this.phase = phase;
    }

    /**
     * Dispatches on player status codes: 0 new start, 3 prepare start, 4 prepare finish, 5 play
     * finish, 7 stops the play-start watch, and the Android buffering start and end info codes
     * time buffering.
     */
    public void onPrepare(int what) {
        LogUtils.error("dacHelper.onPrepare: status=" + what + ", seekNum=" + seekCount + ", blockNum=" + blockCount);

        switch (what) {
            case 0:
                LogUtils.debug("STATUS_NEW_START");
                // A leftover report from the previous programme is flushed through resetAllDac
                // before the new session state is created; this also nulls the fields that the
                // following lines recreate.
                if (dacPlaybackInfo != null) {
                    resetAllDac();
                }
                speedWatch = new DownloadSpeedWatch();
                speedWatch.start();
                bufferWatch = new DACWatch();
                seekBufferWatch = new DACWatch();
                playerPrepareDacWatch = new DACWatch();
                playerPrepareDacWatch.start();

                playSucceed = false;
                // Without a context no report object is created, and finishDac will later skip
                // sending.
                if (context != null) {
                    dacPlaybackInfo = new DacPlayBackInfo(UtilMethod
                            .getDacBaseInfo(context));
                } else {
                    LogUtils.debug("新节目播放，但 VideoView 为空");
                }

                seekCount = 0;
                blockCount = 0;
                viewVideoWatch = null;
                break;
            case 3:
                LogUtils.debug("STATUS_PREPARE_START");
                // Re-prepare within the same programme: timers restart, but dacPlaybackInfo and
                // the seek and stall counts are kept.
                speedWatch = new DownloadSpeedWatch();
                speedWatch.start();
                bufferWatch = new DACWatch();
                seekBufferWatch = new DACWatch();
                playerPrepareDacWatch = new DACWatch();
                playerPrepareDacWatch.start();
                break;
            case 4:
                LogUtils.debug("STATUS_PREPARE_FINISH");
                playSucceed = true;
                if (playerPrepareDacWatch != null) {
                    playerPrepareDacWatch.stop(true);
                    // Prepare time is rounded to seconds here: a watch duration of 2600 gives 2.6,
                    // which rounds to 3.
                    timeBetweenStartAndPrepared = Math.round(playerPrepareDacWatch.getDuration() / 1000f);
                    playerPrepareDacWatch = null;
                }
                // The viewing watch is created once per programme, so repeated prepares keep
                // adding into the same one.
                if (viewVideoWatch == null) {
                    viewVideoWatch = new DACWatch();
                }
                resetErrorCode = 1;
                break;
            case 5:
                LogUtils.debug("STATUS_PLAY_FINISH");
                finishDac(0);
                break;
            case 7:
                if (playStartDacWatch != null) {
                    playStartDacWatch.stop(true);
                    // Stored unscaled; the report logs this value in ms.
                    timeBetweenPlayAndStart = playStartDacWatch.getDuration();
                    playStartDacWatch = null;
                }
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.e("tag-hw", "STATUS_BUFFER_START");
                // Buffer Start
                bufferStartTime = SystemClock.elapsedRealtime();
                if (bufferWatch != null) {
                    bufferWatch.start();
                }

                seekBuffer = false;
                Log.e("tag-hw", "STATUS_BUFFER_START dacSeekBuffer =" + seekBufferWatch
                        + " ,seekStartTime =" + seekStartTime
                        + " ,bufferStartTime =" + bufferStartTime
                        + " ,seekCompleteTime + 3000 =" + seekCompleteTime + "3000");
                // Counts as seek buffering if a seek is still in flight, or if buffering starts
                // less than BUFFER_BLOCK_TIME after the last seek completed: completion at 10,000
                // and buffering at 10,300 give 10,300 < 10,500. With seekCompleteTime at 0, the
                // second test holds only while elapsedRealtime is below 500.
                if (seekStartTime > 0 || bufferStartTime < seekCompleteTime + BUFFER_BLOCK_TIME) {
                    // seek引起的缓冲
                    seekBuffer = true;
                    if (seekBufferWatch != null) {
                        seekBufferWatch.start();
                        Log.e("tag-hw", "dacSeekBuffer.start()");
                    }
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.e("tag-hw", "STATUS_BUFFER_END");
                // Both watches are paused rather than stopped, so later spells add to the same
                // totals.
                if (bufferWatch != null) {
                    bufferWatch.pause();
                }
                Log.e("tag-hw", "STATUS_BUFFER_END dacSeekBuffer =" + seekBufferWatch);
                if (seekBufferWatch != null) {
                    seekBufferWatch.pause();
                    Log.e("tag-hw", "dacSeekBuffer.pause()");
                }
                // Only buffering not caused by a seek can count as a stall: a start at 20,000 and
                // an end at 20,800 give 800 > 500, so blockCount rises by one.
                if (bufferStartTime > 0 && !seekBuffer) {
                    // 缓冲时长超出阀值
                    long bufferTime = SystemClock.elapsedRealtime() - bufferStartTime;
                    if (bufferTime > BUFFER_BLOCK_TIME) {
                        blockCount++;
                        if (seekBufferWatch != null) {
                            seekBufferWatch.getDurationNoStop();
                        }
                    }
                }
                // Cleared so that a buffering end with no matching start is not counted.
                bufferStartTime = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Error path: the text code is kept for the report, and finishDac runs with reason 2.
     */
    public void onError(String errorCode) {
        this.errorCode = errorCode;
        finishDac(2);
    }

    public void resetAllDac() {
        finishDac(resetErrorCode);
    }

    /**
     * The int parameter shadows the String field errorCode: the int becomes the report's play
     * error code and the field its errorcode text. Only reason 0 stops most watches as succeeded.
     */
    private void finishDac(int errorCode) {
        LogUtils.debug("errorCode:" + errorCode);

        if(playerPrepareDacWatch != null){
            playerPrepareDacWatch.stop(errorCode == 0);
            // Integer division runs before rounding here, so a duration of 2600 gives 2.
            timeBetweenStartAndPrepared = Math.round(playerPrepareDacWatch.getDuration() / 1000L);
            playerPrepareDacWatch = null;
        }
        if (speedWatch != null) {
            speedWatch.stop(errorCode == 0);
        }
        if (bufferWatch != null) {
            bufferWatch.stop(errorCode == 0);
        }
        if (seekBufferWatch != null) {
            // The seek-buffer watch is always stopped as succeeded, whatever the reason.
            seekBufferWatch.stop(true);
            Log.e("tag-hw", "dacSeekBuffer.stop(true)");
        }
        if (viewVideoWatch != null) {
            viewVideoWatch.stop(errorCode == 0);
        }

        if (context == null) {
            LogUtils.debug("统计DAC，但是PPTVVideoView为空！");
        }
        try {
            // Set before the null checks, so it changes even when no report is built; the reset
            // below sets it to 5.
            pp = "2";
            if (dacPlaybackInfo != null) {
                if (viewVideoWatch == null) {
                    LogUtils.debug("dacViewVideo == null，还未播放起来");
                }
                DacPlayBackInfo dac = dacPlaybackInfo;
                if (context != null) {
                    if (viewVideoWatch != null) {
                        // Viewing time goes into the report in whole seconds, or 0 if playback
                        // never reached prepare finish.
                        dac.setVideoviewTime((int) (viewVideoWatch.getDuration() / 1000));
                    } else {
                        dac.setVideoviewTime(0);
                    }
                    LogUtils.debug("观看时长：" + dac.getVideoviewTime() + "s");
                    dac.setSeekNum(seekCount);
                    dac.setStartuptimeVideoplay(timeBetweenStartAndPrepared);
                    LogUtils.debug("播放启动时长：" + timeBetweenStartAndPrepared + "s");
                    dac.setSucceedVideoPlay(playSucceed);
                    LogUtils.debug("播放是否成功：" + playSucceed);
                    if (jumpUrlWatch != null) {
                        dac.setTimeJumpVideoUrl((int) jumpUrlWatch.getDuration());
                        LogUtils.debug("跳转中心时长：" + (int) jumpUrlWatch.getDuration() + "ms");
                        dac.setSucceedJumpVideoUrl(jumpUrlWatch.isSucceed() ? "1" : "0");
                        LogUtils.debug("跳转中心是否成功：" + jumpUrlWatch.isSucceed());
                    }
                    dac.setErrorCodeVideoPlay(errorCode);
                    // Skipped when no launch time was set, which leaves stopTime untouched.
                    if(playLaunchTime > 0) {
                        dac.stopTime = (SystemClock.elapsedRealtime() - playLaunchTime) / 1000;
                    }
                    dac.playStopPhase = phase;
                    dac.errorcode = this.errorCode;
                    LogUtils.debug("播放停止原因:" + errorCode);
                    if (bufferWatch != null) {
                        dac.setBufferTime((int) bufferWatch.getDuration() / 1000);
                        dac.bufferNum = bufferWatch.num;
                    }
                    dac.q = blockCount;
                    if (seekBufferWatch != null) {
                        dac.seekBufferTime = (int) (seekBufferWatch.getDuration() / 1000);
                    }
                    if (speedWatch != null) {
                        dac.setAverageDownloadSpeed(speedWatch.getAverageSpeed());
                    }
                    // The data type stays unset on networks that are neither Wi-Fi nor mobile.
                    if (NetworkUtils.isWifiNetwork(context)) {
                        dac.setDataType("0");
                    } else if (NetworkUtils.isMobileNetwork(context)) {
                        dac.setDataType("1");
                    }
                    dac.setVvid(BipHelper.s_vvid);
                    dac.pt = pt;
                    dac.pp = pp;
                    dac.ac = ac;
                    dac.lh = lh;
                    dac.f1 = f1;
                    dac.f2 = f2;
                    dac.g1 = g1;
                    dac.channelId = channelId;
                    dac.videoId = videoId;
                    dac.videoType = videoType;
                    dac.ft = ft;
                    dac.bitrate = bitrate;
                    dac.videoSecond = videoSecond;
                    dac.channelName = channelName;
                    dac.viewFrom = viewFrom;
                    dac.pw = pw;
                    dac.pk = sdkruning?"1":"0";
                    dac.pd = sdkruning?UtilMethod.getPPBoxVersion(context):null;
                    dac.uiInitDuration = this.uiInitDuration;
                    dac.requestDetailDuration = this.requestDetailDuration;
                    dac.requestAdInfoDuration = this.requestAdInfoDuration;
                    dac.downloadAdMaterialDuration = this.downloadAdMaterialDuration;
                    dac.displayAdDuration = this.displayAdDuration;
                    // If status 7 never arrived, the play-start watch is still live, so its
                    // current duration is used in place of the stored value.
                    if(playStartDacWatch != null){
                        dac.timeBetweenPlayAndStart = playStartDacWatch.getDuration();
                        playStartDacWatch = null;
                    }else{
                        dac.timeBetweenPlayAndStart = this.timeBetweenPlayAndStart;
                    }
                    LogUtils.debug("DAC UI Init Duration: " + dac.uiInitDuration + "(ms)");
                    LogUtils.debug("DAC Detail Request Duration: " + dac.requestDetailDuration + "(ms)");
                    LogUtils.debug("DAC Play Request Duration: " + (jumpUrlWatch != null ? jumpUrlWatch.getDuration() : 0) + "(ms)");
                    LogUtils.debug("DAC AD Info Request Duration: " + dac.requestAdInfoDuration + "(ms)");
                    LogUtils.debug("DAC AD Material Download Duration: " + dac.downloadAdMaterialDuration + "(ms)");
                    LogUtils.debug("DAC AD Display Duration: " + dac.displayAdDuration + "(s)");
                    LogUtils.debug("DAC timeBetweenPlayAndPrepared Duration: " + timeBetweenStartAndPrepared + "(s)");
                    LogUtils.debug("DAC timeBetweenPlayAndStart Duration: " + dac.timeBetweenPlayAndStart + "(ms)");

                    // Only on mobile networks; an empty number gives r1 = 0 and leaves r2 unset.
                    if (NetworkUtils.isMobileNetwork(context)) {
                        String number = UnicomConfig.getUnicomNumber(context);
                        if (TextUtils.isEmpty(number)) {
                            dac.r1 = "0";
                        } else {
                            dac.r1 = UnicomConfig.getUnicomNumberChannel(context);
                            dac.r2 = number;
                        }
                        dac.r3 = "0";
                        dac.r4 = "0";
                    }
                    dac.serverAddrass = ph;
                    dac.userAddrass = uh;
                    // Handed to DACService, whose sendRequest starts a new thread for it.
                    DACService.get(context).sendRequest(dac);
                } else {
                    LogUtils.debug("统计DAC，但是channelVideoView为空！");
                }
            } else {
                LogUtils.debug("dacPlaybackInfo == null");
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        // Checked before dacPlaybackInfo is cleared below, so play time is added only for a
        // session that had a report object and reached prepare finish.
        if ((viewVideoWatch != null) && (dacPlaybackInfo != null)) {
            LogUtils.debug("dacViewVideo不为空");
            UtilMethod.addPlayTime(context, viewVideoWatch.getDuration());
        } else {
            LogUtils.debug("dacViewVideo为空");
        }

        // Reset for the next programme. requestDetailDuration and the string identifiers other
        // than pt, pp and ac are not cleared, so they carry into the next report unless
        // overwritten.
        dacPlaybackInfo = null;
        pt = "0";
        pp = "5";
        ac = "";
        seekCount = 0;
        blockCount = 0;
        seekStartTime = 0;
        seekCompleteTime = 0;
        playSucceed = false;
        bufferWatch = null;
        seekBufferWatch = null;
        speedWatch = null;
        viewVideoWatch = null;
        resetErrorCode = 1;
        jumpUrlWatch = null;
        playerPrepareDacWatch = null;
        playStartDacWatch = null;
        uiInitDacWatch = null;

        uiInitDuration = 0;
        requestAdInfoDuration = 0;
        downloadAdMaterialDuration = 0;
        displayAdDuration = 0;
        timeBetweenStartAndPrepared = 0;
        timeBetweenPlayAndStart = 0;
        playLaunchTime = 0; // ms
        this.errorCode = "0";
        phase = 0;
        sdkruning = false;
    }

    /**
     * Supplies the watch whose duration and success flag go into the report; it is cleared at
     * every finishDac.
     */
    public void setDacJumpUrl(DACWatch watch) {
        this.jumpUrlWatch = watch;
    }

    /**
     * Each progress callback lets speedWatch take a sample, and its average later goes into the
     * report.
     */
    public void onProgressChange(int progress) {
        if (speedWatch != null) {
            speedWatch.update();
        }
    }

}
