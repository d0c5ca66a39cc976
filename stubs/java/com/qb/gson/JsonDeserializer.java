// Stand-in for QuickBlox's repackaged Gson (not served anywhere reachable): a custom deserializer, run by com.google.gson.
package com.qb.gson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {

	T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException;
}
