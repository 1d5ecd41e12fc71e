/*
 * Runs one game session. handleAction moves the engine between stopped, started and paused states
 * under the shared lock and tells listeners. nextFrame sets gravity from the orientation values,
 * advances the scroll distance, updates every registered LevelBehavior, then steps the Box2D world
 * at a fixed rate. The managers held in fields are the animations registered when a game starts,
 * and they work through this engine's distance and score. The score is stored offset by a random
 * seed, and getScore subtracts the seed again.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.dorlavia.falldown.engine.Bonus;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.engine.State;

import java.util.Random;

public final class GameEngine2 extends GameEngine<LevelBehavior, EngineListener, Skin, State> {
    /**
     * Speed that speed copies while a game runs; it starts negative and grows more negative over
     * time in advanceTime.
     */
    float targetSpeed;
    public float distance;
    private float speed;
    /**
     * Random offset added to score at game start and removed again by getScore.
     */
    private int  seed;
    private int  score;
    /**
     * Wall-clock time of the last advanceTime call; 0 means the next call counts no elapsed time.
     */
    private long lastTimeMillis;

    public boolean paused = false;

    private final Vector2 gravity = new Vector2();

    // Background
    public final PlatformSpawner background = new PlatformSpawner();

    // Ball
    public final BallManager ballManager = new BallManager(this);

    // Bonus
    public final BonusManager bonusManager = new BonusManager(this);

    // table of text
    public final TextEffectManager spawnQueue = new TextEffectManager();

    // HUD
    public final LevelGenerator levelGenerator = new LevelGenerator(this);


    public GameEngine2() {
        setState(State.GAME_STOPED);
    }

    /**
     * Calls onFrameStart on every animation, then returns the frame's scroll amount and adds it to
     * distance: speed times elapsed ms divided by 30, so -0.003 over 60 ms gives -0.006. While
     * started, targetSpeed also drops by .0001 per elapsed second and speed copies it.
     */
    private float advanceTime() {
        final long currentTimeMillis = System.currentTimeMillis();

        // After the clock is cleared, the first call measures zero elapsed time, so time spent
        // paused or stopped does not make one frame jump.
        if (lastTimeMillis == 0) {
            lastTimeMillis = currentTimeMillis;
        }
        if (targetSpeed < 0 && isState(State.GAME_STARTED)) {
            targetSpeed += .0001f * ((currentTimeMillis - lastTimeMillis) / 1000f) * -1;
        }
        if (isState(State.GAME_STARTED)) {
            speed = targetSpeed;
        }

        for (int i = 0; i < animations.size(); i++) {
            final LevelBehavior animation = animations.get(i);
            animation.onFrameStart();
        }

        /*
         * Update game data elapseTime
         */
        final float deltaTime = speed * ((currentTimeMillis - lastTimeMillis) / 30f);
        this.distance += deltaTime;
        lastTimeMillis = currentTimeMillis;

        return deltaTime;
    }

    /**
     * Used by STOP_GAME: resets and unregisters all animations and resets physics. It leaves speed
     * at -0.003, so the background still scrolls through nextFrame's non-started branch.
     */
    private void reset() {
        for (int i = 0; i < animations.size(); i++) {
            final LevelBehavior animation = animations.get(i);
            animation.reset();
        }
        animations.clear();
        // Init physique
        PhysicsWorld.getInstance().reset();

        // reset variables
        speed = -0.003f;
        targetSpeed = 0f;
    }

    /**
     * Notifies the listeners of an update
     *
     * @param deltaTime the elapsed distance
     */
    public final void notifyUpdate(final float deltaTime) {
        // Only listeners extending EngineListener2 get this callback; others are skipped.
        synchronized (lock) {
            for (int i = 0; i < listeners.size(); i++) {
                final EngineListener listener = listeners.get(i);
                if (listener instanceof EngineListener2) {
                    ((EngineListener2) listener).onUpdate(deltaTime);
                }
            }
        }
    }

    /**
     * Queues a floating score text at x, y showing the points, and adds those points to the
     * score.
     */
    final void addSpawn(final float x, final float y, final int point) {
        spawnQueue.texts.add(new SpawnPoint(x, y, point));
        // Add to score
        addScore(point);
    }

    /**
     * When bonus actived
     */
    public final void notifyBonus(final Bonus bonus) {
        synchronized (lock) {
            for (int i = 0; i < listeners.size(); i++) {
                final EngineListener listener = listeners.get(i);
                if (listener instanceof EngineListener2) {
                    ((EngineListener2) listener).onBonus(this, bonus);
                }
            }
        }
    }

    /**
     * Applies the action under the lock, then goes through every listener: EngineListener2
     * instances get onAction, and each listener gets onStateChanged only when the new state
     * differs from the state before the action.
     */
    public final void handleAction(final EngineAction action) {
        synchronized (lock) {
            previousState = state;
            switch (action) {
            case START_GAME:
                // Only a start from the stopped state begins a new game; a start from paused skips
                // this block and resumes with the kept targetSpeed.
                if (previousState == State.GAME_STOPED) {
                    // reset variables
                    speed = -0.003f;
                    targetSpeed = -0.003f;
                    seed = new Random().nextInt(10000000);
                    // Starting the score at the seed makes getScore return 0: with seed 500 and 30
                    // points added, it returns 30.
                    score = seed;
                    PhysicsWorld.getInstance().reset();

                    // A lost game leaves its animations registered; they are added once again here.
                    animations.clear();
                    // Add ball
                    addAnimation(ballManager);

                    addAnimations(new LevelBehavior[] { background, bonusManager, spawnQueue, levelGenerator });

                    // Each animation is reset and then gets onGameStart before the first frame updates
                    // it.
                    for (int i = 0; i < animations.size(); i++) {
                        final LevelBehavior animation = animations.get(i);
                        animation.reset();
                        animation.onGameStart();
                    }
                }
                // Clearing both clocks makes the first frame after a start or resume count no
                // elapsed time for scrolling or physics.
                speed = targetSpeed;
                lastTimeMillis = 0;
                PhysicsWorld.getInstance().lastTimeMillis = 0;
                state = State.GAME_STARTED;
                break;
            case PAUSE_GAME:
                state = State.GAME_PAUSED;
                // Zero speed keeps the background still while paused, because nextFrame's other
                // branch still calls advanceTime.
                speed = 0f;
                break;
            case STOP_ENGINE:
                state = State.GAME_STOPED;
                // release ressources
                animations.clear();
                break;
            case STOP_GAME:
                state = State.GAME_STOPED;
                reset();
                break;
            case LOSE_GAME:
                // Player lose
                state = State.GAME_STOPED;
                break;
            case KILL_ENGINE:
                // kill engine
                state = State.GAME_STOPED;
                break;
            }
            for (int i = 0; i < listeners.size(); i++) {
                final EngineListener listener = listeners.get(i);
                if (listener instanceof EngineListener2) {
                    ((EngineListener2) listener).onAction(this, action);
                }
                // previousState is fixed before the loop, so every listener sees the same state
                // change.
                if (previousState != state) {
                    listener.onStateChanged(this, state);
                }
            }
        }
    }

    @Override
    protected final Skin createSkin(final int skin) {
        // Stays null for any skin number other than 1 or 2.
        Skin engineSkin = null;
        switch (skin) {
        case 1:
            engineSkin = new Skin1(this);
            break;
        case 2:
            engineSkin = new Skin2(this);
            break;
        }
        return engineSkin;
    }

    public final void addScore(final int fragmentScore) {
        score += fragmentScore;
    }

    @Override
    public final void nextFrame() {
        // Outside a running game only the background moves and the physics world is not stepped.
        if (isState(State.GAME_STARTED)) {
            super.update();
            // Update gravity
            final float orientationX = orientation[0];
            final float orientationY = orientation[1];
            gravity.x = -orientationX;
            // The vertical pull is at least 7 minus the larger of orientationX and 2: orientation
            // (0, 3) gives y = -5, and (4, 9) gives y = -9.
            gravity.y = -Math.max(orientationY, 7f - Math.abs(Math.max(orientationX, 2f)));

            // Update box2d physics
            final World world = PhysicsWorld.getInstance().world;
            world.setGravity(gravity);

            // Update level
            final float deltaTime = advanceTime();
            for (int i = 0; i < animations.size(); i++) {
                final LevelBehavior animation = animations.get(i);
                animation.update(deltaTime);
            }

            // Update physics
            final PhysicsWorld physicsHolder = PhysicsWorld.getInstance();
            final long currentTimeMillis = System.currentTimeMillis();
            if (physicsHolder.lastTimeMillis == 0) {
                physicsHolder.lastTimeMillis = currentTimeMillis;
            }
            long deltaTimeMillis = currentTimeMillis - physicsHolder.lastTimeMillis;
            // The cap limits catch-up: with at most 15 ms left over plus 250 ms, one frame runs at
            // most 16 steps.
            if (deltaTimeMillis > 250) {
                deltaTimeMillis = 250;
            }
            physicsHolder.lastTimeMillis = currentTimeMillis;
            physicsHolder.accumulatedMillis += deltaTimeMillis;
            // Steps in fixed 1/60 s increments, one per 16 ms accumulated: 40 ms gives two steps
            // and keeps 8 ms for the next frame.
            while (physicsHolder.accumulatedMillis >= 16) {
                physicsHolder.world.step(1.0f / 60.0f, 6, 3);
                physicsHolder.accumulatedMillis -= 16;
            }
        } else {
            background.onUpdate(this);

            // Update level
            final float deltaTime = advanceTime();
            background.update(deltaTime);
        }
    }

    /**
     * Half the world height ahead of distance: height 2 at distance 10 gives 11.
     */
    public final float getTopEdge() {
        return distance + ((worldBounds.top - worldBounds.bottom) * .5f);
    }

    /**
     * Half the world height behind distance: height 2 at distance 10 gives 9.
     */
    final float getBottomEdge() {
        return distance - ((worldBounds.top - worldBounds.bottom) * .5f);
    }

    public final int getScore() {
        // Removes the seed offset added when the game started.
        return score - seed;
    }
}
