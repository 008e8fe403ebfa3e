/*
 * Plays a sound effect attached to a reader frame. create registers a non-image download request
 * for the sound under the cache directory, keyed by the packed frame and effect ids. If the music
 * stream is muted, create also raises it to half of its maximum. Once the effect is triggered and
 * the file is ready, draw pauses or stops other players, may set its own volume, and plays the
 * file with this object as completion listener. onCompletion either replays the file or ends the
 * effect, restores the volume and resumes paused players.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.FrameEffectInfo;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.SoundPlayer;
import com.fentera.comi.toolbox.SoundPlayer.PlayerHolder;
import com.fentera.comi.toolbox.TextTool;

public class CoolSound extends CoolEffectBase implements  MediaPlayer.OnCompletionListener {

    public CoolFrame.NonImageRequestHolder      request;
    /**
     * completedLoops counts finished plays for the loop limit. A savedVolume of -1 means draw
     * never changed the volume, so onCompletion has nothing to restore.
     */
    private int completedLoops = 0, savedVolume = -1;
    /**
     * draw runs on every frame; this flag makes the pause, volume and play steps happen only once
     * for this instance.
     */
    private boolean started2 = false;
    public static CoolSound create(CoolReadController controller, FrameEffectInfo frameEffectInfo) {
        CoolSound coolSound = new CoolSound();
        coolSound.effectInfo = frameEffectInfo;
        coolSound.request = new CoolFrame.NonImageRequestHolder();
        String soundname = coolSound.effectInfo.sound.sound;
        // HTTP URLs are replaced by TextTool.md5Hex of the URL to form the cache file name; other
        // sound names are used as they are.
        if( TextTool.isHttpUrl( soundname ) ) {
            soundname = TextTool.md5Hex( soundname );
        }
        coolSound.request.path = FileTool.joinPath( FileTool.getCacheDirPath(), soundname + ".cmp3" );

        coolSound.request.url = Configs.getSoundUrl( coolSound.effectInfo.sound.sound );
        // The same packed id is what fillPreloadResources reports to the controller.
        coolSound.request.id = CoolFrame.packIds( frameEffectInfo.frame_id, frameEffectInfo.effect_id, 0 );
        coolSound.request.downresInLoading =  frameEffectInfo.downres_in_loading;
        controller.addNonImageRequest( coolSound.request );
        //设置音量
        AudioManager mAudioManager = (AudioManager)ComiApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        // Acts only when the music stream is at 0. It sets half of the maximum using integer
        // division, so a maximum of 15 gives 7. Flag 0 asks for no volume UI.
        if ( mAudioManager!=null ) {
            int currentVolume = mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
            if (currentVolume == 0) {
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0);
            }
        }
        return coolSound;
    }

    @Override
    public final int fillPreloadResources(long[] idlist, int index) {
        // Writes exactly one id at index and returns the count written, which is 1 for any index.
        idlist[ index ] = request.id;
        return index + 1 - index;
    }

    @Override
    public final void draw(CoolEffectView coolEffectView, Canvas canvas, int visibleHeight) {
        // While untriggered, it keeps asking the controller to load frames so the sound can be
        // fetched ahead of time. The first triggered draw moves the state from NONE to STARTED.
        boolean triggered = isTriggered( coolEffectView.readController, visibleHeight );
        if ( !triggered ) {
            coolEffectView.readController.loadFrames(2);
        } else {
            if ( state == EFFECT_STATE_NONE) {
                setState(EFFECT_STATE_STARTED);
            }
        }
        if ( state == EFFECT_STATE_STARTED ) {
            // Playback waits until request.width equals 2 and the cached file exists on disk.
            if ( request.width == 2 && !started2 && FileTool.isFileExists( request.path ) ) {
                started2 = true;

                // other sound
                if ( effectInfo.sound.other_sound_action == 0/* paused*/ ) {
                    // Every live player is paused so that startAll in onCompletion can resume it.
                    // A player in the wrong state throws IllegalStateException, which is printed
                    // and skipped.
                    for (SoundPlayer.PlayerHolder holder : SoundPlayer.instance.players) {
                        if (holder != null && holder.player != null) {
                            try {
                                holder.player.pause();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if ( effectInfo.sound.other_sound_action == 1/* stop*/ ) {
                    // MediaPlayer.stop does not raise onCompletion, so each holder's listener is
                    // called by hand to let its owner finish.
                    for (SoundPlayer.PlayerHolder holder : SoundPlayer.instance.players) {
                        if (holder != null && holder.player != null) {
                            try {
                                holder.player.stop();
                                if (holder.listener!=null)
                                    holder.listener.onCompletion(holder.player);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // self volume
                if ( effectInfo.sound.sound_volume > 0) {
                    AudioManager am = (AudioManager) ComiApplication.instance.getSystemService(ComiApplication.instance.AUDIO_SERVICE);
                    if ( am!=null ) {
                        savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int volume = Math.round( effectInfo.sound.sound_volume / 100.0F *
                                am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) );
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    }
                }
                // Passing this as the listener makes onCompletion drive looping and cleanup.
                SoundPlayer.instance.play( ComiApplication.instance, request.path, this );
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completedLoops ++;
        // A loop value of -1 replays forever. Otherwise, with loop 3, completions 1 and 2 replay
        // and completion 3 ends; loop 0 ends after the first play.
        if( effectInfo.sound.loop !=-1 && completedLoops >= effectInfo.sound.loop ) {
            setState( EFFECT_STATE_ENDED );
            if ( savedVolume!=-1 ) {
                AudioManager am = (AudioManager) ComiApplication.instance.getSystemService(ComiApplication.instance.AUDIO_SERVICE);
                if ( am!=null ) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
            }
            // Only paused players are resumed; stopped ones stay stopped. second_to_restart is in
            // seconds, so it is multiplied by 1000 for the handler delay.
            if ( effectInfo.sound.other_sound_action == 0/* paused*/ ) {
                if ( effectInfo.sound.second_to_restart > 0) {
                    readController.readerView.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SoundPlayer.instance.startAll();
                        }
                    }, effectInfo.sound.second_to_restart * 1000);
                } else {
                    SoundPlayer.instance.startAll();
                }
            }
        } else {
            // Below the loop limit, the same cached file is played again with this as listener.
            SoundPlayer.instance.play( ComiApplication.instance, request.path, this );
        }
    }
}
