package com.dorlavia.falldown.engine;

import unnamed.EngineStateBase;

/**
 * Game states exposed through EngineStateBase: started, paused or stopped.
 */
public enum State implements EngineStateBase {

	GAME_STARTED, GAME_PAUSED, GAME_STOPED;
	
}
