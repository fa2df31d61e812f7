package com.galdato.serenity4.model;

import com.google.gson.Gson;

/**
 * Thin Gson wrapper converting objects to JSON and back; unserialize returns Object, so callers
 * must cast.
 */
public class Serializer {

	public static Serializer get() {
		return new Serializer();
	}

	public String serialize(Object object) {
		return new Gson().toJson(object);
	}

	public <T> Object unserialize(String serialized, Class<T> cls) {
		return new Gson().fromJson(
				serialized,
				cls
		);
	}
}
