/*
 * Enumerates seven engine action constants, from START_ENGINE to KILL_ENGINE.
 */
package com.dorlavia.falldown.engine;

public enum EngineAction{
	
	START_ENGINE,
	START_GAME,
	PAUSE_GAME,
	STOP_GAME,
	LOSE_GAME,
	STOP_ENGINE,
	KILL_ENGINE;
	
}
