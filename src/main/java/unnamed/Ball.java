/*
 * Wraps a Box2D body as a ball and registers itself as that body's user data. It also records the
 * row the ball last landed on and the row it last scored.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;

public final class Ball {
    public Body body;
    Stage currentRow;
    Stage lastRow;

    Ball(Body body) {
        this.body = body;
        if (body != null) {
            this.body.setUserData(this);
        }
    }

    public final float getX() {
        return body.getPosition().x;
    }

    public final float getY() {
        return body.getPosition().y;
    }
}
