/*
 * Gson-mapped error whose single message comes from the JSON key "onError", exposed through
 * QBIError as a list.
 */
package com.quickblox.internal.core.error;

import com.qb.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QBErrorPlain implements QBIError{
    @SerializedName( "onError" ) String message;

    @Override
    public ArrayList<String> getErrors() {
        // Builds a new one-element list on each call; an absent key yields [null].
        ArrayList<String> errorList = new ArrayList<String>();
        errorList.add( message );

        return errorList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
