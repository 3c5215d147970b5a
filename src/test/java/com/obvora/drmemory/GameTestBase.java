package com.obvora.drmemory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.games.GamesSignInClient;
import com.google.firebase.database.FirebaseDatabase;
import com.obvora.drmemory.tool.ScreenPad;
import com.obvora.drmemory.tool.ScreenPadManager;

import java.lang.reflect.Field;
import java.time.Duration;

import gl.StubGL10;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs GameActivity as the device would: Robolectric builds it, the GL thread's part is played with
 * the GL10 stand-in (a frame every 1/60 s of main-looper time), touches are MotionEvents on glView.
 * Tests begin behind the package-name check: start() clears g_bNeedToSignInAfterInitApp once the
 * profile tab shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class GameTestBase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected GameScreen game;
	protected final StubGL10 gl = new StubGL10();

	@Before
	public void resetProcessState() throws Exception {
		// An hour-long track: a looping short one floods long idles with playback events.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		// The stand-ins and the app's statics live for the whole test process.
		Field signedIn = GamesSignInClient.class.getDeclaredField("signedIn");
		signedIn.setAccessible(true);
		signedIn.set(null, false);
		GameActivity.bSignedIn = false;
		GameActivity.myName = "Player";
		GameActivity.myID = "id";
		GameActivity.mAlreadyLoadedState = false;
		Assets.gpMyRank = null;
		FirebaseDatabase.getInstance().getReference("Waiting").removeValue();
		FirebaseDatabase.getInstance().getReference("Gaming").removeValue();
	}

	@After
	public void finishActivity() {
		if (controller != null) controller.pause().stop().destroy();
	}

	/** Builds the activity and plays the GL surface's creation and its size, 1080x1920. */
	protected void open() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, 1080, 1920);
		game = activity.mygame;
	}

	/** Opens the activity and plays frames until the profile tab shows, behind the package check. */
	protected void start() {
		open();
		for (int i = 0; i < 600 && game.g_iGameMode != GameScreen.GAMEMODE_TAB_PROFILE; i++) frame();
		game.g_bNeedToSignInAfterInitApp = false;
	}

	/** Signs in through the Play Games stand-in as the program does, and waits for the player. */
	protected void signIn() {
		activity.startUserInitiatedSignIn();
		idle(1);
	}

	protected void frame() {
		activity.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(1_000_000_000L / 60));
	}

	protected void frames(float seconds) {
		for (int i = 0; i < seconds * 60; i++) frame();
	}

	/** Main-looper time without frames, as when the GL thread is paused. */
	protected void idle(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Taps the middle of a pad on the screen, then plays a frame so that the screen reads it. */
	protected void tap(ScreenPadManager pads, int index) {
		ScreenPad pad = pads.m_ScreenPad[index];
		touch(pad.x, pad.y);
	}

	protected void tap(int padIndex) {
		tap(game.g_pad, padIndex);
	}

	/** Taps a point of the 800-unit-high virtual screen (0,0 is the centre). */
	protected void touch(float x, float y) {
		float h = activity.glView.getHeight(), w = activity.glView.getWidth();
		float px = (x + 400f * w / h) * h / 800f, py = (y + 400f) * h / 800f;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0);
		activity.glView.dispatchTouchEvent(down);
		activity.glView.dispatchTouchEvent(up);
		frame();
	}

	/** Drags down the middle of the screen from one height to another (virtual units), then plays a frame. */
	protected void drag(float fromY, float toY) {
		float h = activity.glView.getHeight(), x = activity.glView.getWidth() / 2f;
		long now = SystemClock.uptimeMillis();
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, (fromY + 400) * h / 800, 0));
		frame();
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, (toY + 400) * h / 800, 0));
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, (toY + 400) * h / 800, 0));
		frame();
	}
}
