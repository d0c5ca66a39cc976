/*
 * Gson deserializer that builds QBPermissions from the "permissions" object inside the given JSON.
 * Each level key inside that object is read with a plain Gson into a QBPermissionsLevel and stored
 * by name as read, update or delete. Input without that key yields an empty QBPermissions.
 */
package com.quickblox.internal.module.custom.deserializer;

import com.qb.gson.Gson;
import com.qb.gson.GsonBuilder;
import com.qb.gson.JsonDeserializationContext;
import com.qb.gson.JsonDeserializer;
import com.qb.gson.JsonElement;
import com.qb.gson.JsonParseException;
import com.quickblox.module.custom.model.QBPermissions;
import com.quickblox.module.custom.model.QBPermissionsLevel;

import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QBPermissionsDeserializer implements JsonDeserializer<QBPermissions> {

    @Override
    public QBPermissions deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Setup Class
        QBPermissions permissions = new QBPermissions();

        try {
            // Get keys
            JSONObject jsonObject = new JSONObject(json.toString());
            Iterator<?> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (key.equals( "permissions")) {
                    // getString returns the nested object's JSON text, which is parsed again here;
                    // a non-object value throws JSONException.
                    JSONObject permissionsObject = new JSONObject(jsonObject.getString(key));
                    Iterator<?> permissionsLevelKeys = permissionsObject.keys();

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // One plain Gson with no custom adapters serves every level.
                    Gson gson = gsonBuilder.create();

                    while(permissionsLevelKeys.hasNext()) {
                        String permissionLevel = (String) permissionsLevelKeys.next();
                        String permissionLevelValue = permissionsObject.getString(permissionLevel);
                        if (permissionLevel.equals("read"))    {
                            QBPermissionsLevel permissionLevelValues = gson.fromJson(permissionLevelValue, QBPermissionsLevel.class);
                            permissions.setReadPermission(permissionLevelValues);
                        } else if (permissionLevel.equals("update")) {
                            QBPermissionsLevel permissionLevelValues = gson.fromJson(permissionLevelValue, QBPermissionsLevel.class);
                            permissions.setUpdatePermission(permissionLevelValues);
                        } else {
                            QBPermissionsLevel permissionLevelValues = gson.fromJson(permissionLevelValue, QBPermissionsLevel.class);
                            permissions.setDeletePermission(permissionLevelValues);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Returns the permissions set before the error.
            e.printStackTrace();
        }

        return permissions;
    }
}
