package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.Streams;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.dorlavia.srmi.strategy.GsonByteArrayAdapater;
import com.dorlavia.srmi.strategy.GsonClassAdapter;
import com.dorlavia.srmi.strategy.GsonDateAdapter;
import com.dorlavia.srmi.strategy.SrmiTypeAdapterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StreamGsonCodec implements StreamSerializer {

	public static final Logger LOGGER = Logger.getLogger(StreamGsonCodec.class.getName());

	/** The gson instance used to serialize outgoing objects. */
	protected final Gson writeGson;

	/** The gson instance used to parse incoming content, without Gson's default Object adapter. */
	protected final Gson readGson;

	public StreamGsonCodec() {
		final GsonBuilder writeGsonBuilder = newBuilder();
		writeGsonBuilder.c = true;

		writeGson = writeGsonBuilder.a();
		readGson = newBuilder().a();
		try {
			removeObjectAdapter(readGson);
		}
		catch (Exception e) {
			Logger.getLogger(StreamGsonCodec.class.getName()).log(Level.SEVERE, null, e);
		}
	}

	private GsonBuilder newBuilder() {
		final GsonBuilder builder = new GsonBuilder();
		configure(builder);
		return builder;
	}

	@SuppressWarnings({"unchecked"})
	private static void removeObjectAdapter(Gson gson) throws IllegalAccessException, NoSuchFieldException {
		Field factories = Gson.class.getDeclaredField("a");
		factories.setAccessible(true);
		List<TypeAdapterFactory> factoryList = (List<TypeAdapterFactory>) factories.get(gson);
		final ArrayList<TypeAdapterFactory> arrayList = new ArrayList<TypeAdapterFactory>(factoryList);
		for (Iterator<TypeAdapterFactory> i = arrayList.iterator(); i.hasNext(); ) {
			TypeAdapterFactory f = i.next();
			if (f == ObjectTypeAdapter.a)
				i.remove();
		}
		List<TypeAdapterFactory> readOnlyCopy = Collections.unmodifiableList(arrayList);
		factories.set(gson, readOnlyCopy);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final <T> T read(InputStream in) {
		final String content = StreamUtils.readString(in, Charset.forName("UTF8"));
		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("READ " + content);
		}
		final Gson gson = this.readGson;
		Object object;
		if (content == null) {
			object = null;
		}
		else {
			StringReader stringReader = new StringReader(content);
			JsonReader jsonReader = new JsonReader(stringReader);
			jsonReader.a = gson.d;
			object = gson.a(jsonReader, Object.class);
			Gson.a(object, jsonReader);
		}
		return (T) Primitives.a(Object.class).cast(object);
	}

	protected void configure(GsonBuilder builder) {
		builder.d = true;
		builder.e = true;

		builder.a(Date.class, new GsonDateAdapter());

		// Serializes Class values.
		builder.a(Class.class, new GsonClassAdapter());

		// Registers a custom byte[] hierarchy adapter.
		this.registerRuntimeBlade(builder, byte[].class, new GsonByteArrayAdapater());

		builder.a(new SrmiTypeAdapterFactory());
	}

	// in + out
	// ========

	@Override
	public final void write(Object object, OutputStream out) throws IOException {
		String json = toJson(object);

		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("WRITE " + json);
		}

		if (json != null) {
			out.write(json.getBytes("UTF8"));
			out.close();
		}
	}

	// Json
	// ====

	private String toJson(Object src) {
		String json = null;
		if (src != null) {
			final Gson gson = this.writeGson;
			if (src == null) {

				final JsonNull nullElement = JsonNull.a;
				final StringWriter jsonOut = new StringWriter();
				try {
					final JsonWriter jsonWriter = gson.a(Streams.a(jsonOut));
					boolean oldLenient = jsonWriter.e;
					jsonWriter.e = true;
					boolean oldHtmlSafe = jsonWriter.f;
					jsonWriter.f = gson.c;
					boolean oldSerializeNulls = jsonWriter.g;
					jsonWriter.g = gson.b;
					try {
						Streams.a(nullElement, jsonWriter);
					}
					catch (IOException e) {
						throw new JsonIOException(e);
					}
					finally {
						jsonWriter.e = oldLenient;
						jsonWriter.f = oldHtmlSafe;
						jsonWriter.g = oldSerializeNulls;
					}
				}
				catch (IOException e) {
					throw new JsonIOException(e);
				}
				json = jsonOut.toString();
			}
			else {
				final Class<? extends Object> javaType1 = src.getClass();
				StringWriter writer = new StringWriter();
				toJson(src, javaType1, gson, writer);
				json = writer.toString();
			}
		}
		return json;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void toJson(Object src, Type javaType1, Gson gson, StringWriter writer) {
		try {
			final JsonWriter jsonWriter = gson.a(Streams.a(writer));
			final TypeAdapter<Object> thisTypeAdapter = gson.a((TypeToken)TypeToken.a(javaType1));
			boolean oldLenient = jsonWriter.e;
			jsonWriter.e = true;
			boolean oldHtmlSafe = jsonWriter.f;
			jsonWriter.f = gson.c;
			boolean oldSerializeNulls = jsonWriter.g;
			jsonWriter.g = gson.b;
			try {
				thisTypeAdapter.a(jsonWriter, src);
			}
			catch (IOException e) {
				throw new JsonIOException(e);
			}
			finally {
				jsonWriter.e = oldLenient;
				jsonWriter.f = oldHtmlSafe;
				jsonWriter.g = oldSerializeNulls;
			}
		}
		catch (IOException e) {
			throw new JsonIOException(e);
		}
	}

	// =========
	// Utilities
	// =========

	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void registerRuntimeBlade(GsonBuilder builder, Class<?> bladeType, Object bladeAdaptator) {
		$Gson$Preconditions.a(true);
		boolean isTypeDeserializer = bladeAdaptator instanceof JsonDeserializer;
		boolean isTypeSerializer = bladeAdaptator instanceof JsonSerializer;
		if (isTypeDeserializer || isTypeSerializer) {
			builder.b.add(0, TreeTypeAdapter.a(bladeType, bladeAdaptator));
		}
		builder.a.add(TypeAdapters.b(bladeType, (TypeAdapter) bladeAdaptator));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
