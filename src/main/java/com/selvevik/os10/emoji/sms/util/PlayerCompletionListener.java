/*
 * Releases the player it was built with when playback ends; the player argument of the callback is
 * not used.
 */
package com.selvevik.os10.emoji.sms.util;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayer mPlayer;

    PlayerCompletionListener(MediaPlayer mediaPlayer) {
        this.mPlayer = mediaPlayer;
    }

	public void onCompletion(MediaPlayer mp) {
        mPlayer.release();
    }
}
