package unnamed;

import android.app.Fragment;

import java.util.List;

/**
 * Pairs a list of fragments with a list of nested ad entries, stored as given.
 */
public final class ad {

	final List<Fragment> a;
	final List<ad> b;

	ad(List<Fragment> a, List<ad> b) {
		this.a = a;
		this.b = b;
	}
}
