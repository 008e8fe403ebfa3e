// Stand-in for the video player SDK's facade (the streaming SDK cannot be had here): the player plays nothing.
// play() reports STATE_PREPARING, then, as no stream can be opened, an error (ERROR_CANNOT_PLAY) and STATE_STOPPED;
// stop() reports STATE_STOPPED. Reports reach the listener on the main thread. There is no stream, so no
// resolution (ft) list, no duration and no play time.
package com.zalnera.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zalnera.videoplayer.BasePlayerStatusListener;
import com.zalnera.videoplayer.PPTVVideoView;

import java.util.ArrayList;
import java.util.List;

public class PPTVSdkMgr {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_STOPPED = 5;
    public static final int ERROR_CANNOT_PLAY = 1;

    private static final PPTVSdkMgr INSTANCE = new PPTVSdkMgr();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BasePlayerStatusListener listener;
    private PPTVVideoView videoView;
    private int state = STATE_IDLE;

    public static PPTVSdkMgr getInstance() {
        return INSTANCE;
    }

    public void initVideoView(Context context, PPTVVideoView videoView, View adView) {
        this.videoView = videoView;
    }

    public void unInitVideoView() {
        videoView = null;
        state = STATE_IDLE;
    }

    public void setOnPlayerStatusListener(BasePlayerStatusListener listener) {
        this.listener = listener;
    }

    public boolean play(Context context, String param) {
        report(STATE_PREPARING, 0);
        report(STATE_STOPPED, ERROR_CANNOT_PLAY);
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop(boolean stop) {
        report(STATE_STOPPED, 0);
    }

    public void seek(int position) {
    }

    public void changeFt(int ft) {
    }

    public List<Integer> getFtList() {
        return new ArrayList<>();
    }

    public int getPlayState() {
        return state;
    }

    public long getDuration() {
        return 0;
    }

    public long getRelTime() {
        return 0;
    }

    private void report(final int newState, final int error) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                BasePlayerStatusListener target = listener;
                if (target == null) {
                    return;
                }
                if (error != 0) {
                    target.onError(error, 0);
                }
                target.onStatus(newState);
            }
        });
    }
}
