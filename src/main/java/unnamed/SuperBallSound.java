/*
 * Pairs the super-ball bonus sprite with its sound resource id, which stays writable.
 */
package unnamed;

import com.dorlavia.falldown.free.R;

public final class SuperBallSound extends SpriteHolder {
    public int soundId = R.raw.sound_skin_light_super_ball;

    public SuperBallSound(final FloatRect sprite) {
        super(sprite);
    }
}
