package com.obvora.drmemory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import gl.StubGL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game under Robolectric: builds GameActivity, plays the GL thread's part with the GL10
 * stand-in (surface created, surface changed at 1080x1920, a frame every 1/60 s of main-looper
 * time) for -Dseconds=N seconds (default 10), and prints each change of screen mode and the finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch {
	@Test
	public void run() {
		int seconds = Integer.getInteger("seconds", 10);
		// The device plays any sound file it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		StubGL10 gl = new StubGL10();
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, 1080, 1920);
		int mode = -1;
		for (int frame = 0; frame <= seconds * 60; frame++) {
			float time = frame / 60f;
			if (activity.isFinishing()) {
				System.out.printf("%6.2f s  activity finishing%n", time);
				return;
			}
			activity.onDrawFrame(gl);
			if (activity.mygame != null && activity.mygame.g_iGameMode != mode) {
				mode = activity.mygame.g_iGameMode;
				System.out.printf("%6.2f s  mode %d%n", time, mode);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(1_000_000_000L / 60));
		}
		System.out.printf("%6.2f s  still running%n", (float) seconds);
	}
}
