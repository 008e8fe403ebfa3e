/*
 * Toggles mute on the music stream through the system AudioManager, which is looked up again from
 * the application context on every call. Pair each mute with an unmute, or the stream stays
 * silent.
 */
package com.fentera.comi.util;

import android.content.Context;
import android.media.AudioManager;

import com.fentera.comi.ComiApplication;

/**
 * Mutes the music stream while a video ad plays muted, and gives the sound back after.
 */
public class AudioUtils {

    private AudioUtils() {
    }

    private static AudioManager audioManager() {
        return (AudioManager) ComiApplication.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void mute() {
        audioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    public static void unmute() {
        audioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
    }
}
