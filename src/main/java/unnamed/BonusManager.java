/*
 * Places bonus sensors on platform rows as they appear and applies each bonus a ball touches. The
 * contact listener queues each touched active bonus with its ball. The next onUpdate disables each
 * queued bonus and applies its effect: addSpawn, a cloned ball, a five-second stop of the target
 * speed, disabling every fragment body, or five rows of extra bonuses. It then empties the queue.
 * Placement watches the id of the second-to-last row. When that id changes, every platform gets a
 * bonus while the multi-bonus counter lasts; otherwise, once the scheduled row is reached, a
 * random set of platforms gets one.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.dorlavia.falldown.engine.Bonus;
import com.dorlavia.falldown.engine.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BonusManager extends LevelBehavior {
    /**
     * This is the pool for single draws. MULTI_BONUS is left out, so it comes only from the
     * weighted roll in spawnBonus.
     */
    private static final Bonus.Type[] bonusTypes = new Bonus.Type[]{
            Bonus.Type.POINT,
            Bonus.Type.MULTI_BALL,
            Bonus.Type.SLOW_SPEED,
            Bonus.Type.SUPER_BALL
    };

    /**
     * Wall-clock milliseconds when the last SLOW_SPEED bonus was applied.
     */
    private long slowStarted;

    /**
     * Id of the row seen at the last row change, or 0 before the first change.
     */
    private int lastRowIndex = 0;
    /**
     * Row id from which the next bonus placement is due; 0 means none is scheduled yet.
     */
    private int nextBonusRow = 0;

    /**
     * Number of remaining new rows in which every platform gets a bonus.
     */
    private int multiBonusRowCounter;
    /**
     * Speed to restore when the slow effect ends; 0 means no restore is pending.
     */
    private float prevSpeed;

    /**
     * Bonuses touched since the last onUpdate, each mapped to the ball that touched it. A bonus
     * touched twice keeps only the later ball.
     */
    private final HashMap<Bonus, Ball> bonuses = new HashMap<Bonus, Ball>();
    private final GameEngine2 game;

    public BonusManager(GameEngine2 game) {
        this.game = game;
    }

    private void spawnBonus(Stage row, Fragment fragment, boolean multibonus) {
        FixtureDef bd = new FixtureDef();
        bd.isSensor = true;

        float spacing = game.getSkin().platformGap;

        // Both sides keep half a bonus width from the edge, so the whole sensor fits on the
        // platform. Sides next to a gap also keep platformGap, and the wall side of a T_LEFT or
        // T_RIGHT platform keeps bonusOuterInset.
        float borderSpacing = game.getSkin().bonusWidth * .5f;
        float minOffset = game.getSkin().bonusOuterInset + borderSpacing;
        float maxOffset = borderSpacing;

        float offset = GameEngine2.random.nextFloat();
        float x1 = 0, x2 = 0, y;
        // The bonus sits above the row centre by half bonusOffsetY plus half its own height.
        y = row.y + (game.getSkin().bonusOffsetY * .5f) + game.getSkin().bonusHeight * .5f;
        x1 = fragment.x - fragment.halfWidth;
        x2 = fragment.x + fragment.halfWidth;

        // For example, a T_LEFT fragment spanning 0 to 4, with bonusWidth 1, bonusOuterInset 0.5
        // and platformGap 0.2, gives x1 = 1 and x2 = 3.3. Other fragment types keep the full span.
        switch (fragment.type) {
            case T_LEFT:
                x1 += minOffset;
                x2 -= maxOffset + spacing;
                break;

            case T_RIGHT:
                x2 -= minOffset;
                x1 += maxOffset + spacing;
                break;

            case DEFAULT:
                x2 -= maxOffset + spacing;
                x1 += maxOffset + spacing;
                break;
        }
        // Linear interpolation between x1 and x2: with the example span, offset 0.5 gives x =
        // 2.15.
        x1 += (x2 - x1) * offset;
        float x = x1;

        Bonus.Type type;

        if (multibonus) {
            // The weights are 50% POINT, 15% SUPER_BALL, 15% SLOW_SPEED, 15% MULTI_BALL and 5%
            // MULTI_BONUS.
            int chance = GameEngine2.random.nextInt(100);
            if (chance < 50) {
                type = Bonus.Type.POINT;
            } else if (chance < 65) {
                    type = Bonus.Type.SUPER_BALL;
            } else if (chance < 80) {
                    type = Bonus.Type.SLOW_SPEED;
            } else if (chance < 95) {
                type = Bonus.Type.MULTI_BALL;
            } else {
                type = Bonus.Type.MULTI_BONUS;
            }
        } else {
            int num = GameEngine2.random.nextInt(bonusTypes.length);
            type = bonusTypes[num];
        }

        Body body = BodyFactory.createBoxBody(BodyDef.BodyType.StaticBody, bd, x, y, game.getSkin().bonusWidth, game.getSkin().bonusHeight);
        // The bonus is stored on its fragment, so LevelGenerator destroys its body together with
        // the row.
        fragment.bonus = new Bonus(type, x, y, body);
    }

    /**
     * Uniform in [lastRowIndex + bonusRowsMin, lastRowIndex + bonusRowsMax - 1]. For example, 10
     * with 3 and 8 gives 13 to 17. nextInt throws unless bonusRowsMax is greater than
     * bonusRowsMin.
     */
    private void scheduleNextBonus() {
        int diff = lastRowIndex + game.getSkin().bonusRowsMin;
        nextBonusRow = GameEngine2.random.nextInt(game.getSkin().bonusRowsMax - game.getSkin().bonusRowsMin) + diff;
    }

    @Override
    public final void reset() {
        bonuses.clear();
        multiBonusRowCounter = 0;
        lastRowIndex = 0;
        slowStarted = 0;
        prevSpeed = 0;
        nextBonusRow = 0;
    }

    @Override
    public final void update(float delta) {

    }

    @Override
    public final void onUpdate(GameEngine engine) {
        GameEngine2 engine2 = (GameEngine2) engine;

        if (bonuses.size() > 0) {
            Iterator<Map.Entry<Bonus, Ball>> iterator = bonuses.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Bonus, Ball> entry = iterator.next();

                Bonus bonus = entry.getKey();
                Ball ballSpawn = entry.getValue();

                // Clearing active first means the listener ignores later contacts with this bonus.
                bonus.active = false;
                bonus.body.setActive(false);

                switch (bonus.type) {
                    case POINT:
                        game.addSpawn(bonus.x, bonus.y, 5);
                        break;

                    case MULTI_BALL:
                        Ball copy = BallManager.spawnBall(game, ballSpawn.getX(), ballSpawn.getY());
                        // The clone takes the original's current row as its last scored row, so it
                        // does not score rows the original already passed.
                        copy.currentRow = ballSpawn.currentRow;
                        copy.lastRow = ballSpawn.currentRow;
                        game.ballManager.addBall(copy);
                        break;

                    case SLOW_SPEED:
                        slowStarted = System.currentTimeMillis();

                        // Only a negative target speed is saved. A second slow bonus while the
                        // speed is already 0 only restarts the 5-second timer.
                        if (game.targetSpeed < 0) {
                            prevSpeed = game.targetSpeed;
                            game.targetSpeed = 0;
                        }
                        break;

                    case SUPER_BALL:
                        // Every fragment body in the current rows is deactivated; rows created
                        // later keep theirs.
                        for (int i = 0; i < game.levelGenerator.rows.size(); i++) {
                            Stage stageRow = game.levelGenerator.rows.get(i);
                            for (int s = 0; s < stageRow.fragments.size(); s++) {
                                Fragment fragment = stageRow.fragments.get(s);
                                Body body = fragment.body;
                                if (body != null) {
                                    body.setActive(false);
                                }
                            }
                        }
                        break;

                    case MULTI_BONUS:
                        multiBonusRowCounter = 5;
                        break;
                }

                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is walked.
                iterator.remove();
            }
        }

        // After 5000 ms the saved speed returns, and prevSpeed is set back to 0 so this runs only
        // once.
        if (prevSpeed < 0 && slowStarted + 5000 < System.currentTimeMillis()) {
            engine2.targetSpeed = prevSpeed;
            prevSpeed = 0;
        }

        if (engine2.levelGenerator.rows.size() > 2) {
            // LevelGenerator appends a platform row and then a border row, so the second-to-last
            // entry is the newest platform row.
            Stage lastRowVisible = engine2.levelGenerator.rows.get(engine2.levelGenerator.rows.size() - 2);

            if (nextBonusRow == 0) {
                scheduleNextBonus();
            }

            // This runs once for each new row id.
            if (lastRowIndex != lastRowVisible.id) {
                if (multiBonusRowCounter > 0) {
                    multiBonusRowCounter--;
                    // While the counter lasts, every inner platform gets a bonus from the single
                    // pool. The schedule then restarts from the previous lastRowIndex.
                    for (int i = 0; i < lastRowVisible.fragments.size(); i++) {
                        Fragment fragment = lastRowVisible.fragments.get(i);
                        switch (fragment.type) {
                            case T_LEFT:
                            case T_RIGHT:
                            case DEFAULT:
                                spawnBonus(lastRowVisible, fragment, false);
                                break;
                        }
                    }
                    scheduleNextBonus();
                } else {
                    // The test uses the id stored at the previous change, not lastRowVisible.id.
                    if (lastRowIndex >= nextBonusRow) {
                        ArrayList<Fragment> targetFragments = new ArrayList<Fragment>();
                        for (int i = 0; i < lastRowVisible.fragments.size(); i++) {
                            Fragment fragment = lastRowVisible.fragments.get(i);
                            switch (fragment.type) {
                                case T_LEFT:
                                case T_RIGHT:
                                case DEFAULT:
                                    targetFragments.add(fragment);
                                    break;
                            }
                        }

                        if (!targetFragments.isEmpty()) {
                            // Between one and all eligible platforms are picked, with no platform
                            // picked twice. For example, 3 platforms give 1 to 3 bonuses.
                            int count = GameEngine2.random.nextInt(targetFragments.size()) + 1;
                            for (int i = 0; i < count; i++) {
                                Fragment fragment = targetFragments.remove(GameEngine2.random.nextInt(targetFragments.size()));
                                spawnBonus(lastRowVisible, fragment, true);
                            }
                        }
                        scheduleNextBonus();
                    }
                }

                lastRowIndex = lastRowVisible.id;
            }
        }
    }

    @Override
    public final void onSkinChanged(GameEngine engine, BaseSettings prev, BaseSettings next) {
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
                    if (a instanceof Bonus && b instanceof Ball) {
                        Bonus bonus = (Bonus) a;
                        Ball ball = (Ball) b;
                        // Inactive bonuses are ignored, so a bonus that has already been applied
                        // cannot queue again.
                        if (bonus.active) {
                            game.notifyBonus(bonus);
                            bonuses.put(bonus, ball);
                        }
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
    }

    @Override
    public final void onFrameStart() {
    }
}
