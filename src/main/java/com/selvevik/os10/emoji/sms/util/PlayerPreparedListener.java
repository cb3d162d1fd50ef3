/*
 * Starts the stored player once it reports that preparation has finished.
 */
package com.selvevik.os10.emoji.sms.util;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final MediaPlayer mPlayer;

	PlayerPreparedListener(MediaPlayer mediaPlayer) {
		this.mPlayer = mediaPlayer;
	}

	public void onPrepared(MediaPlayer mp) {
		mPlayer.start();
	}
}
