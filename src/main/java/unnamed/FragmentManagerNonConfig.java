package unnamed;

import android.app.Fragment;

import java.util.List;

/**
 * Pairs a list of retained fragments with the same pairs of their child fragment managers, stored
 * as given.
 */
public final class FragmentManagerNonConfig {

	final List<Fragment> fragments;
	final List<FragmentManagerNonConfig> childNonConfigs;

	FragmentManagerNonConfig(List<Fragment> fragments, List<FragmentManagerNonConfig> childNonConfigs) {
		this.fragments = fragments;
		this.childNonConfigs = childNonConfigs;
	}
}
