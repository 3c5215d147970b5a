package com.obvora.framework;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Streamed music on a MediaPlayer, prepared when created; after dispose every call does nothing.
 */
public class Music {
	MediaPlayer mediaPlayer;

	public Music(AssetFileDescriptor afd) throws IOException {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mediaPlayer.prepare();
		} catch (IOException | RuntimeException e) {
			mediaPlayer.release();
			throw e;
		}
	}

	public void setLooping(boolean bLooping) {
		if (mediaPlayer != null) mediaPlayer.setLooping(bLooping);
	}

	public void setVolume(float volume) {
		if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
	}

	/** starts, or resumes after pause; does nothing while already playing */
	public void play() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) mediaPlayer.start();
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
	}

	public void dispose() {
		if (mediaPlayer == null) return;
		if (mediaPlayer.isPlaying()) mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}
}
