package com.pro.wowapp;

/** Wrapper class that recapitulates a subset of the class android.Manifest. */
public final class Manifest {
  public static final class permission {
    /**
     * Prefixed with the app package; must match the permission the manifest declares.
     */
    public static final String C2D_MESSAGE="com.pro.wowapp.permission.C2D_MESSAGE";
  }
}
