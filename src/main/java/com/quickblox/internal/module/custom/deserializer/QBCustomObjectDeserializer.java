/*
 * Gson deserializer that turns one JSON object into a QBCustomObject. It re-parses the element
 * with org.json and walks its keys, routing the built-in keys to their setters. When enabled, it
 * hands the whole JSON to QBPermissionsDeserializer. Every other key goes into the object's field
 * map, as a string list for arrays or as text otherwise. The class name given to the constructor
 * is set last.
 */
package com.quickblox.internal.module.custom.deserializer;

import com.qb.gson.Gson;
import com.qb.gson.GsonBuilder;
import com.qb.gson.JsonDeserializationContext;
import com.qb.gson.JsonDeserializer;
import com.qb.gson.JsonElement;
import com.qb.gson.JsonParseException;
import com.quickblox.module.custom.model.QBCustomObject;
import com.quickblox.module.custom.model.QBPermissions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QBCustomObjectDeserializer implements JsonDeserializer<QBCustomObject> {

    private String className;
    /**
     * When false, a "permissions" key is not parsed and falls through to the array or plain-field
     * branches like any other key.
     */
    private final boolean extractPermissions;

    public QBCustomObjectDeserializer(final String className) {
        this(className, false);
    }

    public QBCustomObjectDeserializer(final String className, final boolean extractPermissions) {
        this.className = className;
        this.extractPermissions = extractPermissions;
    }

    @Override
    public QBCustomObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Setup Class
        QBCustomObject co = new QBCustomObject();

        try {
            // Get keys
            JSONObject jsonObject = new JSONObject(json.toString());
            Iterator<?> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                // getString turns every value into text; arrays are told apart by their JSON type
                // below.
                String value = jsonObject.getString(key);

                // Setup build-in field for Custom Object
                if (key.equals("_id")) {
                    co.setCustomObjectId(value);
                } else if (key.equals("user_id")) {
                    int userId = Integer.parseInt(value);
                    co.setUserId(userId);
                } else if (key.equals("_parent_id")) {
                    co.setParentId(value);
                } else if (key.equals("created_at")) {
                    // Timestamps are seconds, so 1500 becomes a Date at 1,500,000 ms.
                    co.setCreatedAt(new Date(Long.valueOf(value) * 1000));
                } else if (key.equals("updated_at")) {
                    co.setUpdatedAt(new Date(Long.valueOf(value) * 1000));
                } else if ("permissions".equals(key) && extractPermissions) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(QBPermissions.class, new QBPermissionsDeserializer());
                    Gson gson = gsonBuilder.create();
                    // The whole object is passed, since QBPermissionsDeserializer looks up the
                    // "permissions" key itself.
                    QBPermissions qbPermissions = gson.fromJson(json.toString(), QBPermissions.class);
                    co.setPermission(qbPermissions);
                    // Copies the id set so far, so it is null unless "_id" came before
                    // "permissions" in key order.
                    qbPermissions.setCustomObjectId(co.getCustomObjectId());
                }

                //Array of string values
                else if (jsonObject.optJSONArray(key) != null) {

                    // value holds the array's JSON text. For example, ["a","b"] becomes a,b and
                    // splits to [a, b]. An empty array leaves "", which splits to one empty
                    // string, and commas inside elements split them.
                    value = value.replace("[", "").replace("]", "").replace("\"", "");
                    String[] values = value.split(",");

                    stringValues(values, co, key);
                }

                // Setup App single fields for Custom Object
                else {
                    // A JSON null reads as the text "null" and is stored as null; numbers and
                    // nested objects are stored as their text.
                    value = value.equals("null") ? null : value;
                    co.getFields().put(key, value);
                }
            }

        } catch (JSONException e) {
            // A parse error leaves the fields set so far; the class name is still set below.
            e.printStackTrace();
        }

        // Set className
        co.setClassName(className);

        return co;
    }

    private boolean stringValues(String[] values, QBCustomObject co, String key) {

        List<String> vl = new ArrayList<String>();

        for (String value : values) {
            vl.add(value);
        }
        co.getFields().put(key, vl);
        return true;
    }
}
