/*
 * Abstract base whose isEnabled returns false unless overridden, together with a generic Provider
 * that supplies an Item.
 */
package unnamed;

public abstract class Transitional {

    public boolean isEnabled() {
        return false;
    }

    public interface Provider<D> {

        Item<D> get();
    }
}
