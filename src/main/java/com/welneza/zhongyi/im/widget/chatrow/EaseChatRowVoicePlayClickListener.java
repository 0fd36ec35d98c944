/*
 * Keeps one MediaPlayer, its path and its icon in static fields that every listener instance
 * shares, so a tap from any row first stops whatever clip is playing. playVoice prepares the clip
 * synchronously, records it and starts the icon. stopPlaying releases the player and resets the
 * icon; it runs on each new tap and from the player's completion callback.
 */
package com.welneza.zhongyi.im.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Plays a voice clip, animating its icon while it plays. Only one clip plays at a time: starting
 * another stops the one playing, and playing the same clip again stops it.
 */
public class EaseChatRowVoicePlayClickListener {
    private static MediaPlayer currentPlayer;
    private static String currentPath;
    private static ImageView currentImage;

    private final Context context;

    public EaseChatRowVoicePlayClickListener(Context context) {
        this.context = context;
    }

    public void playVoice(String path, ImageView animImage) {
        // This must be read before stopPlaying, because stopPlaying clears currentPath; a tap on
        // the clip that is playing therefore ends as a plain stop.
        boolean sameClip = currentPlayer != null && path.equals(currentPath);
        stopPlaying();
        if (sameClip) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            // A player that failed setDataSource or prepare is released and never stored, so the
            // shared fields still describe nothing playing.
            player.release();
            Toast.makeText(context, "无法播放该语音", Toast.LENGTH_SHORT).show();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the clip's natural end this frees the player and resets the icon, so the next
                // tap on the same path starts the clip again.
                stopPlaying();
            }
        });
        currentPlayer = player;
        currentPath = path;
        currentImage = animImage;
        setAnimating(animImage, true);
        player.start();
    }

    private static void stopPlaying() {
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer.release();
            currentPlayer = null;
        }
        if (currentImage != null) {
            setAnimating(currentImage, false);
            currentImage = null;
        }
        currentPath = null;
    }

    private static void setAnimating(ImageView image, boolean on) {
        Drawable d = image.getDrawable();
        if (d instanceof AnimationDrawable) {
            if (on) {
                ((AnimationDrawable) d).start();
            } else {
                ((AnimationDrawable) d).stop();
                ((AnimationDrawable) d).selectDrawable(0);
            }
        } else {
            image.setSelected(on);
        }
    }
}
