/*
 * Wraps whatever adapter Gson would otherwise use for a type, so that each written value carries
 * its type name and read can rebuild the concrete class from that name through TypeRegistry. Write
 * first renders the value with the delegate, then tags the resulting primitive, array or object;
 * Double and Float take a separate path through a lenient writer. Read dispatches on the next
 * token, strips the tag and looks up a delegate adapter for the named type. Strings are written
 * without a tag, and on read any string without a loadable tag is treated as a plain string.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Map;

import unnamed.TypeRegistry;

/**
 * Tags every value with its type name: "type@value" for primitives,
 * a trailing "@type" element for arrays and an "@" member for objects.
 */
public class SrmiTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

    	// getDelegateAdapter returns the adapter that comes after this factory, so rendering
    	// through it does not loop back into this wrapper.
    	final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
    	final TypeAdapter<JsonObject> jsonObjectAdapter = gson.getAdapter(JsonObject.class);
    	final TypeAdapter<JsonArray> jsonArrayAdapter = gson.getAdapter(JsonArray.class);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
            	if (value == null) {
            		out.nullValue();
            	} else {
            		// Double and Float skip toJsonTree; they are written into a separate lenient
            		// writer and that text is appended after the tag, e.g. 1.5f becomes
            		// "<name>@1.5".
            		if (!(value instanceof Double || value instanceof Float)) {
            			
            			JsonElement jsonElement = delegate.toJsonTree(value);

            			if (jsonElement instanceof JsonPrimitive) {
            				// Strings stay bare, which is why read falls back to a plain string
            				// when no loadable tag is found.
            				if (value instanceof String) {
            					out.value((String) value);
            				} else {
            					// Every other primitive becomes one string, e.g. an Integer 42 is
            					// written as "<name>@42", where the name comes from typeName.
            					out.value(typeName(value) + "@" + delegate.toJson(value));
            				}
            			} else if (jsonElement instanceof JsonArray) {
            				JsonArray jsonArray = jsonElement.getAsJsonArray();
            				// The tag is appended as the last array element with a leading "@", so
            				// read removes the last element and takes the text after "@".
            				jsonArray.add("@" + typeName(value));
            				jsonArrayAdapter.write(out, jsonArray);
            			} else if (jsonElement instanceof JsonObject) {
            				JsonObject jsonObject = jsonElement.getAsJsonObject();
            				// The "@" member holds the type name; read removes it before passing
            				// the remaining members to the type's adapter.
            				jsonObject.addProperty("@", typeName(value));
            				jsonObjectAdapter.write(out, jsonObject);
            			}
            		} else {
            			StringWriter stringWriter = new StringWriter();
            			JsonWriter jsonWriter = new JsonWriter(stringWriter);
            			jsonWriter.setLenient(true);
            			delegate.write(jsonWriter, value);
            			out.value(typeName(value) + "@" + stringWriter.toString());
            		}
            	}
            }

            @Override
            public T read(JsonReader in) throws IOException {
            	
    			T result  = null;

                JsonToken nextToken = in.peek();
                switch (nextToken) {
                
                case STRING:
                	String json = in.nextString();
    				String	typeName = null;
    				String content = null;
    				
    				String[] split = json.split("@");

    				// A string with no "@" splits into a single piece and keeps typeName null;
    				// e.g. "X@5" gives typeName "X" and content "5".
    				if (split.length > 1) {
    					typeName = split[0];
    					content = split[1];
    				}

    				// If there is no prefix or it is not loadable, the whole original string is
    				// re-quoted as a JSON string literal and read with the type registered under
    				// "string".
    				if (typeName == null || !TypeRegistry.isLoadable(typeName)) {
    					typeName = "string";
    					content = new JsonPrimitive(json).toString();
    				}

    				TypeToken<T> typeToken = TypeRegistry.shared.typeToken(typeName);

    				TypeAdapter<T> adapter = gson.getDelegateAdapter(SrmiTypeAdapterFactory.this, typeToken);

    				// Floating-point content is parsed leniently, matching the lenient writer used
    				// on the write side.
    				if (typeToken.getRawType().equals(Double.class) || typeToken.getRawType().equals(Float.class)) {
    					StringReader stringReader = new StringReader(content);
    					JsonReader jsonReader = new JsonReader(stringReader);
    					jsonReader.setLenient(true);
    					result = adapter.read(jsonReader);
    				} else {
    					StringReader stringReader = new StringReader(content);
    					result = adapter.read(new JsonReader(stringReader));
    				}
                	break;
                	
                case NULL:
                	in.nextNull();
                	break;
                
    			case BEGIN_ARRAY:
                    JsonArray jsonArray = jsonArrayAdapter.read(in);

    				// The last element is the "@type" tag added on write; removing it leaves only
    				// the real elements, and index 1 of the split is the type name.
    				String typeKey = jsonArray.remove(jsonArray.size() - 1).getAsString();
    				String[] splitTypeKey = typeKey.split("@");
    				String arrayType = splitTypeKey[1];
    				result = (T) adapterFor(arrayType).fromJsonTree(jsonArray);
    				break;

    			case BEGIN_OBJECT:
    				JsonObject jsonObject = jsonObjectAdapter.read(in);

    				// Removing the "@" member before conversion keeps the tag out of the object's
    				// fields.
    				typeKey = jsonObject.remove("@").getAsString();
    				result = (T) adapterFor(typeKey).fromJsonTree(jsonObject);
    				break;
                    
                // Any other token, such as a bare number or boolean, yields null without being
                // consumed.
                default:
                }

                return result;
            }

            private TypeAdapter adapterFor(String typeKey) {
                TypeToken typeToken = TypeRegistry.shared.typeToken(typeKey);
                return gson.getDelegateAdapter(SrmiTypeAdapterFactory.this, typeToken);
            }

            // Checks the registry's descriptors in map iteration order and returns the first whose
            // class is assignable from the value's class, so a descriptor for a supertype also
            // matches its subclasses; with no match the fully qualified class name is used.
            private String typeName(Object value) {

    			if (value == null) {
    				return "null";
    			}
    			Class<? extends Object> type = value.getClass();
    			Map<Type, String> descriptors = TypeRegistry.shared.descriptors;

    			if (type != null) {
    				for (Map.Entry<Type, String> descriptor : descriptors.entrySet()) {
    					if (((Class) descriptor.getKey()).isAssignableFrom(type)) {
    						return descriptor.getValue();
    					}
    				}

    				return type.getName();
    			} else {
    				return "null";
    			}
            }
        };
    }
}
