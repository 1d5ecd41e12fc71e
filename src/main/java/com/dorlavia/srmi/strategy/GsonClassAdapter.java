/*
 * A Gson adapter that stores a Class as its fully qualified name and loads it back with
 * Class.forName, keeping JSON null as null both ways.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes a class as its name.
 */
public class GsonClassAdapter extends TypeAdapter<Class> {

	@Override
	public void write(JsonWriter out, Class type) throws IOException {
		if (type == null) {
			out.nullValue();
		} else {
			out.value(type.getName());
		}
	}

	@Override
	public Class read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		try {
			return Class.forName(in.nextString());
		} catch (ClassNotFoundException e) {
			// An unknown name comes out as an IOException, the only checked exception
			// TypeAdapter.read declares.
			throw new IOException(e);
		}
	}
}
