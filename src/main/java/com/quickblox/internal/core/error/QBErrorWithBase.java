/*
 * Gson-mapped error holding the "base" JSON array; getErrors returns that stored list itself, or
 * null when the key was absent.
 */
package com.quickblox.internal.core.error;

import com.qb.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QBErrorWithBase implements QBIError{

    @SerializedName( "base" )
    ArrayList<String> base;

    public void setBase(ArrayList<String> base) {
        this.base = base;
    }

    @Override
    public ArrayList<String> getErrors() {
        return base;
    }
}
