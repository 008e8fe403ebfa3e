/*
 * Plays sound files through a single shared SoundPlayer, giving each clip its own MediaPlayer
 * tracked in a holder. play creates and starts the player and registers it. On completion, the
 * holder is removed, the caller's listener is told and the player is released. startAll restarts
 * every clip still tracked.
 */
package com.fentera.comi.toolbox;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the reader's sound clips, one MediaPlayer each; a finished clip is released and told to
 * its listener.
 */
public class SoundPlayer {

    public static final SoundPlayer instance = new SoundPlayer();

    /** A playing clip and whom to tell when it ends. */
    public static class PlayerHolder {
        public MediaPlayer player;
        public MediaPlayer.OnCompletionListener listener;
    }

    /**
     * A copy-on-write list lets startAll iterate while completion callbacks remove holders from
     * other calls.
     */
    public final List<PlayerHolder> players = new CopyOnWriteArrayList<PlayerHolder>();

    private SoundPlayer() {
    }

    public void play(Context context, String path, MediaPlayer.OnCompletionListener listener) {
        final PlayerHolder holder = new PlayerHolder();
        holder.listener = listener;
        // MediaPlayer.create returns null when the file cannot be prepared. Nothing is tracked
        // then, and the listener is never called.
        holder.player = MediaPlayer.create(context, Uri.parse(FileTool.toFileUri(path)));
        if (holder.player == null) {
            return;
        }
        holder.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The holder is removed first so startAll cannot restart a player that is about to
                // be released. Release comes last so the listener still gets a usable player.
                players.remove(holder);
                if (holder.listener != null) {
                    holder.listener.onCompletion(mp);
                }
                mp.release();
            }
        });
        players.add(holder);
        holder.player.start();
    }

    /** Starts again the clips that were paused. */
    public void startAll() {
        for (PlayerHolder holder : players) {
            if (holder.player != null) {
                try {
                    // start throws IllegalStateException for a player in the wrong state. It is
                    // logged and the remaining clips are still started.
                    holder.player.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
