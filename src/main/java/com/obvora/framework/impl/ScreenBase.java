package com.obvora.framework.impl;

import com.obvora.framework.StartScreen;

/**
 * A screen of a Game, with the game and its graphics holder at hand.
 */
public abstract class ScreenBase extends StartScreen {
	protected final Game glGame;
	protected final GLGraphics glGraphics;

	public ScreenBase(Game game) {
		this.glGame = game;
		this.glGraphics = game.getGLGraphics();
	}
}
