/*
 * A Gson adapter that stores a Date as a JSON number of epoch milliseconds and rebuilds it from
 * that number, keeping JSON null as null both ways.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Writes a date as its milliseconds since 1970.
 */
public class GsonDateAdapter extends TypeAdapter<Date> {

	@Override
	public void write(JsonWriter out, Date date) throws IOException {
		if (date == null) {
			out.nullValue();
		} else {
			out.value(date.getTime());
		}
	}

	@Override
	public Date read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		// For example, 1000 becomes one second after the epoch.
		return new Date(in.nextLong());
	}
}
