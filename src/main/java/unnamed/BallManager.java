/*
 * Checks the live balls on each update. It removes balls pushed above the view or outside the side
 * bounds, ends the game when none remain, and adds score for new rows a ball has passed. A contact
 * listener set up in onGameStart records which row each ball lands on, calls addSpawn when a ball
 * skips rows, and sends hit strengths for fragment, wall and ball contacts. onUpdate computes
 * minOffset, and onFrameStart later adds it to distance, so the view follows a ball that falls too
 * far.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.engine.Fragment;
import com.dorlavia.falldown.engine.State;

import java.util.ArrayList;

public final class BallManager extends LevelBehavior {
    private float minOffset = 0f;

    final GameEngine2 game;

    public BallManager(GameEngine2 game) {
        this.game = game;
    }

    public final ArrayList<Ball> balls = new ArrayList<Ball>();

    /**
     * Creates a dynamic circle body whose radius is half of ballStyle.radius, so a size of 0.4 gives
     * a radius of 0.2.
     */
    public static Ball spawnBall(GameEngine2 game, float x, float y) {
		FixtureDef bodyData = new FixtureDef();
		bodyData.density = game.getSkin().ballStyle.density;
		bodyData.friction = game.getSkin().ballStyle.friction;
		Body body = BodyFactory.createCircleBody(BodyDef.BodyType.DynamicBody, bodyData, x, y, game.getSkin().ballStyle.radius * .5f);
        return new Ball(body);
    }

    @Override
    public final void reset() {
        balls.clear();
    }

    @Override
    public final void update(float delta) {
    }

    @Override
    public final void onUpdate(GameEngine engine) {
        GameEngine2 engine2 = (GameEngine2) engine;

        // Half the view height. For example, bounds from 0 to 20 give a threshold of 10, a
        // safeDistance of 7 and a baseDistance of distance + 10, which is the top of the view.
        float distanceThreshold = (engine2.getBounds().top - engine2.getBounds().bottom) * .5f;
        float safeDistance = distanceThreshold * .7f;
        float baseDistance = engine2.distance + distanceThreshold;
        // minOffset is rebuilt every update. It stays 0 unless a ball is more than safeDistance
        // below distance, and onFrameStart then shifts distance by it.
        minOffset = 0;
        for (int i = 0; i < balls.size(); i++) {
            Ball ball = balls.get(i);
            float y = ball.getY();
            // This is negative only when y is more than safeDistance below distance. For example,
            // distance 100, safeDistance 7 and y 90 give -3.
            float offset = y - engine2.distance + safeDistance;
            if (offset < minOffset) minOffset = offset;

            if (y > baseDistance + engine2.getSkin().ballStyle.halfWidth) {
                // A ball above the view by more than its half width is removed when it has no row
                // or when its row's lower edge is also above the view.
                if (ball.currentRow == null || ball.currentRow.y - ball.currentRow.halfHeight > baseDistance) {
                    // Stepping i back after a removal keeps the following ball from being skipped.
                    balls.remove(i);
                    i--;
                    PhysicsWorld.getInstance().destroyBody(ball.body);
                    continue;
                }
            }

            if (ball.getX() < engine2.getBounds().left || ball.getX() > engine2.getBounds().right) {
                balls.remove(i);
                i--;
                PhysicsWorld.getInstance().destroyBody(ball.body);
            }
        }

        // Score is counted only while at least one ball survives; an empty list loses the game
        // instead.
        if (balls.isEmpty()) {
            engine2.handleAction(EngineAction.LOSE_GAME);
        } else {
            for (int i = 0; i < balls.size(); i++) {
                Ball b = balls.get(i);
                // rows runs from top to bottom, so the first row whose centre lies below the ball
                // is the one it has just passed. For example, lastRow id 3 and that row's id 6 add
                // 3 to the score.
                for (int j = 0; j < engine2.levelGenerator.rows.size(); j++) {
                    Stage row = engine2.levelGenerator.rows.get(j);
                    if (row.y < b.getY()) {
                        if (row != b.lastRow) {
                            int lastRowId = b.lastRow != null ? b.lastRow.id : 0;
                            // A lower or equal id adds nothing, so passing the same row again
                            // never scores twice.
                            if (row.id > lastRowId) {
                                engine2.addScore(row.id - lastRowId);
                                b.lastRow = row;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onSkinChanged(GameEngine engine, BaseSettings prev, BaseSettings next) {
    }

    final void addBall(Ball s) {
        balls.add(s);
    }

    @Override
    public final void onGameStart() {
        // Set collision listener
        PhysicsWorld.getInstance().addContactCallback(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                Object a = BodyFactory.getUserData(contact.getFixtureA());
                Object b = BodyFactory.getUserData(contact.getFixtureB());
                if (a != null && b != null) {
                    // fragment & ball
                    if (a instanceof Fragment && b instanceof Ball) {
                        Fragment fragment = (Fragment) a;
                        Ball ball = (Ball) b;

                        int rowId = fragment.row != null ? fragment.row.id : 0;
                        int ballRowId = ball.currentRow != null ? ball.currentRow.id : 0;
                        // Landing more than one id below the ball's current row calls addSpawn for
                        // the skipped rows. For example, rowId 5 from row 2 gives diff 2.
                        if ((rowId) > ballRowId) {
                            int diff = (rowId) - ballRowId - 1;
                            if (diff > 0) {
                                game.addSpawn(ball.getX(), ball.getY(), diff);
                            }
                        }

                        // The strength grows with the drop and is capped at 1. Landing on the same
                        // row gives 1/4, and dropping three rows gives 4/4.
                        int j = rowId - ballRowId + 1;
                        game.notifyUpdate(Math.min(j, 4) / 4f);
                        ball.currentRow = fragment.row;
                    }

                    // wall & ball
                    if (a instanceof WallMarker && b instanceof Ball) {
                        game.notifyUpdate(.25f);
                    }

                    // ball&ball
                    if (a instanceof Ball && b instanceof Ball) {
                        game.notifyUpdate(.1f);
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });

        // Spawn
        FloatRect bounds = game.getBounds();
        float w = bounds.getWidth() - game.getSkin().wallInset * 2;
        float h = bounds.getHeight();
        // Math.random is in [0, 1), so x falls in [wallInset - w/2, wallInset + w/2). For example,
        // width 10 and inset 1 give w 8 and an x from -3 to 5.
        float x = (float) Math.random() * w + game.getSkin().wallInset - w * .5f;
        // The ball starts a full ball width below the top of the view, which is h/2 above
        // distance.
        float y = (h / 2f) + game.distance - game.getSkin().ballStyle.halfWidth * 2;
        addBall(spawnBall(game, x, y));
    }

    @Override
    public final void onFrameStart() {
        // In any state other than GAME_STARTED, distance is left unchanged even if minOffset is
        // nonzero.
        if (game.isState(State.GAME_STARTED)) {
            game.distance += minOffset;
        }
    }
}
