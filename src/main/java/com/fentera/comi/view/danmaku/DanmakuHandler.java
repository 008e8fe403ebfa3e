/*
 * Handles numbered messages on the looper it is given and turns them into box operations. 100 adds
 * a comment, 101 starts the update thread, and 102 resets start times and then starts it. 104 ends
 * a seek and adds the paused time, 106 drops comments below the view, and 107 clears everything.
 * The update thread loops until stopped; while the box is ready and holds comments, it calls
 * drawAndWait, so each pass waits for one frame whose onDraw calls draw here.
 */
package com.fentera.comi.view.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DanmakuHandler extends Handler {

    private Context context = null;
    public final IDanmakuBox box;
    final IDanmakuView view;
    private Thread updateThread = null;

    public boolean stopped = false;

    boolean updating = false;
    public boolean visible = true;
    public boolean seeking = false;

    public long elapsed = 0L;
    /**
     * When the host paused the danmakus (seeking), 0 when not paused.
     */
    public long pauseTime = 0L;
    /**
     * Extra speed passed to each update; set by the view and reset to 0 by message 107.
     */
    float additionalSpeed = 0.0f;

    public DanmakuHandler(Looper looper, Context context, IDanmakuView view) {
        super(looper);
        this.context = context;
        this.view = view;
        this.box = new DanmakuBox(this.context);
    }

    final void draw(Canvas cas) {
        box.draw(cas, visible, seeking, additionalSpeed);
    }

    @Override
    public void handleMessage(Message msg) {
        new StringBuilder("handleMessage what = ").append(msg.what);
        Danmaku lineInfo;
        switch (msg.what) {
            case 100:
                if (msg.obj != null) {
                    lineInfo = (Danmaku) msg.obj;
                    box.add(lineInfo);
                    if (updating && updateThread == null) {
                        sendEmptyMessage(101);
                    }
                }
                break;
            case 102:
                long currentTime = System.currentTimeMillis();
                box.setStartTime(currentTime);
                sendEmptyMessage(101);
                break;
            case 106:
                box.removeBelowScreen();
                break;
            case 107:
                box.clear();
                // elapsed and additionalSpeed restart from zero along with the emptied box.
                elapsed = 0;
                additionalSpeed = 0.0f;
                break;
            case 101:
                if (updateThread == null) {
                    // Started at most once per handler, since nothing here resets updateThread.
                    updateThread = new Thread("SampleDanmakuUpdate") {
                        @Override
                        public void run() {
                            while (!stopped) {
                                if (box.isReady() && box.count() > 0) {
                                    view.drawAndWait();
                                }
                            }
                            updating = false;
                        }
                    };
                    updateThread.start();
                    updating = true;
                }
                break;
            case 104:
                // arg1 carries the paused milliseconds. Non-positive values are ignored, but
                // seeking still ends.
                if (msg.arg1 > 0) {
                    box.addPausedTime((long) msg.arg1);
                }
                seeking = false;
                break;
            default:
                break;
        }
    }
}
