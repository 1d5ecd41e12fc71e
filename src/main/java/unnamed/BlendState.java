package unnamed;

/**
 * The GL state a batch is drawn with, set on begin and undone on end.
 */
public abstract class BlendState {

	public abstract void enable();

	public abstract void disable();
}
