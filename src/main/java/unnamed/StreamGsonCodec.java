/*
 * Turns objects into UTF-8 JSON on an output stream and reads JSON back from an input stream,
 * using two Gson instances built by the same configure step. The write instance also emits null
 * fields. The read instance has one Object adapter factory removed by reflection, so deserialize's
 * Object.class lookup is answered by another factory in its list. At FINE level, each payload is
 * logged in full in both directions.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.Streams;
import com.google.gson.internal.bind.ObjectTypeAdapter;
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

	/**
	 * Both builders pass through configure, so reading and writing share the same adapters and
	 * factories.
	 */
	public StreamGsonCodec() {
		final GsonBuilder writeGsonBuilder = newBuilder();
		writeGsonBuilder.serializeNulls();

		writeGson = writeGsonBuilder.create();
		readGson = newBuilder().create();
		// This must run right after create and before any lookup on readGson, since Gson caches
		// adapters once resolved. If the reflection fails, the error is only logged and readGson
		// keeps its default Object adapter.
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
		Field factories = Gson.class.getDeclaredField("factories");
		factories.setAccessible(true);
		List<TypeAdapterFactory> factoryList = (List<TypeAdapterFactory>) factories.get(gson);
		// Gson keeps its factories in an unmodifiable list, so the entries are copied into a
		// mutable list before removal.
		final ArrayList<TypeAdapterFactory> arrayList = new ArrayList<TypeAdapterFactory>(factoryList);
		for (Iterator<TypeAdapterFactory> i = arrayList.iterator(); i.hasNext(); ) {
			TypeAdapterFactory f = i.next();
			// Matches by identity against the factory Gson returns for the DOUBLE number policy;
			// any other Object factory in the list stays.
			if (f == ObjectTypeAdapter.getFactory(ToNumberPolicy.DOUBLE))
				i.remove();
		}
		List<TypeAdapterFactory> readOnlyCopy = Collections.unmodifiableList(arrayList);
		// Replaces the list inside this Gson instance only; writeGson is a separate instance and
		// keeps its own list.
		factories.set(gson, readOnlyCopy);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final <T> T deserialize(InputStream in) {
		final String content = StreamUtils.readString(in, Charset.forName("UTF8"));
		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("READ " + content);
		}
		final Gson gson = this.readGson;
		Object object;
		// A null content string yields a null result rather than a parse error.
		if (content == null) {
			object = null;
		}
		else {
			StringReader stringReader = new StringReader(content);
			JsonReader jsonReader = new JsonReader(stringReader);
			object = gson.fromJson(jsonReader, Object.class);
		}
		// Primitives.wrap(Object.class) is Object.class itself, so this cast accepts any value; a
		// mismatch with T only shows where the caller assigns the result.
		return (T) Primitives.wrap(Object.class).cast(object);
	}

	/**
	 * Subclasses may override this to add adapters; it runs once for each of the two builders.
	 */
	protected void configure(GsonBuilder builder) {
		builder.enableComplexMapKeySerialization();
		builder.serializeSpecialFloatingPointValues();

		// Date is registered for its exact type, while byte[] goes through registerRuntimeBlade as
		// a hierarchy adapter.
		builder.registerTypeAdapter(Date.class, new GsonDateAdapter());

		// Serializes Class values.
		builder.registerTypeAdapter(Class.class, new GsonClassAdapter());

		// Registers a custom byte[] hierarchy adapter.
		this.registerRuntimeBlade(builder, byte[].class, new GsonByteArrayAdapater());

		builder.registerTypeAdapterFactory(new SrmiTypeAdapterFactory());
	}

	// in + out
	// ========

	@Override
	public final void serialize(Object object, OutputStream out) throws IOException {
		String json = toJson(object);

		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("WRITE " + json);
		}

		// For a null object toJson returns null, so nothing is written and the stream is left
		// open; otherwise the stream is closed after the write.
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

				final JsonNull nullElement = JsonNull.INSTANCE;
				final StringWriter jsonOut = new StringWriter();
				try {
					final JsonWriter jsonWriter = gson.newJsonWriter(Streams.writerForAppendable(jsonOut));
					boolean oldLenient = jsonWriter.isLenient();
					jsonWriter.setLenient(true);
					boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
					jsonWriter.setHtmlSafe(gson.htmlSafe());
					boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
					jsonWriter.setSerializeNulls(gson.serializeNulls());
					try {
						Streams.write(nullElement, jsonWriter);
					}
					catch (IOException e) {
						throw new JsonIOException(e);
					}
					finally {
						jsonWriter.setLenient(oldLenient);
						jsonWriter.setHtmlSafe(oldHtmlSafe);
						jsonWriter.setSerializeNulls(oldSerializeNulls);
					}
				}
				catch (IOException e) {
					throw new JsonIOException(e);
				}
				json = jsonOut.toString();
			}
			else {
				// The runtime class is used instead of a declared type, so a subclass instance
				// gets the adapter for the subclass and its own fields.
				final Class<? extends Object> javaType = src.getClass();
				StringWriter writer = new StringWriter();
				toJson(src, javaType, gson, writer);
				json = writer.toString();
			}
		}
		return json;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void toJson(Object src, Type javaType, Gson gson, StringWriter writer) {
		try {
			final JsonWriter jsonWriter = gson.newJsonWriter(Streams.writerForAppendable(writer));
			final TypeAdapter<Object> thisTypeAdapter = gson.getAdapter((TypeToken)TypeToken.get(javaType));
			// Each writer setting is saved, set from the Gson instance (lenient forced on), then
			// restored in the finally block, whether or not the adapter throws.
			boolean oldLenient = jsonWriter.isLenient();
			jsonWriter.setLenient(true);
			boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
			jsonWriter.setHtmlSafe(gson.htmlSafe());
			boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
			jsonWriter.setSerializeNulls(gson.serializeNulls());
			try {
				thisTypeAdapter.write(jsonWriter, src);
			}
			catch (IOException e) {
				throw new JsonIOException(e);
			}
			finally {
				jsonWriter.setLenient(oldLenient);
				jsonWriter.setHtmlSafe(oldHtmlSafe);
				jsonWriter.setSerializeNulls(oldSerializeNulls);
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
		$Gson$Preconditions.checkArgument(true);
		builder.registerTypeHierarchyAdapter(bladeType, bladeAdaptator);
	}

	@Override
	public String toString() {
		// Uses the runtime class, so a subclass reports its own simple name.
		return getClass().getSimpleName();
	}
}
