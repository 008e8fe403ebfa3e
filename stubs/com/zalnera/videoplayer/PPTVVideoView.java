// Stand-in for the video player SDK's video surface (see PPTVSdkMgr): it stays black, as nothing is played.
package com.zalnera.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class PPTVVideoView extends SurfaceView {
    public PPTVVideoView(Context context) {
        super(context);
    }

    public PPTVVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTVVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
