/*
 * Static helpers only. Player actions go to Analytics as player_action events, and reportExit
 * fills a video-play-end body and submits it to ComiTaskExecutor as an EventReportTask.
 */
package com.fentera.player.stat;

import android.os.Build;

import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.support.stat.EventReportBody;
import com.fentera.comi.support.stat.EventReportTask;
import com.fentera.comi.task.ComiTaskExecutor;

/**
 * The player's actions (analytics events) and, when an episode is left, how far it was played
 * (an event report to the server).
 */
public class PlayerLogger {

    private PlayerLogger() {
    }

    public static void logEvent(String action) {
        Analytics.report("player_action", "action", action);
    }

    /** Reports the episode left (endType "exit" or "change_ep"); a numeric error is sent with it. */
    public static void reportExit(long animeId, long epId, String endType, Object status, long playedTime,
                                  long duration, Object error) {
        EventReportBody.VideoPlayEpEnd end = new EventReportBody.VideoPlayEpEnd();
        end.anime_id = animeId;
        end.ep_id = epId;
        end.end_type = endType;
        // A null status stays null instead of becoming the text null that String.valueOf would
        // give.
        end.end_status = status != null ? String.valueOf(status) : null;
        end.played_time = playedTime;
        end.duration = duration;
        // Only an Integer error adds error_info, holding the code plus Build.DISPLAY and
        // Build.MODEL; a null error or any other type sends none.
        if (error instanceof Integer) {
            end.error_info = new EventReportBody.VideoPlayErrorInfo();
            end.error_info.error_code = (Integer) error;
            end.error_info.rom_version = Build.DISPLAY;
            end.error_info.device_model = Build.MODEL;
        }
        ComiTaskExecutor.getInstance().submit(
                new EventReportTask<>(EventReportBody.EVENT_NAME_VIDEO_PLAY_END, end));
    }
}
