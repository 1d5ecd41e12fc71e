/*
 * Describes a horizontal band of the level at height y, holding the fragments placed in it.
 * Geometry and id are final, while color and nextColor stay writable. toString labels the band an
 * InterStage when it holds no fragments.
 */
package unnamed;

import com.dorlavia.falldown.engine.Fragment;

import java.util.ArrayList;
import java.util.Iterator;

public final class Stage implements Iterable<Fragment> {

    public final float y;
    public final float height;
    public final float halfHeight;
    public final int id;
    public final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public int color;
    public int nextColor;

    public Stage(final float y, final float height, final int id, final int color, final int nextColor) {
        this.y = y;
        this.height = height;
        // Precomputed so callers need no halving: height .26 gives .13.
        halfHeight = height * .5f;
        this.id = id;
        this.color = color;
        this.nextColor = nextColor;
    }

    public final void addFragment(final Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public final Iterator<Fragment> iterator() {
        // Returns the live list's iterator, so removing through it removes the fragment from this
        // stage.
        return fragments.iterator();
    }

    @Override
    public final String toString() {
        // Non-empty stages print as Stage and empty ones as InterStage, each with id and y.
        return fragments.size() > 0 ? "Stage       [id=" + id + ", y=" + y + "]" : "InterStage  [id=" + id + ", y=" + y
                + "]";
    }
}
