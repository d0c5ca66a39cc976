// Stand-in for QuickBlox's repackaged Gson (not served anywhere reachable): the JSON name of a field, read by com.qb.gson.GsonBuilder.
package com.qb.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {

	String value();
}
