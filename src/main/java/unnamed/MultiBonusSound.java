/*
 * Pairs the multi-bonus sprite with its sound resource id, which stays writable.
 */
package unnamed;

import com.dorlavia.falldown.free.R;

public final class MultiBonusSound extends SpriteHolder {
    public int soundId = R.raw.sound_skin_light_multi_bonus;

    public MultiBonusSound(final FloatRect sprite) {
        super(sprite);
    }
}
