/*
 * Builds Box2D bodies in the world of the shared PhysicsWorld instance. Each factory method fills
 * a BodyDef, attaches the caller's FixtureDef with a newly made shape, and disposes that shape
 * once the fixture exists. getUserData reads back whatever object is stored on a fixture's body.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class BodyFactory {
    private static final PhysicsWorld physics = PhysicsWorld.getInstance();

    /**
     * Create a circle body and fixture
     *
     * @param type the body type
     */
    public static Body createCircleBody(final BodyDef.BodyType type, final FixtureDef data, final float x, final float y,
            final float radius) {
        final BodyDef bodyDef = new BodyDef();

        bodyDef.type = type;

        // Position
        bodyDef.position.x = x;
        bodyDef.position.y = y;

        bodyDef.angle = 0f;

        bodyDef.allowSleep = false;

        CircleShape shape = new CircleShape();
        shape.setRadius(radius);

        // Each call overwrites the caller's FixtureDef shape, and that shape is disposed before
        // return, so the FixtureDef gets a new shape through one of these methods on every use.
        data.shape = shape;

        // Add the body def to the box world
        Body body = physics.world.createBody(bodyDef);
        // A bullet body gets continuous collision detection in Box2D, and with sleep disabled
        // above this circle is always simulated, even when it barely moves.
        body.setBullet(true);
        body.createFixture(data);
        shape.dispose();
        return body;
    }

    public static Body createBoxBody(final BodyDef.BodyType type, final FixtureDef data, final float x, final float y,
            final float width, final float height) {
        final BodyDef bodyDef = new BodyDef();

        bodyDef.type = type;

        // Position
        bodyDef.position.x = x;
        bodyDef.position.y = y;

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so width 2 and height 1 give a 2 by 1 box centered on x, y.
        shape.setAsBox(width * .5f, height * .5f);

        data.shape = shape;

        // Add the body def to the box world
        Body body = physics.world.createBody(bodyDef);
        body.createFixture(data);
        shape.dispose();
        return body;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getUserData(final Fixture fixture) {
        // Returns null when the fixture or its body is null; the cast is unchecked, so a wrong T
        // fails with ClassCastException where the caller assigns it.
        return fixture != null && fixture.getBody() != null ? (T) fixture.getBody().getUserData() : null;
    }
}
