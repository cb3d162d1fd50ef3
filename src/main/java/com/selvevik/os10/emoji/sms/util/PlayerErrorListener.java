/*
 * On a playback error, calls start on the stored player and returns false, so the player then
 * reports completion as well.
 */
package com.selvevik.os10.emoji.sms.util;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final MediaPlayer mPlayer;

    PlayerErrorListener(MediaPlayer mediaPlayer) {
        this.mPlayer = mediaPlayer;
    }

	public boolean onError(MediaPlayer mp, int what, int extra) {
        mPlayer.start();
        return false;
    }
}
