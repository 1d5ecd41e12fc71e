/*
 * Gson factory that writes one exact collection class as a wrapper object holding both its
 * elements and the collection's own declared fields. The collection's extra state is therefore
 * written along with its contents. create returns an adapter only for that raw class and null for
 * every other type, so Gson moves on to other factories. Writing copies the fields and elements
 * into a CollectionWrapper and hands it to the delegate adapter. Reading builds a new instance
 * with the no-argument constructor, adds the elements back and then restores each field by name.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public class CollectionWrapperAdapterFactory<CLASS_TO_WRAP extends Collection> implements TypeAdapterFactory {

	private final Class<CLASS_TO_WRAP> collectionClass;

	/**
	 * The raw Class is stored unchecked, so the caller must pass a class that really matches
	 * CLASS_TO_WRAP.
	 */
	public CollectionWrapperAdapterFactory(Class collectionClass) {
		this.collectionClass = collectionClass;
	}

	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

		TypeAdapter result = null;

		Class<? super T> rawType;
		rawType = type.getRawType();

		// Only an exact match counts; a subclass of collectionClass gets no adapter from this
		// factory.
		if (rawType == collectionClass) {

			// getDelegateAdapter skips this factory, so writing the wrapper does not come back
			// into this adapter.
			final TypeAdapter<CollectionWrapper> wrapperAdapter = gson
					.getDelegateAdapter(this, TypeToken.get(CollectionWrapper.class));

			// the collection's own fields are stored next to its elements
			result = new TypeAdapter<CLASS_TO_WRAP>() {
				@Override
				public void write(JsonWriter out, CLASS_TO_WRAP collection)
						throws IOException {
					if (collection == null) {
						out.nullValue();
					} else {
						try {
							CollectionWrapper collectionWrapper = new CollectionWrapper();

							for (Field field : collection.getClass()
									.getDeclaredFields()) {
								// Transient fields and static final constants are left out, and
								// getDeclaredFields yields only fields declared by the runtime
								// class itself, not inherited ones.
								if (!Modifier.isTransient(field.getModifiers())
										&& !(Modifier.isStatic(field
												.getModifiers()) && Modifier
												.isFinal(field.getModifiers()))) {
									field.setAccessible(true);
									collectionWrapper.attributes.put(
											field.getName(), field.get(collection));
								}
							}

							// Elements are copied into a LinkedList, so the wrapper holds a plain
							// list whatever the collection type is.
							LinkedList linkedList = new LinkedList();
							linkedList.addAll(collection);
							collectionWrapper.collection = linkedList;
							wrapperAdapter.write(out, collectionWrapper);

						} catch (IllegalArgumentException e1) {
							throw new IOException(e1);
						} catch (IllegalAccessException e1) {
							throw new IOException(e1);
						}
					}
				}

				@Override
				public CLASS_TO_WRAP read(JsonReader in) throws IOException {

					CLASS_TO_WRAP collection  = null;
					if (in.peek() == JsonToken.NULL) {
						in.nextNull();
					} else {

						try {
							// Requires an accessible no-argument constructor; instantiation
							// failures surface as IOException.
							collection = collectionClass
									.newInstance();
							CollectionWrapper read = wrapperAdapter.read(in);
							collection.addAll(read.collection);

							for (Map.Entry<String, Object> entry : read.attributes
									.entrySet()) {
								// Each stored name must be a field declared on the class itself;
								// otherwise NoSuchFieldException is rethrown as IOException after
								// the elements have already been added.
								Field field = collection.getClass()
										.getDeclaredField(
												entry.getKey());
								field.setAccessible(true);
								field.set(collection, entry.getValue());
							}

						} catch (InstantiationException e) {
							throw new IOException(e);
						} catch (IllegalAccessException e) {
							throw new IOException(e);
						} catch (NoSuchFieldException e) {
							throw new IOException(e);
						} catch (SecurityException e) {
							throw new IOException(e);
						}
					}
					return collection;

				}

			};
		}

		return result;
	}
}
