/*
 * Short sounds all share one SoundPool of at most 20 streams, tagged for game sonification, while
 * each Music gets a MediaPlayer of its own.
 */
package com.obvora.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.obvora.framework.Music;
import com.obvora.framework.Sound;

import java.io.IOException;

/**
 * Makes sounds and music from files in assets; a file that cannot be opened or prepared gives
 * null.
 */
public class Audio {
	/**
	 * Taken from the activity once and used for every sound and music file.
	 */
	final AssetManager assets;
	final SoundPool soundPool;

	Audio(Activity activity) {
		assets = activity.getAssets();
		soundPool = new SoundPool.Builder().setMaxStreams(20)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
				.build();
	}

	public Sound newSound(String fileName) {
		try (AssetFileDescriptor afd = assets.openFd(fileName)) {
			// load returns the id that Sound.play passes back to the pool; 1 is the load priority.
			return new Sound(soundPool, soundPool.load(afd, 1));
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	public Music newMusic(String fileName) {
		try (AssetFileDescriptor afd = assets.openFd(fileName)) {
			// Music sets its data source and prepares inside this block, so the descriptor is
			// still open while it reads; it is closed when the block ends.
			return new Music(afd);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
