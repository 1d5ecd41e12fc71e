package com.dorlavia.falldown.engine;

import unnamed.EngineState;

/**
 * Game states exposed through EngineState: started, paused or stopped.
 */
public enum State implements EngineState {

	GAME_STARTED, GAME_PAUSED, GAME_STOPED;
	
}
