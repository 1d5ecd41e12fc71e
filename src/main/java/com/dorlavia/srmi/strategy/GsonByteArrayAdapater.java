/*
 * Gson adapter that writes a byte array as a single Base64 JSON string and decodes it back on
 * read, with JSON null mapping to a null array in both directions.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.Base64Codec;

public class GsonByteArrayAdapater extends TypeAdapter<byte[]> {

	@Override
	public void write(JsonWriter out, byte[] byteArray) throws IOException {
		if (byteArray == null) {
			out.nullValue();
		} else {
			out.value(Base64Codec.encode(byteArray));
		}
	}

	@Override
	public byte[] read(JsonReader in) throws IOException {

		byte[] result = null;

		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
		} else {

			String base64 = in.nextString();
			result = Base64Codec.decode(base64);
		}

		return result;
	}

}
