package com.dorlavia.android.util.collection;

import java.util.HashMap;

public class PrimitiveHashMap extends HashMap {

	
    // Reused key holder so lookups by int need no new allocation
    private final IntBox intContainerInstanceForGetAndRemove = new IntBox();

	/**
	 * Overwrites the shared holder on every call before the lookup, and returns null when no entry
	 * matches.
	 */
	public final Object getValueForKey(int key) {
		intContainerInstanceForGetAndRemove.value = key;
        return get(intContainerInstanceForGetAndRemove);
    }
}
