package unnamed;

import com.google.gson.reflect.TypeToken;
import lombok.SneakyThrows;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <pre>
 * Registry mapping types to short names, and short names back to types.
 *
 * By default, String, the boxed primitive types, and arrays of the primitive
 * and boxed types are registered.
 * </pre>
 */
public final class TypeRegistry {

	/** Shared, global registry of types. */
	public static final TypeRegistry shared;

	static {
		shared = new TypeRegistry();
	}

	/**
	 * Mapping between a java type and its short name.
	 * <p>
	 * This is a public member but must be considered read-only.
	 */
	public final LinkedHashMap<Type, String> descriptors = new LinkedHashMap<Type, String>();
	private final LinkedHashMap<String, Type> typesByName = new LinkedHashMap<String, Type>();

	{
		descriptors.put(String.class, "string");
		descriptors.put(Integer.class, "I");
		descriptors.put(Long.class, "J");
		descriptors.put(Float.class, "F");
		descriptors.put(Double.class, "D");
		descriptors.put(Character.class, "C");
		descriptors.put(Boolean.class, "Z");
		descriptors.put(Byte.class, "B");
		descriptors.put(Short.class, "S");

		descriptors.put(int[].class, "[i");
		descriptors.put(Integer[].class, "[I");
		descriptors.put(long[].class, "[j");
		descriptors.put(Long[].class, "[J");
		descriptors.put(float[].class, "[f");
		descriptors.put(Float[].class, "[F");
		descriptors.put(double[].class, "[d");
		descriptors.put(Double[].class, "[D");
		descriptors.put(char[].class, "[c");
		descriptors.put(Character[].class, "[C");
		descriptors.put(boolean[].class, "[z");
		descriptors.put(Boolean[].class, "[Z");
		descriptors.put(byte[].class, "[b");
		descriptors.put(Byte[].class, "[B");
		descriptors.put(short[].class, "[s");
		descriptors.put(Short[].class, "[S");

		for (Map.Entry<Type, String> entry : descriptors.entrySet())
			this.typesByName.put(entry.getValue(), entry.getKey());
	}

	/** @return whether the name is registered or names a loadable class. */
	public static boolean isLoadable(String typeDescriptor) {
		final boolean knownDescriptor = shared.typesByName.containsKey(typeDescriptor);
		if (knownDescriptor) return true;
		else try {
			Class.forName(typeDescriptor);
			return true;
		}
		catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** Resolves a registered name or class name; throws an IOException if neither applies. */
	@SneakyThrows
	private Type resolveType(String string) {
		Type concreteType = typesByName.get(string);
		if (concreteType == null) try {
			concreteType = Class.forName(string);
		}
		catch (ClassNotFoundException e) {
			throw new java.io.IOException(e);
		}
		return concreteType;
	}

	public final TypeToken typeToken(String typeDefinition) {
		Type type = resolveType(typeDefinition);
		return TypeToken.get(type);
	}
}
