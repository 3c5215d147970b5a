package com.obvora.framework;

import android.media.SoundPool;

/**
 * A short sound loaded into a SoundPool; play starts a new stream of it each call.
 */
public class Sound {
	final SoundPool soundPool;
	final int iSoundId;

	public Sound(SoundPool soundPool, int iSoundId) {
		this.soundPool = soundPool;
		this.iSoundId = iSoundId;
	}

	/** volume from 0 (silent) to 1 (full), on both channels */
	public void play(float volume) {
		soundPool.play(iSoundId, volume, volume, 0, 0, 1);
	}
}
