package com.obvora.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obvora.framework.StartScreen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A full-screen activity whose content is a GLSurfaceView in a FrameLayout. It renders the screen
 * that getStartScreen makes: each frame calls update and then present with the seconds since the
 * previous frame.
 */
public abstract class Game extends Activity implements GLSurfaceView.Renderer {
	public GLSurfaceView glView;
	protected FrameLayout frameLayout;
	GLGraphics glGraphics;
	Audio audio;
	StartScreen screen;
	/** frame times come from SystemClock's elapsed realtime (monotonic; a test's clock drives it) */
	long startTime = SystemClock.elapsedRealtimeNanos();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		frameLayout = new FrameLayout(this);
		frameLayout.addView(glView);
		setContentView(frameLayout);

		glGraphics = new GLGraphics(glView);
		audio = new Audio(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	public void onPause() {
		if (screen != null) {
			screen.pause();
			if (isFinishing()) screen.dispose();
		}
		glView.onPause();
		super.onPause();
	}

	/** A new surface (first start or after a pause): the screen is made once, then resumed. */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		if (screen == null) screen = getStartScreen();
		screen.resume();
		startTime = SystemClock.elapsedRealtimeNanos();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.setGL(gl);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (screen == null) return;
		long now = SystemClock.elapsedRealtimeNanos();
		float deltaTime = (now - startTime) / 1000000000.0f;
		startTime = now;
		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	public abstract StartScreen getStartScreen();

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	public Audio getAudio() {
		return audio;
	}
}
