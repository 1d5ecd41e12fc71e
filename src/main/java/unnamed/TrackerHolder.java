/*
 * Fetches the tracker from ServiceLocator once, when this class first loads.
 */
package unnamed;

/**
 * Provides the tracker.
 */
public final class TrackerHolder 
{
    public static final Tracker2 tracker = ServiceLocator.getServices().getTracker();
}
