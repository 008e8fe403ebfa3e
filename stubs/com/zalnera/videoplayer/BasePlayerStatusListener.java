// Stand-in for the video player SDK's status listener (the SDK cannot be had here; see PPTVSdkMgr): onStatus gets
// each new play state (PPTVSdkMgr.STATE_*), onError a playback error.
package com.zalnera.videoplayer;

public abstract class BasePlayerStatusListener {
    public void onStatus(int status) {
    }

    public void onError(int what, int extra) {
    }
}
