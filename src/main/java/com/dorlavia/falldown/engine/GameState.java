/*
 * Lists the three states a game can be in: started, paused, stopped.
 */
package com.dorlavia.falldown.engine;

public enum GameState {
	GAME_STARTED, GAME_PAUSED, GAME_STOPED
}
