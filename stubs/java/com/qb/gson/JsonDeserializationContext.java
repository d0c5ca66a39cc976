// Stand-in for QuickBlox's repackaged Gson (not served anywhere reachable): the context handed to a JsonDeserializer.
package com.qb.gson;

/**
 * Lacks deserialize(), unlike Gson.
 */
public interface JsonDeserializationContext {
}
