/*
 * Pairs the multi-ball bonus sprite with its sound resource id, which stays writable.
 */
package unnamed;

import com.dorlavia.falldown.free.R;

public final class MultiBallSound extends SpriteHolder {
    public int soundId = R.raw.sound_skin_light_multi_ball;

    public MultiBallSound(final FloatRect sprite) {
        super(sprite);
    }
}
