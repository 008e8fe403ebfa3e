/*
 * Vibrates the device once when the effect is triggered. The first draw in STARTED state vibrates
 * for effectInfo.duration milliseconds. It then posts a task that sets ENDED after the same delay,
 * and the vibrated flag blocks any repeat for this instance.
 */
package com.fentera.comi.view.reader;

import android.app.Service;
import android.graphics.Canvas;
import android.os.Vibrator;

import com.fentera.comi.data.model.FrameEffectInfo;

public class CoolVibrate extends CoolEffectBase {

    private boolean vibrated = false;
    public static CoolVibrate create(FrameEffectInfo effectInfo) {
        CoolVibrate vibrate = new CoolVibrate();
        vibrate.effectInfo = effectInfo;
        return vibrate;
    }
    @Override
    public final void draw(final CoolEffectView coolEffectView, Canvas canvas, int visibleHeight) {
        boolean triggered = isTriggered( coolEffectView.readController, visibleHeight );
        if ( triggered && state == EFFECT_STATE_NONE) {
            setState(EFFECT_STATE_STARTED);
        }
        if ( state == EFFECT_STATE_STARTED ) {
            if ( !vibrated ) {
                new StringBuilder( "vibrate : " ).append( effectInfo.duration );
                vibrated = true;
                ((Vibrator)coolEffectView.context.getSystemService(Service.VIBRATOR_SERVICE)).vibrate( effectInfo.duration );
                // The state stays STARTED for the whole vibration and becomes ENDED only when this
                // delayed task runs on readerView.
                coolEffectView.readController.readerView.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        setState( EFFECT_STATE_ENDED );
                    }
                }, effectInfo.duration );
            }
        }
    }
}
