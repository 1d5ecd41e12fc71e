/*
 * Stores int-to-int pairs as IntBox objects in a plain HashMap; reads and replaced puts return -1
 * when no value is found.
 */
package com.dorlavia.android.util.collection;

import java.util.HashMap;

public class PrimitiveIntHashMap extends HashMap {

    private final int defaultValue;

    public PrimitiveIntHashMap() {
        this.defaultValue = -1;
    }

    // Reused key holder so lookups by int need no new allocation
    private final IntBox intContainerInstanceForGetAndRemove = new IntBox();

    public final int getIntValue(int key) {
	intContainerInstanceForGetAndRemove.value = key;
        IntBox intValue = (IntBox)get(intContainerInstanceForGetAndRemove);
        return intValue != null ? intValue.value : defaultValue;
    }

    public final int putIntValue(int key, int value) {
        // The key gets its own fresh IntBox because the shared lookup holder is overwritten on
        // every read.
        IntBox intValue = (IntBox)put(new IntBox(key), new IntBox(value));
        return intValue != null ? intValue.value : defaultValue;
    }
}
