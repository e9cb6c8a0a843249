/*
 * Plays alarm rings through a single app-wide MediaPlayer. Each play call first stops and releases
 * the current player. It then builds a new player on the alarm audio stream with the looping flag,
 * sets the source from a file path or a raw resource, and prepares and starts it. Any failure is
 * logged and the half-built player is released, which leaves no player.
 */
package com.fendalin.cn.fendalin.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one ring at a time on the alarm stream. A new play stops the previous one.
 */
public class AudioPlayer {
    private static AudioPlayer sInstance;
    private final Context mContext;
    private MediaPlayer mPlayer;

    private AudioPlayer(Context context) {
        // The application context is kept so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioPlayer(context);
        }
        return sInstance;
    }

    /**
     * Plays a file path.
     */
    public void play(String path, boolean loop) {
        stop();
        try {
            mPlayer = newPlayer(loop);
            mPlayer.setDataSource(path);
            start();
        } catch (Exception e) {
            Log.e("AudioPlayer", "play " + path, e);
            stop();
        }
    }

    /**
     * Plays a res/raw sound.
     */
    public void playRaw(int resId, boolean loop) {
        stop();
        try {
            mPlayer = newPlayer(loop);
            AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(resId);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            start();
        } catch (Exception e) {
            Log.e("AudioPlayer", "playRaw " + resId, e);
            stop();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                // Release and nulling still run after a failed stop, so the next play always
                // begins with no player.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    private MediaPlayer newPlayer(boolean loop) {
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        player.setLooping(loop);
        return player;
    }

    private void start() throws Exception {
        // prepare is synchronous, so the caller's thread waits until the source is ready.
        mPlayer.prepare();
        mPlayer.start();
    }
}
