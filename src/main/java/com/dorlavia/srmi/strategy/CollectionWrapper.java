package com.dorlavia.srmi.strategy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A collection subclass as it travels: its own fields by name, and its elements.
 */
public class CollectionWrapper {

	public Map<String, Object> attributes = new HashMap<String, Object>();
	public Collection collection;
}
