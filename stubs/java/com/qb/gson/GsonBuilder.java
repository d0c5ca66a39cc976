// Stand-in for QuickBlox's repackaged Gson (not served anywhere reachable): builds a com.google.gson.Gson that honours com.qb.gson names and deserializers.
package com.qb.gson;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.qb.gson.annotations.SerializedName;

public class GsonBuilder {

	private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

	public GsonBuilder() {
		builder.setFieldNamingStrategy(new FieldNamingStrategy() {
			@Override
			public String translateName(Field f) {
				SerializedName name = f.getAnnotation(SerializedName.class);
				return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(f);
			}
		});
	}

	public GsonBuilder registerTypeAdapter(Type type, Object typeAdapter) {
		// Only JsonDeserializer adapters work here, and any other adapter throws
		// ClassCastException; Gson itself also accepts serializers, instance creators and type
		// adapters.
		final JsonDeserializer<?> deserializer = (JsonDeserializer<?>) typeAdapter;
		builder.registerTypeAdapter(type, new com.google.gson.JsonDeserializer<Object>() {
			@Override
			public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
				return deserializer.deserialize(new JsonElement(json), typeOfT, new JsonDeserializationContext() {
				});
			}
		});
		return this;
	}

	public Gson create() {
		return new Gson(builder.create());
	}
}
