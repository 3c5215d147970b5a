package com.obvora.framework;

/**
 * A screen the game runs: update and present are called once per frame with the time step in
 * seconds, pause and resume follow the activity and its GL surface, dispose ends the screen.
 */
public abstract class StartScreen {
	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
