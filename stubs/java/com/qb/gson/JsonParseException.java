// Stand-in for QuickBlox's repackaged Gson (not served anywhere reachable): thrown by a JsonDeserializer.
package com.qb.gson;

/**
 * No message constructors here.
 */
public class JsonParseException extends RuntimeException {
}
