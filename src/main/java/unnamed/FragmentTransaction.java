package unnamed;

import android.app.Fragment;

/**
 * Abstract transaction type; every operation is left to subclasses.
 */
public abstract class FragmentTransaction {

  public abstract FragmentTransaction a(Fragment fragment);

  /**
   * Adds the fragment.
   * @param installFragment the fragment to install
   * @param tag the tag
   */
  public abstract FragmentTransaction add(Fragment installFragment, String tag);

  public abstract int a();

  public abstract int b();

}
